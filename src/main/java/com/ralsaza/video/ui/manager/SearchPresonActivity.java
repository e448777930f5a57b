/*
 * Searches, by name, the staff already loaded into SelectPresonActivity.mCurrentDataList and lets
 * the user tick matches. A keyword from the Enter key or the search button runs startSerach, which
 * refills mCurrentData with matching users from every department. Each row's checkbox writes
 * straight into the shared UsersBean. The list holds those same objects, not copies, so selections
 * made here show up in SelectPresonActivity's data without being passed back.
 */
package com.ralsaza.video.ui.manager;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.CompanyDepartBean;

import java.util.ArrayList;
import java.util.List;

public class SearchPresonActivity extends BaseActivity implements View.OnClickListener {
    private ClassUserAdapter mAdapter;
    /**
     * The adapter is built over this exact list instance, so searches must clear and refill it in
     * place rather than assign a new list.
     */
    private List<CompanyDepartBean.UsersBean> mCurrentData = new ArrayList<>();
    private EditText mEtInputKeyword;
    private RecyclerView mRcvSearchList;
    private TextView mTvStartSearch;

    class ClassUserAdapter extends RecyclerView.Adapter<ClassUserHolder> {
        private List<CompanyDepartBean.UsersBean> mUsers;

        public ClassUserAdapter(List<CompanyDepartBean.UsersBean> mUsers) {
            this.mUsers = mUsers;
        }

        @Override
        public ClassUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, then rescaled by RelayoutViewTool using
            // MyApplication.mScreenWidthScale.
            View view = View.inflate(mContext, R.layout.item_person_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            ClassUserHolder holder = new ClassUserHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ClassUserHolder holder, int position) {
            holder.display(mUsers.get(position));
        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }
    }

    class ClassUserHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mSdUserAvatar;
        private TextView mTvUserName;
        private TextView mTvUserDepartMent;
        private CheckBox mCbIsSelect;

        public ClassUserHolder(View itemView) {
            super(itemView);
            mSdUserAvatar = ((SimpleDraweeView) itemView.findViewById(R.id.sd_user_avatar));
            mTvUserName = ((TextView) itemView.findViewById(R.id.tv_user_name));
            mTvUserDepartMent = ((TextView) itemView.findViewById(R.id.tv_user_department));
            mCbIsSelect = ((CheckBox) itemView.findViewById(R.id.cb_is_select));


        }

        public void display(final CompanyDepartBean.UsersBean usersBean) {
            // detach the recycled listener so it does not update the previously bound user
            mCbIsSelect.setOnCheckedChangeListener(null);
            mCbIsSelect.setChecked(usersBean.isSelect());
            mSdUserAvatar.setImageURI(StringUtil.trimString(usersBean.getThumb_url()));
            mTvUserName.setText(StringUtil.trimString(usersBean.getTruename()));
            // Department text is always hidden in search results, although the row layout has a
            // field for it.
            mTvUserDepartMent.setVisibility(View.GONE);
            mCbIsSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the tick into the shared bean, which is how a selection made here
                    // reaches SelectPresonActivity's department list.
                    usersBean.setSelect(isChecked);
                }
            });
        }
    }

    @Override
    protected void initData() {
        setTvGlobalTitleName("添加人员");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);
        mEtInputKeyword = ((EditText) findViewById(R.id.et_input_keyword));
        mTvStartSearch = ((TextView) findViewById(R.id.tv_start_search));
        mTvStartSearch.setOnClickListener(this);
        mRcvSearchList = ((RecyclerView) findViewById(R.id.rcv_search_list));
        mRcvSearchList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ClassUserAdapter(mCurrentData);
        mRcvSearchList.setAdapter(mAdapter);
        mEtInputKeyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_UP of Enter is handled and consumed, so each press searches
                // once; the matching ACTION_DOWN returns false and gets the EditText's default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String trim = mEtInputKeyword.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        toastShort("关键字不能为空");
                    } else {
                        startSerach(trim);
                        //收起键盘
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(SearchPresonActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        // The Handler is created on the main thread, so this Runnable runs there 500 ms after
        // initData, then focuses the keyword field and opens the soft keyboard for it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtInputKeyword.requestFocus();
                ((InputMethodManager)mEtInputKeyword.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(mEtInputKeyword, 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mTvStartSearch) {
            // The button path repeats the empty-keyword check but, unlike the Enter path, leaves
            // the keyboard open.
            String trim = mEtInputKeyword.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                toastShort("关键字不能为空");
            } else {
                startSerach(trim);
            }
        }
    }

    /**
     * Example: with two departments holding users whose truename values are AB and BC, keyword B
     * collects both in department order; with keyword X, the list ends empty and a toast is shown.
     */
    private void startSerach(final String trim) {
        mCurrentData.clear();
        // This screen has no data of its own, so it depends on SelectPresonActivity's static list
        // already holding the loaded departments.
        for (CompanyDepartBean depart : SelectPresonActivity.mCurrentDataList) {
            List<CompanyDepartBean.UsersBean> users = depart.getUsers();
            for (CompanyDepartBean.UsersBean usersBean : users) {
                // Matching is a case-sensitive substring test on truename.
                if (usersBean.getTruename().contains(trim)) {
                    mCurrentData.add(usersBean);
                }
            }
        }
        if (mCurrentData.size() == 0) {
            toastShort("没有与" + trim + "匹配的结果");
        }
        // Runs even when nothing matched, so rows from the previous search disappear.
        mAdapter.notifyDataSetChanged();

    }


    @Override
    protected int getViewId() {
        return R.layout.activity_search_person;
    }
}
