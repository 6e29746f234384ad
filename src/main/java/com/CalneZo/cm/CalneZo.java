/*
 * A bound service that restarts the host app. A client binds, gets the binder and calls
 * startRestart. That schedules the app's launch intent through AlarmManager, unbinds the caller
 * and exits the process, so the alarm relaunches the app once the process is gone.
 */
package com.CalneZo.cm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class CalneZo extends Service {
    public static final String TAG = "CalneZo";
    /**
     * One binder instance is shared by every client that binds.
     */
    private MyBinder mBinder = new MyBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("YZTag","onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("YZTag","onBind");
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("YZTag","onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public class MyBinder extends Binder {
        public void startRestart(Activity curr, ServiceConnection serviceConnection) {
            Log.d("YZTag","startRestart() executed");
            ChangeActivity(curr, serviceConnection);
        }
    }

    /**
     * The alarm must be set before System.exit, because nothing in this process runs after the
     * exit. FLAG_ONE_SHOT makes the pending intent usable only once.
     */
    public void ChangeActivity(Activity curr, ServiceConnection serviceConnection) {
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // The relaunched activity receives the extra nowait with value 1.
        intent.putExtra("nowait",1);
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, restartIntent); // 10毫秒后重启应用
        // Unbinding first spares the caller's connection from simply vanishing. Only a
        // NullPointerException is caught, and the exit below runs either way.
        try {
            if(curr != null)
                curr.unbindService(serviceConnection);
            else
                Log.d("YZTag","Server  startActivity currentActivity is null");
        }catch (NullPointerException e)
        {
            Log.d("YZTag","Server  startActivity error :" + e.toString());
        }
        System.exit(0);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("YZTag","onDestroy() executed");
    }
}
