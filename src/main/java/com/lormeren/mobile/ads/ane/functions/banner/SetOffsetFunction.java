/*
 * Reads the horizontal and vertical offsets from the second and third arguments and hands them to
 * setOffset of the indexed banner. A missing argument throws and is logged.
 */
package com.lormeren.mobile.ads.ane.functions.banner;

import com.adobe.fre.FREObject;
import com.lormeren.mobile.ads.ane.ExtensionContext;

/**
 * setOffset(index, horizontal:int, vertical:int): the banner's offset in pixels.
 */
public class SetOffsetFunction extends BannerFunction {

    @Override
    protected FREObject call(ExtensionContext context, FREObject[] args) throws Exception {
        getAd(context, args).setOffset(args[1].getAsInt(), args[2].getAsInt());
        return null;
    }
}
