/*
 * The path from the "image" extra gives the title (file name only) and the Glide preview. Delete
 * and share each run only inside an interstitial callback. Delete asks first in a custom dialog,
 * and a successful delete leaves the screen through the same ad-gated back path.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.io.File;

import app.ads.AdManager;
import app.binding.ImageSavedBinding;
import base.BaseActivity;
import base.ShareHelper;

/**
 * Shows a saved image (path in the "image" extra) with delete and share, as VideoSavedActivity
 * does for a saved video.
 */
public class CSGPG3198_3198_ImageSavedActivity extends BaseActivity {

    public ImageSavedBinding binding;
    /**
     * Set once in onCreate; the delete and share callbacks read it later.
     */
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImageSavedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AdManager.getInstance(this).showNativeBannerAd(this, binding.nativeContainer);
        binding.backButton.setOnClickListener(v -> onBackPressed());

        imagePath = getIntent().getStringExtra("image");
        binding.titleText.setText(new File(imagePath).getName());
        Glide.with(this).load(new File(imagePath)).into(binding.imageView);

        // The dialog is built inside the ad callback, so it appears only after the interstitial
        // closes.
        binding.deleteButton.setOnClickListener(v -> AdManager.getInstance(this).showInterstitialIn(this, () -> {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.csgpg3198_3198_delete_dialog);
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.findViewById(R.id.csgpg3198_3198_btn_cancel).setOnClickListener(v1 -> dialog.dismiss());
            dialog.findViewById(R.id.csgpg3198_3198_btn_okay).setOnClickListener(v1 -> {
                // The dialog closes before the delete is attempted, whatever the outcome.
                dialog.cancel();
                // File.delete reports failure by returning false rather than throwing, so the else
                // branch covers a file that could not be removed.
                if (new File(imagePath).delete()) {
                    Toast.makeText(this, "Delete", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    Toast.makeText(this, "Could not delete", Toast.LENGTH_SHORT).show();
                }
            });
            dialog.show();
        }, AdManager.adVisibleFlag));

        binding.shareButton.setOnClickListener(v -> AdManager.getInstance(this).showInterstitialIn(this,
                () -> ShareHelper.share(this, imagePath, "image/*"), AdManager.adVisibleFlag));
    }

    @Override
    public void onBackPressed() {
        // The screen finishes only from the ad callback.
        AdManager.getInstance(this).showInterstitialBack(this, this::finish, AdManager.adVisibleFlag);
    }
}
