/*
 * Passes each AdListener callback of one banner AdView on to the SmartBanner, together with that
 * view, so the banner knows which of its ad views fired. destroy() nulls both fields. Every
 * callback checks ad first, so callbacks that arrive afterwards are dropped instead of reaching a
 * destroyed banner.
 */
package com.lormeren.mobile.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Hands the events of one banner AdView to its SmartBanner. After destroy() it does nothing.
 */
public class BannerAdListener extends AdListener {

  private AdView view;

  private SmartBanner ad;

  public BannerAdListener(AdView view, SmartBanner ad) {
    this.view = view;
    this.ad = ad;
  }

  @Override
  public void onAdLoaded() {
    if (ad != null) ad.onReceiveAd(view);
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    if (ad != null) ad.onFailedToReceiveAd(view, errorCode);
  }

  @Override
  public void onAdOpened() {
    if (ad != null) ad.onPresentScreen(view);
  }

  @Override
  public void onAdClosed() {
    if (ad != null) ad.onDismissScreen(view);
  }

  @Override
  public void onAdLeftApplication() {
    if (ad != null) ad.onLeaveApplication(view);
  }

  public void destroy() {
    view = null;
    ad = null;
  }
}
