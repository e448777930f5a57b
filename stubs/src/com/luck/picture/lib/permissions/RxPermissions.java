package com.luck.picture.lib.permissions;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Stand-in for PictureSelector's RxPermissions (com.luck.picture.lib.permissions, RxJava 2), not
 * the real library. It asks through the stand-in com.tbruyelle.rxpermissions.RxPermissions and
 * hands its answer on as an RxJava 2 Observable: true once every permission is granted, else
 * false, then completion.
 */
public class RxPermissions {
    private final com.tbruyelle.rxpermissions.RxPermissions mDelegate;

    public RxPermissions(Activity activity) {
        mDelegate = com.tbruyelle.rxpermissions.RxPermissions.getInstance(activity);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                final Subscription subscription = mDelegate.request(permissions).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        emitter.onNext(granted);
                        emitter.onComplete();
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        subscription.unsubscribe();
                    }
                });
            }
        });
    }
}
