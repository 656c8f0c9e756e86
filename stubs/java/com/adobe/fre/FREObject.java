// Stand-in for the AIR runtime's FREObject: an ActionScript String, int, Boolean or Number.
package com.adobe.fre;

public class FREObject {
    private final Object value;

    protected FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException {
        return (String) as(String.class);
    }

    public int getAsInt() throws FRETypeMismatchException {
        return (Integer) as(Integer.class);
    }

    public boolean getAsBool() throws FRETypeMismatchException {
        return (Boolean) as(Boolean.class);
    }

    public double getAsDouble() throws FRETypeMismatchException {
        return (Double) as(Double.class);
    }

    /**
     * The value must be exactly the boxed type asked for, so an object made from an int fails
     * getAsDouble here, unlike AIR, where an ActionScript int is also a Number.
     */
    private Object as(Class<?> type) throws FRETypeMismatchException {
        if (value != null && !type.isInstance(value)) {
            throw new FRETypeMismatchException(value.getClass().getSimpleName() + " is no " + type.getSimpleName());
        }
        return value;
    }
}
