/*
 * Shows the image named by the "path" extra under a ClipView overlay, and lets the user send it on
 * for cropping, cancel, or save the framed square. A pre-draw listener waits for the ClipView to
 * have a nonzero size before scaling the image, so initImg depends on that measurement. Saving
 * screenshots the whole window, cuts the square out, stores it as a PNG and adds both the new path
 * and the source path to Bimp's lists. The shared bitmap field is recycled in onDestroy.
 */
package com.fenmedex.org.draw_pic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.FileUtils;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.bitmap.BitmapScale;
import com.example.testpic.Bimp;

public class ClipPictureActivity extends BaseActivity implements
		View.OnClickListener {

	ImageButton caiqie;

	ImageButton circle;

	ImageButton ok;
	ImageButton cancle;
	ClipView clipview;
	Bitmap bitmap;
	Matrix onlyMatrix = new Matrix(); // 初始状态矩阵
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	ImageView srcPic;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE; // 初始化状态
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	int anglel = 0;
	int imgWidth = 0;
	int imgHeight = 0;
	String path;

	int clipWidth = 0;
	boolean hasMeasured = false;
	int clipHeight = 0;
	private static final String TAG = "11";
	int statusBarHeight = 0;
	int titleBarHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adapt);

		clipview = (ClipView) findViewById(R.id.clipview);
		ViewTreeObserver vto = clipview.getViewTreeObserver();

		// The listener stays registered and runs before every frame; hasMeasured makes initImg run
		// only once, on the first pass where both measured sides are nonzero.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					clipHeight = clipview.getMeasuredHeight();
					clipWidth = clipview.getMeasuredWidth();
					if (clipHeight != 0 && clipWidth != 0) {
						hasMeasured = true;
						initImg();
					}
				}
				return true;
			}
		});

		path = getIntent().getStringExtra("path");
		try {
			bitmap = FileUtils.getBitmapByPath(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		srcPic = (ImageView) findViewById(R.id.src_pic);
		// With no bitmap, the screen shows a toast, waits two seconds and finishes, but the rest
		// of onCreate still runs and sets up the buttons.
		if (bitmap != null) {
			imgWidth = bitmap.getWidth();
			imgHeight = bitmap.getHeight();
		} else {
			showToast("图片不可用");
			try {
				Thread.sleep(2000);
				finish();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		onlyMatrix = srcPic.getImageMatrix(); // 获取初始的矩阵
		caiqie = (ImageButton) findViewById(R.id.caiqie);
		caiqie.setOnClickListener(this);
		cancle = (ImageButton) findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
		ok = (ImageButton) findViewById(R.id.ok);
		ok.setOnClickListener(this);
	}

	private void initImg() {
		// Limits the image to a square whose side is half the clip view's height, which is the
		// same side length getBitmap later cuts out.
		bitmap = BitmapScale.getBitmapByScreen(bitmap, clipHeight / 2,
				clipHeight / 2, false);
		srcPic.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.caiqie:
			// Passes the same source path to ImageFactoryActivity and closes this screen.
			Intent i = new Intent(ClipPictureActivity.this,
					ImageFactoryActivity.class);
			i.putExtra("path", path);
			startActivity(i);
			finish();
			break;
		case R.id.cancle:
			Bimp.refresh();
			// Clearing the field stops onDestroy from recycling this bitmap.
			bitmap= null;
			finish();
			break;
		case R.id.ok:
			showAlert("确定保存图片?", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 先刷新集合
					Bimp.refresh();
					// isStart is set before saving and set back to false if the save fails.
					ContentUtil.getInstance().isStart = true;
					bitmap = getBitmap();
					String name = System.currentTimeMillis() + "";
					String path = FileUtils.saveBitmap(bitmap,
							FileUtils.SDPATH, name, ".png");
					// A result that StringUtil.checkStrNull accepts counts as a successful save.
					if (StringUtil.checkStrNull(path)) {

						Bimp.drr.add(path);
						// The local path hides the field, so ClipPictureActivity.this.path is the
						// original image path, stored next to the new PNG path.
						Bimp.drr_yt.add(ClipPictureActivity.this.path);
						finish();
					} else {
						ContentUtil.getInstance().isStart = false;
						showToast("图片保存失败,请重试");
					}
					dlg.cancel();
				}
			});

			break;
		}
	}

	// 区域截图
	private Bitmap getBitmap() {
		// The bar heights must be refreshed first, because the crop's top edge adds them to the
		// clip view offset.
		getBarHeight();
		Bitmap temp = takeScreenShot();
		int h = clipview.getWidth(); // 获得截取区域的宽高
		int w = clipview.getHeight();
		// h holds the clip view's width and w holds its height; the crop is a w/2 square, centred
		// horizontally. For a 1080x1600 clip view the side is 800, x = (1080-800)/2 = 140, and y =
		// 400 plus both bar heights.
		Bitmap finalBitmap = Bitmap.createBitmap(temp, (h - w / 2) / 2, w / 4
				+ titleBarHeight + statusBarHeight, w / 2, w / 2); // 把原始图像按预览区域截取
		return finalBitmap;
	}

	// 获取状态栏和标题栏高度
	private void getBarHeight() {
			Rect frame = new Rect();
			getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;
			int contenttop = getWindow()
					.findViewById(Window.ID_ANDROID_CONTENT).getTop();
			// The title bar height is the content view's top minus the status bar height read from
			// the visible frame.
			titleBarHeight = contenttop - statusBarHeight;
			Log.v(TAG, "statusBarHeight = " + statusBarHeight
					+ ", titleBarHeight = " + titleBarHeight);
	}

	// 系统截屏
	private Bitmap takeScreenShot() {
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true); // 允许当前窗口保存缓存信息，这样getDrawingCache()方法才会返回一个Bitmap
		view.buildDrawingCache(); // 这个方法主要用于把该窗口的View对象转换到Bitmap对象
		return view.getDrawingCache();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false; // 则不执行按键的动作
		}
		return super.onKeyDown(keyCode, event);// 继续执行父类的其他点击事件
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles whichever bitmap the field last held: the scaled image, or the cropped
		// screenshot after a save.
		if(bitmap!= null){
			bitmap.recycle();
		}
	}
}
