/*
 * A started service that does no work on start and returns START_NOT_STICKY, so the system does
 * not recreate it after killing it; onBind returns null, so clients cannot bind. When the app's
 * task is removed, it calls j7_2 with "m_ui" and a callback that logs on b(), then stops itself.
 */
package com.personal.adsdk;

import a5.c_2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import d5.o_2;

import h4.j7_2;

public class VPNService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            // Any exception from this call is swallowed so that stopSelf below still runs.
            j7_2.a().a().b("m_ui", new c_2() {
                @Override
                public void a(o_2 error) {

                }

                @Override
                public void b() {
                    Log.e("TAG", "discomplete: discompletly connected");
                }
            });
        } catch (Exception e) {
            // ignore
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
