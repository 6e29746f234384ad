/*
 * Logs each call under YZTag with the application's package name and does nothing else;
 * YZApplicationTest expects exactly these messages when no usable type-0 plugin exists.
 */
package com.DRALATIA.Activity;

import android.app.Application;
import android.util.Log;

/**
 * Fallback application plugin whose methods only log and have no other effect.
 */
public class SimpleApplication implements IYZApplication {
    @Override
    public void onProxyCreate(Application application) {
        Log.d("YZTag","default Application onProxyCreate " + application.getPackageName());
    }

    @Override
    public void onProxyTerminate(Application application) {
        Log.d("YZTag","default Application onProxyTerminate " + application.getPackageName());
    }
}
