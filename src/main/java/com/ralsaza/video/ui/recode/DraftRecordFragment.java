/*
 * Lists records saved locally by RecordDao as drafts. Each RecordDetailBean is converted into a
 * RecordListBean flagged as local. There is no paging or server call: load-more is switched off in
 * initViews, and the whole list is rebuilt from the DAO in updateData on every onResume. The
 * adapter's delete listener removes the reported row from mCurrentData and refreshes the list.
 */
package com.ralsaza.video.ui.recode;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.RecordDao;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.supercalendar.RecordItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class DraftRecordFragment extends RecordBaseFragment {
    private AutoLoadRecyclerView mRvCommon;
    private RecordItemAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;
    private List<RecordListBean> mCurrentData = new ArrayList<>();

    public static DraftRecordFragment newInstance() {
        return new DraftRecordFragment();
    }

    @Override
    protected void initViews(View v) {
        mRvCommon = (AutoLoadRecyclerView) v.findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new LinearLayoutManager(mContext));
        mRvCommon.hasMoreData(false);
        mAdapter = new RecordItemAdapter(mContext, mCurrentData, new RecordItemAdapter.DelectRecordListener() {
            @Override
            public void delectRecordSuccess(int position) {
                // position is used as an index into mCurrentData, the list the adapter shows. The
                // whole wrapper is then redrawn.
                mCurrentData.remove(position);
                mWrapperAdapter.notifyDataSetChanged();
                toastShort("该记录已被删除");
            }
        },true);
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        //设置空页面
        View emptyView = View.inflate(mContext, R.layout.empty_train, null);
        RelayoutViewTool.relayoutViewWithScale(emptyView, MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(emptyView);
        mRvCommon.setAdapter(mWrapperAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void updateData() {
        // Clearing first keeps repeated onResume calls from duplicating rows. The adapter is still
        // notified when the DAO returns null or nothing, so the empty view appears.
        mCurrentData.clear();
        List<RecordDetailBean> localRecord = RecordDao.getRecordList();
        if (localRecord  != null && localRecord .size() > 0){
            for (RecordDetailBean bean : localRecord ){
                RecordListBean listBean = new RecordListBean();
                // The numeric local id is turned into a string by concatenation with "".
                listBean.setId("" + bean.getId());
                listBean.setCommit_time(bean.getCommit_time());
                // A draft with empty content is shown with the fixed text "草稿".
                listBean.setEvent_content(TextUtils.isEmpty(bean.getEvent_content())?"草稿":bean.getEvent_content());
                listBean.setShow_status(bean.getShow_status());
                listBean.setLocal(true);
                mCurrentData.add(listBean);
            }
        }
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_draft_record;
    }
}
