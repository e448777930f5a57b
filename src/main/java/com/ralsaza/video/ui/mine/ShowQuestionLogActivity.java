/*
 * Shows a read-only review of one previously answered question, identified by a log id passed
 * through the Intent. On setup it creates the presenter and requests the question detail for the
 * logged-in user. The result arrives in getQuestionDetailOk, which fills the title and either the
 * text-answer block (type "1") or the picture-answer block (type "2"). While filling the options
 * it records in fields which option view the user chose and which one is correct, and
 * publishResult then paints those views with true or false backgrounds and icons. Those view
 * fields are shared state, so the fill step must run before publishResult.
 */
package com.ralsaza.video.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.QuestionDetailBean;
import com.ralsaza.video.model.QuestionLogBean;
import com.ralsaza.video.ui.player.PlayerActivity;

import java.util.List;

public class ShowQuestionLogActivity extends BaseActivity implements View.OnClickListener, QuestionLogView {

    /**
     * Extra key under which createIntent stores the question-log id and initData reads it back.
     */
    private static final String QUESTION_LOG_ID = "question_log_id";

    /**
     * Button that opens the player for the question's category; it is made visible only once the
     * detail callback arrives.
     */
    private Button mIvJumpToStudy;
    /**
     * Detail returned by the presenter; null until getQuestionDetailOk runs, and every fill and
     * paint method reads it without a null check.
     */
    private QuestionDetailBean mQuestionData;

    /*
     * 文字题目容器
     */
    private LinearLayout mLlAnswerOne;
    /*
     * 图片题目容器
     */
    private LinearLayout mLlAnswerTwo;

    /**
     * 问答题背景A
     */
    private RelativeLayout mPicBgA;
    /**
     * 图片问答D
     */
    private SimpleDraweeView mSdQuestionD;
    /**
     * 图片问答C
     */
    private SimpleDraweeView mSdQuestionC;
    /**
     * 问答背景C
     */
    private RelativeLayout mPicBgC;
    /**
     * 问答图片B
     */
    private SimpleDraweeView mSdQuestionB;
    /**
     * 问答背景B
     */
    private RelativeLayout mPicBgB;
    /**
     * 问答图片A
     */
    private SimpleDraweeView mSdQuestionA;
    /**
     * 问答背景D
     */
    private RelativeLayout mPicBgD;
    /**
     * 选择为图片答案的答对或答错图标容器
     */
    private RelativeLayout mPicSelectView;
    /**
     * 选择为图片答案的正确答案图标容器
     */
    private RelativeLayout mPicTrueView;
    /*
     * 文字问答容器A
     */
    private LinearLayout mLlQuestionA;
    /*
     * 文字问答容器B
     */
    private LinearLayout mLlQuestionB;
    /*
     * 文字问答容器C
     */
    private LinearLayout mLlQuestionC;
    /*
     * 文字问答容器D
     */
    private LinearLayout mLlQuestionD;
    /*
     * 放置文字A
     */
    private TextView mTvContentA;
    /*
     * 放置文字B
     */
    private TextView mTvContentB;
    /*
     * 放置文字C
     */
    private TextView mTvContentC;
    /*
     * 放置文字D
     */
    private TextView mTvContentD;
    /**
     * 选择为文字答案的布局
     */
    private LinearLayout mSelectView;
    /**
     * 选择为文字答案的正确答案布局
     */
    private LinearLayout mTrueView;

    /**
     * Presenter that fetches the detail and reports back through the QuestionLogView callbacks
     * implemented here.
     */
    private QuestionLogPre mPresenter;

    /**
     * 获取Intent
     *
     * @param context 上下文
     * @param qid 错题记录id
     * @return Intent
     */
    public static Intent createIntent(Context context, String qid) {
        // Callers should build the Intent here so the id lands under the same key that initData
        // checks.
        Intent intent = new Intent(context, ShowQuestionLogActivity.class);
        intent.putExtra(QUESTION_LOG_ID, qid);
        return intent;
    }

    @Override
    protected void initData() {
        // The presenter is built before the id check, so a screen that finishes at once has still
        // created one.
        mPresenter = new QuestionLogPre(this);
        setTvGlobalTitleName("错题回顾");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing Intent or an empty id closes the screen before any view lookup or request is
        // made.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(QUESTION_LOG_ID))) {
            finish();
            return;
        }
        String ql_id = intent.getStringExtra(QUESTION_LOG_ID);
        mIvJumpToStudy = (Button) findViewById(R.id.iv_jump_to_study);
        mIvJumpToStudy.setOnClickListener(this);

        mLlAnswerOne = (LinearLayout) findViewById(R.id.ll_answer_type_one);
        mLlAnswerTwo = (LinearLayout) findViewById(R.id.ll_answer_type_two);
        // The request pairs the logged-in user's id with the log id; the answer comes back
        // asynchronously in getQuestionDetailOk.
        mPresenter.getQuestionDetail(UserDao.getLoginInfo().getUser_id(), ql_id);
    }


    /**
     * Looks up the four text option rows, registers them with this click listener, then fills
     * them; onClick has no branch for these rows, so tapping one changes nothing.
     */
    private void showTextView() {

        mLlQuestionA = (LinearLayout) findViewById(R.id.ll_answer_a);
        mLlQuestionB = (LinearLayout) findViewById(R.id.ll_answer_b);
        mLlQuestionC = (LinearLayout) findViewById(R.id.ll_answer_c);
        mLlQuestionD = (LinearLayout) findViewById(R.id.ll_answer_d);
        mTvContentA = (TextView) findViewById(R.id.tv_question_content_a);
        mTvContentB = (TextView) findViewById(R.id.tv_question_content_b);
        mTvContentC = (TextView) findViewById(R.id.tv_question_content_c);
        mTvContentD = (TextView) findViewById(R.id.tv_question_content_d);
        mLlQuestionA.setOnClickListener(this);
        mLlQuestionB.setOnClickListener(this);
        mLlQuestionC.setOnClickListener(this);
        mLlQuestionD.setOnClickListener(this);
        fixTextQuestion();
    }

    /**
     * Walks the answer list and reveals and fills one row per answer in order A to D, tagging each
     * row with its 1-based position as a string; answers beyond the fourth get no row. The same
     * loop records the chosen row and the correct row, e.g. solution "3" matches at i = 2, so
     * mTrueView becomes row C. If the solution matches no position, mTrueView stays null and no
     * correct row is painted.
     */
    private void fixTextQuestion() {
        for (int i = 0; i < mQuestionData.getAnswer().size(); i++) {
            if (i == 0) {
                mLlQuestionA.setVisibility(View.VISIBLE);
                mTvContentA.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionA.setTag(i + 1 + "");
                fixTextViewChooseView(i + 1 + "", mLlQuestionA);
            } else if (i == 1) {
                mLlQuestionB.setVisibility(View.VISIBLE);
                mTvContentB.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionB.setTag(i + 1 + "");
                fixTextViewChooseView(i + 1 + "", mLlQuestionB);
            } else if (i == 2) {
                mLlQuestionC.setVisibility(View.VISIBLE);
                mTvContentC.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionC.setTag(i + 1 + "");
                fixTextViewChooseView(i + 1 + "", mLlQuestionC);
            } else if (i == 3) {
                mLlQuestionD.setVisibility(View.VISIBLE);
                mTvContentD.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionD.setTag(i + 1 + "");
                fixTextViewChooseView(i + 1 + "", mLlQuestionD);
            }
            if ((i + 1 + "").equals(mQuestionData.getSolution())) {
                if (i + 1 == 1) {//如果正确答案是A
                    mTrueView = mLlQuestionA;
                } else if (i + 1 == 2) {
                    mTrueView = mLlQuestionB;
                } else if (i + 1 == 3) {
                    mTrueView = mLlQuestionC;
                } else if (i + 1 == 4) {
                    mTrueView = mLlQuestionD;
                }
            }
        }
    }

    /**
     * 记录所选答案的布局
     *
     * @param position 答案序号
     * @param textView 答案布局
     */
    private void fixTextViewChooseView(String position, LinearLayout textView) {
        // Positions are compared as strings, so a chosen answer of "2" matches only the row filled
        // at index 1; the stored choice must be non-null for this call.
        if (mQuestionData.getChoose_answer().equals(position)) {
            mSelectView = textView;
        }
    }

    /**
     * Picture counterpart of fixTextViewChooseView: keeps the picture cell whose 1-based position
     * string equals the user's chosen answer.
     */
    private void fixPicViewChooseView(String position, RelativeLayout picLayout) {
        if (mQuestionData.getChoose_answer().equals(position)) {
            mPicSelectView = picLayout;
        }
    }

    /**
     * Looks up the four picture cells and their images, registers the cells with this click
     * listener, then fills them.
     */
    private void showPicView() {
        mPicBgA = (RelativeLayout) findViewById(R.id.rl_pic_bg_a);
        mPicBgB = (RelativeLayout) findViewById(R.id.rl_pic_bg_b);
        mPicBgC = (RelativeLayout) findViewById(R.id.rl_pic_bg_c);
        mPicBgD = (RelativeLayout) findViewById(R.id.rl_pic_bg_d);
        mSdQuestionA = (SimpleDraweeView) findViewById(R.id.sd_question_a);
        mSdQuestionB = (SimpleDraweeView) findViewById(R.id.sd_question_b);
        mSdQuestionC = (SimpleDraweeView) findViewById(R.id.sd_question_c);
        mSdQuestionD = (SimpleDraweeView) findViewById(R.id.sd_question_d);
        mPicBgA.setOnClickListener(this);
        mPicBgB.setOnClickListener(this);
        mPicBgC.setOnClickListener(this);
        mPicBgD.setOnClickListener(this);
        fixPicQuestion();
    }

    private void fixPicQuestion() {
        // With exactly two answers the images go into cells A and C rather than A and B, so
        // position "2" maps to cell C and cells B and D stay untouched.
        if (mQuestionData.getAnswer().size() == 2) {
            mSdQuestionA.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(0)));
            mSdQuestionA.setVisibility(View.VISIBLE);
            mPicBgA.setTag("1");
            fixPicViewChooseView("1", mPicBgA);
            mSdQuestionC.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(1)));
            mSdQuestionC.setVisibility(View.VISIBLE);
            mPicBgC.setTag("2");
            fixPicViewChooseView("2", mPicBgC);
            if ("1".equals(mQuestionData.getSolution())) {
                mPicTrueView = mPicBgA;
            } else if ("2".equals(mQuestionData.getSolution())) {
                mPicTrueView = mPicBgC;
            }

        } else {
            // Any other count fills cells in order A to D, one per answer, and matches the
            // solution the same way as the text branch; answers beyond the fourth are not shown,
            // and an empty list leaves both recorded cells null.
            for (int i = 0; i < mQuestionData.getAnswer().size(); i++) {
                if (i == 0) {
                    mSdQuestionA.setVisibility(View.VISIBLE);
                    mSdQuestionA.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(0)));
                    mPicBgA.setTag(i + 1 + "");
                    fixPicViewChooseView("1", mPicBgA);
                } else if (i == 1) {
                    mSdQuestionB.setVisibility(View.VISIBLE);
                    mSdQuestionB.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(1)));
                    mPicBgB.setTag(i + 1 + "");
                    fixPicViewChooseView("2", mPicBgB);
                } else if (i == 2) {
                    mSdQuestionC.setVisibility(View.VISIBLE);
                    mSdQuestionC.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(2)));
                    mPicBgC.setTag(i + 1 + "");
                    fixPicViewChooseView("3", mPicBgC);
                } else if (i == 3) {
                    mSdQuestionD.setVisibility(View.VISIBLE);
                    mSdQuestionD.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(3)));
                    mPicBgD.setTag(i + 1 + "");
                    fixPicViewChooseView("4", mPicBgD);
                }

                if ((i + 1 + "").equals(mQuestionData.getSolution())) {
                    if (i + 1 == 1) {//如果正确答案是A
                        mPicTrueView = mPicBgA;
                    } else if (i + 1 == 2) {
                        mPicTrueView = mPicBgB;
                    } else if (i + 1 == 3) {
                        mPicTrueView = mPicBgC;
                    } else if (i + 1 == 4) {
                        mPicTrueView = mPicBgD;
                    }
                }
            }
        }
    }

    /**
     * Chooses the painting routine by question type; any other type value paints nothing.
     */
    public void publishResult() {
        if ("1".equals(mQuestionData.getType())) {
            publishTextResult();
        } else if ("2".equals(mQuestionData.getType())) {
            publishPicResult();
        }
    }

    /**
     * Paints the chosen row with the true or false style depending on whether it equals the
     * solution, then paints the correct row with the true style. When the user was right, both
     * fields point to the same row, so it is simply painted true twice; when wrong, two different
     * rows end up marked.
     */
    public void publishTextResult() {
        if (mSelectView != null) {
            // The result icon is taken as the third child of the row, so the row layout must keep
            // an ImageView at index 2.
            ImageView imageView = (ImageView) mSelectView.getChildAt(2);

            // The solution must be non-null here, since equals is called on it.
            if (mQuestionData.getSolution().equals(mQuestionData.getChoose_answer())) {
                mSelectView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_4_examine_true));
                imageView.setBackground(mContext.getResources().getDrawable(R.drawable.examine_result_true));
            } else {
                mSelectView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_4_examine_false));
                imageView.setBackground(mContext.getResources().getDrawable(R.drawable.examine_result_false));
            }
            imageView.setVisibility(View.VISIBLE);
        }
        if (mTrueView != null) {
            ImageView imageView = (ImageView) mTrueView.getChildAt(2);
            mTrueView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_4_examine_true));
            imageView.setBackground(mContext.getResources().getDrawable(R.drawable.examine_result_true));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same scheme as publishTextResult, applied to the recorded picture cells.
     */
    private void publishPicResult() {
        if (mPicSelectView != null) {
            // In picture cells the result icon is expected as the second child, at index 1.
            ImageView imageView = (ImageView) mPicSelectView.getChildAt(1);
            if (mQuestionData.getSolution().equals(mQuestionData.getChoose_answer())) {
                mPicSelectView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_examine_pic_true));
                imageView.setBackground(mContext.getResources().getDrawable(R.drawable.examine_pic_true));
            } else {
                mPicSelectView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_examine_pic_false));
                imageView.setBackground(mContext.getResources().getDrawable(R.drawable.examine_pic_false));
            }
            imageView.setVisibility(View.VISIBLE);
        }
        if (mPicTrueView != null) {
            ImageView imageView = (ImageView) mPicTrueView.getChildAt(1);
            mPicTrueView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_examine_pic_true));
            imageView.setBackground(mContext.getResources().getDrawable(R.drawable.examine_pic_true));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_show_question_log;
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the study button are handled; other views registered with this
        // listener fall through.
        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mIvJumpToStudy) {
            // Guards against a tap before the detail has arrived or when it came back null.
            if (mQuestionData == null) {
                return;
            }
            startActivity(PlayerActivity.createIntent(mContext, mQuestionData.getCate_id(), PlayerActivity.VIDEO_BY_CATE_ID));
        }
    }

    @Override
    public void getQuestionLogOk(List<QuestionLogBean> data) {

    }

    @Override
    public void getQuestionDetailOk(QuestionDetailBean data) {
        // The study button is revealed even when data is null; the null check in onClick covers
        // that case.
        mIvJumpToStudy.setVisibility(View.VISIBLE);
        mQuestionData = data;
        if (mQuestionData != null) {
            String type = mQuestionData.getType();
            TextView textView_question_title = (TextView) findViewById(R.id.tv_question_title);
            textView_question_title.setText(StringUtil.trimString(mQuestionData.getTitle()));

            // Only one answer block is revealed; a type other than "1" or "2" leaves both blocks
            // hidden and no options filled.
            if ("1".equals(type)) {
                mLlAnswerOne.setVisibility(View.VISIBLE);
                showTextView();
            } else if ("2".equals(type)) {
                mLlAnswerTwo.setVisibility(View.VISIBLE);
                showPicView();
            }
            // Must follow the fill step above, which sets the view fields that publishResult
            // reads.
            publishResult();
        }
    }

}
