/*
 * Checks how the scenario chooser fills its scenario and group lists from the scn folder under the
 * working directory, and that Cancel exits. Tests point user.dir at a temporary folder to control
 * which scenario files exist. After each test, restore puts the property back and disposes every
 * window. The group list is rebuilt whenever another scenario is selected.
 */
package com.ixronia.w6;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class W6ScenarioChooserTest {
	/**
	 * Read when each test instance is made, before any test changes the property, so restore can
	 * put it back.
	 */
	String userDir = System.getProperty("user.dir");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void restore() {
		System.setProperty("user.dir", userDir);
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

	/**
	 * Reads every entry of the combo box as a string, in list order.
	 */
	static String[] items(javax.swing.JComboBox combo) {
		String[] s = new String[combo.getItemCount()];
		for (int i = 0; i < s.length; i++) s[i] = (String) combo.getItemAt(i);
		return s;
	}

	@Test
	public void listsScenarioAndGroupsThatAreNotFake() {
		W6ScenarioChooser chooser = new W6ScenarioChooser();
		assertArrayEquals(new String[] {"world.xml"}, items(chooser.comboSelectScenario));
		assertArrayEquals(new String[] {"Red Alliance", "Green Pact", "Free States"}, items(chooser.comboSelectGroup));
	}

	@Test
	public void noScenarioFileDisablesBothLists() throws Exception {
		// An empty temporary folder with no scn directory: the chooser shows a single placeholder
		// entry and disables both lists.
		System.setProperty("user.dir", tmp.getRoot().getAbsolutePath());
		W6ScenarioChooser chooser = new W6ScenarioChooser();
		assertArrayEquals(new String[] {"No Scenarios Available"}, items(chooser.comboSelectScenario));
		assertFalse(chooser.comboSelectScenario.isEnabled());
		assertFalse(chooser.comboSelectGroup.isEnabled());
	}

	@Test
	public void groupListFollowsSelectedScenario() throws Exception {
		File scn = tmp.newFolder("scn");
		Files.copy(new File("scn/world.xml").toPath(), new File(scn, "world.xml").toPath());
		// islands.xml is read from the root of the test classpath; with world.xml copied too, the
		// folder holds two scenarios.
		Files.copy(getClass().getResourceAsStream("/islands.xml"), new File(scn, "islands.xml").toPath());
		System.setProperty("user.dir", tmp.getRoot().getAbsolutePath());
		W6ScenarioChooser chooser = new W6ScenarioChooser();
		// Selecting an item fires the combo's listeners, which reload the groups from that file;
		// switching back restores the first list.
		chooser.comboSelectScenario.setSelectedItem("islands.xml");
		assertArrayEquals(new String[] {"North Isles", "South Isles"}, items(chooser.comboSelectGroup));
		chooser.comboSelectScenario.setSelectedItem("world.xml");
		assertArrayEquals(new String[] {"Red Alliance", "Green Pact", "Free States"}, items(chooser.comboSelectGroup));
	}

	@Test
	public void cancelQuits() {
		final W6ScenarioChooser chooser = new W6ScenarioChooser();
		// Cancel must request an exit with status 0, which the helper in W6GameRunnerTest catches.
		W6GameRunnerTest.assertExits(new Runnable() { public void run() { chooser.cmdCancel.doClick(); } });
	}
}
