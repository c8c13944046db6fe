/*
 * Builds a SmartInterstitial from the ad-unit array and the exhibition type, passing an identifier
 * only when a third argument is present. It makes the context the interstitial's listener, appends
 * it to the context's interstitial list, starts it, and returns its index.
 */
package com.lormeren.mobile.ads.ane.functions.interstitial;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.SmartInterstitial;
import com.lormeren.mobile.ads.SmartInterstitial.ExhibitionType;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

import java.util.List;

/**
 * createInterstitial(adUnits:Array of String, exhibitionType:String "TIME_INTERVAL" or
 * "EVENT_COUNT" [, identifier:String]): creates and starts an interstitial, and returns its index.
 */
public class CreateInterstitialFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        List<String> adUnits = getAdUnits(args[0]);
        // valueOf needs an exact constant name; any other string throws, and the call returns
        // null.
        ExhibitionType type = ExhibitionType.valueOf(args[1].getAsString());
        SmartInterstitial ad = args.length > 2
                ? new SmartInterstitial(context.getActivity(), adUnits, type, args[2].getAsString())
                : new SmartInterstitial(context.getActivity(), adUnits, type);
        ad.setListener(context);
        context.getInterstitials().add(ad);
        // init() runs only after the listener is set and the interstitial is listed, so anything
        // it triggers already reaches the context.
        ad.init();
        // The interstitial is last in the list, so size - 1 is its index; the first one created
        // gets 0.
        return FREObject.newObject(context.getInterstitials().size() - 1);
    }
}
