/*
 * Lets the user pick people, grouped by department, working on copies of the shared selection in
 * Constant.saveUserList. initData copies each department and its users into the static working
 * list mCurrentDataList, and all the nested types read and change those copies. DepartMentApapter
 * lists departments, each DepartMentHolder hosts a nested user list and a select-all icon, and
 * each ClassUserHolder toggles one user. After any change, showTotalCount recounts the selected
 * users and resyncs each department's select-all flag. The confirm button writes the copies back
 * into the shared list, while the back button leaves the shared list as it was.
 */
package com.ralsaza.video.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.CompanyDepartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择选择人员
 */
public class SelectPresonActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRcvUserList;
    private DepartMentApapter mAdapter;
    private TextView mTvSelectCount;
    private Button mBtComfirm;
    private TextView mTvSearch;

    /**
     * Working copy of the departments being edited. It is public and static, so it is reachable
     * from outside this activity, and initData clears and refills it, so a new instance discards
     * whatever an earlier one left in it.
     */
    public static List<CompanyDepartBean> mCurrentDataList = new ArrayList<>();

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SelectPresonActivity.class);
        return intent;
    }

    @Override
    protected void initData() {
        setTvGlobalTitleName("添加人员");
        setBtGlobalLeft(R.drawable.icon_back_white);

        mBtTitleLeft.setOnClickListener(this);

        // Departments and users are copied into new beans rather than shared, so unconfirmed
        // checkbox changes do not reach Constant.saveUserList. A department with no users gets an
        // empty list, never null, which the nested adapter's getItemCount and the select-all loops
        // rely on.
        mCurrentDataList.clear();
        for (CompanyDepartBean dataBean : Constant.saveUserList) {
            CompanyDepartBean bean = new CompanyDepartBean();
            bean.setId(dataBean.getId());
            bean.setName(dataBean.getName());
            boolean isSelectAll = true;
            List<CompanyDepartBean.UsersBean> userList = new ArrayList<>();
            // With no users there is nothing to derive the flag from, so the stored select-all
            // flag is kept. Otherwise the flag is true only when every user is selected; for
            // example, 3 users with 2 selected gives false.
            if (dataBean.getUsers() == null || dataBean.getUsers().size() == 0) {
                isSelectAll = dataBean.isSelectAll();
            } else {
                for (CompanyDepartBean.UsersBean user : dataBean.getUsers()) {
                    CompanyDepartBean.UsersBean usersBean = new CompanyDepartBean.UsersBean();
                    usersBean.setSelect(user.isSelect());
                    usersBean.setThumb_url(user.getThumb_url());
                    usersBean.setTruename(user.getTruename());
                    usersBean.setUser_id(user.getUser_id());
                    userList.add(usersBean);
                    if (!user.isSelect()) {
                        isSelectAll = false;
                    }
                }
            }
            bean.setSelectAll(isSelectAll);
            bean.setUsers(userList);
            mCurrentDataList.add(bean);
        }
        // The count label must be found before showTotalCount runs, since that method writes into
        // it.
        mTvSelectCount = (TextView) findViewById(R.id.tv_select_count);
        showTotalCount();

        mBtComfirm = (Button) findViewById(R.id.bt_comfirm_users);
        mBtComfirm.setOnClickListener(this);
        mTvSearch = (TextView) findViewById(R.id.tv_search_keyword);
        mTvSearch.setOnClickListener(this);
        mRcvUserList = (RecyclerView) findViewById(R.id.rcv_company_user_list);
        mRcvUserList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DepartMentApapter();
        mRcvUserList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        } else if (mBtComfirm == v) {
            // Replaces the shared list's contents with the edited copies, so anything holding
            // Constant.saveUserList sees the new selection; the back button skips this, and the
            // edits are lost.
            Constant.saveUserList.clear();
            Constant.saveUserList.addAll(mCurrentDataList);
            // Only this branch sets a result code before finishing; back finishes without one.
            setResult(4660);
            finish();
        } else if (v == mTvSearch) {
            // Search runs in its own activity, and whatever it returns is handled by
            // onActivityResult, which recounts and rebinds from mCurrentDataList.
            startActivityForResult(new Intent(mContext, SearchPresonActivity.class), 1000);
        }
    }

    /**
     * Sums selected users over all departments and also rewrites each department's select-all flag
     * by the same rule initData uses. A department with no users adds 0 and keeps its flag.
     * Example: departments with users [selected, selected] and [selected, unselected] show 3 and
     * flag only the first as all selected.
     */
    private void showTotalCount() {
        int totalCount = 0;
        for (CompanyDepartBean bean : mCurrentDataList) {
            boolean isSelectAll = true;
            if (bean.getUsers() != null && bean.getUsers().size() > 0) {
                for (CompanyDepartBean.UsersBean user : bean.getUsers()) {
                    if (user.isSelect()) {
                        totalCount++;
                    } else {
                        isSelectAll = false;
                    }
                }
            } else {
                isSelectAll = bean.isSelectAll();
            }
            bean.setSelectAll(isSelectAll);
        }
        mTvSelectCount.setText("已选择：" + totalCount + "人");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mAdapter is null only if initData has not run. The request and result codes are not
        // checked, so every returning activity triggers a recount and a full rebind.
        if (null != mAdapter) {
            showTotalCount();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_select_person;
    }

    /**
     * Outer list with one row per department in mCurrentDataList, in list order.
     */
    class DepartMentApapter extends RecyclerView.Adapter<DepartMentHolder> {

        @Override
        public DepartMentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_department_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new DepartMentHolder(view);
        }

        @Override
        public void onBindViewHolder(DepartMentHolder holder, int position) {
            holder.display(mCurrentDataList.get(position));
        }

        @Override
        public int getItemCount() {
            return mCurrentDataList.size();
        }
    }


    class DepartMentHolder extends RecyclerView.ViewHolder {
        private TextView mTvDepartMentName;
        private LinearLayout mLlHeaderView;
        private ImageView mIvDirection;
        private ImageView mIvAllSelect;
        private RecyclerView mRcvUserList;


        public DepartMentHolder(View itemView) {
            super(itemView);
            mLlHeaderView = (LinearLayout) itemView.findViewById(R.id.ll_header_view);
            mTvDepartMentName = (TextView) itemView.findViewById(R.id.tv_department_name);
            mIvAllSelect = (ImageView) itemView.findViewById(R.id.iv_all_select);
            mIvDirection = (ImageView) itemView.findViewById(R.id.iv_arrow_direction);
            // The header's tag holds the expanded state as a Boolean and starts collapsed. It is
            // set here and not in display, so a recycled holder keeps the expanded state of its
            // previous department.
            mLlHeaderView.setTag(false);
            mRcvUserList = (RecyclerView) itemView.findViewById(R.id.rcv_item_users);
            mRcvUserList.setLayoutManager(new LinearLayoutManager(mContext));
        }

        public void display(final CompanyDepartBean companyDepartBean) {
            mTvDepartMentName.setText(StringUtil.trimString(companyDepartBean.getName()));
            // A new user adapter is built on each bind, tied to this department bean and this
            // row's select-all icon, so user toggles update the right department and icon.
            final ClassUserAdapter adapter = new ClassUserAdapter(companyDepartBean, mIvAllSelect);
            mRcvUserList.setAdapter(adapter);
            mLlHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the header toggles the nested user list between gone and visible
                    // and swaps the arrow to match.
                    if ((boolean) mLlHeaderView.getTag()) {
                        mRcvUserList.setVisibility(View.GONE);
                        mLlHeaderView.setTag(false);
                        mIvDirection.setBackground(getResources().getDrawable(R.drawable.arrow_show_right));
                    } else {
                        mRcvUserList.setVisibility(View.VISIBLE);
                        mLlHeaderView.setTag(true);
                        mIvDirection.setBackground(getResources().getDrawable(R.drawable.arrow_show_down));
                    }
                }
            });
            if (companyDepartBean.isSelectAll()) {
                mIvAllSelect.setBackground(getResources().getDrawable(R.drawable.user_select));
            } else {
                mIvAllSelect.setBackground(getResources().getDrawable(R.drawable.user_unselect));
            }

            mIvAllSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Select-all works as a toggle over the whole department: if the flag is set,
                    // every user is cleared, otherwise every user is selected. With no users, only
                    // the flag and the icon change.
                    if (companyDepartBean.isSelectAll()) {
                        for (CompanyDepartBean.UsersBean userBean : companyDepartBean.getUsers()) {
                            userBean.setSelect(false);
                        }
                        mIvAllSelect.setBackground(getResources().getDrawable(R.drawable.user_unselect));
                        companyDepartBean.setSelectAll(false);
                    } else {
                        for (CompanyDepartBean.UsersBean userBean : companyDepartBean.getUsers()) {
                            userBean.setSelect(true);
                        }
                        mIvAllSelect.setBackground(getResources().getDrawable(R.drawable.user_select));
                        companyDepartBean.setSelectAll(true);
                    }
                    // The nested list is redrawn so its checkboxes match. showTotalCount then
                    // updates the label and recomputes the flag, which for a non-empty department
                    // agrees with the value set above.
                    adapter.notifyDataSetChanged();
                    showTotalCount();
                }
            });
        }
    }


    /**
     * Lists the users of one department; the holders it creates keep the same department bean and
     * select-all icon for their whole life.
     */
    class ClassUserAdapter extends RecyclerView.Adapter<ClassUserHolder> {

        private CompanyDepartBean mShowData;
        private ImageView mIsSelectAll;

        public ClassUserAdapter(CompanyDepartBean bean, ImageView isSelectAll) {
            mShowData = bean;
            mIsSelectAll = isSelectAll;
        }

        @Override
        public ClassUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_person_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new ClassUserHolder(view, mShowData, mIsSelectAll);
        }

        @Override
        public void onBindViewHolder(ClassUserHolder holder, int position) {
            holder.display(mShowData.getUsers().get(position));
        }

        @Override
        public int getItemCount() {
            return mShowData.getUsers().size();
        }
    }


    class ClassUserHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSdUserAvatar;
        private TextView mTvUserName;
        private TextView mTvUserDepartMent;
        private CheckBox mCbIsSelect;
        private CompanyDepartBean mShowData;
        private ImageView mIsSelectAll;

        public ClassUserHolder(View itemView, CompanyDepartBean bean, ImageView isSelectAll) {
            super(itemView);
            mSdUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sd_user_avatar);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvUserDepartMent = (TextView) itemView.findViewById(R.id.tv_user_department);
            mCbIsSelect = (CheckBox) itemView.findViewById(R.id.cb_is_select);
            mShowData = bean;
            mIsSelectAll = isSelectAll;
        }

        public void display(final CompanyDepartBean.UsersBean usersBean) {
            // The listener is removed before setChecked, so restoring a recycled row's state does
            // not fire the previous user's listener and change that user's selection.
            mCbIsSelect.setOnCheckedChangeListener(null);
            mCbIsSelect.setChecked(usersBean.isSelect());
            mSdUserAvatar.setImageURI(StringUtil.trimString(usersBean.getThumb_url()));
            mTvUserName.setText(StringUtil.trimString(usersBean.getTruename()));
            mTvUserDepartMent.setVisibility(View.GONE);

            mCbIsSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A checkbox change updates this user and then rescans the department: the
                    // flag is true only if all users are selected. The header icon and the total
                    // label are then refreshed to match.
                    usersBean.setSelect(isChecked);
                    boolean isSelectAll = true;
                    if (mShowData.getUsers() == null || mShowData.getUsers().size() == 0) {
                        isSelectAll = mShowData.isSelectAll();
                    } else {
                        for (CompanyDepartBean.UsersBean user : mShowData.getUsers()) {
                            if (!user.isSelect()) {
                                isSelectAll = false;
                            }
                        }
                    }
                    mShowData.setSelectAll(isSelectAll);
                    if (isSelectAll) {
                        mIsSelectAll.setBackground(getResources().getDrawable(R.drawable.user_select));
                    } else {
                        mIsSelectAll.setBackground(getResources().getDrawable(R.drawable.user_unselect));
                    }
                    showTotalCount();
                }
            });
        }
    }

}
