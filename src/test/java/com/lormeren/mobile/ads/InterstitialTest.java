/*
 * Tests interstitials, which show on a timer or after a number of registered events. The first
 * timed show comes at 180000 ms and later ones after the set interval. Banners are hidden while an
 * interstitial is shown, and closing it reloads. State is saved on pause under an identifier and
 * picked up by a new interstitial with that identifier.
 */
package com.lormeren.mobile.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;

public class InterstitialTest extends HostTestCase {

  /**
   * Calls the current ad view's onAdClosed directly to act as the user closing the ad.
   */
  private void close(int index) {
    context.getInterstitials().get(index).getCurrentAdView().getAdListener().onAdClosed();
  }

  @Test
  public void timerShowsItHidingBannersAndTheCloseRestartsTheTimer() throws Exception {
    create("createBanner", new String[] {SAMPLE_A}, "BANNER");
    // The interstitial gets index 0 in its own list even with a banner already created.
    assertEquals(0, create("createInterstitial", new String[] {NO_FILL, SAMPLE_B}, "TIME_INTERVAL"));
    call("setExhibitionInterval", 0, 5000);
    idle();
    assertTrue(events.containsAll(Arrays.asList("interstitial_onNoFill 0_0",
        "interstitial_onReceivedAd 0_1")));
    idleFor(179000);
    assertEquals(0, count("interstitial_onPresentScreen 0_1"));
    idleFor(1000);
    // Nothing shows at 179000 ms, then one show at 180000 ms; the 5000 ms interval plays no part
    // in the first show.
    assertEquals(1, count("interstitial_onPresentScreen 0_1"));
    View bannerLayer = content.getChildAt(0);
    // The banner layer is hidden while the interstitial is shown.
    assertEquals(View.GONE, bannerLayer.getVisibility());
    close(0);
    idle();
    assertEquals(1, count("interstitial_onDismissScreen 0_1"));
    assertEquals(View.VISIBLE, bannerLayer.getVisibility());
    // Closing triggers a reload of the shown unit, giving a second receipt.
    assertEquals(2, count("interstitial_onReceivedAd 0_1"));
    idleFor(5000);
    assertEquals(2, count("interstitial_onPresentScreen 0_1"));
  }

  @Test
  public void theNthEventShowsItAndShowInterstitialShowsAtOnce() throws Exception {
    create("createInterstitial", new String[] {SAMPLE_A}, "EVENT_COUNT");
    call("setExhibitionEventCount", 0, 2);
    idle();
    for (int round = 1; round <= 2; round++) {
      call("registerEventAndTryToShow", 0);
      idle();
      assertEquals(round - 1, count("interstitial_onPresentScreen 0_0"));
      call("registerEventAndTryToShow", 0);
      idle();
      // The counter restarts after each show, so every round needs two more events: round 1 shows
      // on event 2, round 2 on event 4.
      assertEquals(round, count("interstitial_onPresentScreen 0_0"));
      close(0);
      idle();
    }
    call("showInterstitial", 0);
    idle();
    // showInterstitial shows at once, outside the count.
    assertEquals(3, count("interstitial_onPresentScreen 0_0"));
  }

  @Test
  public void pauseSavesUnderTheIdentifierAndANewInterstitialRestores() throws Exception {
    create("createInterstitial", new String[] {SAMPLE_A}, "TIME_INTERVAL");
    call("setExhibitionInterval", 0, 10000);
    call("setIdentifierForInterstitial", 0, "level2");
    idle();
    call("registerEventAndTryToShow", 0);
    call("registerEventAndTryToShow", 0);
    call("pauseInterstitial", 0);
    // Events are counted in TIME_INTERVAL mode too; pause saves 2 under a key ending in the
    // identifier.
    assertEquals(2, saved("smartInterstitialCurrentEventCount_level2"));
    long remaining = saved("smartInterstitialRemainingTime_level2");
    // The saved remaining time is positive and no more than the 10000 ms interval.
    assertTrue(remaining > 0 && remaining <= 10000);
    idleFor(200000);
    assertEquals(0, count("interstitial_onPresentScreen 0_0"));
    call("resumeInterstitial", 0);
    idleFor(remaining);
    // After resume the show comes exactly the saved remaining time later.
    assertEquals(1, count("interstitial_onPresentScreen 0_0"));
    call("destroyInterstitial", 0);
    assertTrue(context.getInterstitials().isEmpty());

    // The list is empty again, so this interstitial reuses index 0; its fourth argument is the
    // shared identifier.
    create("createInterstitial", new String[] {SAMPLE_B}, "TIME_INTERVAL", "level2");
    idle();
    idleFor(10000);
    // The count includes the destroyed interstitial's show, since both used level 0_0, so 2 means
    // one new show within 10000 ms.
    assertEquals(2, count("interstitial_onPresentScreen 0_0"));
    create("createInterstitial", new String[] {SAMPLE_B}, "EVENT_COUNT", "level2");
    call("setExhibitionEventCount", 1, 3);
    idle();
    call("registerEventAndTryToShow", 1);
    idle();
    // One event is enough: added to the count of 2 saved under level2, it reaches the 3 needed.
    assertEquals(1, count("interstitial_onPresentScreen 1_0"));
  }

  @Test
  public void aShowWhileTheNextUnitLoadsAsksForNoSecondAd() throws Exception {
    // Clears tasks left over from setup so that runOneTask below runs a task created by
    // createInterstitial.
    idle();
    create("createInterstitial", new String[] {NO_FILL, SAMPLE_A}, "EVENT_COUNT");
    // Runs a single queued task, so the show request comes while the fallback to the second unit
    // is still in progress.
    shadowOf(Looper.getMainLooper()).runOneTask();
    call("showInterstitial", 0);
    idle();
    // A single receipt for unit 1 shows that the show asked for no second load.
    assertEquals(1, count("interstitial_onReceivedAd 0_1"));
  }

  @Test
  public void newAdUnitsLoadBeforeTheyAreShown() throws Exception {
    create("createInterstitial", new String[] {SAMPLE_A}, "EVENT_COUNT");
    idle();
    call("setAdUnitsForInterstitial", 0, new String[] {SAMPLE_B});
    // Asks for a show straight after the units change, before they have loaded.
    call("showInterstitial", 0);
    idleFor(250);
    assertEquals(1, count("interstitial_onPresentScreen 0_0"));
    // The shown interstitial carries the new unit id.
    assertEquals(SAMPLE_B, context.getInterstitials().get(0).getAdView(0).getAdUnitId());
    close(0);
    idle();
    call("showInterstitial", 0);
    idle();
    assertEquals(2, count("interstitial_onPresentScreen 0_0"));
  }
}
