/*
 * Lets a manager edit an existing training. It loads the training's name, times, categories and
 * assigned users through EditTrainPre, shows them, and sends the edited values back as one JSON
 * request. The loaded categories and departments go into the static Constant.saveCateList and
 * Constant.saveUserList. The screen reads those lists again when the category and person pickers
 * return, and showCateView and showDelView rebuild mCateList and mCurrentData from the selection
 * flags they hold. The two RecyclerView adapters render those two lists directly, so every change
 * to a list is followed by notifyDataSetChanged.
 */
package com.ralsaza.video.ui.manager.train;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.RequestTrainBean;
import com.ralsaza.video.model.CompanyDepartBean;
import com.ralsaza.video.model.EditTrainInfoBean;
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.ui.manager.SelectCateActivity;
import com.ralsaza.video.ui.manager.SelectPresonActivity;
import com.ralsaza.video.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class EditTrainActivity extends BaseActivity implements View.OnClickListener,
EditTrainView {

    /**
     * Intent extra key under which createIntent stores the training id and initData reads it back.
     */
    private static String TRAIN_ID = "train_id";

    private EditTrainPre mPresenter;

    private TextView mTvStartTime, mTvEndTime;

    /**
     * Start and end of the training in epoch milliseconds; 0 means not yet chosen, which
     * submission rejects.
     */
    private long mStartTime, mEndTime;

    private TextView mTvCountPeople, mTvAddPeople;
    private ImageView mIvIsAll;
    private EditText mEtTrainTitle;
    private RecyclerView mRcvDelUserList;
    private DelUserApater mAdapter;

    private RecyclerView mRcvCateClass;
    private CateClassApapter mCateAdapter;

    private ImageView mIvAddTrainCate;
    private Button mBtCreateTrain;

    private String mTrainId;

    /**
     * Users currently assigned, rebuilt from the select flags in Constant.saveUserList; it backs
     * DelUserApater and supplies the users field on submit.
     */
    private List<CompanyDepartBean.UsersBean> mCurrentData = new ArrayList<>();
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * person picker from the category picker.
     */
    private int REQUEST_CODE = 0x112;
    private int REQUEST_CATE_CODE = 0x111;

    /**
     * Checked sub-categories gathered from Constant.saveCateList; it backs CateClassApapter and
     * supplies cate_ids on submit.
     */
    private List<ProjectBean.ChildCateBean> mCateList = new ArrayList<>();

    /**
     * Builds the launch intent; the id must be non-empty, otherwise initData finishes the activity
     * at once.
     */
    public static Intent createIntent(Context context, String trainId) {
        Intent intent = new Intent(context, EditTrainActivity.class);
        intent.putExtra(TRAIN_ID, trainId);
        return intent;
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();

        // Without a training id nothing can be loaded or saved, so the screen closes before any
        // view is set up.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(TRAIN_ID))) {
            finish();
            return;
        }

        mTrainId = intent.getStringExtra(TRAIN_ID);

        // The shared selection lists may still hold entries from an earlier screen; clearing them
        // before the load keeps getEditInfoOk from appending to stale departments and categories.
        Constant.saveCateList.clear();
        Constant.saveUserList.clear();

        setTvGlobalTitleName("编辑培训");
        setBtGlobalLeft(R.drawable.icon_back_white);
        Constant.saveUserList.clear();
        Constant.saveCateList.clear();
        mPresenter = new EditTrainPre(this);

        // The result is delivered on the main thread, so getEditInfoOk cannot run until initData
        // has returned and all the views looked up below are bound.
        mPresenter.getEditTrainInfo(mTrainId, UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id());

        mBtTitleLeft.setOnClickListener(this);
        mEtTrainTitle = findViewById(R.id.et_input_train_name);
        mRcvDelUserList = findViewById(R.id.rcv_del_user);
        mRcvDelUserList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DelUserApater();
        mRcvDelUserList.setAdapter(mAdapter);

        mTvStartTime = findViewById(R.id.tv_start_time);
        mTvEndTime = findViewById(R.id.tv_end_time);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvCountPeople = findViewById(R.id.tv_count_people);
        mTvAddPeople = findViewById(R.id.tv_add_person);
        mTvAddPeople.setOnClickListener(this);
        mIvIsAll = findViewById(R.id.cb_is_select);
        // The tag holds the select-all state as a Boolean; setIvAllBg keeps tag and background in
        // step, and submit reads the tag for all_user.
        mIvIsAll.setBackground(getResources().getDrawable(R.drawable.user_unselect));
        mIvIsAll.setTag(false);
        mIvIsAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no shared user list the box is forced off instead of toggled.
                if (Constant.saveUserList == null) {
                    setIvAllBg(false);
                    return;
                }
                // The current tag is inverted and applied to every user in the shared list.
                isSelectAll(!(Boolean) mIvIsAll.getTag());
            }
        });

        mIvAddTrainCate = findViewById(R.id.iv_add_train_cate);
        mIvAddTrainCate.setOnClickListener(this);

        mRcvCateClass = findViewById(R.id.rcv_cata_class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvCateClass.setLayoutManager(linearLayoutManager);
        mCateAdapter = new CateClassApapter();
        mRcvCateClass.setAdapter(mCateAdapter);
        mBtCreateTrain = findViewById(R.id.bt_create_examine);
        /**
         * 提交
         */
        onShortClick(mBtCreateTrain, new Action1<Void>() {
            @Override
            public void call(Void v) {

                String trainName = mEtTrainTitle.getText().toString().trim();

                if (TextUtils.isEmpty(trainName)) {

                    toastShort("培训名称不能为空");
                    return;
                }

                if (mCateList.size() == 0) {

                    toastShort("分类不能为空");
                    return;
                }

                // 0 is the unset marker for either time.
                if (mStartTime == 0 || mEndTime == 0) {

                    toastShort("开始时间和结束时间不能为空");
                    return;

                }

                if (mStartTime > mEndTime) {

                    toastShort("开始时间不能大于结束时间");
                    return;
                }

                if (mCurrentData.size() == 0) {

                    toastShort("指派的人员不能为空");
                    return;
                }

                RequestTrainBean requestTrainBean = new RequestTrainBean();
                requestTrainBean.setTrain_id(mTrainId);
                requestTrainBean.setName(trainName);
                requestTrainBean.setBegin_time(DateUtils.stampToDate(mStartTime));
                requestTrainBean.setEnd_time(DateUtils.stampToDate(mEndTime));

                // Ids are joined with a trailing comma, which the substring below drops;
                // categories 4 and 9 give "4,9," and then "4,9". The checks above guarantee at
                // least one entry, so the builder is never empty when trimmed.
                StringBuilder stringBuilder = new StringBuilder();

                for (ProjectBean.ChildCateBean childCateBean : mCateList) {

                    stringBuilder.append(childCateBean.getId() + ",");

                }
                stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
                requestTrainBean.setCate_ids(stringBuilder.toString());

                stringBuilder = new StringBuilder();
                for (CompanyDepartBean.UsersBean usersBean : mCurrentData) {

                    stringBuilder.append(usersBean.getUser_id() + ",");
                }
                stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
                requestTrainBean.setUsers(stringBuilder.toString());
                // all_user is "1" when the select-all box is on and "2" otherwise; getEditInfoOk
                // treats a loaded value of 1 as on.
                requestTrainBean.setAll_user(((Boolean) mIvIsAll.getTag()) ? "1" : "2");

                // The request body is the whole RequestTrainBean serialised by Gson, and the
                // training id is also passed on its own; updateParamsOk follows on success.
                mPresenter.updateTrainPeopleTime(UserDao.getLoginInfo().getCompany_id(),
                        UserDao.getLoginInfo().getUser_id(), new Gson().toJson(requestTrainBean), mTrainId);

            }
        });

    }

    /**
     * Routes clicks: back closes the screen, the add-category icon and the add-person text open
     * pickers for a result, and the two time labels open the date picker with type 1 for start and
     * 2 for end.
     */
    @Override
    public void onClick(View v) {

        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mIvAddTrainCate) {
            startActivityForResult(new Intent(mContext, SelectCateActivity.class), REQUEST_CATE_CODE);
        } else if (v == mTvStartTime) {
            selectTime(1);
        } else if (v == mTvEndTime) {
            selectTime(2);
        } else if (v == mTvAddPeople) {
            startActivityForResult(SelectPresonActivity.createIntent(mContext), REQUEST_CODE);
        }

    }

    /**
     * Shows a date-and-time picker and stores the chosen instant as the start (type 1) or end
     * (type 2) time; any other type only shows the dialog.
     */
    public void selectTime(int type/*1开始时间*/) {
        DatePickDialog dialog = new DatePickDialog(this);
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_ALL);
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {

                // An instant at or before now is rejected for both times, and the stored value
                // stays as it was.
                if (date.getTime() <= System.currentTimeMillis()) {
                    toastShort("开始时间和结束时间不能小于当前时间");
                    return;
                }


                if (type == 1) {

                    // A start is refused only when an end is already set and is earlier. With the
                    // end at 10:00, a chosen start of 11:00 is rejected; with no end set, any
                    // future start is taken.
                    if (mEndTime != 0 && mEndTime < date.getTime()) {
                        toastShort("开始时间不能大于结束时间");
                        return;
                    }

                    mStartTime = date.getTime();
                    mTvStartTime.setText("选择开始时间：" + DateUtils.stampToDate(date.getTime() + ""));
                } else if (type == 2) {

                    // With no start chosen mStartTime is 0, so any future end passes; an end equal
                    // to the start is allowed.
                    if (date.getTime() < mStartTime) {
                        toastShort("结束时间不能小于开始时间");
                        return;
                    }

                    mEndTime = date.getTime();
                    mTvEndTime.setText("选择结束时间：" + DateUtils.stampToDate(date.getTime() + ""));
                }
            }
        });

        dialog.show();
    }


    /**
     * Rebuilds the assigned list from every department's select flags. The select-all box is
     * turned on only if no user was unselected, so it also stays on when there are no users at
     * all. Runs after the person picker returns and at the end of getEditInfoOk.
     */
    public void showDelView() {
        mCurrentData.clear();
        boolean isAll = true;
        for (CompanyDepartBean companyDepartBean : Constant.saveUserList) {
            for (CompanyDepartBean.UsersBean usersBean : companyDepartBean.getUsers()) {
                if (usersBean.isSelect()) {
                    mCurrentData.add(usersBean);
                } else{
                    isAll = false;
                }
            }
        }

        setIvAllBg(isAll);


        mAdapter.notifyDataSetChanged();
        mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The person list is refreshed only when the picker returns result code 4660, while the
        // category list is refreshed for any result, including a cancel.
        if (requestCode == REQUEST_CODE && resultCode == 4660) {
            showDelView();
        } else if (requestCode == REQUEST_CATE_CODE) {
            showCateView();
        }
    }

    /**
     * Collects every checked sub-category across all parents in Constant.saveCateList; parents
     * without children are skipped.
     */
    private void showCateView() {
        mCateList.clear();
        for (ProjectBean projectBean : Constant.saveCateList) {
            if (projectBean.getChildCate() == null)
                continue;

            for (ProjectBean.ChildCateBean childCateBean : projectBean.getChildCate()) {

                if (childCateBean.isIscheck()) {
                    mCateList.add(childCateBean);
                }

            }
        }

        mCateAdapter.notifyDataSetChanged();
    }

    /**
     * Sets every user's select flag to isAll and rebuilds mCurrentData to match, so turning the
     * box on assigns everyone and turning it off assigns no one.
     */
    public void isSelectAll(boolean isAll) {
        mCurrentData.clear();
        for (CompanyDepartBean companyDepartBean : Constant.saveUserList) {
            for (CompanyDepartBean.UsersBean usersBean : companyDepartBean.getUsers()) {
                usersBean.setSelect(isAll);
                if (usersBean.isSelect()) {
                    mCurrentData.add(usersBean);
                }
            }
        }
        setIvAllBg(isAll);
        mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Tag and background always change together here, which keeps the drawable matching the value
     * submit reads.
     */
    private void setIvAllBg(boolean isAll){
        mIvIsAll.setTag(isAll);
        mIvIsAll.setBackground(getResources().getDrawable(isAll ?
                R.drawable.user_select : R.drawable.user_unselect));
    }

    /**
     * Fills the form from the loaded training, then seeds the shared category and user lists and
     * derives the visible lists from them.
     */
    @Override
    public void getEditInfoOk(EditTrainInfoBean editTrainInfoBean) {

        mEtTrainTitle.setText(StringUtil.trimString(editTrainInfoBean.getName()));
        mEtTrainTitle.setSelection(mEtTrainTitle.getText().length());

        // The loaded times are scaled by 1000 into milliseconds, the unit the pickers and the
        // System.currentTimeMillis checks use.
        mStartTime = editTrainInfoBean.getBegin_time() * 1000L;

        mEndTime = editTrainInfoBean.getEnd_time() * 1000L;

        mTvStartTime.setText("选择开始时间：" + DateUtils.stampToDate(mStartTime + ""));
        mTvEndTime.setText("选择结束时间：" + DateUtils.stampToDate(mEndTime + ""));

        // This value is only provisional, because showDelView at the end recomputes the box from
        // the users' select flags and overwrites it.
        setIvAllBg(editTrainInfoBean.getAll_user() == 1);

        List<String> cateIds = editTrainInfoBean.getCate_ids();
        List<ProjectBean> cateLists = editTrainInfoBean.getAll_cate();
        if (cateIds != null && cateLists != null) {
            /**
             * 此table分类已经选中
             */
            for (ProjectBean projectBean : cateLists) {
                if (projectBean.getChildCate() != null) {
                    for (ProjectBean.ChildCateBean childCateBean : projectBean.getChildCate()) {
                        childCateBean.setIscheck(cateIds.contains(childCateBean.getId()));
                    }
                }
                Constant.saveCateList.add(projectBean);
            }

        }


        List<String> selectIds = editTrainInfoBean.getSelect_users();
        List<CompanyDepartBean> companyDepartBeans = editTrainInfoBean.getUsers();
        if (selectIds != null && companyDepartBeans != null) {

            // Each department and user is rebuilt as a new bean that carries only the id, name,
            // avatar and real name, with the select flag set from select_users. A department's
            // selectAll is true only when all its users are selected.
            for (CompanyDepartBean companyDepartBean : companyDepartBeans) {

                CompanyDepartBean departBeanTmp = new CompanyDepartBean();
                departBeanTmp.setId(companyDepartBean.getId());
                departBeanTmp.setName(companyDepartBean.getName());
                List<CompanyDepartBean.UsersBean> usersBeans = new ArrayList<>();
                boolean selectAll = true;
                for (CompanyDepartBean.UsersBean usersBean : companyDepartBean.getUsers()) {
                    CompanyDepartBean.UsersBean usersBeanTmp = new CompanyDepartBean.UsersBean();
                    usersBeanTmp.setThumb_url(usersBean.getThumb_url());
                    usersBeanTmp.setTruename(usersBean.getTruename());
                    usersBeanTmp.setUser_id(usersBean.getUser_id());
                    usersBeanTmp.setSelect(selectIds.contains(usersBeanTmp.getUser_id()));
                    usersBeans.add(usersBeanTmp);
                    if (!usersBeanTmp.isSelect()) {
                        selectAll = false;
                    }
                }

                departBeanTmp.setSelectAll(selectAll);
                departBeanTmp.setUsers(usersBeans);
                Constant.saveUserList.add(departBeanTmp);
            }

        }

        // Both lists are derived only after the shared lists are filled, since these two methods
        // read from Constant alone.
        showDelView();
        showCateView();

    }

    /**
     * Called after the update request succeeds; shows a toast and closes the screen.
     */
    @Override
    public void updateParamsOk() {

        toastShort("修改培训成功");
        finish();

    }

    class DelUserHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mSdUserAvatar;
        private TextView mTvUserName;
        private ImageView mIvDelUser;


        public DelUserHolder(View itemView) {
            super(itemView);
            mSdUserAvatar = itemView.findViewById(R.id.sd_user_avatar);
            mTvUserName = itemView.findViewById(R.id.tv_user_name);
            mIvDelUser = itemView.findViewById(R.id.iv_del_user);
        }

        /**
         * Binds one assigned user. Its delete icon removes the user from mCurrentData and clears
         * the user's select flag in the shared list, so the next rebuild agrees; it also turns the
         * select-all box off.
         */
        public void disPlay(CompanyDepartBean.UsersBean usersBean) {

            mSdUserAvatar.setImageURI(StringUtil.trimString(usersBean.getThumb_url()));
            mTvUserName.setText(StringUtil.trimString(usersBean.getTruename()));

            mIvDelUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentData.remove(usersBean);
                    usersBean.setSelect(false);
                    mAdapter.notifyDataSetChanged();
                    setIvAllBg(false);
                    mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
                }
            });


        }
    }

    class DelUserApater extends RecyclerView.Adapter<DelUserHolder> {


        @Override
        public DelUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, then scaled by the app's screen-width factor.
            View view = View.inflate(mContext, R.layout.item_person_del_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new DelUserHolder(view);
        }

        @Override
        public void onBindViewHolder(DelUserHolder holder, int position) {

            holder.disPlay(mCurrentData.get(position));

        }

        @Override
        public int getItemCount() {
            return mCurrentData.size();
        }
    }


    class CateClassHolder extends RecyclerView.ViewHolder {

        private TextView mTvShowCateName;

        public CateClassHolder(View itemView) {
            super(itemView);
            mTvShowCateName = itemView.findViewById(R.id.tv_show_cataname);
        }

        /**
         * Only the category name is shown; position is not used.
         */
        public void display(ProjectBean.ChildCateBean projectBean, int position) {

            mTvShowCateName.setText(StringUtil.trimString(projectBean.getCate_name()));

        }
    }

    /**
     * Horizontal strip of chosen category names, backed by mCateList.
     */
    class CateClassApapter extends RecyclerView.Adapter<CateClassHolder> {

        @Override
        public CateClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.select_cate_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new CateClassHolder(view);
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

    /**
     * Layout for this screen; it reuses the activity_add_train layout.
     */
    @Override
    protected int getViewId() {
        return R.layout.activity_add_train;
    }

}
