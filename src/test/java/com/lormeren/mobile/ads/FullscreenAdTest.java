/*
 * Tests fullscreen ads, which the extension shows in an overlay added to the content view, with
 * one container per unit and a close button as the overlay's last child. The tests cover fallback
 * across units, the timed first show and the interval after a close, scaling to the content width,
 * event counting, state shared through an identifier, pause and resume, immediate show, destroy
 * and replaced units.
 */
package com.lormeren.mobile.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.util.Arrays;

public class FullscreenAdTest extends HostTestCase {

  /**
   * Each unit's AdView sits in its own container inside the overlay, and its visibility marks
   * which unit is shown.
   */
  private View container(int index, int adUnit) {
    return (View) context.getFullscreenAds().get(index).getAdView(adUnit).getParent();
  }

  /**
   * Relies on the close button being the overlay's last child.
   */
  private ImageButton closeButton(ViewGroup overlay) {
    return (ImageButton) overlay.getChildAt(overlay.getChildCount() - 1);
  }

  @Test
  public void timerShowsTheFilledUnitScaledAndTheCloseButtonHidesIt() throws Exception {
    create("createFullscreenAd", new String[] {NO_FILL, SAMPLE_A}, "TIME_INTERVAL");
    // The first show still waits 180000 ms; this 5000 ms interval applies between later shows.
    call("setExhibitionIntervalForFullscreenAd", 0, 5000);
    idle();
    assertEquals(Arrays.asList("fullscreenAd_onNoFill 0_0", "fullscreenAd_onReceivedAd 0_1"), events);
    ViewGroup overlay = (ViewGroup) content.getChildAt(0);
    // The overlay stays hidden until the first show.
    assertEquals(View.GONE, overlay.getVisibility());
    idleFor(180000);
    assertEquals(View.VISIBLE, overlay.getVisibility());
    assertEquals(View.VISIBLE, container(0, 1).getVisibility());
    // Only the unit that filled is shown.
    assertEquals(View.GONE, container(0, 0).getVisibility());
    assertEquals(1, count("fullscreenAd_onPresentScreen 0_1"));
    assertEquals(content.getWidth(), container(0, 1).getWidth());
    // The container spans the content width and the ad inside is scaled up to fill it.
    assertTrue(context.getFullscreenAds().get(0).getAdView(1).getScaleX() > 1);
    ImageButton close = closeButton(overlay);
    assertEquals(View.VISIBLE, close.getVisibility());

    close.performClick();
    idle();
    assertEquals(View.GONE, overlay.getVisibility());
    // Closing hides the overlay and sends a dismiss event for the unit that was shown.
    assertEquals(1, count("fullscreenAd_onDismissScreen 0_1"));
    idleFor(5000);
    // The timer restarts at the close, so the next show comes 5000 ms later.
    assertEquals(2, count("fullscreenAd_onPresentScreen 0_1"));
  }

  @Test
  public void eventCountShowPauseResumeIdentifierAndDestroy() throws Exception {
    create("createFullscreenAd", new String[] {SAMPLE_A}, "TIME_INTERVAL");
    call("setIdentifierForFullscreenAd", 0, "menu");
    // Two events are needed before a show.
    call("setExhibitionEventCountForFullscreenAd", 0, 2);
    idle();
    call("registerEventAndTryToShowFullscreenAd", 0);
    call("pauseFullscreenAd", 0);
    // Pausing saves the one event counted so far, under a key ending in the identifier.
    assertEquals(1, saved("smartFullscreenAdCurrentEventCount_menu"));
    idleFor(200000);
    // A paused ad never shows, even in TIME_INTERVAL mode after 200000 ms.
    assertEquals(0, count("fullscreenAd_onPresentScreen 0_0"));

    // The fourth argument gives this ad the same "menu" identifier. It starts from the saved count
    // of 1, so a single event reaches the 2 needed.
    create("createFullscreenAd", new String[] {SAMPLE_B}, "EVENT_COUNT", "menu");
    call("setExhibitionEventCountForFullscreenAd", 1, 2);
    idle();
    call("registerEventAndTryToShowFullscreenAd", 1);
    idle();
    assertEquals(1, count("fullscreenAd_onPresentScreen 1_0"));

    call("resumeFullscreenAd", 0);
    idleFor(180000);
    // After resume the timed show arrives within 180000 ms.
    assertEquals(1, count("fullscreenAd_onPresentScreen 0_0"));
    closeButton((ViewGroup) content.getChildAt(0)).performClick();
    idle();
    call("showFullscreenAd", 0);
    idle();
    // showFullscreenAd shows at once, without the timer or the count.
    assertEquals(2, count("fullscreenAd_onPresentScreen 0_0"));

    View container = container(0, 0);
    call("destroyFullscreenAd", 0);
    assertEquals(1, context.getFullscreenAds().size());
    // The destroyed ad leaves the list, and its container is detached.
    assertNull(container.getParent());
  }

  @Test
  public void newAdUnitsLoadBeforeTheyAreShown() throws Exception {
    create("createFullscreenAd", new String[] {SAMPLE_A}, "EVENT_COUNT");
    idle();
    call("setAdUnitsForFullscreenAd", 0, new String[] {SAMPLE_B});
    // The show is asked for straight after the units change, before they have loaded.
    call("showFullscreenAd", 0);
    idleFor(250);
    AdView shown = context.getFullscreenAds().get(0).getAdView(0);
    assertEquals(SAMPLE_B, shown.getAdUnitId());
    assertEquals(1, shown.getChildCount());
    // Within 250 ms the new unit has loaded and been shown. The AdView shown has the new unit id
    // and one child.
    assertEquals(1, count("fullscreenAd_onPresentScreen 0_0"));
    closeButton((ViewGroup) content.getChildAt(0)).performClick();
    idle();
    call("showFullscreenAd", 0);
    idle();
    assertEquals(2, count("fullscreenAd_onPresentScreen 0_0"));
  }
}
