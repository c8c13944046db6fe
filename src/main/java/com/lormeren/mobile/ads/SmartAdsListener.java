package com.lormeren.mobile.ads;

/**
 * Receives the events of a smart ad, with the index of the ad view (ad unit) concerned.
 */
public interface SmartAdsListener {

  void onReceiveAd(SmartAd smartAd, int adUnitIndex);

  void onPresentScreen(SmartAd smartAd, int adUnitIndex);

  void onLeaveApplication(SmartAd smartAd, int adUnitIndex);

  void onFailedToReceiveAd(SmartAd smartAd, int errorCode, int adUnitIndex);

  void onDismissScreen(SmartAd smartAd, int adUnitIndex);

  void onNoFill(SmartAd smartAd, int adUnitIndex);
}
