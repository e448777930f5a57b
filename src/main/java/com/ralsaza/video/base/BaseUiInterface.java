/*
 * Callbacks a presenter uses to report load results and errors, and to show or hide a loading
 * dialog.
 */
package com.ralsaza.video.base;

import android.app.Dialog;

public interface BaseUiInterface {


    void showLoadingComplete();

    void showDataException(String msg);

    void showNetworkException();

    void showUnknownException();


    Dialog showLoadingDialog();

    void dismissLoadingDialog();

}
