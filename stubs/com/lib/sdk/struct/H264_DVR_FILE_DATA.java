// Stand-in for com.lib.sdk.struct.H264_DVR_FILE_DATA from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.sdk.struct;

/**
 * Stand-in for the IP-camera SDK's H264_DVR_FILE_DATA (XM FunSDK, not served): one record file on
 * a device, handed to OnFunDeviceOptListener.onDeviceFileListChanged. No device file list is read
 * here, so it carries nothing.
 */
public class H264_DVR_FILE_DATA {
}
