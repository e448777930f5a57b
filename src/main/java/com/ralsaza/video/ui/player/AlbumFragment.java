/*
 * Player page that shows one album: a header with description, title, tag and cover, and a
 * two-column grid of its videos. updateDataInfo asks AlbumPre to fetch the album, and the
 * presenter calls getAlbumInfoOk on the main thread, which fills the header and replaces the grid
 * data. Tapping a video starts BrangeActivity with its id. The back button and onBackPressed both
 * return the player to its short-video page.
 */
package com.ralsaza.video.ui.player;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.AlbumAdapter;
import com.ralsaza.video.adapter.RecycleItemClick;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.AlbumInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements View.OnClickListener,
        FragmentLifecycle, AlbumView, RecycleItemClick {
    private ImageView mIvback;
    private TextView mTvAlbumDesc;
    private TextView mTvAlbumTitle;
    private TextView mTvAlbumTag;
    private SimpleDraweeView mSdAlbumImg;
    private RecyclerView mRcvCommont;
    private AlbumAdapter mAdapter;
    /**
     * Passed to AlbumAdapter and refilled in place, so the adapter keeps the same reference.
     */
    private List<AlbumInfoBean.VideoListBean> mCurrentData = new ArrayList<>();
    private AlbumPre mPresenter;
    private View view;

    @Override
    protected void initViews(View view) {
        // The presenter is created here, so updateDataInfo needs initViews to have run first.
        mPresenter = new AlbumPre(this);
        mIvback = (ImageView) view.findViewById(R.id.ib_ablum_back);
        mIvback.setOnClickListener(this);
        mTvAlbumDesc = (TextView) view.findViewById(R.id.tv_album_desc);
        mTvAlbumTitle = (TextView) view.findViewById(R.id.tv_album_title);
        mTvAlbumTag = (TextView) view.findViewById(R.id.tv_album_tag);
        mSdAlbumImg = (SimpleDraweeView) view.findViewById(R.id.sd_album_img);
        mRcvCommont = (RecyclerView) view.findViewById(R.id.rv_common_list);
        mRcvCommont.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new AlbumAdapter(mContext, mCurrentData, this);
        mRcvCommont.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_list;
    }


    @Override
    public void onBackPressed() {
        ((PlayerActivity) getActivity()).goToShortVideoFragment();
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void showTopView(int direction, String titile, TextView tvTips) {
    }

    @Override
    public void videoPlayComplete() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_ablum_back:
                ((PlayerActivity) getActivity()).goToShortVideoFragment();
                break;
        }
    }


    public void updateDataInfo(String AlbumId) {
        mPresenter.getAlbumInfo(AlbumId);
    }

    @Override
    public void getAlbumInfoOk(AlbumInfoBean bean) {
        AlbumInfoBean.CateInfoBean cateInfo = bean.getCateInfo();
        if (cateInfo != null) {
            mTvAlbumDesc.setText(StringUtil.trimString(cateInfo.getDiscription()));
            mTvAlbumTitle.setText(StringUtil.trimString(cateInfo.getCate_name()));
            // The tag is prefixed with "#", so the tag "travel" shows as "#travel".
            mTvAlbumTag.setText("#" + StringUtil.trimString(cateInfo.getTag()));
            // Concatenating with "" turns a null icon URL into the text "null" before parsing.
            mSdAlbumImg.setImageURI(Uri.parse("" + cateInfo.getIcon_url()));
        }
        List<AlbumInfoBean.VideoListBean> videoList = bean.getVideoList();
        // A null video list empties the grid, while a null cateInfo leaves the previous header
        // text in place.
        List<AlbumInfoBean.VideoListBean> temp = videoList == null ? new ArrayList<AlbumInfoBean.VideoListBean>() : videoList;
        mCurrentData.clear();
        mCurrentData.addAll(temp);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(mContext, BrangeActivity.class);
        // The position indexes mCurrentData, the same list the adapter displays.
        intent.putExtra(BrangeActivity.BRANGE_ID, mCurrentData.get(position).getId());
        startActivity(intent);
    }

}
