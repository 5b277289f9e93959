package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's entry point: an app calls init once, with its settings JSON, before loading ads.
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();
    private Context context;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * Keeps the context, tracks the current activity for dialogs and ks views, and starts the adx
     * SDK with the settings.
     */
    public void init(Application application, String settingsJson) {
        context = application;
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        AdTool.getAdTool().init(application, settingsJson);
    }

    public Context getContext() {
        return context;
    }

    /** The app id that the settings give for the SDK. */
    public String getAppId(String sdk) {
        return AdTool.getAdTool().getAdxManager().getAppId(sdk);
    }
}
