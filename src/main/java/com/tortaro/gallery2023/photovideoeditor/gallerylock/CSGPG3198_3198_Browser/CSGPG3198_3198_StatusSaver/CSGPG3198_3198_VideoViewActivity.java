/*
 * Plays the video whose path comes in the "video" intent extra in a full-screen VideoView, with a
 * seek bar, elapsed and remaining time labels, a play/pause button, and a top bar with download
 * and share actions. onCreate binds the views, starts playback, then installs the control and
 * playback listeners; the prepared listener restores savedPosition and sets the seek bar range.
 * Two Handlers drive timing: hideHandler hides the controls 6000 ms after they appear, and
 * progressHandler keeps re-posting updateProgress while the video plays. isPlaying, wasPlaying and
 * savedPosition carry the play state and position across pause, completion and resume. Back,
 * download and share each wait for an AdManager interstitial callback before acting.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.ads.AdCallback;
import app.ads.AdManager;

import base.BaseActivity;
import base.ShareHelper;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;


import download.DownloadHelper;

import java.io.File;

public class CSGPG3198_3198_VideoViewActivity extends BaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    public String sourceUri;
    public AudioManager audioManager;
    public VideoView videoView;
    /**
     * Flipped by a single tap only when controlsEnabled is false and the controls are hidden.
     */
    public boolean controlsToggled = true;
    public boolean controlsVisible = true;
    /**
     * Cleared when a tap hides the controls.
     */
    public boolean controlsPinned = false;
    public TextView currentTimeText;
    /**
     * Playback position in milliseconds, stored by onPause and the back path and sought to in
     * onResume and onPrepared.
     */
    public int savedPosition;
    public boolean pendingSeek = false;
    /**
     * Index from the "pos" extra (default 0), passed on to DownloadHelper.downloadVideo.
     */
    public int position;
    /**
     * Whether playback should continue when the player is prepared or the activity resumes; copied
     * from isPlaying by the pause button and cleared on completion.
     */
    public boolean wasPlaying = true;
    public RelativeLayout topBar;
    public ProgressDialog progressDialog;
    public String videoPath = "";
    public boolean landscape = true;
    /**
     * Gates finishing on back and showing controls on a tap.
     */
    public boolean controlsEnabled = true;

    public static String getVideoPath(CSGPG3198_3198_VideoViewActivity videoViewActivity) {
        return videoViewActivity.videoPath;
    }

    public static int getPosition(CSGPG3198_3198_VideoViewActivity videoViewActivity) {
        return videoViewActivity.position;
    }

    /**
     * Converts milliseconds to minutes and zero-padded seconds, with no hour part: 75500 ms gives
     * 75 s, so "1:" then "15", giving "1:15". 9000 ms gives "0:09", and 3,725,000 ms gives
     * "62:05".
     */
    public String formatTime(int time) {
        int seconds = time / 1000;
        String output = "" + (seconds / 60) + ":";
        if (seconds % 60 < 10) output = output + "0";
        output = output + seconds % 60;
        return output;
    }

    /**
     * Also sets controlsVisible false, which onSingleTapConfirmed reads to decide whether a tap
     * shows or hides the controls.
     */
    public void hideControls() {
        pauseButton.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
        this.controlsVisible = false;
    }

    /**
     * Hides the controls after 6000 ms. Each call first cancels the hide still pending, then posts
     * a new runnable and keeps it in hideRunnable, so only one hide is ever pending.
     */
    public void scheduleControlsHide() {
        hideHandler.removeCallbacks(hideRunnable);
        hideRunnable = new Runnable() {
            public void run() {
                hideControls();
            }
        };
        hideHandler.postDelayed(hideRunnable, 6000);
    }

    /**
     * Moves the seek bar to the current position in ms. While the video plays, it posts a runnable
     * 1 ms later that calls updateProgress again and then refreshes both labels, so the loop runs
     * only while isPlaying() is true and stops on the first call after playback stops. Example:
     * duration 60000 and position 15000 show "0:15" and "- 0:45". progressRunnable only holds the
     * most recent post.
     */
    public void updateProgress() {
        seekBar.setProgress(videoView.getCurrentPosition());
        if (videoView.isPlaying()) {
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                    currentTimeText.setText(formatTime(videoView.getCurrentPosition()));
                    remainingTimeText.setText("- " + formatTime(videoView.getDuration() - videoView.getCurrentPosition()));
                }
            };
            progressHandler.postDelayed(progressRunnable, 1);
        }
    }

    public TextView increText;
    public TextView decreText;
    public FrameLayout frameLayout;
    public RelativeLayout controlsLayout;
    public ImageView pauseButton;
    public SeekBar seekBar;
    public TextView remainingTimeText;
    public GestureDetector gestureDetector;
    public boolean touchDown = false;
    public boolean touchHeld = false;
    public boolean hasVideoSource = false;
    public boolean buffering = false;
    public int screenWidth;
    public int screenHeight;
    public Handler hideHandler;
    public Runnable hideRunnable;
    public boolean seeking = false;
    public Handler progressHandler;
    public Runnable progressRunnable;
    public ImageView downloadButton;
    public ImageView shareButton;
    public TextView sizeText;
    public File videoFile;


    /**
     * After the interstitial finishes, and only if controlsEnabled, stores the position through
     * onPause, stores it again directly, and closes the activity.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(CSGPG3198_3198_VideoViewActivity.this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                if (controlsEnabled) {
                    onPause();
                    savedPosition = videoView.getCurrentPosition();
                    finish();
                }
            }
        }, AdManager.adVisibleFlag);
    }

    /**
     * bindViews must run first, because startPlayback and both listener setups use the bound
     * views. topBar and hideHandler are set even earlier, because startPlayback calls
     * scheduleControlsHide, which posts to hideHandler.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_video_view);
        downloadButton = findViewById(R.id.csgpg3198_3198_downloadvideo);
        shareButton = findViewById(R.id.csgpg3198_3198_sharevideo);
        topBar = findViewById(R.id.csgpg3198_3198_mTopBar);
        hideHandler = new Handler();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        bindViews();
        startPlayback();
        initControlListeners();
        initPlaybackListeners();
        progressDialog = new ProgressDialog(this);
        // Reads the same "video" extra that startPlayback used, this time for download, sharing
        // and the file name.
        videoPath = getIntent().getStringExtra("video");
        position = getIntent().getIntExtra("pos", 0);
        videoFile = new File(videoPath);
        // Takes the text after the last '/', so "/a/b/clip.mp4" gives "clip.mp4".
        String fileName = videoFile.getAbsolutePath().substring(videoFile.getAbsolutePath().lastIndexOf("/") + 1);
        // mkdir creates only the last directory level, and its result is not checked.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Whatsz");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // videoFile now points to a file of the same name inside that folder rather than the
        // source path.
        File file = new File(folder.getAbsolutePath(), fileName);
        videoFile = file;
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_VideoViewActivity.this).showInterstitialIn(CSGPG3198_3198_VideoViewActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // Downloads from the original path with the index from the "pos" extra.
                        DownloadHelper.downloadVideo(CSGPG3198_3198_VideoViewActivity.this, videoPath, position);
                    }
                }, AdManager.adVisibleFlag);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CSGPG3198_3198_VideoViewActivity.this).showInterstitialIn(CSGPG3198_3198_VideoViewActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // Sends the video as a stream URI from ShareHelper, with the app name and
                        // its store listing as text. The read-URI flag lets the receiving app open
                        // that URI.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("video/*");
                        String shareBody = getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName();
                        i.putExtra(Intent.EXTRA_TEXT, shareBody);
                        i.putExtra(Intent.EXTRA_STREAM, ShareHelper.streamUri(CSGPG3198_3198_VideoViewActivity.this, videoPath));
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(i, "Share Image Using"));
                    }
                }, AdManager.adVisibleFlag);
            }
        });
        // Routes the on-screen back icon through the same ad-then-finish path as the system back
        // key.
        findViewById(R.id.csgpg3198_3198_imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        landscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Clears every pending runnable on both handlers, so no hide or progress update runs after
     * destruction.
     */
    public void onDestroy() {
        super.onDestroy();
        progressHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Creates progressHandler here, so updateProgress relies on this method having run. onPrepared
     * seeks to savedPosition (0 on first launch) and sets the seek bar maximum to the duration in
     * ms, so progress values equal playback positions. It then starts or pauses according to
     * wasPlaying.
     */
    public final void initPlaybackListeners() {
        progressHandler = new Handler();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (wasPlaying) {
                    videoView.seekTo(savedPosition);
                    seekBar.setMax(videoView.getDuration());
                    videoView.start();
                } else {
                    videoView.seekTo(savedPosition);
                    seekBar.setMax(videoView.getDuration());
                    videoView.pause();
                }
                updateProgress();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set by updateProgress reports fromUser as false,
                // so that path never re-seeks.
                if (fromUser) {
                    updateProgress();
                    videoView.seekTo(progress);
                }
            }

            // Pauses while the thumb is dragged and shows the play icon.
            public void onStartTrackingTouch(SeekBar seekBar) {
                videoView.pause();
                pauseButton.setImageResource(R.drawable.csgpg3198_3198_dplay);
                updateProgress();
            }

            // Resumes only if isPlaying was true. Dragging does not change isPlaying, so a video
            // that was paused before the drag stays paused.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPlaying) {
                    pauseButton.setImageResource(R.drawable.csgpg3198_3198_dpause);
                    videoView.start();
                    updateProgress();
                }
            }
        });
    }

    /**
     * The user's chosen play state, set by the pause button and by completion. onTouch and the end
     * of a seek-bar drag read it before restarting playback.
     */
    public boolean isPlaying = true;

    /**
     * Records the screen size in pixels. The pause button toggles isPlaying along with the video
     * and icon, then copies it into wasPlaying so that prepare and resume follow the last choice.
     */
    public final void initControlListeners() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isPlaying) {
                    videoView.pause();
                    pauseButton.setImageResource(R.drawable.csgpg3198_3198_dplay);
                    isPlaying = false;
                } else {
                    videoView.start();
                    pauseButton.setImageResource(R.drawable.csgpg3198_3198_dpause);
                    isPlaying = true;
                }
                updateProgress();
                wasPlaying = isPlaying;
            }
        });
        // At the end of the video, rewinds to 0 and pauses, clears both play flags, resets the
        // elapsed label, and shows the controls with a fresh auto-hide timer.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer media) {
                videoView.seekTo(0);
                videoView.pause();
                pauseButton.setImageResource(R.drawable.csgpg3198_3198_dplay);
                isPlaying = false;
                updateProgress();
                wasPlaying = false;
                currentTimeText.setText("0:00");
                showControls();
                scheduleControlsHide();
            }
        });
    }

    /**
     * Touches on frameLayout go to onTouch, which feeds them to a GestureDetector that uses this
     * activity as both gesture and double-tap listener. The progress track is tinted white.
     */
    public final void bindViews() {
        this.videoView = (VideoView) findViewById(R.id.csgpg3198_3198_videoView);
        this.pauseButton = (ImageView) findViewById(R.id.csgpg3198_3198_fsPause);
        this.seekBar = (SeekBar) findViewById(R.id.csgpg3198_3198_fsSeekbar);
        this.currentTimeText = (TextView) findViewById(R.id.csgpg3198_3198_fsFirstText);
        this.remainingTimeText = (TextView) findViewById(R.id.csgpg3198_3198_fsSecondText);
        this.frameLayout = (FrameLayout) findViewById(R.id.csgpg3198_3198_frameLayout);
        this.controlsLayout = (RelativeLayout) findViewById(R.id.csgpg3198_3198_fsControls);
        this.sizeText = (TextView) findViewById(R.id.csgpg3198_3198_sizeText);
        this.increText = (TextView) findViewById(R.id.csgpg3198_3198_fsIncre);
        this.decreText = (TextView) findViewById(R.id.csgpg3198_3198_fsDecre);
        this.frameLayout.setOnTouchListener(this);
        // Keep the screen on during playback
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.gestureDetector = new GestureDetector(this, this);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Marks the controls visible, so the next single tap hides them.
     */
    public void showControls() {
        this.pauseButton.setVisibility(View.VISIBLE);
        this.controlsLayout.setVisibility(View.VISIBLE);
        this.topBar.setVisibility(View.VISIBLE);
        this.controlsVisible = true;
    }

    /**
     * Every event goes to the gesture detector, but the method itself acts only on ACTION_UP. It
     * clears the touch flags and, if isPlaying, restarts playback and the progress loop. It
     * consumes every event and ignores the detector's return value, so the return values of the
     * gesture callbacks below have no effect here.
     */
    public boolean onTouch(View v, MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        this.touchDown = false;
        this.touchHeld = false;
        if (this.isPlaying) {
            this.videoView.start();
            this.pauseButton.setImageResource(R.drawable.csgpg3198_3198_dpause);
            updateProgress();
        }
        return true;
    }

    public boolean onDown(MotionEvent event) {
        return false;
    }

    public void onShowPress(MotionEvent event) {
    }

    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
        this.frameLayout.getWidth();
        return true;
    }

    public void onLongPress(MotionEvent event) {
    }

    public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * If the controls are visible, hides them and cancels the pending hide. Otherwise, when
     * controlsEnabled, shows them and schedules the hide 6000 ms later. When neither applies, it
     * only flips controlsToggled.
     */
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (this.controlsVisible) {
            hideControls();
            this.controlsPinned = false;
            this.hideHandler.removeCallbacks(this.hideRunnable);
        } else if (controlsEnabled) {
            showControls();
            scheduleControlsHide();
        } else {
            controlsToggled = !controlsToggled;
        }
        return true;
    }

    public boolean onDoubleTap(MotionEvent event) {
        return true;
    }

    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    /**
     * Seeks back to the stored position. If wasPlaying, it sets isPlaying and the pause icon
     * without calling start here. Otherwise it pauses and refreshes the seek bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        videoView.seekTo(savedPosition);
        if (wasPlaying) {
            isPlaying = true;
            pauseButton.setImageResource(R.drawable.csgpg3198_3198_dpause);
        } else {
            pauseButton.setImageResource(R.drawable.csgpg3198_3198_dplay);
            videoView.pause();
            updateProgress();
        }
    }

    /**
     * Stores the position that onResume and onPrepared seek back to.
     */
    @Override
    public void onPause() {
        super.onPause();
        savedPosition = videoView.getCurrentPosition();
    }

    /**
     * hasVideoSource records whether the "video" extra was present. The controls start visible, so
     * the first auto-hide is scheduled here, right after playback is requested.
     */
    public final void startPlayback() {
        this.sourceUri = getIntent().getStringExtra("video");
        if (this.sourceUri != null) this.hasVideoSource = true;
        this.videoView.setVideoPath(this.sourceUri);
        this.videoView.start();
        scheduleControlsHide();
    }
}
