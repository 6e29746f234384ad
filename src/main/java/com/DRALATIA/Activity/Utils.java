/*
 * Static helpers that read a value from the app's manifest meta-data and build an intent filter
 * for battery-change broadcasts.
 */
package com.DRALATIA.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    /**
     * type 0 reads a string and type 1 reads an int as decimal text, so 42 becomes "42". Any other
     * type, a null argument or a missing package gives null.
     */
    public static String getMetaValue(Context context, String metaKey, int type) {
        Bundle metaData = null;
        String value = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (null != ai) {

                metaData = ai.metaData;

            }
            if (null != metaData) {
                switch(type){
                    case 0:
                        value = metaData.getString(metaKey);
                        break;
                    case 1:
                       // Bundle.getInt returns 0 for a missing key, so a missing int comes back as
                       // "0", not null.
                       value = metaData.getInt(metaKey)+"";
                        break;

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // own package not found: return null
        }
        return value;
    }
    public static IntentFilter getFilter(){
        IntentFilter filter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering with this filter returns
        // the latest battery state at once.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);


        return filter;
    }
}
