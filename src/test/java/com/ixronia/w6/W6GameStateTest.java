package com.ixronia.w6;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.xerces.parsers.SAXParser;
import org.junit.Test;
import org.xml.sax.XMLReader;

public class W6GameStateTest {

	/** The shipped scenario, parsed, mapped and armed by the chooser as Start does, the first group chosen. */
	static W6GameState load() throws Exception {
		W6ScenarioChooser chooser = new W6ScenarioChooser();
		chooser.loadingGameState = true;
		XMLReader parser = new SAXParser();
		parser.setContentHandler(chooser);
		parser.parse(new File("scn/world.xml").getAbsolutePath());
		chooser.loadMap();
		chooser.dispose();
		return chooser.scenario;
	}

	/** Puts country c under attack by group g, with an attacking army that beats its infantry. */
	static void invade(W6GameState gs, int c, int g) {
		gs.countryAttacker[c] = g;
		gs.enemyInfantry[c] = 5000;
		gs.friendlyInfantry[c] = 50;
		gs.friendlyTanks[c] = 0; gs.friendlyElite[c] = 0; gs.friendlyAir[c] = 0;
	}

	@Test
	public void dateStartsAtScenarioDate() throws Exception {
		W6GameState gs = load();
		assertEquals(gs.df.format(new GregorianCalendar(2030, Calendar.JUNE, 1).getTime()), gs.df.format(gs.date.getTime()));
	}

	@Test
	public void runDayAdvancesDatePaysCashAndEndsBattle() throws Exception {
		W6GameState gs = load();
		int brenn = 3;
		invade(gs, brenn, 3);
		Calendar next = (Calendar) gs.date.clone();
		next.add(Calendar.DATE, 1);
		gs.runDay();
		assertEquals(gs.df.format(next.getTime()), gs.df.format(gs.date.getTime()));
		assertEquals(gs.countryGDPs[brenn], gs.countryCash[brenn]);
		for (int d = 0; d < 10 && gs.countryAttacker[brenn] != -1; d++) gs.runDay();
		assertEquals(3, gs.countryOwners[brenn]);
		assertEquals(0, gs.enemyInfantry[brenn]);
		assertTrue(gs.friendlyInfantry[brenn] > 0);
		assertEquals(2, gs.territoryCount[2]);
		assertEquals(4, gs.territoryCount[3]);
	}
}
