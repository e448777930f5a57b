/*
 * Shows one quiz question whose options are images, records the option the user taps, and reveals
 * the result when a countdown ends. The constructor stores the question, the host activity and a
 * question index. onCreate lays out the view, and findView wires the options and starts the
 * countdown. The countdown callback reports the outcome to the activity through postTestResult and
 * picks button labels from the index. onClick then routes the user to the next question, the study
 * page or home.
 */
package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.ui.mine.MineTestShieldActivity;
import com.ralsaza.video.widget.CountDownView;

/**
 * 图片选项答题对话框，倒计时结束后显示答题结果
 */
public class TestPicDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnDismissListener {
    private LinearLayout mLlAnswerView;
    private TextView mTvQuestionOrder;
    private RelativeLayout mIvCloseDialog;
    private ImageView mIvResultStatus;
    private TextView mTvQuestionTitle;
    private SimpleDraweeView mSdQuestionA;
    private SimpleDraweeView mSdQuestionB;
    private SimpleDraweeView mSdQuestionC;
    private SimpleDraweeView mSdQuestionD;
    private CountDownView mCdAnswerTime;
    private LinearLayout mLlShowAnswerResult;
    private LinearLayout mLlAnswerErrorShow;
    private SimpleDraweeView mSdCorrectResult;
    private TextView mTvCorretDesc;
    private TextView mTvResultShow;
    private TextView mBtWatchNext;
    private TextView mTvWatchBack;

    /**
     * Shared question state: fixQuestion writes the correct answer, selectAnswer writes the
     * selection and correctness, and the countdown callback and onClick read them back.
     */
    private QuestionBean mQuestionData;
    private MineTestShieldActivity mActivity;
    /**
     * Position of this question, checked against 0, 1 and 2 only. Any other value leaves the
     * default button labels and makes the next button just dismiss.
     */
    private int mCurrentIndex;

    public TestPicDialog(MineTestShieldActivity context,
                         QuestionBean questionData, int currentIndex) {
        super(context, R.style.DialogStyle);
        mActivity = context;
        mQuestionData = questionData;
        mCurrentIndex = currentIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before findView runs, so onDismiss may see a null countdown
        // view, which is why it checks for null.
        setOnDismissListener(this);
        View view = View.inflate(getContext(), R.layout.dialog_2_answer_question, null);
        // Scales the inflated layout by the app-wide screen width factor before it is attached.
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 and -2 are the WindowManager MATCH_PARENT and WRAP_CONTENT constants, so the dialog
        // spans the full screen width and fits its content's height.
        attributes.width = -1;
        attributes.height = -2;
        onWindowAttributesChanged(attributes);

        findView();
    }

    private void findView() {
        // ---- 测试题目部分 ----
        mLlAnswerView = (LinearLayout) findViewById(R.id.ll_answer_view);
        mTvQuestionOrder = (TextView) findViewById(R.id.tv_question_order);
        mIvCloseDialog = (RelativeLayout) findViewById(R.id.rl_answer_close);
        mIvResultStatus = (ImageView) findViewById(R.id.iv_answer_result);
        mIvCloseDialog.setOnClickListener(this);
        // 屏蔽掉关闭按钮
        mIvCloseDialog.setVisibility(View.GONE);
        mTvQuestionTitle = (TextView) findViewById(R.id.tv_question_title);
        mSdQuestionA = (SimpleDraweeView) findViewById(R.id.sd_question_a);
        mSdQuestionB = (SimpleDraweeView) findViewById(R.id.sd_question_b);
        mSdQuestionC = (SimpleDraweeView) findViewById(R.id.sd_question_c);
        mSdQuestionD = (SimpleDraweeView) findViewById(R.id.sd_question_d);
        mSdQuestionA.setOnClickListener(this);
        mSdQuestionB.setOnClickListener(this);
        mSdQuestionC.setOnClickListener(this);
        mSdQuestionD.setOnClickListener(this);
        // Runs after all four option views are found, because it sets their images and tags.
        fixQuestion();
        mCdAnswerTime = (CountDownView) findViewById(R.id.cd_answer_time);
        // The duration unit is defined by CountDownView.
        mCdAnswerTime.setCountdownTime(12);
        mCdAnswerTime
                .setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {
                    @Override
                    public void countDownFinished() {
                        // Switches from the question panel to the result panel. It loads the image
                        // stored in correctAnswer by fixQuestion.
                        mLlAnswerView.setVisibility(View.GONE);
                        mTvQuestionOrder.setVisibility(View.GONE);
                        mLlShowAnswerResult.setVisibility(View.VISIBLE);
                        mSdCorrectResult.setImageURI(Uri
                                .parse("" + mQuestionData.getCorrectAnswer()));

                        // isCorrect is whatever selectAnswer last stored. If no option was tapped,
                        // it is the bean's prior value, and getSelectId likewise.
                        if (mQuestionData.isCorrect()) {
                            mIvResultStatus.setBackgroundResource(R.drawable.icon_answer_right);
                            mTvResultShow.setText("恭喜您，答对了。");
                            // The fourth argument encodes the outcome: "1" for correct here and
                            // "2" in the wrong branch.
                            mActivity.postTestResult(UserDao.getLoginInfo().getUser_id(),
                                    StringUtil.trimString(mQuestionData.getCate_id()),
                                    mQuestionData.getId(), "1", mQuestionData.getSolution(),
                                    mQuestionData.getSelectId());
                            // A correct first question ends the test, so the back link is hidden
                            // and disabled. Its click branch would only dismiss anyway.
                            if (mCurrentIndex == 0) {
                                // 按钮应该显示为完成测试
                                mBtWatchNext.setText("完成测试");
                                mTvWatchBack.setVisibility(View.INVISIBLE);
                                mTvWatchBack.setEnabled(false);
                            } else if (mCurrentIndex == 1 || mCurrentIndex == 2) {
                                mBtWatchNext.setText("去学习");
                                mTvWatchBack.setText("返回首页");
                            }
                        } else {
                            mIvResultStatus.setBackgroundResource(R.drawable.icon_answer_wrong);
                            mLlAnswerErrorShow.setVisibility(View.VISIBLE);
                            mActivity.postTestResult(UserDao.getLoginInfo().getUser_id(),
                                    StringUtil.trimString(mQuestionData.getCate_id()),
                                    mQuestionData.getId(), "2", mQuestionData.getSolution(),
                                    mQuestionData.getSelectId());
                            // Only the third question (index 2) gets the encouraging text instead
                            // of the plain "wrong" message.
                            if (mCurrentIndex != 2) {
                                mTvResultShow.setText("答错了。");
                            } else {
                                mTvResultShow.setText("加油，您可以做的更好！");
                            }
                            // For indexes 0 and 1 a wrong answer offers the next question. Index 2
                            // offers study or home instead.
                            if (mCurrentIndex == 0) {
                                mBtWatchNext.setText("下一题");
                                mTvWatchBack.setVisibility(View.INVISIBLE);
                                mTvWatchBack.setEnabled(false);
                            } else if (mCurrentIndex == 1) {
                                mBtWatchNext.setText("下一题");
                                mTvWatchBack.setVisibility(View.INVISIBLE);
                                mTvWatchBack.setEnabled(false);
                            } else if (mCurrentIndex == 2) {
                                mBtWatchNext.setText("去学习");
                                mTvWatchBack.setText("返回首页");
                            }
                        }
                        mCdAnswerTime.setVisibility(View.GONE);
                        mIvResultStatus.setVisibility(View.VISIBLE);
                    }
                });
        // The result views below are looked up after the countdown starts. The callback reads them
        // only when the countdown finishes, so they must stay assigned before it can fire.
        mCdAnswerTime.startCountDown();
        // ---- 答题结果显示 ----
        mLlShowAnswerResult = (LinearLayout) findViewById(R.id.ll_show_answer_result);
        mLlAnswerErrorShow = (LinearLayout) findViewById(R.id.ll_answer_error_show);
        mSdCorrectResult = (SimpleDraweeView) findViewById(R.id.sd_question_correct);
        mTvCorretDesc = (TextView) findViewById(R.id.tv_correct_desc);
        mTvResultShow = (TextView) findViewById(R.id.tv_result_status);
        mBtWatchNext = (TextView) findViewById(R.id.bt_watch_next);
        mTvWatchBack = (TextView) findViewById(R.id.tv_watch_back);
        mBtWatchNext.setOnClickListener(this);
        mTvWatchBack.setOnClickListener(this);
        // Adds the underline flag while keeping the paint's existing flags.
        mTvWatchBack.getPaint().setFlags(mTvWatchBack.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Fills the option slots from the answer list, tags each slot with its 1-based choice number,
     * and stores the correct option's image as correctAnswer. An empty list shows no slots and
     * leaves correctAnswer unset.
     */
    private void fixQuestion() {
        mTvQuestionTitle.setText(StringUtil.trimString(mQuestionData
                .getTitle()));
        // With exactly two answers, slots A and C are used (tags "1" and "2") and B and D stay as
        // laid out.
        if (mQuestionData.getAnswer().size() == 2) {
            mSdQuestionA.setImageURI(Uri.parse(""
                    + mQuestionData.getAnswer().get(0)));
            mSdQuestionA.setVisibility(View.VISIBLE);
            mSdQuestionA.setTag("1");

            mSdQuestionC.setImageURI(Uri.parse(""
                    + mQuestionData.getAnswer().get(1)));
            mSdQuestionC.setVisibility(View.VISIBLE);
            mSdQuestionC.setTag("2");
            // A solution of "1" picks the first answer. Any other value picks the second, so an
            // unexpected solution still yields the second image.
            mQuestionData.setCorrectAnswer(StringUtil.trimString(
                    mQuestionData.getAnswer().get("1".equals(mQuestionData.getSolution()) ? 0 : 1)));
        } else {
            // Each slot i gets tag "i+1". For example, with three answers and solution "3", slot C
            // is tagged "3" and correctAnswer becomes answer 2. Entries beyond the fourth get no
            // slot but can still become correctAnswer.
            for (int i = 0; i < mQuestionData.getAnswer().size(); i++) {
                if (i == 0) {
                    mSdQuestionA.setVisibility(View.VISIBLE);
                    mSdQuestionA.setImageURI(Uri.parse(""
                            + mQuestionData.getAnswer().get(0)));
                    mSdQuestionA.setTag("" + (i + 1));
                } else if (i == 1) {
                    mSdQuestionB.setVisibility(View.VISIBLE);
                    mSdQuestionB.setImageURI(Uri.parse(""
                            + mQuestionData.getAnswer().get(1)));
                    mSdQuestionB.setTag("" + (i + 1));
                } else if (i == 2) {
                    mSdQuestionC.setVisibility(View.VISIBLE);
                    mSdQuestionC.setImageURI(Uri.parse(""
                            + mQuestionData.getAnswer().get(2)));
                    mSdQuestionC.setTag("" + (i + 1));
                } else if (i == 3) {
                    mSdQuestionD.setVisibility(View.VISIBLE);
                    mSdQuestionD.setImageURI(Uri.parse(""
                            + mQuestionData.getAnswer().get(3)));
                    mSdQuestionD.setTag("" + (i + 1));
                }
                if (("" + (i + 1)).equals(mQuestionData.getSolution())) {
                    mQuestionData.setCorrectAnswer(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                }
            }
        }
    }

    /**
     * Dispatches by view identity, so each branch handles exactly one of the dialog's clickable
     * views.
     */
    @Override
    public void onClick(View v) {
        if (v == mIvCloseDialog) {
            dismiss();
        } else if (v == mBtWatchNext) {
            // Index 0: correct leads home, wrong leads to another question. Index 1: correct leads
            // to study, wrong to another question. Index 2 always leads to study.
            if (mCurrentIndex == 0) {
                if (mQuestionData != null
                        && mQuestionData.isCorrect()) {
                    // 答对 完成测试
                    mActivity.jumpToHome();
                } else {
                    // 答错 下一题
                    mActivity.startAnswer();
                }
            } else if (mCurrentIndex == 1) {
                if (mQuestionData != null
                        && mQuestionData.isCorrect()) {
                    // 答对 去学习
                    mActivity.jumpToStudy();
                } else {
                    // 答错 下一题
                    mActivity.startAnswer();
                }
            } else if (mCurrentIndex == 2) {
                /**
                 *  第三个  关闭 进入 学习页面
                 */
                mActivity.jumpToStudy();
            }
            // Runs after any activity navigation, whatever the index.
            dismiss();
        } else if (v == mTvWatchBack) {
            // Index 0 hides and disables this link once the result shows, so only indexes 1 and 2
            // navigate home.
            if (mCurrentIndex == 1 || mCurrentIndex == 2) {
                mActivity.jumpToHome();
            }
            dismiss();
        } else if (v == mSdQuestionA) {
            // Each slot passes its own tag, so the selection number matches the one fixQuestion
            // assigned.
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
     * Highlights the tapped slot in red and greys the rest, then records the choice. Untagged
     * slots return null from getTag, so the equals check on them is false and they turn grey.
     */
    private void selectAnswer(String tag) {
        mSdQuestionA
                .setBackgroundResource(tag.equals((String)
                        mSdQuestionA.getTag()) ? R.drawable.shape_radius_5_red
                        : R.drawable.shape_radius_5_grey);
        mSdQuestionB
                .setBackgroundResource(tag.equals((String)
                        mSdQuestionB.getTag()) ? R.drawable.shape_radius_5_red
                        : R.drawable.shape_radius_5_grey);
        mSdQuestionC
                .setBackgroundResource(tag.equals((String)
                        mSdQuestionC.getTag()) ? R.drawable.shape_radius_5_red
                        : R.drawable.shape_radius_5_grey);
        mSdQuestionD
                .setBackgroundResource(tag.equals((String)
                        mSdQuestionD.getTag()) ? R.drawable.shape_radius_5_red
                        : R.drawable.shape_radius_5_grey);
        // Correctness is a string comparison of the tag with the solution. For example, tag "2"
        // against solution "2" sets correct to true.
        mQuestionData.setSelectId("" + tag);
        if (("" + tag).equals(mQuestionData.getSolution())) {
            mQuestionData.setCorrect(true);
        } else {
            mQuestionData.setCorrect(false);
        }
        // Each tap stops the countdown. The values stored above are what the finish callback
        // reports, and a later tap overwrites them.
        mCdAnswerTime.stopCountDown();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCdAnswerTime != null) {
            // stop() is called on dismissal even if the countdown is still running.
            mCdAnswerTime.stop();
        }
    }
}
