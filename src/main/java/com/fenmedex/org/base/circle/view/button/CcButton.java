package com.fenmedex.org.base.circle.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that dims while pressed and while disabled, so its state shows on any background.
 */
public class CcButton extends Button {

    public CcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(!isEnabled() ? 0.4f : isPressed() ? 0.7f : 1f);
    }
}
