/*
 * Stand-in for an AppLovin SDK internal ad click event (the AppLovin SDK's internals are not served).
 */
package com.applovin.impl;

public class j5_2 {
}
