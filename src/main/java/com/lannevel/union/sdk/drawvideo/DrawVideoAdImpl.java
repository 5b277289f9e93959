/*
 * Wraps one loaded draw-video ad behind UnionDrawVideoAd: five ad types from four sources (tt
 * draw, tt express, ks, gdt, adx). The constructor used fixes adSource and which single ad field
 * is set. setInteractionListener builds the views and reports render success, while render only
 * starts adx playback or the tt detail animation, so setInteractionListener must come first. The
 * package-private fields (holders, listeners, adInfo, scene, videoStartTime, remainingMillis and
 * the static videoTimer) are state shared with the small listener, runnable and timer classes of
 * this package. release drops views, listeners and the countdown.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.bidding.AdLoadManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Each constructor sets just one of these five references, and every per-source method tests
     * adSource together with the matching field.
     */
    private TTDrawFeedAd ttDrawAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAd;
    private LiquidDrawVideoAd adxDrawAd;

    /**
     * Built by setInteractionListener for tt draw ads whose scene is not 1, 2 or 3; render and the
     * Detail* classes read it.
     */
    DrawVideoAdViewHolder drawHolder;
    /**
     * Built by setInteractionListener for tt draw ads in scenes 1 to 3. TtDrawCountDownTimer,
     * TtNativeInteractionListener and DownloadDialogListener read it.
     */
    TTDrawVideoAdViewHolder ttHolder;
    /**
     * Holder whose ad_video_time label the ks countdown timers update.
     */
    KSDrawVideoAdViewHolder ksHolder;
    private GDTDrawVideoAdViewHolder gdtHolder;

    /**
     * The inflated view for tt draw and gdt ads, returned by getDrawView; null until
     * setInteractionListener runs and again after release.
     */
    private View adView;
    /**
     * One of tt, ks, adx or gdt. Both tt constructors use tt, so the tt branches also check which
     * tt field is set.
     */
    private String adSource;
    /**
     * Construction time in ms, the base for getCacheTime and isValid.
     */
    private long createTime = 0;
    /**
     * Countdown time left in ms. It is reset to the full video duration on a scene 1 start and
     * lowered by 1000 on each timer tick, so a resume can restart the countdown from it.
     */
    long remainingMillis;

    private Animator detailAnimator;
    AdInfo adInfo;
    UnionAdSlot adSlot;
    /**
     * Only the tt draw, ks and gdt constructors set it; tt express and adx instances keep 0.
     */
    int scene;

    /**
     * Static, so one countdown is shared by all instances. Every start or resume cancels whatever
     * timer is current, even one started for another ad.
     */
    static CountDownTimer videoTimer;

    /**
     * Set on each play start and resume and zeroed after each pause report, so a pause reports
     * the milliseconds since the last start or resume.
     */
    long videoStartTime = 0;

    /**
     * App callbacks, package-private so the listener classes can forward to them; release sets
     * them to null.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;
    UnionDrawVideoAd.CustomItemClickListener customClickListener;

    /**
     * Takes its scene from the slot, so slot must be non-null here.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ad, AdInfo info, UnionAdSlot slot) {
        this.adSource = "tt";
        this.ttDrawAd = ad;
        this.adInfo = info;
        createTime = System.currentTimeMillis();
        adSlot = slot;
        scene = slot.getScene();
    }

    /**
     * Leaves scene at 0; express ads get no layout or countdown work from this class.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ad, AdInfo info, UnionAdSlot slot) {
        this.adSource = "tt";
        ttExpressAd = ad;
        this.adInfo = info;
        createTime = System.currentTimeMillis();
        adSlot = slot;
    }

    public DrawVideoAdImpl(KsDrawAd ad, AdInfo info, int scene, UnionAdSlot slot) {
        this.adSource = "ks";
        ksDrawAd = ad;
        this.adInfo = info;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        adSlot = slot;
    }

    public DrawVideoAdImpl(LiquidDrawVideoAd ad, AdInfo info, UnionAdSlot slot) {
        this.adSource = "adx";
        adxDrawAd = ad;
        this.adInfo = info;
        createTime = System.currentTimeMillis();
        adSlot = slot;
    }

    public DrawVideoAdImpl(NativeUnifiedADData data, AdInfo info, int scene, UnionAdSlot slot) {
        this.adSource = "gdt";
        gdtAd = data;
        this.adInfo = info;
        this.scene = scene;
        adSlot = slot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Rounds dp to px by adding 0.5 before truncating: at density 2.625, 28 dp is 73.5 and becomes
     * 74 px.
     */
    private static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Inflates and binds the gdt layout for the current scene, attaches the media and event
     * listeners, and returns the view; null data gives null.
     */
    private View createGdtView(final NativeUnifiedADData data) {
        if (data == null) {
            return null;
        }

        final Context context = AdUnionTool.getAdTool().getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtHolder = new GDTDrawVideoAdViewHolder(view);
        // Any exception in the layout and bind setup is swallowed, so the media and event
        // listeners below are still attached and the view is still returned.
        try {
            // Scene 3 starts with the info bar hidden; onADExposed slides it in later.
            if (scene == 3) {
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the info bar with the reward text, plus the time label only when
            // adInfo has a positive duration. Every other scene hides the time label and shows the
            // ad title.
            if (scene == 1){
                gdtHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDurationMs > 0) {
                    gdtHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtHolder.ad_video_time.setVisibility(View.GONE);
                gdtHolder.tv_ad_desc.setText(data.getTitle());
            }
            final List<View> clickableViews = new ArrayList<>();
            final List<View> creativeViews = new ArrayList<>();
            // scene 0 shows the app detail card instead of the info bar
            if (scene == 0) {
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
                gdtHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);

                // The app name comes from getAppMiitInfo and falls back to adInfo.appName when
                // that is null or empty.
                String appName = "";
                if (data.getAppMiitInfo() != null) {
                    appName = data.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName)) {
                    if (adInfo != null) {
                        appName = adInfo.appName;
                    }
                }
                gdtHolder.tv_app_name.setText(appName);
                gdtHolder.tv_app_desc.setText(data.getTitle());
                gdtHolder.tv_video_ad_action.setText(data.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The icon is a creative view and the action text a clickable view for
                // bindAdToView, so the SDK handles taps on both.
                creativeViews.add(gdtHolder.iv_app_icon);
                clickableViews.add(gdtHolder.tv_video_ad_action);
                Glide.with(context).load(data.getIconUrl()).into(gdtHolder.iv_app_icon);
                // Closing only hides the card; the ad stays bound.
                gdtHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                gdtHolder.ad_title.setText(data.getTitle());
                gdtHolder.ad_action.setText(data.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Stores the icon URL in adInfo, which is also passed to the confirmation dialog
                // below.
                adInfo.iconUrl = data.getIconUrl();
                // Non-app ads register the title as a creative view; app ads instead intercept
                // title taps to ask for confirmation first.
                if (!data.isAppAd()) {
                    creativeViews.add(gdtHolder.layoutTitle);
                } else {
                    gdtHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customClickListener != null) {
                                        customClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    // layoutAction is in clickableViews, so this click goes
                                    // through the SDK's bound handler.
                                    gdtHolder.layoutAction.performClick();
                                    if (customClickListener != null) {
                                        customClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            // onTitleClick fires on every title tap, even when the dialog is then
                            // not shown.
                            if (customClickListener != null) {
                                customClickListener.onTitleClick(data.getAdPatternType());
                            }
                            // The dialog is shown only while a current activity exists and is
                            // neither destroyed nor finishing, since such an activity cannot host
                            // a new window.
                            if (!(UnionActivityUtils.getInstance().getCurrentActivity() == null
                                    || UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    || UnionActivityUtils.getInstance().getCurrentActivity().isFinishing())) {
                                dialog.show();
                            }
                        }
                    });
                }
                clickableViews.add(gdtHolder.layoutAction);
            }
            // Binds the container with the collected clickable and creative views; the two lists
            // differ between scene 0 and other scenes.
            data.bindAdToView(context, gdtHolder.layout_container_ad, null, clickableViews, creativeViews);
        } catch (Exception e) {
        }

        // Only ads of pattern type 2 get a media view and video callbacks; for other types no
        // video events reach videoListener.
        if (data.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            // Autoplay uses policy 1 with sound on, the detail page muted and no progress bar.
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            data.bindMediaView(gdtHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int durationMs) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Each start stamps videoStartTime for the pause report. In scene 1 with a
                    // known duration, it also restarts the countdown from the full duration.
                    videoStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDurationMs > 0) {
                            // Replacing rather than reusing the timer makes the new one count from
                            // the full duration.
                            if (videoTimer != null) {
                                videoTimer.cancel();
                                videoTimer = null;
                            }
                            remainingMillis = (long) adInfo.videoDurationMs;
                            BLogger.d("UAD_LOG", "onVideoStart");
                            videoTimer = new CountDownTimer(remainingMillis, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        // remainingMillis falls by 1000 per tick: for a 15000 ms
                                        // video, after five ticks it holds 10000, the length a
                                        // resume will count down.
                                        remainingMillis = remainingMillis - 1000;
                                        // millisUntilFinished is the time left reported by
                                        // CountDownTimer. The division truncates, so 14980
                                        // shows "14s".
                                        if (millisUntilFinished < 0) {
                                            gdtHolder.ad_video_time.setText("0s");
                                        } else {
                                            gdtHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception ex){

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            videoTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPause() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                    videoStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    // The timer is cancelled but kept, and remainingMillis keeps its value for
                    // onVideoResume.
                    if (videoTimer != null) {
                        videoTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    videoStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    if (videoTimer != null) {
                        videoTimer.cancel();
                        videoTimer = null;
                    }
                    // remainingMillis stays 0 unless a scene 1 start set it, so outside scene 1 no
                    // timer is made. A 15000 ms video paused after six ticks resumes with a 9000
                    // ms timer.
                    if (remainingMillis > 0) {
                        videoTimer = new CountDownTimer(remainingMillis, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis = remainingMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception ex) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        videoTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // The timers' onFinish is empty, so completion is what writes the final 0s.
                    if (gdtHolder.ad_video_time != null) {
                        gdtHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    // The detail string joins the SDK code and message with a colon, under the gdt
                    // source name and the ad's request id.
                    AdEventReporter.reportError(adInfo.requestId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());

                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoStop() {

                }
            });
        }
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure notifies the app, reports show and show-stat, and asks AdLoadManager to
                // preloadDrawAdWf for this slot.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportShowStat(adInfo);
                AdLoadManager.getInstance().preloadDrawAdWf(adSlot);
                RelativeLayout rl = gdtHolder != null ? gdtHolder.adInfoContainer : null;
                if (rl != null) {
                    try {
                        // Scene 3 hid the info bar during setup. It slides in 3000 ms after
                        // exposure plus DrawAdSlideInTask's own 500 ms.
                        if (scene == 3) {
                            rl.postDelayed(new DrawAdSlideInTask(DrawVideoAdImpl.this, rl), 3000);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                // Ad errors reach the app as render failures with the SDK message and code;
                // nothing is reported.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    // Non-app ads always show the landing text and skip the status switch.
                    if (!data.isAppAd()) {
                        gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }

                    // Each app status sets both the bar's action and the detail card's action
                    // text. Status 4 shows the SDK progress, so a progress of 37 reads 下载37%.
                    switch (data.getAppStatus()) {
                        case 1:
                            gdtHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            gdtHolder.ad_action.setText("下载" + data.getProgress() + "%");
                            gdtHolder.tv_video_ad_action.setText("下载" + data.getProgress() + "%");
                            break;
                        case 8:
                            gdtHolder.ad_action.setText("安装");
                            gdtHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtHolder.ad_action.setText("下载失败，重新下载");
                            gdtHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        // statuses 0 and 32 both show the download action
                        case 0:

                        case 32:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        // Any status not listed falls back to the landing text.
                        default:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception exception){

                }
            }
        });
        return view;
    }

    @Override
    public void destroy() {
        // Only gdtAd and ttDrawAd are destroyed here; release handles the adx and express objects.
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawAd != null) {
            ttDrawAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since construction, as text; integer division makes 59999 ms read 59.
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public View getDrawView() {
        // adx returns the SDK's view, and tt draw and gdt return the view built in
        // setInteractionListener. tt express returns the SDK express view, and ks a view the SDK
        // makes for the current activity on each call; anything else gives null.
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }
        // The tt source covers both draw and express ads, so ttDrawAd is tested before
        // ttExpressAd.
        if ("tt".equalsIgnoreCase(adSource)) {
            if (ttDrawAd != null) {
                return adView;
            }
        }
        if ("tt".equalsIgnoreCase(adSource)) {
            if (ttExpressAd != null) {
                return ttExpressAd.getExpressAdView();
            }
        }
        if ("ks".equalsIgnoreCase(adSource)) {
            if (ksDrawAd != null) {
                return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
            }
        }
        if ("gdt".equalsIgnoreCase(adSource)) {
            if (gdtAd != null) {
                return adView;
            }
        }

        return null;
    }

    @Override
    public String getId() {
        // adx asks the SDK; every other source reads adInfo, and a null adInfo or unknown source
        // gives an empty string.
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            return adxDrawAd.getId();
        }
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.adId;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.adId;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.adId;
        }
        return "";
    }

    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return adSource;
    }

    @Override
    public String getTitle() {
        // Same lookup order as getId: adx from the SDK, the other sources from adInfo.title,
        // otherwise empty.
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        }
        // adInfo keeps the duration in ms, so 15500 becomes 15.5. adx returns the SDK value
        // unchanged, and no match gives 0.
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDurationMs / 1000.0;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDurationMs / 1000.0;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDurationMs / 1000.0;
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 20 minutes, 1200000 ms, unless adInfo gives a positive
        // validMillis. The strict comparison makes an ad exactly that old invalid.
        long validMillis = 1000 * 60 * 20;
        if (adInfo != null && adInfo.validMillis > 0) {
            validMillis = adInfo.validMillis;
        }
        return System.currentTimeMillis() - createTime < validMillis;
    }

    @Override
    public void release() {
        // adx is destroyed and dropped, tt express is destroyed but kept, and tt draw and ks are
        // only dropped.
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawAd != null) {
            ttDrawAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // With the holders and adView dropped, later getDrawView calls for tt draw and gdt return
        // null.
        drawHolder = null;
        gdtHolder = null;
        adView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // Because videoTimer is static, this stops the current countdown, whichever ad started it.
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer = null;
        }

        // setInteractionListener accepts a new listener again. SDK callbacks arriving meanwhile
        // still report events but skip the app callbacks.
        interactionListener = null;
        videoListener = null;
        customClickListener = null;
    }

    @Override
    public void render() {
        // render does work only for adx and for tt draw ads outside scenes 1 to 3; gdt, ks and tt
        // express instances fall through.
        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            // startVideo is posted to the main looper, so it runs on the UI thread whichever
            // thread calls render.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;
        }

        if ("tt".equalsIgnoreCase(adSource) && ttDrawAd != null) {
            // Needs drawHolder, which setInteractionListener builds for exactly these scenes. The
            // reset below returns every view to the state the detail sequence starts from, so each
            // render replays it from the beginning.
            if (scene != 1 && scene != 2 && scene != 3){
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                drawHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawHolder.rl_ad_detail_card.clearAnimation();
                drawHolder.ll_ad_detail.setTranslationX(0);
                drawHolder.ll_ad_detail.clearAnimation();
                drawHolder.btn_video_ad_action.setSelected(false);

                // The animator targets ll_ad_detail, and its listener schedules the button steps
                // and the card slide-in.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(drawHolder.ll_ad_detail);
                detailAnimator.addListener(new DetailAnimatorListener(DrawVideoAdImpl.this));
                detailAnimator.start();
            }
        }
    }

    @Override
    public void resume() {
        // Only gdt ads are resumed; other sources ignore this call.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        customClickListener = listener;
    }

    @Override
    public void setInteractionListener(final UnionDrawVideoAd.InteractionListener listener) {
        // Only the first listener is taken; later calls return at once until release clears it, so
        // views and SDK listeners are bound once. The tt draw and gdt paths call the listener
        // without a null check, so it must be non-null for them.
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;

        if ("adx".equalsIgnoreCase(adSource) && adxDrawAd != null) {
            // Of the adx callbacks only render success is forwarded; show, click and fail are
            // dropped here.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }
            });
            // adx reports success through the callback above, after this render call.
            adxDrawAd.render();
            return;
        }

        if ("tt".equalsIgnoreCase(adSource) && ttDrawAd != null) {
            View view = null;
            // Scenes 1 to 3 use the compact layout in ttHolder with TtDrawVideoListener's
            // countdown; other scenes use the full layout in drawHolder, which render animates.
            if (scene == 1 || scene == 2 || scene == 3) {
                if (ttDrawAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttHolder = new TTDrawVideoAdViewHolder(view);
                    // Scene 3 hides the info bar; TtNativeInteractionListener slides it in after
                    // the ad is shown.
                    if (scene == 3){
                        ttHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttHolder.video_layout.setVisibility(View.VISIBLE);

                    View sdkAdView = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);

                    if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(ttHolder.img_thumb);
                    }

                    ttHolder.ad_title.setText(ttDrawAd.getTitle());
                    ttHolder.ad_action.setText(ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download: R.string.feed_ad_action_landing);
                    // As in the gdt layout, scene 1 shows the reward text and a time label only
                    // for a positive duration; other scenes show the title.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDurationMs > 0) {
                            ttHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttHolder.ad_video_time.setVisibility(View.GONE);
                        ttHolder.tv_ad_desc.setText(ttDrawAd.getTitle());
                    }
                    final List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(ttHolder.layout_container_ad);
                    // Download ads route title taps through TtDrawTitleClickListener's
                    // confirmation dialog; other ads let the SDK treat the title as clickable.
                    if (ttDrawAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        clickableViews.add(ttHolder.layoutTitle);
                    } else {
                        ttHolder.layoutTitle.setOnClickListener(new TtDrawTitleClickListener(this, context, ttDrawAd));
                    }

                    clickableViews.add(ttHolder.layoutAction);
                    // Registration turns the container, the title (for non-download ads) and the
                    // action view into ad clicks reported to TtNativeInteractionListener; the
                    // creative list is empty.
                    ttDrawAd.registerViewForInteraction(ttHolder.layout_container_ad, clickableViews, new ArrayList<View>(), new TtNativeInteractionListener(this));

                    ttDrawAd.setVideoAdListener(new TtDrawVideoListener(this));
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawAd.setDownloadListener(new TtDrawDownloadListener(this));
                    }
                    // The SDK video view replaces anything already in video_layout.
                    ttHolder.video_layout.removeAllViews();
                    ttHolder.video_layout.addView(sdkAdView);
                }
            } else {
                if (ttDrawAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    drawHolder = new DrawVideoAdViewHolder(view);
                    drawHolder.video_layout.setVisibility(View.VISIBLE);

                    View sdkAdView = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);

                    // The icon URL loads into both the avatar and the app icon; without one, both
                    // show the SDK ad logo bitmap.
                    if (ttDrawAd.getIcon() != null && ttDrawAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(drawHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(drawHolder.iv_app_icon);

                    } else {
                        drawHolder.iv_head_icon.setImageBitmap(ttDrawAd.getAdLogo());
                        drawHolder.iv_app_icon.setImageBitmap(ttDrawAd.getAdLogo());
                    }

                    if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(drawHolder.img_thumb);
                    }

                    drawHolder.user_nick_name.setText(ttDrawAd.getTitle());
                    drawHolder.tv_app_name.setText(ttDrawAd.getTitle());
                    drawHolder.tv_desc.setText(ttDrawAd.getDescription());
                    drawHolder.tv_app_desc.setText(ttDrawAd.getDescription());

                    // Appends the logo after the description. The ImageSpan covers characters 1 to
                    // 3 of " ad", the letters ad, drawn at 28 by 16 dp, and the leading space
                    // keeps it apart from the text.
                    Drawable iconDraw = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    iconDraw.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan imageSpan = new ImageSpan(iconDraw);
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    drawHolder.tv_desc.append(spannableString);

                    drawHolder.video_layout.removeAllViews();
                    drawHolder.video_layout.addView(sdkAdView);

                    final List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(drawHolder.layout_container_ad);
                    clickableViews.add(drawHolder.btn_video_ad_action);
                    clickableViews.add(drawHolder.tv_video_ad_action);

                    ttDrawAd.registerViewForInteraction(drawHolder.layout_container_ad, clickableViews, new ArrayList<View>(), new TtDrawInteractionListener(this));

                    // The progress bar max is the SDK duration times 1000, truncated: 15.6 gives
                    // 15600.
                    int duration = (int) (ttDrawAd.getVideoDuration() * 1000);
                    drawHolder.pb_ad.setMax(duration);

                    drawHolder.iv_close.setOnClickListener(new DetailCloseListener(DrawVideoAdImpl.this));

                    drawHolder.tv_video_ad_action.setSelected(true);
                    // When the button text equals the view_detail string, both action labels get "
                    // >" appended.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawAd.getButtonText())) {
                        drawHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                        drawHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                    } else {
                        drawHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText());
                        drawHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText());
                    }

                    // This path uses TtFeedVideoListener, which runs no countdown, and
                    // TtFeedDownloadListener.
                    ttDrawAd.setVideoAdListener(new TtFeedVideoListener(this));
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawAd.setDownloadListener(new TtFeedDownloadListener(this));
                    }
                }
            }
            // For tt draw, success is reported synchronously with the built view and zero size.
            adView = view;
            interactionListener.onRenderSuccess(adView, 0, 0);
            return;
        }

        if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
            // gdt views are built synchronously, so success is reported right away with zero size.
            adView = createGdtView(gdtAd);
            interactionListener.onRenderSuccess(adView, 0, 0);
            return;
        }

        if ("tt".equalsIgnoreCase(adSource)) {
            if (ttExpressAd != null) {
                // Express ads render asynchronously; TtExpressInteractionListener forwards the
                // SDK's success or failure.
                ttExpressAd.setCanInterruptVideoPlay(true);
                ttExpressAd.setExpressInteractionListener(new TtExpressInteractionListener(this));
                ttExpressAd.setVideoAdListener(new TtExpressVideoListener(this));
                if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    ttExpressAd.setDownloadListener(new TtExpressDownloadListener(this));
                }
                ttExpressAd.render();
                return;
            }
        }

        if ("ks".equalsIgnoreCase(adSource) && ksDrawAd != null) {
            // ks needs no render step here, so success goes out at once with a draw view and the
            // current activity's width and height from UIUtils. The interaction listener is
            // attached afterwards.
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            ksDrawAd.setAdInteractionListener(new KsInteractionListener(this));
            return;
        }
    }

    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener listener) {
        videoListener = listener;
    }

    @Override
    public String source() {
        // Returns adInfo.source, unlike getSource, which returns adSource; null without adInfo.
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }
}
