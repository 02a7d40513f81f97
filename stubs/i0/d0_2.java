/*
 * Stand-in for i0.d0_2, an obfuscated library value whose library is not in the build. It holds
 * nothing.
 */
package i0;

public class d0_2 {
}
