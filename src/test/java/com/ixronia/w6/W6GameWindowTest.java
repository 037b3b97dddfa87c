package com.ixronia.w6;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;

public class W6GameWindowTest {
	static final int YELLOW = Color.yellow.getRGB();

	@After
	public void closeWindows() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

	/** Starts the shipped scenario from the chooser as the given group; stops the day thread after its first day. */
	static W6GameWindow start(int group) throws Exception {
		W6ScenarioChooser chooser = new W6ScenarioChooser();
		chooser.comboSelectGroup.setSelectedIndex(group);
		chooser.cmdStart.doClick();
		assertFalse(chooser.isVisible());
		W6GameWindow gw = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof W6GameWindow && windows[i].isVisible()) gw = (W6GameWindow) windows[i];
		while (gw.getTitle().length() == 0) Thread.sleep(10);
		gw.gs.gameover = true;
		gw.dayThread.join();
		return gw;
	}

	static int cx(W6GameState gs, int c) { return (gs.rgbBounds.getX1(c) + gs.rgbBounds.getX2(c)) / 2; }
	static int cy(W6GameState gs, int c) { return (gs.rgbBounds.getY1(c) + gs.rgbBounds.getY2(c)) / 2; }

	static void mouse(W6GameWindow gw, int id, int x, int y) {
		gw.pnMap.dispatchEvent(new MouseEvent(gw.pnMap, id, 0, 0, x, y, 1, false));
	}

	static void click(W6GameWindow gw, int c) {
		mouse(gw, MouseEvent.MOUSE_CLICKED, cx(gw.gs, c), cy(gw.gs, c));
	}

	/** The map colour of a country owned by group g: the owner's colour averaged with the black bump map. */
	static int owned(W6GameState gs, int g) {
		return new Color(gs.groupRed[g] / 2, gs.groupGreen[g] / 2, gs.groupBlue[g] / 2).getRGB();
	}

	@Test
	public void startOpensWindowWithHomeSelectedAndMapColouredByOwner() throws Exception {
		W6GameWindow gw = start(1);
		W6GameState gs = gw.gs;
		assertEquals(3, gs.humanGroup);
		assertEquals(6, gs.selectedCountry);
		assertEquals("Estoria", gw.lbCountryName.getText());
		assertEquals("World War 6 - Green Pact - " + gs.df.format(new GregorianCalendar(2030, Calendar.JUNE, 1).getTime()), gw.getTitle());
		assertEquals(owned(gs, 2), gs.onscreen.getRGB(cx(gs, 2), cy(gs, 2)));
		assertEquals(owned(gs, 3), gs.onscreen.getRGB(cx(gs, 5), cy(gs, 5)));
		assertEquals(owned(gs, 1), gs.onscreen.getRGB(10, 10));
		assertEquals(gs.countryGDPs[6], gs.friendlyInfantry[6]);
	}

	@Test
	public void clickSelectsCountryAndFillsTabs() throws Exception {
		W6GameWindow gw = start(0);
		W6GameState gs = gw.gs;
		click(gw, 6);
		assertEquals(6, gs.selectedCountry);
		assertEquals(YELLOW, gs.onscreen.getRGB(gs.rgbBounds.getX2(6), cy(gs, 6)));
		assertEquals("Estoria", gw.lbCountryName.getText());
		assertEquals(gw.nf.format(gs.countryPops[6]), gw.lbPopulation.getText());
		assertEquals("$" + gw.nf.format(gs.countryCash[6]), gw.lbCash.getText());
		assertEquals(gw.nf.format(gs.friendlyTanks[6]), gw.fTanks.getText());
		assertEquals("(0)", gw.eTanks.getText());
		assertFalse(gw.buyTroops.isEnabled());
		click(gw, 1);
		assertEquals(6, gs.selectedCountry);
		click(gw, 3);
		assertEquals("Brenn", gw.lbCountryName.getText());
		assertTrue(gw.buyTroops.isEnabled());
	}

	@Test
	public void conqueredCountryIsRecoloured() throws Exception {
		W6GameWindow gw = start(0);
		W6GameState gs = gw.gs;
		int fenwick = 7;
		W6GameStateTest.invade(gs, fenwick, 2);
		gs.friendlyInfantry[fenwick] = 0;
		gs.runDay();
		gw.updateInterface();
		assertEquals(2, gs.countryOwners[fenwick]);
		assertEquals(owned(gs, 2), gs.onscreen.getRGB(cx(gs, fenwick), cy(gs, fenwick)));
	}
}
