package com.fenmedex.org.base.circle.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmedex.org.R;

/**
 * A menu that rises from the bottom of the screen: an optional title, the menu's buttons and
 * "取消". A button closes the menu and then calls its listener.
 */
public class PopBottomMenu extends PopupWindow {
    protected final Context context;
    private final TextView title;
    /** Holds the menu's buttons, top to bottom. */
    protected final LinearLayout menuLayout;

    public PopBottomMenu(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setVisibility(View.GONE);
        root.addView(title);
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(menuLayout);
        root.addView(newButton(context.getString(R.string.circle_cancel), 0, null));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** textColor 0 and textSize 0 (sp) keep the defaults. */
    public PopBottomMenu setTitle(String text, int textColor, int textSize) {
        title.setText(text);
        if (textColor != 0) {
            title.setTextColor(textColor);
        }
        if (textSize != 0) {
            title.setTextSize(textSize);
        }
        title.setVisibility(View.VISIBLE);
        return this;
    }

    /** Puts a button on top of the menu; textColor 0 keeps the default. */
    public PopBottomMenu setFirstBtn(String name, int textColor, View.OnClickListener listener) {
        menuLayout.addView(newButton(name, textColor, listener), 0);
        return this;
    }

    /** Adds a button under the menu's other buttons. */
    protected Button addBtn(String name, int textColor, View.OnClickListener listener) {
        Button button = newButton(name, textColor, listener);
        menuLayout.addView(button);
        return button;
    }

    private Button newButton(String name, int textColor, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(name);
        if (textColor != 0) {
            button.setTextColor(textColor);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return button;
    }

    /** Shows the menu at the bottom of the window that parent is in. */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
