package com.ralsaza.video.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view a presenter reports to and the requests it has started.
 */
public class BasePresenter<V extends BaseUiInterface> {

    private final V mUiInterface;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BasePresenter(V uiInterface) {
        mUiInterface = uiInterface;
    }

    public V getUiInterface() {
        return mUiInterface;
    }

    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }
}
