package com.fenmedex.org.show;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenmedex.org.base.circle.util.CcImageLoaderUtil;

/**
 * ImagePagerActivity 的一页:显示一张图片,网络地址或(showLocalPic 时)本地文件路径。
 */
public class ImageDetailFragment extends Fragment {

    public static ImageDetailFragment newInstance(String url, boolean showLocalPic) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("showLocalPic", showLocalPic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = getArguments().getString("url");
        if (getArguments().getBoolean("showLocalPic")) {
            url = "file://" + url;
        }
        CcImageLoaderUtil.getIns().display(url, imageView);
        return imageView;
    }
}
