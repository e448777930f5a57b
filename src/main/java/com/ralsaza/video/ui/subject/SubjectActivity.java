/*
 * Shows one subject: a header with its cover image, title and description above a two-column grid
 * of its videos, and opens the player for a tapped video. initData reads the title and subject id
 * from the intent and asks SubjectPre for the detail. The header, the adapter and videoInfo are
 * built only when getSubjectDetailOk runs, so the grid has no adapter until then.
 */
package com.ralsaza.video.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.RecycleItemClick;
import com.ralsaza.video.adapter.SubjectDetailAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.model.NewVideoBean;
import com.ralsaza.video.model.SubjectDetailBean;
import com.ralsaza.video.model.SubjectListBean;
import com.ralsaza.video.ui.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends BaseActivity implements View.OnClickListener, SubjectView, RecycleItemClick {
    private static String TITLE = "title";
    private static String SUBJECT_ID = "subject_id";
    private String mTitle;
    private String mSubjectId;
    private SubjectPre mPresenter;
    private RecyclerView mRvCommon;
    private SubjectDetailAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;
    private SimpleDraweeView mSdSubjectConve;
    private TextView mTvSubjectTitle;
    private TextView mTvSubjectDesc;
    /**
     * Set in getSubjectDetailOk and read by onItemClick to find the tapped video's id.
     */
    private List<SubjectDetailBean.VideoInfoBean> videoInfo;

    public static Intent createIntent(Context mContext, String title, String subjectId) {
        Intent intent = new Intent(mContext, SubjectActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(SUBJECT_ID, subjectId);
        return intent;
    }

    @Override
    protected void initData() {
        mPresenter = new SubjectPre(this);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(TITLE);
        mSubjectId = intent.getStringExtra(SUBJECT_ID);
        // Finishes only when both extras are empty; a title with no id still goes on to request
        // the detail.
        if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mSubjectId)) {
            finish();
            return;
        }
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName(mTitle);
        mBtTitleLeft.setOnClickListener(this);
        mRvCommon = (RecyclerView) findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new GridLayoutManager(this, 2));
        mPresenter.getSubjectDetail(mSubjectId);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_subject;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        }
    }

    @Override
    public void getSubjectListOk(List<SubjectListBean> bean) {

    }

    @Override
    public void getSubjectDetailOk(SubjectDetailBean bean) {
        // Inflated with no parent, then scaled by the app's screen width scale before its views
        // are looked up.
        View headerView = View.inflate(mContext, R.layout.view_subject_header, null);
        RelayoutViewTool.relayoutViewWithScale(headerView, MyApplication.mScreenWidthScale);
        mSdSubjectConve = (SimpleDraweeView) headerView.findViewById(R.id.sd_subject_conve);
        mTvSubjectTitle = (TextView) headerView.findViewById(R.id.tv_suject_title);
        mTvSubjectDesc = (TextView) headerView.findViewById(R.id.tv_subject_desc);
        SubjectDetailBean.ThemeInfoBean themeInfoBean = bean.getThemeInfo();
        // Without theme info the header keeps its layout defaults but is still added.
        if (themeInfoBean != null) {
            // Concatenating with an empty string turns a null thumb into the text null instead of
            // passing null to Uri.parse.
            mSdSubjectConve.setImageURI(Uri.parse("" + themeInfoBean.getThumb()));
            mTvSubjectTitle.setText(StringUtil.trimString(themeInfoBean.getName()));
            mTvSubjectDesc.setText(StringUtil.trimString(themeInfoBean.getDesc()));
        }
        videoInfo = bean.getVideoInfo();
        // A null video list becomes an empty one, so the adapter and onItemClick work on a list
        // object.
        if (videoInfo == null) {
            videoInfo = new ArrayList<>();
        }
        mAdapter = new SubjectDetailAdapter(this, videoInfo, this);
        // The detail adapter is wrapped so the header view can sit above the video items.
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        mWrapperAdapter.addHeader(headerView);
        mRvCommon.setAdapter(mWrapperAdapter);
    }

    @Override
    public void getNewVideoList(List<NewVideoBean> bean) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Looks the video up in videoInfo by the position the adapter reports and opens the player
        // in VIDEO_BY_ID mode.
        startActivity(PlayerActivity.createIntent(mContext, videoInfo.get(position).getId()
        , PlayerActivity.VIDEO_BY_ID));
    }
}
