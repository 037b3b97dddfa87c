/*
 * Exercises the day simulation on the shipped scenario: the date moving on, daily cash, a battle
 * that ends, the groupsLeft count behind game over, and the computer's choice of target. Each test
 * builds its state through the scenario chooser's parse and map loading. It then edits the state's
 * public arrays, which are indexed by country or by group number, and calls runDay.
 */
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
		// The path is relative to the working directory, so these tests must run where
		// scn/world.xml can be found.
		parser.parse(new File("scn/world.xml").getAbsolutePath());
		// Map loading follows the parse; the chooser window is then disposed and only its scenario
		// state is returned.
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
		// Both sides go through the state's own formatter, so only the fields df prints are
		// compared, not the time of day.
		assertEquals(gs.df.format(new GregorianCalendar(2030, Calendar.JUNE, 1).getTime()), gs.df.format(gs.date.getTime()));
	}

	@Test
	public void runDayAdvancesDatePaysCashAndEndsBattle() throws Exception {
		W6GameState gs = load();
		int brenn = 3;
		invade(gs, brenn, 3);
		// Cloned so that adding the expected day does not move the game's own calendar.
		Calendar next = (Calendar) gs.date.clone();
		next.add(Calendar.DATE, 1);
		gs.runDay();
		assertEquals(gs.df.format(next.getTime()), gs.df.format(gs.date.getTime()));
		// After a single day the country's cash must equal its GDP.
		assertEquals(gs.countryGDPs[brenn], gs.countryCash[brenn]);
		// An attacker of -1 marks a country with no battle, so this runs at most ten more days
		// until the fight is over.
		for (int d = 0; d < 10 && gs.countryAttacker[brenn] != -1; d++) gs.runDay();
		assertEquals(3, gs.countryOwners[brenn]);
		assertEquals(0, gs.enemyInfantry[brenn]);
		assertTrue(gs.friendlyInfantry[brenn] > 0);
		assertEquals(2, gs.territoryCount[2]);
		assertEquals(4, gs.territoryCount[3]);
	}

	@Test
	public void dateGoesOneDayOnAcrossYearsEnd() throws Exception {
		W6GameState gs = load();
		// Two steps across the year's last day check that the calendar rolls the year and not just
		// the day of the month.
		gs.date.set(2030, Calendar.DECEMBER, 30);
		gs.runDay();
		assertEquals(gs.df.format(new GregorianCalendar(2030, Calendar.DECEMBER, 31).getTime()), gs.df.format(gs.date.getTime()));
		gs.runDay();
		assertEquals(gs.df.format(new GregorianCalendar(2031, Calendar.JANUARY, 1).getTime()), gs.df.format(gs.date.getTime()));
	}

	@Test
	public void gameEndsWhenOneComputerGroupIsLeft() throws Exception {
		W6GameState gs = load();
		// Hands every country from index 2 on to group 3; after one day groupsLeft must be 1 and
		// the game over.
		for (int c = 2; c < gs.countryCount; c++) gs.countryOwners[c] = 3;
		gs.runDay();
		assertEquals(1, gs.groupsLeft);
		assertTrue(gs.isGameOver());
	}

	@Test
	public void computerGroupWithoutCountriesDoesNotBreakTheDay() throws Exception {
		W6GameState gs = load();
		// Moves countries 5, 6 and 7 to group 2, leaving group 3 with no territory; two days run
		// to show such a group does not stop the day, with two groups still counted.
		gs.countryOwners[5] = 2; gs.countryOwners[6] = 2; gs.countryOwners[7] = 2;
		gs.runDay();
		gs.runDay();
		assertEquals(0, gs.territoryCount[3]);
		assertEquals(2, gs.groupsLeft);
		assertFalse(gs.isGameOver());
	}

	@Test
	public void computerPicksOnlyAnotherGroupsCountryToAttack() throws Exception {
		W6GameState gs = load();
		int estoria = 6, dunmark = 5;
		// Dunmark, index 5, is stripped of every ground unit and keeps only air, yet the expected
		// result is 2, not 5.
		gs.friendlyInfantry[estoria] = 100000; gs.friendlyTanks[estoria] = 1000; gs.friendlyElite[estoria] = 1000;
		gs.friendlyInfantry[dunmark] = 0; gs.friendlyTanks[dunmark] = 0; gs.friendlyElite[dunmark] = 0; gs.friendlyAir[dunmark] = 1000;
		assertEquals(2, gs.getStrongestEnemyShouldAttack(estoria));
	}
}
