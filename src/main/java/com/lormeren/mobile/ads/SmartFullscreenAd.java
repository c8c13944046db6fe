package com.lormeren.mobile.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.android.R;
import com.lormeren.mobile.util.ScalingFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Full-screen ad. Consists of a fullscreen view that opens a SmartAd object and is triggered either:
 * <ul>
 * <li> automatically, with a time-interval defined at Smart Fullscreen Ad creation time. The timer
 * restarts when the Smart Fullscreen Ad view is dismissed.
 * <li> by an application event that must be registered using the method registerEventAndTryToShow(), that
 * will count the ocurrence of events. After n events have been counted, this method will try to open the fullscreen
 * view.
 * </ul>
 */
public class SmartFullscreenAd extends SmartAd implements Runnable {

  private static final String TAG = SmartFullscreenAd.class.getName();
  /**
   * Three minutes, 3 * 60 * 1000 = 180000 ms. This applies until setExhibitionInterval() is
   * called.
   */
  private static final long DEFAULT_EXHIBITION_INTERVAL_MS = 3 * 60 * 1000;
  /**
   * With Long.MAX_VALUE as the threshold, registerEventAndTryToShow() in practice never shows an
   * ad until setExhibitionEventCount() sets a reachable count.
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

  private List<AdView> adViews;
  private List<FullscreenAdListener> listeners;
  private List<ScalingFrameLayout> adContainers;
  private ExhibitionType exhibitionType;
  private RelativeLayout layout;
  private ImageButton closeButton;
  private RelativeLayout.LayoutParams adViewLayoutParams;
  
  private long currentEventCount;
  private boolean adAvailable;
  private boolean initialized;
  private boolean loading;
  private boolean beingPresented;
  private boolean paused;
  private long lastScheduleTime;
  private long remainingTime;
    
  public SmartFullscreenAd(Activity activity, List<String> adUnits, ExhibitionType type) {
    this(activity, adUnits, type, "");
  }

  /**
   * The overlay is attached to the first child of the activity's content view, so the content view
   * must already be set and that child must be a ViewGroup. The overlay starts hidden, and no ad
   * views exist or load until init().
   */
  public SmartFullscreenAd(Activity activity, List<String> adUnits, ExhibitionType type, String identifier) {
    this.activity = activity;
    this.adUnits = adUnits;
    this.exhibitionType = type;
    this.identifier = identifier;
    this.currentEventCount = 0;
    this.adAvailable = false;
    this.exhibitionIntervalInMs = DEFAULT_EXHIBITION_INTERVAL_MS;
    this.exhibitionEventCount = DEFAULT_EXHIBITION_EVENT_COUNT;
    this.initialized = false;
    this.loading = false;
    this.beingPresented = false;
    
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    
    layout = new RelativeLayout(activity.getBaseContext());
    layout.setLayoutParams(layoutParams);
    layout.setBackgroundColor(Color.BLACK);
    // Consumes taps on the black background so they do not reach the activity views underneath
    // while the ad is shown.
    layout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        GLog.d(TAG, "touch - black transparent background");
      }
    });
    
    ViewGroup contentView = activity.findViewById(android.R.id.content);
    ViewGroup contentChild = (ViewGroup) contentView.getChildAt(0);
    contentChild.addView(layout);
    layout.setVisibility(View.GONE);
    
    closeButton = new ImageButton(activity.getBaseContext());
    closeButton.setImageResource(R.drawable.ad_close_btn);
    closeButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // closeAd() must come first because it clears beingPresented. Otherwise the resume()
        // inside onDismissScreen() would treat the ad as still presented and pause again instead
        // of restarting the timer.
        closeAd();
        SmartFullscreenAd.this.onDismissScreen(adViews.get(currentAdViewIndex));
      }
    });
    closeButton.setVisibility(View.GONE);
  }
  
  /**
   * An object must be initilized before it can be used. Only the first call has any effect.
   */
  public void init() {
    if (!this.initialized) {
      this.initialized = true;
      SharedPreferences settings = this.activity.getSharedPreferences("SmartAdsPreferences", Context.MODE_PRIVATE);
      // Saved state is keyed by identifier, so instances with the same identifier, including the
      // default empty one, share the event count and remaining time.
      this.currentEventCount = settings.getLong("smartFullscreenAdCurrentEventCount_" + this.identifier, 0);
      this.setupAdViews();
      loadAd();
      handler = new Handler();
      // Only TIME_INTERVAL schedules run() here. EVENT_COUNT waits for registerEventAndTryToShow()
      // or show().
      if (ExhibitionType.TIME_INTERVAL.equals(this.exhibitionType)) {
        this.remainingTime = settings.getLong("smartFullscreenAdRemainingTime_" + this.identifier, 0);
        // Zero means nothing was saved, and a negative value means the interval ran out while
        // paused. Both restart with the full interval, so setExhibitionInterval() must be called
        // before init() to apply here.
        if (this.remainingTime <= 0) this.remainingTime = this.exhibitionIntervalInMs;
        GLog.df(TAG, "next exhibition: " + this.remainingTime);
        handler.postDelayed(this, this.remainingTime);
        // pause() subtracts the time elapsed since this mark from the interval.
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
   * @return The AdView at the given ad unit index
   */
  public AdView getAdView(int index) {
    return adViews.get(index);
  }
  
  /**
   * @return
   *    Current AdView object
   */
  public AdView getCurrentAdView() {
    return adViews.get(currentAdViewIndex);
  }
  
  /**
   * Call that method to register an event related to the fullscreen ad. This method will try to
   * open the fullscreen view if currentEventCount reaches exhibitionEventCount. See setExhibitionEventCount().
   */
  public void registerEventAndTryToShow() {
    this.currentEventCount++;
    GLog.d(TAG, "registerEventAndTryToShow - events: " + this.currentEventCount);
    // The check uses >= so that a restored count already above the threshold still triggers. The
    // count resets only when run() actually shows an ad.
    if (this.currentEventCount >= this.exhibitionEventCount)
      run();
  }
  
  /**
   * Show this ad (call run())
   */
  public void show() {
    GLog.d(TAG, "fullscreen ad - show() [public API]");
    run();
  }
  
  /**
   * Makes the overlay and the current unit's container visible, then places the close button.
   * remainingTime is cleared here, but the pause() reached through onPresentScreen() recomputes it
   * from the fresh lastScheduleTime as nearly a full interval.
   */
  private void showAd() {
    GLog.d(TAG, "Presenting fullscreen ad");
    layout.setVisibility(View.VISIBLE);
    beingPresented = true;
    lastScheduleTime = (new Date()).getTime();
    this.remainingTime = 0;
    
    adContainers.get( this.currentAdViewIndex).setVisibility(View.VISIBLE);
    
    // closeButton
    int closeBtnSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, activity.getBaseContext().getResources().getDisplayMetrics());
    RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(closeBtnSize, closeBtnSize);
    closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    int closeBtnMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getBaseContext().getResources().getDisplayMetrics());
    closeBtnParams.setMargins(closeBtnMargin, closeBtnMargin, 0, 0);
    closeButton.setLayoutParams(closeBtnParams);
    closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
    closeButton.setPadding(0, 0, 0, 0);
    closeButton.setBackgroundColor(Color.TRANSPARENT);
    closeButton.setVisibility(View.VISIBLE);
    // Keeps the button above the ad containers.
    layout.bringChildToFront( closeButton);

    // Cleared so the next run() requests a new ad instead of showing this one again.
    adAvailable = false;
    
    // Pauses the exhibition timer while the ad covers the screen.
    onPresentScreen(adViews.get(currentAdViewIndex));
  }

  /* (non-Javadoc)
   * @see com.lormeren.mobile.ads.SmartAd#setupAdViews()
   */
  protected void setupAdViews() {
    if (adViews != null) { // destroy existing ads
      layout.removeAllViews();
      for (int i = 0; i < adViews.size(); i++) {
        adViews.get(i).setAdListener(null);
        adViews.get(i).destroy();
        listeners.get(i).destroy();
      }
    }
    
    adViews = new ArrayList<AdView>();
    listeners = new ArrayList<FullscreenAdListener>();
    // The new views have neither loaded nor started loading.
    adAvailable = false;
    loading = false;
    adContainers = new ArrayList<ScalingFrameLayout>();
    
    // A single LayoutParams instance is shared by every AdView, and each one is centred inside its
    // own container.
    adViewLayoutParams = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    adViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    
    for (int i = 0; i < adUnits.size(); i++) {
      AdView view = new AdView(activity);
      view.setAdUnitId(adUnits.get(i));
      view.setBackgroundColor(Color.TRANSPARENT);
      view.setAdSize(AdSize.MEDIUM_RECTANGLE);
      view.setLayoutParams(adViewLayoutParams);
      FullscreenAdListener listener = new FullscreenAdListener(view, this);
      view.setAdListener(listener);
      view.setId((int) (Math.random() * Integer.MAX_VALUE));
      adViews.add(view);
      listeners.add(listener);
      
      ScalingFrameLayout container = new ScalingFrameLayout(activity.getBaseContext());
      RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      container.setLayoutParams(containerParams);
      container.setVisibility(View.GONE);
      container.setId((int) (Math.random() * Integer.MAX_VALUE));
      adContainers.add(container);
      container.setBackgroundColor(Color.WHITE);
      
      layout.addView(container);
      container.addView(view);
    }
    
    layout.addView(closeButton);
    // Loading always starts with the first ad unit.
    this.currentAdViewIndex = 0;
  }

  /**
   * Only one request goes through here at a time. loading is cleared only by onReceiveAd() or
   * onFailedToReceiveAd(). An empty adUnits list makes this throw.
   */
  private void loadAd() {
    if (this.loading) {
      GLog.d(TAG, "loadAd(): already loading, returning");
      return;
    }
    
    loading = true;

    GLog.d(TAG, "load ad, current ad view: " + this.currentAdViewIndex + ", tag: " + adUnits.get(this.currentAdViewIndex));
    AdView adView = adViews.get(this.currentAdViewIndex);
    
    AdRequest request = new AdRequest.Builder().build();
    adView.loadAd(request);
  }

  /**
   * Pause this object, including exhibition timer and scheduled exhibitions.
   */
  public void pause() {
    // Acts only on the first call after a resume. For example, an interval of 180000 ms with the
    // last schedule 60000 ms ago saves 120000. If run() was overdue the saved value is negative,
    // which init() and resume() treat as a full interval. commit() writes synchronously.
    if (!this.paused) {
      this.paused = true;
      GLog.d(TAG, "pause fullscreen ad ***");
      handler.removeCallbacks(this);
      SharedPreferences settings = this.activity.getSharedPreferences("SmartAdsPreferences", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      if (ExhibitionType.TIME_INTERVAL.equals(this.exhibitionType)) {
        this.remainingTime = this.exhibitionIntervalInMs - ((new Date()).getTime() - this.lastScheduleTime);
        editor.putLong("smartFullscreenAdRemainingTime_" + this.identifier, this.remainingTime);
        GLog.df(TAG, "time remaining: " + this.remainingTime);
      }
      GLog.d(TAG, "event count: " + this.currentEventCount);
      editor.putLong("smartFullscreenAdCurrentEventCount_" + this.identifier, this.currentEventCount);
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
      // While an ad is presented, this re-enters onPresentScreen(), which pauses again. The timer
      // therefore stays stopped until the ad is dismissed.
      if (this.beingPresented) {
        GLog.d(TAG, "ad is being presented - calling onPresentScreen() again");
        onPresentScreen(adViews.get(this.currentAdViewIndex));
      } else if (ExhibitionType.TIME_INTERVAL.equals(this.exhibitionType)) { // Starts timer
        // Same rule as init(): a remainder of zero or less means a full interval.
        if (this.remainingTime <= 0L) this.remainingTime = this.exhibitionIntervalInMs;
        GLog.d(TAG, "Restarting timer - next exhibition: " + this.remainingTime + " ms");
        GLog.df(TAG, "next exhibition: " + this.remainingTime);
        handler.removeCallbacks(this);
        handler.postDelayed(this, this.remainingTime);
        // Backdates the mark so that pause() saves the true remainder. With an interval of 180000
        // and 120000 remaining, the mark is now minus 60000, so pausing 30000 ms later saves
        // 90000.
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
    handler.removeCallbacks(this);
    if (adViews != null) {
      layout.removeAllViews();
      for (int i = 0; i < adViews.size(); i++) {
        adViews.get(i).setAdListener(null);
        adViews.get(i).destroy();
        listeners.get(i).destroy();
      }
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run() {
    // Entry point for the timer, show() and the event threshold, and it does nothing while an ad
    // is presented. Without an ad it requests one and polls every 250 ms until onReceiveAd() sets
    // adAvailable. loadAd() returns early while a request is pending, so the polls do not stack
    // requests.
    GLog.d(TAG, "Show ad * * *");
    if (this.beingPresented) {
      GLog.d(TAG, "show ad called, but there is an ad already being displayed, returning");
    } else if (this.adAvailable) {
      GLog.d(TAG, "ad available, will show");
      // The event count restarts only when an ad is actually shown.
      this.currentEventCount = 0;
      // showAd() shows the unit recorded by onReceiveAd(), which the index keeps until the dismiss.
      showAd();
      // an ad is available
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
   * Only hides the overlay. The caller handles listeners and the timer.
   */
  protected void closeAd() {
    layout.setVisibility(View.GONE);
    beingPresented = false;
  }

  /**
   * Called by the FullscreenAdListener object when a SmartAd is received.
   * @param ad
   *            the AdView object
   */
  public void onReceiveAd(AdView ad) {
    loading = false;
    
    // The index of the unit that filled. After no-fill retries it can be past 0.
    this.currentAdViewIndex = adViews.indexOf(ad);
    GLog.d(TAG, "onReceiveAd - current ad index: " + this.currentAdViewIndex + ", event count: "
        + this.currentEventCount + ", tag: " + adUnits.get(this.currentAdViewIndex));
    
    // there is an ad to be shown
    adAvailable = true;
    if (listener != null)
      listener.onReceiveAd(this, this.currentAdViewIndex);
  }

  /**
   * Called by the FullscreenAdListener when there's no ad available.
   * @param ad
   *            The AdView object
   * @param errorCode
   *            Error code
   */
  public void onFailedToReceiveAd(AdView ad, int errorCode) {
    loading = false;
    GLog.d(TAG, "onFailedToReceiveAd: " + errorCode + ", current ad view: " + this.currentAdViewIndex + ", tag: " + adUnits.get(this.currentAdViewIndex));
    
    // Retry to load ad in another ad unit, when there's no fill:
    if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
      if (listener != null)
        listener.onNoFill(this, this.currentAdViewIndex);
      // Units are tried in list order, and each no-fill moves on to the next one.
      if (this.currentAdViewIndex + 1 < adViews.size()) {
        this.currentAdViewIndex++;
        loading = true;
        AdRequest request = new AdRequest.Builder().build();
        adViews.get(this.currentAdViewIndex).loadAd(request);
      } else { // there are no more ad units to try: retry in 3 seconds
        // After the last unit, run() fires in 3000 ms, and its loadAd() starts again from the
        // first unit.
        this.currentAdViewIndex = 0;
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000*3);
        this.lastScheduleTime = (new Date()).getTime();
      }
    } else { // an error other than no_fill occurred, so wait until the next exhibition for a new try
      handler.removeCallbacks(this);
      // For EVENT_COUNT nothing is scheduled, so the next try waits for the next run().
      if (ExhibitionType.TIME_INTERVAL.equals(this.exhibitionType))
        handler.postDelayed(this, this.exhibitionIntervalInMs);
      if (listener != null)
        listener.onFailedToReceiveAd(this, errorCode, this.currentAdViewIndex);
      this.currentAdViewIndex = 0;
    }
  }

  /**
   * Called by the FullscreenAdListener when the SmartAd is dismissed.
   * @param ad
   *            The AdView object
   */
  public void onDismissScreen(AdView ad) {
    GLog.d(TAG, "onDismissScreen, current ad view: " + this.currentAdViewIndex + ", tag: " + adUnits.get(this.currentAdViewIndex));
    // Restarts the timer with the remaining interval, then preloads the next ad.
    resume();
    if (listener != null)
      listener.onDismissScreen(this, this.currentAdViewIndex);
    // The next ad loads from the first unit again.
    this.currentAdViewIndex = 0;
    loadAd();
  }

  /**
   * Called by the FullscreenAdListener when the SmartAd is leaving the application.
   * @param ad
   *            The AdView object
   */
  public void onLeaveApplication(AdView ad) {
    GLog.d(TAG, "onLeaveApplication, current ad view: " + this.currentAdViewIndex + ", tag: " + adUnits.get(this.currentAdViewIndex));
    // Hides the overlay but does not resume, so the timer stays paused until resume() is called.
    closeAd();
    if (listener != null)
      listener.onLeaveApplication(this, this.currentAdViewIndex);
  }

  /**
   * Called by the FullscreenAdListener when the SmartAd is being presented.
   * @param ad
   *            The AdView object
   */
  public void onPresentScreen(AdView ad) {
    GLog.d(TAG, "onPresentScreen, current ad view: " + this.currentAdViewIndex + ", tag: " + adUnits.get(this.currentAdViewIndex));
    // Stops the timer and saves the count and remaining time while the ad is on screen.
    pause();
    if (listener != null)
      listener.onPresentScreen(this, this.currentAdViewIndex);
  }

}
