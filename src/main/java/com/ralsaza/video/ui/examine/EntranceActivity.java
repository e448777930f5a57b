/*
 * Welcome screen shown before an exam starts. It takes the exam title and id from the intent and
 * finishes at once when the id is missing. On opening, it asks the presenter for the exam detail
 * only to fill the welcome text. Pressing start sets a flag and requests the detail again, so that
 * response opens ExamineActivity with the detail as JSON and closes this screen. A failed detail
 * request also closes it.
 */
package com.ralsaza.video.ui.examine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.util.TimeUtils;

import java.util.List;

import rx.functions.Action1;

public class EntranceActivity extends BaseActivity implements View.OnClickListener,ExamineView {
    /**
     * Both keys are written by createIntent and read back by initData, so they must stay identical
     * in both places.
     */
    private static String EXAMINE_TITLE = "examine_title";
    private static String EXAMINE_ID = "examine_id";
    private String mExamineTitle;
    private String mExamineId;
    private Button mBtStartEntrance;
    private TextView mTvExamineName, mTvExamineInfo;
    private ExaminePre mPresenter;
    private boolean isClickEnter;

    public static Intent createIntent(Context context, String title, String id) {
        Intent intent = new Intent(context, EntranceActivity.class);
        intent.putExtra(EXAMINE_TITLE, title);
        intent.putExtra(EXAMINE_ID, id);
        return intent;
    }


    @Override
    protected int getViewId() {
        return R.layout.activity_entrance;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mExamineTitle = intent.getStringExtra(EXAMINE_TITLE);
        mExamineId = intent.getStringExtra(EXAMINE_ID);
        // Without an id, no detail can be requested, so the screen closes before any view is set
        // up.
        if(TextUtils.isEmpty(mExamineId)){
            finish();
        }else{
            mPresenter=new ExaminePre(this);
            setTvGlobalTitleName(StringUtil.trimString(mExamineTitle));
            setBtGlobalLeft(R.drawable.icon_back_white);
            mBtTitleLeft.setOnClickListener(this);
            mTvExamineName = (TextView) findViewById(R.id.tv_examine_name);
            mTvExamineInfo = (TextView) findViewById(R.id.tv_examine_info);
            mBtStartEntrance = (Button) findViewById(R.id.bt_start_entrance);
            mBtStartEntrance.setOnClickListener(this);
            mPresenter.getExamineDetail(mExamineId);
            // The flag is set before the second request, so its response takes the launch branch
            // in getExamineDetail instead of only refreshing the text.
            onShortClick(mBtStartEntrance, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    isClickEnter=true;
                    mPresenter.getExamineDetail(mExamineId);
                }
            });
        }
    }

    @Override
    public void getExamineListOk(List<ExamineListBean> examineListBean) {

    }

    @Override
    public void getExamineDetail(ExamineBean examineBean) {
        // The same callback serves both the initial text load and the start button; isClickEnter
        // tells them apart.
        if(isClickEnter){
            startActivity(ExamineActivity.creareIntent(mContext,new Gson().toJson(examineBean)));
            finish();
        }else{
            // When the response has no exam part, the layout's default text stays unchanged.
            if(examineBean.getExam()!=null){
                ExamineBean.ExamBean detailBean=examineBean.getExam();
                mTvExamineName.setText("欢迎您，参加本次"+detailBean.getName());
                setTvGlobalTitleName(StringUtil.trimString(detailBean.getName()));
                // The duration goes through TimeUtils.getHavatime before being shown with the unit
                // "分钟".
                mTvExamineInfo.setText("本次考试时限为"+ TimeUtils.getHavatime(detailBean.getTimes())+"分钟，答题类型为选择题，总分为"+detailBean.getTotal_score()+"分，祝您取得良好成绩。");
            }
        }
    }

    @Override
    public void getExamineDetailFail() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        }
    }


}
