package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import base.BaseActivity;

/**
 * What the crop, filter, sticker and paint screens share: the image from "imagePath" as a working
 * bitmap in an ImageView, close (cancel) and save, which writes the bitmap as JPEG to "outputPath"
 * and returns it as "cropPath", the way the edit hub reads every editor's result.
 */
public abstract class CSGPG3198_3198_BaseEditorActivity extends BaseActivity {

    public String imagePath, outputPath;
    public Bitmap bitmap;
    public ImageView imageView;

    /** Call after setContentView; false when the image cannot be read, and the screen closes. */
    public final boolean initEditor(int titleRes) {
        imagePath = getIntent().getStringExtra("imagePath");
        outputPath = getIntent().getStringExtra("outputPath");
        Bitmap decoded = BitmapFactory.decodeFile(imagePath);
        if (decoded == null) {
            Toast.makeText(this, R.string.editor_cannot_open, Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
        ((TextView) findViewById(R.id.csgpg3198_3198_txt_img_name)).setText(titleRes);
        imageView = findViewById(R.id.csgpg3198_3198_img_editor);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.csgpg3198_3198_img_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.csgpg3198_3198_img_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                save();
            }
        });
        return true;
    }

    /** Where a touch on the image view falls on the bitmap. */
    public final float[] toBitmapPoint(MotionEvent event) {
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        return point;
    }

    public void save() {
        try {
            File file = new File(outputPath);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            Intent intent = new Intent();
            intent.putExtra("cropPath", file.getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        } catch (IOException e) {
            Toast.makeText(this, R.string.editor_cannot_save, Toast.LENGTH_SHORT).show();
        }
    }
}
