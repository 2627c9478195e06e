/*
 * Clicks each link on a home screen started online and checks the intent it fires, reduced by
 * describe to a screen class name, a page address or the text a share chooser carries. The second
 * test goes through the help-us dialog rows twice, first with none of the matching apps installed
 * and then with them installed. It then turns the network off and checks that both feed links show
 * the network error toast and start nothing.
 */
package com.evravel.movieapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.lyrics.ActivityLyricsList;
import com.evravel.movieapp.others.ActivityDisclaimer;
import com.evravel.movieapp.others.ActivityFeedback;
import com.evravel.movieapp.others.ActivityMovieInfo;
import com.evravel.movieapp.socialfeed.ActivitySocialFeeds;
import com.evravel.movieapp.videos.ActivityVideoList;
import com.evravel.movieapp.videos.ActivityVideoSongList;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

    @Test
    public void eachLinkStartsItsScreenOrPage() {
        ActivityHome home = AppRun.startOnline();
        // Each row pairs a view id with what describe should return: a Class stands for the screen
        // it opens, a String for a page address or for shared text.
        Object[][] links = {
                {R.id.linearLayout_info, ActivityMovieInfo.class},
                {R.id.linearLayout_web, "http://www.moviehub.example/movies/ms-dhoni-the-untold-story/"},
                {R.id.linearLayout_feed, ActivitySocialFeeds.class},
                {R.id.textView_social_feeds, ActivitySocialFeeds.class},
                {R.id.linearLayout_shar, AppUtils.shareText},
                {R.id.textView_InviteFriends, AppUtils.shareText},
                {R.id.textView_Official_Website, AppUtils.websiteUrl},
                {R.id.textView_More_Apps, AppUtils.developerPageUrl},
                {R.id.textView_Feedback, ActivityFeedback.class},
                {R.id.textView_Disclaimer, ActivityDisclaimer.class},
                {R.id.textView_view_lyrics, ActivityLyricsList.class},
                {R.id.textView_view_all_video_songs, ActivityVideoSongList.class},
                {R.id.textView_view_all_video_gallery_list, ActivityVideoList.class}};
        for (Object[] link : links) {
            home.findViewById((Integer) link[0]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each click is
            // checked only against what it started; a Class is compared by name because describe
            // returns strings.
            assertEquals(link[1] instanceof Class ? ((Class<?>) link[1]).getName() : link[1], describe(shadowOf(home).getNextStartedActivity()));
        }
    }

    @Test
    public void helpUsRowsOpenTheAppsOrTheirPagesAndFeedsNeedTheNetwork() {
        ActivityHome home = AppRun.startOnline();
        int[] rows = {R.id.linearLayout_fb, R.id.linearLayout_gp, R.id.linearLayout_twitter, R.id.linearLayout_rate_us};
        String[] web = {AppUtils.facebookUrl, AppUtils.googlePlusUrl, AppUtils.twitterUrl, AppUtils.playStoreUrl};
        String[] app = {"fb://page/100000000000001", AppUtils.googlePlusUrl, "twitter://user?user_id=1000000001",
                "market://details?id=" + AppUtils.appPackageName};
        // The first pass expects the web pages; the installs at the end of that pass make the
        // second pass expect the app links, so web must come before app.
        for (String[] expected : new String[][] {web, app}) {
            for (int i = 0; i < rows.length; i++) {
                // The help-us dialog is opened anew for each row, and the row is clicked in the
                // most recently shown dialog.
                home.findViewById(R.id.textView_Help_Us).performClick();
                ShadowDialog.getLatestDialog().findViewById(rows[i]).performClick();
                assertEquals(expected[i], describe(shadowOf(home).getNextStartedActivity()));
            }
            // Installing these packages in the shadow package manager is what switches the second
            // pass to app links; the second row expects the same address in both arrays.
            for (String installed : new String[] {"com.facebook.katana", "com.twitter.android", "com.android.vending"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = installed;
                shadowOf(home.getPackageManager()).installPackage(info);
            }
        }

        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int feed : new int[] {R.id.linearLayout_feed, R.id.textView_social_feeds}) {
            // Resetting first means the toast read below can only be the one this click showed.
            ShadowToast.reset();
            home.findViewById(feed).performClick();
            assertEquals(AppUtils.networkErrorMessage, ShadowToast.getTextOfLatestToast());
            // Null means the click started no screen.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    /** A screen's class name, a page's address, or the text a chooser shares. */
    private static String describe(Intent intent) {
        // A chooser wraps the real send intent as EXTRA_INTENT, so the shared text is read from
        // that inner intent; otherwise an explicit intent gives its class name and an implicit one
        // its data address.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        }
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }
}
