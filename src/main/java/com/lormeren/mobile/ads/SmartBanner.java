package com.lormeren.mobile.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 *         This class encapsulates logic for displaying multiple banner ads, with
 *         specific controllable behavior: - Update time interval - Fallback when
 *         no ads are available - Horizontal and vertical offset constraints -
 *         Pause/resume/destroy
 * 
 */
public class SmartBanner extends SmartAd implements Runnable {
  private static final String TAG = SmartBanner.class.getName();
  
  public enum PositionConstraint {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    MIDDLE_LEFT,
    MIDDLE_CENTER,
    MIDDLE_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT,
  }
  
  private static final long DEFAULT_UPDATE_TIME_IN_MS = 45000;
  
  private List<BannerAdListener> listeners;
  
  private List<AdView> adViews;
  
  private RelativeLayout layout;
  
  private AdSize size;
  
  private int verticalOffset;
  
  private int horizontalOffset;
  
  private boolean enabled;
  
  private long updateIntervalInMs;
  
  private LayoutParams adViewLayoutParams;
  
  private int bannerWidth;
  
  private int bannerHeight;
  
  private boolean paused;
  
  private long remainingTime;
  
  private long lastScheduleTime;
  
  private long disableRemainingTime;
  
  public SmartBanner(Activity activity, List<String> adUnits, AdSize size, long updateIntervalInMs) {
    this.activity = activity;
    this.adUnits = adUnits;
    this.size = size;
    this.updateIntervalInMs = updateIntervalInMs;
    this.enabled = true;
    
    LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    
    layout = new RelativeLayout(activity.getBaseContext());
    layout.setLayoutParams(params);
    layout.setScrollContainer(true);
    
    ViewGroup contentView = activity.findViewById(android.R.id.content);
    // The first child of the content view must be a ViewGroup. The banner layer is added there,
    // filling the parent, on top of the app's own views.
    ViewGroup contentChild = (ViewGroup) contentView.getChildAt(0);
    
    contentChild.addView(layout);
    
    // layout must exist and be attached before this call, because setupAdViews adds every AdView
    // to it.
    setupAdViews();
    
    DisplayMetrics displayMetrics = activity.getBaseContext().getResources().getDisplayMetrics();
    GLog.d(TAG, "Display density: " + displayMetrics.density);
    
    // Sizes are in dp, scaled by density and truncated to whole pixels. At density 2.625 a BANNER
    // is 840 x 131 px, since 50 * 2.625 = 131.25. Any size not listed here reports 0 x 0.
    if (AdSize.MEDIUM_RECTANGLE.equals(size)) {
      // Size of this banner is 300x250
      bannerWidth = (int) (300 * displayMetrics.density);
      bannerHeight = (int) (250 * displayMetrics.density);
    } else if (AdSize.FULL_BANNER.equals(size)) {
      // Size of this banner is 468x60
      bannerWidth = (int) (468 * displayMetrics.density);
      bannerHeight = (int) (60 * displayMetrics.density);
    } else if (AdSize.LEADERBOARD.equals(size)) {
      // Size of this banner is 728x90
      bannerWidth = (int) (728 * displayMetrics.density);
      bannerHeight = (int) (90 * displayMetrics.density);
    } else if (AdSize.BANNER.equals(size)) {
      // Size of this banner is 320x50
      bannerWidth = (int) (320 * displayMetrics.density);
      bannerHeight = (int) (50 * displayMetrics.density);
    } else {
      bannerWidth = 0;
      bannerHeight = 0;
      GLog.e(TAG, "Unknown banner size: " + size);
    }
    
    GLog.d(TAG, "Banner size in pixels - width: " + bannerWidth + ", height: " + bannerHeight);
  }
  
  /**
   * Creates a SmartBanner object loaded with the given AdSize defined by the constants in
   * the {@link AdSize} class
   * 
   * @param activity the activity who will contain the banner
   * @param adUnits the list of AdMob publisher ids for the ad units (first ad unit in the list is
   *          first loaded)
   * @param size the banner size (see {@link AdSize} constants)
   */
  public SmartBanner(Activity activity, List<String> adUnits, AdSize size) {
    this(activity, adUnits, size, DEFAULT_UPDATE_TIME_IN_MS);
  }
  
  /**
   * Get an AdView.
   * 
   * @param index the index of the AdView to be retrieved from the AdViews list (order in AdMob ids
   *          list that was passed in the constructor)
   * @return an AdView object
   */
  public AdView getAdView(int index) {
    return adViews.get(index);
  }
  
  /**
   * Retrieves the AdView at the current ad view index.
   * 
   * @return the AdView at the current index
   */
  public AdView getCurrentAdView() {
    return adViews.get(currentAdViewIndex);
  }
  
  /**
   * Sets the banner ad to be enabled/disabled
   * 
   * @param enabled pass true to enable, false to disable
   */
  public void setEnabled(boolean enabled) {
    GLog.d(TAG, "setEnabled: " + enabled);
    if (this.enabled == enabled) {
      GLog.d(TAG, "Already set, returning");
      return;
    }
    
    this.enabled = enabled;
    if (this.enabled) {
      GLog.d(TAG, "SmartBanner - ENABLING");
      layout.setVisibility(View.VISIBLE);
      handler.removeCallbacks(this);
      if (disableRemainingTime <= 0) {
        disableRemainingTime = updateIntervalInMs;
      }
      // While paused, resume() starts the timer.
      if (!paused) {
        handler.postDelayed(this, disableRemainingTime);
      }
      // Every schedule records its start time, and pause() and setEnabled(false) measure the
      // remaining delay from it. Each postDelayed must therefore be followed by this update.
      lastScheduleTime = new Date().getTime();
      GLog.df(TAG, "next: " + disableRemainingTime);
    } else {
      handler.removeCallbacks(this);
      // when we disable, we should count how much time left for the screen to be invisible
      // and use it as base when enabling it back again
      disableRemainingTime = updateIntervalInMs - (new Date().getTime() - lastScheduleTime);
      layout.setVisibility(View.GONE);
    }
  }
  
  public void setPositionConstraint(PositionConstraint constraint) {
    // This replaces any earlier alignment rules. The current offsets are reapplied as margins, so
    // setOffset and setPositionConstraint can be called in either order.
    adViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    if (PositionConstraint.TOP_LEFT.equals(constraint)) {
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    } else if (PositionConstraint.TOP_CENTER.equals(constraint)) {
      adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    } else if (PositionConstraint.TOP_RIGHT.equals(constraint)) {
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    } else if (PositionConstraint.MIDDLE_LEFT.equals(constraint)) {
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      adViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    } else if (PositionConstraint.MIDDLE_CENTER.equals(constraint)) {
      adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      adViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    } else if (PositionConstraint.MIDDLE_RIGHT.equals(constraint)) {
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      adViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    } else if (PositionConstraint.BOTTOM_LEFT.equals(constraint)) {
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    } else if (PositionConstraint.BOTTOM_CENTER.equals(constraint)) {
      adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    } else if (PositionConstraint.BOTTOM_RIGHT.equals(constraint)) {
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    }
    // A left margin of h with a right margin of -h moves the wrap-content view by h pixels without
    // shrinking it, whatever the alignment rule, and the same holds vertically. For example, an
    // offset of (20, -10) on BOTTOM_CENTER shifts the banner 20 px right and 10 px up.
    adViewLayoutParams.setMargins(horizontalOffset, verticalOffset, -horizontalOffset,
        -verticalOffset);
    
    if (adViews != null) {
      for (int i = 0; i < adViews.size(); i++) {
        AdView adView = adViews.get(i);
        adView.setLayoutParams(adViewLayoutParams);
      }
    }
  }
  
  public void setOffset(int horizontalOffset, int verticalOffset) {
    this.horizontalOffset = horizontalOffset;
    this.verticalOffset = verticalOffset;
    // This changes the shared params object; setting it again on each view makes the new margins
    // take effect.
    adViewLayoutParams.setMargins(horizontalOffset, verticalOffset, -horizontalOffset,
        -verticalOffset);
    
    if (adViews != null) {
      for (int i = 0; i < adViews.size(); i++) {
        AdView adView = adViews.get(i);
        adView.setLayoutParams(adViewLayoutParams);
      }
    }
  }
  
  public void setHidden(boolean hidden) {
    if (enabled) {
      // While disabled, the layout stays GONE; hiding or showing only takes effect when enabled.
      layout.setVisibility((hidden ? View.GONE : View.VISIBLE));
    }
  }
  
  @Override
  protected void setupAdViews() {
    if (adViews != null) {
      layout.removeAllViews();
      for (int i = 0; i < adViews.size(); i++) {
        // The listener is detached before destroy, so an old view cannot call back into this
        // banner while the new set is built.
        adViews.get(i).setAdListener(null);
        adViews.get(i).destroy();
        listeners.get(i).destroy();
      }
    }
    adViews = new ArrayList<AdView>();
    listeners = new ArrayList<BannerAdListener>();
    adViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    for (int i = 0; i < adUnits.size(); i++) {
      // create ad views
      AdView adView = new AdView(activity);
      
      adView.setAdUnitId(adUnits.get(i));
      adView.setVisibility(View.GONE);
      adView.setBackgroundColor(Color.TRANSPARENT);
      adView.setAdSize(size);
      adView.setLayoutParams(adViewLayoutParams);
      
      BannerAdListener listener = new BannerAdListener(adView, this);
      
      adView.setAdListener(listener);
      adViews.add(adView);
      listeners.add(listener);
      layout.addView(adView);
    }
    // adUnits must hold at least one entry, since an empty list makes this get(0) throw. Only the
    // first view is requested now and made visible; the others stay GONE until one of them
    // receives an ad.
    AdView adViewToLoadRequest = adViews.get(0);
    adViewToLoadRequest.setVisibility(View.VISIBLE);
    currentAdViewIndex = 0;
    GLog.d(TAG, "setupAdViews(), load ad request: , current ad view: " + currentAdViewIndex + ", admob id: " + adUnits.get(currentAdViewIndex));
    AdRequest adRequest = new AdRequest.Builder().build();
    adViewToLoadRequest.loadAd(adRequest); // request the first ad right away, without waiting for the update interval
    if (handler != null) {
      handler.removeCallbacks(this);
    }
    // The no-argument Handler binds to the calling thread's looper. This must run on a thread with
    // a looper, normally the UI thread that also owns the views.
    handler = new Handler();
    handler.postDelayed(this, updateIntervalInMs);
    lastScheduleTime = new Date().getTime();
  }
  
  @Override
  public void pause() {
    GLog.d(TAG, "pause - already paused? " + paused);
    if (!paused) {
      handler.removeCallbacks(this);
      paused = true;
      for (int i = 0; i < adViews.size(); i++) {
        adViews.get(i).pause();
      }
      GLog.d(TAG, "pause banner ***");
      // This is the time left until the next scheduled load. With the 45000 ms default and a pause
      // 30000 ms after the last schedule, 15000 ms remain. If more than the interval has passed,
      // the value is zero or negative and resume() uses the full interval instead.
      remainingTime = updateIntervalInMs - (new Date().getTime() - lastScheduleTime);
      GLog.df(TAG, "remaining time: " + remainingTime);
    }
  }
  
  @Override
  public void resume() {
    GLog.d(TAG, "resume - is paused? " + paused + " (enabled: " + enabled + ")");
    GLog.d(TAG, "Current focus: " + activity.getCurrentFocus());
    if (paused) {
      paused = false;
      for (int i = 0; i < adViews.size(); i++) {
        adViews.get(i).resume();
      }
      if (enabled) {
        handler.removeCallbacks(this);
        if (remainingTime <= 0) {
          // fall back to the full interval when no time is left
          remainingTime = updateIntervalInMs;
        }
        GLog.df(TAG, "remaining time: " + remainingTime);
        handler.postDelayed(this, remainingTime);
        lastScheduleTime = new Date().getTime();
      }
    }
  }
  
  @Override
  public void destroy() {
    GLog.d(TAG, "destroy");
    handler.removeCallbacks(this);
    layout.removeAllViews();
    for (int i = 0; i < adViews.size(); i++) {
      adViews.get(i).setAdListener(null);
      adViews.get(i).destroy();
      listeners.get(i).destroy();
    }

    ViewGroup contentView = activity.findViewById(android.R.id.content);
    
    ((ViewGroup) contentView.getChildAt(0)).removeView(layout);
    
    adViews = null;
    listeners = null;
  }
  
  @Override
  public void run() {
    GLog.d(TAG, "timer loop - load ad, current ad view: " + currentAdViewIndex + ", admob id: " + adUnits.get(currentAdViewIndex));
    adViews.get(currentAdViewIndex).loadAd(new AdRequest.Builder().build());
    // Clearing pending callbacks before posting keeps at most one run queued on the handler.
    // Without it, refresh() would start a second timer loop.
    handler.removeCallbacks(this);
    handler.postDelayed(this, updateIntervalInMs);
    lastScheduleTime = new Date().getTime();
  }
  
  /*
   * called by BannerAdListener.onReceiveAd
   */
  public void onReceiveAd(AdView adView) {
    // adView must be one of this banner's views, because its position becomes the index reported
    // to the listener.
    currentAdViewIndex = adViews.indexOf(adView);
    GLog.d(TAG, "onReceiveAd - current: " + currentAdViewIndex + ", admob id: " + adUnits.get(currentAdViewIndex));
    if (enabled) {
      GLog.df(TAG, "refresh");
      GLog.d(TAG, "banner " + currentAdViewIndex + " is enabled");
      for (int i = 0; i < adViews.size(); i++) {
        if (i != currentAdViewIndex) {
          adViews.get(i).setVisibility(View.GONE);
          GLog.d(TAG, "[banner " + currentAdViewIndex + "] ad view " + i + " is invisible");
        } else {
          GLog.d(TAG, "[banner " + currentAdViewIndex + "] ad view " + i + " is visible");
          adViews.get(i).setVisibility(View.VISIBLE);
        }
      }

      if (listener != null) {
        listener.onReceiveAd(this, currentAdViewIndex);
      }
      handler.removeCallbacks(this);
      // wait the update interval until next ad
      handler.postDelayed(this, updateIntervalInMs);
      lastScheduleTime = new Date().getTime();
    }
    
    // reset the index
    currentAdViewIndex = 0;
  }
  
  /**
   * called by BannerAdListener.onFailedToReceiveAd
   * On no fill the next ad unit in the list is tried; when all of them fail, the next
   * request is scheduled after the update interval.
   * @param errorCode the error code of the failed request
   */
  public void onFailedToReceiveAd(AdView adView, int errorCode) {
    GLog.d(TAG, "onFailedToReceiveAd: " + errorCode + ", current ad view: " + currentAdViewIndex + ", admob id: " + adUnits.get(currentAdViewIndex));
    if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
      // no fill, try the next ad unit
      if (listener != null) {
        listener.onNoFill(this, currentAdViewIndex);
      }
      
      // Each no fill moves on to the next ad unit at once. With three units: unit 0 fails, so unit
      // 1 is requested; unit 1 fails, so unit 2 is requested; unit 2 fails, so the index returns
      // to 0 and the next try waits one full update interval.
      if (currentAdViewIndex + 1 < adViews.size()) {
        currentAdViewIndex++;
        AdView currentAdView = adViews.get(currentAdViewIndex);
        currentAdView.loadAd(new AdRequest.Builder().build()); // fire into the next ad
      } else {
        handler.removeCallbacks(this);
        handler.postDelayed(this, updateIntervalInMs);
        lastScheduleTime = new Date().getTime();
        if (listener != null) {
          listener.onFailedToReceiveAd(this, errorCode, currentAdViewIndex);
        }
        currentAdViewIndex = 0; // no more ads to load, revert index to beginning
                    // so the ads are loaded again on the next update
      }
    } else {
      // other types of errors, catch and report
      if (listener != null) {
        listener.onFailedToReceiveAd(this, errorCode, currentAdViewIndex);
      }

      // reset the index
      currentAdViewIndex = 0;
    }
  }
  
  public void onDismissScreen(AdView adView) {
    GLog.d(TAG, "onDismissScreen, current ad view: " + currentAdViewIndex + ", admob id: " + adUnits.get(currentAdViewIndex));
    if (listener != null) {
      listener.onDismissScreen(this, currentAdViewIndex);
    }
  }
  
  public void onLeaveApplication(AdView adView) {
    GLog.d(TAG, "onLeaveApplication, current ad view: " + currentAdViewIndex + ", admob id: " + adUnits.get(currentAdViewIndex));
    if (listener != null) {
      listener.onLeaveApplication(this, currentAdViewIndex);
    }
  }
  
  public void onPresentScreen(AdView adView) {
    GLog.d(TAG, "onPresentScreen, current ad view: " + currentAdViewIndex + ", admob id: " + adUnits.get(currentAdViewIndex));
    if (listener != null) {
      listener.onPresentScreen(this, currentAdViewIndex);
    }
  }
  
  public int getWidth() {
    return bannerWidth;
  }
  
  public int getHeight() {
    return bannerHeight;
  }
  
  public void refresh() {
    run();
  }
}
