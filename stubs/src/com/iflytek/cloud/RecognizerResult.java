package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's RecognizerResult (not the real library): one recognition result as
 * JSON text. See RecognizerDialog for its form.
 */
public class RecognizerResult {
    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
