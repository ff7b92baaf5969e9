/*
 * Plays one audio file whose path comes in the "data" extra, showing the "title" and "artist"
 * extras, a seek bar and play, back-skip and forward-skip buttons. onCreate builds a MediaPlayer,
 * starts playback and posts progressUpdater, which samples the position into the position field
 * and the seek bar every 100 ms. The skip buttons and back wait for an interstitial's onComplete
 * before acting. onDestroy stops the updates and releases the player.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import base.BaseActivity;

import java.io.File;

public class CSGPG3198_3198_MusicPlayActivity extends BaseActivity {
    /**
     * Null when MediaPlayer.create fails to open the file, and every use below except the skip
     * callbacks checks for that.
     */
    public MediaPlayer player;
    /**
     * Holds the last sampled playback position in ms. It can be up to 100 ms old, and the skip
     * buttons work from it.
     */
    public double position = 0;
    /**
     * Holds the track length in ms and serves as the seek bar maximum. It stays 0 if the player
     * could not be created.
     */
    public double duration = 0;
    public ImageView playButton, prevButton, nextButton;
    public TextView nameView, artistView;
    public SeekBar seekBar;
    public Handler progressHandler;
    /**
     * The skip step is 5000 ms, used by both the back-skip and forward-skip buttons.
     */
    public final int skipMs = 5000, seek = 5000;

    /**
     * Copies the current position into the field and the bar, then re-posts itself, so it keeps
     * running every 100 ms even while paused until onDestroy removes it.
     */
    public final Runnable progressUpdater = new Runnable() {
        public void run() {
            position = player.getCurrentPosition();
            seekBar.setProgress((int) position);
            progressHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_music_play);

        Intent intent = getIntent();
        String path = intent.getStringExtra("data");
        String name = intent.getStringExtra("title");
        String artist = intent.getStringExtra("artist");

        // If the "data" extra is missing, path is null and new File throws here before any view is
        // set up.
        Uri uri = Uri.fromFile(new File(path));

        nameView = findViewById(R.id.csgpg3198_3198_name);
        artistView = findViewById(R.id.csgpg3198_3198_artist);
        playButton = findViewById(R.id.csgpg3198_3198_start);
        prevButton = findViewById(R.id.csgpg3198_3198_prev);
        nextButton = findViewById(R.id.csgpg3198_3198_next);
        nameView.setText(name);
        artistView.setText(artist);
        seekBar = findViewById(R.id.csgpg3198_3198_sBar);

        seekBar.setClickable(false);

        // create returns an already prepared player, or null if the file cannot be opened.
        player = MediaPlayer.create(this, uri);
        progressHandler = new Handler();

        if (player != null) {
            duration = player.getDuration();
            position = player.getCurrentPosition();
            seekBar.setMax((int) duration);
            position = player.getCurrentPosition();
            seekBar.setProgress((int) position);

            // A newly created player is not playing, so this takes the else branch: playback
            // starts on open and the button shows the pause icon.
            if (player.isPlaying()) {
                playButton.setImageResource(R.drawable.csgpg3198_3198_dplay);
                player.pause();

            } else {
                playButton.setImageResource(R.drawable.csgpg3198_3198_dpause);
                player.start();

            }
            // The updater is only posted when a player exists, so it never calls
            // getCurrentPosition on null.
            progressHandler.postDelayed(progressUpdater, 100);
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles between pause and start and swaps the icon so that it shows the action
                // the next tap will take.
                if (player != null) {
                    if (player.isPlaying()) {
                        playButton.setImageResource(R.drawable.csgpg3198_3198_dplay);
                        player.pause();
                    } else {
                        playButton.setImageResource(R.drawable.csgpg3198_3198_dpause);

                        player.start();
                    }

                }
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_MusicPlayActivity.this).showInterstitialIn(CSGPG3198_3198_MusicPlayActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // Rewinds only when the result stays above 0. For example, 7300 seeks to
                        // 2300, while 5000 or 4000 does nothing. With a null player, position
                        // stays 0, so this never passes.
                        if ((int) position - skipMs > 0) {
                            position -= skipMs;
                            player.seekTo((int) position);
                        }
                    }
                }, AdManager.adVisibleFlag);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_MusicPlayActivity.this).showInterstitialIn(CSGPG3198_3198_MusicPlayActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // Skips forward only if the result stays within the track. For a 60000 ms
                        // track, 55000 moves to 60000 but 56000 does nothing, and a null player
                        // leaves duration at 0, so the check fails.
                        if ((int) position + skipMs <= duration) {
                            position += skipMs;
                            player.seekTo((int) position);
                        }
                    }

                }, AdManager.adVisibleFlag);
            }


        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag is applied only while playing. When paused the drag is ignored, and the
                // updater pulls the bar back to the real position within 100 ms.
                if (player != null && player.isPlaying())
                    player.seekTo(seekBar.getProgress());

            }
        });

    }
    @Override
    public void onBackPressed() {

        // Back waits for the interstitial, then stops playback if it is running and closes the
        // screen.
        AdManager.getInstance(CSGPG3198_3198_MusicPlayActivity.this).showInterstitialIn(CSGPG3198_3198_MusicPlayActivity.this, new AdCallback() {
            @Override
            public void onComplete() {
                if (player != null && player.isPlaying())
                    player.stop();
                finish();

            }

        }, AdManager.adVisibleFlag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the updater before release, so no pending run calls getCurrentPosition on a
        // released player.
        progressHandler.removeCallbacks(progressUpdater);
        if (player != null)
            player.release();
    }
}
