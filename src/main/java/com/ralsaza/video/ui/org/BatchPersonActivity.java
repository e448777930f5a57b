/*
 * Lets the user pick members of one department and then either hand them to a move screen or send
 * a batch delete. The department id and the batch type arrive as intent extras, and the member
 * list comes from AllCompanyService for that id. Selection is tracked in two places. The isCheck
 * flag on each CompanyUser drives the confirm button and the list of ids. checkTag holds row
 * positions and decides which checkboxes are drawn as checked. Confirm joins the checked user ids
 * with commas, then either starts MovePersonByDeptActivity for a result or calls BatchPre, which
 * answers through the BatchView callbacks.
 */
package com.ralsaza.video.ui.org;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.entity.CompanyUser;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class BatchPersonActivity extends BaseActivity implements BatchView {

    private RecyclerView mRvDeptUser;
    private Button mBtComfirm;
    private BaseRecycleAdapter<CompanyUser> mDeptUserAdapter;
    private List<CompanyUser> mDeptUserList;
    /**
     * Positions of checked rows, stored as decimal strings such as "0" and "3"; convert and the
     * row click build the same string form so contains and remove match.
     */
    private List<String> checkTag = new ArrayList<>();
    private String depart_id;
    private BatchPre mPresenter;
    private String selectMoveId;
    private String batch_type;// 1----移动部门，2----删除

    @Override
    protected int getViewId() {
        return R.layout.activity_batch_person;
    }

    @Override
    protected void initData() {
        setTvGlobalTitleName("请选择成员");
        setTvGlobalRight("全选");
        mPresenter = new BatchPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        mRvDeptUser = (RecyclerView) findViewById(R.id.rv_dept_user);
        mBtComfirm = (Button) findViewById(R.id.bt_comfirm);
        depart_id = getIntent().getStringExtra("depart_id");
        batch_type=getIntent().getStringExtra("batch_type");
        // A null result becomes an empty list so the loops and the adapter below work with zero
        // members.
        mDeptUserList = AllCompanyService.getInstance().getAllUserInfoById(depart_id);
        if (mDeptUserList == null) {
            mDeptUserList = new ArrayList<>();
        }
        // Every member starts unselected, whatever flag the returned objects carried, so confirm
        // sends only the choices made on this screen.
        for (CompanyUser user:mDeptUserList){
            user.setCheck(false);
        }
        onShortClick(mTvTitleRight, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // checkTag is cleared first so the same position is never added twice; with three
                // members it ends as "0","1","2" and every flag is set.
                checkTag.clear();
                for (int i=0;i<mDeptUserList.size();i++){
                    mDeptUserList.get(i).setCheck(true);
                    checkTag.add(i+"");
                }
                checkUse();
            }
        });
        setUserApdater();

        onClick(mBtComfirm, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Each checked id gets a trailing comma, so ids 7 and 9 give "7,9,"; the substring
                // calls below drop the last character to send "7,9".
                StringBuilder stringBuilder = new StringBuilder();
                for (CompanyUser user : mDeptUserList) {
                    if (user.isCheck()) {
                        stringBuilder.append(user.getUser_id() + ",");
                    }
                }
                // An empty builder means no flag is set, so nothing is sent.
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    toastShort("请选择人员！");
                    return;
                }
                if ("1".equals(batch_type)) {
                    Intent intent = new Intent(BatchPersonActivity.this, MovePersonByDeptActivity.class);
                    intent.putExtra("depart_id", depart_id);
                    intent.putExtra("person_list", stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                    // Request code 100 is the one onActivityResult checks for.
                    startActivityForResult(intent, 100);
                }else if ("2".equals(batch_type)) {
                    // The company id comes from the login info and the acting user id from the
                    // stored user info; the result returns as deletePersonOk or deletePersonFail.
                    mPresenter.batchDeletePerson(UserDao.getLoginInfo().getCompany_id(), stringBuilder.toString().substring(0, stringBuilder.length() - 1),UserDao.getUserInfo().getUser_id());
                }
            }
        });

    }

    private void setUserApdater() {
        mDeptUserAdapter = new BaseRecycleAdapter<CompanyUser>(BatchPersonActivity.this, R.layout.item_check_user_view, mDeptUserList) {
            @Override
            public void convert(BaseRecycleHolder holder, CompanyUser item, final int position) {
                // The member is read by position and held final so the click listener below
                // toggles that same object.
                final CompanyUser companyUser = mDeptUserList.get(position);
                CheckBox checkBox = holder.getView(R.id.cb_is_select);
                // Clearing the listener before setChecked keeps a recycled view from firing an old
                // listener; the box is not clickable, so taps reach the row's click handler
                // instead.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setClickable(false);
                TextView tv_user_name = holder.getView(R.id.tv_user_name);
                SimpleDraweeView tv_user_logo = holder.getView(R.id.sd_user_avatar);
                // A null or empty name shows the placeholder text.
                tv_user_name.setText(TextUtils.isEmpty(companyUser.getTruename()) ? "未知" : companyUser.getTruename());
                // The drawn check state follows checkTag, not the member's isCheck flag.
                if (checkTag.contains(new Integer(position)+"")){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }

                // With no thumbnail URL the avatar view is left as it is.
                if (!TextUtils.isEmpty(companyUser.getThumb_url())) {
                    tv_user_logo.setImageURI(StringUtil.trimString(companyUser.getThumb_url()));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag and the checkTag entry are toggled together, then checkUse
                        // redraws every row.
                        boolean is_check = companyUser.isCheck();
                        if (is_check) {
                            checkTag.remove(new Integer(position)+"");
                        }else {
                            checkTag.add(new Integer(position)+"");
                        }
                        companyUser.setCheck(!is_check);
                        checkUse();
                    }
                });
            }
        };
        mRvDeptUser.setLayoutManager(new LinearLayoutManager(this));
        mRvDeptUser.setAdapter(mDeptUserAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the department id sent back by the move screen is kept; a result with no data
        // intent is ignored.
        if (requestCode == 100&&data!=null) {
            selectMoveId = data.getStringExtra("depart_id");

        }
    }

    /**
     * Enables confirm only when at least one member is flagged, then refreshes all rows so the
     * checkboxes match checkTag.
     */
    private void checkUse() {
        boolean is_used = false;
        for (CompanyUser user : mDeptUserList) {
            if (user.isCheck()) {
                is_used = true;
                break;
            }
        }
        mBtComfirm.setEnabled(is_used);
        mDeptUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void deletePersonOk() {
        toastShort("批量删除人员成功");
        // Any open DeptActivity is finished and a new one is started, so it fetches the company
        // data again, and then this screen closes.
        finshActvityByName(DeptActivity.class);
        startActivity(new Intent(mContext,DeptActivity.class));
        finish();
    }

    @Override
    public void deletePersonFail() {
        toastShort("批量删除人员失败");

    }

    @Override
    public void movePersonOk() {
        toastShort("批量移动人员成功");
        finshActvityByName(DeptActivity.class);
        startActivity(new Intent(mContext,DeptActivity.class));
        finish();
    }

    @Override
    public void movePersonFail() {
        toastShort("批量移动人员失败");
    }
}
