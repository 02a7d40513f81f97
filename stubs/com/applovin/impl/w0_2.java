/*
 * Stand-in for an AppLovin SDK internal ad item (the AppLovin SDK's internals are not served).
 */
package com.applovin.impl;

public class w0_2<T> {
}
