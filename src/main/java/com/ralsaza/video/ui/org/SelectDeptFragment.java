/*
 * Shows one level of a department tree and lets the user drill down or confirm a department. Each
 * level is a new instance of this fragment placed in the host's dept_content container and added
 * to the back stack under the department's name, so the back stack mirrors the path taken. On each
 * view creation a level loads its sub-departments from AllCompanyService, redraws the breadcrumb
 * row in the host activity from the company name plus the back-stack names, and binds the list.
 */
package com.ralsaza.video.ui.org;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.entity.Department;

import java.util.ArrayList;
import java.util.List;

public class SelectDeptFragment extends BaseFragment {

    private boolean isPrepared;//标志位，标志Fragment已经初始化完成
    private boolean mHasLoadedOnce;//是否已加载过一次

    /**
     * Read from the "isRoot" argument; levels opened by initDeptFragment never set it, so Bundle
     * gives false for them.
     */
    private boolean isRoot;//是否为根部门
    private List<Department> mDeptList = new ArrayList<>();
    private BaseRecycleAdapter<Department> mDeptAdapter;

    private RecyclerView mRvDept;
    private MovePersonByDeptActivity mMovePersonActivity;

    private SelectDeptActivity mDeptActivity;
    private View view;//视图布局

    private String depart_id;//部门id

    private LinearLayout mDeptNavLayout;//导航部门布局
    private HorizontalScrollView mHsvNav;//水平滚动视图
    private List<String> mNavNameList = new ArrayList<>();//导航部门名字列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the level comes back from the back
        // stack.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_select_dept, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews loads mDeptList, lazyLoad may reload it, and only then
        // setListeners builds the adapter over the list mDeptList refers to at that point.
        isPrepared = true;
        initViews();
        lazyLoad();
        setListeners();
    }

    @Override
    protected void lazyLoad() {
        if(!isPrepared || mHasLoadedOnce) {
            return;
        }
        initData();
    }

    @Override
    protected void initViews() {
        if(getActivity() instanceof SelectDeptActivity) {
            mDeptActivity = (SelectDeptActivity) getActivity();
        } else if(getActivity() instanceof MovePersonByDeptActivity) {
            mMovePersonActivity = (MovePersonByDeptActivity) getActivity();
        }
        // These views belong to the activity layout, so every level shares one breadcrumb row and
        // redraws it here.
        mDeptNavLayout = (LinearLayout) getActivity().findViewById(R.id.ll_dept_nav);//导航部门布局
        mHsvNav = (HorizontalScrollView) getActivity().findViewById(R.id.hsv_nav);//水平滚动视图
        mRvDept = (RecyclerView) view.findViewById(R.id.rv_dept);
        isRoot = getArguments().getBoolean("isRoot");
        depart_id = getArguments().getString("depart_id");
        mDeptList = AllCompanyService.getInstance().getAllDepartInfoById(depart_id);
        Button mBtSave = (Button) view.findViewById(R.id.bt_save_depart);
        mBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Department depart = AllCompanyService.getInstance().getDepartById(depart_id);
                // Only one host reference is ever set, and the department is looked up by this
                // level's depart_id at click time.
                if (mDeptActivity != null) mDeptActivity.comfirmDepart(depart);
                else if (mMovePersonActivity != null) mMovePersonActivity.comfirmDepart(depart);
            }
        });
        mRvDept.setNestedScrollingEnabled(false);//不滑动
        initDeptNameNav();
    }

    @Override
    protected void initData() {
        if(isRoot) {
            getDeptList();
        } else {
            // Non-root levels hide the list when there are no sub-departments, whether the list is
            // null or empty.
            mRvDept.setVisibility((mDeptList != null && mDeptList.size()>0)?View.VISIBLE:View.GONE);
        }
    }

    /**
     * 获取部门列表
     */
    private void getDeptList() {
        mDeptList = AllCompanyService.getInstance().getAllDepartInfoById(depart_id);
    }

    @Override
    protected void setListeners() {
        mDeptAdapter = new BaseRecycleAdapter<Department>(getActivity(), R.layout.item_dept, mDeptList) {

            @Override
            public void convert(BaseRecycleHolder holder, Department item, int position) {
                TextView mTvDeptName = (TextView) holder.getView(R.id.tv_dept_name);//部门名字

                mTvDeptName.setText(item.getName());
            }
        };
        mDeptAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                initDeptFragment(mDeptList.get(position).getId(), mDeptList.get(position).getName());
            }
        });
        mRvDept.setLayoutManager(new LinearLayoutManager(getActivity()));//设置线性布局
        mRvDept.setAdapter(mDeptAdapter);//设置适配器
    }

    /**
     * 初始化部门导航名字列表
     */
    private void initDeptNameNavList() {
        if(mNavNameList == null) mNavNameList = new ArrayList<>();
        mNavNameList.clear();
        // Breadcrumb order is the company name first, skipped when empty, then each back-stack
        // name from oldest to newest. Company "A" with entries "Sales" and "East" gives [A, Sales,
        // East].
        String company = UserDao.getUserInfo().getCompany();
        if(!TextUtils.isEmpty(company)) {
            mNavNameList.add(company);
        }
        for(int i=0; i<getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            mNavNameList.add(getActivity().getSupportFragmentManager().getBackStackEntryAt(i).getName());
        }
    }

    /**
     * 初始化部门名字导航
     */
    private void initDeptNameNav() {
        initDeptNameNavList();
        mDeptNavLayout.removeAllViews();
        for(int i=0; i<mNavNameList.size(); i++) {
            final LinearLayout mNavView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_dept_name_show, null);//创建部门导航布局
            ImageView mIvNext = (ImageView) mNavView.findViewById(R.id.iv_next);//下一个
            TextView mTvNavName = (TextView) mNavView.findViewById(R.id.tv_nav_name);//导航名字
            mNavView.setTag(i);
            mIvNext.setVisibility(i==0?View.GONE:View.VISIBLE);
            mTvNavName.setText(mNavNameList.get(i));
            // The last item, the current level, is grey and earlier items get the other color; a
            // lone item is grey too.
            if(mNavNameList.size() > 1) {
                if(i == mNavNameList.size()-1) mTvNavName.setTextColor(Color.parseColor("#808080"));//灰色
                else mTvNavName.setTextColor(Color.parseColor("#E04E4E"));
            } else {
                mTvNavName.setTextColor(Color.parseColor("#808080"));
            }
            mNavView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 0 pops the entry named by item 1 inclusively, leaving only the root
                    // level. Other indexes pop back to the entry with that name but keep it,
                    // making that level current. In [A, Sales, East], tapping "Sales" pops only
                    // "East".
                    int clickIndex = mNavView.getTag()!=null?(int)mNavView.getTag():0;
                    if(clickIndex==0) {
                        if(mNavNameList.size()>1) getActivity().getSupportFragmentManager().popBackStackImmediate(mNavNameList.get(1), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        getActivity().getSupportFragmentManager().popBackStackImmediate(mNavNameList.get(clickIndex), 0);
                    }


                }
            });
            mDeptNavLayout.addView(mNavView);
            // Scheduled once per added item; after the delay the row scrolls fully right so the
            // current level stays visible.
            mHsvNav.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHsvNav.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100);
        }
    }

    /**
     * 初始化部门fragment
     */
    private void initDeptFragment(String departId, String departName) {
        // The new level gets only depart_id, so it takes the non-root branch of initData.
        Fragment deptFragment = new SelectDeptFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("depart_id", departId);
        deptFragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.dept_content, deptFragment)
                .addToBackStack(departName)//加入回退栈
                .commit();
    }

}
