/*
 * Shows one status image whose URI string comes in the "image" intent extra, and lets the user
 * save a copy under Pictures/status/StatusDownloader or share it. onCreate loads the image with
 * Glide and wires the back, download and share buttons. Saving runs three steps in order.
 * downloadImage checks for an existing copy by its decoded name. copyStatusImage streams the bytes
 * through the ContentResolver into a file named from the raw URI and records it in the static
 * downloadedFile. renameDownloaded then gives that file the decoded name.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import base.BaseActivity;
import base.ShareHelper;

import com.bumptech.glide.Glide;

import app.binding.ImageViewBinding;

public class CSGPG3198_3198_ImageViewActivity extends BaseActivity {

    public ImageViewBinding binding;
    public ProgressDialog progressDialog;
    public int position;
    public static File downloadedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ImageViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AdManager.getInstance(this).showNativeBannerAd(this,
                findViewById(R.id.csgpg3198_3198_native_container1));

        binding.backButton.setOnClickListener(v -> onBackPressed());

        progressDialog = new ProgressDialog(this);

        String imageUrl = getIntent().getStringExtra("image");
        position = getIntent().getIntExtra("pos", 0);

        Glide.with(this)
                .load(Uri.parse(imageUrl))
                .into(binding.imageView);

        binding.downloadButton.setOnClickListener(v -> downloadImage(this, imageUrl, position));

        binding.shareButton.setOnClickListener(v -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String shareMes = getResources().getString(R.string.app_name) + " Create By : " +
                    "https://play.google.com/store/apps/details?id="
                    + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMes);
            shareIntent.putExtra(Intent.EXTRA_STREAM, ShareHelper.streamUri(this, imageUrl));
            // The read grant lets the receiving app open the stream URI placed in EXTRA_STREAM.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
        });
    }

    public boolean downloadImage(Context context, String imageUri, int position) {
        // Takes the text after the last '/' of the decoded URI. For example, "…/Statuses/abc.jpg"
        // or "…primary%3A…%2FStatuses%2Fabc.jpg" gives "abc.jpg".
        // With no '/', lastIndexOf is -1 and the whole string is kept.
        String fileName = Uri.decode(imageUri).substring(Uri.decode(imageUri).lastIndexOf("/") + 1);
        // This path is built the same way as getStatusDirectory("StatusDownloader") plus the
        // decoded name, so the existence check looks at the exact path the renamed copy ends up
        // at.
        String savedPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString() + "/status/StatusDownloader/" + fileName;
        if (new File(savedPath).exists()) {
            Toast.makeText(context, "Already Saved", Toast.LENGTH_SHORT).show();
        } else {
            if (!new File(savedPath).exists() && copyStatusImage(context, imageUri, position)) {
                // downloadedFile is the static set inside copyStatusImage, so it is read only
                // after that call has returned true; it still holds the copy under its raw,
                // encoded name.
                String downloadedName = downloadedFile.getName();
                renameDownloaded(downloadedName, fileName);
                Toast.makeText(context, "Download SuccessFully", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    // Copies the file into the download folder and asks the media scanner to index it
    public static boolean copyStatusImage(Context context, String safUri, int position) {
        // The File is used only for getName, which cuts the raw, undecoded string at its last '/'.
        // For a document URI ending in "primary%3A…%2Fabc.jpg", the name is that whole encoded
        // segment, which is why renameDownloaded later changes it to "abc.jpg".
        File sourceFile = new File(safUri);

        String myDir = getStatusDirectory("StatusDownloader").getAbsolutePath();
        Uri savedUri = Uri.fromFile(downloadedFile =
                new File(myDir + File.separator + sourceFile.getName()));

        try {
            // The source is opened as a content URI and the target as a plain file URI;
            // getStatusDirectory above has already created the target folder.
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(safUri));
            OutputStream out = context.getContentResolver().openOutputStream(savedUri, "w");

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; bytes are copied in chunks of
            // up to 1024.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            in.close();
            out.flush();
            out.close();

            // Broadcasting the file URI asks the media scanner to index the new image so galleries
            // can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(savedUri);
            context.sendBroadcast(intent);

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both names are resolved inside the StatusDownloader folder, and the rename is tried only
     * when that folder and the source file exist.
     */
    public static void renameDownloaded(String sourceName, String newName) {
        File downloadDir = getStatusDirectory("StatusDownloader");
        String myDir = downloadDir.getAbsolutePath();

        File dir = new File(myDir);
        if (dir.exists()) {
            File sourceFile = new File(dir, sourceName);
            File destFile = new File(dir, newName);

            if (sourceFile.exists()) {
                sourceFile.renameTo(destFile);
            }
        }
    }

    public static File getStatusDirectory(String folderName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString() + File.separator + "status" + File.separator + folderName);
        // mkdirs builds any missing parent folders; when the folder already exists it does
        // nothing, and the File is returned either way.
        file.mkdirs();
        return file;
    }

    @Override
    public void onBackPressed() {
        // finish waits for the interstitial's onComplete, so the screen stays open until the ad
        // callback fires.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.adVisibleFlag);
    }
}
