// Stand-in for the Adobe AIR runtime's ActionScript Array (the runtime is the host that loads this
// extension; no registry serves it).
package com.adobe.fre;

public class FREArray extends FREObject {

    private final FREObject[] elements;

    private FREArray(FREObject[] elements) {
        super(elements);
        this.elements = elements;
    }

    public static FREArray newArray(FREObject... elements) {
        return new FREArray(elements.clone());
    }

    public long getLength() {
        return elements.length;
    }

    public FREObject getObjectAt(long index) {
        return elements[(int) index];
    }
}
