/*
 * Stand-in for com.elvovia.ad.internal.context.h_2, an internal class of the Five ad SDK (package renamed to com.elvovia.ad) (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.elvovia.ad.internal.context;

public class h_2 {
}
