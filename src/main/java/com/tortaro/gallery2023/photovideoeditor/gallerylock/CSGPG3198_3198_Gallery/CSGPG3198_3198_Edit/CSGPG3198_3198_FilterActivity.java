/*
 * Four colour matrices are built once, and each is bound to a button. A tap renders source through
 * its matrix into a new bitmap, which becomes the bitmap the base class saves. Filters never
 * stack, since each starts from the unfiltered source.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

/** Filter: each button redraws the original through one colour matrix; save keeps the last pick. */
public class CSGPG3198_3198_FilterActivity extends CSGPG3198_3198_BaseEditorActivity {

    public Bitmap source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_edit_filter);
        if (!initEditor(R.string.editor_filter)) {
            return;
        }
        source = bitmap;
        // Saturation 0 maps each pixel to gray.
        ColorMatrix gray = new ColorMatrix();
        gray.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        // Sepia starts as gray, and postConcat applies the tint after that: red times 1, green
        // times 0.9, blue times 0.7.
        sepia.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.9f, 0.7f, 1f);
        sepia.postConcat(tint);
        // Each colour channel becomes 255 minus itself and alpha is kept, so red 200 turns to 55.
        ColorMatrix invert = new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
        // The identity matrix brings back the original.
        bindFilter(R.id.csgpg3198_3198_filter_none, new ColorMatrix());
        bindFilter(R.id.csgpg3198_3198_filter_gray, gray);
        bindFilter(R.id.csgpg3198_3198_filter_sepia, sepia);
        bindFilter(R.id.csgpg3198_3198_filter_invert, invert);
    }

    private void bindFilter(int id, final ColorMatrix matrix) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A fresh bitmap the size of source, so nothing from an earlier filter remains.
                Bitmap filtered = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                new Canvas(filtered).drawBitmap(source, 0, 0, paint);
                bitmap = filtered;
                imageView.setImageBitmap(filtered);
            }
        });
    }
}
