/*
 * Supplies one exam question page per entry to a view pager. Each fragment is created on its first
 * request and cached in an array, so later requests return the same instance and it can later be
 * told to publish its result.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.ui.examine.ExamineItemFragment;

import java.util.List;

public class ExamineItemApdater extends FragmentPagerAdapter {
	private List<QuestionBean> mDataList;

	private ExamineItemFragment[] fragments;
	private Context mContext;
	
	public ExamineItemApdater(FragmentManager fm, Context context,List<QuestionBean> dataList) {
		super(fm);
		this.mDataList = dataList;

		// The array length is fixed here, so the list must not grow afterwards or getItem would
		// index past the end.
		fragments = new ExamineItemFragment[this.mDataList.size()];
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments[position] == null) {
			// Each page is built from the context and its own question bean.
			fragments[position] = new ExamineItemFragment(mContext,mDataList.get(position));
	     }
		return fragments[position];
	}
	/**
	 * Pages not yet created through getItem have null slots and are skipped.
	 */
	public void showResult(){
		for (int i = 0;i<mDataList.size();i++){
			if (fragments[i] != null) {
				fragments[i].publishResult();
			}
		}
	}
	@Override
	public int getCount() {
		return mDataList.size();
	}

}
