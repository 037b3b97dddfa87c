/*
 * Lets the player pick how many of six unit kinds to move from the game state's source country to
 * its target country, then applies the move to the shared game state. setGameState must be called
 * before Send: it stores the state that executeMove reads, and it caps each slider at the source's
 * friendly count for that kind. Send applies the move and then calls exit, which zeroes the
 * sliders and hides the dialog; Cancel only calls exit. Units moved into a country with another
 * owner are added to that country's enemy counts, not its friendly ones.
 */
package com.ixronia.w6;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class W6MoveTroopsWindow extends JDialog implements ActionListener, ChangeListener {
	NumberFormat nf = NumberFormat.getInstance();
	boolean hostile = false;
	long availableCash;	W6GameState gs; W6GameWindow gw;
	/**
	 * JSlider(0) is a horizontal slider with the default range 0 to 100 and value 50; the
	 * constructor zeroes the values, and updateSliderMaxes replaces the upper bounds once a state
	 * is set.
	 */
	JSlider infantry = new JSlider(0); JSlider tanks = new JSlider(0); JSlider elite = new JSlider(0); JSlider air = new JSlider(0); JSlider missiles = new JSlider(0); JSlider nukes = new JSlider(0);
	JButton send = new JButton("Send"); JButton cancel = new JButton("Cancel");
	
	public W6MoveTroopsWindow(W6GameWindow gw) {
		setBounds(0, 0, 300, 300);
		setTitle("Move Troops");
		// Modal, so that no click on the map changes the countries under an open order.
		setModal(true);
		setVisible(false);
		this.gw = gw;
		
		send.addActionListener(this);
		cancel.addActionListener(this);
		infantry.addChangeListener(this); tanks.addChangeListener(this); elite.addChangeListener(this); air.addChangeListener(this); missiles.addChangeListener(this); nukes.addChangeListener(this);
		// gs is still null here, so the change events this fires leave the maxima at 100.
		infantry.setValue(0); tanks.setValue(0); elite.setValue(0); air.setValue(0); missiles.setValue(0); nukes.setValue(0);
		
		Box vContent = Box.createVerticalBox();
		Box hSliders = Box.createHorizontalBox();
		Box vLabels = Box.createVerticalBox();
		Box vSliders = Box.createVerticalBox();
		Box hButtons = Box.createHorizontalBox();
		hButtons.add(send); hButtons.add(Box.createHorizontalStrut(10)); hButtons.add(cancel);
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Infantry: "));
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Tanks: "));
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Elites: "));
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Air: "));
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Missiles: "));
		vLabels.add(Box.createVerticalStrut(10)); vLabels.add(new JLabel("Nukes: "));
		vLabels.add(Box.createVerticalStrut(10));
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(infantry);
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(tanks);
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(elite);
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(air);
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(missiles);
		vSliders.add(Box.createVerticalStrut(10)); vSliders.add(nukes);
		vSliders.add(Box.createVerticalStrut(10));
		hSliders.add(Box.createHorizontalStrut(10)); hSliders.add(vLabels); hSliders.add(Box.createHorizontalStrut(25)); hSliders.add(vSliders); hSliders.add(Box.createHorizontalStrut(10));
		vContent.add(hSliders); vContent.add(Box.createVerticalStrut(10)); vContent.add(hButtons);
		getContentPane().add(vContent);
	}
	public void setGameState(W6GameState gamestate) {
		gs = gamestate;
		updateSliderMaxes();
	}

	public void actionPerformed(ActionEvent ae) {
		Object o = ae.getSource();
		if (o.equals(send)) {
			executeMove();
			exit();
		}
		else if (o.equals(cancel)) {
			exit();
		}
	}

	/**
	 * Each slider change reapplies the caps from the source country's current counts; lowering a
	 * maximum below a slider's value pulls that value down to the new maximum.
	 */
	public void stateChanged(ChangeEvent ce) {
		updateSliderMaxes();
	}
	/**
	 * Caps each slider at the units the source country holds, so no more can be picked than it
	 * has. Does nothing until a game state is set.
	 */
	public void updateSliderMaxes() {
		if (gs != null) {
			int sc = gs.sourceCountry;
			infantry.setMaximum((int) gs.friendlyInfantry[sc]);
			tanks.setMaximum((int) gs.friendlyTanks[sc]);
			elite.setMaximum((int) gs.friendlyElite[sc]);
			air.setMaximum((int) gs.friendlyAir[sc]);
			missiles.setMaximum((int) gs.friendlyMissiles[sc]);
			nukes.setMaximum((int) gs.friendlyNukes[sc]);
		}
	}
	public void executeMove() {
		//Init Counters
		long i = infantry.getValue(); long t = tanks.getValue(); long e = elite.getValue(); long a = air.getValue(); long m = missiles.getValue(); long n = nukes.getValue();
		// Hostility depends only on the owners: a target with the same owner as the source takes
		// the units as its own, and any other target is marked as attacked by the source's owner.
		if (gs.countryOwners[gs.sourceCountry] == gs.countryOwners[gs.targetCountry]) hostile = false;
		else hostile = true;
		if (hostile) {
			gs.countryAttacker[gs.targetCountry] = gs.countryOwners[gs.sourceCountry];
			// Example: with 10 infantry at the source and the slider at 4, a hostile target's
			// enemyInfantry grows by 4 and its countryAttacker becomes the source's owner, while
			// the source's infantry below drops from 10 to 6.
			gs.enemyInfantry[gs.targetCountry] += i; gs.enemyTanks[gs.targetCountry] += t; gs.enemyElite[gs.targetCountry] += e; gs.enemyAir[gs.targetCountry] += a; gs.enemyMissiles[gs.targetCountry] += m; gs.enemyNukes[gs.targetCountry] += n;
		}
		else {
			gs.friendlyInfantry[gs.targetCountry] += i; gs.friendlyTanks[gs.targetCountry] += t; gs.friendlyElite[gs.targetCountry] += e; gs.friendlyAir[gs.targetCountry] += a; gs.friendlyMissiles[gs.targetCountry] += m; gs.friendlyNukes[gs.targetCountry] += n;
		}
		// This runs in both cases, so the units leave the source whether they reinforce or attack;
		// since each slider is capped at the source's count, the counts stay at zero or more.
		gs.friendlyInfantry[gs.sourceCountry] -= i; gs.friendlyTanks[gs.sourceCountry] -= t; gs.friendlyElite[gs.sourceCountry] -= e; gs.friendlyAir[gs.sourceCountry] -= a; gs.friendlyMissiles[gs.sourceCountry] -= m; gs.friendlyNukes[gs.sourceCountry] -= n;
		// Hands the modified state back to the game window's field.
		gw.gs = gs;
	}
	public void exit() {
		// gs stays set, so each of these resets re-runs the caps, and the next opening starts with
		// nothing selected.
		infantry.setValue(0); tanks.setValue(0); elite.setValue(0); air.setValue(0); missiles.setValue(0); nukes.setValue(0);
		this.setVisible(false);
	}
}
