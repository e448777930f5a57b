/*
 * Feeds exam category pages to a view pager, with one fragment per title bean. Each page's tab
 * title is the bean's trimmed title name. Fragments are kept in a public array so callers can
 * reach a page's instance directly.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.PageTypeBean;
import com.ralsaza.video.ui.manager.exam.ExamineTypeFragment;

import java.util.List;

public class ExamineTypeAdapter extends FragmentPagerAdapter {
	private List<PageTypeBean> mTitlelist;
 /**
  * A slot stays null until its page is created through getItem or restored through
  * instantiateItem.
  */
 public	ExamineTypeFragment[] fragments;
	public ExamineTypeAdapter(FragmentManager fm, Context context,List<PageTypeBean> TitleList) {
		super(fm);
		this.mTitlelist = TitleList;
		// The array is sized once from the title list, so that list must not grow afterwards.
		fragments = new ExamineTypeFragment[this.mTitlelist.size()];
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments[position] == null) {
			PageTypeBean pageTypeBean = mTitlelist.get(position);
			fragments[position] = new ExamineTypeFragment(pageTypeBean);
	     }
		return fragments[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// After a recreation the pager reuses the restored fragment without calling getItem.
		fragments[position] = (ExamineTypeFragment) super.instantiateItem(container, position);
		// The returned fragment is the one now cached, whether it was newly created or restored.
		return fragments[position];
	}

	@Override
	public int getCount() {
		return mTitlelist.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return StringUtil.trimString(mTitlelist.get(position).getTitleName());
	}


}
