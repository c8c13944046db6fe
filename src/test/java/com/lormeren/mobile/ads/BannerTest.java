/*
 * Drives banners and medium rectangles through their function names and checks the results through
 * the context's lists, the layer in the content view and the recorded status events. The tests
 * cover index returns, fallback from one unit to the next, the reload timer, layout rules from
 * position and offset, enabling, replacing units and destroying. Status events are posted to the
 * main looper, so they are only checked after idle or idleFor.
 */
package com.lormeren.mobile.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;

import java.util.Arrays;

public class BannerTest extends HostTestCase {

  @Test
  public void createBannerShowsTheFilledUnitAndLoadsAgainEachInterval() throws Exception {
    // The arguments are the unit array, the size name and the reload interval in milliseconds. The
    // first banner gets index 0.
    assertEquals(0, create("createBanner", new String[] {SAMPLE_A}, "LEADERBOARD", 10000));
    SmartBanner banner = context.getBanners().get(0);
    // The ad view sits inside the one layer the extension added as the content's first child.
    assertSame(content.getChildAt(0), banner.getAdView(0).getParent());
    // The width is 728 dp converted to pixels and truncated; at density 1.5 this is 1092.
    assertEquals((int) (728 * activity.getResources().getDisplayMetrics().density), banner.getWidth());
    idle();
    // Exactly one event arrives, so a filled first unit means the later units are not tried.
    assertEquals(Arrays.asList("banner_onReceivedAd 0_0"), events);
    assertEquals(View.VISIBLE, banner.getAdView(0).getVisibility());
    idleFor(10000);
    idleFor(10000);
    // The first load and two interval reloads give 1 + 2 = 3 receipts.
    assertEquals(3, count("banner_onReceivedAd 0_0"));
  }

  @Test
  public void noFillTriesTheNextUnitAndAllFailingWaitsAnInterval() throws Exception {
    create("createBanner", new String[] {NO_FILL, SAMPLE_A}, "BANNER", 10000);
    create("createBanner", new String[] {NO_FILL, NO_FILL}, "BANNER", 10000);
    create("createBanner", new String[] {INVALID}, "BANNER", 10000);
    idle();
    // The three banners' events may interleave, so only membership is checked. Banner 0 falls back
    // to unit 1; banner 1 fails on both units and reports its last unit with a third number;
    // banner 2's malformed unit fails with no no-fill event.
    assertTrue(events.containsAll(Arrays.asList("banner_onNoFill 0_0", "banner_onReceivedAd 0_1",
        "banner_onNoFill 1_0", "banner_onNoFill 1_1", "banner_onFailedToReceiveAd 1_1_3",
        "banner_onFailedToReceiveAd 2_0_1")));
    // Six events in total rule out any extra retries before the first interval.
    assertEquals(6, events.size());
    SmartBanner banner = context.getBanners().get(0);
    // A unit that did not fill stays hidden and the filled one is shown.
    assertEquals(View.GONE, banner.getAdView(0).getVisibility());
    assertEquals(View.VISIBLE, banner.getAdView(1).getVisibility());
    idleFor(9000);
    assertEquals(1, count("banner_onFailedToReceiveAd 1_1_3"));
    idleFor(1000);
    // Banner 1 retries only after the full 10000 ms: none at 9000 ms, one more at 10000 ms.
    assertEquals(2, count("banner_onFailedToReceiveAd 1_1_3"));
  }

  @Test
  public void setPositionAndSetOffsetPlaceTheAdViews() throws Exception {
    create("createBanner", new String[] {SAMPLE_A, SAMPLE_B}, "BANNER");
    // The arguments are index, horizontal and vertical. The offset is set before the position to
    // show that it survives the later position call.
    call("setOffset", 0, 20, -10);
    call("setPosition", 0, "TOP_RIGHT");
    for (int i = 0; i < 2; i++) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
          context.getBanners().get(0).getAdView(i).getLayoutParams();
      // The rules array is indexed by verb and holds RelativeLayout.TRUE (-1) when a rule is set,
      // 0 otherwise.
      int[] rules = params.getRules();
      assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
      assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
      assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
      // Horizontal offset 20 becomes left margin 20 and right margin -20; vertical -10 becomes top
      // -10 and bottom 10. So the view moves by the offset whichever edge it is anchored to.
      assertEquals(Arrays.asList(20, -10, -20, 10), Arrays.asList(params.leftMargin,
          params.topMargin, params.rightMargin, params.bottomMargin));
    }
  }

  @Test
  public void disabledBannerIsHiddenWithItsTimerStoppedAndRefreshLoadsAtOnce() throws Exception {
    create("createBanner", new String[] {SAMPLE_A}, "BANNER", 10000);
    idle();
    View layer = content.getChildAt(0);
    call("setBannerEnabled", 0, false);
    // Disabling hides the whole layer, not just the ad view.
    assertEquals(View.GONE, layer.getVisibility());
    idleFor(30000);
    // 30000 ms covers three intervals, yet no new event arrives, so disabling stops the timer.
    assertEquals(1, events.size());
    call("setBannerEnabled", 0, true);
    assertEquals(View.VISIBLE, layer.getVisibility());
    idleFor(10000);
    // Exactly one load follows within one interval of re-enabling.
    assertEquals(2, events.size());
    call("refreshBanner", 0);
    idle();
    // Refresh loads on the next idle without waiting for the interval.
    assertEquals(3, count("banner_onReceivedAd 0_0"));
  }

  @Test
  public void setAdUnitsReplacesTheUnitsAndDestroyRemovesTheBanner() throws Exception {
    create("createBanner", new String[] {SAMPLE_A, SAMPLE_A}, "BANNER");
    idle();
    call("setAdUnitsForBanner", 0, new String[] {NO_FILL});
    ViewGroup layer = (ViewGroup) content.getChildAt(0);
    // The old views are removed and one view is added for each new unit.
    assertEquals(1, layer.getChildCount());
    assertEquals(NO_FILL, context.getBanners().get(0).getAdView(0).getAdUnitId());
    idle();
    // The first load stopped at the first filled unit. The replacement unit loads at once and
    // fails through no-fill to the final failure event.
    assertEquals(Arrays.asList("banner_onReceivedAd 0_0", "banner_onNoFill 0_0",
        "banner_onFailedToReceiveAd 0_0_3"), events);
    call("refreshBanner", 0);
    call("destroyBanner", 0);
    idleFor(60000);
    // A refresh queued just before destroy brings no event even after 60000 ms, and the banner
    // leaves the list.
    assertEquals(3, events.size());
    assertTrue(context.getBanners().isEmpty());
    assertEquals(0, layer.getChildCount());
  }

  @Test
  public void mediumRectIsA300x250BannerWithItsOwnListAndEvents() throws Exception {
    // The first medium rectangle gets index 0 from its own list, separate from the banners; it
    // takes units and interval, with no size name.
    assertEquals(0, create("createMediumRect", new String[] {SAMPLE_A}, 10000));
    create("createMediumRect", new String[] {INVALID}, 10000);
    MediumRectAd ad = context.getMediumRectAds().get(0);
    View adView = ad.getAdView(0);
    float density = activity.getResources().getDisplayMetrics().density;
    // Sizes are 300 by 250 dp, converted to pixels and truncated.
    assertEquals((int) (300 * density), ad.getWidth());
    assertEquals((int) (250 * density), ad.getHeight());
    assertTrue(context.getBanners().isEmpty());
    idle();
    // Medium rectangle events use their own code prefix but the same index_unit level format.
    assertEquals(Arrays.asList("mediumRectAd_onReceivedAd 0_0",
        "mediumRectAd_onFailedToReceiveAd 1_0_1"), events);
    call("setMediumRectEnabled", 0, false);
    assertEquals(View.GONE, content.getChildAt(0).getVisibility());
    call("destroyMediumRect", 0);
    // Destroying index 0 of two entries leaves one, and the destroyed view is detached from its
    // parent.
    assertEquals(1, context.getMediumRectAds().size());
    assertNull(adView.getParent());
  }
}
