/*
 * Passes the U8 SDK's application lifecycle callbacks to a plugin IYZApplication. The attach and
 * configuration callbacks do nothing.
 */
package com.DRALATIA.Activity;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.u8.sdk.IApplicationListener;
import com.u8.sdk.U8SDK;

public class YZApplication implements IApplicationListener {

    private IYZApplication m_yzApplication = null;

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyCreate() {
        InitYZApplication();
        m_yzApplication.onProxyCreate(U8SDK.getInstance().getApplication());
        Log.d("YZTag","YZApplication onProxyCreate");
    }

    @Override
    public void onProxyTerminate() {
        InitYZApplication();
        m_yzApplication.onProxyTerminate(U8SDK.getInstance().getApplication());
    }
    /**
     * Loads lazily on the first create or terminate call. Plugin info is loaded and plugin 0 is
     * cast to IYZApplication. If none is found, SimpleApplication is used, so the field is
     * non-null afterwards.
     */
    private void InitYZApplication()
    {
        if (m_yzApplication == null) {
            PluginFactory.getInstance().loadPluginInfo(U8SDK.getInstance().getApplication());
            m_yzApplication = (IYZApplication) PluginFactory.getInstance().initPlugin(0);
            if (m_yzApplication == null)
                m_yzApplication = new SimpleApplication();
        }
    }

}
