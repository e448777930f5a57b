/*
 * Shows the user's medals: the stored avatar, a total medal count and two three-column grids
 * filled from server data. initData sets up the views and asks MedalPre for the logged-in user's
 * medals, and the presenter answers through getMedalDataOk, which fills the count and gives each
 * grid its own MedalAdapter.
 */
package com.ralsaza.video.ui.mine;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.MedalAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.MedalBean;

import java.util.ArrayList;

public class MineMedalActivity extends BaseActivity implements View.OnClickListener, MedalView {
    private MedalPre mPresenter;
    private TextView mTvMedalCount;
    private SimpleDraweeView mSdMedalAvatar;
    private RecyclerView mRcvMedalTime;
    private RecyclerView mRcvMedalGrade;

    @Override
    protected void initData() {
        mPresenter = new MedalPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("勋章");
        mBtTitleLeft.setOnClickListener(this);

        mSdMedalAvatar = (SimpleDraweeView) findViewById(R.id.sd_medal_avatar);
        mTvMedalCount = (TextView) findViewById(R.id.tv_medal_count);
        // The avatar is set only when cached user info exists; otherwise the view keeps its layout
        // default.
        if (UserDao.getUserInfo() != null) {
            mSdMedalAvatar.setImageURI(Uri.parse(UserDao.getUserInfo().getUser_thumb()));
        }

        mRcvMedalTime = (RecyclerView) findViewById(R.id.rcv_medal_time);
        mRcvMedalGrade = (RecyclerView) findViewById(R.id.rcv_medal_grade);
        mRcvMedalTime.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRcvMedalGrade.setLayoutManager(new GridLayoutManager(mContext, 3));

        // Both grids leave scrolling to their parent instead of scrolling on their own.
        mRcvMedalTime.setNestedScrollingEnabled(false);
        mRcvMedalGrade.setNestedScrollingEnabled(false);

        mPresenter.getMedalData(UserDao.getLoginInfo().getUser_id());
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_mine_medal;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        }
    }

    @Override
    public void getMedalDataOk(MedalBean data) {
        // With no datalist the method returns before touching any view, so the count text stays as
        // laid out.
        if (data.getDatalist() == null) {
            return;
        }

        mTvMedalCount.setText("累计勋章 " + data.getDatalist().getNum() + "枚");

        MedalAdapter timeAdapter = null;
        // A null time list becomes an empty one so the grid still gets an adapter; this list fills
        // the upper grid.
        if(data.getDatalist().getTime() == null) {
            timeAdapter = new MedalAdapter(mContext, new ArrayList<>());
        } else {
            timeAdapter = new MedalAdapter(mContext, data.getDatalist().getTime());
        }
        mRcvMedalTime.setAdapter(timeAdapter);

        MedalAdapter gradeAdapter = null;
        // The question list fills the grade grid, with the same swap of null for an empty list.
        if(data.getDatalist().getQuestion() == null) {
            gradeAdapter = new MedalAdapter(mContext, new ArrayList<>());
        } else {
            gradeAdapter = new MedalAdapter(mContext, data.getDatalist().getQuestion());
        }
        mRcvMedalGrade.setAdapter(gradeAdapter);

    }
}
