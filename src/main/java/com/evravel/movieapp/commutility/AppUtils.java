/*
 * Holds app-wide constants for one movie build (identifiers, share texts, social and store links,
 * server URL prefixes, font file names) and static helpers that screens call directly. The helpers
 * cover font loading, a connectivity check, string clean-up for HTML display, intents that prefer
 * an installed app and fall back to a web URL, a loading dialog with its dismiss helper, and
 * keyboard hiding. The class keeps no state beyond its static fields, and the helpers depend on
 * each other only through those fields.
 */
package com.evravel.movieapp.commutility;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.k24movie.msdhonitheuntoldstory.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AppUtils {

    public static String appCode = "1328";
    public static String movieTitle = "MS Dhoni The Untold Story";
    public static String movieId = "2";
    public static String movieLanguage = "Hindi";
    public static String appPackageName = "com.k24movie.msdhonitheuntoldstory";
    /**
     * Derived strings are built once when the class initializes, in textual order. Every field
     * they use must therefore be declared above them, and reassigning a base field such as
     * movieTitle later leaves them unchanged.
     */
    public static final String appDisplayName = movieTitle + " " + movieLanguage + " Movie App";
    public static String instagramUrl = "https://www.instagram.com/explore/tags/msdhonitheuntoldstory/";
    public static String adAppIdOne = "YOUR_AD_ID_1";
    public static String adAppIdTwo = "YOUR_AD_ID_2";
    public static String apiKey = "YOUR_API_KEY";
    public static final String movieName = movieTitle;
    public static final String songsFolderName = movieName + "/Songs";
    public static String twitterSearchUrl = "https://mobile.twitter.com/search?q=MS+Dhoni+The+Untold+Story";
    public static String googlePlusSearchUrl = "https://plus.google.com/s/MS+Dhoni+The+Untold+Story";
    public static String flickrSearchUrl = "https://m.flickr.com/#/search/advanced_QM_q_IS_MS+Dhoni+The+Untold+Story_AND_ss_IS_0_AND_mt_IS_all_AND_w_IS_all";
    public static String googleNewsSearchUrl = "https://www.google.co.in/m?q=MS+Dhoni+The+Untold+Story&tbm=nws";
    public static String youtubeSearchUrl = "https://www.youtube.com/results?search_query=MS+Dhoni+The+Untold+Story";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=" + appPackageName;
    public static String developerPageUrl = "https://play.google.com/store/apps/developer?id=MovieHub+Apps";
    public static String shareText = "hey, use this '"+ appDisplayName +"' i'm sure you will love it. \n\n " + playStoreUrl;
    public static String shareTextShort = "hey, use this  '" + appDisplayName + "' | www.moviehub.example";
    public static String movieInfoText = "To get more info about '" + movieTitle + " Movie' checkout this app. \n\n " + playStoreUrl;
    public static String websiteUrl = "http://www.moviehub.example/";
    public static String facebookUrl = "https://www.facebook.com/moviehubapps";
    public static String googlePlusUrl = "https://plus.google.com/+MovieHubApps/";
    public static String twitterUrl = "https://twitter.com/MovieHubApps";
    public static String supportEmail = "support@moviehub.example";
    /**
     * These font file names are looked up under the assets fonts folder by getTypeface.
     */
    public static String regularFontFile = "MyriadPro-Regular.otf";
    public static String boldFontFile = "MyriadPro-Bold.otf";
    public static String networkErrorMessage = "Please enable your network connection ...!";

    /**
     * The prefixes below are joined by plain concatenation. baseUrl and basePath end with a slash,
     * and the image prefixes end either with a slash or with a th_ style name prefix, so anything
     * appended follows with no separator.
     */
    public static String baseUrl = "http://www.moviehub.example/";
    public static String basePath = "wp-content/plugins/movie_lyrics/appMovies/v1.0/";
    public static String movieImageUrl = baseUrl + "wp-content/plugins/movie_lyrics/file/upload/movie_img/";
    public static String thumbImageUrl = baseUrl + "wp-content/plugins/movie_lyrics/file/upload/movie_img/th_";
    public static String mediumThumbImageUrl = baseUrl + "wp-content/plugins/movie_lyrics/file/upload/movie_img/th_m_";
    public static String smallThumbImageUrl = baseUrl + "wp-content/plugins/movie_lyrics/file/upload/movie_img/th_s_";
    public static String galleryUrl = baseUrl + "wp-content/plugins/movie_lyrics/file/upload/gallery/";
    public static String galleryThumbUrl = baseUrl + "wp-content/plugins/movie_lyrics/file/upload/gallery/th_";
    public static String galleryMediumThumbUrl = baseUrl + "wp-content/plugins/movie_lyrics/file/upload/gallery/th_m_";
    public static String gallerySmallThumbUrl = baseUrl + "wp-content/plugins/movie_lyrics/file/upload/gallery/th_s_";
    public static String homeDataUrl = baseUrl + basePath + "getHomeData.php";


    /**
     * Picks the bold or regular font file name and loads it from assets/fonts through
     * Typeface.createFromAsset.
     */
    public static Typeface getTypeface(Context context, boolean isBold) {
        String fontFile = regularFontFile;
        if(isBold) {
            fontFile = boldFontFile;
        }
        Map<String, Typeface> typefaceMap = new HashMap<String, Typeface>();
        Typeface typeface = typefaceMap.get(fontFile);
        if(typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"+fontFile);
            typefaceMap.put(fontFile, typeface);
        }
        return typeface;
    }


    // CHECKING FOR NETWORK CONNECTION
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and this check turns that
        // into false. A network that exists but is not yet connected also gives false.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
    
    public static String toTrimmedString(Object value) {
    	// Null becomes an empty string; any other object uses its toString with surrounding
    	// whitespace removed.
    	return value != null ? value.toString().trim() : "";
    }

    /**
     * Converts newlines to <br /> tags for HTML display; a null value throws NullPointerException
     * at contains.
     */
    public static String toHtmlLineBreaks(String value) {
        // remove break line duplicates if any
        if(value.contains("\n")) {
            while (value.contains("\n")) {
                value = value.replace("\n", "<br />");
            }
            // One pass turns each adjacent pair of tags into one. For example, 'a\n\nb' becomes
            // 'a<br />b', while three newlines give three tags and leave two.
            if(value.contains("<br /><br />")) {
                value = value.replace("<br /><br />", "<br />");
            }
        }
    	return value;
    }
    public static String removeLineBreaks(String value) {
        // Strips every <br /> tag; null passes through as null.
        return value != null ? value.replace("<br />", "") : null;
    }

    /**
     * The argument is placed in the path as the video id, giving a medium-quality thumbnail URL.
     * An empty string returns an empty string, and null throws at equals.
     */
    public static String getYoutubeThumbUrl(String url) {
        String youtubeUrl = "";
        if(!url.equals("")) {
            youtubeUrl = "http://img.youtube.com/vi/"+url+"/mqdefault.jpg";
        }
        return youtubeUrl;
    }

    public static int randomColor() {
        Random random = new Random();
        // nextInt(255) yields 0 to 254, so each channel stops one short of full intensity.
        return Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
    }


    // CREATE FACEBOOK INTENT
    public static Intent facebookIntent(Context context) {
        Intent i = null;
        try {
            // getPackageInfo throws NameNotFoundException when the Facebook app is not installed,
            // and the catch then builds a browser intent for facebookUrl. Only the app intent gets
            // FLAG_ACTIVITY_NEW_DOCUMENT.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } catch (Exception e) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        }
        return i;
    }

    // CREATE GOOGLE PLUS INTENT
    public static Intent googlePlusIntent(Context context) {
        // Always opens googlePlusUrl; context is not used.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlusUrl));
    }

    // CREATE TWITTER INTENT
    public static Intent twitterIntent(Context context) {
        Intent i = null;
        try {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000001"));
        } catch (Exception e) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
        }
        return i;
    }

    // CREATE PLAY STORE INTENT
    public static Intent playStoreIntent(Context context) {
        Intent i = null;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        } catch (Exception e) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
        }
        return i;
    }

    // PLAY YOUTUBE VIDEO
    public static void openYoutube(Context context, String videoId) {
        // Tries the vnd.youtube scheme first. If no activity handles it, ActivityNotFoundException
        // switches to the web watch URL, and an exception from that second start reaches the
        // caller.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("vnd.youtube:" + videoId));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=" + videoId));
            context.startActivity(intent);
        }
    }


    // SHOW LOADING DIALOG
    public static Dialog showLoadingDialog(Activity currentActivity) {
        // Returns the dialog already shown, so the caller can later pass it to dismissDialog.
        // setContentView must come before findViewById, and the transparent window background
        // leaves only the animated image visible.
        Dialog loadingDialog = new Dialog(currentActivity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_loading_custom);
        ImageView imageProgress = (ImageView)loadingDialog.findViewById(R.id.image_progress);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageProgress.setBackgroundResource(R.drawable.animation_loading_custom);
        // The cast requires the loading drawable resource to be an animation list; start runs its
        // frames before the dialog shows.
        AnimationDrawable imageProgressAnimation = (AnimationDrawable) imageProgress.getBackground();
        imageProgressAnimation.start();
        loadingDialog.show();
        return loadingDialog;
    }
    public static void dismissDialog(Dialog dialog) {
        try {
            // Null or hidden dialogs are skipped, and any exception from dismiss is ignored.
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {}
    }

    // HIDE KEYBOARD
    public static boolean hideKeyboard(final Activity activity, View view) {
        boolean isKeyboardHidden = false;
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is tried only while the input method accepts text. The result is false when
            // it does not, when hiding fails, or when any exception occurs, such as for a null
            // view.
            boolean isOpen = imm.isAcceptingText();
            if (isOpen) {
                isKeyboardHidden = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {}

        return isKeyboardHidden;
    }

}
