/*
 * Previews one exam, fetched by id, as a header with title and description above a list of
 * questions. initData checks the id, reads the enter type, builds the list with its header and
 * asks ManagerExaminePre for the preview. The getQuestionList callback stores the ExaminePreBean,
 * fills the header and refills the shared mCurrentData list. The bottom icons act on that bean:
 * check opens ExamineCheckActivity with the whole exam as JSON, and refresh calls refreshQuestion
 * after a confirmation. Publish opens EditExamPresonActivity or AddExamPresonActivity depending on
 * the enter type. Tapping a question opens the checker at that question.
 */
package com.ralsaza.video.ui.manager.exam;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.QuestionItemAdapter;
import com.ralsaza.video.adapter.QuestionItemClick;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.CancelDialog;
import com.ralsaza.video.model.CreateExamineBean;
import com.ralsaza.video.model.ExaminePreBean;
import com.ralsaza.video.model.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class ExaminePreActivity extends BaseActivity implements View.OnClickListener, ManagerExamView,
        QuestionItemClick {

    /**
     * Extra keys shared by createIntent and initData.
     */
    private static String EXAMINE_ID = "examine_id";
    private static String ENTER_TYPE = "enter_type";
    private String mExamineId;
    private RecyclerView mRcvQuestionList;
    private WrapperAdapter wrapperAdapter;
    private List<QuestionBean> mCurrentData = new ArrayList<>();
    private ManagerExaminePre mPresenter;
    private ImageView mIvExamineCheck;
    private ImageView mIvExamineRefresh;
    private ImageView mIvExaminePublish;

    private TextView mHeadTitle;
    private TextView mHeadDesc;
    private TextView mTvWarnText;
    /**
     * The latest bean from the presenter. It stays null until a response arrives, and it is what
     * gets serialised for ExamineCheckActivity.
     */
    private ExaminePreBean mExamineData;

    /**
     * Enter type from the intent: 2 hides refresh, publish and the warning text, and 3 sends
     * publish to the edit screen.
     */
    private int mType;
    @Override
    protected int getViewId() {
        return R.layout.activity_examine_pre;
    }

    public static Intent createIntent(Context context, String examineId, int enterType) {
        Intent intent = new Intent(context, ExaminePreActivity.class);
        intent.putExtra(EXAMINE_ID, examineId);
        intent.putExtra(ENTER_TYPE, enterType);
        return intent;
    }

    @Override
    protected void initData() {
        // Finishing and returning here means no views are set up and no request is sent with an
        // empty id.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(EXAMINE_ID))) {
            finish();
            return;
        }
        mExamineId = getIntent().getStringExtra(EXAMINE_ID);
        // Defaults to 2, so a caller that omits the type gets the layout with refresh, publish and
        // warning hidden.
        mType = getIntent().getIntExtra(ENTER_TYPE, 2);
        mPresenter = new ManagerExaminePre(this);
        setTvGlobalTitleName("预览");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);


        mTvWarnText = (TextView) findViewById(R.id.tv_warn_text);
        mIvExamineCheck = (ImageView) findViewById(R.id.iv_examine_check);
        mIvExamineRefresh = (ImageView) findViewById(R.id.iv_examine_refresh);
        mIvExaminePublish = (ImageView) findViewById(R.id.iv_examine_publish);
        // GONE views receive no clicks, so attaching listeners to all three icons below is
        // harmless for type 2.
        if (mType == 2) {
            mIvExamineRefresh.setVisibility(View.GONE);
            mIvExaminePublish.setVisibility(View.GONE);
            mTvWarnText.setVisibility(View.GONE);
        }
        mIvExamineCheck.setOnClickListener(this);
        mIvExamineRefresh.setOnClickListener(this);
        mIvExaminePublish.setOnClickListener(this);

        mRcvQuestionList = (RecyclerView) findViewById(R.id.rcv_question_list);
        mRcvQuestionList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given mCurrentData itself, so later clear and addAll calls show up after
        // a notify on the wrapper.
        QuestionItemAdapter adapter = new QuestionItemAdapter(this, mCurrentData, this);
        wrapperAdapter = new WrapperAdapter(adapter);
        mRcvQuestionList.setAdapter(wrapperAdapter);
        // Must come after wrapperAdapter is created, because bindHeader calls addHeader on it.
        bindHeader();

        // Sent last, after the header views exist, because getQuestionList writes into them.
        mPresenter.examinePreview(mExamineId, UserDao.getLoginInfo().getUser_id());
    }

    private void bindHeader() {
        View headerView = View.inflate(mContext, R.layout.examine_pre_header_view, null);
        RelayoutViewTool.relayoutViewWithScale(headerView, MyApplication.mScreenWidthScale);
        mHeadTitle = (TextView) headerView.findViewById(R.id.tv_examine_title);
        mHeadDesc = (TextView) headerView.findViewById(R.id.tv_examine_desc);
        wrapperAdapter.addHeader(headerView);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mIvExamineCheck) {
            // mCurrentData stays empty until a response with questions arrives, so the check is
            // refused before loading or for an exam without questions.
            if (mCurrentData == null || mCurrentData.isEmpty()) {
                toastShort("考试内容不能为空");
                return;
            }
            // Index 0 opens the checker at the first question.
            startActivity(ExamineCheckActivity.createIntent(mContext, new Gson().toJson(mExamineData), 0));
        } else if (v == mIvExamineRefresh) {
            //刷新考卷
            final CancelDialog dialog = new CancelDialog(mContext, "确定要更换题目吗？");
            dialog.setDialogListener(new CancelDialog.DialogListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onComfirm() {
                    // Only reached when the user confirms the dialog.
                    mPresenter.refreshQuestion(mExamineId, UserDao.getLoginInfo().getUser_id());
                }
            });
            dialog.show();
        } else if (v == mIvExaminePublish) {
            // Publishing needs the exam title, so it does nothing until a response has been
            // stored.
            if(mExamineData == null) {
                return;
            }
            // Type 3 opens the edit screen; any other type that shows this icon, such as 1 from
            // the draft list, opens the add screen.
            if(mType == 3){
                startActivity(EditExamPresonActivity.createIntent(mContext, mExamineId, mExamineData.getTitle()));
            }else {
                startActivity(AddExamPresonActivity.createIntent(mContext, mExamineId, mExamineData.getTitle()));
            }
        }
    }

    @Override
    public void createExamineOk(CreateExamineBean bean) {
    }

    @Override
    public void getQuestionList(ExaminePreBean mExamineData) {
        // Stored before the null checks, so a null response replaces an earlier bean and publish
        // then does nothing.
        this.mExamineData = mExamineData;
        // On a null bean or null question list, the header and the rows keep their previous
        // contents.
        if (mExamineData == null || mExamineData.getQuestion() == null) {
            return;
        }
        mHeadTitle.setText(StringUtil.trimString(mExamineData.getTitle()));
        // An empty description hides its line rather than showing a blank one.
        if (TextUtils.isEmpty(mExamineData.getDescription())) {
            mHeadDesc.setVisibility(View.GONE);
        } else {
            mHeadDesc.setText(StringUtil.trimString(mExamineData.getDescription()));
        }
        mCurrentData.clear();
        // Refilled in place so the adapter's reference to the list stays valid.
        mCurrentData.addAll(mExamineData.getQuestion());
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // The clicked position is passed as the checker's start index, together with the whole
        // exam as JSON.
        startActivity(ExamineCheckActivity.createIntent(mContext, new Gson().toJson(mExamineData), position));
    }
}
