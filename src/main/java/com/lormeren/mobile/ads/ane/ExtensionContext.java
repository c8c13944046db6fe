/*
 * Bridges the AIR runtime and the ad objects. It keeps four lists (banners, interstitials,
 * fullscreen ads, medium rectangles) and exposes each through a getter. getFunctions gives the
 * runtime a table mapping ActionScript-callable names to function objects, then checks Google Play
 * Services as a side effect. As the SmartAdsListener, each callback turns an ad event into an
 * asynchronous status event whose code is a type prefix plus the event name and whose level is the
 * ad's list position and current ad view index, joined by underscores. dispose destroys every ad
 * and nulls the lists, so no getter or callback may be used after it.
 */
package com.lormeren.mobile.ads.ane;

import android.app.Dialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.lormeren.mobile.ads.GLog;
import com.lormeren.mobile.ads.MediumRectAd;
import com.lormeren.mobile.ads.SmartAd;
import com.lormeren.mobile.ads.SmartAdsListener;
import com.lormeren.mobile.ads.SmartBanner;
import com.lormeren.mobile.ads.SmartFullscreenAd;
import com.lormeren.mobile.ads.SmartInterstitial;
import com.lormeren.mobile.ads.ane.functions.LogPrintFunction;
import com.lormeren.mobile.ads.ane.functions.PauseFunction;
import com.lormeren.mobile.ads.ane.functions.ResumeFunction;
import com.lormeren.mobile.ads.ane.functions.SetLogEnabledFunction;
import com.lormeren.mobile.ads.ane.functions.SetUILockedFunction;
import com.lormeren.mobile.ads.ane.functions.banner.CreateBannerFunction;
import com.lormeren.mobile.ads.ane.functions.banner.DestroyBannerFunction;
import com.lormeren.mobile.ads.ane.functions.banner.RefreshBannerFunction;
import com.lormeren.mobile.ads.ane.functions.banner.SetAdUnitsForBannerFunction;
import com.lormeren.mobile.ads.ane.functions.banner.SetBannerEnabledFunction;
import com.lormeren.mobile.ads.ane.functions.banner.SetOffsetFunction;
import com.lormeren.mobile.ads.ane.functions.banner.SetPositionFunction;
import com.lormeren.mobile.ads.ane.functions.fullscreenad.CreateFullscreenAdFunction;
import com.lormeren.mobile.ads.ane.functions.fullscreenad.DestroyFullscreenAdFunction;
import com.lormeren.mobile.ads.ane.functions.fullscreenad.PauseFullscreenAdFunction;
import com.lormeren.mobile.ads.ane.functions.fullscreenad.RegisterEventAndTryToShowFullscreenAdFunction;
import com.lormeren.mobile.ads.ane.functions.fullscreenad.ResumeFullscreenAdFunction;
import com.lormeren.mobile.ads.ane.functions.fullscreenad.SetAdUnitsForFullscreenAdFunction;
import com.lormeren.mobile.ads.ane.functions.fullscreenad.SetExhibitionEventCountForFullscreenAdFunction;
import com.lormeren.mobile.ads.ane.functions.fullscreenad.SetExhibitionIntervalForFullscreenAdFunction;
import com.lormeren.mobile.ads.ane.functions.fullscreenad.SetIdentifierForFullscreenAdFunction;
import com.lormeren.mobile.ads.ane.functions.fullscreenad.ShowFullscreenAdFunction;
import com.lormeren.mobile.ads.ane.functions.interstitial.CreateInterstitialFunction;
import com.lormeren.mobile.ads.ane.functions.interstitial.DestroyInterstitialFunction;
import com.lormeren.mobile.ads.ane.functions.interstitial.PauseInterstitialFunction;
import com.lormeren.mobile.ads.ane.functions.interstitial.RegisterEventAndTryToShowFunction;
import com.lormeren.mobile.ads.ane.functions.interstitial.ResumeInterstitialFunction;
import com.lormeren.mobile.ads.ane.functions.interstitial.SetAdUnitsForInterstitialFunction;
import com.lormeren.mobile.ads.ane.functions.interstitial.SetExhibitionEventCountFunction;
import com.lormeren.mobile.ads.ane.functions.interstitial.SetExhibitionIntervalFunction;
import com.lormeren.mobile.ads.ane.functions.interstitial.SetIdentifierForInterstitialFunction;
import com.lormeren.mobile.ads.ane.functions.interstitial.ShowInterstitialFunction;
import com.lormeren.mobile.ads.ane.functions.mediumrect.CreateMediumRectFunction;
import com.lormeren.mobile.ads.ane.functions.mediumrect.DestroyMediumRectFunction;
import com.lormeren.mobile.ads.ane.functions.mediumrect.RefreshMediumRectFunction;
import com.lormeren.mobile.ads.ane.functions.mediumrect.SetAdUnitsForMediumRectFunction;
import com.lormeren.mobile.ads.ane.functions.mediumrect.SetMediumRectEnabledFunction;
import com.lormeren.mobile.ads.ane.functions.mediumrect.SetOffsetForMediumRectFunction;
import com.lormeren.mobile.ads.ane.functions.mediumrect.SetPositionForMediumRectFunction;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ANE Extension context class, holds the smart ad lists and maps the ANE functions.
 */
public class ExtensionContext extends FREContext implements SmartAdsListener {

    private static String TAG = ExtensionContext.class.getName();

    //Smart ad type lists
    private List<SmartBanner> banners;
    /**
     * An ad's position in its list is the id sent back in every status event, so removing an
     * earlier entry would shift the ids reported for every later one.
     */
    private List<SmartInterstitial> interstitials;
    private List<SmartFullscreenAd> fullscreenAds;
    private List<MediumRectAd> mediumRectAds;


    /**
     * Creates a extension context for the extension
     */
    public ExtensionContext() {
        // All four lists start empty; ads only appear in them when other code adds them through
        // the getters below.
        GLog.d(TAG, "Creating Extension Context");
        banners = new ArrayList<SmartBanner>();
        interstitials = new ArrayList<SmartInterstitial>();
        fullscreenAds = new ArrayList<SmartFullscreenAd>();
        mediumRectAds = new ArrayList<MediumRectAd>();
        // Logging is switched on whenever a context is built, regardless of any earlier setting.
        GLog.setEnabled(true);
    }

    /**
     * Logs the Adobe AIR activity's class and its whole superclass chain, then asks Google Play
     * Services for its status and shows the library's error dialog for any result other than
     * SUCCESS. It needs getActivity to return a live activity, which is why it is run from
     * getFunctions rather than the constructor.
     */
    public void checkPlayServices() {

        GLog.d(TAG, "Adobe Air activity: " + this.getActivity().getClass().getName());

        // Starts from the superclass, then walks up until getSuperclass returns null after
        // java.lang.Object, logging each class on the way.
        Class activityBaseClass = this.getActivity().getClass().getSuperclass();

        while (activityBaseClass != null) {
            GLog.d(TAG, "super: " + activityBaseClass.getName());
            activityBaseClass = activityBaseClass.getSuperclass();
        }

        GLog.d(TAG, "Checking for Google Play Services");
        // Returns a ConnectionResult code; only SUCCESS counts as usable, and every other code
        // goes to the dialog branch.
        int status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this.getActivity().getApplicationContext());

        if (status != ConnectionResult.SUCCESS) {
            GLog.d(TAG, "Google Play Services NEEDS UPDATE!");

            // ask user to update google play services.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this.getActivity(), 1);
            dialog.show();
        } else {
            GLog.d(TAG, "Google Play Services OK");
        }
    }

    /**
     * Disposes the ad views
     */
    @Override
    public void dispose() {
        // Destroys the ads in a fixed order (banners, interstitials, fullscreen ads, medium
        // rectangles) and then drops each list. After this the getters return null and every
        // listener callback would fail on the null lists, so ad events must stop before dispose
        // runs.
        GLog.d(TAG, "Disposing ad views...");

        // Indexes over the live list, so an ad's destroy must not add to or remove from this list
        // while the loop runs.
        for (int i = 0; i < this.banners.size(); ++i) {
            this.banners.get(i).destroy();
        }
        this.banners = null;

        for (int i = 0; i < this.interstitials.size(); ++i) {
            this.interstitials.get(i).destroy();
        }
        this.interstitials = null;

        for (int i = 0; i < this.fullscreenAds.size(); ++i) {
            this.fullscreenAds.get(i).destroy();
        }
        this.fullscreenAds = null;

        for (int i = 0; i < this.mediumRectAds.size(); ++i) {
            this.mediumRectAds.get(i).destroy();
        }
        this.mediumRectAds = null;

    }

    /**
     * Collects Map of listed FREFunctions
     *
     * @return Map with registered FREFunctions
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        GLog.d(TAG, "Registering Extension Functions");
        // A fresh map with fresh function objects is built on every call. Each key is the exact
        // name the ActionScript side invokes, and all keys here are distinct, so no put overwrites
        // another.
        Map<String, FREFunction> functionsMap = new HashMap<String, FREFunction>();

        //Banner related
        functionsMap.put("createBanner", new CreateBannerFunction());
        functionsMap.put("destroyBanner", new DestroyBannerFunction());
        functionsMap.put("setAdUnitsForBanner", new SetAdUnitsForBannerFunction());
        // The unsuffixed setPosition and setOffset names act on banners; the medium rectangle
        // versions use the ForMediumRect names further down.
        functionsMap.put("setPosition", new SetPositionFunction());
        functionsMap.put("setOffset", new SetOffsetFunction());
        functionsMap.put("setBannerEnabled", new SetBannerEnabledFunction());
        functionsMap.put("refreshBanner", new RefreshBannerFunction());

        //Interstitial related
        functionsMap.put("createInterstitial", new CreateInterstitialFunction());
        functionsMap.put("destroyInterstitial", new DestroyInterstitialFunction());
        functionsMap.put("setAdUnitsForInterstitial", new SetAdUnitsForInterstitialFunction());
        // The interstitial versions of these names carry no type suffix; the fullscreen versions
        // below add FullscreenAd to the same names.
        functionsMap.put("registerEventAndTryToShow", new RegisterEventAndTryToShowFunction());
        functionsMap.put("showInterstitial", new ShowInterstitialFunction());
        functionsMap.put("setExhibitionInterval", new SetExhibitionIntervalFunction());
        functionsMap.put("setExhibitionEventCount", new SetExhibitionEventCountFunction());
        functionsMap.put("pauseInterstitial", new PauseInterstitialFunction());
        functionsMap.put("resumeInterstitial", new ResumeInterstitialFunction());
        functionsMap.put("setIdentifierForInterstitial", new SetIdentifierForInterstitialFunction());

        //FullscreenAd related
        functionsMap.put("createFullscreenAd", new CreateFullscreenAdFunction());
        functionsMap.put("destroyFullscreenAd", new DestroyFullscreenAdFunction());
        functionsMap.put("setAdUnitsForFullscreenAd", new SetAdUnitsForFullscreenAdFunction());
        functionsMap.put("registerEventAndTryToShowFullscreenAd",
                new RegisterEventAndTryToShowFullscreenAdFunction());
        functionsMap.put("showFullscreenAd", new ShowFullscreenAdFunction());
        functionsMap.put("setExhibitionIntervalForFullscreenAd",
                new SetExhibitionIntervalForFullscreenAdFunction());
        functionsMap.put("setExhibitionEventCountForFullscreenAd",
                new SetExhibitionEventCountForFullscreenAdFunction());
        functionsMap.put("pauseFullscreenAd", new PauseFullscreenAdFunction());
        functionsMap.put("resumeFullscreenAd", new ResumeFullscreenAdFunction());
        functionsMap.put("setIdentifierForFullscreenAd",
                new SetIdentifierForFullscreenAdFunction());

        //MediumRectAd related
        functionsMap.put("createMediumRect", new CreateMediumRectFunction());
        functionsMap.put("destroyMediumRect", new DestroyMediumRectFunction());
        functionsMap.put("setAdUnitsForMediumRect", new SetAdUnitsForMediumRectFunction());
        functionsMap.put("setPositionForMediumRect", new SetPositionForMediumRectFunction());
        functionsMap.put("setOffsetForMediumRect", new SetOffsetForMediumRectFunction());
        functionsMap.put("setMediumRectEnabled", new SetMediumRectEnabledFunction());
        functionsMap.put("refreshMediumRect", new RefreshMediumRectFunction());

        //Common
        functionsMap.put("setLogEnabled", new SetLogEnabledFunction());
        functionsMap.put("pause", new PauseFunction());
        functionsMap.put("resume", new ResumeFunction());
        functionsMap.put("setUILocked", new SetUILockedFunction());
        functionsMap.put("logPrint", new LogPrintFunction());

        //checks for google play services
        this.checkPlayServices();

        return functionsMap;
    }


    /**
     * Get the Banners List
     *
     * @return SmartBanner list
     */
    public List<SmartBanner> getBanners() {
        // Returns the live list, not a copy. Anything added here is what the callbacks search with
        // indexOf when they build an event's id.
        return this.banners;
    }

    /**
     * Get the Interstitials List
     *
     * @return SmartInterstitial list
     */
    public List<SmartInterstitial> getInterstitials() {
        return this.interstitials;
    }

    /**
     * Get the Fullscreen ads List
     *
     * @return SmartFullscreenAd list
     */
    public List<SmartFullscreenAd> getFullscreenAds() {
        return this.fullscreenAds;
    }

    /**
     * Get the MediumRect ads List
     *
     * @return MediumRectAd list
     */
    public List<MediumRectAd> getMediumRectAds() {
        return this.mediumRectAds;
    }

    //---- SMART ADS LISTENERS ----

    /**
     * Notify the application that an ad has been received.
     */
    @Override
    public void onReceiveAd(SmartAd smartAd, int adUnitIndex) {
        GLog.d(TAG, "onReceivedAd - ad unit index: " + adUnitIndex);

        if (smartAd.getClass().equals(SmartBanner.class)) {
            // For example, the second banner in the list showing ad view 0 sends code
            // banner_onReceivedAd with level 1_0. An ad missing from its list has indexOf -1,
            // giving a level such as -1_0.
            dispatchStatusEventAsync("banner_onReceivedAd",
                    Integer.toString(this.banners.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else if (smartAd.getClass().equals(SmartInterstitial.class)) {
            dispatchStatusEventAsync("interstitial_onReceivedAd",
                    Integer.toString(this.interstitials.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else if (smartAd.getClass().equals(MediumRectAd.class)) {
            dispatchStatusEventAsync("mediumRectAd_onReceivedAd",
                    Integer.toString(this.mediumRectAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else {
            dispatchStatusEventAsync("fullscreenAd_onReceivedAd",
                    Integer.toString(this.fullscreenAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        }

    }


    /**
     * Notify the application that an ad screen is presented; hides the banners.
     */
    @Override
    public void onPresentScreen(SmartAd smartAd, int adUnitIndex) {
        GLog.d(TAG, "onPresentScreen - ad unit index: " + adUnitIndex);
        // Every non-null banner is hidden before the event goes out, whichever ad presented the
        // screen, so banners never sit over a presented screen.
        for (int i = 0; i < this.banners.size(); i++) {
            if (this.banners.get(i) != null) {
                this.banners.get(i).setHidden(true);
            }
        }

        // The event uses the same type dispatch and index_viewIndex level as onReceiveAd.
        if (smartAd.getClass().equals(SmartBanner.class)) {
            dispatchStatusEventAsync("banner_onPresentScreen",
                    Integer.toString(this.banners.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else if (smartAd.getClass().equals(SmartInterstitial.class)) {
            dispatchStatusEventAsync("interstitial_onPresentScreen",
                    Integer.toString(this.interstitials.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else if (smartAd.getClass().equals(MediumRectAd.class)) {
            dispatchStatusEventAsync("mediumRectAd_onPresentScreen",
                    Integer.toString(this.mediumRectAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else {
            dispatchStatusEventAsync("fullscreenAd_onPresentScreen",
                    Integer.toString(this.fullscreenAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        }
    }

    /**
     * Notify the application that the user leaves the application.
     */
    @Override
    public void onLeaveApplication(SmartAd smartAd, int adUnitIndex) {
        // Unlike present and dismiss, leaving the application leaves banner visibility unchanged.
        GLog.d(TAG, "onLeaveApplication - ad unit index: " + adUnitIndex);
        if (smartAd.getClass().equals(SmartBanner.class)) {
            dispatchStatusEventAsync("banner_onLeaveApplication",
                    Integer.toString(this.banners.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else if (smartAd.getClass().equals(SmartInterstitial.class)) {
            dispatchStatusEventAsync("interstitial_onLeaveApplication",
                    Integer.toString(this.interstitials.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else if (smartAd.getClass().equals(MediumRectAd.class)) {
            dispatchStatusEventAsync("mediumRectAd_onLeaveApplication",
                    Integer.toString(this.mediumRectAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else {
            dispatchStatusEventAsync("fullscreenAd_onLeaveApplication",
                    Integer.toString(this.fullscreenAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        }
    }

    /**
     * Notify the application that an ad failed to be received
     */
    @Override
    public void onFailedToReceiveAd(SmartAd smartAd, int errorCode, int adUnitIndex) {
        GLog.d(TAG, "onFailedToReceiveAd - ad unit index: " + adUnitIndex);
        // Failure events add the error code as a third field: an interstitial at list position 0
        // on ad view 2 failing with code 3 sends interstitial_onFailedToReceiveAd with level
        // 0_2_3.
        if (smartAd.getClass().equals(SmartBanner.class)) {
            dispatchStatusEventAsync("banner_onFailedToReceiveAd",
                    Integer.toString(this.banners.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()) + "_" + Integer.toString(errorCode));
        } else if (smartAd.getClass().equals(SmartInterstitial.class)) {
            dispatchStatusEventAsync("interstitial_onFailedToReceiveAd",
                    Integer.toString(this.interstitials.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()) + "_" + Integer.toString(errorCode));
        } else if (smartAd.getClass().equals(MediumRectAd.class)) {
            dispatchStatusEventAsync("mediumRectAd_onFailedToReceiveAd",
                    Integer.toString(this.mediumRectAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()) + "_" + Integer.toString(errorCode));
        } else {
            dispatchStatusEventAsync("fullscreenAd_onFailedToReceiveAd",
                    Integer.toString(this.fullscreenAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()) + "_" + Integer.toString(errorCode));
        }
    }

    /**
     * Notify the application that an ad screen is dismissed; shows the banners again.
     */
    @Override
    public void onDismissScreen(SmartAd smartAd, int adUnitIndex) {

        GLog.d(TAG, "onDismissScreen - ad unit index: " + adUnitIndex);
        // Every non-null banner is set back to not hidden, whichever ad's screen closed. This
        // undoes the hiding done in onPresentScreen.
        for (int i = 0; i < this.banners.size(); i++) {
            if (this.banners.get(i) != null) {
                this.banners.get(i).setHidden(false);
            }
        }

        // The banner state is restored before the event goes out, matching the order used in
        // onPresentScreen.
        if (smartAd.getClass().equals(SmartBanner.class)) {
            dispatchStatusEventAsync("banner_onDismissScreen",
                    Integer.toString(this.banners.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else if (smartAd.getClass().equals(SmartInterstitial.class)) {
            dispatchStatusEventAsync("interstitial_onDismissScreen",
                    Integer.toString(this.interstitials.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else if (smartAd.getClass().equals(MediumRectAd.class)) {
            dispatchStatusEventAsync("mediumRectAd_onDismissScreen",
                    Integer.toString(this.mediumRectAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else {
            dispatchStatusEventAsync("fullscreenAd_onDismissScreen",
                    Integer.toString(this.fullscreenAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        }
    }

    /**
     * Notify the application that there is no ad to serve.
     */
    @Override
    public void onNoFill(SmartAd smartAd, int adUnitIndex) {
        // The log line also names the ad's class, which shows which list the event below will
        // search.
        GLog.d(TAG, "onNoFill - ad unit index: " + adUnitIndex + " (" + smartAd.getClass().getName() + ")");
        // No-fill events carry only the index_viewIndex level, with no error code.
        if (smartAd.getClass().equals(SmartBanner.class)) {
            dispatchStatusEventAsync("banner_onNoFill",
                    Integer.toString(this.banners.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else if (smartAd.getClass().equals(SmartInterstitial.class)) {
            dispatchStatusEventAsync("interstitial_onNoFill",
                    Integer.toString(this.interstitials.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else if (smartAd.getClass().equals(MediumRectAd.class)) {
            dispatchStatusEventAsync("mediumRectAd_onNoFill",
                    Integer.toString(this.mediumRectAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        } else {
            dispatchStatusEventAsync("fullscreenAd_onNoFill",
                    Integer.toString(this.fullscreenAds.indexOf(smartAd)) + "_" + Integer.toString(smartAd.getCurrentAdViewIndex()));
        }
    }


}
