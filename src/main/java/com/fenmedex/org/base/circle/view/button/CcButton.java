package com.fenmedex.org.base.circle.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The toolkit's button, as the layouts name it.
 */
public class CcButton extends Button {

    public CcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
