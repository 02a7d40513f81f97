/*
 * Holds one global mode switch, development or deployed, defaulting to deployed.
 */
package androidbase.constant;

public class OPERATION {

    public enum MODE{

        DEVELOPE,
        DEPLOYED

    }

    public static MODE mode = MODE.DEPLOYED;

}
