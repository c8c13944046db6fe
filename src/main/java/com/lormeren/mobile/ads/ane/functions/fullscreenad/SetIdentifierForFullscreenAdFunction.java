/*
 * Stores the string second argument as the identifier of the full-screen ad at the given index. A
 * wrong argument type or an out-of-range index is logged, and null is returned.
 */
package com.lormeren.mobile.ads.ane.functions.fullscreenad;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;
import com.lormeren.mobile.ads.ane.functions.SmartAdFunction;

/**
 * setIdentifierForFullscreenAd(index, identifier:String): the name its saved state is kept under.
 */
public class SetIdentifierForFullscreenAdFunction extends SmartAdFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        context.getFullscreenAds().get(args[0].getAsInt()).setIdentifier(args[1].getAsString());
        return null;
    }
}
