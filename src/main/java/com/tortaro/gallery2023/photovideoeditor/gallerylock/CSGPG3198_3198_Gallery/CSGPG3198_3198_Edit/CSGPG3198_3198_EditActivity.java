/*
 * Runs the photo edit screen: it previews the current image, hands it to one of five editor
 * activities, and carries the edited file back out. Each tool tap first shows an interstitial
 * through AdManager and starts the editor for a result only in that callback's onComplete, passing
 * imagePath and outputPath. onActivityResult takes the editor's returned path, asks the media
 * scanner to index it, swaps it into imagePath so the next tool edits the newest version, and sets
 * edited. Save and close both read edited to decide whether an ImageSavedEvent is posted on the
 * EventBus before the activity finishes.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import ob.EventBus;

import pb.ImageSavedEvent;

import com.bumptech.glide.request.RequestOptions;

public class CSGPG3198_3198_EditActivity extends AppCompatActivity {

    /**
     * imagePath is the file that the preview and the next editor work on; it starts as the intent
     * extra and is replaced by each returned edit. outputPath is read once from the intent and
     * only passed on to editors, the event and the result.
     */
    public String imagePath;
    public String outputPath;

    public TextView titleText;
    public ImageView editImage;

    public ImageView saveButton;

    public LinearLayout cropLayout;
    public LinearLayout stickerLayout;
    public LinearLayout filterLayout;
    public LinearLayout paintLayout;
    public LinearLayout beautyLayout;


    // Set once an editor returned a new image, so the change is announced on leaving
    public boolean edited = false;

    /**
     * The native library is loaded before any editor can be opened; if it cannot be found,
     * System.loadLibrary throws UnsatisfiedLinkError and onCreate fails. initViews must run before
     * bindClickListeners, because the listeners are attached to the views it looks up.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.csgpg3198_3198_edit);
        System.loadLibrary("photoprocessing");
        initViews();
        bindClickListeners();
    }

    public final void initViews() {
        imagePath = getIntent().getStringExtra("imagePath");
        outputPath = getIntent().getStringExtra("outputPath");
        editImage = (ImageView) findViewById(R.id.csgpg3198_3198_img_edit_path);
        // Glide's memory and disk caches are both skipped so that a file rewritten at the same
        // path is decoded again instead of showing an earlier cached bitmap.
        com.bumptech.glide.Glide.with(this).load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(editImage);
        saveButton = findViewById(R.id.csgpg3198_3198_img_save);
        cropLayout = findViewById(R.id.csgpg3198_3198_layout_crop);
        stickerLayout = findViewById(R.id.csgpg3198_3198_layout_sticker);
        filterLayout = findViewById(R.id.csgpg3198_3198_layout_filter);
        paintLayout = findViewById(R.id.csgpg3198_3198_layout_paint);
        beautyLayout = findViewById(R.id.csgpg3198_3198_layout_beauty);
        titleText = findViewById(R.id.csgpg3198_3198_txt_img_name);
        titleText.setText("Edit");
        findViewById(R.id.csgpg3198_3198_img_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Close goes through onBackPressed, so it gets the same back interstitial and the
                // same rule for posting the saved event as the system back key.
                CSGPG3198_3198_EditActivity.this.onBackPressed();
            }
        });
    }

    public void onResume() {
        super.onResume();
    }

    public final void bindClickListeners() {
        // Save reports RESULT_OK with outputPath and posts the saved event once an editor wrote it;
        // with nothing edited there is no output file, so it leaves as close does.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!edited) {
                    onBackPressed();
                    return;
                }
                Intent intent = new Intent();
                // The event is posted and the result set before the interstitial is shown; only
                // finish waits for the ad callback.
                EventBus.getInstance().post(new ImageSavedEvent(outputPath, getString(R.string.app_name)));
                intent.putExtra("outputPath", outputPath);
                setResult(RESULT_OK, intent);
                AdManager.getInstance(CSGPG3198_3198_EditActivity.this).showInterstitialIn(CSGPG3198_3198_EditActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        finish();
                    }

                }, AdManager.adVisibleFlag);
            }
        });
        // Each of the five tool handlers follows this pattern with its own editor class and
        // request code: 100 crop, 200 filter, 300 sticker, 400 paint, 500 beauty. The editor is
        // started inside onComplete, so it does not open until AdManager calls back.
        cropLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_EditActivity.this).showInterstitialIn(CSGPG3198_3198_EditActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(CSGPG3198_3198_EditActivity.this, CSGPG3198_3198_CropActivity.class);
                        intent.putExtra("imagePath", imagePath);
                        intent.putExtra("outputPath", outputPath);
                        overridePendingTransition(0, 0);
                        startActivityForResult(intent, 100);
                    }

                }, AdManager.adVisibleFlag);
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_EditActivity.this).showInterstitialIn(CSGPG3198_3198_EditActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(CSGPG3198_3198_EditActivity.this, CSGPG3198_3198_FilterActivity.class);
                        intent.putExtra("imagePath", imagePath);
                        intent.putExtra("outputPath", outputPath);
                        overridePendingTransition(0, 0);
                        startActivityForResult(intent, 200);
                    }

                }, AdManager.adVisibleFlag);
            }
        });
        stickerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_EditActivity.this).showInterstitialIn(CSGPG3198_3198_EditActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(CSGPG3198_3198_EditActivity.this, CSGPG3198_3198_StickerActivity.class);
                        intent.putExtra("imagePath", imagePath);
                        intent.putExtra("outputPath", outputPath);
                        overridePendingTransition(0, 0);
                        startActivityForResult(intent, 300);
                    }

                }, AdManager.adVisibleFlag);
            }
        });
        paintLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_EditActivity.this).showInterstitialIn(CSGPG3198_3198_EditActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(CSGPG3198_3198_EditActivity.this, CSGPG3198_3198_PaintActivity.class);
                        intent.putExtra("imagePath", imagePath);
                        intent.putExtra("outputPath", outputPath);
                        overridePendingTransition(0, 0);
                        startActivityForResult(intent, 400);
                    }

                }, AdManager.adVisibleFlag);

            }
        });
        beautyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_EditActivity.this).showInterstitialIn(CSGPG3198_3198_EditActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(CSGPG3198_3198_EditActivity.this, CSGPG3198_3198_BeautyActivity.class);
                        intent.putExtra("imagePath", imagePath);
                        intent.putExtra("outputPath", outputPath);
                        overridePendingTransition(0, 0);
                        startActivityForResult(intent, 500);
                    }

                }, AdManager.adVisibleFlag);
            }
        });
    }

    /**
     * Request codes are not checked, so an OK result from any editor is handled alike, and each
     * editor must return its file under the cropPath extra. A result other than RESULT_OK leaves
     * imagePath, the preview and edited as they were. For example, after crop returns its file,
     * tapping filter opens the filter editor on that cropped file, so edits build on one another.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String resultPath = data.getStringExtra("cropPath");
            // The file is reported to the media scanner twice: once by the
            // ACTION_MEDIA_SCANNER_SCAN_FILE broadcast and once through MediaScannerConnection,
            // whose completion listener does nothing.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(resultPath);
            scanIntent.setData(Uri.fromFile(file));
            sendBroadcast(scanIntent);
            edited = true;
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            // Replacing imagePath makes the next editor start from this result rather than from
            // the image the screen was opened with.
            imagePath = resultPath;
            com.bumptech.glide.Glide.with(this).load(resultPath).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(editImage);
        }
    }

    /**
     * Leaving waits for the back interstitial, then posts the saved event only if an edit
     * happened, clearing edited first so a later call does not post it again. The result is
     * RESULT_CANCELED in every case here, so a caller leaving this way learns of the new file only
     * from the event, not from the activity result.
     */
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                if (edited){
                    edited = false;
                    EventBus.getInstance().post(new ImageSavedEvent(outputPath, getString(R.string.app_name)));
                }
                setResult(RESULT_CANCELED);
                finish();
            }

        }, AdManager.adVisibleFlag);
    }


}
