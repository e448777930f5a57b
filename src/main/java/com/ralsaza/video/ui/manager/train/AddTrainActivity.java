/*
 * Builds the screen for creating a training: the user enters a title, picks categories, a start
 * and end time and the people to assign, and the entries are then validated, packed into a request
 * bean, serialized with Gson and handed to the presenter. Category and people choices come from
 * other activities and are shared through the static lists Constant.saveCateList and
 * Constant.saveUserList, which initData clears before the presenter refills the user list. When
 * those activities return, onActivityResult rebuilds the local lists mCateList and mCurrentData
 * from the selected entries, and two RecyclerView adapters display them.
 */
package com.ralsaza.video.ui.manager.train;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.ui.manager.PeoplePre;
import com.ralsaza.video.ui.manager.PeopleView;
import com.ralsaza.video.ui.manager.SelectCateActivity;
import com.ralsaza.video.ui.manager.SelectPresonActivity;
import com.ralsaza.video.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 新增培训
 */

public class AddTrainActivity extends BaseActivity implements View.OnClickListener, PeopleView {
    private EditText mEtTrainTitle;
    private RecyclerView mRcvDelUserList;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    /**
     * Users currently assigned, rebuilt from the selected flags in Constant.saveUserList; the
     * delete adapter renders this list and the create button sends its user ids.
     */
    private List<CompanyDepartBean.UsersBean> mCurrentData = new ArrayList();
    private DelUserApater mAdapter;
    private TextView mTvCountPeople;
    private TextView mTvAddPeople;
    private Button mBtCreateTrain;
    /**
     * Start and end times in epoch milliseconds; 0 means not chosen yet, which the create handler
     * rejects.
     */
    private long mStartTime;
    private long mEndTime;
    private PeoplePre mPresenter;
    /**
     * Evaluates to 274 for the person picker and 273 for the category picker, so onActivityResult
     * can tell the two results apart.
     */
    private int REQUEST_CODE = 272 + 2;
    private int REQUEST_CATE_CODE = 272 + 1;
    /**
     * Its view tag holds a Boolean select-all state that the click listener toggles and the create
     * handler reads; setIvAllBg keeps tag and drawable in step.
     */
    private ImageView mIvIsAll;
    private ImageView mIvAddTrainCate;
    private RecyclerView mRcvCateClass;
    private CateClassApapter mCateAdapter;
    /**
     * Checked child categories gathered from Constant.saveCateList; must be non-empty before a
     * training can be created.
     */
    private List<ProjectBean.ChildCateBean> mCateList = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, AddTrainActivity.class);
    }

    @Override
    protected void initData() {
        // Clearing the shared static lists keeps selections left from an earlier use of these
        // lists from showing up on this fresh screen.
        Constant.saveCateList.clear();
        Constant.saveUserList.clear();
        mPresenter = new PeoplePre(this);
        setTvGlobalTitleName("新增");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);
        mEtTrainTitle = (EditText) findViewById(R.id.et_input_train_name);
        mRcvDelUserList = (RecyclerView) findViewById(R.id.rcv_del_user);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRcvDelUserList.setLayoutManager(manager);
        mAdapter = new DelUserApater();
        mRcvDelUserList.setAdapter(mAdapter);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvCountPeople = (TextView) findViewById(R.id.tv_count_people);
        mTvAddPeople = (TextView) findViewById(R.id.tv_add_person);
        mTvAddPeople.setOnClickListener(this);
        mIvIsAll = (ImageView) findViewById(R.id.cb_is_select);
        mIvIsAll.setBackground(getResources().getDrawable(R.drawable.user_unselect));
        // The tag must be set here because the click listener and the create handler cast it to
        // Boolean.
        mIvIsAll.setTag(false);
        mIvIsAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.saveUserList == null) {
                    setIvAllBg(false);
                    return;
                }
                // Toggles against the stored tag, so a false tag selects every user and a true tag
                // deselects every user.
                isSelectAll(!(Boolean) mIvIsAll.getTag());
            }
        });
        mIvAddTrainCate = (ImageView) findViewById(R.id.iv_add_train_cate);
        mIvAddTrainCate.setOnClickListener(this);
        mRcvCateClass = (RecyclerView) findViewById(R.id.rcv_cata_class);
        LinearLayoutManager mana = new LinearLayoutManager(mContext);
        mana.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvCateClass.setLayoutManager(mana);
        mCateAdapter = new CateClassApapter();
        mRcvCateClass.setAdapter(mCateAdapter);
        // 创建培训
        mBtCreateTrain = (Button) findViewById(R.id.bt_create_examine);
        // Fetches the company's users; the result arrives in getCompanyUsersOk and becomes
        // Constant.saveUserList.
        mPresenter.getCompanyUser(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id());
        onShortClick(mBtCreateTrain, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String train = mEtTrainTitle.getText().toString().trim();
                if (TextUtils.isEmpty(train)) {
                    toastShort("培训名称不能为空");
                    return;
                }
                if (mCateList.size() == 0) {
                    toastShort("分类不能为空");
                    return;
                }
                // Either time still at 0 means the user never confirmed a date for it.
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
                RequestTrainBean bean = new RequestTrainBean();
                bean.setName(train);
                bean.setBegin_time(DateUtils.stampToDate(mStartTime));
                bean.setEnd_time(DateUtils.stampToDate(mEndTime));
                StringBuilder sb = new StringBuilder();
                for (ProjectBean.ChildCateBean cate : mCateList) {
                    sb.append(cate.getId() + ",");
                }
                // The list is known non-empty here, so dropping the last character just strips the
                // trailing comma, e.g. ids 3 and 7 build "3,7," and become "3,7".
                bean.setCate_ids(sb.substring(0, sb.length() - 1));
                StringBuilder sb1 = new StringBuilder();
                for (CompanyDepartBean.UsersBean usersBean : mCurrentData) {
                    sb1.append(usersBean.getUser_id() + ",");
                }
                bean.setUsers(sb1.substring(0, sb1.length() - 1));
                // Sends "1" when the select-all tag is true and "2" otherwise.
                bean.setAll_user((boolean) mIvIsAll.getTag() ? "1" : "2");
                // On success the view callback setParamsOk shows a toast and closes this screen.
                mPresenter.setTrainPeopleTime(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(), new Gson().toJson(bean));
            }
        });
        // The Handler belongs to the thread running initData; after 500 ms it focuses the title
        // field and asks the input method to show the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //输入框变为获取焦点
                mEtTrainTitle.requestFocus();
                //输入实现弹出
                InputMethodManager imm = (InputMethodManager) mEtTrainTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtTrainTitle, 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the fields set up in initData.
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
     * 选择时间
     */
    public void selectTime(int type) {
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_ALL);
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Rejects any date at or before the current moment, for both start and end.
                if (date.getTime() <= System.currentTimeMillis()) {
                    toastShort("开始时间和结束时间不能小于当前时间");
                    return;
                }
                if (type == 1) {
                    // Only checked once an end time exists; a start equal to the end is allowed,
                    // e.g. end 10:00 and start 10:00 passes while start 10:01 is refused.
                    if (mEndTime != 0 && mEndTime < date.getTime()) {
                        toastShort("开始时间不能大于结束时间");
                        return;
                    }
                    mStartTime = date.getTime();
                    mTvStartTime.setText("选择开始时间：" + DateUtils.stampToDate("" + date.getTime()));
                } else if (type == 2) {
                    // While no start is chosen mStartTime is 0, so any future date passes here.
                    if (date.getTime() < mStartTime) {
                        toastShort("结束时间不能小于开始时间");
                        return;
                    }
                    mEndTime = date.getTime();
                    mTvEndTime.setText("选择结束时间：" + DateUtils.stampToDate("" + date.getTime()));
                }
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds mCurrentData from every selected user across all departments and updates the count
     * label.
     */
    public void showDelView() {
        mCurrentData.clear();
        // Stays true only if no user in any department is unselected; with no users at all it also
        // stays true, so the select-all icon shows as selected.
        boolean isall = true;
        for (CompanyDepartBean bean : Constant.saveUserList) {
            for (CompanyDepartBean.UsersBean usersBean : bean.getUsers()) {
                if (usersBean.isSelect()) {
                    mCurrentData.add(usersBean);
                } else {
                    isall = false;
                }
            }
        }
        setIvAllBg(isall);
        mAdapter.notifyDataSetChanged();
        mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_add_train;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The person picker's result is applied only when it returns result code 0x1234; any other
        // result code leaves the assigned list unchanged.
        if (requestCode == REQUEST_CODE && resultCode == 0x1234) {
            showDelView();
        } else if (requestCode == REQUEST_CATE_CODE) {
            mCateList.clear();
            for (ProjectBean bean : Constant.saveCateList) {
                if (bean.getChildCate() != null)
                    for (ProjectBean.ChildCateBean cate : bean.getChildCate()) {
                        if (cate.isIscheck())
                            mCateList.add(cate);
                    }
            }
            mCateAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void getCompanyUsersOk(List<CompanyDepartBean> list) {
        // Empties the previous list object, then points the shared field at the list received from
        // the presenter so later reads see the fetched users.
        Constant.saveUserList.clear();
        Constant.saveUserList = list;
    }

    @Override
    public void setParamsOk() {
        toastShort("新增培训成功");
        finish();
    }

    /**
     * Sets the selected flag on every user in Constant.saveUserList, so the shared data and
     * mCurrentData agree, then refreshes the icon, count and list.
     */
    public void isSelectAll(boolean isSelect) {
        mCurrentData.clear();
        for (CompanyDepartBean bean : Constant.saveUserList) {
            for (CompanyDepartBean.UsersBean usersBean : bean.getUsers()) {
                usersBean.setSelect(isSelect);
                if (usersBean.isSelect()) {
                    mCurrentData.add(usersBean);
                }
            }
        }
        setIvAllBg(isSelect);
        mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the tag before the drawable so later toggles and the create request read the same state
     * that is drawn.
     */
    private void setIvAllBg(boolean isSelect) {
        mIvIsAll.setTag(isSelect);
        mIvIsAll.setBackground(getResources().getDrawable(isSelect ? R.drawable.user_select : R.drawable.user_unselect));
    }

    /**
     * 删除用户
     */
    class DelUserApater extends RecyclerView.Adapter<DelUserHolder> {

        @Override
        public DelUserHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(mContext, R.layout.item_person_del_view, null);
            // Scales the inflated row by the screen width factor before it is wrapped in a holder.
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            DelUserHolder holder = new DelUserHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(DelUserHolder delUserHolder, int i) {
            delUserHolder.disPlay(mCurrentData.get(i));
        }

        @Override
        public int getItemCount() {

            return mCurrentData.size();
        }
    }

    class DelUserHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSdUserAvatar;
        private TextView mTvUserName;
        private ImageView mIvDelUser;

        public DelUserHolder(View itemView) {
            super(itemView);
            mSdUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sd_user_avatar);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mIvDelUser = (ImageView) itemView.findViewById(R.id.iv_del_user);
        }

        /**
         * 显示用户
         */
        public void disPlay(final CompanyDepartBean.UsersBean usersBean) {
            mSdUserAvatar.setImageURI(StringUtil.trimString(usersBean.getThumb_url()));
            mTvUserName.setText(StringUtil.trimString(usersBean.getTruename()));
            mIvDelUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the user from the assigned list and clears its shared selected flag,
                    // so a later showDelView or isSelectAll call starts from the same state.
                    mCurrentData.remove(usersBean);
                    usersBean.setSelect(false);
                    mAdapter.notifyDataSetChanged();
                    // Removing anyone means not everyone is assigned, so the select-all icon is
                    // switched off.
                    setIvAllBg(false);
                    mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
                }
            });
        }
    }

    /**
     * 分类适配器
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

    class CateClassHolder extends RecyclerView.ViewHolder {
        private TextView mTvShowCateName;

        public CateClassHolder(View itemView) {
            super(itemView);
            mTvShowCateName = (TextView) itemView.findViewById(R.id.tv_show_cataname);
        }

        public void display(final ProjectBean.ChildCateBean childCateBean, int position) {
            // Displays the category name passed through StringUtil.trimString.
            mTvShowCateName.setText(StringUtil.trimString(childCateBean.getCate_name()));
        }
    }
}
