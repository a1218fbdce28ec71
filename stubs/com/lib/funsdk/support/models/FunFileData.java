// Stand-in for com.lib.funsdk.support.models.FunFileData from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.models;

/**
 * Stand-in for the IP-camera SDK's FunFileData (XM FunSDK demo layer, not served): a file listed
 * on a device. No device file list is read here, so it carries nothing.
 */
public class FunFileData {
}
