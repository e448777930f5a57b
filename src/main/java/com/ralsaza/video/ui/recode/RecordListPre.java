/*
 * Presenter for one page of the record list: getRecordList requests records of the given type,
 * page and size through RecordApi and hands the result to RecordListView on the main thread.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 记录列表
 */
public class RecordListPre extends BasePresenter<RecordListView> {
    protected RecordListPre(RecordListView iUiInterface) {
        super(iUiInterface);
    }

    /**
     * page and size are forwarded unchanged; the caller keeps the paging state, such as which page
     * comes next.
     */
    public void getRecordList(String user_id, String company_id, String type, int page, int size){
        addSubscription(NetManager.getInstance().create(RecordApi.class).getRecordList(user_id, company_id, type,page,size)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<RecordListBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<RecordListBean>> listBaseResponse) {
                        // Null data becomes an empty list, so getRecordListOk never receives null.
                        if (listBaseResponse.getData() == null){
                            getUiInterface().getRecordListOk(new ArrayList<RecordListBean>());
                        }else {
                            getUiInterface().getRecordListOk(listBaseResponse.getData());
                        }
                    }
                }));
    }
}
