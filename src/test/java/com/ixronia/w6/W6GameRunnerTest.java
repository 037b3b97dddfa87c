/*
 * Drives the game runner's startup flow: the splash dialog, the click that swaps it for the
 * scenario chooser, the about box and quitting. assertExits turns an exit request into an
 * exception so the JVM keeps running, and every open window is disposed after each test.
 */
package com.ixronia.w6;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.security.Permission;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

public class W6GameRunnerTest {

	@After
	public void closeWindows() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

	/** Runs r and asserts that it asks the JVM to exit with status 0. */
	static void assertExits(Runnable r) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Permits every other check, so installing this manager and later putting back the old
			// one are not refused.
			public void checkPermission(Permission p) {}
			// Throwing here stops the JVM from ending and carries the status to the catch below as
			// the message, e.g. "exit 0".
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			r.run();
			fail("did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}

	@Test
	public void clickOnSplashOpensChooser() {
		W6GameRunner runner = new W6GameRunner();
		JDialog splash = runner.splash;
		assertTrue(splash.isVisible());
		assertEquals(400, splash.getWidth());
		// dispatchEvent delivers the click at (10, 10) directly, so the splash's handlers have run
		// before the next assertion.
		runner.splashPicture.dispatchEvent(new MouseEvent(runner.splashPicture, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
		assertFalse(splash.isVisible());
		assertTrue(runner.scenarioChooser.isVisible());
		assertEquals("world.xml", runner.scenarioChooser.comboSelectScenario.getSelectedItem());
	}

	@Test
	public void handleAboutShowsAboutBoxAndItsButtonHidesIt() {
		W6GameRunner runner = new W6GameRunner();
		runner.handleAbout();
		assertTrue(runner.aboutBox.isVisible());
		runner.aboutBox.okButton.doClick();
		assertFalse(runner.aboutBox.isVisible());
	}

	@Test
	public void handleQuitEndsProgram() {
		final W6GameRunner runner = new W6GameRunner();
		assertExits(new Runnable() { public void run() { runner.handleQuit(); } });
	}
}
