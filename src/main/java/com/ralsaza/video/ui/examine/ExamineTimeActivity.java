/*
 * Shows a waiting screen with a seconds countdown before an exam, then opens EntranceActivity for
 * the same exam. Callers build the launch intent with createIntent, and initData reads those
 * extras back. initData closes the screen at once if the exam id is empty; otherwise it fills the
 * title and description and starts a one-second RxJava interval delivered on the main thread. The
 * stored subscription is the shared state: onNext writes the remaining time, onCompleted hands off
 * to the entrance screen, and onDestroy unsubscribes so neither runs after the screen is gone.
 */
package com.ralsaza.video.ui.examine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.util.TimeUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExamineTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys written by createIntent and read by initData; both sides must use these same
     * constants or the values arrive as null or 0.
     */
    private static String EXAMINE_TITLE = "examine_title";
    private static String EXAMINE_HAVE_TIME = "examine_have_time";
    private static String EXAMINE_ID = "examine_id";
    private static String EXAMINE_TOTAL_SCORE = "examine_total_score";
    private static String EXAMINE_TOTAL_TIME = "examine_total_time";
    private TextView mTvHavaTime;
    private TextView mTvExmaineName;
    private TextView mTvExamineDesc;

    private String mExamineTitle;
    private int mHavaTime;
    private String mExamineId;
    private String mTotalScore;
    private String mTotalTime;
    private Subscription mCountdownSubscription;

    /**
     * Packs the exam's title, waiting seconds, id, total score and total time into extras.
     * havetime is the countdown length in whole seconds.
     */
    public static Intent createIntent(
            Context context, String examineTitle, int havetime, String examineId, String totalScore, String totalTime) {
        Intent intent = new Intent(context, ExamineTimeActivity.class);
        intent.putExtra(EXAMINE_TITLE, examineTitle);
        intent.putExtra(EXAMINE_HAVE_TIME, havetime);
        intent.putExtra(EXAMINE_ID, examineId);
        intent.putExtra(EXAMINE_TOTAL_SCORE, totalScore);
        intent.putExtra(EXAMINE_TOTAL_TIME, totalTime);
        return intent;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mExamineTitle = intent.getStringExtra(EXAMINE_TITLE);
        mHavaTime = intent.getIntExtra(EXAMINE_HAVE_TIME, 0);
        mExamineId = intent.getStringExtra(EXAMINE_ID);
        mTotalScore = intent.getStringExtra(EXAMINE_TOTAL_SCORE);
        mTotalTime = intent.getStringExtra(EXAMINE_TOTAL_TIME);
        // Without an id there is no exam to open later, so the screen closes before any view is
        // bound or a countdown starts.
        if (TextUtils.isEmpty(mExamineId)) {
            finish();
        } else {
            setTvGlobalTitleName(StringUtil.trimString(mExamineTitle));
            setBtGlobalLeft(R.drawable.icon_back_white);
            mBtTitleLeft.setOnClickListener(this);
            mTvHavaTime = (TextView) findViewById(R.id.tv_hava_time);
            mTvExmaineName = (TextView) findViewById(R.id.tv_exmaine_name);
            mTvExmaineName.setText("欢迎您，参加本次" + StringUtil.trimString(mExamineTitle));
            mTvExamineDesc = (TextView) findViewById(R.id.tv_examine_desc);
            // mTotalTime is passed through TimeUtils.transTime before it is shown as minutes,
            // while mTotalScore is only trimmed.
            mTvExamineDesc.setText("本次考试时限为" + TimeUtils.transTime(mTotalTime) + "分钟，答题类型为选择题，总分为" + StringUtil.trimString(mTotalScore) + "分，祝您取得良好成绩。");
            //开始创建倒计时
            mCountdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(mHavaTime + 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            // A countdown left with back opens nothing.
                            if (isFinishing()) {
                                return;
                            }
                            // take(mHavaTime + 1) completes at the tick mHavaTime seconds on, when
                            // the exam starts. With 0, or a missing extra, it completes right away
                            // and goes straight to the entrance screen.
                            startActivity(
                                    EntranceActivity.createIntent(mContext, mExamineTitle, mExamineId)
                            );
                            // Finishing after starting the entrance screen takes the countdown off
                            // the back stack, so going back from the entrance screen does not
                            // return here.
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long time) {
                            // interval emits 0, 1, 2, ... starting immediately, so the display
                            // counts mHavaTime down to 0. With 5 it shows 5, 4, 3, 2, 1, 0.
                            mTvHavaTime.setText(TimeUtils.formatTime(mHavaTime - Integer.parseInt(time + "")));
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // The title-bar back button only finishes the screen; the interval keeps running until
        // onDestroy unsubscribes it.
        if (view == mBtTitleLeft) {
            finish();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_examine_time;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the interval, so no later onNext writes to the text view and
        // onCompleted cannot start the entrance screen after destruction. The null check covers an
        // empty exam id, where initData finished early and never created a subscription.
        if (mCountdownSubscription != null) {
            mCountdownSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
