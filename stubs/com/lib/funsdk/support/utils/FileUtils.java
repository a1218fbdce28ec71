// Stand-in for com.lib.funsdk.support.utils.FileUtils from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the IP-camera SDK's FileUtils (XM FunSDK demo layer, not served): file copy.
 */
public class FileUtils {

	/**
	 * Copies the file, replacing the target and creating its folder; false when it fails.
	 */
	public static boolean copyFile(String from, String to) {
		try {
			File target = new File(to);
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
