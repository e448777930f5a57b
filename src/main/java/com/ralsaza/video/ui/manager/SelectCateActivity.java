/*
 * Lets a manager pick video categories and sub-categories and hands the choice back through the
 * static Constant.saveCateList. If an earlier choice is saved there, initData shows a
 * field-by-field copy of it. Otherwise SelectCatePre loads the company's categories for the
 * logged-in user, and getSelectCateOk appends them. Confirming stores the displayed list in
 * Constant.saveCateList and finishes with result code 100; the back button finishes without
 * touching it.
 */
package com.ralsaza.video.ui.manager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.VideoCateAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.ProjectBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCateActivity extends BaseActivity implements SelectCateView, View.OnClickListener {
    private VideoCateAdapter mTagAdapter;
    private List<ProjectBean> mTagListData = new ArrayList<>();
    private RecyclerView mRcvVideoTag;
    private WrapperAdapter mTagWrapperAdapter;
    private SelectCatePre mPresenter;
    private TextView mTvComfirmCate;

    @Override
    protected void initData() {
        setTvGlobalTitleName("选择分类");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);
        mTvComfirmCate = ((TextView) findViewById(R.id.tv_comfirm_cate));
        mTvComfirmCate.setOnClickListener(this);
        mRcvVideoTag = ((RecyclerView) findViewById(R.id.rcv_video_tag));
        mRcvVideoTag.setLayoutManager(new LinearLayoutManager(this));
        mTagAdapter = new VideoCateAdapter(this, null, mTagListData);
        mTagWrapperAdapter = new WrapperAdapter(mTagAdapter);
        mRcvVideoTag.setAdapter(mTagWrapperAdapter);

        View empty = View.inflate(mContext, R.layout.empty_project, null);
        RelayoutViewTool.relayoutViewWithScale(empty, MyApplication.mScreenWidthScale);
        mTagWrapperAdapter.setEmpty(empty);
        mPresenter = new SelectCatePre(this);

        if (Constant.saveCateList.size() > 0) {
            //避免出现修改选择数据影响保存数据
            mTagListData.clear();
            for (ProjectBean bean : Constant.saveCateList) {
                ProjectBean temp = new ProjectBean();
                temp.setId(bean.getId());
                temp.setCate_name(bean.getCate_name());
                List<ProjectBean.ChildCateBean> items = new ArrayList<>();
                // selectAll starts true and turns false at the first unchecked child. For example,
                // children checked, checked, unchecked give false, while all checked gives true.
                boolean selectAll = true;
                if (bean.getChildCate() != null && bean.getChildCate().size() != 0) {
                    for (ProjectBean.ChildCateBean itemBean : bean.getChildCate()) {
                        ProjectBean.ChildCateBean item = new ProjectBean.ChildCateBean();
                        item.setId(itemBean.getId());
                        item.setCate_name(itemBean.getCate_name());
                        item.setIcon_url(itemBean.getIcon_url());
                        item.setTag_name(itemBean.getTag_name());
                        item.setIscheck(itemBean.isIscheck());
                        items.add(item);
                        if (!itemBean.isIscheck()) {
                            selectAll = false;
                        }
                    }
                } else {
                    // A category with no children keeps its own saved selectAll flag and gets an
                    // empty, non-null child list.
                    selectAll = bean.isSelectAll();
                    items = new ArrayList<>();
                }
                temp.setSelectAll(selectAll);
                temp.setChildCate(items);
                mTagListData.add(temp);
            }
            mTagWrapperAdapter.notifyDataSetChanged();
        } else {
            //获取分类
            mPresenter.getSelectCate(UserDao.getLoginInfo().getUser_id());
        }


    }

    @Override
    public void getSelectCateOk(List<ProjectBean> projectBeen) {
        // A null reply is treated as an empty list, leaving mTagListData unchanged.
        if (projectBeen == null)
            projectBeen = new ArrayList<>();
        // Appends rather than replaces; this path runs only when no saved list was copied in, so
        // mTagListData starts empty.
        mTagListData.addAll(projectBeen);
        mTagWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mTvComfirmCate) {
            // The live list is stored, not a copy, so the next visit rebuilds from these very
            // objects. setResult(100) is set only on confirm.
            Constant.saveCateList = mTagListData;
            setResult(100);
            finish();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_select_cate;
    }
}
