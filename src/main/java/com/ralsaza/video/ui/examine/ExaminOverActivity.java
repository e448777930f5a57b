/*
 * Shows the result of a finished exam: the title in the bar and, when a score was passed, the
 * score and the total. All values travel as string extras built by createIntent. The back button
 * in the title bar closes the screen.
 */
package com.ralsaza.video.ui.examine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;

import rx.functions.Action1;

public class ExaminOverActivity extends BaseActivity {
    private static final String EXAMINE_TITLE = "examine_title";
    private static final String EXAMINE_SCORE = "examine_score";
    /**
     * Both writing and reading go through this constant, so its value only has to differ from the
     * other two keys.
     */
    private static final String EXAMINE_TOTAL_SCORE = "examine_total_scaore";
    private TextView mTvScore, mTvExamineInfo, mTvTotalScore;

    public static Intent createIntent(Context context, String title, String examinScore, String totalScore) {
        Intent intent = new Intent(context, ExaminOverActivity.class);
        intent.putExtra(EXAMINE_TITLE, title);
        intent.putExtra(EXAMINE_SCORE, examinScore);
        intent.putExtra(EXAMINE_TOTAL_SCORE, totalScore);
        return intent;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_examine_over;
    }

    @Override
    protected void initData() {
        setBtGlobalLeft(R.drawable.icon_back_white);
        // Binds the title back button to finish through the base class's click helper rather than
        // an OnClickListener.
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        mTvExamineInfo = (TextView) findViewById(R.id.examine_info);
        mTvScore = (TextView) findViewById(R.id.examine_score);
        mTvTotalScore = (TextView) findViewById(R.id.examine_total_score);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXAMINE_TITLE);
        setTvGlobalTitleName(StringUtil.trimString(title));
        String score = intent.getStringExtra(EXAMINE_SCORE);
        // With no score extra, only the title is set and the total label is never made visible.
        if (score != null) {
            mTvExamineInfo.setText("您在该场考试得分为");
            String totalScore = intent.getStringExtra(EXAMINE_TOTAL_SCORE);
            mTvScore.setText(StringUtil.trimString(score));
            // A totalScore of "100" renders as "/100分" next to the score.
            mTvTotalScore.setText("/" + StringUtil.trimString(totalScore) + "分");
            mTvTotalScore.setVisibility(View.VISIBLE);
        }
    }
}
