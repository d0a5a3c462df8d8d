package com.fenmedex.org.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class LoadDialog extends Dialog {

	Context context;
	private String text;

	public LoadDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public LoadDialog(Context context, int theme, String text) {
        super(context, theme);
        this.context = context;
        this.text = text;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
	}
}
