// Stand-in for the Adobe AIR runtime's type mismatch error (the runtime is the host that loads
// this extension; no registry serves it).
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
    public FRETypeMismatchException(String message) {
        super(message);
    }
}
