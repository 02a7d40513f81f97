/*
 * Stand-in for com.applovin.impl.communicator.CommunicatorMessageImpl, an internal class of the AppLovin SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.applovin.impl.communicator;

public class CommunicatorMessageImpl {
}
