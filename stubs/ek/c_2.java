/*
 * Stand-in for an obfuscated library event (not served).
 */
package ek;

public class c_2 {
}
