package com.fenmedex.org.base.circle.view.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.model.CcShareModel;

/**
 * A bottom menu that shares the page described by a CcShareModel through the apps on the device
 * that take text.
 */
public class PopShare extends PopBottomMenu {
    private CcShareModel shareModel;

    public PopShare(Context context) {
        super(context);
        setTitle(context.getString(R.string.circle_share_to), 0, 0);
        addBtn(context.getString(R.string.circle_share_link), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    public void setShareModel(CcShareModel shareModel) {
        this.shareModel = shareModel;
    }

    private void share() {
        if (shareModel == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareModel.getShareTitle());
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{shareModel.getShareTitle(),
                shareModel.getShareContent(), shareModel.getShareUrl()}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.circle_share_to));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
