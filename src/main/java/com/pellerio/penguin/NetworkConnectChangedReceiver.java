package com.pellerio.penguin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellerio.penguin.util.FullScreenState;
import com.pellerio.penguin.util.Logger;

/**
 * Connectivity changes; the ad paths check the network themselves when they run, so this only
 * logs the new state.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("NetworkChange", "connected: " + FullScreenState.checkNetWork(context));
    }
}
