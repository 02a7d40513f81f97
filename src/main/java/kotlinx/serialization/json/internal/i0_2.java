/*
 * Stateless singleton with no members beyond its shared INSTANCE.
 */
package kotlinx.serialization.json.internal;

public final class i0_2 {
    public static final i0_2 INSTANCE = new i0_2();
}
