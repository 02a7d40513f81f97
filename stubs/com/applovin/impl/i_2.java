/*
 * Stand-in for an AppLovin SDK internal ad holder (the AppLovin SDK's internals are not served).
 */
package com.applovin.impl;

public class i_2 {
}
