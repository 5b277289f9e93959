/*
 * Turns ad events into string maps and passes each one to AdTracker.track under an event name.
 * Most events carry the fields of an AdInfo, which params gathers in a fixed order. Bidding rounds
 * read the slot instead, and errors carry their own request id, source, code and message. An event
 * that needs one extra value, such as the played time of a pause, starts from params and then adds
 * that value.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.drawvideo.AdInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds each ad event from its arguments and hands it to the adx SDK's tracker.
 */
public final class AdEventReporter {
    private AdEventReporter() {
    }

    /** The ad's own fields; none for a null AdInfo. */
    public static Map<String, String> params(AdInfo info) {
        // LinkedHashMap keeps insertion order, so a tracked event lists source first and wfSort
        // last; fields that are null are stored as null values.
        Map<String, String> params = new LinkedHashMap<>();
        if (info != null) {
            params.put("source", info.source);
            params.put("unitId", info.unitId);
            params.put("adId", info.adId);
            params.put("requestId", info.requestId);
            params.put("cpm", info.cpm);
            params.put("wfSort", info.wfSort);
        }
        return params;
    }

    private static void track(String event, AdInfo info) {
        AdTracker.track(event, params(info));
    }

    /** The outcome of a bidding round for the slot's current layer. */
    public static void report(UnionAdSlot slot) {
        Map<String, String> params = new LinkedHashMap<>();
        // Slot values go in as they are; only the slot id and the bidding flag are turned into
        // strings.
        params.put("slotId", String.valueOf(slot.getSlotId()));
        params.put("unitId", slot.getUnitId());
        params.put("cpm", slot.getCpm());
        params.put("wfSort", slot.getWf_sort());
        params.put("bidding", String.valueOf(slot.isBidding()));
        AdTracker.track("bidding", params);
    }

    public static void reportShow(AdInfo info) {
        track("show", info);
    }

    public static void reportShowStat(AdInfo info) {
        track("show_stat", info);
    }

    public static void reportClick(AdInfo info) {
        track("click", info);
    }

    public static void reportVideoPause(AdInfo info, long playedMillis) {
        // The played time follows the ad's fields; a null AdInfo gives a map holding only
        // playedMs.
        Map<String, String> params = params(info);
        params.put("playedMs", String.valueOf(playedMillis));
        AdTracker.track("video_pause", params);
    }

    public static void reportVideoComplete(AdInfo info) {
        track("video_complete", info);
    }

    public static void reportError(String requestId, String source, int code, String msg) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("requestId", requestId);
        params.put("source", source);
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        AdTracker.track("error", params);
    }

    public static void reportDownloadStart(AdInfo info) {
        track("download_start", info);
    }

    public static void reportDownloadFinish(AdInfo info) {
        track("download_finish", info);
    }
}
