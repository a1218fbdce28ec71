/*
 * Runs the app for a few seconds of looper time through Host, then prints which activity is on top
 * and every visible text, and saves a PNG of the screen; the start.millis system property sets the
 * run length, 3000 by default.
 */
package com.sytalor.sytalor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): `mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the app as Android would under Robolectric, its host here, with the backend stand-in
 * running; prints the activity shown and its texts, and saves target/start.png. Its name keeps it
 * out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Host host = new Host().launch().run(Long.getLong("start.millis", 3000));
		System.out.println("Shown: " + host.current().getClass().getName());
		for (String text : host.texts()) {
			System.out.println("  " + text);
		}
		host.screenshot("target/start.png");
		System.out.println("Screenshot: target/start.png");
	}
}
