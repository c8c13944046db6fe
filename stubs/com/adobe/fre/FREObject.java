// Stand-in for the Adobe AIR runtime's ActionScript value (the runtime is the host that loads this
// extension; no registry serves it). The getAs... readers throw FRETypeMismatchException when the
// value is of another type.
package com.adobe.fre;

public class FREObject {

    private final Object value;

    protected FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public int getAsInt() throws FRETypeMismatchException {
        return as(Integer.class);
    }

    public boolean getAsBool() throws FRETypeMismatchException {
        return as(Boolean.class);
    }

    public String getAsString() throws FRETypeMismatchException {
        return as(String.class);
    }

    private <T> T as(Class<T> type) throws FRETypeMismatchException {
        if (!type.isInstance(value)) {
            throw new FRETypeMismatchException(value + " is not a " + type.getSimpleName());
        }
        return type.cast(value);
    }
}
