/*
 * Hands the int second argument, taken as milliseconds, to setExhibitionInterval of the indexed
 * interstitial. A wrong type or an out-of-range index is logged, and null is returned.
 */
package com.lormeren.mobile.ads.ane.functions.interstitial;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * setExhibitionInterval(index, ms:int): the time between two exhibitions.
 */
public class SetExhibitionIntervalFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getInterstitials().get(args[0].getAsInt()).setExhibitionInterval(args[1].getAsInt());
        return null;
    }
}
