// Stand-in for the channel SDK (sign-in and billing), which is not rebuilt here: it only holds the
// running application.
package com.u8.sdk;

import android.app.Application;

public class U8SDK {
    private static final U8SDK instance = new U8SDK();
    private Application application;

    public static U8SDK getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    void setApplication(Application application) {
        this.application = application;
    }
}
