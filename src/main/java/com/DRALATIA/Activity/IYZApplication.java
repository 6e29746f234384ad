/*
 * Receives the running Application when the app is created and when it terminates; PluginFactory
 * makes the implementation named by the meta-data key YZ_PLUGIN_0.
 */
package com.DRALATIA.Activity;

import android.app.Application;

/**
 * Application plugin (type 0) that YZApplication hands the channel SDK's create and terminate to.
 */
public interface IYZApplication {
    void onProxyCreate(Application application);

    void onProxyTerminate(Application application);
}
