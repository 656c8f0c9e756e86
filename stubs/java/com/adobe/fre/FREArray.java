// Stand-in for the AIR runtime's FREArray: an ActionScript Array of FREObjects.
package com.adobe.fre;

/**
 * Unlike AIR's FREArray, these methods declare no FREInvalidObjectException or
 * FREWrongThreadException.
 */
public class FREArray extends FREObject {
    private final FREObject[] elements;

    private FREArray(int numElements) {
        super(null);
        elements = new FREObject[numElements];
    }

    public static FREArray newArray(int numElements) {
        return new FREArray(numElements);
    }

    public long getLength() {
        return elements.length;
    }

    public FREObject getObjectAt(long index) {
        return elements[(int) index];
    }

    public void setObjectAt(long index, FREObject value) {
        elements[(int) index] = value;
    }
}
