/*
 * Checks that the type-0 application plugin is made from meta-data and called on app create and
 * terminate, and that SimpleApplication is used when none can be made. Tests call onCreate and
 * onTerminate directly on Robolectric's application and read the results from YZTag logs or a
 * static call list.
 */
package com.DRALATIA.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does, then terminates it. */
@RunWith(RobolectricTestRunner.class)
public class YZApplicationTest {
    /**
     * Static because PluginFactory makes TestPlugin by reflection, so the test holds no reference
     * to the instance that records the calls.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Must be public static with a no-argument constructor so that Class.forName and newInstance
     * can make it.
     */
    public static class TestPlugin implements IYZApplication {
        @Override
        public void onProxyCreate(Application application) {
            calls.add("create " + application.getPackageName());
        }

        @Override
        public void onProxyTerminate(Application application) {
            calls.add("terminate " + application.getPackageName());
        }
    }

    private static List<String> yzLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YZTag"))
            lines.add(item.msg);
        return lines;
    }

    private static void startAndTerminate(String pluginName) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Written into the installed package's meta-data before onCreate runs again, so this start
        // sees the name.
        metaData.putString("YZ_PLUGIN_0", pluginName);
        // Clears the logs from the start Robolectric already did, so yzLog holds only this run.
        ShadowLog.clear();
        app.onCreate();
        app.onTerminate();
    }

    @Test
    public void startsOnTheFallbackAndTerminates() {
        // Building the activity starts the application first; no YZ_PLUGIN_0 is set, so the
        // fallback is expected.
        Robolectric.buildActivity(MainActivity.class).setup();
        RuntimeEnvironment.getApplication().onTerminate();
        List<String> log = yzLog();
        // Only the last three lines are checked: the fallback's create logs before YZApplication's
        // own line, and terminate reaches the fallback too.
        assertEquals(List.of("default Application onProxyCreate com.DRALATIA.Activity",
                "YZApplication onProxyCreate",
                "default Application onProxyTerminate com.DRALATIA.Activity"),
                log.subList(log.size() - 3, log.size()));
    }

    @Test
    public void namedPluginIsMadeAndCalled() {
        calls.clear();
        startAndTerminate(TestPlugin.class.getName());
        assertEquals(List.of("create com.DRALATIA.Activity", "terminate com.DRALATIA.Activity"), calls);
    }

    @Test
    public void unknownPluginFallsBack() {
        // The class doesn't exist, so initPlugin returns null and terminate reaches
        // SimpleApplication instead.
        startAndTerminate("com.DRALATIA.Activity.NoSuchPlugin");
        List<String> log = yzLog();
        assertEquals("default Application onProxyTerminate com.DRALATIA.Activity", log.get(log.size() - 1));
    }
}
