/*
 * Sends a new record's fields to the server through RecordApi's createRecord call and, when it
 * succeeds, tells the attached AddRecordView which event status the record was submitted with.
 */
package com.ralsaza.video.ui.recode;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddRecordPre extends BasePresenter<AddRecordView> {

    protected AddRecordPre(AddRecordView uiInterface) {
        super(uiInterface);
    }

    /**
     * event_status is final because the anonymous observer reads it after the request finishes. It
     * is passed back unchanged to createRecordOk.
     */
    public void createRecord(String user_id, String company_id, String event_content,
                             String commit_time, final String event_status, String show_status,
                             String cover_img, String video_url,String location, String video_size) {
        // The request runs on the io scheduler and its result arrives on the Android main thread,
        // so the view callback may touch widgets. The subscription is handed to addSubscription.
        addSubscription(NetManager.getInstance().create(RecordApi.class).createRecord(user_id,
                company_id, event_content, commit_time, event_status, show_status, cover_img,
                video_url,location,video_size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        getUiInterface().createRecordOk(event_status);
                    }
                }));
    }
}
