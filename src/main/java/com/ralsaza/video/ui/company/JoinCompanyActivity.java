/*
 * Screen for searching teams by keyword and listing the matches, with a way across to team
 * creation. A search click trims the input, rejects empty text, and calls JoinCompanyPre, which
 * calls back getCompanyList on the main thread. The results replace mDataList in place. That is
 * the same list CompanyListAdapter holds, and WrapperAdapter wraps it and shows an empty-state
 * view.
 */
package com.ralsaza.video.ui.company;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.widget.AutoLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 加入团队
 */

public class JoinCompanyActivity extends BaseActivity implements JoinCompanyView {

    private AutoLoadRecyclerView mRcvCompanyList;
    private CompanyListAdapter mAdapter;
    /**
     * Created once and shared with CompanyListAdapter. It is only refilled in place and never
     * reassigned, so the adapter keeps seeing the current results.
     */
    private List<CompanyListBean> mDataList = new ArrayList<>();
    private WrapperAdapter mWrapperAdapter;
    private JoinCompanyPre mPresenter;
    private EditText mEtSearchCompany;

    @Override
    protected void initData() {
        setTvGlobalTitleName("加入团队");
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalRight("创建团队");
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        onShortClick(mTvTitleRight, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Leaving for creation also closes this screen, so going back from there skips the
                // search.
                startActivity(new Intent(mContext, CreateCompanyActivity.class));
                finish();
            }
        });

        mPresenter = new JoinCompanyPre(this);

        mRcvCompanyList = findViewById(R.id.rcv_company_list);
        mRcvCompanyList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CompanyListAdapter(this, mDataList);
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        // The empty-state view is scaled the same way as list rows and given to the wrapper, which
        // is what the RecyclerView shows.
        View emptyView = View.inflate(mContext, R.layout.empty_company_list, null);
        RelayoutViewTool.relayoutViewWithScale(emptyView, MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(emptyView);
        mRcvCompanyList.setAdapter(mWrapperAdapter);

        mEtSearchCompany = findViewById(R.id.et_input_keyword);
        findViewById(R.id.tv_serach_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty, so "  " is refused with a toast and no
                // request is sent.
                if (TextUtils.isEmpty(mEtSearchCompany.getText().toString().trim())) {
                    toastShort("搜索内容不能为空！");
                    return;
                }

                mPresenter.getCompanyList(mEtSearchCompany.getText().toString().trim());
            }
        });
    }

    @Override
    public void getCompanyList(List<CompanyListBean> data) {
        // An empty result only adds a toast. The list is still cleared below, so results from an
        // earlier search disappear.
        if (data == null || data.isEmpty()) {
            toastShort("没搜索到匹配的企业信息");
        }

        mDataList.clear();
        mDataList.addAll(data);
        // The wrapper, not the inner adapter, is notified because the wrapper is attached to the
        // RecyclerView.
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_join_company;
    }
}
