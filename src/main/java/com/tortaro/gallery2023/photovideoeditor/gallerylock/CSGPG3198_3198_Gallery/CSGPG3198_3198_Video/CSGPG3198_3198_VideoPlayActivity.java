/*
 * Plays one video file whose path, display name and duration text arrive as intent extras, with a
 * seek bar, time labels, a play/pause control, a details dialog and a back action that goes
 * through the ad manager before finishing. onCreate looks up the views, registers this activity as
 * their click listener and calls startVideo, which starts playback and installs the prepared,
 * completion and seek listeners. Once the video is prepared, a handler loop runs on a 200 ms
 * period to refresh the icon, seek bar and labels. onPause writes savedPosition and onResume reads
 * it back, while isFirstResume skips the onResume that follows onCreate.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import ob.FileCopier;

public class CSGPG3198_3198_VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout bottomLayout;
    public ImageView backButton, moreButton, centerPlayPauseIcon;
    /**
     * duration keeps the Duration extra as text and is only shown in the details dialog; playback
     * timing always comes from the VideoView instead.
     */
    public String filePath, fileName, duration;

    public Toolbar toolbar;
    public TextView titleText;
    public VideoView videoView;

    public SeekBar seekBar;
    public TextView totalTimeText;
    public TextView currentTimeText;

    public CardView playPauseButton;
    public RelativeLayout centerLayout;

    // Playback position saved in onPause and restored in onResume
    public int savedPosition = 0;
    /**
     * Created with no Looper argument while the activity is being built, so it posts to the main
     * thread and the runnable may touch views directly.
     */
    public Handler handler = new Handler();
    /**
     * Lets onResume skip the call that follows onCreate, because startVideo has already started
     * playback by then.
     */
    public boolean isFirstResume = true;
    /**
     * Set after a drag ends so that the next tick skips one seek bar write and clears the flag
     * again.
     */
    public boolean isUserChangingSeek = false;

    // Refreshes the play/pause icon, seek bar and time labels every 200 ms
    public Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                if (videoView.isPlaying())
                    centerPlayPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.csgpg3198_3198_ic_pause));
                else
                    centerPlayPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.csgpg3198_3198_ic_play));

                // The first tick after a drag leaves the thumb where the user dropped it, instead
                // of writing back a position read right after seekTo.
                if (!isUserChangingSeek)
                    seekBar.setProgress(videoView.getCurrentPosition());
                else
                    isUserChangingSeek = false;

                totalTimeText.setText(formatTime(videoView.getDuration()));
                currentTimeText.setText(formatTime(videoView.getCurrentPosition()));
            }
            // The runnable reposts itself whether or not the view exists, so the loop runs until
            // onDestroy or a drag removes it.
            handler.postDelayed(this, 200);
        }
    };

    /**
     * Builds mm:ss, or hh:mm:ss once there is at least one hour, padding each part to two digits.
     * For example, 3725000 ms gives h=1, m=62%60=2 and s=3725-3720=5, so the result is "01:02:05".
     * 65000 ms gives h=0, m=1 and s=5, so the result is "01:05".
     */
    public String formatTime(int millis) {
        long h, m, s;
        h = TimeUnit.MILLISECONDS.toHours(millis);
        m = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        s = TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

        String minuteString = "";
        String secondString = "";
        String hoursString = "";

        if (m < 10) {
            minuteString = "0" + m;
        } else
            minuteString = String.valueOf(m);
        if (s < 10)
            secondString = "0" + s;
        else
            secondString = String.valueOf(s);
        if (h < 10)
            hoursString = "0" + h;
        else
            hoursString = String.valueOf(h);

        if (h == 0)
            return minuteString + ":" + secondString;
        else
            return hoursString + ":" + minuteString + ":" + secondString;
    }

    /**
     * Reads the FilePath, FileName and Duration extras and points the VideoView at the path. It
     * then wires the callbacks that start the progress loop and handle seeking. showDetailsDialog
     * relies on the filePath and fileName set here.
     */
    public final void startVideo() {
        Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra("FilePath");
            fileName = intent.getStringExtra("FileName");
            duration = intent.getStringExtra("Duration");

            titleText.setText(fileName);

            videoView.setVideoPath(filePath);
            videoView.requestFocus();
            videoView.start();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    centerPlayPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.csgpg3198_3198_ic_pause));
                    currentTimeText.setText(formatTime(videoView.getCurrentPosition()));

                    // The maximum is the duration in milliseconds, so seek bar progress values are
                    // positions that seekTo accepts directly.
                    seekBar.setMax(videoView.getDuration());
                    // This local duration shadows the field, so the Duration extra text is left
                    // untouched. For 3725 s it gives hours=1, minutes=62-60=2 and
                    // seconds=3725-3600-120=5.
                    int duration = mediaPlayer.getDuration() / 1000;
                    int hours = duration / 3600;
                    int minutes = (duration / 60) - (hours * 60);
                    int seconds = duration - (hours * 3600) - (minutes * 60);
                    // About 200 ms later the progress loop overwrites this label with formatTime
                    // of the same duration.
                    totalTimeText.setText(String.format("%02d:%02d", minutes, seconds));
                    seekBar.setProgress(videoView.getCurrentPosition());
                    startProgressUpdates();
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    centerPlayPauseIcon.setVisibility(View.VISIBLE);
                    centerPlayPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.csgpg3198_3198_ic_play));
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Pausing and removing the loop while the finger is down stops ticks from
                    // moving the thumb during the drag.
                    if (videoView != null)
                        videoView.pause();
                    handler.removeCallbacks(updateProgressAction);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Progress is already in milliseconds because of the maximum set in
                    // onPrepared. Playback is started again after every drag, even if it was
                    // paused before the drag began.
                    int progress = seekBar.getProgress();
                    if (videoView != null) {
                        videoView.seekTo(progress);
                        currentTimeText.setText(formatTime(videoView.getCurrentPosition()));
                        if (!videoView.isPlaying())
                            videoView.start();
                        isUserChangingSeek = true;
                        // The loop was removed when tracking started, so reposting here restarts a
                        // single loop.
                        startProgressUpdates();
                    }
                }
            });
        }
    }

    /**
     * Shows a bottom-anchored, cancelable dialog with the file's name, path and Duration extra.
     * Format, size, modified time and resolution are filled in only when the file exists on disk;
     * otherwise those views keep their layout contents.
     */
    public final void showDetailsDialog() {
        String mime;
        final Dialog dialog = new Dialog(
                CSGPG3198_3198_VideoPlayActivity.this, R.style.csgpg3198_3198_WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.csgpg3198_3198_dialog_details);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView type = dialog.findViewById(R.id.csgpg3198_3198_txt_format);
        TextView date = dialog.findViewById(R.id.csgpg3198_3198_txt_time);
        TextView resolution = dialog.findViewById(R.id.csgpg3198_3198_txt_resolution);
        RelativeLayout proceed = dialog.findViewById(R.id.csgpg3198_3198_btn_ok);
        TextView size = dialog.findViewById(R.id.csgpg3198_3198_txt_file_size);
        TextView videoDuration = dialog.findViewById(R.id.csgpg3198_3198_txt_duration);
        TextView path = dialog.findViewById(R.id.csgpg3198_3198_txt_path);

        TextView name = dialog.findViewById(R.id.csgpg3198_3198_txt_title);
        name.setText(fileName);

        File f = new File(filePath);
        if (f.exists()) {
            // FileCopier.describeFile gives the text shown as the format.
            mime = FileCopier.describeFile(filePath);
            type.setText(mime);
            size.setText(Formatter.formatShortFileSize(CSGPG3198_3198_VideoPlayActivity.this,
                    f.length()));

            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
            String dateString = sdf.format(f.lastModified());
            date.setText(dateString);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                // extractMetadata can return null, and then parseInt throws. The catch below
                // handles this and any data source failure by hiding the resolution row.
                int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                resolution.setText(width + "X" + height);
                resolution.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
                resolution.setVisibility(View.GONE);
            } finally {
                // The retriever is released whether or not extraction failed, and any error from
                // release is ignored.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        videoDuration.setText(duration);
        path.setText(filePath);
        proceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void startProgressUpdates() {
        handler.postDelayed(updateProgressAction, 200);
    }

    @Override
    public void onBackPressed() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // Playback is paused first. The activity finishes only when the ad manager calls
        // onComplete, so the back key alone does not close it.
        AdManager.getInstance(CSGPG3198_3198_VideoPlayActivity.this).showInterstitialBack(CSGPG3198_3198_VideoPlayActivity.this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.adVisibleFlag);

    }

    @Override
    public void onClick(View v) {
        // All four registered views share this handler, and each is told apart by its view id.
        switch (v.getId()) {
            case R.id.csgpg3198_3198_btn_play_pause:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    centerPlayPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.csgpg3198_3198_ic_play));
                } else {
                    videoView.start();
                    centerPlayPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.csgpg3198_3198_ic_pause));
                }
                break;
            case R.id.csgpg3198_3198_iv_back:
                onBackPressed();
                break;
            case R.id.csgpg3198_3198_iv_more:
                // Playback is paused before the details dialog opens, and it is not restarted when
                // the dialog is dismissed.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    centerPlayPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.csgpg3198_3198_ic_play));
                }
                showDetailsDialog();
                break;
            // Tapping the video area toggles the toolbar, play button and bottom bar together. The
            // toolbar's current visibility decides which way they all go.
            case R.id.csgpg3198_3198_lout_center:
                if (toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.GONE);
                    playPauseButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    playPauseButton.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_video_play);
        titleText = findViewById(R.id.csgpg3198_3198_txt_title);
        videoView = findViewById(R.id.csgpg3198_3198_video_view);
        seekBar = findViewById(R.id.csgpg3198_3198_video_seek);
        totalTimeText = findViewById(R.id.csgpg3198_3198_txt_video_total_dur);
        currentTimeText = findViewById(R.id.csgpg3198_3198_txt_video_current_dur);
        toolbar = findViewById(R.id.csgpg3198_3198_toolbar);
        bottomLayout = findViewById(R.id.csgpg3198_3198_lout_bottom);
        centerPlayPauseIcon = findViewById(R.id.csgpg3198_3198_iv_center_play_pause);
        playPauseButton = findViewById(R.id.csgpg3198_3198_btn_play_pause);
        backButton = findViewById(R.id.csgpg3198_3198_iv_back);
        moreButton = findViewById(R.id.csgpg3198_3198_iv_more);
        centerLayout = findViewById(R.id.csgpg3198_3198_lout_center);

        playPauseButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        ButterKnife.bind(this);
        // startVideo runs last because it writes to views that are only looked up above.
        startVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the self-reposting loop, which would otherwise keep posting
        // after the activity is gone.
        handler.removeCallbacks(updateProgressAction);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView == null)
            return;

        // Both branches store the current position. When playback was running, it is also paused
        // and the controls are shown so the user sees them on return.
        if (videoView.isPlaying()) {
            videoView.pause();
            savedPosition = videoView.getCurrentPosition();
            toolbar.setVisibility(View.VISIBLE);
            playPauseButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            centerPlayPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.csgpg3198_3198_ic_play));
        } else
            savedPosition = videoView.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }

        if (videoView == null)
            return;

        // Since onPause has already paused the video, the else branch is the usual path. It seeks
        // to savedPosition and starts playback, so playback resumes on return even if it was
        // paused before leaving.
        if (videoView.isPlaying()) {
            videoView.pause();
            centerPlayPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.csgpg3198_3198_ic_play));
            toolbar.setVisibility(View.VISIBLE);
            playPauseButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            videoView.seekTo(savedPosition);
            videoView.start();
            centerPlayPauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.csgpg3198_3198_ic_pause));
        }
    }
}
