// Stand-in for Google Play services' connection result codes (Play services is an app on the
// device; its client is served only as AARs that Maven can't put on a class path).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
