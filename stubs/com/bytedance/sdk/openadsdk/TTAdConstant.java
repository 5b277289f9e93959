/*
 * Stand-in for the tt ad SDK (outside code, not the real SDK): its constants.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /** The interaction type of an ad whose click downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 1;

    private TTAdConstant() {
    }
}
