package com.ralsaza.video.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsaza.video.base.Constant;
import com.ralsaza.video.ui.player.ShortVideoListFragment;

/**
 * Receives CONNECTIVITY_ACTION and tells the short-video screen's listener the new state as
 * Constant.NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetChangeListener {
        void onNetChange(int netState);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetChangeListener listener = ShortVideoListFragment.listener;
        if (listener != null) {
            listener.onNetChange(getNetState(context));
        }
    }

    /**
     * Mobile data counts as NETWORK_MOBILE; any other connected network (wifi, ethernet) as
     * NETWORK_WIFI.
     */
    private static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Constant.NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? Constant.NETWORK_MOBILE : Constant.NETWORK_WIFI;
    }
}
