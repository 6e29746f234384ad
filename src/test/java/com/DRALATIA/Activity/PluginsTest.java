/*
 * Runs the photo tool, the restart service, the meta-data and battery helpers and the default
 * event plugin against Robolectric's Android. Each test checks only visible effects: started
 * intents, listener reports, files written, alarms set and log lines. The restart test turns
 * System.exit into an exception, so the JVM survives long enough to inspect the alarm.
 */
package com.DRALATIA.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.IBinder;
import android.provider.MediaStore;

import com.CalneZo.cm.CalneZo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The plug-in classes and the restart service, called as the game's scripts and activity call them. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * Robolectric builds a fresh application and activity for each test, so granted permissions,
     * started intents and logs don't carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() takes the activity through create, start and resume, so it can start activities for
     * results as a visible one would.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    // One method: FileProvider caches its roots, and each test gets a new external cache folder.
    @Test
    public void takesAndChoosesPhotos() throws Exception {
        List<String> results = new ArrayList<>();
        PhotoTool tool = new PhotoTool();
        // The listener records each report as "result requestCode file", so the whole sequence can
        // be checked at once at the end.
        tool.Create(activity, (result, requestCode, file) -> results.add(result + " " + requestCode + " " + file));
        // The later asserts expect every successful report to name this path, for the camera and
        // the gallery alike.
        String photo = activity.getExternalCacheDir() + File.separator + "photo.png";

        // Without CAMERA and WRITE_EXTERNAL_STORAGE granted, neither call starts an activity or
        // reports anything to the listener.
        tool.takePhoto();
        tool.choosePhoto();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(results.isEmpty());

        // Once both permissions are granted, takePhoto sends a capture intent whose output is a
        // FileProvider content Uri for photo.png.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tool.takePhoto();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(PhotoTool.CAMERA_REQUEST_CODE, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.DRALATIA.Activity.picturetool/photo/photo.png", output.toString());
        // No camera actually runs, so these two results only check the reports: RESULT_OK gives "0
        // 2048" and RESULT_CANCELED gives "-1 2048", both naming the photo path.
        tool.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        tool.onActivityResult(camera.requestCode, Activity.RESULT_CANCELED, null);

        tool.choosePhoto();
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        // The picked image is a real 4x3 JPEG written to the cache, so the tool has something to
        // decode and save again.
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A readable pick reports "0 2049" with the photo path; a Uri to a file that doesn't exist
        // and a cancelled pick both report "-3 2049 null".
        tool.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        tool.onActivityResult(gallery.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "missing.png"))));
        tool.onActivityResult(gallery.requestCode, Activity.RESULT_CANCELED, null);
        // Request code 1 belongs to neither the camera nor the gallery, so it adds no report, and
        // the list below has five entries, not six.
        tool.onActivityResult(1, Activity.RESULT_OK, null);

        assertEquals(List.of("0 2048 " + photo, "-1 2048 " + photo, "0 2049 " + photo, "-3 2049 null",
                "-3 2049 null"), results);
        // The photo file holds the picked image saved again as PNG: its first four bytes are the
        // PNG signature, and it decodes 4 pixels wide like the JPEG.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(photo)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("\u0089PNG", new String(head, StandardCharsets.ISO_8859_1));
        assertEquals(4, BitmapFactory.decodeFile(photo).getWidth());
    }

    @Test
    public void restartSchedulesTheLaunchActivityAndExits() {
        // Robolectric won't bind on its own: the service is built and created here, and its binder
        // is registered for the component so bindService can deliver it.
        Intent bind = new Intent(activity, CalneZo.class);
        CalneZo service = Robolectric.buildService(CalneZo.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CalneZo.class), service.onBind(bind));
        List<IBinder> bound = new ArrayList<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound.add(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        activity.bindService(bind, connection, Context.BIND_AUTO_CREATE);
        // Idling the main looper delivers onServiceConnected; without it, bound stays empty and
        // get(0) below throws.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Turns System.exit into a SecurityException carrying the status, so the test keeps
        // running; checkPermission is left empty so that no other check is refused, including
        // clearing the manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ((CalneZo.MyBinder) bound.get(0)).startRestart(activity, connection);
            // Reached only if startRestart returns without calling System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Before exiting, the service set an alarm whose PendingIntent relaunches MainActivity
        // with nowait=1, and it unbound the connection it was given.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(1, relaunch.getIntExtra("nowait", 0));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }

    @Test
    public void readsMetaValues() {
        // An int is added to the installed package's meta-data next to the manifest's string
        // values, so both kinds are read.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("COUNT", 7);
        // With last argument 0 a string value comes back unchanged; 1 turns the int 7 into "7"; 2
        // gives null for it; a null key gives null.
        assertEquals("com.DRALATIA.Activity.YZApplication", Utils.getMetaValue(app, "U8_APPLICATION_LISTENER", 0));
        assertEquals("7", Utils.getMetaValue(app, "COUNT", 1));
        assertNull(Utils.getMetaValue(app, "COUNT", 2));
        assertNull(Utils.getMetaValue(app, null, 0));
    }

    @Test
    public void batteryFilterReturnsTheStickyStatus() {
        // registerReceiver with a null receiver only returns the last sticky intent matching the
        // filter, so getting 42 shows that getFilter matches ACTION_BATTERY_CHANGED.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        assertEquals(42, app.registerReceiver(null, Utils.getFilter()).getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
    }

    @Test
    public void defaultUserPluginOnlyLogs() {
        IYZPlugins plugins = new SimplePluginsUser();
        // Cleared after the activity's own setup, so only the two plugin calls are counted.
        ShadowLog.clear();
        plugins.Init(activity);
        plugins.AppendEvent((byte) 1, "sub", new String[] {"a"}, "other");
        // Init logs once and AppendEvent once, with the message spelled as the code writes it;
        // neither starts an activity.
        assertEquals(2, ShadowLog.getLogsForTag("YZTag").size());
        assertEquals("default Plgins AppendEvent", ShadowLog.getLogsForTag("YZTag").get(1).msg);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
