/*
 * Stand-in for the adx SDK (outside code, not rebuilt here): its entry point, started with the
 * settings JSON.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting;

public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();
    private Context context;
    private AdxManager adxManager = new AdxManager(new AdSetting());

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, String settingsJson) {
        this.context = context.getApplicationContext();
        adxManager = new AdxManager(new Gson().fromJson(settingsJson, AdSetting.class));
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
