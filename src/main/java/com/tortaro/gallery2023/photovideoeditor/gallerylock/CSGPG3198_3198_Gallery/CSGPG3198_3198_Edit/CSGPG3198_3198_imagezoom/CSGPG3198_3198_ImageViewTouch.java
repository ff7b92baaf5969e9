package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit.CSGPG3198_3198_imagezoom;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/** The beauty screen's pan and zoom image view: the served ImageViewTouch under the app's name. */
public class CSGPG3198_3198_ImageViewTouch extends ImageViewTouch {

    public CSGPG3198_3198_ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSGPG3198_3198_ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
