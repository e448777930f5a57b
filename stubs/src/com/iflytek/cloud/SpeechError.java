package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's SpeechError (not the real library): why recognition failed. The
 * codes are this stand-in's own.
 */
public class SpeechError {
    /** There is no microphone to listen with. */
    public static final int ERROR_NO_MICROPHONE = 20001;
    /** Nothing was given to recognise. */
    public static final int ERROR_NO_INPUT = 20002;

    private final int mErrorCode;
    private final String mDescription;

    public SpeechError(int errorCode, String description) {
        mErrorCode = errorCode;
        mDescription = description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /** The description, with the code added when asked. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? mDescription + "（错误码:" + mErrorCode + "）" : mDescription;
    }
}
