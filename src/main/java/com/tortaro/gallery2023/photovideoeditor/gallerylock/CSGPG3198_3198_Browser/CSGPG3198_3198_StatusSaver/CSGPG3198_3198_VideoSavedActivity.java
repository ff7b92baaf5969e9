/*
 * Plays a saved video whose path comes in the "video" intent extra, with custom play/pause, seek
 * bar, time labels and tap-to-toggle controls, plus delete and share actions that run after an
 * interstitial ad. onCreate wires things in a fixed order: gesture setup, then loadVideo, which
 * requests playback and starts the six-second hide timer. Next come setupPlayback for the button
 * and completion handling, and setupPlayerListeners for the prepared and seek-bar callbacks.
 * isPlaying tracks the user's choice; shouldPlay copies it so onResume and the prepared callback
 * restore that state, and savedPosition carries the position over from onPause. One Handler drives
 * the progress loop and the other hides the controls.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import java.io.File;

import base.BaseActivity;
import base.ShareHelper;


import app.binding.VideoSavedBinding;

public class CSGPG3198_3198_VideoSavedActivity extends BaseActivity
        implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    public VideoSavedBinding binding;
    public Handler handler, hideHandler;
    public Runnable progressRunnable, hideRunnable;
    public GestureDetector gestureDetector;
    public AudioManager audioManager;
    public int screenHeight;
    public int screenWidth;
    public boolean controlsVisible = true;
    public boolean tapToggle = true;   // tap toggle
    public boolean autoHideEnabled = true;     // auto hide
    public boolean isPlaying = true;
    /**
     * Milliseconds from getCurrentPosition; it is 0 until the first onPause, so the first prepare
     * seeks to the start.
     */
    public int savedPosition;
    public String videoExtra;
    public File videoFile;
    public boolean isLandscape = true,hidePending=false;
    public boolean isDragging = false,shouldPlay = true;
    public boolean isSeeking = false, hasVideo = false;
    public String videoPath = "";

    /**
     * The delete confirmation reads the path through this static accessor.
     */
    public static String getVideoPath(CSGPG3198_3198_VideoSavedActivity activity) {
        return activity.videoPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = VideoSavedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AdManager.getInstance(this).showNativeBannerAd(this,
                findViewById(R.id.csgpg3198_3198_native_container1));

        binding.backButton.setOnClickListener(v -> onBackPressed());

        // Created before loadVideo, because loadVideo calls scheduleHideControls, which posts to
        // this handler.
        hideHandler = new Handler();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        videoPath = getIntent().getStringExtra("video");
        videoFile = new File(videoPath);

        setupTouchAndGestures();
        loadVideo();
        setupPlayback();
        setupPlayerListeners();
        binding.deleteButton.setVisibility(View.VISIBLE);

        binding.deleteButton.setOnClickListener(v -> {
            // The dialog is built only in onComplete, after the interstitial; sharing below
            // follows the same pattern.
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    Dialog dialog = new Dialog(CSGPG3198_3198_VideoSavedActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.csgpg3198_3198_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                    View cancel = dialog.findViewById(R.id.csgpg3198_3198_btn_cancel);
                    cancel.setOnClickListener(v1 -> dialog.dismiss());

                    View ok = dialog.findViewById(R.id.csgpg3198_3198_btn_okay);
                    ok.setOnClickListener(v1 -> {
                        // The dialog closes before the delete is tried, so the toast and the back
                        // interstitial appear over the player.
                        dialog.cancel();
                        try {
                            // Deletes the file at videoPath and leaves through onBackPressed, which
                            // shows the back interstitial first; a failed delete is told and stays.
                            File fdelete = new File(CSGPG3198_3198_VideoSavedActivity.getVideoPath(CSGPG3198_3198_VideoSavedActivity.this));
                            if (fdelete.delete()) {
                                Toast.makeText(CSGPG3198_3198_VideoSavedActivity.this, "Delete", Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            } else {
                                Toast.makeText(CSGPG3198_3198_VideoSavedActivity.this, "Could not delete", Toast.LENGTH_SHORT).show();
                            }
                        } catch (ArrayIndexOutOfBoundsException ignore) {
                        }
                    });

                    dialog.show();
                }
            }, AdManager.adVisibleFlag);
        });

        binding.shareButton.setOnClickListener(v -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    ShareHelper.share(CSGPG3198_3198_VideoSavedActivity.this);
                }
            }, AdManager.adVisibleFlag);
        });
        isLandscape = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

    }

    public final void setupTouchAndGestures() {
        binding.videoContainer.setOnTouchListener(this);
        // Keeps the display from timing out while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        gestureDetector = new GestureDetector(this, this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // SRC_IN keeps the drawable's shape and paints it white.
        binding.seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    public final void setupPlayback() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // This toggles on isPlaying, the user's choice, not on VideoView.isPlaying; shouldPlay is
        // then set to match, so a resume or re-prepare keeps the same state.
        binding.playPauseButton.setOnClickListener(view -> {
            if (isPlaying) {
                binding.videoView.pause();
                binding.playPauseButton.setImageResource(R.drawable.csgpg3198_3198_dplay);
                isPlaying = false;
            } else {
                binding.videoView.start();
                binding.playPauseButton.setImageResource(R.drawable.csgpg3198_3198_dpause);
                isPlaying = true;
            }
            updateProgress();
            shouldPlay = isPlaying;
        });

        binding.videoView.setOnCompletionListener(mp -> {
            // Reset video to start position
            binding.videoView.seekTo(0);

            // Pause the video
            binding.videoView.pause();

            // Update play/pause button to show play icon
            binding.playPauseButton.setImageResource(R.drawable.csgpg3198_3198_dplay);

            // Reset playing state
            isPlaying = false;

            // Update progress bar
            updateProgress();
            // With shouldPlay false, a later onResume or prepared callback keeps the finished
            // video paused at the start.
            shouldPlay = false;

            // Reset time display
            binding.currentTimeText.setText("0:00");

            // Show controls when video ends
            showControls();

            // Start auto-hide timer again
            scheduleHideControls();
        });
    }

    public final void setupPlayerListeners() {
        handler = new Handler();
        // Both branches seek to savedPosition and set the bar maximum to the duration in
        // milliseconds, so bar progress and video position share one unit. They differ only in
        // starting or pausing. Example: a 90000 ms clip gives a max of 90000, and progress 45000
        // is the midpoint.
        binding.videoView.setOnPreparedListener(mp -> {
            if (shouldPlay) {
                // video autoPlay condition
                binding.videoView.seekTo(savedPosition);
                binding.seekBar.setMax(binding.videoView.getDuration());
                binding.videoView.start();
            } else {
                // video idle paused condition
                binding.videoView.seekTo(savedPosition);
                binding.seekBar.setMax(binding.videoView.getDuration());
                binding.videoView.pause();
            }
            updateProgress();
        });

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the progress set by updateProgress arrives with fromUser
                // false and does not seek the video.
                if (fromUser) {
                    updateProgress();
                    binding.videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The video pauses without touching isPlaying, so onStopTrackingTouch resumes only
                // when the user had been playing.
                binding.videoView.pause();
                binding.playPauseButton.setImageResource(R.drawable.csgpg3198_3198_dplay);
                updateProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPlaying) {
                    binding.playPauseButton.setImageResource(R.drawable.csgpg3198_3198_dpause);
                    binding.videoView.start();
                    updateProgress();
                }
            }
        });
    }

    /**
     * The bar is set to the current position. While the video plays, a runnable is posted 1 ms
     * later that calls this method again and refreshes both labels, so the loop runs until
     * playback stops. The labels change only inside that runnable.
     */
    public void updateProgress() {
        int current = binding.videoView.getCurrentPosition();
        binding.seekBar.setProgress(current);
        if (binding.videoView.isPlaying()) {
            progressRunnable = () -> {
                updateProgress();
                binding.currentTimeText.setText(formatTime(binding.videoView.getCurrentPosition()));
                // Example: a 180000 ms clip at 60000 ms leaves 120000 ms, shown as "- 2:00".
                int remaining = binding.videoView.getDuration() - binding.videoView.getCurrentPosition();
                binding.remainingTimeText.setText("- " + formatTime(remaining));
            };
            handler.postDelayed(progressRunnable, 1);
        }
    }

    public String formatTime(int millis) {
        // Integer division drops the part below a second. Example: 125400 ms is 125 s, which is 2
        // minutes and 5 seconds, giving "2:05"; seconds under 10 get a leading zero, minutes never
        // do.
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Kept so onResume and the next prepared callback can seek back to where the user left
        // off.
        savedPosition = binding.videoView.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.videoView.seekTo(savedPosition);

        // The icon follows shouldPlay; in the paused case the video is also paused explicitly and
        // the bar is set once.
        if (shouldPlay) {
            isPlaying = true;
            binding.playPauseButton.setImageResource(R.drawable.csgpg3198_3198_dpause);
        } else {
            // Video is paused, show play icon
            binding.playPauseButton.setImageResource(R.drawable.csgpg3198_3198_dplay);
            binding.videoView.pause();
            updateProgress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending progress and hide runnables so none runs against the views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // With controls shown, a tap hides them and cancels the pending auto-hide. With controls
        // hidden, it shows them and restarts the six-second timer when autoHideEnabled is set;
        // otherwise it only flips tapToggle.
        if (controlsVisible) {
            hideControls();
            hidePending = false;
            hideHandler.removeCallbacks(hideRunnable);
        } else {
            if (autoHideEnabled) {
                showControls();
                scheduleHideControls();
            } else {
                tapToggle = !tapToggle;
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true below consumes the down event even though onDown returns false, so the
        // move and up events of the gesture also reach this listener and the detector can confirm
        // single taps.
        gestureDetector.onTouchEvent(motionEvent);
        // When the finger lifts, playback resumes only if the user's choice is still playing; a
        // paused video stays paused.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            isDragging = false;
            isSeeking = false;

            // Resume playback only if it was playing before
            if (isPlaying) {
                binding.videoView.start();
                binding.playPauseButton.setImageResource(R.drawable.csgpg3198_3198_dpause);
                updateProgress();
            }
        }
        return true;
    }

    public final void loadVideo() {
        // Load the video path passed through the intent
        videoExtra = getIntent().getStringExtra("video");

        // hasVideo is set only when the extra is present.
        if (videoExtra != null) {
            hasVideo = true;
        }

        binding.videoView.setVideoPath(videoExtra);
        // Start is requested before the video is prepared; the prepared listener from
        // setupPlayerListeners then decides through shouldPlay whether playback continues.
        binding.videoView.start();
        scheduleHideControls();
    }

    /**
     * hideControls and showControls flip controlsVisible, which onSingleTapConfirmed reads to
     * choose its branch.
     */
    public void hideControls() {
        binding.playPauseButton.setVisibility(View.GONE);
        binding.topControls.setVisibility(View.GONE);
        binding.bottomControls.setVisibility(View.GONE);
        controlsVisible = false;
    }

    public void showControls() {
        binding.playPauseButton.setVisibility(View.VISIBLE);
        binding.topControls.setVisibility(View.VISIBLE);
        binding.bottomControls.setVisibility(View.VISIBLE);
        controlsVisible = true;
    }

    public void scheduleHideControls() {
        hideHandler.removeCallbacks(hideRunnable);
        hideRunnable = this::hideControls;
        // 6000 ms is 6 seconds. The hide still pending is cancelled above, so only the one in
        // hideRunnable is ever pending and removeCallbacks in onSingleTapConfirmed cancels it.
        hideHandler.postDelayed(hideRunnable, 6000);
    }

    @Override
    public void onBackPressed() {
        // This is also reached after a successful delete, so the back interstitial shows before
        // the screen closes.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.adVisibleFlag);
    }
}
