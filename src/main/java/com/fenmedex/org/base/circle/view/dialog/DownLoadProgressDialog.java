package com.fenmedex.org.base.circle.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress of a download; it stays until the download closes it.
 */
public class DownLoadProgressDialog extends ProgressDialog {

    public DownLoadProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
