package com.lormeren.mobile.ads;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

/**
 * Base of the smart ads: the activity that shows them, the AdMob ad units in fallback order, the
 * listener told of their events, and the index of the ad view (ad unit) in use.
 */
public abstract class SmartAd {

  protected Activity activity;

  protected List<String> adUnits;

  protected String identifier;

  protected Handler handler;

  protected SmartAdsListener listener;

  protected int currentAdViewIndex;

  public int getCurrentAdViewIndex() {
    return currentAdViewIndex;
  }

  public void setListener(SmartAdsListener listener) {
    this.listener = listener;
  }

  /**
   * Replaces the ad units and rebuilds the ad views for them.
   */
  public void setAdUnits(List<String> adUnits) {
    this.adUnits = adUnits;
    setupAdViews();
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  /**
   * Creates one ad view per ad unit, replacing any earlier ones.
   */
  protected abstract void setupAdViews();

  public abstract void pause();

  public abstract void resume();

  public abstract void destroy();
}
