/*
 * Shows a list of questions as swipeable pages with a question counter, and shows the results
 * shortly after the pages are built. newInstance stores the list and start position in static
 * fields that initViews reads later, so it must run before the views are created, and each call
 * replaces the data that every instance sees. The hosting activity must be an
 * ExamineCheckActivity.
 */
package com.ralsaza.video.ui.manager.exam;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ExamineItemApdater;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.model.QuestionBean;

import java.util.List;

public class CheckFragment extends BaseFragment {
  private ExamineItemApdater mHomeAdapter;
  private static List<QuestionBean> mDataList;
  private static int firstShowPositon;
  private ViewPager mViewPager;
  private TextView mQuestionCount;
  private ExamineCheckActivity mActivity;

  public static CheckFragment newInstance(List<QuestionBean> dataList, int position) {
    mDataList = dataList;
    firstShowPositon = position;
    return new CheckFragment();
  }

  /**
   * Needs initViews to have run first, since mViewPager is only assigned there.
   */
  public void setCurrent(int position) {
    mViewPager.setCurrentItem(position);
  }

  public void publishResult() {
    mHomeAdapter.showResult();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_answer;
  }

  @Override
  protected void initViews(View view) {
    mActivity = (ExamineCheckActivity) getActivity();
    mQuestionCount = view.findViewById(R.id.tv_question_count);
    view.findViewById(R.id.tv_examine_time).setVisibility(View.GONE);
    mViewPager = view.findViewById(R.id.vp_examine);
    initViewPager();
  }

  private void initViewPager() {
    mHomeAdapter = new ExamineItemApdater(getChildFragmentManager(), mContext, mDataList);
    // A limit equal to the list size keeps every question page alive instead of rebuilding pages
    // as the user swipes.
    mViewPager.setOffscreenPageLimit(mDataList.size());
    mViewPager.setAdapter(mHomeAdapter);
    mViewPager.setCurrentItem(firstShowPositon);
    // The counter is one-based: start position 0 in a list of 10 shows 第1/10题.
    mQuestionCount.setText("第" + (firstShowPositon + 1) + "/" + mDataList.size() + "题");
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        mQuestionCount.setText("第" + (position + 1) + "/" + mDataList.size() + "题");
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // After a 500 ms delay, publishResult tells the adapter to show the results.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        publishResult();
      }
    }, 500);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
