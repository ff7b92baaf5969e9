/*
 * Shows an image, loaded from a path passed in the intent, in a zoomable view, and lets two seek
 * bars set whitening and smoothing levels on a BeautyProcessor built from that view and the
 * decoded bitmap. initViews must run before bindListeners, because the listeners use the views and
 * the processor created there. Saving draws the content layout as it is shown into a new bitmap,
 * writes it as JPEG to the output path from the intent, and returns that path to the caller. One
 * LifecycleHelper is handed to the processor and is paused and released with the activity.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit.CSGPG3198_3198_imagezoom.CSGPG3198_3198_ImageViewTouch;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import ob.PermissionUtil;

import beauty.BeautyProcessor;

import lifecycle.LifecycleHelper;

public class CSGPG3198_3198_BeautyActivity extends BaseActivity {

    public CSGPG3198_3198_ImageViewTouch beautyImageView;
    public ImageView closeButton, saveButton;
    public ProgressDialog progressDialog;
    public SeekBar whiteSkinSeekBar, smoothSeekBar;
    public String imagePath, outputPath;
    public RelativeLayout contentLayout;
    public Bitmap originalBitmap;
    /**
     * Shared with beautyProcessor in initViews; pause() is called in onPause and release() in
     * onDestroy.
     */
    public LifecycleHelper lifecycleHelper = new LifecycleHelper();
    public BeautyProcessor beautyProcessor;

    public int unusedStateS = 0;
    public int unusedStateT = 0;
    public TextView titleView;

    @Override
    public void onBackPressed() {
        // The activity finishes only when the ad callback's onComplete runs, so back does not
        // close the screen directly.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.adVisibleFlag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_beauty);
        // Must come before bindListeners: the listeners dereference closeButton, saveButton, the
        // seek bars and beautyProcessor, which are still null until initViews sets them.
        initViews();
        bindListeners();
        titleView = (TextView) findViewById(R.id.csgpg3198_3198_txt_img_name);
        titleView.setText("Beauty");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void bindListeners() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures what the layout currently shows, including zoom and pan, at the
                // layout's pixel size rather than the source image's size; the bitmap is also kept
                // in a static field.
                PermissionUtil.capturedBitmap = createBitmapFromView(contentLayout);
                saveBitmap(PermissionUtil.capturedBitmap);
            }
        });

        whiteSkinSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Shifts progress down by 250, so progress 250 gives level 0 and progress 0 gives
                // -250; progressValue is not used, but getProgress returns the same value.
                beautyProcessor.setWhiteLevel(whiteSkinSeekBar.getProgress() - 250);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Shifts progress down by 100, so progress 100 gives level 0 and progress 0 gives
                // -100.
                beautyProcessor.setSmoothLevel(smoothSeekBar.getProgress() - 100);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }




    public final Bitmap createBitmapFromView(View view) {
        // The view must already be laid out, because createBitmap throws if the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public final void initViews() {
        // Both branches paint the status and navigation bars black; from API 23 the theme-aware
        // getColor is used, and below API 21 neither bar is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Use API level 23+ specific code
            getWindow().setStatusBarColor(getResources().getColor(R.color.csgpg3198_3198_black, getTheme()));
            getWindow().setNavigationBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.csgpg3198_3198_black));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API level 21+
            getWindow().setNavigationBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.csgpg3198_3198_black));
            // Use API level 21+ specific code
            getWindow().setStatusBarColor(getResources().getColor(R.color.csgpg3198_3198_black));
        }
        // Both extras come from the launching intent; if imagePath cannot be decoded, decodeFile
        // returns null and that null reaches the view and the processor.
        this.imagePath = getIntent().getStringExtra("imagePath");
        this.outputPath = getIntent().getStringExtra("outputPath");
        this.closeButton = (ImageView) findViewById(R.id.csgpg3198_3198_img_close);
        this.saveButton = (ImageView) findViewById(R.id.csgpg3198_3198_img_save);
        this.contentLayout = (RelativeLayout) findViewById(R.id.csgpg3198_3198_rl_content);
        this.progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Applying");
        this.beautyImageView = (CSGPG3198_3198_ImageViewTouch) findViewById(R.id.csgpg3198_3198_img_beauty_path);
        this.beautyImageView.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        this.whiteSkinSeekBar = (SeekBar) findViewById(R.id.csgpg3198_3198_white_skin_value_bar);
        this.smoothSeekBar = (SeekBar) findViewById(R.id.csgpg3198_3198_smooth_value_bar);
        this.originalBitmap = BitmapFactory.decodeFile(this.imagePath);
        this.beautyImageView.setImageBitmap(this.originalBitmap);
        beautyProcessor = new BeautyProcessor(this.beautyImageView, this.originalBitmap);
        // Assigned before start() so the processor works with the same helper that the activity
        // pauses and releases.
        beautyProcessor.lifecycleHelper = lifecycleHelper;
        beautyProcessor.start();

    }

    public final void saveBitmap(Bitmap bitmap) {
        // If any step throws, no result is set, a toast says so and the activity stays open.
        try {
            File file = new File(this.outputPath);
            // An existing file at outputPath is deleted first, so the new image replaces it.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // JPEG at quality 100 has no alpha, so any transparent pixels of the ARGB_8888 capture
            // are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Intent intent = new Intent();
            intent.putExtra("cropPath", file.getAbsolutePath());
            // The caller reads the saved path from the "cropPath" extra.
            setResult(RESULT_OK, intent);
            // Reached only after the file is written and the result is set; any exception skips
            // both.
            finish();
        } catch (Exception e) {
            Toast.makeText(this, R.string.editor_cannot_save, Toast.LENGTH_SHORT).show();
        }
    }
}
