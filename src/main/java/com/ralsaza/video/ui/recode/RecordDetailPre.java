/*
 * Loads a single record for RecordDetailView through RecordApi.getInfo, adding the logged-in
 * user's id from UserDao, and passes the response data to getRecordDetailOk on the main thread.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordDetailPre extends BasePresenter<RecordDetailView> {
    protected RecordDetailPre(RecordDetailView iUiInterface) {
        super(iUiInterface);
    }

    public void getRecordInfo(String recordId){
        addSubscription(NetManager.getInstance().create(RecordApi.class).getInfo(recordId, UserDao.getLoginInfo().getUser_id())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<RecordDetailBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<RecordDetailBean> baseResponse) {
                        // Data is forwarded without a null check;
                        // RecordDetailActivity.getRecordDetailOk handles null by leaving the
                        // screen unfilled.
                        getUiInterface().getRecordDetailOk(baseResponse.getData());
                    }
                }));
    }
}
