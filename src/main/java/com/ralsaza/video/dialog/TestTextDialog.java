/*
 * Shows one timed multiple-choice question over MineTestShieldActivity and reports the outcome
 * back to it. onCreate inflates and scales the layout, then findView binds the views, fills up to
 * four answer rows through fixQuestion and starts a countdown seeded with 13. Tapping a row runs
 * selectAnswer, which records the choice and its correctness on the shared QuestionBean and stops
 * the timer. The result screen is built only in the countdown-finished callback, which also posts
 * the outcome through the activity. The next and back links then route by mCurrentIndex, and any
 * dismissal stops the countdown.
 */
package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.ui.mine.MineTestShieldActivity;
import com.ralsaza.video.widget.CountDownView;

/**
 * Question position 0, 1 or 2 selects the result labels and the navigation; any other index leaves
 * the result buttons with their layout defaults.
 */
public class TestTextDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private LinearLayout mLlAnswerView;                      //答题部分
    private TextView mTvQuestionOrder;
    /**
     * Set to GONE right after binding; a tap on it would dismiss without posting any result.
     */
    private RelativeLayout mIvCloseDialog;                  //关闭
    private ImageView mIvResultStatus;                    //答题结果状态图片
    private TextView mTvQuestionTitle;                    //题目
    private LinearLayout mLlQuestionA;                        //答案A
    private LinearLayout mLlQuestionB;                        //答案B
    private LinearLayout mLlQuestionC;                        //答案C
    private LinearLayout mLlQuestionD;                        //答案D
    private TextView mTvContentA;                         //答案A内容
    private TextView mTvContentB;                         //答案B内容
    private TextView mTvContentC;                         //答案C内容
    private TextView mTvContentD;                         //答案D内容
    private TextView mTvSelectA;                          //是否选中A
    private TextView mTvSelectB;                          //是否选中B
    private TextView mTvSelectC;                          //是否选中C
    private TextView mTvSelectD;                          //是否选中D
    private CountDownView mCdAnswerTime;                  //大倒计时
    private LinearLayout mLlShowAnswerResult;             //答题结果显示
    private LinearLayout mLlAnswerErrorShow;              //答错时显示
    private TextView mTvCorrectShow;                      //正确答案展示
    private TextView mTvCorrectDesc;                      //正确答案解析
    private TextView mTvResultShow;                       //结果状态
    private TextView mBtWatchNext;                        //下一步
    private TextView mTvWatchBack;                        //返回首页

    /**
     * The caller's object is passed by reference: fixQuestion and selectAnswer write the formatted
     * correct answer, the selection and the correctness flag into it.
     */
    private QuestionBean mQuestionData;                   //题目数据
    private MineTestShieldActivity mActivity;
    /**
     * Expected to be 0, 1 or 2; it picks the result labels, the wording for a wrong answer and
     * where the next and back links lead.
     */
    private int mCurrentIndex;                            //所属第几道

    public TestTextDialog(MineTestShieldActivity context, QuestionBean data, int index) {
        super(context, R.style.DialogStyle);
        mActivity = context;
        mQuestionData = data;
        mCurrentIndex = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so every dismissal, including the dismiss calls in onClick, reaches
        // onDismiss and stops the countdown.
        setOnDismissListener(this);
        View inflate = View.inflate(getContext(), R.layout.dialog_answer_question, null);
        // The whole inflated tree is rescaled by the app-wide screen width scale before it becomes
        // the content view.
        RelayoutViewTool.relayoutViewWithScale(inflate, MyApplication.mScreenWidthScale);
        setContentView(inflate);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度铺满，高度自适应
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The modified attributes take effect only once they are pushed back through
        // onWindowAttributesChanged.
        this.onWindowAttributesChanged(lp);
        findView();
    }

    private void findView() {
        mLlAnswerView = findViewById(R.id.ll_answer_view);
        mTvQuestionOrder = findViewById(R.id.tv_question_order);
        mIvCloseDialog = findViewById(R.id.rl_answer_close);
        mIvCloseDialog.setVisibility(View.GONE);
        mIvResultStatus = findViewById(R.id.iv_answer_result);
        mTvQuestionTitle = findViewById(R.id.tv_question_title);
        mLlQuestionA = findViewById(R.id.ll_answer_a);
        mLlQuestionB = findViewById(R.id.ll_answer_b);
        mLlQuestionC = findViewById(R.id.ll_answer_c);
        mLlQuestionD = findViewById(R.id.ll_answer_d);
        mTvContentA = findViewById(R.id.tv_question_content_a);
        mTvContentB = findViewById(R.id.tv_question_content_b);
        mTvContentC = findViewById(R.id.tv_question_content_c);
        mTvContentD = findViewById(R.id.tv_question_content_d);
        mTvSelectA = findViewById(R.id.tv_question_select_a);
        mTvSelectB = findViewById(R.id.tv_question_select_b);
        mTvSelectC = findViewById(R.id.tv_question_select_c);
        mTvSelectD = findViewById(R.id.tv_question_select_d);
        // Must run after the answer rows and text views above are bound, because it writes titles,
        // texts and visibility into them.
        fixQuestion();
        mIvCloseDialog.setOnClickListener(this);
        mLlQuestionA.setOnClickListener(this);
        mLlQuestionB.setOnClickListener(this);
        mLlQuestionC.setOnClickListener(this);
        mLlQuestionD.setOnClickListener(this);

        mCdAnswerTime = findViewById(R.id.cd_answer_time);
        // The timer starts right away; when it finishes, the callback below swaps the question
        // area for the result screen.
        mCdAnswerTime.setCountdownTime(13);
        mCdAnswerTime.setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {

            @Override
            public void countDownFinished() {
                mLlAnswerView.setVisibility(View.GONE);
                mTvQuestionOrder.setVisibility(View.GONE);
                mLlShowAnswerResult.setVisibility(View.VISIBLE);
                // The flag comes from the last selectAnswer call; if the timer ends with no tap,
                // it is whatever the bean already held.
                if (mQuestionData.isCorrect()) {
                    mIvResultStatus.setBackgroundResource(R.drawable.icon_answer_right);
                    mTvResultShow.setText("恭喜您，完成测试。");
                    // The outcome code is "1" here and "2" in the wrong branch, sent with the
                    // solution and the chosen id, e.g. solution "3" with selectId "3".
                    mActivity.postTestResult(UserDao.getLoginInfo().getUser_id(), StringUtil.trimString(mQuestionData.getCate_id()),
                            mQuestionData.getId(), "1",
                            mQuestionData.getSolution(), mQuestionData.getSelectId());
                    // A correct first answer ends the test: a single finish button, with the back
                    // link hidden and also disabled so it takes no taps.
                    if (mCurrentIndex == 0) {
                        mBtWatchNext.setText("完成测试");
                        mTvWatchBack.setVisibility(View.INVISIBLE);
                        mTvWatchBack.setEnabled(false);
                    } else if (mCurrentIndex == 1 || mCurrentIndex == 2) {
                        mBtWatchNext.setText("去学习");
                        mTvWatchBack.setText("返回首页");
                    }
                } else {
                    mActivity.postTestResult(UserDao.getLoginInfo().getUser_id(), StringUtil.trimString(mQuestionData.getCate_id()),
                            mQuestionData.getId(), "2",
                            mQuestionData.getSolution(), mQuestionData.getSelectId());
                    mIvResultStatus.setBackgroundResource(R.drawable.icon_answer_wrong);
                    // Only the third question gets the encouraging wording; the first two get a
                    // plain wrong-answer message.
                    if (mCurrentIndex != 2) {
                        mTvResultShow.setText("答错了。");
                    } else {
                        mTvResultShow.setText("加油，您可以做的更好！");
                    }
                    // This is the text fixQuestion stored; if the solution matched no row, it is
                    // whatever the bean carried before.
                    mTvCorrectShow.setText(StringUtil.trimString(mQuestionData.getCorrectAnswer()));
                    mTvCorrectDesc.setText(StringUtil.trimString(mQuestionData.getExplanation()));
                    mLlAnswerErrorShow.setVisibility(View.VISIBLE);
                    // A wrong answer at index 0 or 1 offers the next question with no back link;
                    // index 2 offers study or returning home.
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
                // Hiding the countdown and showing the status icon places the result icon where
                // the timer was.
                mCdAnswerTime.setVisibility(View.GONE);
                mIvResultStatus.setVisibility(View.VISIBLE);
            }
        });
        mCdAnswerTime.startCountDown();
        // These views are bound after the countdown starts, and the finish callback reads them, so
        // they must be set before it fires.
        mLlShowAnswerResult = findViewById(R.id.ll_show_answer_result);
        mLlAnswerErrorShow = findViewById(R.id.ll_answer_error_show);
        mTvCorrectShow = findViewById(R.id.tv_correct_show);
        mTvCorrectDesc = findViewById(R.id.tv_correct_desc);
        mTvResultShow = findViewById(R.id.tv_result_status);
        mBtWatchNext = findViewById(R.id.bt_watch_next);
        mTvWatchBack = findViewById(R.id.tv_watch_back);
        mBtWatchNext.setOnClickListener(this);
        mTvWatchBack.setOnClickListener(this);
        // Adds the underline flag while keeping the existing paint flags.
        mTvWatchBack.getPaint().setFlags(mTvWatchBack.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
    }

    /**
     * Answers map by position: entry i fills row A to D, and the solution string is compared with
     * the 1-based position. Only the first four entries get a row, and rows beyond the list size
     * are left as the layout set them. Example: answers [x, y, z] with solution "2" show rows A to
     * C and store 正确答案：B.y. The match uses string equality, so a solution such as "B" matches
     * nothing and no correct-answer text is written.
     */
    private void fixQuestion() {
        mTvQuestionTitle.setText(StringUtil.trimString(mQuestionData.getTitle()));//标题
        int size = mQuestionData.getAnswer().size();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                mLlQuestionA.setVisibility(View.VISIBLE);
                mTvContentA.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionA.setTag((i + 1) + "");
            } else if (i == 1) {
                mLlQuestionB.setVisibility(View.VISIBLE);
                mTvContentB.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionB.setTag((i + 1) + "");
            } else if (i == 2) {
                mLlQuestionC.setVisibility(View.VISIBLE);
                mTvContentC.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionC.setTag((i + 1) + "");
            } else if (i == 3) {
                mLlQuestionD.setVisibility(View.VISIBLE);
                mTvContentD.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionD.setTag((i + 1) + "");
            }
            if ((i + 1 + "").equals(mQuestionData.getSolution())) {
                if (i + 1 == 1) {
                    mQuestionData.setCorrectAnswer("正确答案：" + "A." +
                            StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                } else if (i + 1 == 2) {
                    mQuestionData.setCorrectAnswer("正确答案：" + "B." +
                            StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                } else if (i + 1 == 3) {
                    mQuestionData.setCorrectAnswer("正确答案：" + "C." +
                            StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                } else if (i + 1 == 4) {
                    mQuestionData.setCorrectAnswer("正确答案：" + "D." +
                            StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                }
            }
        }
    }

    /**
     * Next routes by index and correctness: at index 0 a right answer goes home and a wrong one
     * restarts answering; at index 1 right goes to study and wrong restarts; index 2 always goes
     * to study. This matches the labels set in the countdown callback.
     */
    @Override
    public void onClick(View v) {
        if (v == mIvCloseDialog) {//取消答题
            dismiss();
        } else if (v == mLlQuestionA) {
            selectAnswer(1);
        } else if (v == mLlQuestionB) {
            selectAnswer(2);
        } else if (v == mLlQuestionC) {
            selectAnswer(3);
        } else if (v == mLlQuestionD) {
            selectAnswer(4);
        } else if (v == mBtWatchNext) {//下一题、去学习或完成测试
            if (mCurrentIndex == 0) {
                if (mQuestionData != null && mQuestionData.isCorrect()) {
                    mActivity.jumpToHome();
                } else {
                    mActivity.startAnswer();
                }
            } else if (mCurrentIndex == 1) {
                if (mQuestionData != null && mQuestionData.isCorrect()) {
                    mActivity.jumpToStudy();
                } else {
                    mActivity.startAnswer();
                }
            } else if (mCurrentIndex == 2) {
                mActivity.jumpToStudy();
            }
            // The dialog closes after the activity is told where to go, whatever the branch.
            dismiss();
        } else if (v == mTvWatchBack) {
            // At index 0 the back link is hidden and disabled, so it only navigates for 1 and 2;
            // the dialog is still dismissed in every case.
            if (mCurrentIndex == 1 || mCurrentIndex == 2) {
                mActivity.jumpToHome();
            }
            dismiss();
        }
    }

    /**
     * Repaints all four rows so only the chosen one is highlighted, then stores the 1-based choice
     * as a string and whether it equals the solution. A later tap replaces the earlier choice:
     * tapping 2 and then 3 leaves selectId "3". The timer is stopped once a choice is made.
     */
    private void selectAnswer(int order) {
        mLlQuestionA.setBackgroundResource(order == 1 ? R.drawable.shape_radius_4_base_red : R.drawable.shape_radius_4_e5);
        mTvContentA.setTextColor(order == 1 ? getContext().getResources().getColor(R.color.color_white) : getContext().getResources().getColor(R.color.color_4a4a4a));
        mTvSelectA.setTextColor(order == 1 ? getContext().getResources().getColor(R.color.color_white) : getContext().getResources().getColor(R.color.color_4a4a4a));
        mLlQuestionB.setBackgroundResource(order == 2 ? R.drawable.shape_radius_4_base_red : R.drawable.shape_radius_4_e5);
        mTvContentB.setTextColor(order == 2 ? getContext().getResources().getColor(R.color.color_white) : getContext().getResources().getColor(R.color.color_4a4a4a));
        mTvSelectB.setTextColor(order == 2 ? getContext().getResources().getColor(R.color.color_white) : getContext().getResources().getColor(R.color.color_4a4a4a));
        mLlQuestionC.setBackgroundResource(order == 3 ? R.drawable.shape_radius_4_base_red : R.drawable.shape_radius_4_e5);
        mTvContentC.setTextColor(order == 3 ? getContext().getResources().getColor(R.color.color_white) : getContext().getResources().getColor(R.color.color_4a4a4a));
        mTvSelectC.setTextColor(order == 3 ? getContext().getResources().getColor(R.color.color_white) : getContext().getResources().getColor(R.color.color_4a4a4a));
        mLlQuestionD.setBackgroundResource(order == 4 ? R.drawable.shape_radius_4_base_red : R.drawable.shape_radius_4_e5);
        mTvContentD.setTextColor(order == 4 ? getContext().getResources().getColor(R.color.color_white) : getContext().getResources().getColor(R.color.color_4a4a4a));
        mTvSelectD.setTextColor(order == 4 ? getContext().getResources().getColor(R.color.color_white) : getContext().getResources().getColor(R.color.color_4a4a4a));
        mQuestionData.setSelectId(order + "");
        if ((order + "").equals(mQuestionData.getSolution())) {
            mQuestionData.setCorrect(true);
        } else {
            mQuestionData.setCorrect(false);
        }
        mCdAnswerTime.stopCountDown();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCdAnswerTime != null) {
            mCdAnswerTime.stop();
        }
    }
}
