package com.welvavan.widget.richtext;

import android.content.Context;
import android.util.AttributeSet;

import com.welvavan.framework.base.image.PaintView;
import com.welvavan.module.picture.PictureUnit;

/**
 * A picture of the rich text editor and viewer, with the picture unit it shows.
 */
public class RichImageView extends PaintView {

    private PictureUnit pictureUnit;

    public RichImageView(Context context) {
        super(context);
    }

    public RichImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureUnit getPictureUnit() {
        return pictureUnit;
    }

    public void setPictureUnit(PictureUnit pictureUnit) {
        this.pictureUnit = pictureUnit;
    }
}
