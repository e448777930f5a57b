/*
 * Edits a saved exam's title, its start and end times and its assigned people, then submits them
 * as JSON. initData clears the shared static Constant.saveUserList, and getEditInfoOk refills it
 * with copies of the server's departments and users, marking those already chosen. mCurrentData is
 * the flat list of selected users shown in the removable list; showDelView, isSelectAll and the
 * remove button keep it, the select-all icon and the count label in step. Times are held in
 * milliseconds and converted to and from the server's seconds.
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
import com.ralsaza.video.model.CompanyDepartBean;
import com.ralsaza.video.model.EditExamineBean;
import com.ralsaza.video.model.EditExamineInfoBean;
import com.ralsaza.video.ui.manager.SelectPresonActivity;
import com.ralsaza.video.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class EditExamPresonActivity extends BaseActivity implements View.OnClickListener,
    EditExamineView {
  private static final String EXAM_ID = "exam_id";
  private static final String EXAM_TITLE = "exam_title";
  private String mExamId;
  private EditText mEtInputTitle;
  private RecyclerView mRcvDelUserList;
  private TextView mTvStartTime;
  private TextView mTvEndTime;
  /**
   * Start and end are epoch milliseconds; 0 means not chosen yet.
   */
  private long mStartTime;
  private long mEndTime;
  private EditExaminePre mPresenter;
  private TextView mTvCountPeople;
  private TextView mTvAddPeople;
  /**
   * Holds the same bean objects as Constant.saveUserList, so changing a user's select flag here is
   * seen when the list is rebuilt.
   */
  private List<CompanyDepartBean.UsersBean> mCurrentData = new ArrayList<>();
  private DelUserApater mAdapter;
  /**
   * Its tag always holds a Boolean select-all flag, kept in step with the background by
   * setIvAllBg.
   */
  private ImageView mIvIsAll;
  private Button mBtCreateExamine;
  private int REQUEST_CODE = 274;

  @Override
  protected void initData() {
    // Cleared first because getEditInfoOk appends departments to this shared list rather than
    // replacing it.
    Constant.saveUserList.clear();
    Intent mIntent = getIntent();
    mExamId = mIntent.getStringExtra(EXAM_ID);
    if (TextUtils.isEmpty(mExamId)) {
      finish();
    }
    setTvGlobalTitleName("发布考试");
    setBtGlobalLeft(R.drawable.icon_back_white);
    mBtTitleLeft.setOnClickListener(this);
    mEtInputTitle = findViewById(R.id.et_input_exmaine_title);
    mEtInputTitle.setText("" + mIntent.getStringExtra(EXAM_TITLE));
    // Places the cursor at the end of the prefilled title.
    mEtInputTitle.setSelection(mEtInputTitle.getText().length());
    mRcvDelUserList = findViewById(R.id.rcv_del_user);
    mRcvDelUserList.setLayoutManager(new LinearLayoutManager(mContext));
    mAdapter = new DelUserApater();
    mRcvDelUserList.setAdapter(mAdapter);
    mTvStartTime = findViewById(R.id.tv_start_time);
    mTvEndTime = findViewById(R.id.tv_end_time);
    mTvStartTime.setOnClickListener(this);
    mTvEndTime.setOnClickListener(this);
    mPresenter = new EditExaminePre(this);

    mTvCountPeople = findViewById(R.id.tv_count_people);
    mTvAddPeople = findViewById(R.id.tv_add_person);
    mTvAddPeople.setOnClickListener(this);
    mIvIsAll = findViewById(R.id.cb_is_select);
    mIvIsAll.setBackground(getResources().getDrawable(R.drawable.user_unselect));
    mIvIsAll.setTag(false);
    mIvIsAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (Constant.saveUserList == null) {
          setIvAllBg(false);
          return;
        }
        // Toggles: the new state is the opposite of the flag stored in the icon's tag.
        isSelectAll(!(boolean) mIvIsAll.getTag());
      }
    });
    mBtCreateExamine = findViewById(R.id.bt_create_examine);
    // The times and assigned people stay empty until this request returns and getEditInfoOk fills
    // them.
    mPresenter.getEditExamineInfo(mExamId, UserDao.getLoginInfo().getUser_id());
    onShortClick(mBtCreateExamine, new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        String questionTitle = mEtInputTitle.getText().toString().trim();
        if (TextUtils.isEmpty(questionTitle)) {
          toastShort("标题不能为空");
          return;
        }
        // 0 remains when no time was picked and none was loaded.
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
        // Joins user ids with trailing commas; for example, ids 12 and 34 give "12,34,".
        StringBuilder stringBuilder = new StringBuilder();
        for (CompanyDepartBean.UsersBean bean : mCurrentData) {
          stringBuilder.append(bean.getUser_id() + ",");
        }
        EditExamineBean editExamineBean = new EditExamineBean();
        editExamineBean.setExam_id(mExamId);
        editExamineBean.setName(questionTitle);
        // The server takes seconds: 1,700,000,000,000 ms is sent as 1,700,000,000.
        editExamineBean.setBegin_time(mStartTime / 1000);
        editExamineBean.setEnd_time(mEndTime / 1000);
        // 1 when the select-all icon is on, 2 otherwise.
        editExamineBean.setAll_user((boolean) mIvIsAll.getTag() ? 1 : 2);
        // Drops the last comma, so "12,34," becomes "12,34"; the empty check above guarantees at
        // least one id, so the length is never 0.
        editExamineBean.setUsers(stringBuilder.substring(0, stringBuilder.length() - 1));
        mPresenter.updateExaminePeopleTime(mExamId, UserDao.getLoginInfo().getUser_id(), new Gson()
            .toJson(editExamineBean));
      }
    });
  }

  @Override
  protected int getViewId() {
    return R.layout.activity_edit_examine_person;
  }

  public static Intent createIntent(Context context, String examId, String examTitle) {
    Intent intent = new Intent(context, EditExamPresonActivity.class);
    intent.putExtra(EXAM_ID, examId);
    intent.putExtra(EXAM_TITLE, examTitle);
    return intent;
  }

  @Override
  public void onClick(View v) {
    if (v == mBtTitleLeft) {
      finish();
    } else if (v == mTvStartTime) {
      selectTime(1);
    } else if (v == mTvEndTime) {
      selectTime(2);
    } else if (v == mTvAddPeople) {
      // On return, onActivityResult rebuilds the assigned list from Constant.saveUserList.
      startActivityForResult(SelectPresonActivity.createIntent(mContext), REQUEST_CODE);
    }
  }

  /**
   * Type 1 edits the start time and type 2 the end time; any other value only shows the dialog
   * without storing anything.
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
        // Rejects any moment at or before now, for both the start and the end.
        if (date.getTime() <= System.currentTimeMillis()) {
          toastShort("开始时间和结束时间不能小于当前时间");
          return;
        }
        if (type == 1) {
          // Only checked once an end time exists; otherwise any future start is accepted.
          if (mEndTime != 0 && mEndTime < date.getTime()) {
            toastShort("开始时间不能大于结束时间");
            return;
          }
          mStartTime = date.getTime();
          mTvStartTime.setText("选择开始时间：" + DateUtils.stampToDate(date.getTime() + ""));
        } else if (type == 2) {
          // With no start chosen mStartTime is 0, so any future end passes.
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
   * Rebuilds mCurrentData from every selected user in every department, and turns the select-all
   * icon on only if no user was unselected; with no users at all the flag stays true.
   */
  public void showDelView() {
    mCurrentData.clear();
    boolean isSelectAll = true;
    for (CompanyDepartBean companyDepartBean : Constant.saveUserList) {
      List<CompanyDepartBean.UsersBean> usersBeans = companyDepartBean.getUsers();
      for (CompanyDepartBean.UsersBean usersBean : usersBeans) {
        if (usersBean.isSelect()) {
          mCurrentData.add(usersBean);
        } else {
          isSelectAll = false;
        }
      }
    }
    setIvAllBg(isSelectAll);
    mAdapter.notifyDataSetChanged();
    mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only this result code refreshes the assigned list.
    if (resultCode == 0x1234) {
      showDelView();
    }
  }

  /**
   * Sets every user's flag to isSelect, so mCurrentData ends up holding all users when true and
   * none when false.
   */
  public void isSelectAll(boolean isSelect) {
    mCurrentData.clear();
    for (CompanyDepartBean companyDepartBean : Constant.saveUserList) {
      List<CompanyDepartBean.UsersBean> usersBeans = companyDepartBean.getUsers();
      for (CompanyDepartBean.UsersBean usersBean : usersBeans) {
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
   * Tag and background are updated together; the other code reads the tag as the select-all state.
   */
  private void setIvAllBg(boolean isSelect) {
    mIvIsAll.setTag(isSelect);
    mIvIsAll.setBackground(getResources().getDrawable(isSelect ? R.drawable.user_select : R
        .drawable.user_unselect));
  }

  @Override
  public void getEditInfoOk(EditExamineInfoBean editExamineInfoBean) {
    // 1000L makes the product a long, so seconds like 1,700,000,000 become 1,700,000,000,000 ms
    // without int overflow.
    mStartTime = editExamineInfoBean.getBegin_time() * 1000L;
    mEndTime = editExamineInfoBean.getEnd_time() * 1000L;
    mTvStartTime.setText("选择开始时间：" + DateUtils.stampToDate(mStartTime + ""));
    mTvEndTime.setText("选择结束时间：" + DateUtils.stampToDate(mEndTime + ""));
    // showDelView at the end recomputes the icon from the copied selection, so this value taken
    // from all_user is replaced.
    setIvAllBg(editExamineInfoBean.getAll_user() == 1);
    List<String> select_user = editExamineInfoBean.getSelect_user();
    List<CompanyDepartBean> mCompanyList = editExamineInfoBean.getUsers();
    // If either list is missing, nothing is copied into Constant.saveUserList.
    if (select_user != null && mCompanyList != null) {
      for (CompanyDepartBean companyDepartBean : mCompanyList) {
        // Copies each department and user into new beans, so the selection flags set here do not
        // touch the response objects.
        CompanyDepartBean companyDepartBean1 = new CompanyDepartBean();
        companyDepartBean1.setId(companyDepartBean.getId());
        companyDepartBean1.setName(companyDepartBean.getName());
        List<CompanyDepartBean.UsersBean> usersList = new ArrayList<>();
        boolean issselect = true;
        for (CompanyDepartBean.UsersBean usersBean : companyDepartBean.getUsers()) {
          CompanyDepartBean.UsersBean usersBean1 = new CompanyDepartBean.UsersBean();
          usersBean1.setThumb_url(usersBean.getThumb_url());
          usersBean1.setTruename(usersBean.getTruename());
          usersBean1.setUser_id(usersBean.getUser_id());
          // A user is preselected when the server's select_user list contains its id, compared
          // with equals.
          usersBean1.setSelect(select_user.contains(usersBean1.getUser_id()));
          usersList.add(usersBean1);
          if (!usersBean1.isSelect()) {
            issselect = false;
          }
        }
        // A department is all-selected only when each of its users is selected; an empty
        // department counts as all-selected.
        companyDepartBean1.setSelectAll(issselect);
        companyDepartBean1.setUsers(usersList);
        Constant.saveUserList.add(companyDepartBean1);
      }
    }
    showDelView();
  }

  /**
   * Lists mCurrentData, so callers must notify it after changing that list.
   */
  class DelUserApater extends RecyclerView.Adapter<DelUserHolder> {

    @Override
    public DelUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = View.inflate(mContext, R.layout.item_person_del_view, null);
      // Scales the inflated row by the app's screen width factor.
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

  @Override
  public void updateParamsOk() {
    toastShort("更改考试信息成功");
    // Passes ExaminePreActivity to finshActvityByName before finishing this screen as well.
    finshActvityByName(ExaminePreActivity.class);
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
     * Binds a row; its remove button captures the bean rather than the position, so it stays
     * correct after other rows are removed.
     */
    public void disPlay(final CompanyDepartBean.UsersBean usersBean) {
      mSdUserAvatar.setImageURI(StringUtil.trimString(usersBean.getThumb_url()));
      mTvUserName.setText(StringUtil.trimString(usersBean.getTruename()));
      mIvDelUser.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Removing the bean and clearing its flag keeps it out of later showDelView rebuilds,
          // since the same object sits in Constant.saveUserList.
          mCurrentData.remove(usersBean);
          usersBean.setSelect(false);
          mAdapter.notifyDataSetChanged();
          // Any removal means not everyone is selected, so the icon turns off.
          setIvAllBg(false);
          mTvCountPeople.setText("指派人员（" + mCurrentData.size() + "）");
        }
      });
    }
  }
}
