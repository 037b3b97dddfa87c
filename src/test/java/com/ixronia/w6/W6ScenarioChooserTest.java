package com.ixronia.w6;

import static org.junit.Assert.*;

import java.awt.Window;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class W6ScenarioChooserTest {
	String userDir = System.getProperty("user.dir");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void restore() {
		System.setProperty("user.dir", userDir);
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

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
		System.setProperty("user.dir", tmp.getRoot().getAbsolutePath());
		W6ScenarioChooser chooser = new W6ScenarioChooser();
		assertArrayEquals(new String[] {"No Scenarios Available"}, items(chooser.comboSelectScenario));
		assertFalse(chooser.comboSelectScenario.isEnabled());
		assertFalse(chooser.comboSelectGroup.isEnabled());
	}
}
