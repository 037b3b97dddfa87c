/*
 * Drives the main game window through mouse events on the map panel and through its purchase and
 * move dialogs, starting from the chooser's Start button. Helpers turn a country index into a
 * screen point at the centre of its box in rgbBounds, and read pixels back from the onscreen image
 * to check owner colours and the selection outline. Each posted event is followed by an empty
 * invokeAndWait, so its handlers have run before the test asserts. The start helper halts the day
 * thread after its first day, so later changes come only from the test; every window is disposed
 * after each test.
 */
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
	/**
	 * Compared with onscreen pixels read through getRGB, which carry the alpha byte, so the
	 * constant is taken through getRGB as well.
	 */
	static final int YELLOW = Color.yellow.getRGB();

	@After
	public void closeWindows() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

	/** Starts the shipped scenario from the chooser as the given group; stops the day thread after its first day. */
	static W6GameWindow start(int group) throws Exception {
		W6ScenarioChooser chooser = new W6ScenarioChooser();
		// An index into the group list, not a group number: index 1 gives humanGroup 3 in the
		// first test below.
		chooser.comboSelectGroup.setSelectedIndex(group);
		// doClick runs the Start handler on this thread; the game window is found afterwards by
		// scanning every visible window.
		chooser.cmdStart.doClick();
		assertFalse(chooser.isVisible());
		W6GameWindow gw = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof W6GameWindow && windows[i].isVisible()) gw = (W6GameWindow) windows[i];
		while (gw.getTitle().length() == 0) Thread.sleep(10);
		// The test relies on gameover stopping the day thread; join then waits until it has ended.
		gw.gs.gameover = true;
		gw.dayThread.join();
		return gw;
	}

	/**
	 * Integer midpoint of the country's box; the tests rely on this point falling inside the
	 * country itself.
	 */
	static int cx(W6GameState gs, int c) { return (gs.rgbBounds.getX1(c) + gs.rgbBounds.getX2(c)) / 2; }
	static int cy(W6GameState gs, int c) { return (gs.rgbBounds.getY1(c) + gs.rgbBounds.getY2(c)) / 2; }

	/** Runs r on the event thread; returns once it is done or has opened a modal dialog. */
	static void onEdt(Runnable r) throws Exception {
		// invokeLater queues r; the empty invokeAndWait returns once r is done or once r opens a
		// modal dialog, whose loop keeps pumping events and so reaches the empty task.
		javax.swing.SwingUtilities.invokeLater(r);
		javax.swing.SwingUtilities.invokeAndWait(() -> { });
	}

	static void mouse(W6GameWindow gw, int id, int x, int y) throws Exception {
		// The map panel is the event's source, so (x, y) are panel coordinates, with a click count
		// of 1.
		java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(gw.pnMap, id, 0, 0, x, y, 1, false));
		javax.swing.SwingUtilities.invokeAndWait(() -> { });
	}

	static void click(W6GameWindow gw, int c) throws Exception {
		mouse(gw, MouseEvent.MOUSE_CLICKED, cx(gw.gs, c), cy(gw.gs, c));
	}

	/**
	 * Press, one drag and a release, so the window sees a drag from the source country that ends
	 * on the target.
	 */
	static void drag(W6GameWindow gw, int source, int target) throws Exception {
		mouse(gw, MouseEvent.MOUSE_PRESSED, cx(gw.gs, source), cy(gw.gs, source));
		mouse(gw, MouseEvent.MOUSE_DRAGGED, cx(gw.gs, target), cy(gw.gs, target));
		mouse(gw, MouseEvent.MOUSE_RELEASED, cx(gw.gs, target), cy(gw.gs, target));
	}

	/** The middle of each side of country c's box: left, right, top, bottom. */
	static int[][] sides(W6GameState gs, int c) {
		RgbBoundsCollection b = gs.rgbBounds;
		// Each point lies on an edge of the box itself, where the selection outline is drawn.
		return new int[][] {{b.getX2(c), cy(gs, c)}, {b.getX1(c), cy(gs, c)}, {cx(gs, c), b.getY2(c)}, {cx(gs, c), b.getY1(c)}};
	}

	/** The map colour of a country owned by group g: the owner's colour averaged with the black bump map. */
	static int owned(W6GameState gs, int g) {
		// Each channel is halved: a group colour of (200, 100, 0) shows as (100, 50, 0).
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
		// The pixel at (10, 10) is expected to be in a country owned by group 1.
		assertEquals(owned(gs, 1), gs.onscreen.getRGB(10, 10));
		assertEquals(gs.countryGDPs[6], gs.friendlyInfantry[6]);
	}

	@Test
	public void clickSelectsCountryAndFillsTabs() throws Exception {
		W6GameWindow gw = start(0);
		W6GameState gs = gw.gs;
		click(gw, 6);
		assertEquals(6, gs.selectedCountry);
		assertEquals("Estoria", gw.lbCountryName.getText());
		assertEquals(gw.nf.format(gs.countryPops[6]), gw.lbPopulation.getText());
		assertEquals("$" + gw.nf.format(gs.countryCash[6]), gw.lbCash.getText());
		assertEquals(gw.nf.format(gs.friendlyTanks[6]), gw.fTanks.getText());
		assertEquals("(0)", gw.eTanks.getText());
		assertFalse(gw.buyTroops.isEnabled());
		// Clicking country 1 leaves the selection on Estoria, so that country cannot be selected.
		click(gw, 1);
		assertEquals(6, gs.selectedCountry);
		click(gw, 3);
		assertEquals("Brenn", gw.lbCountryName.getText());
		// Playing the first listed group, buying is disabled for Estoria but enabled for Brenn.
		assertTrue(gw.buyTroops.isEnabled());
	}

	@Test
	public void conqueredCountryIsRecoloured() throws Exception {
		W6GameWindow gw = start(0);
		W6GameState gs = gw.gs;
		int fenwick = 7;
		W6GameStateTest.invade(gs, fenwick, 2);
		// With no defenders at all, a single runDay is enough for group 2 to take Fenwick.
		gs.friendlyInfantry[fenwick] = 0;
		gs.runDay();
		// Called by hand because the day thread has stopped; the map must be recoloured from the
		// new owners.
		gw.updateInterface();
		assertEquals(2, gs.countryOwners[fenwick]);
		assertEquals(owned(gs, 2), gs.onscreen.getRGB(gs.rgbBounds.getX1(fenwick), gs.rgbBounds.getY1(fenwick)));
	}

	@Test
	public void selectionIsOutlinedOnAllFourSidesAndClearedByTheNext() throws Exception {
		W6GameWindow gw = start(0);
		W6GameState gs = gw.gs;
		click(gw, 6);
		int[][] sides = sides(gs, 6);
		// Each side's midpoint is yellow while Estoria is selected and goes back to the owner's
		// colour once Brenn is picked, so the old outline is erased.
		for (int k = 0; k < 4; k++) assertEquals("side " + k, YELLOW, gs.onscreen.getRGB(sides[k][0], sides[k][1]));
		click(gw, 3);
		for (int k = 0; k < 4; k++) assertEquals("side " + k, owned(gs, 3), gs.onscreen.getRGB(sides[k][0], sides[k][1]));
	}

	@Test
	public void purchaseIsBoundedByCashShowsPickedNumbersAndBuys() throws Exception {
		W6GameWindow gw = start(0);
		W6GameState gs = gw.gs;
		W6PurchaseTroopsWindow ptw = gw.ptw;
		int arcadia = 2;
		// With 100 cash the limits are 100 infantry or 20 tanks, a tank costing 5 and an infantry
		// 1; 4 tanks take 20, leaving 80 for infantry, and buying 70 leaves 10.
		gs.countryCash[arcadia] = 100;
		long tanks = gs.friendlyTanks[arcadia], infantry = gs.friendlyInfantry[arcadia];
		// Clicked through onEdt so the test thread carries on while the purchase window is open.
		onEdt(() -> gw.buyTroops.doClick());
		assertTrue(ptw.isVisible());
		// Clicking Dunmark while the window is open leaves the limits set by Arcadia's cash.
		click(gw, 5);
		assertEquals(100, ptw.infantry.getMaximum());
		assertEquals(20, ptw.tanks.getMaximum());
		ptw.tanks.setValue(4);
		assertEquals("(4)", ptw.t.getText());
		assertEquals(80, ptw.infantry.getMaximum());
		ptw.infantry.setValue(70);
		ptw.buy.doClick();
		assertFalse(ptw.isVisible());
		assertEquals(tanks + 4, gs.friendlyTanks[arcadia]);
		assertEquals(infantry + 70, gs.friendlyInfantry[arcadia]);
		assertEquals(10, gs.countryCash[arcadia]);
		onEdt(() -> gw.buyTroops.doClick());
		// Reopening resets the picks to zero and the limit to the remaining 10 cash.
		assertEquals("(0)", ptw.t.getText());
		assertEquals(0, ptw.infantry.getValue());
		assertEquals(10, ptw.infantry.getMaximum());
		ptw.tanks.setValue(2);
		// Cancel drops the 2 picked tanks, so the cash stays at 10.
		ptw.cancel.doClick();
		assertFalse(ptw.isVisible());
		assertEquals(10, gs.countryCash[arcadia]);
	}

	@Test
	public void dragMovesToOwnCountryAttacksAndReinforces() throws Exception {
		W6GameWindow gw = start(0);
		W6GameState gs = gw.gs;
		W6MoveTroopsWindow mtw = gw.mtw;
		// Clears every battle, so the first drag is a plain move between the player's own
		// countries.
		java.util.Arrays.fill(gs.countryAttacker, -1);
		int arcadia = 2, brenn = 3, dunmark = 5;
		long brennInfantry = gs.friendlyInfantry[brenn], arcadiaInfantry = gs.friendlyInfantry[arcadia];
		drag(gw, brenn, arcadia);
		assertTrue(mtw.isVisible());
		// A press on Dunmark while the move window is open does not change its source: the limit
		// stays at Brenn's infantry.
		mouse(gw, MouseEvent.MOUSE_PRESSED, cx(gs, dunmark), cy(gs, dunmark));
		assertEquals(brennInfantry, mtw.infantry.getMaximum());
		mtw.infantry.setValue(100);
		mtw.send.doClick();
		assertFalse(mtw.isVisible());
		assertEquals(brennInfantry - 100, gs.friendlyInfantry[brenn]);
		assertEquals(arcadiaInfantry + 100, gs.friendlyInfantry[arcadia]);
		// A move to an own country starts no battle.
		assertEquals(-1, gs.countryAttacker[arcadia]);
		drag(gw, brenn, dunmark);
		mtw.tanks.setValue(10);
		mtw.send.doClick();
		// Sending into Dunmark starts an attack by group 2, with the sent tanks counted as its
		// enemy tanks; a second send adds 5 to make 15.
		assertEquals(2, gs.countryAttacker[dunmark]);
		assertEquals(10, gs.enemyTanks[dunmark]);
		drag(gw, brenn, dunmark);
		assertTrue(mtw.isVisible());
		mtw.tanks.setValue(5);
		mtw.send.doClick();
		assertEquals(15, gs.enemyTanks[dunmark]);
		// A drag starting from Dunmark, which the player does not own, opens no move window.
		drag(gw, dunmark, arcadia);
		assertFalse(mtw.isVisible());
		mouse(gw, MouseEvent.MOUSE_PRESSED, cx(gs, brenn), cy(gs, brenn));
		// The test expects no country at (450, 100); a drag ending there clears the dragging flag,
		// and one starting there opens nothing.
		mouse(gw, MouseEvent.MOUSE_DRAGGED, 450, 100);
		mouse(gw, MouseEvent.MOUSE_RELEASED, 450, 100);
		assertFalse(gw.mouse_dragging);
		mouse(gw, MouseEvent.MOUSE_PRESSED, 450, 100);
		mouse(gw, MouseEvent.MOUSE_DRAGGED, cx(gs, arcadia), cy(gs, arcadia));
		mouse(gw, MouseEvent.MOUSE_RELEASED, cx(gs, arcadia), cy(gs, arcadia));
		assertFalse(mtw.isVisible());
	}

	@Test
	public void dragScrollsTheMapOnlyNearTheEdge() throws Exception {
		W6GameWindow gw = start(0);
		// A narrow window so the map has to scroll sideways.
		gw.setSize(200, 300);
		gw.validate();
		javax.swing.JScrollBar bar = gw.spMapScroller.getHorizontalScrollBar();
		// Leaves 20 pixels of room to the right so a scroll step can be seen.
		bar.setValue(bar.getMaximum() - bar.getVisibleAmount() - 20);
		int v = bar.getValue(), w = gw.spMapScroller.getWidth();
		// Panel coordinates are offset by the scroll value v, so v + w / 2 is the middle of the
		// visible strip.
		mouse(gw, MouseEvent.MOUSE_PRESSED, v + w / 2, 20);
		// At 85% of the visible width nothing scrolls, but at 95% the view moves right, so
		// scrolling starts only in a band near the edge.
		mouse(gw, MouseEvent.MOUSE_DRAGGED, v + w * 85 / 100, 20);
		assertEquals(v, bar.getValue());
		mouse(gw, MouseEvent.MOUSE_DRAGGED, v + w * 95 / 100, 20);
		assertTrue(bar.getValue() > v);
	}

	@Test
	public void dayWaitsForTheEventThread() throws Exception {
		W6GameWindow gw = start(0);
		W6GameState gs = gw.gs;
		// Restarts the days: gameover is cleared and a fresh thread is taken from getDayThread.
		gs.gameover = false;
		long before = gs.date.getTimeInMillis();
		long[] during = new long[1];
		Thread day = gw.getDayThread();
		// The day thread is started while the event thread is held for 300 ms; the date must not
		// change in that time, so the day waits for the event thread before applying its changes.
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			day.start();
			try { Thread.sleep(300); } catch (InterruptedException e) { }
			during[0] = gs.date.getTimeInMillis();
		});
		assertEquals(before, during[0]);
		while (gs.date.getTimeInMillis() == before) Thread.sleep(10);
		gs.gameover = true;
		day.join();
	}
}
