// Stand-in for com.lib.funsdk.support.models.FunDevStatus from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.models;

/**
 * Stand-in for the IP-camera SDK's FunDevStatus (XM FunSDK demo layer, not served): whether a
 * device is reachable.
 */
public enum FunDevStatus {
	STATUS_UNKNOWN,
	STATUS_ONLINE,
	STATUS_OFFLINE
}
