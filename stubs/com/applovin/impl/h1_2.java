/*
 * Stand-in for an AppLovin SDK internal custom-tabs helper (the AppLovin SDK's internals are not served).
 */
package com.applovin.impl;

public class h1_2 {
}
