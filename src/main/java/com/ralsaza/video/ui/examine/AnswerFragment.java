/*
 * Shows the exam questions one per page in a ViewPager and keeps the "第n/total题" counter in step
 * with the selected page. It also runs a once-per-second countdown that starts from the duration
 * supplied by the hosting ExamineActivity. A Timer thread posts a message each second to a
 * Handler, and the Handler decrements minute and second, redraws the clock and, at 00:00, asks the
 * activity to end the exam. The activity drives the fragment back through setCurrent, nextPosition
 * and publishResult. The question list arrives through newInstance in a static field before the
 * fragment is constructed.
 */
package com.ralsaza.video.ui.examine;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ExamineItemApdater;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.model.QuestionBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 答题界面
 **/

public class AnswerFragment extends BaseFragment {
    private ExamineActivity mActivity;
    private int mCurrentPosition;
    /**
     * Static, so every instance reads whichever list was last passed to newInstance; initViews and
     * the page listener read it after creation.
     */
    private static List<QuestionBean> mDataList;
    private ViewPager mViewPager;
    private ExamineItemApdater mHomeAdapter;
    private TextView mQuestionCount, mExamineTime;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The defaults 5:00 are overwritten in initViews from the activity's exam time before the
     * countdown starts.
     */
    private int minute = 5;
    private int second = 0;

    public static AnswerFragment newInstance(List<QuestionBean> data) {
        mDataList = data;
        return new AnswerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answer;
    }

    @Override
    protected void initViews(View view) {
        mActivity = (ExamineActivity) getActivity();
        mQuestionCount = (TextView) view.findViewById(R.id.tv_question_count);
        mExamineTime = (TextView) view.findViewById(R.id.tv_examine_time);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_examine);
        // mCurrentPosition is still 0 here, so the counter first reads "第1/total题".
        mQuestionCount.setText("第" + (mCurrentPosition + 1) + "/" + mDataList.size() + "题");
        initViewPager();
        int time = mActivity.getExamineTime();
        // The exam time is split here as a count of seconds, e.g. 125 gives minute 2 and second 5;
        // when the activity has no exam info it returns 0, so the first tick lands on 00:00 and
        // ends the exam at once.
        minute = time / 60;
        second = time - minute * 60;
        startTime();
    }

    private void initViewPager() {
        mHomeAdapter = new ExamineItemApdater(getChildFragmentManager(), mContext, mDataList);
        // A limit equal to the question count keeps every question page alive, so their state is
        // not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(mDataList.size());
        mViewPager.setAdapter(mHomeAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The stored position is what nextPosition reads to mark the question and to
                // decide whether this was the last page.
                mCurrentPosition = position;
                mQuestionCount.setText("第" + (position + 1) + "/" + mDataList.size() + "题");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setCurrent(int position) {
        mViewPager.setCurrentItem(position);
    }

    public void nextPosition() {
        // Marks the shown question before moving on; on the last page it switches the activity to
        // the answer sheet (index 1) instead of paging forward.
        mDataList.get(mCurrentPosition).setSelected(true);
        if (mCurrentPosition == mDataList.size() - 1) {
            mActivity.showFragments(1);
        } else {
            mViewPager.setCurrentItem(mCurrentPosition + 1);
        }
    }

    /**
     * Stops the clock before hiding it, so no later tick can redraw it or end the exam a second
     * time, then lets the adapter switch its pages to result mode.
     */
    public void publishResult() {
        stopTime();
        mExamineTime.setVisibility(View.GONE);
        mHomeAdapter.showResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTime();
        // Drops any tick already queued so handleMessage does not run after the fragment is
        // destroyed.
        handlerTime.removeCallbacksAndMessages(null);
    }

    private void startTime() {
        // Existing Timer and task are reused, so repeated calls do not create a second clock.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    handlerTime.sendMessage(message);
                }
            };
        }

        if (timer != null && timerTask != null) {
            // Delay 0 makes the first tick immediate, so a 2:05 exam shows 02:04 straight away,
            // then one second less every 1000 ms.
            timer.schedule(timerTask, 0, 1000);
        }
    }
    /**
     * Runs on the looper of the thread that constructs the fragment, so the Timer thread never
     * touches the views directly.
     */
    Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Under two minutes left, the clock turns red; otherwise it stays grey.
            if (minute < 2) {
                mExamineTime.setTextColor(getResources().getColor(R.color.color_ff0826));
            } else {
                mExamineTime.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            }
            // With no whole minutes left, each tick either ends the exam at 0 seconds or counts
            // the seconds down, always showing minutes as "00".
            if (minute == 0) {
                if (second == 0) {
                    mExamineTime.setText("00:00");
                    mActivity.showExamineTimeDialog();
                    // Stopping here prevents further ticks, so showExamineTimeDialog is reached
                    // once per countdown.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }
                } else {
                    second = second - 1;
                    if (second >= 10) {
                        mExamineTime.setText("0" + minute + ":" + second);
                    } else {
                        mExamineTime.setText("0" + minute + ":0" + second);
                    }
                }
            } else {
                if (second == 0) {
                    // Borrowing a minute: 3:00 becomes 02:59; second is 59 here, so only the
                    // minute needs padding.
                    second = 59;
                    minute = minute - 1;
                    if (minute >= 10) {
                        mExamineTime.setText(minute + ":" + second);
                    } else {
                        mExamineTime.setText("0" + minute + ":" + second);
                    }
                } else {
                    // Both fields get a leading zero below 10, e.g. minute 4 and second 7 render
                    // as "04:07", minute 12 and second 7 as "12:07".
                    second = second - 1;
                    if (second >= 10) {
                        if (minute >= 10) {
                            mExamineTime.setText(minute + ":" + second);
                        } else {
                            mExamineTime.setText("0" + minute + ":" + second);
                        }
                    } else {
                        if (minute >= 10) {
                            mExamineTime.setText(minute + ":0" + second);
                        } else {
                            mExamineTime.setText("0" + minute + ":0" + second);
                        }
                    }
                }
            }

        }
    };


    /**
     * Calling this more than once is harmless because both fields are nulled; publishResult and
     * onDestroy both rely on that.
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
