package com.fenmedex.org.base.listener;

import android.view.View;

/**
 * A dialog button's action. showClickOut tells whether the dialog may also be closed by a touch
 * outside it; by default it may.
 */
public abstract class CcOnClickListener {

    public abstract void onclick(View v);

    public boolean showClickOut() {
        return true;
    }
}
