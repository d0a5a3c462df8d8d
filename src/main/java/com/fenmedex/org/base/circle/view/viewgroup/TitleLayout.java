package com.fenmedex.org.base.circle.view.viewgroup;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.flyco.tablayout.SegmentTabLayout;

/**
 * A screen's title bar (layout default_title2): a back image on the left, a title or a row of
 * tabs in the centre, a text button and an image on the right. Parts stay hidden until set up.
 */
public class TitleLayout extends RelativeLayout {
    public ImageView title_left_imageView;
    private TextView title_center_textView;
    public SegmentTabLayout title_center_tab;
    private Button title_right_button1;
    private ImageView title_right_imageView1;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title_left_imageView = (ImageView) findViewById(R.id.title_left_imageView);
        title_center_textView = (TextView) findViewById(R.id.title_center_textView);
        title_center_tab = (SegmentTabLayout) findViewById(R.id.title_center_tab);
        title_right_button1 = (Button) findViewById(R.id.title_right_button1);
        title_right_imageView1 = (ImageView) findViewById(R.id.title_right_imageView1);
    }

    /** A back image that closes the screen, and title in the centre. */
    public TitleLayout setDefault(String title) {
        return initLeftImageView(0, null).initCenterTextView(title, 0, null);
    }

    /** Only the back image that closes the screen. */
    public TitleLayout setDefault() {
        return initLeftImageView(0, null);
    }

    /** The bar's background drawable; 0 makes the bar transparent. */
    public TitleLayout setBackground(int resId) {
        setBackgroundResource(resId);
        return this;
    }

    /** resId 0 is the back image; a null listener closes the screen. */
    public TitleLayout initLeftImageView(int resId, OnClickListener listener) {
        title_left_imageView.setImageResource(resId != 0 ? resId : R.drawable.circle_title_back);
        title_left_imageView.setOnClickListener(listener != null ? listener : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        title_left_imageView.setVisibility(VISIBLE);
        return this;
    }

    /** textColor 0 keeps the default colour; listener may be null. */
    public TitleLayout initCenterTextView(String text, int textColor, OnClickListener listener) {
        title_center_textView.setText(text);
        if (textColor != 0) {
            title_center_textView.setTextColor(textColor);
        }
        title_center_textView.setOnClickListener(listener);
        title_center_textView.setVisibility(VISIBLE);
        title_center_tab.setVisibility(GONE);
        return this;
    }

    /** Shows the tab row (filled with setTabData) in place of the centre title. */
    public TitleLayout initCenterTabLayout() {
        title_center_tab.setVisibility(VISIBLE);
        title_center_textView.setVisibility(GONE);
        return this;
    }

    /** A text button on the right; textColor 0 keeps the default colour. */
    public TitleLayout initRightButton1(String text, int textColor, OnClickListener listener) {
        title_right_button1.setText(text);
        if (textColor != 0) {
            title_right_button1.setTextColor(textColor);
        }
        title_right_button1.setOnClickListener(listener);
        title_right_button1.setVisibility(VISIBLE);
        return this;
    }

    /** An image on the right (id title_right_imageView1) that calls listener when tapped. */
    public TitleLayout initRightImageView1(int resId, OnClickListener listener) {
        title_right_imageView1.setImageResource(resId);
        title_right_imageView1.setOnClickListener(listener);
        title_right_imageView1.setVisibility(VISIBLE);
        return this;
    }
}
