/*
 * Binds a list of SongLine records to rows showing each song's title and singers plus a download
 * icon. Each row derives its target file in the external-storage songs folder as
 * "<title>-moviefan.mp3", and dims the icon when that file already exists. Tapping the icon logs
 * an analytics event. If the file is still absent at tap time, the tap starts DownloadService with
 * the file name, the space-escaped URL, the row position as notification ID and the folder. If the
 * file is present, it shows a toast instead.
 */
package com.evravel.movieapp.musicplayer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.model.SongLine;
import com.evravel.movieapp.musicplayer.service.DownloadService;
import com.k24movie.msdhonitheuntoldstory.R;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class SongListAdapter extends BaseAdapter {
    // Declare Variables
    ArrayList<SongLine> songs = new ArrayList<SongLine>();
    private LayoutInflater inflater = null;
    private Activity activity;

    public SongListAdapter(Activity activity, ArrayList<SongLine> songList) {
        this.activity = activity;
        songs = songList;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the SongLine at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Every bind below overwrites the title, singer, icon
        // image and click listener, so nothing from the row's earlier position remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_music_player_row, null);
        }
        TextView songTitle = (TextView) convertView
                .findViewById(R.id.textView_song_title);
        TextView singer = (TextView) convertView
                .findViewById(R.id.textView_singer);
        // Concatenating with "" turns a null title or singer into the text "null" rather than
        // throwing.
        songTitle.setText("" + songs.get(position).getSongTitle());
        singer.setText("" + songs.get(position).getSingers());
        // Only spaces are percent-encoded. For example, "my song.mp3" becomes "my%20song.mp3";
        // every other character passes through unchanged.
        final String url = songs.get(position).getDownload().replaceAll(" ", "%20");
        final String fileName = songs.get(position).getSongTitle();
        final File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.songsFolderName);
        // For title "Intro" this is "<songs folder>/Intro-moviefan.mp3". audioFileName below must
        // stay the same string, because DownloadService writes new File(folder, fileName) and this
        // existence check has to find that file.
        final File file = new File(folder, fileName + "-moviefan.mp3");
        final String audioFileName = fileName + "-moviefan.mp3";
        ImageView downloadIcon = (ImageView) convertView
                .findViewById(R.id.imageView_download_mp3);
        if (!isDownloaded(file)) {
            downloadIcon.setImageResource(R.drawable.ic_m_download_white);
        } else {
            downloadIcon.setImageResource(R.drawable.ic_m_download_white_dim);
        }

        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.logEvent(activity, AnalyticsManager.EventType.TAPPED_SONG_DOWNLOAD_BUTTON, activity.getString(R.string.flurry_tapped_song_download_button_via_music_player_list));
                // Existence is checked again here rather than relying on the icon state from
                // binding, since the file may have appeared since the row was drawn.
                if (!isDownloaded(file)) {
                    Intent downloadIntent = new Intent(activity, DownloadService.class);
                    Bundle extras = new Bundle();
                    extras.putString("fileName", audioFileName);
                    extras.putString("urlPath", url);
                    // The row position becomes the notification ID, so re-tapping the same row
                    // reuses one notification while different rows get separate ones.
                    extras.putInt("notifyID", position);
                    // The folder travels as a Serializable File; DownloadService reads it back
                    // with getSerializableExtra.
                    extras.putSerializable("filePath", folder);
                    downloadIntent.putExtras(extras);
                    activity.startService(downloadIntent);
                } else {
                    Log.v("log_tag", "else");
                    Toast.makeText(activity, "Song Already Downloaded", Toast.LENGTH_LONG).show();
                }
            }
        });
        return convertView;
    }

    /**
     * Only existence is tested, so any file at the path counts as downloaded, whatever its size.
     */
    private boolean isDownloaded(File file) {
        return file.exists();
    }
}
