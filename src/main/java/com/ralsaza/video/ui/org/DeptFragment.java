/*
 * Shows one level of the company's department tree: the sub-departments and users under depart_id,
 * taken from AllCompanyService, plus a breadcrumb bar that lives in the host activity. Tapping a
 * sub-department pushes a new DeptFragment into R.id.dept_content and names the back-stack entry
 * after that department, so the back-stack names also form the breadcrumb path. Tapping a
 * breadcrumb pops the stack back to that level. Setup in onViewCreated runs in a fixed order:
 * views and lists first, then data, then the adapters, which wrap whatever lists the fields hold
 * at that point.
 */
package com.ralsaza.video.ui.org;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.entity.CompanyUser;
import com.ralsaza.video.entity.Department;

import java.util.ArrayList;
import java.util.List;

public class DeptFragment extends BaseFragment {
    private DeptActivity mDeptActivity;
    private LinearLayout mDeptNavLayout;
    private HorizontalScrollView mHsvNav;
    /**
     * Checked by lazyLoad together with isPrepared to decide whether initData may run.
     */
    private boolean mHasLoadedOnce;
    private RecyclerView mRvDept, mRvDeptUser;
    /**
     * Root view, inflated once in onCreateView and reused whenever the fragment's view is
     * recreated, for example after returning through the back stack; initViews finds both lists
     * through it.
     */
    private View view;
    /**
     * Set in onViewCreated only after initViews has bound the views, so lazyLoad cannot reach
     * initData before the RecyclerViews exist.
     */
    private boolean isPrepared;

    private List<Department> mDeptList = new ArrayList<>();
    private List<CompanyUser> mDeptUserList = new ArrayList<>();

    private BaseRecycleAdapter<Department> mDeptAdapter;
    private BaseRecycleAdapter<CompanyUser> mDeptUserAdapter;

    /**
     * Department whose children this fragment lists; read from the arguments in initViews.
     */
    public String depart_id;
    /**
     * True only when the arguments carry isRoot; fragments made by initDeptFragment omit the key,
     * so Bundle.getBoolean returns false for them.
     */
    private boolean isRoot;
    /**
     * Breadcrumb labels: the company name first when it is non-empty, then each back-stack entry
     * name in stack order.
     */
    private List<String> mNavNameList = new ArrayList<>();
    /**
     * The department being shown, looked up by depart_id; the header buttons pass its id on click.
     */
    private Department department;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same View, so its contents
        // survive replace and back-stack pops.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dept, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come before lazyLoad, which reads the RecyclerViews, and before
        // setListeners, which builds the adapters around the lists loaded here.
        initViews();
        isPrepared = true;
        lazyLoad();
        setListeners();
    }

    @Override
    protected void lazyLoad() {
        // 判断是否可以加载数据
        if (!isPrepared || mHasLoadedOnce) {
            return;
        }
        // 加载数据
        initData();
    }

    @Override
    protected void initViews() {
        mDeptActivity = (DeptActivity) getActivity();
        // The breadcrumb bar and its scroll view belong to the activity, not to this fragment, so
        // every DeptFragment that is shown rebuilds the same shared bar.
        mDeptNavLayout = (LinearLayout) getActivity().findViewById(R.id.ll_dept_nav);
        mHsvNav = (HorizontalScrollView) getActivity().findViewById(R.id.hsv_nav);
        mRvDept = (RecyclerView) view.findViewById(R.id.rv_dept);
        mRvDeptUser = (RecyclerView) view.findViewById(R.id.rv_dept_user);
        isRoot = getArguments().getBoolean("isRoot");
        depart_id = getArguments().getString("depart_id");
        // These are the lists the adapters will wrap, unless initData replaces them for the root
        // level.
        mDeptList = AllCompanyService.getInstance().getAllDepartInfoById(depart_id);
        mDeptUserList = AllCompanyService.getInstance().getAllUserInfoById(depart_id);
        mRvDept.setNestedScrollingEnabled(false);
        mRvDeptUser.setNestedScrollingEnabled(false);
        // 初始化导航栏
        initDeptNameNav();

        Button btDepartmentSetting = (Button) view.findViewById(R.id.bt_department_setting);
        Button btAddPerson = (Button) view.findViewById(R.id.bt_add_person);
        Button btAddDepartment = (Button) view.findViewById(R.id.bt_add_department);
        // department is assigned further down in this method; these listeners read it only on
        // click, after it has been set.
        btAddPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddPersonActivity.class);
                intent.putExtra("depart_id", department.getId());
                startActivity(intent);
            }
        });
        btAddDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddDepartActivity.class);
                intent.putExtra("depart_id", department.getId());
                startActivity(intent);
            }
        });
        btDepartmentSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditDepartActivity.class);
                intent.putExtra("depart_id", department.getId());
                startActivity(intent);
            }
        });

        // Both branches look up the same department; they differ only in the settings button,
        // which is hidden at the root level.
        if (isRoot) {
            //  本部门
            btDepartmentSetting.setVisibility(View.GONE);
            department = AllCompanyService.getInstance().getDepartById(depart_id);
        } else {
            btDepartmentSetting.setVisibility(View.VISIBLE);
            department = AllCompanyService.getInstance().getDepartById(depart_id);
        }

    }

    @Override
    protected void initData() {
        // list请求
        if (isRoot) {
            // Reassigns both list fields with new lookups; this runs before setListeners, so the
            // adapters receive these lists.
            getDeptList();
        } else {
            // Non-root levels keep the lists from initViews and hide each RecyclerView that has
            // nothing to show, including when the lookup returned null.
            mRvDept.setVisibility(mDeptList != null && mDeptList.size() > 0 ? View.VISIBLE : View.GONE);
            mRvDeptUser.setVisibility(mDeptUserList != null && mDeptUserList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void getDeptList() {
        mDeptList = AllCompanyService.getInstance().getAllDepartInfoById(depart_id);
        mDeptUserList = AllCompanyService.getInstance().getAllUserInfoById(depart_id);
    }

    @Override
    protected void setListeners() {
        // Wraps mDeptList as it stands after initViews and lazyLoad.
        mDeptAdapter = new BaseRecycleAdapter<Department>(getActivity(), R.layout.item_dept, mDeptList) {
            @Override
            public void convert(BaseRecycleHolder holder, Department dept, int position) {
                TextView mTvDeptName = (TextView) holder.getView(R.id.tv_dept_name);

                mTvDeptName.setText(dept.getName());
            }
        };
        mDeptAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Opens the tapped sub-department one level deeper; its name becomes the
                // back-stack entry name and so the next breadcrumb label.
                initDeptFragment(mDeptList.get(position).getId(), mDeptList.get(position).getName());
            }
        });
        mRvDept.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvDept.setAdapter(mDeptAdapter);

        mDeptUserAdapter = new BaseRecycleAdapter<CompanyUser>(getActivity(), R.layout.item_company_user_view, mDeptUserList) {
            @Override
            public void convert(BaseRecycleHolder holder, CompanyUser dept, int position) {
                TextView mTvUserName = (TextView) holder.getView(R.id.tv_user_name);
                SimpleDraweeView mSdUserHead = (SimpleDraweeView) holder.getView(R.id.sd_user_avatar);

                // Shows 未知 when the user has no true name.
                mTvUserName.setText(TextUtils.isEmpty(dept.getTruename()) ? "未知" : dept.getTruename());
                // The avatar URI is set only when a thumbnail URL exists, and it is trimmed
                // through StringUtil first.
                if (!TextUtils.isEmpty(dept.getThumb_url())) {
                    mSdUserHead.setImageURI(StringUtil.trimString(dept.getThumb_url()));
                }

                TextView mTvUserNamer = (TextView) holder.getView(R.id.tv_user_role);
                // getIs_admin returns an object that may be null, so it is checked before
                // unboxing; only a true value shows the admin label.
                if (dept.getIs_admin() != null && dept.getIs_admin()) {
                    mTvUserNamer.setVisibility(View.VISIBLE);
                    mTvUserNamer.setText("管理员");
                } else {
                    mTvUserNamer.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EditPersonActivity.class);
                        // position is the one captured when this row was bound.
                        intent.putExtra("user_id", mDeptUserList.get(position).getUser_id());
                        startActivity(intent);
                    }
                });
            }
        };
        mRvDeptUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvDeptUser.setAdapter(mDeptUserAdapter);
    }

    /**
     * 初始化导航
     * 1. 判断模拟栈里的条目形成list
     * 2. 判断集合是否为空，为空则初始化
     * 3. 清空集合
     * 4. 顶层显示---集团名称
     * 4. 遍历list生成view
     * 6. 根据position探知，区分箭头和字体颜色，最后一个灰色
     */

    private void initDeptNameNavList() {
        if (mNavNameList == null) {
            mNavNameList = new ArrayList<>();
        }
        mNavNameList.clear();
        // The company name from UserDao's user info heads the path; it is skipped when empty, and
        // index 0 is then a department name.
        String mCompany = UserDao.getUserInfo().getCompany();
        if (!TextUtils.isEmpty(mCompany)) {
            mNavNameList.add(mCompany);
        }
        // Entries are read oldest first, and initDeptFragment named each one after the department
        // it opened; for example company Co with stack [Sales, East] gives [Co, Sales, East].
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            mNavNameList.add(getActivity().getSupportFragmentManager().getBackStackEntryAt(i).getName());
        }
    }

    private void initDeptNameNav() {
        initDeptNameNavList();
        // Clears the crumbs left by the previously shown fragment before rebuilding.
        mDeptNavLayout.removeAllViews();
        for (int i = 0; i < mNavNameList.size(); i++) {
            final LinearLayout mNavView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_dept_name_show, null);
            ImageView mIvNav = (ImageView) mNavView.findViewById(R.id.iv_next);
            TextView mTvNavName = (TextView) mNavView.findViewById(R.id.tv_nav_name);
            mNavView.setTag(i);
            // No arrow before the first crumb; every later crumb gets one.
            mIvNav.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            mTvNavName.setText(mNavNameList.get(i));
            // The last crumb is the current level and is shown grey, and earlier ones are red; a
            // single crumb is also grey.
            if (mNavNameList.size() > 1) {
                if (i == mNavNameList.size() - 1) {
                    mTvNavName.setTextColor(Color.parseColor("#808080"));
                } else {
                    mTvNavName.setTextColor(Color.parseColor("#E04E4E"));
                }
            } else {
                mTvNavName.setTextColor(Color.parseColor("#808080"));
            }

            mNavView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads back the index stored by setTag(i).
                    int position = 0;
                    if (mNavView.getTag() != null) {
                        position = (int) mNavView.getTag();
                    }
                    // Tapping the first crumb pops up to and including the first pushed
                    // department, which returns to the root fragment; with [Co, Sales, East] both
                    // entries go. With no pushed entries nothing is popped.
                    if (position == 0) {
                        if (mNavNameList.size() > 1) {
                            getActivity().getSupportFragmentManager().popBackStackImmediate(mNavNameList.get(1), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    } else {
                        // Flag 0 pops only the entries above the named one, so tapping Sales in
                        // [Co, Sales, East] removes East and shows Sales.
                        getActivity().getSupportFragmentManager().popBackStackImmediate(mNavNameList.get(position), 0);
                    }
                }
            });

            mDeptNavLayout.addView(mNavView);
            // Posted once per crumb after 100 ms, so the scroll runs after the new crumbs are
            // added and the bar ends fully right, with the current level visible.
            mHsvNav.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHsvNav.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);
        }
    }

    /* *
     * @method DeptFragment 点击条目添加DeptFragment 到回退栈
     * @description  DeptFragment
     */
    private void initDeptFragment(String departId, String departName) {
        DeptFragment deptFragment = new DeptFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("depart_id", departId);
        deptFragment.setArguments(bundle);
        // replace swaps this fragment out of R.id.dept_content; departName is the entry name that
        // the breadcrumb later reads and that popBackStackImmediate matches.
        fragmentManager.beginTransaction().replace(R.id.dept_content, deptFragment).addToBackStack(departName).commit();
    }

}
