/*
 * Turns the second argument into a PositionConstraint with Enum.valueOf, so the string must match
 * a constant name exactly, including case. Any other string throws IllegalArgumentException, which
 * the base class logs, and the call returns null.
 */
package com.lormeren.mobile.ads.ane.functions.banner;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.SmartBanner.PositionConstraint;
import com.lormeren.mobile.ads.ane.ExtensionContext;

/**
 * setPosition(index, constraint:String naming a SmartBanner.PositionConstraint).
 */
public class SetPositionFunction extends BannerFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        getAd(context, args).setPositionConstraint(PositionConstraint.valueOf(args[1].getAsString()));
        return null;
    }
}
