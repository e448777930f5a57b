/*
 * Shows one record's details: it reads the record id from the launching Intent, asks
 * RecordDetailPre for the record, and fills the text views and a three-column image grid when
 * getRecordDetailOk arrives. The grid adapter is built over mCurrentImgList, so changing that list
 * and calling notifyDataSetChanged is how the images update. Launch it through createIntent so the
 * id extra uses the expected key.
 */
package com.ralsaza.video.ui.recode;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ShowRecordAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.ui.upload.pictureselector.FullyGridLayoutManager;
import com.ralsaza.video.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录详情
 */
public class RecordDetailActivity extends BaseActivity implements View.OnClickListener,RecordDetailView {
    private RecordDetailPre mPresenter;
    private String mRecordId;
    /**
     * Extra key shared by createIntent and initData.
     */
    private static String RECORD_ID ="record_id";
    private TextView mTvUserName,mTvUserDepart,mTvRecordTime,mTvRecordShowStatus,mTvRecordTimeDown,mTvRecordContent,mTvRecordProject,mTvRecordDetail;
    /**
     * Owned by this activity and shared with mAdapter; it is cleared and refilled in place, never
     * replaced.
     */
    private List<String> mCurrentImgList = new ArrayList<>();
    private ShowRecordAdapter mAdapter;
    private RecyclerView recyclerView;

    public static Intent createIntent(Context context,String recordId){
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra(RECORD_ID,recordId);
        return intent;
    }

    @Override
    protected void initData() {
        mRecordId = getIntent().getStringExtra(RECORD_ID);
        // Without an id there is nothing to load, so the screen closes before the presenter or
        // views are set up.
        if (TextUtils.isEmpty(mRecordId)){
            finish();
            return;
        }
        mPresenter = new RecordDetailPre(this);
        setTvGlobalTitleName("查看事件");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);

        mTvUserName = findViewById(R.id.tv_record_username);
        mTvUserDepart = findViewById(R.id.tv_record_user_department);
        mTvRecordTime = findViewById(R.id.tv_record_time);
        mTvRecordShowStatus = findViewById(R.id.tv_record_show_status);
        mTvRecordTimeDown = findViewById(R.id.tv_record_time_down);
        mTvRecordContent = findViewById(R.id.tv_record_content);
        mTvRecordProject = findViewById(R.id.tv_record_project);
        mTvRecordDetail = findViewById(R.id.tv_record_detail);
        recyclerView = findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter = new ShowRecordAdapter(mContext,mCurrentImgList);
        recyclerView.setAdapter(mAdapter);
        // The request is issued last, after the adapter is attached, so the callback finds every
        // view ready.
        mPresenter.getRecordInfo(mRecordId);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_record_detail;
    }

    @Override
    public void onClick(View view) {
        if (view == mBtTitleLeft){
            finish();
        }
    }

    @Override
    public void getRecordDetailOk(RecordDetailBean recordDetailBean) {
        if (recordDetailBean != null){
            mTvUserName.setText(StringUtil.trimString(recordDetailBean.getName()));
            mTvUserDepart.setText(StringUtil.trimString(recordDetailBean.getDepartment()));
            // Server timestamps are treated as seconds: appending three zeros turns, for example,
            // 1500000000 into the millisecond string 1500000000000 for DateUtils.stampToDate.
            mTvRecordTime.setText(StringUtil.trimString(DateUtils.stampToDate(recordDetailBean.getCreated_at()+"000")));
            mTvRecordTimeDown.setText(StringUtil.trimString(DateUtils.stampToDate(recordDetailBean.getCommit_time()+"000")));
            mTvRecordContent.setText(StringUtil.trimString(recordDetailBean.getEvent_content()));
            // A show_status of "0" displays as public; any other value, including null, displays
            // as not public.
            if ("0".equals(recordDetailBean.getShow_status())){
                mTvRecordShowStatus.setText("公开");
            }else {
                mTvRecordShowStatus.setText("不公开");
            }
            mTvRecordProject.setText(StringUtil.trimString(recordDetailBean.getEvent_project()));
            mTvRecordDetail.setText(StringUtil.trimString(recordDetailBean.getEvent_detail()));
            String url = recordDetailBean.getEvent_url();
            // event_url is a comma-separated list, so "a.jpg,b.jpg" becomes two grid items. When
            // it is null or empty, the previous list and grid are left as they were.
            if (!TextUtils.isEmpty(url)){
                String[] urlNoArr = url.split(",");
                mCurrentImgList.clear();
                for (int i = 0;i<urlNoArr.length;i++){
                    mCurrentImgList.add(urlNoArr[i]);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
