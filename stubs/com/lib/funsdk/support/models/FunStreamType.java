// Stand-in for com.lib.funsdk.support.models.FunStreamType from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.models;

/**
 * Stand-in for the IP-camera SDK's FunStreamType (XM FunSDK demo layer, not served): the main (HD)
 * or the secondary (standard) stream of a camera.
 */
public enum FunStreamType {
	STREAM_MAIN,
	STREAM_SECONDARY
}
