/*
 * The chosen drawable is kept in stickerRes, and full versus faded alpha on the two choices shows
 * which one is picked. Each finger lift draws that drawable into the working bitmap, centred on
 * the lift point. Stickers pile up in the bitmap, and the base save writes them out.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

/** Sticker: pick one from the row, then tap the image to place it there, a quarter of the image wide. */
public class CSGPG3198_3198_StickerActivity extends CSGPG3198_3198_BaseEditorActivity {

    public View circleSticker, squareSticker;
    /**
     * Circle is the default, and pick applies it before any touch.
     */
    public int stickerRes = R.drawable.csgpg3198_3198_edit_sticker_circle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_edit_sticker);
        if (!initEditor(R.string.editor_sticker)) {
            return;
        }
        circleSticker = findViewById(R.id.csgpg3198_3198_sticker_circle);
        squareSticker = findViewById(R.id.csgpg3198_3198_sticker_square);
        circleSticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pick(R.drawable.csgpg3198_3198_edit_sticker_circle);
            }
        });
        squareSticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pick(R.drawable.csgpg3198_3198_edit_sticker_square);
            }
        });
        // Sets the starting alphas to match the default choice.
        pick(stickerRes);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Only the lift places a sticker, so a drag adds one sticker, at its end point.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float[] point = toBitmapPoint(event);
                    // Half the side of the square bounds is the shorter image side divided by 8,
                    // so the sticker spans a quarter of that side: 1200 x 800 gives half 100 and a
                    // 200 px sticker.
                    int half = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8;
                    Drawable sticker = ContextCompat.getDrawable(CSGPG3198_3198_StickerActivity.this, stickerRes);
                    // Bounds may reach past the bitmap edge near the border; the canvas clips what
                    // falls outside.
                    sticker.setBounds(Math.round(point[0]) - half, Math.round(point[1]) - half,
                            Math.round(point[0]) + half, Math.round(point[1]) + half);
                    sticker.draw(new Canvas(bitmap));
                    // The view is redrawn by hand because the bitmap it shows was changed in
                    // place.
                    imageView.invalidate();
                }
                return true;
            }
        });
    }

    // The picked sticker shows at full strength, the other faded.
    private void pick(int res) {
        stickerRes = res;
        circleSticker.setAlpha(res == R.drawable.csgpg3198_3198_edit_sticker_circle ? 1f : 0.4f);
        squareSticker.setAlpha(res == R.drawable.csgpg3198_3198_edit_sticker_square ? 1f : 0.4f);
    }
}
