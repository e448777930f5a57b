/*
 * Search screen for records with two ways to search: a typed keyword sent with enter searches with
 * type "1", while an item picked from the initial list or from a WheelSelectDialog searches with
 * type "2". Results come back through searchRecordOk, which swaps the RecyclerView from the
 * initial SearchRecordAdapter to a RecordItemAdapter over mCurrentData. mAdapter stays null until
 * the first result arrives, which is why every clearing step checks it first.
 */
package com.ralsaza.video.ui.recode;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.SearchRecordAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.WheelSelectDialog;
import com.ralsaza.video.widget.supercalendar.RecordItemAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 查找记录
 */
public class SearchRecordActivity extends BaseActivity implements SearchRecordView {
    private RecyclerView mRcvCommonList;
    private TextView mTvSearchDetail;
    private SearchRecordPre mPresenter;
    private RecordItemAdapter mAdapter;
    private EditText earchWordEt;
    /**
     * Shared with mAdapter once it exists; cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private List<RecordListBean> mCurrentData = new ArrayList<>();

    @Override
    protected void initData() {
        mPresenter = new SearchRecordPre(this);
        findViewById(R.id.iv_back_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_search_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                earchWordEt.setText("");
            }
        });
        mRcvCommonList = findViewById(R.id.rv_common_list);
        mRcvCommonList.setLayoutManager(new LinearLayoutManager(this));
        // Until the first result arrives this list shows SearchRecordAdapter; picking an item runs
        // a type "2" search with that item and puts it in the detail label.
        mRcvCommonList.setAdapter(new SearchRecordAdapter(mContext, new SearchRecordAdapter.SearchRecordListener() {
            @Override
            public void selectRecordType(String item) {
                mPresenter.searchRecord(UserDao.getLoginInfo().getCompany_id(),"2",item);
                // mTvSearchDetail is assigned later in initData, which works because this runs
                // only on a later user selection.
                mTvSearchDetail.setText(item);
            }
        }));

        earchWordEt = findViewById(R.id.et_input_keyword);
        earchWordEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acting only on ACTION_UP makes one enter press search once; every other key
                // event returns false and passes on.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP){
                    String keyword = earchWordEt.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)){
                        toastShort("搜索内容不能为空");
                    }else {
                        // Old results are cleared before the new request so stale rows do not stay
                        // visible while it runs.
                        if (mAdapter != null){
                            mCurrentData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mPresenter.searchRecord(UserDao.getLoginInfo().getCompany_id(),"1",keyword);
                        // Hides the soft keyboard once a keyword search has started.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }

                    return true;
                }
                return false;
            }
        });

        earchWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box, by deleting text or with the close button, also clears the
                // shown results.
                if (earchWordEt.getText().toString().length() == 0){
                    if (mAdapter != null){
                        mCurrentData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        mTvSearchDetail = findViewById(R.id.tv_search_by_detail);
        onShortClick(mTvSearchDetail, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                WheelSelectDialog dialog = new WheelSelectDialog(SearchRecordActivity.this);
                dialog.setSelectClassListener(new WheelSelectDialog.SelectTypeListener() {
                    @Override
                    public void select(String basicInfo) {
                        mTvSearchDetail.setText(basicInfo);
                        // Clearing the keyword fires afterTextChanged, which already empties the
                        // results when mAdapter exists.
                        earchWordEt.setText("");
                        if (mAdapter != null){
                            mCurrentData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mPresenter.searchRecord(UserDao.getLoginInfo().getCompany_id(),"2",basicInfo);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected int getViewId() {
        return R.layout.actvity_search_record;
    }


    @Override
    public void searchRecordOk(List<RecordListBean> list) {
        mRcvCommonList.removeAllViews();
        mCurrentData.clear();
        // An empty list, which is also what the presenter sends for null data, shows a toast and
        // leaves the list empty.
        if (list.size() == 0){
            toastShort("没有搜索到结果");
        }else {
            mCurrentData.addAll(list);
        }
        // The first result replaces SearchRecordAdapter with a RecordItemAdapter over
        // mCurrentData; later results only notify it.
        if (mAdapter == null){
            mAdapter = new RecordItemAdapter(SearchRecordActivity.this, mCurrentData, null, false);
            mRcvCommonList.setAdapter(mAdapter);
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
