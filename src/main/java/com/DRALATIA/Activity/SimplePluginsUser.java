/*
 * A fallback IYZPlugins implementation whose methods only log.
 */
package com.DRALATIA.Activity;

import android.app.Activity;
import android.util.Log;

public class SimplePluginsUser implements IYZPlugins{
    @Override
    public void Init(Activity mainActivity){
        Log.d("YZTag","default Plgins Init");
    }

    @Override
    public void AppendEvent(byte module, String subType, String[] action, String other) {
        Log.d("YZTag","default Plgins AppendEvent");
    }
}
