// Stand-in for com.lib.funsdk.support.models.FunDevType from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.models;

/**
 * Stand-in for the IP-camera SDK's FunDevType (XM FunSDK demo layer, not served): the kinds of
 * device the app tells apart.
 */
public enum FunDevType {
	EE_DEV_UNKNOWN,
	/** An IP camera or recorder with live video. */
	EE_DEV_NORMAL_MONITOR,
	EE_DEV_SPORTCAMERA
}
