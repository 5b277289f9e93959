package com.lannevel.union.sdk.drawvideo;

/**
 * What is known of one loaded ad: the layer it came from (unit id, cpm, sort, validity) and what
 * the source SDK served. Reports are built from it.
 */
public class AdInfo {
    public String adId;
    public String appName;
    public String cpm;
    public String downloadTag;
    public String iconUrl;
    public int proType;
    public String requestId;
    public String source;
    public String title;
    public String unitId;
    public long validMillis;
    public double videoDurationMs;
    public String wfSort;
}
