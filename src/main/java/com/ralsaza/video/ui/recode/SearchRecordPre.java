/*
 * Runs record searches for SearchRecordView: searchRecord sends the company id, search type and
 * keyword, adds the logged-in user's id from UserDao, and delivers the list on the main thread.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.net.NetManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索记录
 */
public class SearchRecordPre extends BasePresenter<SearchRecordView> {

    protected SearchRecordPre(SearchRecordView iUiInterface) {
        super(iUiInterface);
    }

    /**
     * type is passed through as given; SearchRecordActivity uses "1" for typed keywords and "2"
     * for selected items.
     */
    public void searchRecord(String companyId, String type, String keyword){
        addSubscription(NetManager.getInstance().create(RecordApi.class).searchRecord(companyId,
                type, keyword, UserDao.getLoginInfo().getUser_id())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<RecordListBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<RecordListBean>> listBaseResponse) {
                        // Null data becomes an empty list, which SearchRecordActivity reports as
                        // no results.
                        if (listBaseResponse.getData() == null){
                            getUiInterface().searchRecordOk(new ArrayList<RecordListBean>());
                        }else {
                            getUiInterface().searchRecordOk(listBaseResponse.getData());
                        }
                    }
                }));
    }
}
