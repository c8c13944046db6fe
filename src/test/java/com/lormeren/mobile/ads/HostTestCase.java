/*
 * Runs the extension inside a Robolectric activity whose content view is a FrameLayout, with a
 * package named like Play services installed. The listener attached to the context records each
 * status event as the string "code level" in events. Subclasses call functions by name with call
 * or create, then advance the main looper with idle or idleFor. Events are only recorded once the
 * looper runs the tasks posted for them, and count and saved read the results.
 */
package com.lormeren.mobile.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.Extension;
import com.lormeren.mobile.ads.ane.ExtensionContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Drives the extension as the AIR host does: an Activity whose content view is a FrameLayout,
 * Play services installed, the extension's context and its functions called by name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestCase {
  /**
   * The tests expect both sample units to fill.
   */
  static final String SAMPLE_A = "ca-app-pub-3940256099942544/6300978111";
  static final String SAMPLE_B = "ca-app-pub-3940256099942544/1033173712";
  /**
   * The tests expect this unit to report no fill.
   */
  static final String NO_FILL = "ca-app-pub-1111111111111111/2222222222";
  /**
   * This malformed unit id fails with no no-fill event.
   */
  static final String INVALID = "not-an-ad-unit";

  protected Activity activity;
  protected FrameLayout content;
  /**
   * JUnit builds a new test instance per test method, so each test gets its own extension.
   */
  protected Extension extension = new Extension();
  protected ExtensionContext context;
  protected Map<String, FREFunction> functions;
  protected final List<String> events = new ArrayList<String>();

  @Before
  public void startHost() {
    // setup() takes the activity through create, start and resume, so it is ready for views.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The extension adds its layers to this view, which tests read back as content.getChildAt(0).
    content = new FrameLayout(activity);
    activity.setContentView(content);
    // Installing a package with this name lets getFunctions pass its Play services check;
    // ExtensionTest deletes it to trigger the dialog.
    PackageInfo playServices = new PackageInfo();
    playServices.packageName = "com.google.android.gms";
    shadowOf(activity.getPackageManager()).installPackage(playServices);
    context = (ExtensionContext) extension.createContext("");
    // The lambda implements StatusEventListener; the context posts events to the main looper, so
    // the list grows only when the looper runs.
    context.attach(activity, (code, level) -> events.add(code + " " + level));
    functions = context.getFunctions();
  }

  /** Calls a function by name; String[] is passed as an Array of String. */
  protected FREObject call(String name, Object... args) {
    FREObject[] objects = new FREObject[args.length];
    for (int i = 0; i < args.length; i++) {
      objects[i] = toObject(args[i]);
    }
    // An unknown function name makes functions.get return null, and the call then throws
    // NullPointerException.
    return functions.get(name).call(context, objects);
  }

  protected int create(String name, Object... args) throws Exception {
    // A function that fails returns null, so create throws NullPointerException on bad arguments;
    // those tests use call instead.
    return call(name, args).getAsInt();
  }

  private static FREObject toObject(Object arg) {
    // A String[] becomes an FREArray of string objects, matching the "Array of String" parameters.
    if (arg instanceof String[]) {
      List<FREObject> elements = new ArrayList<FREObject>();
      for (String element : (String[]) arg) {
        elements.add(FREObject.newObject(element));
      }
      return FREArray.newArray(elements.toArray(new FREObject[0]));
    } else if (arg instanceof Integer) {
      return FREObject.newObject((Integer) arg);
    } else if (arg instanceof Boolean) {
      return FREObject.newObject((Boolean) arg);
    }
    // Any other type is cast to String, so a Long or Float argument throws ClassCastException.
    return FREObject.newObject((String) arg);
  }

  protected void idle() {
    // Runs every looper task due now without moving the clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected void idleFor(long ms) {
    // Moves the looper clock forward by ms and runs each task that falls due on the way.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** How often the status event "code level" was sent. */
  protected int count(String event) {
    return Collections.frequency(events, event);
  }

  protected long saved(String key) {
    // Returns -1 when the key was never saved.
    return activity.getSharedPreferences("SmartAdsPreferences", Context.MODE_PRIVATE).getLong(key, -1);
  }
}
