/*
 * Passes the int second argument to setExhibitionEventCount of the interstitial at the first
 * argument's index. A wrong type or an out-of-range index is logged, and null is returned.
 */
package com.lormeren.mobile.ads.ane.functions.interstitial;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * setExhibitionEventCount(index, count:int): the number of events that shows the interstitial.
 */
public class SetExhibitionEventCountFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getInterstitials().get(args[0].getAsInt()).setExhibitionEventCount(args[1].getAsInt());
        return null;
    }
}
