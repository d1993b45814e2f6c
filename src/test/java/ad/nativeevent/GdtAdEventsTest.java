/*
 * Checks that ad events arrive at a mediation Caller as the expected integer codes; Recorder
 * captures every code and ValueSet in call order. The native-ad test wraps one ad in each of three
 * holder classes and drives an exposure and then a click. The banner tests build a BannerSlot and
 * read its holder or its error Bridge out of the first recorded ValueSet. The interstitial test
 * shows one video ad with a valid slot id and one with an empty id. Each assertion compares a
 * whole code list, so an extra or reordered call fails it.
 */
package ad.nativeevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import testing.AppTestCase;

/** The GDT ads' events reach the mediation bridge's caller under the bridge's codes. */
public class GdtAdEventsTest extends AppTestCase {

    /** Records the codes and value sets it is called with. */
    static final class Recorder implements Caller {
        /**
         * Codes and value sets are appended side by side, so index i of both lists belongs to the
         * same call; the tests read values.get(0) as the payload of the first code.
         */
        final List<Integer> codes = new ArrayList<>();
        final List<ValueSet> values = new ArrayList<>();

        @Override
        public <T> T call(int code, ValueSet valueSet, Class<T> type) {
            codes.add(code);
            values.add(valueSet);
            // Any code that uses the return value gets null; the tests only look at what was
            // recorded.
            return null;
        }
    }

    @Test
    public void nativeAdExposureAndClickReachTheBridgeAs60009And60004() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each pass uses a fresh ad and Recorder, so the three wrappers are checked apart: pass 0
        // uses CallerHolder, pass 1 NativeAdContainer and pass 2 AdContext. No wrapper is kept, so
        // the test relies on construction alone to hook the wrapper to the ad.
        for (int i = 0; i < 3; i++) {
            NativeUnifiedADData ad = new NativeUnifiedADData();
            Recorder bridge = new Recorder();
            if (i == 0) {
                new CallerHolder(ad, bridge);
            } else if (i == 1) {
                new NativeAdContainer(ad, bridge);
            } else {
                new AdContext(ad, bridge);
            }
            FrameLayout container = new FrameLayout(activity);
            Button body = new Button(activity);
            container.addView(body);
            activity.setContentView(container);
            ad.bindAdToView(activity, container, null, Collections.singletonList(body));
            // The click waits until the first code has arrived, which keeps the asserted order:
            // exposure first, then the click.
            waitFor(() -> !bridge.codes.isEmpty());
            body.performClick();
            assertEquals(List.of(60009, 60004), bridge.codes);
        }
    }

    @Test
    public void bannerHandsItsHolderBackOnReceiveAndRelaysClicksAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder receive = new Recorder();
        BannerSlot slot = new BannerSlot(activity, "banner-slot", receive);
        activity.setContentView(slot.view);
        waitFor(() -> !receive.codes.isEmpty());
        assertEquals(List.of(60008), receive.codes);
        // The 60008 payload carries the holder under key 50005, and it must be the slot's own
        // holder wrapping the slot's own view.
        BannerHolder holder = receive.values.get(0).objectValue(50005, BannerHolder.class);
        assertTrue(holder == slot.holder && holder.view == slot.view);

        Recorder events = new Recorder();
        // After the holder is received, its caller is swapped, so later events go to a separate
        // Recorder and receive keeps only the 60008. Together the two clicks must yield exactly
        // 60004, 60012 and 60006, in that order.
        holder.caller = events;
        slot.view.getChildAt(0).performClick();
        slot.view.getChildAt(1).performClick();
        assertEquals(List.of(60004, 60012, 60006), events.codes);
    }

    @Test
    public void aBannerWithNoAdReportsTheErrorThroughTheErrorBridge() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder receive = new Recorder();
        // An empty slot id makes the banner report failure instead of receipt.
        BannerSlot slot = new BannerSlot(activity, "", receive);
        activity.setContentView(slot.view);
        waitFor(() -> !receive.codes.isEmpty());
        assertEquals(List.of(60010), receive.codes);
        Bridge error = receive.values.get(0).objectValue(50006, Bridge.class);
        // The error Bridge answers code 40005 with the numeric error and code 40006 with its
        // message. An AdErrorBridge built over null answers 40006 with an empty string rather than
        // null.
        assertEquals(Integer.valueOf(4001), error.call(40005, null, Integer.class));
        assertEquals("empty posId", error.call(40006, null, String.class));
        assertEquals("", new AdErrorBridge(null).call(40006, null, String.class));
    }

    @Test
    public void videoInterstitialReportsCompletionAndRewardOrItsError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a valid slot id the ad must report two codes, 60005 and then 60007. The second
        // payload carries a map under key 50010 that has a transId entry.
        UnifiedInterstitialAD ad = new UnifiedInterstitialAD(activity, "video-slot");
        Recorder bridge = new Recorder();
        new VideoCallerHolder(ad, bridge);
        ad.showFullScreenAD(activity);
        waitFor(() -> bridge.codes.size() == 2);
        assertEquals(List.of(60005, 60007), bridge.codes);
        assertTrue(bridge.values.get(1).objectValue(50010, Map.class).containsKey("transId"));

        UnifiedInterstitialAD broken = new UnifiedInterstitialAD(activity, "");
        Recorder errors = new Recorder();
        new VideoCallerHolder(broken, errors);
        broken.showFullScreenAD(activity);
        // There is no wait here: the empty-slot failure is asserted as soon as showFullScreenAD
        // returns, so it must be reported synchronously, with 5002 behind key 40005.
        assertEquals(List.of(60010), errors.codes);
        assertEquals(Integer.valueOf(5002), errors.values.get(0).objectValue(50006, Bridge.class).call(40005, null, Integer.class));
    }
}
