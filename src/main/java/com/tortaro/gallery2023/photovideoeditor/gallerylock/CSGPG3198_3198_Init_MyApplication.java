/*
 * Sets up the application: after the parent's onCreate it stores itself in the static instance,
 * runs AppInitializer.init, then installs a StrictMode VM policy built with no checks enabled.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock;

import android.os.StrictMode;

import com.personal.adsdk.MyApplication;

import startup.AppInitializer;

public class CSGPG3198_3198_Init_MyApplication extends MyApplication {
    public static CSGPG3198_3198_Init_MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        AppInitializer.init(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }
}
