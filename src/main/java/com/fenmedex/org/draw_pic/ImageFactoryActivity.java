package com.fenmedex.org.draw_pic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.testpic.Bimp;
import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.FileUtils;

/**
 * 裁切照片:把 extra path 的图片裁成居中的正方形并显示; 确定后裁好的图存进 FileUtils.SDPATH,
 * 作为要发布的照片放进 Bimp (原图路径一并记下), 取消则清空已选的照片
 */
public class ImageFactoryActivity extends BaseActivity {

	private String path;
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("path");
		Bitmap bitmap = path == null ? null : FileUtils.getBitmapByPath(path);
		if (bitmap == null) {
			showToast("图片不可用");
			Bimp.refresh();
			finish();
			return;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setImageBitmap(cropped);
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button ok = new Button(this);
		ok.setText("确 定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		Button cancel = new Button(this);
		cancel.setText("取 消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.refresh();
				finish();
			}
		});
		root.addView(ok);
		root.addView(cancel);
		setContentView(root);
	}

	void save() {
		String saved = FileUtils.saveBitmap(cropped, FileUtils.SDPATH,
				System.currentTimeMillis() + "", ".png");
		if (saved == null) {
			showToast("图片保存失败,请重试");
			return;
		}
		Bimp.refresh();
		Bimp.drr.add(saved);
		Bimp.drr_yt.add(path);
		ContentUtil.getInstance().isStart = true;
		finish();
	}
}
