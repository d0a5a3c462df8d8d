package com.fenmedex.org.photo;

import android.os.Bundle;
import android.widget.ImageView;

import com.example.testpic.Bimp;
import com.fenmedex.org.BaseActivity;

/**
 * 预览一张已选的照片 (extra ID: 在 Bimp.bmp 中的位置)
 */
public class PhotoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getIntent().getIntExtra("ID", 0);
		ImageView image = new ImageView(this);
		if (id < Bimp.bmp.size()) {
			image.setImageBitmap(Bimp.bmp.get(id));
		}
		setContentView(image);
	}
}
