/*
 * Contract for a plugin that is set up with the main activity and then sent game events.
 */
package com.DRALATIA.Activity;

import android.app.Activity;

public interface IYZPlugins {
    void Init(Activity mainActivity);

    void AppendEvent(byte module, String subType, String[] action, String other);
}
