/*
 * Shows the head_img layout and adds no behavior beyond BaseActivity; onDestroy only defers to the
 * superclass.
 */
package com.fenmedex.org.photo;

import android.os.Bundle;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;

public class ShareActivity extends BaseActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_img);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
