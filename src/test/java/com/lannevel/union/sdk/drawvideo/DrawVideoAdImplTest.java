/*
 * Checks the draw video ad across its sources under Robolectric. Each test loads an ad through the
 * tt, gdt, ks or SSP adapter (or wraps a tt express ad directly), shows it in a fresh activity,
 * and then drives clicks, detaches and looper time. It asserts what the app's listeners got, what
 * was tracked and how the ad's views look. The listeners and the load callback write into the
 * shared fields got, rendered and loaded, so the order is fixed: load fills loaded, show sets the
 * listeners and idles so the render callback fills rendered, and only then puts rendered on
 * screen. Time moves only through idle() and idleFor(), except for isValid, which reads the wall
 * clock and is driven by rewriting createTime.
 */
package com.lannevel.union.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdLoader;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.AdLoadCallback;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdLoader;
import com.lannevel.union.sdk.adapter.SspAdLoader;
import com.lannevel.union.sdk.bidding.AdLoadManager;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * JUnit builds a new instance for each test, so got starts empty and rendered and loaded start
 * null in every test. A test that loads or shows more than once, as secondPausePlayedMs does,
 * keeps adding to the same got.
 */
public class DrawVideoAdImplTest extends SdkTestBase {
    /** What the app's listeners got, in order. */
    private final List<String> got = new ArrayList<>();
    /**
     * The view from the latest onRenderSuccess, which show() puts on screen. If an ad has not
     * rendered by show()'s first idle(), the previous value (or null) stays in place.
     */
    private View rendered;
    /**
     * Set by load()'s onDrawLoad and never cleared. A load that ends in onError adds "error code"
     * to got and leaves this holding whatever it held before.
     */
    private UnionDrawVideoAd loaded;

    /**
     * Records each interaction callback by name, so got keeps the order the ad fired them in; a
     * render failure is recorded with its code as "fail code".
     */
    private final UnionDrawVideoAd.InteractionListener appListener = new UnionDrawVideoAd.InteractionListener() {
        @Override
        public void onAdClick(View view, int type) {
            got.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            got.add("show");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            got.add("fail " + code);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            rendered = view;
            got.add("render");
        }
    };

    /**
     * Progress and video-load callbacks are left out, so got only gains entries when play starts,
     * pauses, resumes, completes or errs.
     */
    private final UnionDrawVideoAd.VideoListener videoListener = new UnionDrawVideoAd.VideoListener() {
        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete() {
            got.add("complete");
        }

        @Override
        public void onVideoAdContinuePlay() {
            got.add("resume");
        }

        @Override
        public void onVideoAdPaused() {
            got.add("pause");
        }

        @Override
        public void onVideoAdStartPlay() {
            got.add("start");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            got.add("video error " + errorCode);
        }

        @Override
        public void onVideoLoad() {
        }
    };

    /**
     * Every test uses slot 2001. The scene picks which behaviour the ad shows: scene 3 delays the
     * tt info bar, scene 1 runs the countdown, and scene 0 shows the detail card.
     */
    private static UnionAdSlot slot(int scene) {
        return new UnionAdSlot.Builder().setSlotId(2001).setScene(scene).build();
    }

    /** Loads a draw ad of slot 2001 through the source's adapter. */
    private DrawVideoAdImpl load(String source, String unitId, int scene) {
        UnionAdSlot slot = slot(scene);
        // The unit id is set after build(), and the tests read it back in the served text, for
        // example "tt ad 901001" or "gdt app 400001_app".
        slot.setUnitId(unitId);
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public void onDrawLoad(UnionDrawVideoAd ad) {
                loaded = ad;
            }

            @Override
            public void onError(int code, String message) {
                got.add("error " + code);
            }
        };
        // Any source other than tt, gdt or ks, such as "adx", goes to the SSP loader.
        if ("tt".equals(source)) {
            TtAdLoader.loadDraw(slot, callback);
        } else if ("gdt".equals(source)) {
            GdtAdLoader.loadDraw(slot, callback);
        } else if ("ks".equals(source)) {
            KsAdLoader.loadDraw(slot, callback);
        } else {
            SspAdLoader.loadDraw(slot, callback);
        }
        // loaded is read after idle(), so a load that answers on the main looper rather than at
        // once has already answered.
        idle();
        return (DrawVideoAdImpl) loaded;
    }

    /**
     * A tt express ad loaded straight from the SDK loader with unit 902001, for tests that wrap it
     * in DrawVideoAdImpl themselves. onError drops the error, so a failed load ends in an
     * IndexOutOfBoundsException at express.get(0).
     */
    private static TTNativeExpressAd loadExpress() {
        final List<TTNativeExpressAd> express = new ArrayList<>();
        new TTAdLoader(RuntimeEnvironment.getApplication()).loadBannerExpressAd("902001", new TTAdLoader.AdListener<TTNativeExpressAd>() {
            @Override
            public void onAdLoad(TTNativeExpressAd ad) {
                express.add(ad);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        idle();
        return express.get(0);
    }

    /** As an app does: listeners first, then the rendered view goes on screen. */
    private void show(UnionDrawVideoAd ad) {
        // A fresh activity per call. Setting the listeners before idle() lets the render callback
        // reach appListener and fill rendered before that view is attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.setInteractionListener(appListener);
        ad.setVideoListener(videoListener);
        idle();
        activity.setContentView(rendered);
        idle();
    }

    /** In 100 ms steps, so each step can draw an animation frame. */
    private static void idleFor(long millis) {
        // For idleFor(250) the steps are 100, 100 and 50 ms; idleFor(0) moves nothing.
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - step)));
        }
    }

    private static String text(View view) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void ttDrawFeedShowsItsTextPassesOnShowAndClickAndPreloadsTheNextAd() {
        DrawVideoAdImpl ad = load("tt", "901001", 3);
        show(ad);

        assertEquals("tt ad 901001", text(ad.ttHolder.ad_title));
        assertEquals("查看详情", text(ad.ttHolder.ad_action));
        // The three entries from show() arrive in this order: render, then show, then video start.
        assertEquals(List.of("render", "show", "start"), got);
        assertEquals(1, tracked("show").size());
        assertEquals(1, tracked("show_stat").size());
        // After one show, the cache of slot 2001 holds one more draw ad, loaded ahead for the next
        // show.
        assertEquals(1, AdLoadManager.drawCache.get(2001L).size());

        ad.ttHolder.layoutAction.performClick();
        // Index 3, because render, show and start are already in got.
        assertEquals("click", got.get(3));
        assertEquals(1, tracked("click").size());

        // scene 3 keeps the info bar hidden until 3.5 s after the show
        idleFor(3000);
        assertEquals(View.GONE, ad.ttHolder.adInfoContainer.getVisibility());
        idleFor(500);
        assertEquals(View.VISIBLE, ad.ttHolder.adInfoContainer.getVisibility());
    }

    @Test
    public void ttExpressPassesOnItsRenderShowClickAndPause() {
        AdInfo info = new AdInfo();
        info.source = "tt";
        // Wraps the express ad with an AdInfo whose only field set is source, in scene 0.
        DrawVideoAdImpl ad = new DrawVideoAdImpl(loadExpress(), info, slot(0));
        show(ad);
        // For an express ad, the view handed to onRenderSuccess is the ad's own draw view.
        assertSame(ad.getDrawView(), rendered);

        rendered.performClick();
        ((ViewGroup) rendered.getParent()).removeView(rendered);
        assertEquals(List.of("render", "show", "start", "click", "pause"), got);
        assertEquals(1, tracked("show").size());
        assertEquals(1, tracked("click").size());
        assertEquals(1, tracked("video_pause").size());
    }

    @Test
    public void ksPassesOnShowClickAndCompletion() {
        DrawVideoAdImpl ad = load("ks", "500001", 0);
        show(ad);
        rendered.performClick();
        // 15 s of looper time is enough here for the ks video to reach its end and fire the
        // completion.
        idleFor(15000);

        assertEquals(List.of("render", "show", "start", "click", "complete"), got);
        assertEquals(1, tracked("show").size());
        assertEquals(1, tracked("click").size());
        assertEquals(1, tracked("video_complete").size());
    }

    @Test
    public void gdtScene0ShowsTheAppCardThatTheCloseIconHides() {
        // An "_app" unit id gives an app ad. Its scene 0 layout shows the detail card with the app
        // name and a download label, and hides the info bar.
        DrawVideoAdImpl ad = load("gdt", "400001_app", 0);
        show(ad);
        View card = rendered.findViewById(R.id.rl_ad_detail_card);

        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, rendered.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals("gdt app 400001_app", text(rendered.findViewById(R.id.tv_app_name)));
        assertEquals("立即下载", text(rendered.findViewById(R.id.tv_video_ad_action)));

        rendered.findViewById(R.id.tv_video_ad_action).performClick();
        assertEquals(List.of("render", "show", "start", "click"), got);
        assertEquals(1, tracked("click").size());

        // The close icon hides the card. The click on the action label just before it counted as
        // the ad click.
        rendered.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void adxHandsTheAppItsViewOnRender() {
        DrawVideoAdImpl ad = load("adx", "600001", 0);
        show(ad);
        // A second render() after show() must still hand the app the ad's own draw view.
        ad.render();
        idle();

        assertSame(ad.getDrawView(), rendered);
        assertEquals("render", got.get(0));
    }

    @Test
    public void scene1CountdownHoldsWhileDetachedAndResumesOnReattach() {
        DrawVideoAdImpl ad = load("gdt", "400001", 1);
        show(ad);
        TextView label = rendered.findViewById(R.id.ad_video_time);
        idleFor(3000);
        // After 3000 ms the countdown has gone from 14000 to 11000 ms, 1000 ms per second of
        // looper time. The label reads one second more than remainingMillis / 1000, here 12s.
        assertEquals("12s", text(label));
        assertEquals(11000, ad.remainingMillis);

        ViewGroup parent = (ViewGroup) rendered.getParent();
        parent.removeView(rendered);
        // Five seconds detached change neither the label nor remainingMillis, and the detach is
        // reported once as video_pause.
        idleFor(5000);
        assertEquals("12s", text(label));
        assertEquals(11000, ad.remainingMillis);
        assertEquals(1, tracked("video_pause").size());

        parent.addView(rendered);
        // After reattaching, 2000 ms of looper time take the countdown from 11000 to 8000 ms,
        // three steps of 1000, and the label to 9s.
        idleFor(2000);
        assertEquals(List.of("render", "show", "start", "pause", "resume"), got);
        assertEquals("9s", text(label));
        assertEquals(8000, ad.remainingMillis);
    }

    /** Pauses, resumes and pauses again; returns the played time the second pause reported. */
    private long secondPausePlayedMs(UnionDrawVideoAd ad) {
        // Detach, reattach and detach again with no idle between, so hardly any looper time passes
        // between the resume and the second pause.
        show(ad);
        ViewGroup parent = (ViewGroup) rendered.getParent();
        parent.removeView(rendered);
        parent.addView(rendered);
        parent.removeView(rendered);
        List<String> pauses = tracked("video_pause");
        // Takes the digits after "playedMs=" in the last video_pause entry. An entry without them
        // is left whole by replaceAll, and parseLong then throws NumberFormatException.
        return Long.parseLong(pauses.get(pauses.size() - 1).replaceAll(".*playedMs=(\\d+).*", "$1"));
    }

    @Test
    public void aPauseAfterAResumeReportsOnlyThePlaySinceTheResume() {
        // One case per playback path: gdt scene 1, ks scene 0, tt scenes 1 and 0, and a wrapped tt
        // express ad. All five share got, while each show() replaces rendered.
        assertTrue(secondPausePlayedMs(load("gdt", "400001", 1)) < 60000);
        assertTrue(secondPausePlayedMs(load("ks", "500001", 0)) < 60000);
        assertTrue(secondPausePlayedMs(load("tt", "901001", 1)) < 60000);
        assertTrue(secondPausePlayedMs(load("tt", "901001", 0)) < 60000);
        assertTrue(secondPausePlayedMs(new DrawVideoAdImpl(loadExpress(), new AdInfo(), slot(0))) < 60000);
    }

    @Test
    public void scene0DetailCardFollowsTheButtonAndSlidesOutOnClose() {
        DrawVideoAdImpl ad = load("tt", "901001", 0);
        show(ad);
        ShadowChoreographer.setPaused(true); // frames only as the clock moves, not all at once on idle
        // render() is called after frames are paused, so the timed animations below advance only
        // as idleFor moves the clock.
        ad.render();
        DrawVideoAdViewHolder holder = ad.drawHolder;

        // The action button turns visible between 2900 and 3000 ms. It is selected by 5000 ms,
        // while the card still stays hidden.
        idleFor(2900);
        assertEquals(View.GONE, holder.btn_video_ad_action.getVisibility());
        idleFor(100);
        assertEquals(View.VISIBLE, holder.btn_video_ad_action.getVisibility());
        assertFalse(holder.btn_video_ad_action.isSelected());
        idleFor(2000);
        assertTrue(holder.btn_video_ad_action.isSelected());
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());

        // By 6000 ms the card sits at translation 0 and ll_ad_detail has slid out to -1000.
        idleFor(1000);
        assertEquals(View.VISIBLE, holder.rl_ad_detail_card.getVisibility());
        assertEquals(0f, holder.rl_ad_detail_card.getTranslationX(), 0);
        assertEquals(-1000f, holder.ll_ad_detail.getTranslationX(), 0);

        // The close click swaps them back: the card slides out to -1000 and ll_ad_detail returns
        // to 0.
        holder.iv_close.performClick();
        idleFor(1000);
        assertEquals(-1000f, holder.rl_ad_detail_card.getTranslationX(), 0);
        assertEquals(0f, holder.ll_ad_detail.getTranslationX(), 0);
    }

    @Test
    public void appAdTitleAsksBeforeTheDownloadWhoseReportsFollow() {
        // An app ad in scene 1 with a custom listener, so its title click reports interaction type
        // 1.
        DrawVideoAdImpl ad = load("tt", "901001_app", 1);
        ad.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
            @Override
            public void onTitleClick(int interactionType) {
                got.add("title " + interactionType);
            }

            @Override
            public void onDownload() {
                got.add("download");
            }

            @Override
            public void onCancel() {
                got.add("cancel");
            }
        });
        show(ad);
        // Drops render, show and start, so the asserts below see only the title click and what
        // follows it.
        got.clear();

        // A title click on an app ad asks first: a dialog naming the app opens, and no click is
        // tracked yet.
        ad.ttHolder.layoutTitle.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("tt app 901001_app"));
        assertEquals(List.of("title 1"), got);
        assertTrue(tracked("click").isEmpty());

        // Confirming brings the click and the download callback. download_start is tracked at
        // once, and download_finish only after another 1000 ms.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("title 1", "click", "download"), got);
        assertEquals(1, tracked("download_start").size());
        assertTrue(tracked("download_finish").isEmpty());
        idleFor(1000);
        assertEquals(1, tracked("download_finish").size());
        // The download report carries the unit id as its downloadTag.
        assertTrue(tracked("download").get(0).contains("downloadTag=901001_app"));
    }

    @Test
    public void gdtAppActionLabelFollowsTheDownload() {
        // The action label of a gdt app ad follows the download: the download label before the
        // click, 50% once the click is handled, and the install label a second later.
        DrawVideoAdImpl ad = load("gdt", "400001_app", 1);
        show(ad);
        TextView action = rendered.findViewById(R.id.ad_action);
        assertEquals("立即下载", text(action));

        rendered.findViewById(R.id.layoutAction).performClick();
        idle();
        assertEquals("下载50%", text(action));
        idleFor(1000);
        assertEquals("安装", text(action));
    }

    /** Moves the ad's load time back by this much (isValid reads the wall clock). */
    private static void age(DrawVideoAdImpl ad, long millis) throws Exception {
        // Reflection is needed because createTime is private; renaming that field makes this throw
        // NoSuchFieldException.
        Field created = DrawVideoAdImpl.class.getDeclaredField("createTime");
        created.setAccessible(true);
        created.setLong(ad, System.currentTimeMillis() - millis);
    }

    @Test
    public void adTurnsInvalidAfterItsValidTimeTwentyMinutesByDefault() throws Exception {
        DrawVideoAdImpl ad = load("tt", "901001", 1);
        // Valid at 19 min 59 s and invalid at exactly 20 min, so an ad is valid only while its age
        // is under the valid time.
        age(ad, 20 * 60000 - 1000);
        assertTrue(ad.isValid());
        age(ad, 20 * 60000);
        assertFalse(ad.isValid());

        // validMillis on the AdInfo replaces the 20 minutes: 59000 ms old is valid, 60000 ms old
        // is not.
        ad.getAdInfo().validMillis = 60000;
        age(ad, 59000);
        assertTrue(ad.isValid());
        age(ad, 60000);
        assertFalse(ad.isValid());
    }

    @Test
    public void releasingAnyAdStopsTheSharedCountdown() {
        DrawVideoAdImpl ad = load("tt", "901001", 1);
        show(ad);
        idleFor(1000);
        // Releases the ad preloaded into the cache, not the shown one. The shown ad's countdown
        // still stays at 13000 ms (14s) through the next 3000 ms.
        AdLoadManager.drawCache.get(2001L).get(0).release();
        idleFor(3000);

        assertEquals("14s", text(ad.ttHolder.ad_video_time));
        assertEquals(13000, ad.remainingMillis);
    }
}
