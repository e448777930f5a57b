/*
 * Shows one question from a QuestionBean, either as up to four text options (type "1") or up to
 * four image options (type "2"), and writes the user's pick and whether it is correct back into
 * the bean. Each option view is tagged with its 1-based position as a string, and that string is
 * compared with the bean's solution string. While the views are built, the correct option is kept
 * in mTrueView or mPicTrueView; on a click, the chosen option is kept in mSelectView or
 * mPicSelectView. After each pick, the parent AnswerFragment, when there is one, is told to move
 * on. publishResult then locks input and colours the chosen and the correct options.
 */
package com.ralsaza.video.ui.examine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.QuestionBean;

@SuppressLint("ValidFragment")
public class ExamineItemFragment extends BaseFragment implements View.OnClickListener {

    private QuestionBean mQuestionData;
    private LinearLayout mLlQuestionA, mLlQuestionB, mLlQuestionC, mLlQuestionD, mSelectView, mTrueView;
    private RelativeLayout mPicTrueView, mPicSelectView;
    private TextView mTvContentA, mTvContentB, mTvContentC, mTvContentD;

    private boolean isPublish;  // 是否开启答案模式

    private SimpleDraweeView mSdQuestionA, mSdQuestionB, mSdQuestionC, mSdQuestionD;
    private RelativeLayout mPicBgA, mPicBgB, mPicBgC, mPicBgD;

    private AnswerFragment mParentFramgent;  // 父fragment，选择答案完成后，自动滑动到下一个问题

    private Context mContext;

    /**
     * Leaves mQuestionData and mContext null; initViews then finds no bean and builds no options.
     */
    public ExamineItemFragment() {
    }

    public ExamineItemFragment(Context context, QuestionBean bean) {
        mQuestionData = bean;
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examine_item;
    }

    @Override
    protected void initViews(View view) {
        // The parent is kept only when it really is an AnswerFragment; otherwise mParentFramgent
        // stays null and picks do not advance to the next question.
        if (getParentFragment() instanceof AnswerFragment) {
            mParentFramgent = (AnswerFragment) getParentFragment();
        }

        LinearLayout llTypeOne = view.findViewById(R.id.ll_answer_type_one);
        LinearLayout llTypeTwo = view.findViewById(R.id.ll_answer_type_two);

        if (mQuestionData != null) {

            String type = mQuestionData.getType();

            TextView tvTitle = view.findViewById(R.id.tv_question_title);
            tvTitle.setText(StringUtil.trimString(mQuestionData.getTitle()));

            // Any type other than "1" or "2" leaves both answer layouts at their layout defaults.
            if ("1".equals(type)) {  // 文本答案
                llTypeOne.setVisibility(View.VISIBLE);
                showTextView(view);
            } else if ("2".equals(type)) {  // 图片答案
                llTypeTwo.setVisibility(View.VISIBLE);
                showPicView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Once publishResult has set isPublish, every click is ignored, so the shown result cannot
        // change.
        if (isPublish) {
            return;
        }

        if (v == mLlQuestionA) {
            // Text options pass a fixed 1 to 4. Picture options pass their tag instead, because in
            // the two-answer layout C carries "2".
            selectAnswer(1);
            mSelectView = mLlQuestionA;
        } else if (v == mLlQuestionB) {
            selectAnswer(2);
            mSelectView = mLlQuestionB;
        } else if (v == mLlQuestionC) {
            selectAnswer(3);
            mSelectView = mLlQuestionC;
        } else if (v == mLlQuestionD) {
            selectAnswer(4);
            mSelectView = mLlQuestionD;
        } else if (v == mPicBgA) {
            selectPicAnswer((String) mPicBgA.getTag());
            mPicSelectView = mPicBgA;
        } else if (v == mPicBgB) {
            selectPicAnswer((String) mPicBgB.getTag());
            mPicSelectView = mPicBgB;
        } else if (v == mPicBgC) {
            selectPicAnswer((String) mPicBgC.getTag());
            mPicSelectView = mPicBgC;
        } else if (v == mPicBgD) {
            selectPicAnswer((String) mPicBgD.getTag());
            mPicSelectView = mPicBgD;
        }
    }

    /**
     * Only the text views are looked up here, so the picture fields stay null in text mode and the
     * picture branches of onClick never match.
     */
    private void showTextView(View view) {
        mLlQuestionA = view.findViewById(R.id.ll_answer_a);
        mLlQuestionB = view.findViewById(R.id.ll_answer_b);
        mLlQuestionC = view.findViewById(R.id.ll_answer_c);
        mLlQuestionD = view.findViewById(R.id.ll_answer_d);

        mTvContentA = view.findViewById(R.id.tv_question_content_a);
        mTvContentB = view.findViewById(R.id.tv_question_content_b);
        mTvContentC = view.findViewById(R.id.tv_question_content_c);
        mTvContentD = view.findViewById(R.id.tv_question_content_d);

        mLlQuestionA.setOnClickListener(this);
        mLlQuestionB.setOnClickListener(this);
        mLlQuestionC.setOnClickListener(this);
        mLlQuestionD.setOnClickListener(this);

        fixTextQuestion();
    }

    // 处理textView展现
    private void fixTextQuestion() {

        String trueAnswer = mQuestionData.getSolution();  // 正确答案
        // Only the first four answers get a view. For example, with three answers and solution
        // "2", A, B and C show tags "1", "2" and "3", and mTrueView becomes B. If no index matches
        // the solution, mTrueView stays null.
        for (int i = 0; i < mQuestionData.getAnswer().size(); i++) {
            if (i == 0) {
                mLlQuestionA.setVisibility(View.VISIBLE);
                mTvContentA.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionA.setTag("" + (i + 1));
            } else if (i == 1) {
                mLlQuestionB.setVisibility(View.VISIBLE);
                mTvContentB.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionB.setTag("" + (i + 1));
            } else if (i == 2) {
                mLlQuestionC.setVisibility(View.VISIBLE);
                mTvContentC.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionC.setTag("" + (i + 1));
            } else if (i == 3) {
                mLlQuestionD.setVisibility(View.VISIBLE);
                mTvContentD.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionD.setTag("" + (i + 1));
            }

            // The match is a plain string comparison with the solution, so only the exact text "1"
            // to "4" can mark an option as correct.
            if (("" + (i + 1)).equals(trueAnswer)) {  // 该答案为正确答案
                if (i + 1 == 1) {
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

    //  选择答案，并记录答案，判断该答案正确与否
    // 文字模式下
    private void selectAnswer(int position) {

        // Only the picked option turns red and the other three reset, so picking again moves the
        // highlight.
        mLlQuestionA.setBackgroundResource(position == 1 ? R.drawable.shape_radius_4_base_red : R.drawable.shape_radius_4_examine_defult);
        mLlQuestionB.setBackgroundResource(position == 2 ? R.drawable.shape_radius_4_base_red : R.drawable.shape_radius_4_examine_defult);
        mLlQuestionC.setBackgroundResource(position == 3 ? R.drawable.shape_radius_4_base_red : R.drawable.shape_radius_4_examine_defult);
        mLlQuestionD.setBackgroundResource(position == 4 ? R.drawable.shape_radius_4_base_red : R.drawable.shape_radius_4_examine_defult);

        // Each pick overwrites the selection and the correctness flag in the bean, so the last
        // pick is what gets recorded.
        mQuestionData.setSelectId(position + "");
        if (!(position + "").equals(mQuestionData.getSolution())) {
            mQuestionData.setCorrect(false);
        } else {
            mQuestionData.setCorrect(true);
        }

        // Called after every pick, including a change of answer.
        if (mParentFramgent != null) {
            mParentFramgent.nextPosition();
        }
    }

    // 图片处理
    private void showPicView(View view) {

        mPicBgA = view.findViewById(R.id.rl_pic_bg_a);
        mPicBgB = view.findViewById(R.id.rl_pic_bg_b);
        mPicBgC = view.findViewById(R.id.rl_pic_bg_c);
        mPicBgD = view.findViewById(R.id.rl_pic_bg_d);

        mSdQuestionA = view.findViewById(R.id.sd_question_a);
        mSdQuestionB = view.findViewById(R.id.sd_question_b);
        mSdQuestionC = view.findViewById(R.id.sd_question_c);
        mSdQuestionD = view.findViewById(R.id.sd_question_d);

        mPicBgA.setOnClickListener(this);
        mPicBgB.setOnClickListener(this);
        mPicBgC.setOnClickListener(this);
        mPicBgD.setOnClickListener(this);

        fixPicQuestion();
    }


    // 处理图片展现
    private void fixPicQuestion() {

        String trueAnswer = mQuestionData.getSolution();  // 正确答案

        // Two answers use the true/false layout, which fills A and C and leaves B and D untouched.
        // For example, solution "2" makes mPicBgC the correct view.
        if (mQuestionData.getAnswer().size() == 2) {  // 判断题
            mSdQuestionA.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(0)));
            mSdQuestionA.setVisibility(View.VISIBLE);
            mPicBgA.setTag("1");

            mSdQuestionC.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(1)));
            mSdQuestionC.setVisibility(View.VISIBLE);
            mPicBgC.setTag("2");

            if ("1".equals(mQuestionData.getSolution())) {
                mPicTrueView = mPicBgA;
            } else if ("2".equals(mQuestionData.getSolution())) {
                mPicTrueView = mPicBgC;
            }
        } else {
            // With any other count, options fill A to D in order, the same way as the text layout.
            for (int i = 0; i < mQuestionData.getAnswer().size(); i++) {
                if (i == 0) {
                    mSdQuestionA.setVisibility(View.VISIBLE);
                    mSdQuestionA.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(0)));
                    mPicBgA.setTag("" + (i + 1));
                } else if (i == 1) {
                    mSdQuestionB.setVisibility(View.VISIBLE);
                    mSdQuestionB.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(1)));
                    mPicBgB.setTag("" + (i + 1));
                } else if (i == 2) {
                    mSdQuestionC.setVisibility(View.VISIBLE);
                    mSdQuestionC.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(2)));
                    mPicBgC.setTag("" + (i + 1));
                } else if (i == 3) {
                    mSdQuestionD.setVisibility(View.VISIBLE);
                    mSdQuestionD.setImageURI(Uri.parse("" + mQuestionData.getAnswer().get(3)));
                    mPicBgD.setTag("" + (i + 1));
                }

                if (("" + (i + 1)).equals(trueAnswer)) {  // 该答案为正确答案
                    if (i + 1 == 1) {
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


    //  选择答案，并记录答案，判断该答案正确与否
    // 图片模式下：
    private void selectPicAnswer(String position) {

        mQuestionData.setSelectId(position + "");

        // The chosen tag is compared with each view's tag; a view left untagged in the two-answer
        // layout never matches and turns grey. Picking "2" there makes C red and A, B and D grey.
        mPicBgA.setBackgroundResource(position.equals(mPicBgA.getTag()) ? R.drawable.shape_radius_5_red : R.drawable.shape_radius_5_grey);
        mPicBgB.setBackgroundResource(position.equals(mPicBgB.getTag()) ? R.drawable.shape_radius_5_red : R.drawable.shape_radius_5_grey);
        mPicBgC.setBackgroundResource(position.equals(mPicBgC.getTag()) ? R.drawable.shape_radius_5_red : R.drawable.shape_radius_5_grey);
        mPicBgD.setBackgroundResource(position.equals(mPicBgD.getTag()) ? R.drawable.shape_radius_5_red : R.drawable.shape_radius_5_grey);

        if (!("" + position).equals(mQuestionData.getSolution())) {
            mQuestionData.setCorrect(false);
        } else {
            mQuestionData.setCorrect(true);
        }

        if (mParentFramgent != null) {
            mParentFramgent.nextPosition();
        }
    }

    // 显示答案(判断该答案是否正确)
    public void publishResult() {
        isPublish = true;

        if ("1".equals(mQuestionData.getType())) {  // 文本答案
            publishTextResult();
        } else if ("2".equals(mQuestionData.getType())) {
            publishPicResult();
        }
    }

    public void publishTextResult() {
        if (mSelectView != null) {
            // Relies on the third child of each text option being the ImageView used for the mark;
            // the cast fails otherwise.
            ImageView ivSelect = (ImageView) mSelectView.getChildAt(2);
            if (mQuestionData.isCorrect()) {
                mSelectView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_4_examine_true));
                ivSelect.setBackground(mContext.getResources().getDrawable(R.drawable.examine_result_true));
            } else {
                mSelectView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_4_examine_false));
                ivSelect.setBackground(mContext.getResources().getDrawable(R.drawable.examine_result_false));
            }
            ivSelect.setVisibility(View.VISIBLE);
        }

        // The correct option is styled after the chosen one. A right pick is drawn the same way
        // twice, and a wrong pick shows its false style next to the correct option's true style.
        if (mTrueView != null) {
            ImageView ivSelect = (ImageView) mTrueView.getChildAt(2);
            mTrueView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_4_examine_true));
            ivSelect.setBackground(mContext.getResources().getDrawable(R.drawable.examine_result_true));
            ivSelect.setVisibility(View.VISIBLE);
        }
    }

    private void publishPicResult() {
        if (mPicSelectView != null) {
            // Picture options hold their mark ImageView at child index 1.
            ImageView ivSelect = (ImageView) mPicSelectView.getChildAt(1);
            if (mQuestionData.isCorrect()) {
                mPicSelectView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_examine_pic_true));
                ivSelect.setBackground(mContext.getResources().getDrawable(R.drawable.examine_pic_true));
            } else {
                mPicSelectView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_examine_pic_false));
                ivSelect.setBackground(mContext.getResources().getDrawable(R.drawable.examine_pic_false));
            }
            ivSelect.setVisibility(View.VISIBLE);
        }

        if (mPicTrueView != null) {
            ImageView ivSelect = (ImageView) mPicTrueView.getChildAt(1);
            mPicTrueView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_examine_pic_true));
            ivSelect.setBackground(mContext.getResources().getDrawable(R.drawable.examine_pic_true));
            ivSelect.setVisibility(View.VISIBLE);
        }
    }

}
