/*
 * Shows a timed picture quiz over a ShortVideoListFragment. The question's option images fill up
 * to four image slots, and a tap records the choice on the QuestionBean and stops the countdown.
 * When the countdown-finished callback fires, the dialog swaps to a result panel and reports right
 * or wrong to the fragment. The QuestionBean is shared state: fixQuestion writes the correct
 * answer image into it, selectAnswer writes the chosen option and its correctness, and the finish
 * callback reads both. The result buttons ask the fragment to replay or to play the next video,
 * then close the dialog.
 */
package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.ui.player.ShortVideoListFragment;
import com.ralsaza.video.widget.CountDownView;

public class AnswerPicDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private RelativeLayout mIvCloseDialog;
    private TextView mTvQuestionOrder;
    private BaseActivity mActivity;
    private ShortVideoListFragment mShortVideoListFragment;
    private TextView mTvQuestionTitle;
    private SimpleDraweeView mSdQuestionA;
    private SimpleDraweeView mSdQuestionB;
    private SimpleDraweeView mSdQuestionC;
    private SimpleDraweeView mSdQuestionD;
    private QuestionBean mQuestionData;
    private CountDownView mCdAnswerTime;
    private LinearLayout mLlAnswerView;
    private LinearLayout mLlShowAnswerResult;
    private LinearLayout mLlAnswerErrorShow;
    private SimpleDraweeView mSdCorrectResult;
    private TextView mTvCorretDesc;
    private TextView mTvResultShow;
    private ImageView mIvResultStatus;
    private TextView mBtWatchNext;
    private boolean mIsLast;
    private TextView mTvWatchBack;

    /**
     * Only stores the arguments; the views are looked up in onCreate, so isLast takes effect when
     * the dialog is first built.
     */
    public AnswerPicDialog(BaseActivity mContext, ShortVideoListFragment mShortVideoListFragment, QuestionBean mQuestionBean, boolean isLast) {
        super(mContext, R.style.DialogStyle);
        this.mActivity = mContext;
        this.mShortVideoListFragment = mShortVideoListFragment;
        this.mQuestionData = mQuestionBean;
        this.mIsLast = isLast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog listens to its own dismissal so that onDismiss can stop the countdown.
        setOnDismissListener(this);
        View view = View.inflate(getContext(), R.layout.dialog_2_answer_question, null);
        // The inflated layout is scaled by the application's screen width scale before it is set
        // as the content.
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        // The window is stretched to full width with a height that wraps the content, and the
        // change is applied through onWindowAttributesChanged.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        findView();
    }

    private void findView() {
        mLlAnswerView = (LinearLayout) findViewById(R.id.ll_answer_view);
        mTvQuestionOrder = (TextView) findViewById(R.id.tv_question_order);
        mIvCloseDialog = (RelativeLayout) findViewById(R.id.rl_answer_close);
        mIvResultStatus = (ImageView) findViewById(R.id.iv_answer_result);
        mIvCloseDialog.setOnClickListener(this);
        mTvQuestionTitle = (TextView) findViewById(R.id.tv_question_title);
        mSdQuestionA = (SimpleDraweeView) findViewById(R.id.sd_question_a);
        mSdQuestionB = (SimpleDraweeView) findViewById(R.id.sd_question_b);
        mSdQuestionC = (SimpleDraweeView) findViewById(R.id.sd_question_c);
        mSdQuestionD = (SimpleDraweeView) findViewById(R.id.sd_question_d);
        mSdQuestionA.setOnClickListener(this);
        mSdQuestionB.setOnClickListener(this);
        mSdQuestionC.setOnClickListener(this);
        mSdQuestionD.setOnClickListener(this);
        // Must run after the title view and the four image views are found, since it fills them.
        fixQuestion();
        mCdAnswerTime = (CountDownView) findViewById(R.id.cd_answer_time);
        // The value 12 is passed straight to CountDownView, which defines its unit.
        mCdAnswerTime.setCountdownTime(12);
        mCdAnswerTime.setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                mLlAnswerView.setVisibility(View.GONE);
                mTvQuestionOrder.setVisibility(View.GONE);
                mLlShowAnswerResult.setVisibility(View.VISIBLE);
                // The image shown as the right answer is the URL that fixQuestion stored as
                // correctAnswer.
                mSdCorrectResult.setImageURI(Uri.parse(mQuestionData.getCorrectAnswer() + ""));
                // isCorrect reflects the last selectAnswer call. The result code sent to the
                // fragment is "1" for right and "2" for wrong, and it goes together with the
                // solution and the chosen option id.
                if (mQuestionData.isCorrect()) {
                    mIvResultStatus.setBackgroundResource(R.drawable.icon_answer_right);
                    mTvResultShow.setText("恭喜您，答对了。");
                    mShortVideoListFragment.postAnswerResult(UserDao.getLoginInfo().getUser_id(), StringUtil.trimString(mQuestionData.getCate_id()), mQuestionData.getId(), "1", mQuestionData.getSolution(), mQuestionData.getSelectId());
                } else {
                    mIvResultStatus.setBackgroundResource(R.drawable.icon_answer_wrong);
                    mTvResultShow.setText("很遗憾，答错了。");
                    // Only a wrong answer reveals the extra error section.
                    mLlAnswerErrorShow.setVisibility(View.VISIBLE);
                    mShortVideoListFragment.postAnswerResult(UserDao.getLoginInfo().getUser_id(), StringUtil.trimString(mQuestionData.getCate_id()), mQuestionData.getId(), "2", mQuestionData.getSolution(), mQuestionData.getSelectId());
                }
                mCdAnswerTime.setVisibility(View.GONE);
                mIvResultStatus.setVisibility(View.VISIBLE);
            }
        });
        mCdAnswerTime.startCountDown();
        mLlShowAnswerResult = (LinearLayout) findViewById(R.id.ll_show_answer_result);
        mLlAnswerErrorShow = (LinearLayout) findViewById(R.id.ll_answer_error_show);
        mSdCorrectResult = (SimpleDraweeView) findViewById(R.id.sd_question_correct);
        mTvCorretDesc = (TextView) findViewById(R.id.tv_correct_desc);
        mTvResultShow = (TextView) findViewById(R.id.tv_result_status);
        mBtWatchNext = (TextView) findViewById(R.id.bt_watch_next);
        mTvWatchBack = (TextView) findViewById(R.id.tv_watch_back);
        // On the last video the next button becomes a replay button, and the back link is hidden
        // and disabled, so no route advances past the end.
        if (mIsLast) {
            mBtWatchNext.setText("重新播放");
            mTvWatchBack.setVisibility(View.INVISIBLE);
            mTvWatchBack.setEnabled(false);
        }
        mBtWatchNext.setOnClickListener(this);
        mTvWatchBack.setOnClickListener(this);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags and adds the underline.
        mTvWatchBack.getPaint().setFlags(mTvWatchBack.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }


    /**
     * 创建问题
     */
    private void fixQuestion() {
        mTvQuestionTitle.setText(StringUtil.trimString(mQuestionData.getTitle()));
        // With exactly two options, slots A and C are used and B and D stay hidden and untagged.
        // For example, answers [x, y] with solution "2" tag A as "1" and C as "2", and store y as
        // the correct answer.
        if (mQuestionData.getAnswer().size() == 2) {
            mSdQuestionA.setImageURI(Uri.parse(mQuestionData.getAnswer().get(0) + ""));
            mSdQuestionA.setVisibility(View.VISIBLE);
            mSdQuestionA.setTag("1");

            mSdQuestionC.setImageURI(Uri.parse(mQuestionData.getAnswer().get(1) + ""));
            mSdQuestionC.setVisibility(View.VISIBLE);
            mSdQuestionC.setTag("2");

            // 两个选项时同样记录正确答案图片
            if ("1".equals(mQuestionData.getSolution())) {
                mQuestionData.setCorrectAnswer(StringUtil.trimString(mQuestionData.getAnswer().get(0)));
            } else if ("2".equals(mQuestionData.getSolution())) {
                mQuestionData.setCorrectAnswer(StringUtil.trimString(mQuestionData.getAnswer().get(1)));
            }
        } else {
            // Otherwise option i fills the slot for index i and gets the tag i + 1. Options beyond
            // the fourth get no slot, but one can still become the correct answer if the solution
            // names it.
            for (int i = 0; i < mQuestionData.getAnswer().size(); i++) {
                if (i == 0) {
                    mSdQuestionA.setVisibility(View.VISIBLE);
                    mSdQuestionA.setImageURI(Uri.parse(mQuestionData.getAnswer().get(0) + ""));
                    mSdQuestionA.setTag((i + 1) + "");
                } else if (i == 1) {
                    mSdQuestionB.setVisibility(View.VISIBLE);
                    mSdQuestionB.setImageURI(Uri.parse(mQuestionData.getAnswer().get(1) + ""));
                    mSdQuestionB.setTag((i + 1) + "");
                } else if (i == 2) {
                    mSdQuestionC.setVisibility(View.VISIBLE);
                    mSdQuestionC.setImageURI(Uri.parse(mQuestionData.getAnswer().get(2) + ""));
                    mSdQuestionC.setTag((i + 1) + "");
                } else if (i == 3) {
                    mSdQuestionD.setVisibility(View.VISIBLE);
                    mSdQuestionD.setImageURI(Uri.parse(mQuestionData.getAnswer().get(3) + ""));
                    mSdQuestionD.setTag((i + 1) + "");
                }
                // The solution is a one-based option number in text form, matched against i + 1;
                // for example, solution "3" picks answer index 2.
                if (((i + 1) + "").equals(mQuestionData.getSolution())) {
                    mQuestionData.setCorrectAnswer(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The action is chosen by view identity, and every result button dismisses the dialog
        // after telling the fragment what to play.
        if (v == mIvCloseDialog) {
            dismiss();
        } else if (v == mBtWatchNext) {
            // On the last video, replay plays the current one again instead of advancing.
            if (mIsLast) {
                mShortVideoListFragment.replay();
                dismiss();
            } else {
                mShortVideoListFragment.watchNext();
                dismiss();
            }
        } else if (v == mTvWatchBack) {
            // The back link replays the current video; it is disabled when mIsLast is true.
            mShortVideoListFragment.replay();
            dismiss();
        } else if (v == mSdQuestionA) {
            // Each image's tag is its one-based option number, set in fixQuestion.
            selectAnswer((String) mSdQuestionA.getTag());
        } else if (v == mSdQuestionB) {
            selectAnswer((String) mSdQuestionB.getTag());
        } else if (v == mSdQuestionC) {
            selectAnswer((String) mSdQuestionC.getTag());
        } else if (v == mSdQuestionD) {
            selectAnswer((String) mSdQuestionD.getTag());
        }
    }

    /**
     * 选择答案
     */
    private void selectAnswer(String i) {
        // The chosen slot gets the red outline and every other slot grey. A slot without a tag
        // never equals the choice, so hidden slots end up grey as well.
        mSdQuestionA.setBackgroundResource(i.equals((String) mSdQuestionA.getTag()) ? R.drawable.shape_radius_5_red : R.drawable.shape_radius_5_grey);
        mSdQuestionB.setBackgroundResource(i.equals((String) mSdQuestionB.getTag()) ? R.drawable.shape_radius_5_red : R.drawable.shape_radius_5_grey);
        mSdQuestionC.setBackgroundResource(i.equals((String) mSdQuestionC.getTag()) ? R.drawable.shape_radius_5_red : R.drawable.shape_radius_5_grey);
        mSdQuestionD.setBackgroundResource(i.equals((String) mSdQuestionD.getTag()) ? R.drawable.shape_radius_5_red : R.drawable.shape_radius_5_grey);
        // A later tap overwrites the earlier choice, and correctness is recomputed each time by
        // comparing the tag with the solution string.
        mQuestionData.setSelectId(i + "");
        if ((i + "").equals(mQuestionData.getSolution())) {
            mQuestionData.setCorrect(true);
        } else {
            mQuestionData.setCorrect(false);
        }
        // The result panel is made visible only by the countdown-finished callback in findView,
        // not here.
        mCdAnswerTime.stopCountDown();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // stop() is called on the countdown view however the dialog is closed.
        if (mCdAnswerTime != null) {
            mCdAnswerTime.stop();
        }
    }
}
