package com.ralsaza.video.dialog;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.net.NetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for CommonSheetDialog that runs the three CommentApi calls. Each method builds the
 * service from NetManager, subscribes on the io scheduler, delivers results on the Android main
 * thread through a BaseObserver bound to the dialog, and registers the subscription with
 * addSubscription. Successful results go back to the dialog's callbacks.
 */
public class CommentPre extends BasePresenter<CommonSheetDialog> {
    /**
     * The constructor is protected, so only code in this package or a subclass can create it.
     */
    protected CommentPre(CommonSheetDialog iUserInterface) {
        super(iUserInterface);
    }


    public void commentVideo(String uid,String vid,String content,String pid){
        addSubscription(NetManager.getInstance().create(CommentApi.class).commentVideo(uid, vid,content,pid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResultBeanBaseResponse) {
                        // Only the success path is handled here. The dialog is told the comment
                        // was posted and gets no data from the response.
                        getUiInterface().commentVideoOk();
                    }
                }));
    }

    public void getCommentList(String uid, String vid, String page, String size){
        addSubscription(NetManager.getInstance().create(CommentApi.class).getCommentList(uid, vid,page,size)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CommentBean>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<CommentBean> commentBeanBaseResponse) {
                        // A success response with null data is dropped silently, so the dialog's
                        // getCommentList is never called with null.
                        if (commentBeanBaseResponse.getData()==null)
                            return;
                        getUiInterface().getCommentList(commentBeanBaseResponse.getData());
                    }
                }));
    }

    /**
     * Sends the like for comment id and ignores the success response, so the dialog gets no
     * callback from this method.
     */
    public void commentLike(String uid, String id){
        addSubscription(NetManager.getInstance().create(CommentApi.class).commentLike(uid, id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResultBeanBaseResponse) {

                    }
                }));
    }
}
