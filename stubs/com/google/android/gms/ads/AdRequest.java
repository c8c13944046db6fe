// Stand-in for the Google Mobile Ads SDK's ad request (an ad service, not served on the registries
// here). It has no inventory: answerFor() decides a load by its ad unit id alone.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private static final String SAMPLE_PUBLISHER = "ca-app-pub-3940256099942544/";

    private AdRequest() {
    }

    /**
     * @return -1 when the unit fills (AdMob's published sample publisher), else the error code:
     *         no fill for any other well-formed unit, invalid request for anything else
     */
    static int answerFor(String adUnitId) {
        if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            return ERROR_CODE_INVALID_REQUEST;
        }
        return adUnitId.startsWith(SAMPLE_PUBLISHER) ? -1 : ERROR_CODE_NO_FILL;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
