// Stand-in for com.lib.MsgContent from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib;

/**
 * Stand-in for the IP-camera SDK's (XM FunSDK, not served) MsgContent, the payload handed with a
 * result to {@link IFunSDKResult}. No result reaches the app here, so it carries nothing.
 */
public class MsgContent {
}
