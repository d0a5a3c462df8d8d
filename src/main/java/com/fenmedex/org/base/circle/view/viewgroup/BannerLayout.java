package com.fenmedex.org.base.circle.view.viewgroup;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcImageLoaderUtil;
import com.fenmedex.org.base.circle.view.viewpager.util.CcViewpagerUtil;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.Banner;
import com.fenmedex.org.dao.BannerDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The turning banner of layout view_banner. Its banners come from the local cache at once and
 * then from the server, which also renews the cache.
 */
public class BannerLayout extends RelativeLayout {
    private CcViewpagerUtil viewpagerUtil;
    private final List<Banner> banners = new ArrayList<>();
    private OnBannerItemClick<Banner> onBannerItemClick;

    public interface OnBannerItemClick<T> {
        void onClick(T object);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the turning pages; called once after the layout is inflated. */
    public void init() {
        viewpagerUtil = new CcViewpagerUtil(getContext(),
                (ViewPager) findViewById(R.id.circle_banner_pager), CcImageLoaderUtil.getIns(), true);
        viewpagerUtil.setOnAdItemClickListener(new CcViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int flag) {
                if (onBannerItemClick != null) {
                    onBannerItemClick.onClick(banners.get(flag));
                }
            }
        });
    }

    public void setOnBannerItemClick(OnBannerItemClick<Banner> onBannerItemClick) {
        this.onBannerItemClick = onBannerItemClick;
    }

    /**
     * Shows the banners cached under searchType (dao may be null: no cache), then asks the server
     * with param; a list in the answer is shown and replaces that cache. picField names the
     * banner field that holds the image url.
     */
    public void setBannerDataByCache(String param, Banner model, final BannerDao dao,
                                     final String searchType, final String picField) {
        if (dao != null) {
            show(cached(dao, searchType), picField);
        }
        CommomUtil.getIns().baseInterface.getCcObjectList("", param, model, new CcHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void dealMessage(Message msg) {
                List<Banner> list = (List<Banner>) msg.obj;
                if (list == null) {
                    return;
                }
                if (dao != null) {
                    dao.deleteInTx(cached(dao, searchType));
                    for (Banner banner : list) {
                        banner.setBannerId(null);
                        banner.setBannerSearchType(searchType);
                    }
                    dao.insertInTx(list);
                }
                show(list, picField);
            }

            @Override
            public void hasNoNet() {
            }
        });
    }

    private static List<Banner> cached(BannerDao dao, String searchType) {
        return dao.queryBuilder()
                .where(BannerDao.Properties.BannerSearchType.eq(searchType)).list();
    }

    private void show(List<Banner> list, String picField) {
        banners.clear();
        banners.addAll(list);
        List<String> urls = new ArrayList<>();
        String getter = "get" + Character.toUpperCase(picField.charAt(0)) + picField.substring(1);
        for (Banner banner : list) {
            try {
                urls.add((String) Banner.class.getMethod(getter).invoke(banner));
            } catch (Exception e) {
                urls.add(null);
            }
        }
        viewpagerUtil.initVps(urls);
    }
}
