/*
 * Record tab. A ViewPager shows pages from RecordPagerAdapter and is tied to a SlidingTabLayout,
 * and three icons open the add, calendar and search screens. The fragment listens for EventBus
 * RecordEvent messages; each one may delete a record through RecordDao and then makes the adapter
 * reload its data. Registration happens in getLayoutId and is undone in onDestroy.
 */
package com.ralsaza.video.ui.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.dao.RecordDao;
import com.ralsaza.video.model.event.RecordEvent;
import com.ralsaza.video.ui.recode.AddRecordActivity;
import com.ralsaza.video.ui.recode.CalendarActivity;
import com.ralsaza.video.ui.recode.RecordPagerAdapter;
import com.ralsaza.video.ui.recode.SearchRecordActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class RecordFragment extends BaseFragment {
    ViewPager mViewPager;
    SlidingTabLayout mSlidingTab;
    private ImageView mIvAddRecord;
    private ImageView mIvJumpToSearch;
    private ImageView mIvJumpToRecord;

    private RecordPagerAdapter mRecordAdapter;

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    protected int getLayoutId() {
        // EventBus registration is placed here; onDestroy pairs with it, unregistering only when
        // isRegistered reports true.
        EventBus.getDefault().register(this);
        return R.layout.fragment_record;
    }

    @Override
    protected void initViews(View mRootView) {
        mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        mSlidingTab = (SlidingTabLayout) mRootView.findViewById(R.id.sliding_tabs);
        mIvAddRecord = (ImageView) mRootView.findViewById(R.id.iv_add_record);
        mIvJumpToSearch = (ImageView) mRootView.findViewById(R.id.iv_jump_to_search);
        mIvJumpToRecord = (ImageView) mRootView.findViewById(R.id.iv_jump_to_record);

        onShortClick(mIvAddRecord, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The add screen is started for a result with request code 1000.
                startActivityForResult(new Intent(mContext,AddRecordActivity.class),1000);
            }
        });
        onShortClick(mIvJumpToRecord, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, CalendarActivity.class));
            }
        });
        onShortClick(mIvJumpToSearch, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, SearchRecordActivity.class));
            }
        });

        initViewPager();
    }

    private void initViewPager() {
        mRecordAdapter = new RecordPagerAdapter(getChildFragmentManager(),mContext);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mRecordAdapter);
        // The tab strip is bound only after the adapter is set, because it reads its pages and
        // titles from the pager's adapter.
        mSlidingTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Runs on the main thread. A non-null, non-zero delete id removes that record before the pages
     * refresh. For example, id 42 is deleted and then the pages refresh, while an event with id 0
     * or null only refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRecive(RecordEvent event) {
        if(event.getDeleteRecordId() != null && event.getDeleteRecordId().longValue() != 0){
            RecordDao.detelectRecord(event.getDeleteRecordId());
        }
        mRecordAdapter.refreshData();
    }

}
