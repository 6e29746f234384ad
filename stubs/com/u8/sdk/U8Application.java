// Stand-in for the channel SDK's proxy application, which is not rebuilt here: it hands itself to
// U8SDK and calls the listener that the meta-data U8_APPLICATION_LISTENER names.
package com.u8.sdk;

import android.app.Application;
import android.content.pm.PackageManager;

public class U8Application extends Application {
    private IApplicationListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        U8SDK.getInstance().setApplication(this);
        try {
            String name = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("U8_APPLICATION_LISTENER");
            listener = (IApplicationListener) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("no application listener", e);
        }
        listener.onProxyCreate();
    }

    @Override
    public void onTerminate() {
        listener.onProxyTerminate();
        super.onTerminate();
    }
}
