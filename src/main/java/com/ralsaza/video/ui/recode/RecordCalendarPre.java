/*
 * Presenter for the record calendar: it fetches which days of a month have records and the records
 * of one chosen day, and reports each result to a RecordCalendarView on the main thread. Both
 * requests go through RecordApi on the io scheduler and are registered with addSubscription from
 * BasePresenter.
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
 * 记录列表的日历
 */
public class RecordCalendarPre extends BasePresenter<RecordCalendarView> {


    protected RecordCalendarPre(RecordCalendarView iUiInterface) {
        super(iUiInterface);
    }

    /**
     * Despite its name this calls getMonthMark; year and month are passed through as the strings
     * given.
     */
    public void getRecordList(String user_id, String company_id, String year, String month){

       addSubscription(NetManager.getInstance().create(RecordApi.class).getMonthMark(user_id, company_id, year,
                month).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<DayMarkBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<DayMarkBean>> listBaseResponse) {
                        // Null data is replaced by an empty list, so getMonthDayMarkOk never
                        // receives null.
                        if (listBaseResponse.getData() == null){
                            getUiInterface().getMonthDayMarkOk(new ArrayList<DayMarkBean>());
                        }else {
                            getUiInterface().getMonthDayMarkOk(listBaseResponse.getData());
                        }
                    }

                    // Errors from the month request end here without any call to the view, unlike
                    // getDayRecord, which keeps BaseObserver's own error handling.
                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    public void getDayRecord(String user_id, String company_id, String year, String month, String day){
        addSubscription(NetManager.getInstance().create(RecordApi.class).getDayInfo(user_id, company_id, year, month,
                day).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<RecordListBean>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<RecordListBean>> baseResponse) {
                        // Same null-to-empty rule as the month request: the view gets an empty
                        // list when the response carries no data.
                        if (baseResponse.getData() == null){
                            getUiInterface().getDayInfo(new ArrayList<RecordListBean>());
                        }else {
                            getUiInterface().getDayInfo(baseResponse.getData());
                        }
                    }
                }));
    }
}
