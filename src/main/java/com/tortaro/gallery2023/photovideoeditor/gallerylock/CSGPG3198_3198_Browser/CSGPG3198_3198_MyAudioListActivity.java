/*
 * Each resume queries the audio rows of external MediaStore into a list of string maps and shows
 * title and artist in two-line rows. A tap sends the tapped row's three values to the player. The
 * tab buttons and back each wait for an interstitial callback before they navigate, and a tab
 * switch finishes this screen with no animation.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.AdCallback;
import app.ads.AdManager;
import base.BaseActivity;

/**
 * Downloads screen, audio tab. Lists the device's audio files from MediaStore; a tap plays one in
 * MusicPlayActivity ("data" path, "title", "artist"). The other tabs switch as the image and video
 * tabs do.
 */
public class CSGPG3198_3198_MyAudioListActivity extends BaseActivity {

    public ListView listView;
    /**
     * Each map has the keys data, title and artist, filled in onResume; list positions match the
     * adapter rows, so a tap position indexes it directly.
     */
    public List<Map<String, String>> songs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_my_audio_list);

        ((TextView) findViewById(R.id.csgpg3198_3198_title)).setText("Download");
        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.csgpg3198_3198_imageTab).setOnClickListener(v -> switchTab(CSGPG3198_3198_DownloadsImageActivity.class));
        findViewById(R.id.csgpg3198_3198_videoTab).setOnClickListener(v -> switchTab(CSGPG3198_3198_DownloadsVideoActivity.class));
        AdManager.getInstance(this).showNativeBannerAd(this, findViewById(R.id.csgpg3198_3198_native_containerbanner));

        listView = findViewById(R.id.csgpg3198_3198_list);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The map is taken before the ad shows, so the callback still uses the tapped row even
            // if onResume refills songs in the meantime.
            Map<String, String> song = songs.get(position);
            AdManager.getInstance(this).showInterstitialIn(this, () -> {
                Intent intent = new Intent(this, CSGPG3198_3198_MusicPlayActivity.class);
                intent.putExtra("data", song.get("data"));
                intent.putExtra("title", song.get("title"));
                intent.putExtra("artist", song.get("artist"));
                startActivity(intent);
            }, AdManager.adVisibleFlag);
        });
    }

    public void switchTab(Class<?> tab) {
        AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
            @Override
            public void onComplete() {
                startActivity(new Intent(CSGPG3198_3198_MyAudioListActivity.this, tab));
                // Zero transition animations make the tab swap look like an in-place change, and
                // finish keeps this screen from staying behind the new tab.
                overridePendingTransition(0, 0);
                finish();
            }
        }, AdManager.adVisibleFlag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first, so returning from the player reloads the list instead of appending the
        // same songs again.
        songs.clear();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        // Rows come sorted by TITLE and are read by column position 0, 1 and 2, which must match
        // the projection order; try-with-resources closes the cursor, and a null cursor skips the
        // loop and leaves the list empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                Map<String, String> song = new HashMap<>();
                song.put("data", cursor.getString(0));
                song.put("title", cursor.getString(1));
                song.put("artist", cursor.getString(2));
                songs.add(song);
            }
        }
        // A new adapter is set on each resume so the rows match the fresh query; title goes to
        // text1 and artist to text2.
        listView.setAdapter(new SimpleAdapter(this, songs, android.R.layout.simple_list_item_2,
                new String[]{"title", "artist"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Exactly one of the list and the empty-state text is visible, chosen by whether the query
        // returned any row.
        listView.setVisibility(songs.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.csgpg3198_3198_text_view).setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The screen finishes only from the ad callback.
        AdManager.getInstance(this).showInterstitialBack(this, this::finish, AdManager.adVisibleFlag);
    }
}
