/*
 * Stand-in for an AppLovin SDK internal consent flow step (the AppLovin SDK's internals are not served).
 */
package com.applovin.impl;

public class m0_2 {
}
