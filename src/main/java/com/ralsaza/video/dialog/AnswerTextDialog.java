/*
 * Shows a timed multiple-choice question for a short video and reports the outcome to the video
 * list fragment. onCreate inflates and scales the layout and sizes the window, then findView binds
 * the views, fills up to four options through fixQuestion and starts the countdown. Tapping an
 * option runs selectAnswer, which highlights it, writes the choice and its correctness into the
 * shared QuestionBean and stops the countdown. The countdown's finish callback reads that bean,
 * swaps the quiz panel for a result panel and sends postAnswerResult to the fragment. The result
 * buttons then ask the fragment to replay or advance, and dismiss the dialog.
 */
package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.ui.player.ShortVideoListFragment;
import com.ralsaza.video.widget.CountDownView;

public class AnswerTextDialog extends Dialog implements View.OnClickListener,DialogInterface.OnDismissListener{
    private BaseActivity mActivity;
    private LinearLayout mLlAnswerView;
    private TextView mTvQuestionOrder;
    private RelativeLayout mIvCloseDialog;
    private ImageView mIvResultStatus;
    private TextView mTvQuestionTitle;
    private LinearLayout mLlQuestionA;
    private LinearLayout mLlQuestionB;
    private LinearLayout mLlQuestionC;
    private LinearLayout mLlQuestionD;
    private TextView mTvSelectD;
    private TextView mTvSelectC;
    private TextView mTvSelectA;
    private TextView mTvSelectB;
    private TextView mTvContentA;
    private TextView mTvContentD;
    private TextView mTvContentC;
    private TextView mTvContentB;
    private CountDownView mCdAnswerTime;
    private LinearLayout mLlShowAnswerResult;
    private LinearLayout mLlAnswerErrorShow;
    private TextView mTvCorrectShow;
    private TextView mTvCorrectDesc;
    private TextView mTvResultShow;
    private TextView mBtWatchNext;
    private TextView mTvWatchBack;
    /**
     * Shared with the caller: fixQuestion writes the correct-answer text into it, selectAnswer
     * writes the selected option and the correct flag, and the finish callback reads both.
     */
    private QuestionBean mQuestionData;
    private ShortVideoListFragment mShortVideoListFragment;
    /**
     * When true, the primary result button replays instead of advancing, and the watch-back link
     * is hidden.
     */
    private boolean mIsLast;

    /**
     * The fragment receives the answer report and the replay and next actions; the question bean
     * is kept by reference and changed in place.
     */
    public AnswerTextDialog(BaseActivity activity, ShortVideoListFragment shortVideoListFragment, QuestionBean questionBean, boolean isLastVideo) {
        super(activity,R.style.DialogStyle);
        mActivity=activity;
        mShortVideoListFragment=shortVideoListFragment;
        mQuestionData=questionBean;
        mIsLast=isLastVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that onDismiss can stop the countdown however the dialog closes.
        setOnDismissListener(this);
        View view=View.inflate(getContext(),R.layout.dialog_answer_question,null);
        RelayoutViewTool.relayoutViewWithScale(view,MyApplication.mScreenWidthScale);
        setContentView(view);

        // The attributes object is edited in place for full screen width and content height, then
        // passed to onWindowAttributesChanged so the window picks up the change.
        WindowManager.LayoutParams attributes=getWindow().getAttributes();
        attributes.width=WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height=WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(attributes);
        findView();
    }

    private void findView() {
        mLlAnswerView =  findViewById(R.id.ll_answer_view);
        mTvQuestionOrder =  findViewById(R.id.tv_question_order);
        mIvCloseDialog =  findViewById(R.id.rl_answer_close);
        mIvResultStatus =  findViewById(R.id.iv_answer_result);
        mTvQuestionTitle =  findViewById(R.id.tv_question_title);
        mLlQuestionA =  findViewById(R.id.ll_answer_a);
        mLlQuestionB =  findViewById(R.id.ll_answer_b);
        mLlQuestionC =  findViewById(R.id.ll_answer_c);
        mLlQuestionD =  findViewById(R.id.ll_answer_d);
        mTvContentA =  findViewById(R.id.tv_question_content_a);
        mTvContentB =  findViewById(R.id.tv_question_content_b);
        mTvContentC =  findViewById(R.id.tv_question_content_c);
        mTvContentD =  findViewById(R.id.tv_question_content_d);
        mTvSelectA =  findViewById(R.id.tv_question_select_a);
        mTvSelectB =  findViewById(R.id.tv_question_select_b);
        mTvSelectC =  findViewById(R.id.tv_question_select_c);
        mTvSelectD =  findViewById(R.id.tv_question_select_d);
        // Runs before the option rows get click listeners, and also stores the correct-answer text
        // that the wrong-answer panel shows later.
        fixQuestion();
        mIvCloseDialog.setOnClickListener(this);
        mLlQuestionA.setOnClickListener(this);
        mLlQuestionB.setOnClickListener(this);
        mLlQuestionC.setOnClickListener(this);
        mLlQuestionD.setOnClickListener(this);
        mCdAnswerTime=findViewById(R.id.cd_answer_time);
        // The value 13 is passed to CountDownView as is; its unit is defined by that view.
        mCdAnswerTime.setCountdownTime(13);
        mCdAnswerTime.setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                mLlAnswerView.setVisibility(View.GONE);
                mTvQuestionOrder.setVisibility(View.GONE);
                mLlShowAnswerResult.setVisibility(View.VISIBLE);
                // The outcome comes from the correct flag that selectAnswer last set. The report
                // sends "1" for right and "2" for wrong, along with the trimmed category id, the
                // question id, the solution and the chosen option number.
                if (mQuestionData.isCorrect()){
                    mIvResultStatus.setBackgroundResource(R.drawable.icon_answer_right);
                    mTvResultShow.setText("恭喜您，答对了。");
                    mShortVideoListFragment.postAnswerResult(UserDao.getLoginInfo().getUser_id(), StringUtil.trimString(mQuestionData.getCate_id()),mQuestionData.getId(),"1",mQuestionData.getSolution(),mQuestionData.getSelectId());
                }else {
                    mShortVideoListFragment.postAnswerResult(UserDao.getLoginInfo().getUser_id(), StringUtil.trimString(mQuestionData.getCate_id()),mQuestionData.getId(),"2",mQuestionData.getSolution(),mQuestionData.getSelectId());
                    mIvResultStatus.setBackgroundResource(R.drawable.icon_answer_wrong);
                    mTvResultShow.setText("很遗憾，答错了。");
                    // Only the wrong branch fills and shows the correct answer built by
                    // fixQuestion and the explanation.
                    mTvCorrectShow.setText(StringUtil.trimString(mQuestionData.getCorrectAnswer()));
                    mTvCorrectDesc.setText(StringUtil.trimString(mQuestionData.getExplanation()));
                    mLlAnswerErrorShow.setVisibility(View.VISIBLE);
                }
                mCdAnswerTime.setVisibility(View.GONE);
                mIvResultStatus.setVisibility(View.VISIBLE);
            }
        });
        mCdAnswerTime.startCountDown();

        // The finish callback above uses these result views, so they must be assigned before that
        // callback first runs.
        mLlShowAnswerResult = (LinearLayout) findViewById(R.id.ll_show_answer_result);
        mLlAnswerErrorShow = (LinearLayout) findViewById(R.id.ll_answer_error_show);
        mTvCorrectShow = (TextView) findViewById(R.id.tv_correct_show);
        mTvCorrectDesc = (TextView) findViewById(R.id.tv_correct_desc);
        mTvResultShow = (TextView) findViewById(R.id.tv_result_status);
        mBtWatchNext =  findViewById(R.id.bt_watch_next);
        mTvWatchBack =  findViewById(R.id.tv_watch_back);
        // On the last video both result actions would replay, so the primary button is relabelled
        // to replay and the watch-back link is hidden and disabled.
        if (mIsLast){
            mBtWatchNext.setText("重新播放");
            mTvWatchBack.setVisibility(View.INVISIBLE);
            mTvWatchBack.setEnabled(false);
        }
        mBtWatchNext.setOnClickListener(this);
        mTvWatchBack.setOnClickListener(this);
        // ORs the underline flag into the existing paint flags, so any flags already set stay in
        // place.
        mTvWatchBack.getPaint().setFlags(mTvWatchBack.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);


    }

    /**
     * Option index i maps to row A to D and gets the tag i+1 as a string; entries past the fourth
     * get no row. When that 1-based string equals the solution, the correct-answer line is built
     * with the matching letter. For example, solution "3" with options [p, q, r, s] gives the C
     * line ending in r. An empty option list leaves every row as the layout defines it and sets no
     * correct-answer text.
     */
    private void fixQuestion() {
        mTvQuestionTitle.setText(StringUtil.trimString(mQuestionData.getTitle()));
        for (int i=0;i< mQuestionData.getAnswer().size();i++){
            if (i==0){
                mLlQuestionA.setVisibility(View.VISIBLE);
                mTvContentA.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionA.setTag((i+1)+"");
            }else if (i==1){
                mLlQuestionB.setVisibility(View.VISIBLE);
                mTvContentB.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionB.setTag((i+1)+"");
            }else if (i==2){
                mLlQuestionC.setVisibility(View.VISIBLE);
                mTvContentC.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionC.setTag((i+1)+"");
            }else if (i==3){
                mLlQuestionD.setVisibility(View.VISIBLE);
                mTvContentD.setText(StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                mLlQuestionD.setTag((i+1)+"");
            }

            if ((i+1+"").equals(mQuestionData.getSolution())){
                if ((i+1)==1){
                    mQuestionData.setCorrectAnswer("正确答案：A."+StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                }else if ((i+1)==2){
                    mQuestionData.setCorrectAnswer("正确答案：B."+StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                }else if ((i+1)==3){
                    mQuestionData.setCorrectAnswer("正确答案：C."+StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                }else if ((i+1)==4){
                    mQuestionData.setCorrectAnswer("正确答案：D."+StringUtil.trimString(mQuestionData.getAnswer().get(i)));
                }
            }


        }
    }

    @Override
    public void onClick(View v) {
        if (v==mIvCloseDialog){
            dismiss();
        }else if (v==mLlQuestionA){
            selectAnswer(1);
        }else if (v==mLlQuestionB){
            selectAnswer(2);
        }else if (v==mLlQuestionC){
            selectAnswer(3);
        }else if (v==mLlQuestionD){
            selectAnswer(4);
        }else if (v==mBtWatchNext){
            // On the last video, "watch next" acts as replay: it plays the current video again
            // instead of advancing.
            if (mIsLast){
                mShortVideoListFragment.replay();
                dismiss();
            }else {
                mShortVideoListFragment.watchNext();
                dismiss();
            }

        }else if (v==mTvWatchBack){
            // Always replays. On the last video this view cannot be tapped, because findView
            // disables it.
            mShortVideoListFragment.replay();
            dismiss();
        }
    }

    /**
     * Restyles all four rows on every call, so only the chosen row is red with white text and the
     * rest go back to the neutral style. Picking again simply moves the highlight. The number is
     * stored as a string and compared with the solution string, so 2 counts as correct only for a
     * solution of exactly "2". The countdown is stopped after the bean is updated.
     */
    private void selectAnswer(int select){
        mLlQuestionA.setBackgroundResource(select==1?R.drawable.shape_radius_4_base_red:R.drawable.shape_radius_4_e5);
        mTvContentA.setTextColor(select==1?getContext().getResources().getColor(R.color.color_white):getContext().getResources().getColor(R.color.color_4a4a4a));
        mTvSelectA.setTextColor(select==1?getContext().getResources().getColor(R.color.color_white):getContext().getResources().getColor(R.color.color_4a4a4a));

        mLlQuestionB.setBackgroundResource(select==2?R.drawable.shape_radius_4_base_red:R.drawable.shape_radius_4_e5);
        mTvContentB.setTextColor(select==2?getContext().getResources().getColor(R.color.color_white):getContext().getResources().getColor(R.color.color_4a4a4a));
        mTvSelectB.setTextColor(select==2?getContext().getResources().getColor(R.color.color_white):getContext().getResources().getColor(R.color.color_4a4a4a));

        mLlQuestionC.setBackgroundResource(select==3?R.drawable.shape_radius_4_base_red:R.drawable.shape_radius_4_e5);
        mTvContentC.setTextColor(select==3?getContext().getResources().getColor(R.color.color_white):getContext().getResources().getColor(R.color.color_4a4a4a));
        mTvSelectC.setTextColor(select==3?getContext().getResources().getColor(R.color.color_white):getContext().getResources().getColor(R.color.color_4a4a4a));

        mLlQuestionD.setBackgroundResource(select==4?R.drawable.shape_radius_4_base_red:R.drawable.shape_radius_4_e5);
        mTvContentD.setTextColor(select==4?getContext().getResources().getColor(R.color.color_white):getContext().getResources().getColor(R.color.color_4a4a4a));
        mTvSelectD.setTextColor(select==4?getContext().getResources().getColor(R.color.color_white):getContext().getResources().getColor(R.color.color_4a4a4a));
        mQuestionData.setSelectId(select+"");
        if ((select+"").equals(mQuestionData.getSolution())){
            mQuestionData.setCorrect(true);
        }else {
            mQuestionData.setCorrect(false);
        }
        mCdAnswerTime.stopCountDown();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // The null check covers a dismiss that happens before findView has bound the countdown
        // view.
        if (mCdAnswerTime!=null)
            mCdAnswerTime.stop();
    }
}
