// Stand-in for com.xm.ui.widget.drawgeometry.listener.RevokeStateListener from the XM UI library (xmuilibrary AAR), which no registry here serves.
package com.xm.ui.widget.drawgeometry.listener;

/**
 * Stand-in for the XM UI library's RevokeStateListener (xmuilibrary AAR, not served): told whether
 * an undo ("revoke") step is available in DrawGeometry.
 */
public interface RevokeStateListener {
	void onRevokeEnable(boolean enable);
}
