package com.ralsaza.video.base;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Turns a server answer into onSuccess or onDataFailure, a failed request into the view's network
 * or unknown exception, and always ends with the view's showLoadingComplete.
 */
public abstract class BaseObserver<T extends BaseResponse> extends Subscriber<T> {

    private final BaseUiInterface mUiInterface;

    public BaseObserver(BaseUiInterface uiInterface) {
        mUiInterface = uiInterface;
    }

    public abstract void onSuccess(T t);

    protected void onDataFailure(T t) {
        mUiInterface.showDataException(t == null ? "数据异常" : t.getMsg());
    }

    @Override
    public void onNext(T t) {
        if (t != null && t.isSuccess()) {
            onSuccess(t);
        } else {
            onDataFailure(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        EvtLog.e("BaseObserver", e);
        if (e instanceof IOException || e instanceof HttpException) {
            mUiInterface.showNetworkException();
        } else {
            mUiInterface.showUnknownException();
        }
        mUiInterface.showLoadingComplete();
    }

    @Override
    public void onCompleted() {
        mUiInterface.showLoadingComplete();
    }
}
