package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1 line), not the real library.
 * request(...) emits true once every permission is granted, or false, then completes. Permissions
 * already held need no question. Otherwise, on Android 6 and later, Android is asked for the
 * missing ones through a hidden fragment added to the activity, and its answer is emitted. Where
 * Android cannot be asked (no activity, or Android before 6, where permissions are fixed at
 * install) false is emitted. Subscribe on the main thread.
 */
public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissionsRequest";
    private static final int REQUEST_CODE = 42;

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                Activity activity = findActivity(mContext);
                if (missing.isEmpty() || activity == null || Build.VERSION.SDK_INT < 23) {
                    emitter.onNext(missing.isEmpty());
                    emitter.onCompleted();
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.mCallback = new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        emitter.onNext(granted);
                        emitter.onCompleted();
                    }
                };
                FragmentManager manager = activity.getFragmentManager();
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                manager.executePendingTransactions();
                fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Hidden fragment that receives Android's answer and removes itself. */
    public static class RequestFragment extends Fragment {
        Action1<Boolean> mCallback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length == permissions.length && grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // A fragment recreated with its activity has lost its subscriber; it only goes away.
            if (mCallback != null) {
                mCallback.call(granted);
            }
        }
    }
}
