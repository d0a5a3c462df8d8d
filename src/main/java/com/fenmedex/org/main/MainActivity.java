/*
 * Main tabbed screen with four fragments in a ViewPager. The bottom icons pick pages, except the
 * middle icon, which starts GoToMainArActivity. changeBottomByPosition keeps the icon highlights
 * and positionCode in step with the page, and positionCode survives recreation through the saved
 * bundle. getData asks for runtime permissions, then sets up file directories and starts
 * WKZipService. Exit needs two back presses within 3 seconds. onResume reports the device id for
 * logged-in users.
 */
package com.fenmedex.org.main;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.activity.CirCleApplication;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcAppUtil;
import com.fenmedex.org.base.circle.util.CcFileUtil;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.tedpermission.PermissionListener;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.circle.view.viewpager.MyViewPager;
import com.fenmedex.org.main.fragment.DiscountListFrament;
import com.fenmedex.org.main.fragment.EventListFrament;
import com.fenmedex.org.main.fragment.HomeFragment;
import com.fenmedex.org.main.fragment.PhotoFrament;
import com.evvivo.samples.activity.GoToMainArActivity;
import com.evvivo.samples.service.WKZipService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    BluetoothAdapter adapter;

    MessageDialog find;

    PermissionListener permissionlistener;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public ImageView bottom_img_1;
    public ImageView bottom_img_2;
    public ImageView bottom_img_3;
    public ImageView bottom_img_4;
    public ImageView bottom_img_5;

    public MyViewPager viewPager;
    /**
     * Index of the selected page, 0 to 3. changeBottomByPosition writes it, onSaveInstanceState
     * saves it, and hasBundle reads it back.
     */
    public int positionCode = 0;
    Handler handler = new Handler();
    /**
     * Debounce flag for the middle icon: cleared on a tap and set again by handler 5 seconds
     * later.
     */
    boolean canClick = true;


    @Override
    public void initView() {
        bottom_img_1 = (ImageView) findViewById(R.id.bottom_img_1);
        bottom_img_2 = (ImageView) findViewById(R.id.bottom_img_2);
        bottom_img_3 = (ImageView) findViewById(R.id.bottom_img_3);
        bottom_img_4 = (ImageView) findViewById(R.id.bottom_img_4);
        bottom_img_5 = (ImageView) findViewById(R.id.bottom_img_5);
        bottom_img_1.setOnClickListener(new MyOnClickListener(0));
        bottom_img_2.setOnClickListener(new MyOnClickListener(1));
        bottom_img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check comes first, so a tap while logged out does not use up the
                // debounce.
                if (commomUtil.checkIsLoginGoLogin()) {
                    if (canClick) {
                        canClick = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canClick = true;
                            }
                        }, 5000);
                        startActivity(new Intent(baseContext, GoToMainArActivity.class));
                    } else {
                        commomUtil.showToast("操作过于频繁,请稍后再试");
                    }
                }
            }
        });
        // The fourth and fifth icons map to pages 2 and 3 because the middle icon has no page.
        bottom_img_4.setOnClickListener(new MyOnClickListener(2));
        bottom_img_5.setOnClickListener(new MyOnClickListener(3));
        // Holds only the four paged icons, in page order, so index i matches pager position i and
        // indexes both image-id arrays.
        imageViews = new ImageView[]{bottom_img_1, bottom_img_2, bottom_img_4, bottom_img_5};
        initViewPager();
        // Must run after imageViews is assigned, since changeBottomByPosition loops over it.
        changeBottomByPosition(positionCode);
    }

    ImageView[] imageViews;


    @Override
    public void getData() {
        permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Runs only after every requested permission is granted, so the storage
                // directories and the service start with access in place.
                CcFileUtil.initFileDir(getApplicationContext());
                startService(new Intent(getApplicationContext(), WKZipService.class));
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // A denial repeats the same request, so the user is asked again.
                checkPermission();
            }
        };
        checkPermission();

    }

    protected void checkPermission() {
        checkPermission(
                permissionlistener,
                "如果您不授予相机、电话、文件读写,蓝牙以及定位权限,程序将无法正常为您服务\n\n请前往 [设置] > [权限] 打开相关的权限",
                android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH);
    }

    @Override
    protected boolean hasBundle(Bundle savedInstanceState) {
        // Restores the page chosen before recreation; initViewPager and changeBottomByPosition
        // read it later in initView.
        positionCode = savedInstanceState.getInt("positionCode", 0);

        return true;
    }

    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    HomeFragment fragment1;
    EventListFrament fragment2;
    DiscountListFrament fragment4;
    PhotoFrament fragment5;
    MyPagerAdapter pageAdapter;

    public void initViewPager() {
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        viewPager.setNoScroll(true);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragment1 = new HomeFragment(userId, commomUtil);
        fragment2 = new EventListFrament(userId, commomUtil);
        fragment4 = new DiscountListFrament(userId, commomUtil);
        fragment5 = new PhotoFrament(userId, commomUtil);

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment4);
        fragments.add(fragment5);

        pageAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        // A limit equal to the page count keeps all four fragments alive instead of rebuilding
        // them on each switch.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // setCurrentItem does not fire onPageSelected when the pager is already on that index,
        // which is why initView calls changeBottomByPosition afterwards.
        viewPager.setCurrentItem(positionCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the saved bundle holds the page for hasBundle.
        outState.putInt("positionCode", positionCode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Position 2, for example, shows imagechooseIds[2] on bottom_img_4 and the unselected images
     * on the other three icons.
     */
    public void changeBottomByPosition(int position) {
        positionCode = position;
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            if (position == i) {
                imageView.setImageResource(imagechooseIds[i]);

            } else {
                //非选中状态
                imageView.setImageResource(imagenochooseIds[i]);

            }
        }
    }

    int[] imagenochooseIds = {
            R.mipmap.main_home2, R.mipmap.main_event2, R.mipmap.main_hot2, R.mipmap.main_photo2
    };
    int[] imagechooseIds = {
            R.mipmap.main_home, R.mipmap.main_event, R.mipmap.main_hot, R.mipmap.main_photo
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // Runs on every page change, so the icons and positionCode follow the pager whatever
            // moved it.
            changeBottomByPosition(index);
        }
    }

    /**
     * Tab-icon listener bound to one page index; it switches pages only for a logged-in user.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        public void onClick(View v) {
            if (commomUtil.checkIsLoginGoLogin()) {
                viewPager.setCurrentItem(index);
            }
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragmentList == null || fragmentList.size() == 0) {
                return null;
            }
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    MessageDialog dialogExit = null;
    boolean isExit = false;

    @Override
    public void onBackPressed() {
        // A second press inside the window sends the app to the home screen through
        // CcAppUtil.goHome instead of finishing the activity.
        if (isExit) {
            CcAppUtil.goHome(getApplicationContext());
        } else {
            isExit = true;
            showToast("再点击一次将退出示例乐园");
            // Clears the flag after 3000 ms, so two presses more than 3 seconds apart each only
            // show the toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 3000);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to onBackPressed and consumed, so the default key handling never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    String deviceId = "";

    @Override
    protected void onResume() {
        super.onResume();
        if (commomUtil.checkIsLogin()) {
            // A stored deviceId is used first; the push service's id is used only when it is
            // empty.
            deviceId = commomUtil.getDefaultValue("deviceId");
            if (!CcStringUtil.checkNotEmpty(deviceId)) {
                deviceId = CirCleApplication.getIns().pushService.getDeviceId();
            }
            // Request body made of tag-wrapped fields holding userId and deviceId, with deviceType
            // fixed at 0.
            String params = "<opType>updateDev</opType><userId>" + userId + "</userId><deviceId>" + deviceId + "</deviceId><deviceType>0</deviceType>";
            baseInterface.getCcStringResult("", params, new CcHandler() {
                @Override
                public boolean isShowNoNet() {
                    // Hides the no-network notice for this background report.
                    return false;
                }

                @Override
                public void hasNoNet() {

                }

                @Override
                public void dealMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            // Only result 0 stores the id under "userDev"; other results are
                            // ignored.
                            commomUtil.setDefaultValue("userDev", deviceId);
                            break;
                    }
                }
            });
        }
    }
}
