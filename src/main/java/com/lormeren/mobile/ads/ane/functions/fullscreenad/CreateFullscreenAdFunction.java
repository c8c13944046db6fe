/*
 * Builds a SmartFullscreenAd from the ad-unit array and the exhibition type, passing an identifier
 * only when a third argument is present. It makes the context the ad's listener, appends the ad to
 * the context's full-screen list, starts it, and returns its index.
 */
package com.lormeren.mobile.ads.ane.functions.fullscreenad;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.SmartFullscreenAd;
import com.lormeren.mobile.ads.SmartFullscreenAd.ExhibitionType;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

import java.util.List;

/**
 * createFullscreenAd(adUnits:Array of String, exhibitionType:String "TIME_INTERVAL" or
 * "EVENT_COUNT" [, identifier:String]): creates and starts a full-screen ad, and returns its
 * index.
 */
public class CreateFullscreenAdFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        List<String> adUnits = getAdUnits(args[0]);
        // valueOf needs an exact constant name; any other string throws, and the call returns
        // null.
        ExhibitionType type = ExhibitionType.valueOf(args[1].getAsString());
        SmartFullscreenAd ad = args.length > 2
                ? new SmartFullscreenAd(context.getActivity(), adUnits, type, args[2].getAsString())
                : new SmartFullscreenAd(context.getActivity(), adUnits, type);
        ad.setListener(context);
        context.getFullscreenAds().add(ad);
        // init() runs only after the listener is set and the ad is listed, so anything it triggers
        // already reaches the context.
        ad.init();
        // The ad is last in the list, so size - 1 is its index; the first one created gets 0.
        return FREObject.newObject(context.getFullscreenAds().size() - 1);
    }
}
