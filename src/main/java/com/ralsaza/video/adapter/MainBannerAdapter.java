/*
 * Shows each banner of a list as a full-size picture page in a ViewPager and opens the player on
 * that banner's video when the picture is tapped. updateData swaps the list, and getItemPosition
 * returning POSITION_NONE makes the pager rebuild every page from it; instantiateItem adds the
 * picture view to the container and returns the view itself, which is what isViewFromObject
 * compares and destroyItem removes.
 */
package com.ralsaza.video.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.MainDataBean;
import com.ralsaza.video.ui.player.PlayerActivity;

import java.util.List;

/**
 * The home banner: one picture per banner; a tap plays the video the banner names.
 */
public class MainBannerAdapter extends PagerAdapter {

    private final BaseActivity mActivity;
    private List<MainDataBean.BannerBean> mBanners;

    public MainBannerAdapter(BaseActivity activity, List<MainDataBean.BannerBean> banners) {
        mActivity = activity;
        mBanners = banners;
    }

    public void updateData(List<MainDataBean.BannerBean> banners) {
        mBanners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as no banners, so the pager shows nothing.
        return mBanners == null ? 0 : mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so new banners replace the old pictures.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Captured as final so the click plays the video of the banner this page was built for,
        // even after updateData swaps the list.
        final MainDataBean.BannerBean banner = mBanners.get(position);
        SimpleDraweeView view = new SimpleDraweeView(mActivity);
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // trimString turns a missing thumbnail into an empty string.
        view.setImageURI(StringUtil.trimString(banner.getThumb()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(PlayerActivity.createIntent(mActivity, banner.getId(), PlayerActivity.VIDEO_BY_ID));
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
