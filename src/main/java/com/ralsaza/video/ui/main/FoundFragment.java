/*
 * Shows the course-category grid for the find tab. initViews links the search bar to
 * SearchActivity, sets up a four-column grid and creates the MainPre, so updataData only works
 * after initViews has run. On every resume, and when MainActivity reselects this tab, updataData
 * asks MainPre for categories with pid "0". MainPre answers through getClassInfoOk, which fills
 * the grid. Tapping a category opens Project2Activity with that category's id and name.
 */
package com.ralsaza.video.ui.main;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ClassInfoAdapter;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.model.ClassIconBean;
import com.ralsaza.video.ui.project.Project2Activity;
import com.ralsaza.video.ui.search.SearchActivity;

import java.util.List;

/**
 * 首页/找课fragment
 */

public class FoundFragment extends BaseFragment implements MainView {


    private LinearLayout mLlSearch;
    private RecyclerView mRcvClassInfo;
    private MainPre mainPre;

    public static FoundFragment newInstance(){
        FoundFragment foundFragment=new FoundFragment();
        return foundFragment;
    }

    @Override
    protected void initViews(View rootView) {
        mLlSearch =(LinearLayout) rootView.findViewById(R.id.ll_jump_search);
        mLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,SearchActivity.class);
                startActivity(intent);
            }
        });
        mRcvClassInfo=(RecyclerView)rootView.findViewById(R.id.rcv_class_info);
        // Each row holds four category cells, so 10 categories take three rows: 4, 4 and 2.
        mRcvClassInfo.setLayoutManager(new GridLayoutManager(mContext,4));
        mainPre=new MainPre(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_found;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The list is reloaded on each resume, so it can change between visits. MainActivity also
        // calls updataData when it shows this fragment again, because hide/show does not trigger
        // onResume.
        updataData();
    }

    public void updataData(){
        // The request is asynchronous. The list comes back later through getClassInfoOk, and only
        // if the response data is non-null.
        mainPre.getClassInfo("0");
    }


    @Override
    public void getClassInfoOk(List<ClassIconBean> classInfo) {
        // Each response builds a new adapter and replaces the old one, so an empty list clears the
        // grid.
        ClassInfoAdapter mClassInfoAdapter=new ClassInfoAdapter(mContext, classInfo, new ClassInfoAdapter.OnSelecClassListener() {
            @Override
            public void itemResultSelect(ClassIconBean typeFilterClassBean) {
                startActivity(Project2Activity.createIntent(mContext,typeFilterClassBean.getId(),typeFilterClassBean.getCate_name()));
            }
        });
        mRcvClassInfo.setAdapter(mClassInfoAdapter);
    }

    @Override
    public void getDetailInfoOk() {

    }
}
