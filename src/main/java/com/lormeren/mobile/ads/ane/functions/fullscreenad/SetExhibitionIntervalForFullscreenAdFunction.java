/*
 * Hands the int second argument, taken as milliseconds, to setExhibitionInterval of the indexed
 * full-screen ad. A wrong type or an out-of-range index is logged, and null is returned.
 */
package com.lormeren.mobile.ads.ane.functions.fullscreenad;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * setExhibitionIntervalForFullscreenAd(index, ms:int): the time between two exhibitions.
 */
public class SetExhibitionIntervalForFullscreenAdFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getFullscreenAds().get(args[0].getAsInt()).setExhibitionInterval(args[1].getAsInt());
        return null;
    }
}
