/*
 * Lists exams in a RecyclerView, with each row showing the exam name and a status badge chosen by
 * the exam's on-line code. Rows are inflated and scaled by the screen width factor. The holder's
 * disPlay method sets the title, picks the badge background and text, and installs a click
 * listener that passes the whole exam bean to the listener when one was given.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.ui.examine.ExamineListBean;
import com.ralsaza.video.util.TimeUtils;

import java.util.List;

public class ExamineListAdapter extends RecyclerView.Adapter<ExamineListAdapter.videoItemHolder>{
	private Context mContext;
	private OnSelectExamineListener mListener;
	private List<ExamineListBean> mDataList;
	public ExamineListAdapter (Context context,List<ExamineListBean> mDataList, OnSelectExamineListener  listener){
		 this.mContext = context;
		 this.mDataList = mDataList;
		 this.mListener = listener;
	}
	@Override
	public videoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView=View.inflate(mContext, R.layout.item_examine_status,null);
		RelayoutViewTool.relayoutViewWithScale(itemView,MyApplication.mScreenWidthScale);
		return new videoItemHolder(itemView);
	}
	@Override
	public void onBindViewHolder(videoItemHolder holder, int position) {
		holder.disPlay(mDataList.get(position),position);
	}
	@Override
	public int getItemCount() {
		return mDataList.size();
	}
	class videoItemHolder extends RecyclerView.ViewHolder{
		LinearLayout mLlStatusBg;
		TextView mTvExaminetitle;
		TextView mTvExamineStatus;
		public videoItemHolder(View itemView) {
			super(itemView);
			mLlStatusBg = itemView.findViewById(R.id.ll_status_bg);
			mTvExaminetitle =itemView.findViewById(R.id.tv_examine_title);
			mTvExamineStatus = itemView.findViewById(R.id.tv_examine_status);
		}
		public void disPlay(final ExamineListBean dataBean, int position){
			int Status = dataBean.getOn_line();
			mTvExaminetitle.setText(StringUtil.trimString(dataBean.getName()));
			// Code 1 uses the ongoing background with a fixed label. Code 2 uses the not-started
			// background and shows the begin time formatted by TimeUtils.getStrTime. Code 3 uses
			// the timeout background with another fixed label.
			if(Status ==1){
				mLlStatusBg.setBackgroundResource(R.drawable.examine_status_ing);
				mTvExamineStatus.setText("进行中");
			}else  if(Status ==2){
				mLlStatusBg.setBackgroundResource(R.drawable.examine_status_unstart);
				mTvExamineStatus.setText(TimeUtils.getStrTime(dataBean.getBegin_time()));
			}else if(Status ==3){
				mLlStatusBg.setBackgroundResource(R.drawable.examine_status_timeout);
				mTvExamineStatus.setText("已结束");
			}
			// Any other code leaves the background and status text as they were, so a recycled row
			// keeps what its previous entry set. The bean is captured as final, so a click reports
			// the entry this row was last bound to.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener, a tap does nothing instead of failing.
					if(null !=mListener)
						mListener.onSelectExamine(dataBean);
				}
			});
		}
	}
	public interface OnSelectExamineListener{
		void onSelectExamine(ExamineListBean bean);
	}
}
