/*
 * Lets the user find company users by name. All users are fetched once from AllCompanyService
 * during adapter setup, and each text change filters that list into mDeptUserList, which backs the
 * result list. An empty or whitespace-only query shows no results rather than everyone. Tapping a
 * result opens EditPersonActivity with that user's id.
 */
package com.ralsaza.video.ui.org;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.entity.CompanyUser;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 取所有用户数据按名字过滤
 */
public class SerachPersonActivity extends BaseActivity {

    private EditText mTvSearch;

    private RecyclerView mRcvSearch;

    private List<CompanyUser> mDeptUserList = new ArrayList<>();

    private BaseRecycleAdapter mDeptUserAdapter;

    /**
     * Loaded once in setUserApdater and never reloaded by this class; the watcher only filters it.
     */
    private List<CompanyUser> allUser;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Matching is a case-sensitive substring test of the trimmed query against truename,
            // and users without a truename never match. The query " Li " becomes "Li", which
            // matches "Li Ming" but not "li ming".
            if (s.toString().trim().isEmpty()) {
                mDeptUserList.clear();
                mDeptUserAdapter.notifyDataSetChanged();
            } else {
                String key = s.toString().trim();
                List<CompanyUser> userlist = new ArrayList<>();
                for (CompanyUser user : allUser) {
                    if (!TextUtils.isEmpty(user.getTruename())) {
                        if (user.getTruename().contains(key)) {
                            userlist.add(user);
                        }
                    }
                }
                // The list the adapter holds is refilled in place rather than replaced, so
                // notifyDataSetChanged shows the new rows.
                mDeptUserList.clear();
                mDeptUserList.addAll(userlist);
                mDeptUserAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void initData() {
        setTvGlobalTitleName("搜索");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mTvSearch = (EditText) findViewById(R.id.et_input_keyword);
        mTvSearch.addTextChangedListener(textWatcher);
        mRcvSearch = (RecyclerView) findViewById(R.id.rcv_search_list);
        setUserApdater();
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }

    private void setUserApdater() {
        mDeptUserAdapter = new BaseRecycleAdapter<CompanyUser>(this, R.layout.item_check_user_view, mDeptUserList) {

            @Override
            public void convert(BaseRecycleHolder holder, CompanyUser user, final int position) {
                holder.getView(R.id.cb_is_select).setVisibility(View.GONE);

                TextView name = (TextView) holder.getView(R.id.tv_user_name);
                SimpleDraweeView sdAvatar = (SimpleDraweeView) holder.getView(R.id.sd_user_avatar);
                // Users without a truename show the placeholder, and the avatar is set only when a
                // thumbnail URL exists.
                name.setText(TextUtils.isEmpty(user.getTruename()) ? "未知" : user.getTruename());
                if (!TextUtils.isEmpty(user.getThumb_url())) {
                    sdAvatar.setImageURI(StringUtil.trimString(user.getThumb_url()));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EditPersonActivity.class);
                        // The position indexes the filtered results in mDeptUserList, read when
                        // the item is clicked.
                        intent.putExtra("user_id", mDeptUserList.get(position).getUser_id());
                        startActivity(intent);
                    }
                });
            }
        };
        mRcvSearch.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvSearch.setAdapter(mDeptUserAdapter);
        allUser = AllCompanyService.getInstance().getAllUser();
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_search_depart_person;
    }
}
