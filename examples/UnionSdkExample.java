/*
 * Shows an app's use of the SDK under Robolectric, from start to finish. It reads the settings
 * JSON and starts the SDK with it. It then loads a splash ad through the waterfall that the
 * settings give slot 1001, preloads a draw ad for slot 2001 into AdLoadManager.drawCache, and
 * renders that ad into a bare activity. After each step that starts loads, the main looper is
 * idled so the work queued on it runs before the next step reads any results.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.bidding.AdLoadManager;
import com.lannevel.union.sdk.loader.SplashWaterfallLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * What an app does with the SDK, run under Robolectric by `mvn -B test -Pexample`: start it with
 * examples/settings.json, load a splash ad through a waterfall whose first layer (tt, no unit id)
 * fails, and render a tt draw ad in an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkExample {

    @Test
    public void run() throws Exception {
        String settings = new String(Files.readAllBytes(Paths.get("examples/settings.json")), StandardCharsets.UTF_8);
        // This must run before any load, because the settings it hands to the adx SDK supply the
        // waterfall lists read below.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), settings);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UnionAdSlot splashSlot = new UnionAdSlot.Builder().setSlotId(1001).setSlotType("splash").setAdCount(1).build();
        // The layer list is copied into a new ArrayList so the loader can consume it without
        // changing the list the adx manager holds. The last argument, 3000, is the timeout in
        // milliseconds passed on to the splash loads.
        new SplashWaterfallLoader(splashSlot, new ArrayList<>(AdTool.getAdTool().getAdxManager().getWfSoList(1001)),
                new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onLoad(UnionSplashAd ad) {
                        System.out.println("splash ad loaded: source=" + ad.getAdInfo().source + " unitId="
                                + ad.getAdInfo().unitId + " cpm=" + ad.getCpm() + " wfSort=" + ad.getWfSort());
                    }

                    @Override
                    public void onError(int code, String message) {
                        System.out.println("splash ad failed: " + code + " " + message);
                    }
                }, 3000).loadNextCandidate("");
        // Whichever of onLoad or onError is reached has printed by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();

        UnionAdSlot drawSlot = new UnionAdSlot.Builder().setSlotId(2001).setSlotType("draw").setScene(1).build();
        // This returns without loading anything if slot 2001 has no waterfall layers, and the get
        // below then has no list to read.
        AdLoadManager.getInstance().preloadDrawAdWf(drawSlot);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first ad the preload cached; this assumes one of the layers filled.
        final UnionDrawVideoAd drawAd = AdLoadManager.drawCache.get(2001L).get(0);
        drawAd.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                System.out.println("draw ad rendered: source=" + drawAd.getSource() + " title="
                        + ((TextView) view.findViewById(R.id.ad_title)).getText() + " action="
                        + ((TextView) view.findViewById(R.id.ad_action)).getText());
                // The rendered view replaces the activity's content, so its title and action views
                // are the ones printed above.
                activity.setContentView(view);
            }

            @Override
            public void onAdShow(View view, int type) {
                System.out.println("draw ad shown");
            }

            @Override
            public void onAdClick(View view, int type) {
                System.out.println("draw ad clicked");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                System.out.println("draw ad render failed: " + code + " " + msg);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("next draw ads preloaded for slot 2001: " + AdLoadManager.drawCache.get(2001L).size());
    }
}
