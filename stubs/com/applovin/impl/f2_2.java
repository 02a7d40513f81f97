/*
 * Stand-in for an AppLovin SDK internal log result holder (the AppLovin SDK's internals are not served).
 */
package com.applovin.impl;

public class f2_2 {
}
