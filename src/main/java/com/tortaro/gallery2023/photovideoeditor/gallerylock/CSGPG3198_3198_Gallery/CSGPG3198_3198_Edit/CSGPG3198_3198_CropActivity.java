/*
 * The decoded bitmap is kept as source, and each touch drag becomes a Rect in bitmap coordinates.
 * Every move redraws a copy of source with a white frame, and source itself is never marked. Save
 * crops source to the last Rect, or writes the whole image when no non-empty region was drawn.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

/** Crop: dragging over the image frames a region; save keeps that region only. */
public class CSGPG3198_3198_CropActivity extends CSGPG3198_3198_BaseEditorActivity {

    public Bitmap source;
    /**
     * In bitmap pixels; null until the first move after a press.
     */
    public Rect region;
    private float startX, startY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_edit_crop);
        if (!initEditor(R.string.editor_crop)) {
            return;
        }
        source = bitmap;
        imageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                float[] point = toBitmapPoint(event);
                // Clamped to 0..width and 0..height, so a drag past the edge stops at the border
                // and the crop stays inside the bitmap; x at -30 on an 800-wide image becomes 0.
                float x = Math.max(0, Math.min(source.getWidth(), point[0]));
                float y = Math.max(0, Math.min(source.getHeight(), point[1]));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = x;
                    startY = y;
                } else {
                    // min and max order the corners, so any drag direction gives the same Rect:
                    // from (100,200) to (40,50) gives left 40, top 50, right 100, bottom 200.
                    region = new Rect(Math.round(Math.min(startX, x)), Math.round(Math.min(startY, y)),
                            Math.round(Math.max(startX, x)), Math.round(Math.max(startY, y)));
                    showFrame();
                }
                return true;
            }
        });
    }

    private void showFrame() {
        // Drawing on a copy keeps the frame out of the saved image.
        Bitmap preview = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint frame = new Paint();
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        // One percent of the width, at least 2 px: a 1000 px wide image gets a 10 px stroke.
        frame.setStrokeWidth(Math.max(2, source.getWidth() / 100f));
        new Canvas(preview).drawRect(region, frame);
        imageView.setImageBitmap(preview);
    }

    @Override
    public void save() {
        if (region != null && !region.isEmpty()) {
            // The working bitmap is replaced before super.save writes it out.
            bitmap = Bitmap.createBitmap(source, region.left, region.top, region.width(), region.height());
        }
        super.save();
    }
}
