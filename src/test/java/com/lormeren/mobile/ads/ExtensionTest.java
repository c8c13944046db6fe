/*
 * Tests calls that act on the whole context: it is shared across createContext calls, holds the
 * full function map and checks for Play services, pauses and resumes every ad kind, switches
 * logging, locks touch input, disposes every ad, and turns bad arguments into a logged error plus
 * a null return. Each test starts from the HostTestCase setup with Play services installed.
 */
package com.lormeren.mobile.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lormeren.mobile.ads.ane.functions.banner.CreateBannerFunction;
import com.lormeren.mobile.ads.ane.functions.banner.RefreshBannerFunction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class ExtensionTest extends HostTestCase {

  /**
   * Each ad lands at index 0 of its own list. The banner and medium rectangle reload every 10000
   * ms; the interstitial and fullscreen ad run in TIME_INTERVAL mode.
   */
  private void createOneOfEach() throws Exception {
    create("createBanner", new String[] {SAMPLE_A}, "BANNER", 10000);
    create("createMediumRect", new String[] {SAMPLE_A}, 10000);
    create("createInterstitial", new String[] {SAMPLE_A}, "TIME_INTERVAL");
    create("createFullscreenAd", new String[] {SAMPLE_A}, "TIME_INTERVAL");
  }

  /**
   * ShadowLog holds every log call made during the test. This keeps only those of the given
   * priority, as "tag: message".
   */
  private List<String> logs(int type) {
    List<String> messages = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      if (item.type == type) {
        messages.add(item.tag + ": " + item.msg);
      }
    }
    return messages;
  }

  @Test
  public void startGivesOneContextAllFunctionsAndChecksPlayServices() {
    // Any context type returns the same context object.
    assertSame(context, extension.createContext("other"));
    assertEquals(39, functions.size());
    assertNull(ShadowDialog.getLatestDialog());
    shadowOf(activity.getPackageManager()).deletePackage("com.google.android.gms");
    // A second getFunctions call repeats the Play services check, which now finds the package
    // missing and shows an error dialog.
    context.getFunctions();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
  }

  @Test
  public void pauseAndResumeReachEveryAd() throws Exception {
    createOneOfEach();
    idle();
    // One event per ad, from the four initial loads.
    assertEquals(4, events.size());
    call("pause");
    idleFor(200000);
    // 200000 ms passes with no new event, longer than the 180000 ms after which the other tests
    // see the first timed show.
    assertEquals(4, events.size());
    // The keys end in "_" because no identifier was set. A missing key reads as -1, so a positive
    // value proves pause saved a remaining time.
    assertTrue(saved("smartInterstitialRemainingTime_") > 0);
    assertTrue(saved("smartFullscreenAdRemainingTime_") > 0);
    call("resume");
    idleFor(180000);
    for (String event : new String[] {"banner_onReceivedAd 0_0", "mediumRectAd_onReceivedAd 0_0",
        "interstitial_onPresentScreen 0_0", "fullscreenAd_onPresentScreen 0_0"}) {
      // Passing the event as the message names the missing one on failure.
      assertTrue(event, events.contains(event));
    }
  }

  @Test
  public void logSwitchLogPrintAndUILock() {
    call("setLogEnabled", false);
    call("logPrint", "hidden");
    // With no banners this call fails; with logging off it leaves no error entry, as the check
    // below shows.
    call("refreshBanner", 0);
    call("setLogEnabled", true);
    call("logPrint", "shown");
    assertTrue(logs(Log.DEBUG).toString().contains("shown"));
    assertFalse(logs(Log.DEBUG).toString().contains("hidden"));
    assertTrue(logs(Log.ERROR).isEmpty());

    call("setUILocked", true);
    int flags = activity.getWindow().getAttributes().flags;
    // Locking the UI sets FLAG_NOT_TOUCHABLE on the window, and unlocking clears it again.
    assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
    call("setUILocked", false);
    flags = activity.getWindow().getAttributes().flags;
    assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
  }

  @Test
  public void disposeDestroysEveryAd() throws Exception {
    createOneOfEach();
    // Dispose runs before any idle, so the loads queued by creation never report.
    context.dispose();
    idleFor(200000);
    assertTrue(events.isEmpty());
    assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
    // After dispose the banner list is gone entirely, not just emptied.
    assertNull(context.getBanners());
  }

  @Test
  public void badArgumentsAreLoggedAndReturnNull() throws Exception {
    // A single String where an array is expected makes the function fail and return null.
    assertNull(call("createBanner", SAMPLE_A, "BANNER"));
    // An unknown size name is rejected.
    assertNull(call("createBanner", new String[] {SAMPLE_A}, "HUGE_BANNER"));
    assertNull(call("refreshBanner", 0));
    // A String index fails getAsInt with a type mismatch.
    assertNull(call("setOffset", "0", 1, 1));
    assertTrue(context.getBanners().isEmpty());
    List<String> errors = logs(Log.ERROR);
    // Each of the four bad calls logs exactly one error.
    assertEquals(4, errors.size());
    // The error's tag is the class name of the function that failed.
    assertTrue(errors.get(0).startsWith(CreateBannerFunction.class.getName()));
    assertTrue(errors.get(2).startsWith(RefreshBannerFunction.class.getName()));
  }
}
