/*
 * Stand-in for the gdt ad SDK (outside code, not the real thing): what an app ad tells of its app.
 */
package com.qq.e.ads.nativ;

public class AppInfo {
    private final String appName;

    AppInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
