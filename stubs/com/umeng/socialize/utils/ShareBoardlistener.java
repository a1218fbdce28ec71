package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Stand-in for the Umeng share SDK's share-board callback (com.umeng.socialize, not served here):
 * told which platform the user picked on the board.
 */
public interface ShareBoardlistener {

	void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
