/*
 * Fixes the ad size to AdSize.MEDIUM_RECTANGLE. The activity, the ad units and the optional update
 * interval pass straight to the matching SmartBanner constructor.
 */
package com.lormeren.mobile.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;

import java.util.List;

/**
 * A SmartBanner of medium rectangles (300x250).
 */
public class MediumRectAd extends SmartBanner {

  public MediumRectAd(Activity activity, List<String> adUnits) {
    super(activity, adUnits, AdSize.MEDIUM_RECTANGLE);
  }

  public MediumRectAd(Activity activity, List<String> adUnits, long updateIntervalInMs) {
    super(activity, adUnits, AdSize.MEDIUM_RECTANGLE, updateIntervalInMs);
  }
}
