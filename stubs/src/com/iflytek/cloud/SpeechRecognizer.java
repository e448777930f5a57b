package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for iFlytek MSC's SpeechRecognizer (not the real library). There is no microphone and
 * no speech service here: startListening starts nothing and returns
 * SpeechError.ERROR_NO_MICROPHONE. Typed input goes through RecognizerDialog instead.
 */
public class SpeechRecognizer {
    private SpeechRecognizer() {
    }

    /** Creates a recognizer and tells the listener, on the main thread, that it is ready. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** Accepts a session setting; with no session to run, none has an effect. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Returns 0 when listening starts; here always ERROR_NO_MICROPHONE, and no event follows. */
    public int startListening(RecognizerListener listener) {
        return SpeechError.ERROR_NO_MICROPHONE;
    }

    /** Nothing is ever listening, so there is nothing to stop. */
    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
