/*
 * Runs the search screen. On open it loads the user's history and hot keywords into two lists. A
 * keyword typed and sent with Enter, or a keyword that is tapped, goes to SearchPre, which calls
 * back getSearchLogOk or getSearchResult on the main thread. The screen switches between the
 * keyword panel and the result list by visibility: results show the result list, and clearing the
 * text shows the keywords again. Each result also reloads the keyword lists, tapping a result
 * opens PlayerActivity by video id, and every request uses the logged-in user's id from UserDao.
 */
package com.ralsaza.video.ui.search;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.SerachLogAdapter;
import com.ralsaza.video.adapter.SerachResultAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.SearchLogBean;
import com.ralsaza.video.model.SerachResult;
import com.ralsaza.video.ui.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索
 */

public class SearchActivity extends BaseActivity implements SearchView, View.OnClickListener, SerachLogAdapter.OnLogClickListener, SerachResultAdapter.OnResultListener {

    private ImageView mIvSearchClose;
    private TextView mTvsearchCancel;
    /**
     * Holds both keyword lists; the code keeps it visible exactly when mRcvSearchResult is gone.
     */
    private LinearLayout mLlShowLog;
    //当显示的是日志的时候
    private TextView mTvSearchHistory;
    private TextView mTvSearchHot;
    private RecyclerView mRcvHistory;
    private RecyclerView mRcvHot;
    private SerachLogAdapter mHistoryAdapter;
    private SerachLogAdapter mHotAdapter;
    /**
     * The backing lists are cleared and refilled in place, never replaced, because the adapters
     * hold these same list references.
     */
    private List<SearchLogBean.LogBean> mHistoryList = new ArrayList<>();
    private List<SearchLogBean.LogBean> mHotList = new ArrayList<>();
    private List<SerachResult> mResultList=new ArrayList<>();
    //当显示的是结果的时候
    private RecyclerView mRcvSearchResult;
    /**
     * Wraps mResultAdapter so an empty layout can be attached; result changes are notified through
     * this wrapper, not the inner adapter.
     */
    private WrapperAdapter mWrapperAdapter;
    private SerachResultAdapter mResultAdapter;
    private EditText earchWordEt;
    private SearchPre mPresenter;

    @Override
    protected int getViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        // The presenter must exist before the listeners below and the keyword request at the end
        // of this method use it.
        mPresenter=new SearchPre(this);
        //1，初始化显示的数据
        mIvSearchClose = (ImageView) findViewById(R.id.iv_search_close);
        mIvSearchClose.setOnClickListener(this);
        mLlShowLog = (LinearLayout) findViewById(R.id.ll_show_log);
        mTvsearchCancel = (TextView) findViewById(R.id.tv_cancel_serach);
        mTvsearchCancel.setOnClickListener(this);
        earchWordEt = (EditText) findViewById(R.id.et_input_keyword);
        earchWordEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键事件
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String s = earchWordEt.getText().toString().trim();
                    if(TextUtils.isEmpty(s)){
                        toastShort("搜索内容不能为空");
                    }else {
                        // Sends the trimmed keyword with the fixed values "1" and "100" for the p
                        // and size fields, then hides the soft keyboard.
                        mPresenter.getSearchResult(UserDao.getLoginInfo().getUser_id(),s,"1","100");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        earchWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field becomes empty, getSearchResult clears the results (and reloads
                // the keywords), and the two lines after it undo its visibility switch so the
                // keyword panel shows again.
                if (earchWordEt.getText().toString().length() == 0){
                    getSearchResult(new ArrayList<SerachResult>());
                    mLlShowLog.setVisibility(View.VISIBLE);
                    mRcvSearchResult.setVisibility(View.GONE);
                }
            }
        });
        mTvSearchHistory = (TextView) findViewById(R.id.tv_serach_history);
        mTvSearchHot = (TextView) findViewById(R.id.tv_serach_hot);
        mRcvHistory = (RecyclerView) findViewById(R.id.rcv_log_history);
        mRcvHot = (RecyclerView) findViewById(R.id.rcv_log_hot);
        mRcvSearchResult = (RecyclerView) findViewById(R.id.rcv_serach_result);
        mRcvHistory.setLayoutManager(new LinearLayoutManager(this));
        mRcvHot.setLayoutManager(new LinearLayoutManager(this));
        mRcvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        // The third argument is false for the history adapter and true for the hot adapter; both
        // report taps back to itemSelect here.
        mHistoryAdapter=new SerachLogAdapter(mContext,mHistoryList,false,this);
        mHotAdapter=new SerachLogAdapter(mContext,mHotList,true,this);
        mResultAdapter=new SerachResultAdapter(mContext,mResultList,this);
        mWrapperAdapter=new WrapperAdapter(mResultAdapter);
        // The empty_search layout is rescaled by the app's screen-width scale before being set as
        // the wrapper's empty view.
        View view = View.inflate(mContext, R.layout.empty_search,null);
        RelayoutViewTool.relayoutViewWithScale(view,MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(view);
        mRcvHistory.setAdapter(mHistoryAdapter);
        mRcvHot.setAdapter(mHotAdapter);
        mRcvSearchResult.setAdapter(mWrapperAdapter);
        // First keyword load; later loads follow every search result.
        mPresenter.getSearchLog(UserDao.getLoginInfo().getUser_id());
        //打开键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                earchWordEt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) earchWordEt.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(earchWordEt, 0);
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        earchWordEt.performClick();
    }

    @Override
    public void getSearchLogOk(SearchLogBean bean) {
        List<SearchLogBean.LogBean> user_log = bean.getUser_log();
        List<SearchLogBean.LogBean> hot = bean.getHot();
        // A null or empty section clears its list and hides its heading, so keywords from an
        // earlier load never stay on screen.
        if (user_log != null && user_log.size() > 0) {
            mTvSearchHistory.setVisibility(View.VISIBLE);
            mHistoryList.clear();
            mHistoryList.addAll(user_log);
        } else {
            mHistoryList.clear();
            mTvSearchHistory.setVisibility(View.GONE);
        }
        if (hot != null && hot.size() > 0) {
            mTvSearchHot.setVisibility(View.VISIBLE);
            mHotList.clear();
            mHotList.addAll(hot);
        } else {
            mHotList.clear();
            mTvSearchHot.setVisibility(View.GONE);
        }
        mHistoryAdapter.notifyDataSetChanged();
        mHotAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSearchResult(List<SerachResult> list) {
        // Reloads the keyword lists after every result, including the empty list sent when the
        // field is cleared.
        mPresenter.getSearchLog(UserDao.getLoginInfo().getUser_id());
        // A null payload from SearchPre is shown as an empty result list.
        if (list==null)list=new ArrayList<>();
        mLlShowLog.setVisibility(View.GONE);
        mRcvSearchResult.setVisibility(View.VISIBLE);
        mResultList.clear();
        mResultList.addAll(list);
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == mTvsearchCancel) {
            finish();
        } else if (v == mIvSearchClose) {
           // Setting empty text fires afterTextChanged, which clears the results and brings back
           // the keyword panel.
           earchWordEt.setText("");
        }
    }

    @Override
    public void itemSelect(String item) {
        // Fills the field with the tapped keyword and searches it at once; unlike the Enter path
        // there is no empty-text check.
        earchWordEt.setText(item);
        mPresenter.getSearchResult(UserDao.getLoginInfo().getUser_id(),item,"1","100");
    }

    @Override
    public void itemResultSelect(SerachResult item) {
        // Opens the player by the result's id in the VIDEO_BY_ID mode.
        startActivity(PlayerActivity.createIntent(mContext,item.getId(),PlayerActivity.VIDEO_BY_ID));
    }


}
