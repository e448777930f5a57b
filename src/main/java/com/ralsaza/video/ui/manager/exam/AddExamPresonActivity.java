/*
 * Builds the assignment step for an existing exam: the exam id comes from the launching Intent,
 * and the user picks a start time, an end time and the people who will take the exam. The
 * company's departments and users are loaded through PeoplePre into the shared
 * Constant.saveUserList. Each user's select flag on that shared list is the single source of
 * selection: SelectPresonActivity returns to onActivityResult, the select-all icon toggles every
 * flag, and the delete button clears one flag. mCurrentData mirrors the selected users for the
 * list and the count label. On submit, the times and the comma-joined user ids go back through
 * PeoplePre, and setParamsOk closes this screen and ExaminePreActivity.
 */
package com.ralsaza.video.ui.manager.exam;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.CompanyDepartBean;
import com.ralsaza.video.ui.manager.PeoplePre;
import com.ralsaza.video.ui.manager.PeopleView;
import com.ralsaza.video.ui.manager.SelectPresonActivity;
import com.ralsaza.video.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class AddExamPresonActivity extends BaseActivity implements View.OnClickListener, PeopleView {

    private TextView mTvExamineTitle;
    private RecyclerView mRcvDelUserList;
    private DelUserApater mAdapter;
    /**
     * Users currently shown as assigned; rebuilt from the select flags on Constant.saveUserList
     * and also edited directly by the per-row delete button.
     */
    private List<CompanyDepartBean.UsersBean> mCurrentData = new ArrayList<>();
    private TextView mTvStartTime;
    private TextView mTvEndTime, mTvCountPeople;
    private TextView mTvAddPeople;
    private ImageView mIvIsAll;
    private Button mBtCreateExamine;
    private PeoplePre mPresenter;
    /**
     * Epoch milliseconds from the date picker; 0 means not chosen yet, and the submit check relies
     * on that.
     */
    private long mStartTime, mEndTime;
    private String mExamId;
    /**
     * Request code for SelectPresonActivity; onActivityResult does not compare against it and
     * reacts only to the result code.
     */
    private int REQUEST_CODE = 0x112;
    private static final String EXAM_TITLE = "exam_title";
    private static final String EXAM_ID = "exam_id";

    public static Intent createIntent(Context context, String examId, String title) {
        Intent intent = new Intent(context, AddExamPresonActivity.class);
        intent.putExtra(EXAM_ID, examId);
        intent.putExtra(EXAM_TITLE, title);
        return intent;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_add_examine_person;
    }

    @Override
    protected void initData() {
        // Empties the shared user list so selections left from an earlier screen are not read
        // before getCompanyUsersOk supplies fresh data.
        Constant.saveUserList.clear();
        Intent intent = getIntent();
        mExamId = intent.getStringExtra(EXAM_ID);
        if (TextUtils.isEmpty(mExamId)) {
            finish();
        }
        mPresenter = new PeoplePre(this);
        setTvGlobalTitleName("发布考试");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);
        mTvExamineTitle = (TextView) findViewById(R.id.tv_examine_title_text);
        mTvExamineTitle.setText("考卷名称：" + intent.getStringExtra(EXAM_TITLE));
        mRcvDelUserList = (RecyclerView) findViewById(R.id.rcv_del_user);
        mRcvDelUserList.setLayoutManager(new LinearLayoutManager(mContext));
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
        // The tag stores the select-all state as a Boolean; the click handler and the submit
        // handler both cast it back, so it must be set before either can run.
        mIvIsAll.setTag(false);
        mIvIsAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no loaded company data, the icon is just reset to unselected.
                if (Constant.saveUserList == null) {
                    setIvAllBg(false);
                    return;
                }
                // Toggles from the stored state: a tag of false selects every user, and true
                // deselects every user.
                isSelectAll(!(boolean) mIvIsAll.getTag());
            }
        });
        mBtCreateExamine = (Button) findViewById(R.id.bt_create_examine);
        // Loads the departments for the logged-in user's company; the result arrives in
        // getCompanyUsersOk and replaces Constant.saveUserList.
        mPresenter.getCompanyUser(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id());
        onShortClick(mBtCreateExamine, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Checks run in order: both times set, start not after end, at least one person
                // assigned. Only then is the request built.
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
                // Joins the ids and drops the final comma, e.g. users 3 and 7 give "3,7," and then
                // "3,7"; the earlier size check guarantees the builder is not empty.
                StringBuilder idsBuilder = new StringBuilder();
                for (CompanyDepartBean.UsersBean bean : mCurrentData) {
                    idsBuilder.append(bean.getUser_id() + ",");
                }
                // The times are sent in whole seconds by integer division, e.g. 90,500 ms becomes
                // 90. The flag is "1" when the select-all tag is true and "2" otherwise.
                mPresenter.setExaminePeopleTime(mExamId, UserDao.getLoginInfo().getUser_id(), mStartTime / 1000, mEndTime / 1000, (boolean) mIvIsAll.getTag() ? "1" : "2", idsBuilder.substring(0, idsBuilder.length() - 1));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mBtTitleLeft) {
            finish();
        } else if (view == mTvStartTime) {
            selectTime(1);
        } else if (view == mTvEndTime) {
            selectTime(2);
        } else if (view == mTvAddPeople) {
            startActivityForResult(SelectPresonActivity.createIntent(mContext), REQUEST_CODE);
        }
    }

    /**
     * Opens a date-and-time picker; type 1 sets the start time and type 2 sets the end time, and
     * any other value does nothing on confirm.
     */
    public void selectTime(final int type) {
        DatePickDialog dialog = new DatePickDialog(this);
//设置上下年分限制
        dialog.setYearLimt(5);
//设置标题
        dialog.setTitle("选择时间");
//设置类型
        dialog.setType(DateType.TYPE_ALL);
//设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
//设置选择回调
        dialog.setOnChangeLisener(null);
//设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Rejects any time not strictly in the future, for both the start and the end.
                if (date.getTime() <= System.currentTimeMillis()) {
                    toastShort("开始时间和结束时间不能小于当前时间");
                    return;
                }
                if (type == 1) {
                    // A start is checked against the end only once an end exists (mEndTime not 0);
                    // an equal start and end are allowed.
                    if (mEndTime != 0 && mEndTime < date.getTime()) {
                        toastShort("开始时间不能大于结束时间");
                        return;
                    }
                    mStartTime = date.getTime();
                    mTvStartTime.setText("选择开始时间：" + DateUtils.stampToDate(date.getTime() + ""));
                } else if (type == 2) {
                    // With no start chosen, mStartTime is 0, so any future end passes this check.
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
     * Rebuilds mCurrentData from the select flags across all departments, and keeps the select-all
     * state true only if no user was unselected. For example, with 3 users of whom 2 are selected,
     * the list holds 2 and the icon shows unselected.
     */
    public void showDelView() {
        mCurrentData.clear();
        boolean isAll = true;
        for (CompanyDepartBean item : Constant.saveUserList) {
            for (CompanyDepartBean.UsersBean childBean : item.getUsers()) {
                if (childBean.isSelect()) {
                    mCurrentData.add(childBean);
                } else {
                    isAll = false;
                }
            }
        }
        setIvAllBg(isAll);
        mAdapter.notifyDataSetChanged();
        mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
    }


    /**
     * Lists mCurrentData; each row removes its user in place, so the adapter always reads the live
     * list.
     */
    class DelUserApater extends RecyclerView.Adapter<DelUserHolder> {

        @Override
        public DelUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_person_del_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            DelUserHolder holder = new DelUserHolder(view);
            return holder;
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

        public void disPlay(final CompanyDepartBean.UsersBean usersBean) {
            mSdUserAvatar.setImageURI(StringUtil.trimString(usersBean.getThumb_url()));
            mTvUserName.setText(StringUtil.trimString(usersBean.getTruename()));
            mIvDelUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the user from the shown list and clears its flag on the shared list
                    // too, so a later showDelView or picker visit stays consistent; one removal
                    // always means not everyone is selected.
                    mCurrentData.remove(usersBean);
                    usersBean.setSelect(false);
                    mAdapter.notifyDataSetChanged();
                    setIvAllBg(false);
                    mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the assigned list only when the picker returns result code 4660; other results
        // keep the current list.
        if (resultCode == 4660) {
            showDelView();
        }
    }

    @Override
    public void getCompanyUsersOk(List<CompanyDepartBean> data) {
        // The previous list object is emptied, and then the field points at the freshly loaded
        // list.
        Constant.saveUserList.clear();
        Constant.saveUserList = data;
    }

    @Override
    public void setParamsOk() {
        toastShort("考试发布成功");
        finshActvityByName(ExaminePreActivity.class);
        finish();
    }

    /**
     * Sets every user's flag to isAll and collects the selected ones. Passing false leaves
     * mCurrentData empty, and passing true puts every user of every department in it.
     */
    public void isSelectAll(boolean isAll) {
        mCurrentData.clear();
        for (CompanyDepartBean item : Constant.saveUserList) {
            List<CompanyDepartBean.UsersBean> list = item.getUsers();
            for (CompanyDepartBean.UsersBean bean : list) {
                bean.setSelect(isAll);
                if (bean.isSelect()) {
                    mCurrentData.add(bean);
                }
            }
        }
        setIvAllBg(isAll);
        mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the tag and the icon in step; all select-all state changes go through here.
     */
    private void setIvAllBg(boolean isAll) {
        mIvIsAll.setTag(isAll);
        mIvIsAll.setBackground(getResources().getDrawable(isAll ? R.drawable.user_select : R.drawable.user_unselect));
    }

}
