/*
 * Shows company search results in a RecyclerView, one row per CompanyListBean, with the company
 * name, a certified or uncertified badge and a join button. Each row is inflated from
 * item_company_list_view and rescaled by the app's screen width scale. It is then wrapped in a
 * holder that looks up its child views once. Tapping join serializes that row's bean to JSON with
 * Gson and opens JoinDetailActvitiy with it under the company_info extra.
 */
package com.ralsaza.video.ui.company;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

import java.util.List;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.CompanyListHolder> {

    private Context mContext;
    /**
     * The constructor keeps the caller's list by reference. Later changes to that list appear only
     * after the adapter is notified.
     */
    private List<CompanyListBean> mDataList;

    public CompanyListAdapter(Context mContext, List<CompanyListBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public CompanyListAdapter.CompanyListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View laySet = View.inflate(mContext, R.layout.item_company_list_view, null);
        RelayoutViewTool.relayoutViewWithScale(laySet, MyApplication.mScreenWidthScale);
        return new CompanyListHolder(laySet);
    }

    @Override
    public void onBindViewHolder(CompanyListAdapter.CompanyListHolder holder, int position) {
        final CompanyListBean companyListBean = mDataList.get(position);
        holder.mTvCompanyName.setText(companyListBean.getName());
        // Only a status string of exactly "1" counts as certified. Any other value, such as "0" or
        // an empty string, gets the grey uncertified badge and text.
        if (companyListBean.getStatus().equals("1")) {
            holder.mIvStatus.setBackgroundResource(R.drawable.auth_ok);
            holder.mLlRootStatus.setBackgroundResource(R.drawable.shape_radius_50e3c2);
            holder.mTvStatus.setText("已认证");
        } else {
            holder.mIvStatus.setBackgroundResource(R.drawable.not_auth);
            holder.mLlRootStatus.setBackgroundResource(R.drawable.shape_radius_9b9b9b);
            holder.mTvStatus.setText("未认证");
        }

        holder.mBtApplyJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JoinDetailActvitiy.class);
                // The bean captured here is the one bound at this position. When a holder is
                // recycled, onBindViewHolder replaces the listener, so each click sends the row
                // currently shown.
                intent.putExtra("company_info", new Gson().toJson(companyListBean));
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    class CompanyListHolder extends RecyclerView.ViewHolder {

        private final TextView mTvCompanyName;
        private final LinearLayout mLlRootStatus;
        private final TextView mTvStatus;
        private final ImageView mIvStatus;
        private final Button mBtApplyJoin;

        public CompanyListHolder(View itemView) {
            super(itemView);
            mTvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            mLlRootStatus = (LinearLayout) itemView.findViewById(R.id.ll_root_status);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mIvStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            mBtApplyJoin = (Button) itemView.findViewById(R.id.bt_apply_join);
        }
    }
}
