/*
 * Each touch draws a straight segment from the previous touch point to the current one directly
 * onto the working bitmap, which the base class saves as it is.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

/** Paint: a finger drawn over the image leaves a red stroke on it. */
public class CSGPG3198_3198_PaintActivity extends CSGPG3198_3198_BaseEditorActivity {

    public Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Previous touch point in bitmap coordinates; a press only sets it, so a new stroke does not
     * join the last one.
     */
    private float lastX, lastY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_edit_paint);
        if (!initEditor(R.string.editor_paint)) {
            return;
        }
        brush.setColor(Color.RED);
        brush.setStrokeCap(Paint.Cap.ROUND);
        // About a sixtieth of the longer side, at least 4 px: a 1200 px side gives 20.
        brush.setStrokeWidth(Math.max(4, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 60f));
        imageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                float[] point = toBitmapPoint(event);
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    new Canvas(bitmap).drawLine(lastX, lastY, point[0], point[1], brush);
                    // The view is redrawn by hand because the bitmap it shows was changed in
                    // place.
                    imageView.invalidate();
                }
                lastX = point[0];
                lastY = point[1];
                return true;
            }
        });
    }
}
