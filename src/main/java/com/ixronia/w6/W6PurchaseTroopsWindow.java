/*
 * Lets the player buy units of six kinds for the game state's selected country, keeping each
 * slider limited to what the country's cash can still pay for. setGameState zeroes the sliders,
 * works out the cash left after the current picks and sets each slider's maximum from it. Every
 * slider change repeats that count, so buying more of one kind lowers the limit on the others. Buy
 * checks the total cost against the country's cash, adds the units and deducts the cost only if it
 * fits, and closes the dialog either way.
 */
package com.ixronia.w6;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class W6PurchaseTroopsWindow extends JDialog implements ActionListener, ChangeListener {
	NumberFormat nf = NumberFormat.getInstance();
	long availableCash;	W6GameState gs; W6GameWindow gw;
	/**
	 * Labels beside each slider that show its current value in the default locale's number format.
	 */
	JLabel i = new JLabel("(0)"); JLabel t = new JLabel("(0)"); JLabel e = new JLabel("(0)"); JLabel a = new JLabel("(0)"); JLabel m = new JLabel("(0)"); JLabel n = new JLabel("(0)");
	JSlider infantry = new JSlider(0); JSlider tanks = new JSlider(0); JSlider elite = new JSlider(0); JSlider air = new JSlider(0); JSlider missiles = new JSlider(0); JSlider nukes = new JSlider(0);
	JButton buy = new JButton("Buy"); JButton cancel = new JButton("Cancel");
	
	public W6PurchaseTroopsWindow(W6GameWindow gw) {
		setBounds(0, 0, 300, 300);
		setTitle("Purchase Troops");
		// Modal, so that no click on the map changes the countries under an open order.
		setModal(true);
		setVisible(false);
		this.gw = gw;
		
		buy.addActionListener(this);
		cancel.addActionListener(this);
		infantry.addChangeListener(this); tanks.addChangeListener(this); elite.addChangeListener(this); air.addChangeListener(this); missiles.addChangeListener(this); nukes.addChangeListener(this);
		infantry.setValue(0); tanks.setValue(0); elite.setValue(0); air.setValue(0); missiles.setValue(0); nukes.setValue(0);
		
		Box vContent = Box.createVerticalBox();
		Box hSliders = Box.createHorizontalBox();
		Box vLabels = Box.createVerticalBox();
		Box vTroops = Box.createVerticalBox();
		Box vSliders = Box.createVerticalBox();
		Box hButtons = Box.createHorizontalBox();
		hButtons.add(buy); hButtons.add(Box.createHorizontalStrut(10)); hButtons.add(cancel);
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Infantry: "));
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Tanks: "));
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Elites: "));
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Air: "));
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Missiles: "));
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Nukes: "));
		vLabels.add(Box.createVerticalStrut(10));
		vTroops.add(Box.createVerticalStrut(10)); vTroops.add(i);
		vTroops.add(Box.createVerticalStrut(10)); vTroops.add(t);
		vTroops.add(Box.createVerticalStrut(10)); vTroops.add(e);
		vTroops.add(Box.createVerticalStrut(10)); vTroops.add(a);
		vTroops.add(Box.createVerticalStrut(10)); vTroops.add(m);
		vTroops.add(Box.createVerticalStrut(10)); vTroops.add(n);
		vTroops.add(Box.createVerticalStrut(10));
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(infantry);
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(tanks);
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(elite);
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(air);
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(missiles);
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(nukes);
		vSliders.add(Box.createVerticalStrut(10));
		hSliders.add(Box.createHorizontalStrut(10)); hSliders.add(vLabels); hSliders.add(Box.createHorizontalStrut(25)); hSliders.add(vSliders); hSliders.add(Box.createHorizontalStrut(10));
		hSliders.add(vTroops); hSliders.add(Box.createHorizontalStrut(10));
		vContent.add(hSliders); vContent.add(Box.createVerticalStrut(10)); vContent.add(hButtons);
		getContentPane().add(vContent);
	}
	public void setGameState(W6GameState gamestate) {
		gs = gamestate;
		// setValue fires no event when a slider is already at zero, so the explicit calls below
		// make sure the cash and caps are worked out even then; the caps must come after the cash
		// they are derived from.
		resetSliderValues();
		updateAvailableCash();
		updateSliderMaxes();
	}

	public void actionPerformed(ActionEvent ae) {
		Object o = ae.getSource();
		if (o.equals(buy)) {
			boolean canbuy;
			int i = infantry.getValue(); int t = tanks.getValue(); int e = elite.getValue(); int a = air.getValue(); int m = missiles.getValue(); int n = nukes.getValue();
			// Example: 3 infantry at a cost of 100 and 1 tank at 300 come to 600; with 500 cash
			// the purchase is refused and the state is left untouched.
			long cost = i*gs.infantryCost + t*gs.tankCost + e*gs.eliteCost + a*gs.airCost + m*gs.missileCost + n*gs.nukeCost;
			if (cost > gs.countryCash[gs.selectedCountry]) {
				canbuy = false;
				JOptionPane.showMessageDialog(null, "Not Enough Money!");
			}
			else {
				gs.friendlyInfantry[gs.selectedCountry] += i;
				gs.friendlyTanks[gs.selectedCountry] += t;
				gs.friendlyElite[gs.selectedCountry] += e;
				gs.friendlyAir[gs.selectedCountry] += a;
				gs.friendlyMissiles[gs.selectedCountry] += m;
				gs.friendlyNukes[gs.selectedCountry] += n;
				// The check above keeps the cash remaining after this deduction at zero or more.
				gs.countryCash[gs.selectedCountry] -= cost;
				gw.gs = gs;
			}
			// Runs after both outcomes, so a refused order also closes the dialog and drops the
			// picked amounts.
			exit();
		}
		else if (o.equals(cancel)) {
			exit();
		}
	}

	public void stateChanged(ChangeEvent ce) {
		// The cash left must be recounted from the new slider values before the maxima are derived
		// from it.
		updateAvailableCash();
		updateSliderMaxes();
		updateSliderMinimums();
		// Refreshes the echo labels, e.g. a value of 12345 shows as "(12,345)" under a locale that
		// groups by thousands.
		i.setText("(" + nf.format(infantry.getValue()) + ")"); t.setText("(" + nf.format(tanks.getValue()) + ")"); e.setText("(" + nf.format(elite.getValue()) + ")"); a.setText("(" + nf.format(air.getValue()) + ")"); m.setText("(" + nf.format(missiles.getValue()) + ")"); n.setText("(" + nf.format(nukes.getValue()) + ")");
	}

	/**
	 * With a state attached, each value that actually changes fires stateChanged, which recounts
	 * cash and caps.
	 */
	public void resetSliderValues() {
		infantry.setValue(0); tanks.setValue(0); elite.setValue(0); air.setValue(0); missiles.setValue(0); nukes.setValue(0);
	}
	public void updateAvailableCash() {
		if (gs != null) {
			// Cash left is the country's cash minus each current pick times its unit cost;
			// updateSliderMaxes reads this field, so it has to be refreshed first.
			availableCash = gs.countryCash[gs.selectedCountry];
			availableCash -= infantry.getValue() * gs.infantryCost;
			availableCash -= tanks.getValue() * gs.tankCost;
			availableCash -= elite.getValue() * gs.eliteCost;
			availableCash -= air.getValue() * gs.airCost;
			availableCash -= missiles.getValue() * gs.missileCost;
			availableCash -= nukes.getValue() * gs.nukeCost;
		}
	}
	public void updateSliderMinimums() {
		if (gs != null) {
			// Reapplied on every change, keeping each lower bound at zero.
			infantry.setMinimum(0);
			tanks.setMinimum(0);
			elite.setMinimum(0);
			air.setMinimum(0);
			missiles.setMinimum(0);
			nukes.setMinimum(0);
		}
	}
	public void updateSliderMaxes() {
		if (gs != null){
			int sc = gs.selectedCountry;
			// Each maximum is the current pick plus as many more units as the leftover cash buys,
			// rounded down; the cast applies to availableCash before the division. Example: 1,000
			// cash, with infantry at 4 costing 100 and tanks costing 300, leaves 600, so infantry
			// may go to 4 + 6 = 10 and tanks to 0 + 2 = 2. A unit cost of zero would make this
			// division throw.
			infantry.setMaximum(infantry.getValue() + (int) availableCash / gs.infantryCost);
			tanks.setMaximum(tanks.getValue() + (int) availableCash / gs.tankCost);
			elite.setMaximum(elite.getValue() + (int) availableCash / gs.eliteCost);
			air.setMaximum(air.getValue() + (int) availableCash / gs.airCost);
			missiles.setMaximum(missiles.getValue() + (int) availableCash / gs.missileCost);
			nukes.setMaximum(nukes.getValue() + (int) availableCash / gs.nukeCost);
		}
	}
	public void exit() {
		// Detached first: zeroing the sliders must not recount them against cash a purchase has taken.
		gs = null;
		infantry.setValue(0); tanks.setValue(0); elite.setValue(0); air.setValue(0); missiles.setValue(0); nukes.setValue(0);
		// The maxima stay as last set until the next setGameState recomputes them.
		this.setVisible(false);
	}
}
