/*
 * Runs the search screen's two network calls through a SearchApi built by NetManager. Each call
 * subscribes on the io scheduler, delivers on the Android main thread, and hands the payload to
 * the attached SearchView. Every subscription is registered through BasePresenter's
 * addSubscription.
 */
package com.ralsaza.video.ui.search;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.SearchLogBean;
import com.ralsaza.video.model.SerachResult;
import com.ralsaza.video.net.NetManager;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPre extends BasePresenter<SearchView> {
    protected SearchPre(SearchView iView) {
        super(iView);
    }

    public void getSearchLog(String user_id) {
        Observable<BaseResponse<SearchLogBean>> searchLog = NetManager.getInstance().create(SearchApi.class).getSearchLog(user_id);
        addSubscription(searchLog.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<SearchLogBean>>(getUiInterface()){
                    @Override
                    public void onSuccess(BaseResponse<SearchLogBean> beans) {
                        // A response without data is dropped, so the view keeps its current
                        // keyword lists.
                        if (beans.getData() == null)return;
                        getUiInterface().getSearchLogOk(beans.getData());
                    }
                }));
    }

    /**
     * Each call builds a fresh SearchApi from NetManager.
     */
    public void getSearchResult(String user_id, String title, String p, String size) {
        Observable<BaseResponse<List<SerachResult>>> searchResult = NetManager.getInstance().create(SearchApi.class).getSearchResult(user_id, title, p, size);
        addSubscription(searchResult.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<SerachResult>>>(getUiInterface()){
                    @Override
                    public void onSuccess(BaseResponse<List<SerachResult>> serachResults) {
                        // Data is passed on even when null; SearchActivity turns null into an
                        // empty list.
                        getUiInterface().getSearchResult(serachResults.getData());
                    }
                }));
    }
}
