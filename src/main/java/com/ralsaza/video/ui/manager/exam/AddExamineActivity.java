/*
 * Collects the fields of a new exam paper (title, description, question count, score per question,
 * pass score and question categories) and asks ManagerExaminePre to create it. A TextWatcher on
 * the count and score fields recomputes the total-score label and the cached totalCount and
 * singleScore. Categories are picked in SelectCateActivity through the shared
 * Constant.saveCateList, and the checked child categories are copied into mCateList when that
 * screen returns. On submit the fields are validated, packed into a PublishExamineBean and sent as
 * JSON. createExamineOk then opens ExaminePreActivity for the new exam id and closes this screen.
 */
package com.ralsaza.video.ui.manager.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.CreateExamineBean;
import com.ralsaza.video.model.ExaminePreBean;
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.model.PublishExamineBean;
import com.ralsaza.video.ui.manager.SelectCateActivity;

import java.util.ArrayList;
import java.util.List;

public class AddExamineActivity extends BaseActivity implements View.OnClickListener, ManagerExamView {
    private EditText mEtInputTitle, mEtInputDesc, mEtInputTotalAccount, mEtInputSingleScore, mEtInputPassScore;
    private Button mBtAddExamine;
    private TextView mTvSetTotalScore;
    private ImageView mIvAddExamineCate;
    /**
     * Cached by inputSetting on each edit of the count or score field; they stay 0 until one of
     * those fields changes, and onClick validates against these cached values.
     */
    private int totalCount, singleScore;


    private RecyclerView mRcvCateClass;
    private CateClassApapter mAdapter;
    /**
     * Child categories checked in the picker; their ids become the cate_ids of the exam.
     */
    private List<ProjectBean.ChildCateBean> mCateList = new ArrayList<>();
    private int REQUEST_CODE = 0x100;
    private ManagerExaminePre mPresenter;

    @Override
    protected int getViewId() {
        return R.layout.activity_add_exmaine;
    }

    @Override
    protected void initData() {
        // Empties the shared category list so onActivityResult does not pick up checks left from
        // an earlier visit.
        Constant.saveCateList.clear();
        mPresenter = new ManagerExaminePre(this);
        setTvGlobalTitleName("新增考卷");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);
        mEtInputTitle = (EditText) findViewById(R.id.et_input_exmaine_title);
        mEtInputDesc = (EditText) findViewById(R.id.et_input_exmaine_desc);
        mEtInputTotalAccount = (EditText) findViewById(R.id.et_input_total_account);
        mEtInputSingleScore = (EditText) findViewById(R.id.et_input_single_score);
        mEtInputPassScore = (EditText) findViewById(R.id.et_input_pass_score);
        mIvAddExamineCate = (ImageView) findViewById(R.id.iv_add_exmaine_cate);
        mTvSetTotalScore = (TextView) findViewById(R.id.tv_set_total_score);
        mBtAddExamine = (Button) findViewById(R.id.bt_add_examine);
        mBtAddExamine.setOnClickListener(this);
        mIvAddExamineCate.setOnClickListener(this);
        // The same watcher serves both fields, so editing either one recomputes the total from
        // both.
        mEtInputTotalAccount.addTextChangedListener(textWatcher);
        mEtInputSingleScore.addTextChangedListener(textWatcher);
        mRcvCateClass = (RecyclerView) findViewById(R.id.rcv_cata_class);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvCateClass.setLayoutManager(mLayoutManager);
        mAdapter = new CateClassApapter();
        mRcvCateClass.setAdapter(mAdapter);
        // After 500 ms, focuses the title field and asks the input method to show the soft
        // keyboard for it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mEtInputTitle.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mEtInputTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtInputTitle, 0);
            }

        }, 500);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            inputSetting();
        }
    };

    private void inputSetting() {
        // Both fields are parsed after StringUtil.decodeString, and both are reparsed whichever
        // field changed.
        totalCount = Integer.parseInt(StringUtil.decodeString(mEtInputTotalAccount.getText().toString().trim()));
        singleScore = Integer.parseInt(StringUtil.decodeString(mEtInputSingleScore.getText().toString().trim()));
        // The total label is hidden while either factor is 0.
        if (totalCount == 0 || singleScore == 0) {
            mTvSetTotalScore.setVisibility(View.INVISIBLE);
            return;
        }
        mTvSetTotalScore.setVisibility(View.VISIBLE);
        // The total is count times per-question score, e.g. 20 questions at 5 points shows 100.
        mTvSetTotalScore.setText("当前试卷总分：" + (totalCount * singleScore) + "分");
    }

    @Override
    public void onClick(View view) {
        if (view == mBtTitleLeft) {
            finish();
        } else if (view == mBtAddExamine) {
            String title = mEtInputTitle.getText().toString().trim();
            String desc = mEtInputDesc.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                toastShort("考卷名称不能为空");
                return;
            }
            if (mCateList.size() == 0) {
                toastShort("请选择试题分类");
                return;
            }
            // Uses the values cached by inputSetting, not the current text of the fields.
            if (totalCount == 0 || singleScore == 0) {
                toastShort("总题数和每道题的分数不能为0");
                return;
            }
            // The count must be between 1 and 50, e.g. 51 is rejected even with a valid score.
            if (totalCount < 1 || totalCount > 50) {
                toastShort("题目个数应为1~50个");
                return;
            }
            // The pass score is read only at submit; it must be non-zero and must not exceed count
            // × score. For example, with a total of 100, a pass score of 60 is accepted and 120 is
            // rejected.
            int passScore = Integer.parseInt(StringUtil.decodeString(mEtInputPassScore.getText().toString().trim()));
            if (passScore == 0) {
                toastShort("及格分数线不能为空");
                return;
            }
            if (passScore > (totalCount * singleScore)) {
                toastShort("及格分数线不能超过总分数");
                return;
            }
            PublishExamineBean beanss = new PublishExamineBean();
            beanss.setName(title);
            beanss.setDescription(desc);
            // The total sent is the same product shown in the label.
            beanss.setTotal_score(totalCount * singleScore);
            beanss.setScore(singleScore);
            beanss.setPass_score(passScore);
            beanss.setQuestion_number(totalCount);
            // Joins category ids with commas and then drops the last one, e.g. ids 4 and 9 give
            // "4,9".
            StringBuilder builder = new StringBuilder();
            if (mCateList.size() == 0) {
                toastShort("分类不能为空");
                return;
            } else {
                for (ProjectBean.ChildCateBean bean : mCateList) {
                    builder.append(bean.getId() + ",");
                }
            }
            beanss.setCate_ids(builder.substring(0, builder.length() - 1));
            // The whole bean is serialized with Gson and passed as one JSON string together with
            // the company id and user id.
            String data = new Gson().toJson(beanss);
            mPresenter.createExam(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(), data);
        } else if (view == mIvAddExamineCate) {
            startActivityForResult(new Intent(mContext, SelectCateActivity.class), REQUEST_CODE);
        }
    }

    /**
     * A horizontal list that shows only the names of the chosen categories.
     */
    class CateClassApapter extends RecyclerView.Adapter<CateClassHolder> {

        @Override
        public CateClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.select_cate_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            CateClassHolder holder = new CateClassHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(CateClassHolder holder, int position) {
            holder.display(mCateList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mCateList.size();
        }
    }

    class CateClassHolder extends RecyclerView.ViewHolder {

        private TextView mTvShowCateName;

        public CateClassHolder(View itemView) {
            super(itemView);
            mTvShowCateName = (TextView) itemView.findViewById(R.id.tv_show_cataname);
        }

        public void display(ProjectBean.ChildCateBean bean, int position) {
            mTvShowCateName.setText(StringUtil.trimString(bean.getCate_name()));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rebuilds mCateList on every return from the category picker, whatever the result code.
        // Parents whose child list is null are skipped, and only children with their check flag
        // set are kept.
        if (requestCode == REQUEST_CODE) {
            mCateList.clear();
            for (ProjectBean bean : Constant.saveCateList) {
                if (bean.getChildCate() != null)
                    for (ProjectBean.ChildCateBean beans : bean.getChildCate()) {
                        if (beans.isIscheck()) {
                            mCateList.add(beans);
                        }
                    }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getQuestionList(ExaminePreBean data) {

    }

    @Override
    public void createExamineOk(CreateExamineBean data) {
        // Opens the created exam's preview by the id returned from the server, passing 1 as the
        // second value.
        startActivity(ExaminePreActivity.createIntent(mContext, data.getExam_id(), 1));
        finish();
    }
}
