package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The ks draw ad's countdown label. Nothing creates this holder; the ks timers' label writes
 * fail into their catch.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
