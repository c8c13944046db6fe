package com.lormeren.mobile.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SmartInterstitial ad. Consists of a fullscreen view that opens a SmartAd object and is triggered either:
 * <ul>
 * <li> automatically, with a time-interval defined at object's creation time. The timer
 * restarts when the SmartInterstitial is dismissed.
 * <li> by an application event that must be registered using the method registerEventAndTryToShow(), that
 * will count the ocurrence of events. After n events have been counted, this method will try to open the fullscreen
 * view.
 * </ul>
 */
public class SmartInterstitial extends SmartAd implements Runnable {

  private static final String TAG = SmartInterstitial.class.getName();
  /**
   * Three minutes, 3 * 60 * 1000 = 180000 ms.
   */
  private static final long DEFAULT_EXHIBITION_INTERVAL_MS = 3 * 60 * 1000;
  /**
   * With Long.MAX_VALUE as the threshold, events never trigger a show until
   * setExhibitionEventCount() sets a reachable count.
   */
  private static final long DEFAULT_EXHIBITION_EVENT_COUNT = Long.MAX_VALUE;

  /**
   * Exhibition Type   
   */
  public static enum ExhibitionType {
    TIME_INTERVAL, EVENT_COUNT
  }
  
  private long exhibitionIntervalInMs;
  private long exhibitionEventCount;

  private List<InterstitialAd> adViews;
  private List<InterstitialAdListener> listeners;
  private ExhibitionType exhibitionType;
  
  private long currentEventCount;
  private boolean adAvailable;
  private boolean initialized;
  private boolean loading;
  private boolean beingPresented;
  private long remainingTime;
  private boolean paused;
  private long lastScheduleTime;
    
  /**
   * @param adUnits The ad units
   */
  public SmartInterstitial(Activity activity, List<String> adUnits, ExhibitionType type) {
      this(activity, adUnits, type, "");
  }

  /**
   * Only stores the configuration. No InterstitialAd exists and nothing loads until init().
   */
  public SmartInterstitial(Activity activity, List<String> adUnits, ExhibitionType type, String id) {
    this.activity = activity;
    this.adUnits = adUnits;
    this.exhibitionType = type;
    this.currentEventCount = 0;
    this.adAvailable = false;
    this.exhibitionIntervalInMs = DEFAULT_EXHIBITION_INTERVAL_MS;
    this.exhibitionEventCount = DEFAULT_EXHIBITION_EVENT_COUNT;
    this.initialized = false;
    this.loading = false;
    this.identifier = id;
  }
  
  /**
   * An object must be initilized before it can be used. Only the first call has any effect.
   */
  public void init() {
    if (!this.initialized) {
      this.initialized = true;
      SharedPreferences settings = this.activity.getSharedPreferences("SmartAdsPreferences", Context.MODE_PRIVATE);
      // Keys carry the identifier, so instances with the same identifier, including the default
      // empty one, share the saved count and remaining time.
      this.currentEventCount = settings.getLong("smartInterstitialCurrentEventCount_" + this.identifier, 0);
      this.setupAdViews();
      loadAd();
      handler = new Handler();
      // Only TIME_INTERVAL schedules run(). EVENT_COUNT relies on registerEventAndTryToShow() or
      // show().
      if (ExhibitionType.TIME_INTERVAL.equals(this.exhibitionType)) {
        this.remainingTime = settings.getLong("smartInterstitialRemainingTime_" + this.identifier, 0);
        // Zero means nothing was saved, and a negative value means the interval ran out while
        // paused. Either one restarts with the full interval.
        if (this.remainingTime <= 0) this.remainingTime = this.exhibitionIntervalInMs;
        GLog.d(TAG, "next exhibition: " + this.remainingTime);
        handler.postDelayed(this, this.remainingTime);
        this.lastScheduleTime = (new Date()).getTime();
      }
    }
  }

  /**
   * @param exhibitionIntervalInMs
   *          The exhibition interval in milisseconds
   */
  public void setExhibitionInterval(long exhibitionIntervalInMs) {
    this.exhibitionIntervalInMs = exhibitionIntervalInMs;
  }
  
  /**
   * @param exhibitionEventCount
   *          The exhibition event count
   */
  public void setExhibitionEventCount(long exhibitionEventCount) {
    this.exhibitionEventCount = exhibitionEventCount;
  }
   
  /**
   * @return The InterstitialAd at the given ad unit index
   */
  public InterstitialAd getAdView(int index) {
    return adViews.get(index);
  }
  
  /**
   * @return
   *    Current InterstitialAd object
   */
  public InterstitialAd getCurrentAdView() {
    return adViews.get(currentAdViewIndex);
  }
  
  /**
   * Call that method to register an event related to the interstitial ad. This method will try to
   * open the fullscreen view if currentEventCount reaches exhibitionEventCount. See setExhibitionEventCount().
   */
  public void registerEventAndTryToShow() {
    this.currentEventCount++;
    GLog.d(TAG, "registerEventAndTryToShow - events: " + this.currentEventCount);
    // The check uses >= so that a restored count above the threshold still triggers. The count
    // resets only when an ad is shown.
    if (this.currentEventCount >= this.exhibitionEventCount)
      run();
  }
  
  /**
   * Show this ad (call run())
   */
  public void show() {
    GLog.d(TAG, "interstitial - show() [public API]");
    run();
  }
  
  private void showAd() {
    // Shows the unit that filled. adAvailable is cleared so the next run() loads a fresh ad.
    // remainingTime is cleared, but the pause() reached through onPresentScreen() recomputes it as
    // nearly a full interval from the new lastScheduleTime.
    GLog.d(TAG, "Presenting interstitial");
    beingPresented = true;
    lastScheduleTime = (new Date()).getTime();
    this.remainingTime = 0;
    adAvailable = false;
    adViews.get(this.currentAdViewIndex).show();
  }

  /* (non-Javadoc)
   * @see com.lormeren.mobile.ads.SmartAd#setupAdViews()
   */
  protected void setupAdViews() {
    // Creates one InterstitialAd and listener per ad unit, in adUnits order, and keeps them
    // index-aligned. A repeat call first detaches and destroys the previous listeners.
    if (adViews != null) { // destroy existing ads
      for (int i = 0; i < adViews.size(); i++) {
        adViews.get(i).setAdListener(null);
        listeners.get(i).destroy();
      }
    }
    
    adViews = new ArrayList<InterstitialAd>();
    listeners = new ArrayList<InterstitialAdListener>();
    // The new views have neither loaded nor started loading.
    adAvailable = false;
    loading = false;
    
    for (int i = 0; i < adUnits.size(); i++) {
      InterstitialAd view = new InterstitialAd(activity);
      view.setAdUnitId(adUnits.get(i));
      InterstitialAdListener listener = new InterstitialAdListener(view, this);
      view.setAdListener(listener);
      adViews.add(view);
      listeners.add(listener);
    }
    this.currentAdViewIndex = 0;
  }

  /**
   * Only one request goes through here at a time. loading is cleared by onReceiveAd() or
   * onFailedToReceiveAd(). An empty adUnits list makes this throw.
   */
  private void loadAd() {
    if (this.loading) {
      GLog.d(TAG, "loadAd(): already loading, returning");
      return;
    }
    
    loading = true;

    GLog.d(TAG, "load ad, current ad view: " + this.currentAdViewIndex + ", tag: " + adUnits.get(this.currentAdViewIndex));
    InterstitialAd adView = adViews.get(this.currentAdViewIndex);
    
    AdRequest request = new AdRequest.Builder().build();
    adView.loadAd(request);
  }

  /**
   * Pause this object, including exhibition timer and scheduled exhibitions.
   */
  public void pause() {
    // Acts only on the first call after a resume. It saves the interval minus the time since
    // lastScheduleTime: 180000 with 60000 elapsed saves 120000. An overdue timer gives a negative
    // value, which is later treated as a full interval.
    if (!this.paused) {
      this.paused = true;
      GLog.d(TAG, "pause interstitial ***");
      handler.removeCallbacks(this);
      SharedPreferences settings = this.activity.getSharedPreferences("SmartAdsPreferences", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      if (ExhibitionType.TIME_INTERVAL.equals(this.exhibitionType)) {
        this.remainingTime = this.exhibitionIntervalInMs - ((new Date()).getTime() - this.lastScheduleTime);
        editor.putLong("smartInterstitialRemainingTime_" + this.identifier, this.remainingTime);
        GLog.d(TAG, "time remaining: " + this.remainingTime);
      }
      GLog.d(TAG, "event count: " + this.currentEventCount);
      editor.putLong("smartInterstitialCurrentEventCount_" + this.identifier, this.currentEventCount);
      editor.commit();
    }
  }

  /**
   * Resume this object, including exhibition timer and scheduled exhibitions.
   */
  public void resume() {
    GLog.d(TAG, "resume - paused? " + this.paused);
    if (this.paused) {
      this.paused = false;
      // While the interstitial is presented, this re-enters onPresentScreen() and pauses again.
      if (this.beingPresented) {
        GLog.d(TAG, "ad is being presented - calling onPresentScreen() again");
        onPresentScreen(adViews.get(this.currentAdViewIndex));
      } else if (ExhibitionType.TIME_INTERVAL.equals(this.exhibitionType)) { // Starts timer
        if (this.remainingTime <= 0L) this.remainingTime = this.exhibitionIntervalInMs;
        GLog.d(TAG, "Restarting timer - next exhibition: " + this.remainingTime + " ms");
        handler.removeCallbacks(this);
        handler.postDelayed(this, this.remainingTime);
        // Backdated so that a later pause() saves the true remainder. With 120000 of 180000
        // remaining, the mark sits 60000 ms in the past.
        this.lastScheduleTime = (new Date()).getTime() - (this.exhibitionIntervalInMs - this.remainingTime);
      }
    }
  }

  /**
   * Destroy this object
   */
  public void destroy() {
    // Requires init() to have run, because handler is created there.
    GLog.d(TAG, "destroy");
    if (adViews != null) {
      for (int i = 0; i < adViews.size(); i++) {
        adViews.get(i).setAdListener(null);
        listeners.get(i).destroy();
      }
    }
    handler.removeCallbacks(this);
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run() {
    // Called by the timer, show() and the event threshold, and ignored while an ad is presented.
    // Without an ad it polls every 250 ms, and loadAd() skips while a request is pending.
    GLog.d(TAG, "Show ad * * *");
    if (this.beingPresented) {
      GLog.d(TAG, "show ad called, but there is an ad already being displayed, returning");
    } else if (this.adAvailable) {
      GLog.d(TAG, "ad available, will show");
      // showAd() shows the unit recorded by onReceiveAd(), which the index keeps until the dismiss.
      showAd();
      this.currentEventCount = 0;
      handler.removeCallbacks(this);
    } else {
      GLog.d(TAG, "Ad not available yet...");
      loadAd();
      handler.removeCallbacks(this);
      handler.postDelayed(this, 250);
      this.lastScheduleTime = (new Date()).getTime();
    }
  }

  /**
   * Called by the InterstitialAdListener object when an interstitial is received.
   * @param ad
   *            the InterstitialAd object
   */
  public void onReceiveAd(InterstitialAd ad) {
    loading = false;
    
    // The unit that filled, which can be past 0 after no-fill retries.
    this.currentAdViewIndex = adViews.indexOf(ad);
    GLog.d(TAG, "onReceiveAd - current ad index: " + this.currentAdViewIndex + ", event count: "
        + this.currentEventCount + ", tag: " + adUnits.get(this.currentAdViewIndex));
    
    // there is an ad to be shown
    adAvailable = true;
    if (listener != null)
      listener.onReceiveAd(this, this.currentAdViewIndex);
  }

  /**
   * Called by the InterstitialAdListener when there's no ad available.
   * @param ad
   *            The InterstitialAd object
   * @param errorCode
   *            Error code
   */
  public void onFailedToReceiveAd(InterstitialAd ad, int errorCode) {
    loading = false;
    GLog.d(TAG, "onFailedToReceiveAd: " + errorCode + ", current ad view: " + this.currentAdViewIndex + ", tag: " + adUnits.get(this.currentAdViewIndex));
    
    // Retry to load ad in another ad unit, when there's no fill:
    if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
      if (listener != null)
        listener.onNoFill(this, this.currentAdViewIndex);
      // Each no-fill moves to the next unit in list order.
      if (this.currentAdViewIndex + 1 < adViews.size()) {
        this.currentAdViewIndex++;
        loading = true;
        AdRequest request = new AdRequest.Builder().build();
        adViews.get(this.currentAdViewIndex).loadAd(request);
      } else { // there are no more ad units to try: retry in 3 seconds
        // After the last unit, run() retries in 3000 ms, starting again from the first unit.
        this.currentAdViewIndex = 0;
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000*3);
        this.lastScheduleTime = (new Date()).getTime();
      }
    } else { // an error other than no_fill occurred, so wait until the next exhibition for a new try
      handler.removeCallbacks(this);
      // EVENT_COUNT schedules nothing, so the next try waits for the next run().
      if (ExhibitionType.TIME_INTERVAL.equals(this.exhibitionType))
        handler.postDelayed(this, this.exhibitionIntervalInMs);
      if (listener != null)
        listener.onFailedToReceiveAd(this, errorCode, this.currentAdViewIndex);
      this.currentAdViewIndex = 0;
    }
  }

  /**
   * Called by the InterstitialAdListener when the interstitial is dismissed.
   * @param ad
   *            The InterstitialAd object
   */
  public void onDismissScreen(InterstitialAd ad) {
    GLog.d(TAG, "onDismissScreen, current ad view: " + this.currentAdViewIndex + ", tag: " + adUnits.get(this.currentAdViewIndex));
    // Cleared before resume(), which would otherwise pause again as if the ad were still shown.
    beingPresented = false;
    resume();
    if (listener != null)
      listener.onDismissScreen(this, this.currentAdViewIndex);
    // Preloads the next interstitial, from the first unit, so the next run() can show it at once.
    this.currentAdViewIndex = 0;
    loadAd();
  }

  /**
   * Called by the InterstitialAdListener when the interstitial is leaving the application.
   * @param ad
   *            The InterstitialAd object
   */
  public void onLeaveApplication(InterstitialAd ad) {
    GLog.d(TAG, "onLeaveApplication, current ad view: " + this.currentAdViewIndex + ", tag: " + adUnits.get(this.currentAdViewIndex));
    if (listener != null)
      listener.onLeaveApplication(this, this.currentAdViewIndex);
  }

  /**
   * Called by the InterstitialAdListener when the interstitial is being presented.
   * @param ad
   *            The InterstitialAd object
   */
  public void onPresentScreen(InterstitialAd ad) {
    GLog.d(TAG, "onPresentScreen, current ad view: " + this.currentAdViewIndex + ", tag: " + adUnits.get(this.currentAdViewIndex));
    // Stops the timer and saves state while the interstitial is on screen.
    pause();
    if (listener != null)
      listener.onPresentScreen(this, this.currentAdViewIndex);
  }

}
