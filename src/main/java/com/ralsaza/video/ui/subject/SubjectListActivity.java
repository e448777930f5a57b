/*
 * Lists all subjects in a vertical list and opens SubjectActivity for the tapped one, passing its
 * trimmed name as the title along with its id. The screen title comes from the intent, and an
 * empty one closes the screen. getSubjectListOk replaces the list contents in place rather than
 * swapping in a new list.
 */
package com.ralsaza.video.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.RecycleItemClick;
import com.ralsaza.video.adapter.SubjectAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.NewVideoBean;
import com.ralsaza.video.model.SubjectDetailBean;
import com.ralsaza.video.model.SubjectListBean;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SubjectListActivity extends BaseActivity implements SubjectView, RecycleItemClick {
    private static final String SUBJECT_TITLE = "subject_title";
    private String mSubjectTitle;
    private SubjectPre mPresenter;
    private RecyclerView mRvCommon;
    private SubjectAdapter mAdapter;
    private List<SubjectListBean> mCurrentDataList = new ArrayList<>();

    public static Intent createIntent(Context mContext, String title) {
        Intent intent = new Intent(mContext, SubjectListActivity.class);
        intent.putExtra(SUBJECT_TITLE, title);
        return intent;
    }

    @Override
    protected void initData() {
        mPresenter = new SubjectPre(this);
        mSubjectTitle = getIntent().getStringExtra(SUBJECT_TITLE);
        if (TextUtils.isEmpty(mSubjectTitle)) {
            finish();
            return;
        }
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName(mSubjectTitle);
        // The back button action goes through the base class's onClick helper, which takes an
        // Action1 that here just finishes.
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        // Requested before the adapter exists; the response is observed on the main thread, so if
        // initData runs there, the callback cannot run before mAdapter is assigned below.
        mPresenter.getSubjectList();
        mRvCommon = (RecyclerView) findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SubjectAdapter(this, mCurrentDataList, this);
        mRvCommon.setAdapter(mAdapter);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_subject_list;
    }

    @Override
    public void getSubjectListOk(List<SubjectListBean> bean) {
        // A null list is treated as empty, which clears what is shown.
        if (bean == null) {
            bean = new ArrayList<>();
        }
        // The list is changed in place rather than replaced, since mCurrentDataList is the object
        // handed to the adapter.
        mCurrentDataList.clear();
        mCurrentDataList.addAll(bean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSubjectDetailOk(SubjectDetailBean bean) {

    }

    @Override
    public void getNewVideoList(List<NewVideoBean> bean) {

    }

    @Override
    public void onItemClick(View view, int position) {
        SubjectListBean subjectListBean = mCurrentDataList.get(position);
        startActivity(SubjectActivity.createIntent(mContext, StringUtil.trimString(
                subjectListBean.getName()), subjectListBean.getId()));
    }
}
