package com.fenmedex.org.base.circle.view.imageview;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view that keeps the proportions of the image size it is given: its height follows
 * from its measured width.
 */
public class CcScaleImageView extends ImageView {
    private int imageWidth;
    private int imageHeight;

    public CcScaleImageView(Context context) {
        super(context);
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        requestLayout();
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (imageWidth > 0 && imageHeight > 0) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = imageWidth;
            }
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
