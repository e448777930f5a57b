package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's InitListener (not the real library): told when a recognizer or
 * recognizer dialog is ready; code 0 means success.
 */
public interface InitListener {

    void onInit(int code);
}
