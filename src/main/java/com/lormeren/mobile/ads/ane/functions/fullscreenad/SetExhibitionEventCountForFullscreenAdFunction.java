/*
 * Passes the int second argument to setExhibitionEventCount of the full-screen ad at the first
 * argument's index. A wrong type or an out-of-range index is logged, and null is returned.
 */
package com.lormeren.mobile.ads.ane.functions.fullscreenad;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * setExhibitionEventCountForFullscreenAd(index, count:int): the number of events that shows the
 * full-screen ad.
 */
public class SetExhibitionEventCountForFullscreenAdFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getFullscreenAds().get(args[0].getAsInt()).setExhibitionEventCount(args[1].getAsInt());
        return null;
    }
}
