/*
 * Converts between boxed Byte arrays and primitive byte arrays of the same length, copying element
 * by element in both directions.
 */
package app.convert;

public class ByteArrayConverter {

    public static byte[] convertNonPrimitiveBinaryToPrimitive(Byte[] arg) {
        int arrayLength = arg.length;
        byte[] returnArray = new byte[arrayLength];
        for (int i=0; i<arg.length; i++) {
            Byte element = arg[i];
            // A single null element rejects the whole array with IllegalArgumentException.
            if (element == null) {
                throw new IllegalArgumentException("Byte arrays cannot contain null values.");
            }
            returnArray[i] = element;
        }
        return returnArray;
    }
    /**
     * No element check is needed here, because a primitive array cannot hold null.
     */
    public static Byte[] convertPrimitiveBinaryToNonPrimitive(byte[] arg) {
        int arrayLength = arg.length;
        Byte[] returnArray = new Byte[arrayLength];
        for (int i=0; i<arg.length; i++) {
            returnArray[i] = arg[i];
        }
        return returnArray;
    }
}
