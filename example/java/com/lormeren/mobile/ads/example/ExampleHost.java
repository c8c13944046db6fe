/*
 * Acts as the AIR runtime under Robolectric. It builds an activity with an empty FrameLayout as
 * content, then creates the extension and one context. It attaches a listener that prints each
 * status event, and calls the context's functions by name. A banner is created first, then an
 * interstitial with two ad units that is shown by event count. After each call the main looper is
 * idled, so work posted there runs before the next step. The context is disposed before the
 * extension.
 */
package com.lormeren.mobile.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Example host: does the AIR runtime's part, under Robolectric as the Android host, and prints
 * every status event. Run by README's start command; left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    private static final String SAMPLE_BANNER = "ca-app-pub-3940256099942544/6300978111";
    private static final String SAMPLE_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    private static final String NO_FILL_UNIT = "ca-app-pub-1234567890123456/1234567890";

    /**
     * Becomes true at the first interstitial_onPresentScreen event and stays true, which ends the
     * event loop.
     */
    private boolean presented;

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Records a package under that name so the shadow package manager reports it as installed.
        shadowOf(activity.getPackageManager()).installPackage(playServices);

        Extension extension = new Extension();
        extension.initialize();
        FREContext context = extension.createContext("");
        context.attach(activity, new FREContext.StatusEventListener() {
            public void onStatusEvent(String code, String level) {
                System.out.println("status event: " + code + " " + level);
                presented |= code.equals("interstitial_onPresentScreen");
            }
        });
        Map<String, FREFunction> functions = context.getFunctions();

        functions.get("createBanner").call(context, new FREObject[] {
                FREArray.newArray(FREObject.newObject(SAMPLE_BANNER)), FREObject.newObject("BANNER")});
        shadowOf(Looper.getMainLooper()).idle();

        // The result is the interstitial's index, passed as the first argument of the later calls.
        FREObject interstitial = functions.get("createInterstitial").call(context, new FREObject[] {
                FREArray.newArray(FREObject.newObject(NO_FILL_UNIT), FREObject.newObject(SAMPLE_INTERSTITIAL)),
                FREObject.newObject("EVENT_COUNT")});
        functions.get("setExhibitionEventCount").call(context,
                new FREObject[] {interstitial, FREObject.newObject(3)});
        shadowOf(Looper.getMainLooper()).idle();
        // Registers at most ten events and stops early once presented is set, so the run ends even
        // if the ad never shows.
        for (int event = 1; event <= 10 && !presented; event++) {
            System.out.println("event " + event);
            functions.get("registerEventAndTryToShow").call(context, new FREObject[] {interstitial});
            shadowOf(Looper.getMainLooper()).idle();
        }
        context.dispose();
        extension.dispose();
    }
}
