/*
 * Runs the main game frame: a scrollable map image with the selected country outlined, tabs of
 * statistics for that country, a log list and a bar of territory shares. A background thread
 * advances the game one day at a time on the event thread and then refreshes the labels, the map
 * and the bar. Country ids are read from the red channel of the gray frontiers image, where black
 * marks borders. Clicking selects a country, and dragging from a country owned by the human group
 * to another opens the troop movement window. All drawing changes pixels of gs.onscreen and then
 * repaints the map panel.
 */
package com.ixronia.w6;

import com.ixronia.util.TinGraphicsUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class W6GameWindow extends JFrame implements ActionListener,
MouseListener, MouseMotionListener, WindowListener {

	/**
	 * Both troop windows are built once with this frame and reused; the button and the mouse
	 * release give them gs before showing them.
	 */
	W6PurchaseTroopsWindow ptw = new W6PurchaseTroopsWindow(this);
	W6MoveTroopsWindow mtw = new W6MoveTroopsWindow(this);
	
	JPanel pnMap;
	JPanel pnPowerBar;
	JScrollPane spMapScroller;
	JLabel lbCountryName = new JLabel("[Country Name]");
	JLabel lbPopulation = new JLabel("[Pop]");
	JLabel lbGDP = new JLabel("$[GDP]");
	JLabel lbCash = new JLabel("$[Cash]");
	JLabel fInfantry = new JLabel("fi");
	JLabel fTanks = new JLabel("ft");
	JLabel fElite = new JLabel("fe");
	JLabel fAir = new JLabel("fa");
	JLabel fMissiles = new JLabel("fm");
	JLabel fNukes = new JLabel("fn");
	JLabel eInfantry = new JLabel("ei");
	JLabel eTanks = new JLabel("et");
	JLabel eElite = new JLabel("ee");
	JLabel eAir = new JLabel("ea");
	JLabel eMissiles = new JLabel("em");
	JLabel eNukes = new JLabel("en");
	JList  log = new JList();
	JButton buyTroops = new JButton("Purchase Troops");
	/**
	 * bumpColor and combinedColor are scratch values written by deselectCountry.
	 */
	Color bumpColor;
	Color frontierColor;
	Color countryColor;
	Color combinedColor;
	static Color selectedColor = Color.yellow;	
	/**
	 * Black is the border color in the frontiers image and is never overwritten on screen; yellow
	 * paints the selection outline.
	 */
	int bRgb = Color.black.getRGB();
	int yRgb = Color.yellow.getRGB();
	/**
	 * Neighbour pixels of the frontiers image, overwritten for each pixel that selectCountry
	 * tests.
	 */
	int n, s, e, w;
	NumberFormat nf = NumberFormat.getInstance();
	/**
	 * Set by mouseDragged and cleared by mouseReleased, which ignores releases that end a plain
	 * click.
	 */
	boolean mouse_dragging = false;
	/**
	 * One shared Dimension, resized and reused each time a map component is sized.
	 */
	Dimension d = new Dimension(100, 100);
	
	
	public W6GameState gs;
	Thread dayThread;
	TimerTask waitToSelectCountry;
	TinGraphicsUtil util = new TinGraphicsUtil();
	
	/**
	 * Leaves gs null and builds no interface.
	 */
	public W6GameWindow() {
	
	}
	
	public W6GameWindow(W6GameState gamestate) {
		this.gs = gamestate;
		// The thread starts only after init has built every panel, because each day ends in
		// updateInterface, which repaints pnMap and pnPowerBar.
		init();
		dayThread.start();
		
	}
		
	
	public void init() {
		this.setVisible(true);
		this.setSize(300, 300);
		this.getContentPane().setLayout(new BorderLayout());
		this.addWindowListener(this);
		TinGraphicsUtil.centerFrame(mtw);
		TinGraphicsUtil.centerFrame(ptw);
		nf.setMaximumFractionDigits(0);
		// The thread is created here but not started.
		dayThread = getDayThread();
		initUserInterface();		
	}
		
	
	public void initUserInterface() {
		buyTroops.addActionListener(this);		
		pnMap = getMapPanel();		
		d.setSize(300, 300);
		pnMap.setMinimumSize(d);	
		d.setSize(gs.onscreen.getWidth(), gs.onscreen.getHeight());
		pnMap.setMinimumSize(d);
		pnMap.setPreferredSize(d);		
		pnMap.setMaximumSize(d);
		// The frame handles the map panel's own clicks and drags.
		pnMap.addMouseListener(this);
		pnMap.addMouseMotionListener(this);		
		// Runs before the scroller and tabs are built; it needs only pnMap, assigned above, and it
		// fills the labels that the tabs add later.
		selectCountry(gs.groupHome[gs.humanGroup]);
		spMapScroller = this.getMapScroller();
		this.getContentPane().add(spMapScroller, BorderLayout.CENTER);			
		this.getContentPane().add(getGameInfoContainer(), BorderLayout.SOUTH);		
	}
	

	/**
	 * Days advance only when secondsPerDay is not -1, and the loop stops once the game is over.
	 */
	public Thread getDayThread() {
		Thread t = new Thread() {
			public void run() {
				super.run(); 
				if(gs.secondsPerDay != -1) {
					while(gs.isGameOver() == false) {
						if(!gs.isPaused()) {
							try {
								// The day runs on the event thread, so that it never meets a click
								// or a troop window half way through.
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										setTitle("World War 6 - " + gs.groupNames[gs.humanGroup] + 
												 " - " + gs.df.format(gs.date.getTime()));
										gs.runDay();						
										updateInterface();								
									}
								});
								// The wait happens off the event thread, so the window stays
								// responsive between days; secondsPerDay of 2 gives 2000 ms.
								Thread.sleep(gs.secondsPerDay * 1000);
							} catch(Exception e) {
								// A failed day is printed and the loop carries on with the next
								// one.
								e.printStackTrace();
							}
						}
					}
				} else if(gs.daysPerSecond != -1) {
				}			
			}
		};		
		return t;
	}
	
	
	/**
	 * The map panel draws the shared image and then overlays pending troop moves and the line
	 * being dragged.
	 */
	public JPanel getMapPanel() {
		JPanel p = new JPanel() {			
			public void paint(Graphics g) {
				g.drawImage(gs.onscreen, 0, 0, this);
				setForeground(Color.yellow);				
				if(gs.selectedCountry > 1) {
				}								
				for(int i = 0; i < gs.moves.size(); i++) {
					int src = ((TroopMovement)gs.moves.elementAt(i)).getSource();
					int tar = ((TroopMovement)gs.moves.elementAt(i)).getTarget();					
					// Each end of a move line is the middle of its country box: X2 100 and X1 151
					// give 100 + 51 / 2 = 125.
					int src_cx = gs.rgbBounds.getX2(src) + (gs.rgbBounds.getX1(src)-gs.rgbBounds.getX2(src))/2;
					int src_cy = gs.rgbBounds.getY2(src) + (gs.rgbBounds.getY1(src)-gs.rgbBounds.getY2(src))/2;
					int tar_cx = gs.rgbBounds.getX2(tar) + (gs.rgbBounds.getX1(tar)-gs.rgbBounds.getX2(tar))/2;
					int tar_cy = gs.rgbBounds.getY2(tar) + (gs.rgbBounds.getY1(tar)-gs.rgbBounds.getY2(tar))/2;
					g.drawLine(src_cx, src_cy, tar_cx, tar_cy);
				}
				// The queue is emptied after drawing, so each move shows only in the first paint
				// after it was queued.
				gs.moves.clear();
				if(mouse_dragging == true) {					
					// The drag line runs from the press point to the latest drag point, with the
					// source and target names at its ends.
					g.drawLine(gs.humanAttackX1, gs.humanAttackY1, gs.humanAttackX2, gs.humanAttackY2);
					g.drawString(gs.mouseOverSourceCountryName, gs.humanAttackX1, gs.humanAttackY1);
					g.drawString(gs.mouseOverTargetCountryName, gs.humanAttackX2, gs.humanAttackY2);
				}
			}
			
			// Draws only the image, without move lines or the drag overlay.
			public void update(Graphics g) {
				setForeground(Color.yellow);
				g.drawImage(gs.onscreen, 0, 0, this);			
			}
		};		
		return p;
	}
	
	
	public JScrollPane getMapScroller() {
		JScrollPane spms = new JScrollPane(pnMap);
		// One scroll unit is the image size divided by 1024, so a width of 2048 gives 2 pixels and
		// widths under 2048 give 1.
		spms.getHorizontalScrollBar().setUnitIncrement(Math.max(1, gs.onscreen.getWidth() >> 10));	      
		spms.getVerticalScrollBar().setUnitIncrement(Math.max(1, gs.onscreen.getHeight() >> 10));
		spms.setAutoscrolls(true);
		d.setSize(gs.onscreen.getWidth(), gs.onscreen.getHeight());
		spms.setPreferredSize(d);		
		return spms;
	}
	
	
	/**
	 * Assigns pnPowerBar, which updateInterface repaints on each day.
	 */
	public JPanel getGameInfoContainer() {
		JPanel gic = new JPanel();
		gic.setLayout(new BorderLayout());
		pnPowerBar = getPowerBarPanel();
		gic.add(getGameInfoPanel(), BorderLayout.CENTER);
		gic.add(pnPowerBar, BorderLayout.SOUTH);
		return gic;
	}

	
	public JPanel getGameInfoPanel() {
		JPanel gip = new JPanel();
		// The statistics tabs and the log share the width in two equal cells.
		gip.setLayout(new GridLayout(1, 2));
		gip.add(getTabbedStatusPanel());
		gip.add(getWorldWideLog());
		return gip;
	}
	

	public JTabbedPane getTabbedStatusPanel() {
		JTabbedPane tsp = new JTabbedPane();
		tsp.setMaximumSize(new Dimension(200, 200));
		tsp.addTab("Domestic", getDomesticTab());
		tsp.addTab("Military", getMilitaryTab());
		return tsp;
	}
	

	/**
	 * Country name, population, GDP and cash are stacked with 10 pixel gaps; updateInfo fills the
	 * value labels.
	 */
	public JPanel getDomesticTab() {		
		JPanel dt = new JPanel();
		Box hBox = Box.createHorizontalBox();	// Main Container
		Box vBox = Box.createVerticalBox();		// Non-Military Stats
		Box vOwner = Box.createVerticalBox();	// Other Stuff
		Box hPopulation = Box.createHorizontalBox();
		Box hGDP = Box.createHorizontalBox();
		Box hCash = Box.createHorizontalBox();
		hCash.add(Box.createHorizontalStrut(10));		
		hPopulation.add(new JLabel("Population: "));
		hCash.add(Box.createHorizontalStrut(10));
		hPopulation.add(lbPopulation);
		hCash.add(Box.createHorizontalStrut(10));
		hCash.add(Box.createHorizontalStrut(10));
		hGDP.add(new JLabel("GDP: "));
		hCash.add(Box.createHorizontalStrut(10));
		hGDP.add(lbGDP);
		hCash.add(Box.createHorizontalStrut(10));
		hCash.add(Box.createHorizontalStrut(10));
		hCash.add(new JLabel("Cash: "));
		hCash.add(Box.createHorizontalStrut(10));
		hCash.add(lbCash);
		hCash.add(Box.createHorizontalStrut(10));
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(lbCountryName);
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(hPopulation);
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(hGDP);		
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(hCash);		
		vBox.add(Box.createVerticalStrut(10));		
		hBox.add(vBox);
		hBox.add(vOwner);
		dt.add(hBox);	
		return dt;
	}
	

	/**
	 * Each row holds a unit type, then the friendly count and the enemy count in parentheses;
	 * troops sit on the left, air, missiles and nukes on the right, with the purchase button
	 * below.
	 */
	public JPanel getMilitaryTab() {
		JPanel mp = new JPanel();	// Military Panel
		Box vBox = Box.createVerticalBox(); // Main Container 
		Box hBox = Box.createHorizontalBox();
		Box vTroops = Box.createVerticalBox();
		Box vProjectiles = Box.createVerticalBox();
		Box hInfantry = Box.createHorizontalBox();		
		Box hTanks = Box.createHorizontalBox();
		Box hElite = Box.createHorizontalBox();
		Box hAir = Box.createHorizontalBox();
		Box hMissiles = Box.createHorizontalBox();
		Box hNukes = Box.createHorizontalBox();		
		hInfantry.add(Box.createHorizontalStrut(10));		
		hInfantry.add(new JLabel("Infantry: "));
		hInfantry.add(Box.createHorizontalStrut(10));
		hInfantry.add(fInfantry);
		hInfantry.add(Box.createHorizontalStrut(10));
		hInfantry.add(eInfantry);
		hTanks.add(Box.createHorizontalStrut(10));
		hTanks.add(new JLabel("Tanks: "));
		hTanks.add(Box.createHorizontalStrut(10));
		hTanks.add(fTanks);
		hTanks.add(Box.createHorizontalStrut(10));
		hTanks.add(eTanks);		
		hElite.add(Box.createHorizontalStrut(10));
		hElite.add(new JLabel("Elites: "));
		hElite.add(Box.createHorizontalStrut(10));
		hElite.add(fElite);
		hElite.add(Box.createHorizontalStrut(10));
		hElite.add(eElite);		
		hAir.add(Box.createHorizontalStrut(10));
		hAir.add(new JLabel("Air: "));
		hAir.add(Box.createHorizontalStrut(10));
		hAir.add(fAir);
		hAir.add(Box.createHorizontalStrut(10));
		hAir.add(eAir);		
		hMissiles.add(Box.createHorizontalStrut(10));
		hMissiles.add(new JLabel("Missiles: "));
		hMissiles.add(Box.createHorizontalStrut(10));
		hMissiles.add(fMissiles);
		hMissiles.add(Box.createHorizontalStrut(10));
		hMissiles.add(eMissiles);		
		hNukes.add(Box.createHorizontalStrut(10));
		hNukes.add(new JLabel("Nukes: "));
		hNukes.add(Box.createHorizontalStrut(10));
		hNukes.add(fNukes);
		hNukes.add(Box.createHorizontalStrut(10));
		hNukes.add(eNukes);
		
		vTroops.add(Box.createVerticalStrut(10));
		vTroops.add(hInfantry);
		vTroops.add(Box.createVerticalStrut(10));
		vTroops.add(hTanks);		
		vTroops.add(Box.createVerticalStrut(10));
		vTroops.add(hElite);		
		vTroops.add(Box.createVerticalStrut(10));
		vProjectiles.add(Box.createVerticalStrut(10));
		vProjectiles.add(hAir);		
		vProjectiles.add(Box.createVerticalStrut(10));
		vProjectiles.add(hMissiles);		
		vProjectiles.add(Box.createVerticalStrut(10));
		vProjectiles.add(hNukes);		
		vProjectiles.add(Box.createVerticalStrut(10));
		hBox.add(vTroops);
		hBox.add(Box.createHorizontalStrut(50));
		hBox.add(vProjectiles);
		vBox.add(hBox);
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(buyTroops);
		mp.add(vBox);
		return mp;
	}
	
	
	public JScrollPane getWorldWideLog() {
		// Adds the opening entry to the shared log; the list shows gs.logData in this order until
		// updateInfo swaps in a reversed copy.
		gs.logData.add("World War 6 Starts...");
		log.setListData(gs.logData);
		JScrollPane listHolder = new JScrollPane(log);
		listHolder.setAutoscrolls(true);
		return listHolder;
	}
	

	/**
	 * The bar gives each group that isGroupFake rejects a strip sized by its share of the
	 * countries that are not fake.
	 */
	public JPanel getPowerBarPanel() {
		return new JPanel() {
			public void paint(Graphics g) {
				int x = 0;
				for(int i = 0; i < gs.groupCount; i++) {
					if(!gs.isGroupFake(i)) {
						Color temp = new Color(gs.groupRed[i],gs.groupGreen[i],gs.groupBlue[i]);
						// With a 400 pixel panel, 13 countries of which 3 fake and 3 territories,
						// the strip is 3 / 10 * 400 = 120 pixels, truncated to an int.
						int w = (int)((1.0*gs.territoryCount[i]/(1.0*(gs.countryCount-gs.fakeCount)))*this.getWidth());
						g.setPaintMode();
						g.setColor(temp);
						g.fillRect(x,0,w,10);
						x += w;
						g.setColor(Color.black);
						// A one pixel black divider follows each strip, so x moves one further;
						// the total can pass the panel width by one pixel per group.
						g.drawLine(x,0,x,10);
						x++;
					}
				}
			}
		};		
	}
	
	
	/**
	 * Called on the event thread after each day.
	 */
	public void updateInterface() {
		updateInfo();
		updateMap();
		pnPowerBar.repaint();
	}
	
	
	/**
	 * Repaints one country from its bump texture tinted with its owner's color, limited to pixels
	 * that carry the country's id in the frontiers image.
	 */
	public void redrawCountry(int redrawCID) {				
		int endx = gs.rgbBounds.X1[redrawCID];
		int startx = gs.rgbBounds.X2[redrawCID];
		int endy = gs.rgbBounds.Y1[redrawCID];
		int starty = gs.rgbBounds.Y2[redrawCID];
		Color groupColor = new Color(gs.groupRed[gs.countryOwners[redrawCID]],
			gs.groupGreen[gs.countryOwners[redrawCID]],
			gs.groupBlue[gs.countryOwners[redrawCID]]);
		// The id is the gray level, so only ids 0 to 255 are valid; Color rejects larger values
		// with an IllegalArgumentException.
		Color countryColor = new Color(redrawCID,redrawCID,redrawCID);
		Color bumpyPixel, frontierPixel, combinedPixel;
		int nr, ng, nb;
		// Both loops run from X2 up to X1, inclusive, so X2/Y2 must be the lower corner of the
		// country's box in the map image and X1/Y1 the upper one.
		for(int x = startx; x <= endx; x++) {
			for(int y = starty; y <= endy; y++) {
				frontierPixel = new Color(gs.frontiers.getRGB(x,y));
				if(frontierPixel.getRGB() == countryColor.getRGB()) {
					bumpyPixel = new Color(gs.bumps.getRGB(x,y));
					// Each channel is the mean of bump and group color: bump (100, 120, 140) with
					// group (200, 0, 0) gives (150, 60, 70).
					nr = (bumpyPixel.getRed()+groupColor.getRed())/2;
					ng = (bumpyPixel.getGreen()+groupColor.getGreen())/2;
					nb = (bumpyPixel.getBlue()+groupColor.getBlue())/2;
					combinedPixel = new Color(nr,ng,nb);
					gs.onscreen.setRGB(x,y,combinedPixel.getRGB());
				}
			}
		}
		pnMap.repaint();
		// The tint has just covered the yellow outline, so the selected country is outlined again.
		if(gs.selectedCountry == redrawCID) {
		  selectCountry(gs.selectedCountry);
		}
	}
	

	/**
	 * Redraws every country queued in gs.countryRedraws, then replaces the queue with an empty one
	 * so each queued id is drawn once.
	 */
	public void updateMap() {		
		for(Enumeration e = gs.countryRedraws.elements(); e.hasMoreElements(); ) {
			redrawCountry(((Integer)e.nextElement()).intValue());
		}
		gs.countryRedraws = new java.util.Vector();
		pnMap.repaint();
	}
	
	
	/**
	 * Fills every label from the arrays indexed by the selected country, so gs.selectedCountry
	 * must be a valid index.
	 */
	private void updateInfo() {
		int sc = gs.selectedCountry;
		lbCountryName.setText(gs.countryNames[sc]);
		lbPopulation.setText(nf.format(gs.countryPops[sc]));
		lbCash.setText("$" + nf.format(gs.countryCash[sc]));		
		lbGDP.setText("$" + nf.format(gs.countryGDPs[sc]) + " ea. month");
		fInfantry.setText(nf.format(gs.friendlyInfantry[sc]));		
		fTanks.setText(nf.format(gs.friendlyTanks[sc]));		
		fElite.setText(nf.format(gs.friendlyElite[sc]));		
		fAir.setText(nf.format(gs.friendlyAir[sc]));		
		fMissiles.setText(nf.format(gs.friendlyMissiles[sc]));		
		fNukes.setText(nf.format(gs.friendlyNukes[sc]));
		eInfantry.setText("(" + nf.format(gs.enemyInfantry[sc]) + ")");		
		eTanks.setText("(" + nf.format(gs.enemyTanks[sc]) + ")");		
		eElite.setText("(" + nf.format(gs.enemyElite[sc]) + ")");		
		eAir.setText("(" + nf.format(gs.enemyAir[sc]) + ")");		
		eMissiles.setText("(" + nf.format(gs.enemyMissiles[sc]) + ")");		
		eNukes.setText("(" + nf.format(gs.enemyNukes[sc]) + ")");
		// Troops can be bought only for a country the human group owns.
		if(gs.countryOwners[gs.selectedCountry] == gs.humanGroup) {
			buyTroops.setEnabled(true);
		} else {
			buyTroops.setEnabled(false);
		}
		log.setListData(flipLog());
	}
	

	/**
	 * Returns a new vector with the log reversed, so the newest entry is on top: a, b, c becomes
	 * c, b, a.
	 */
	public Vector flipLog() {
		Vector v = new Vector();
		for(int i = gs.logData.size()-1; i >= 0; i--) {
			v.add(gs.logData.elementAt(i));
		}
		return v;
	}
	
	
	/**
	 * Outlines country cid in yellow up to two pixels inside its border and makes it the selected
	 * country.
	 */
	private void selectCountry(int cid) {
		// Must run before gs.selectedCountry is changed below, because deselectCountry reads it to
		// find what to clear; ids 0 and 1 are never treated as selected.
		if(gs.selectedCountry > 1) deselectCountry();
		int SELECTED_BORDER_WIDTH = 2;
		Color countryColor = new Color(cid, cid, cid);
		int xmin = 2500000;
		int ymin = 2500000;
		int xmax = 0;
		int ymax = 0;
		gs.selectedCountry = cid;
		for(int x = gs.rgbBounds.X2[cid]; x <= gs.rgbBounds.X1[cid]; x++) {
			for(int y = gs.rgbBounds.Y2[cid]; y <= gs.rgbBounds.Y1[cid]; y++) {
			  Color frontierColor = new Color(gs.frontiers.getRGB(x,y));
			  if(countryColor.getRGB() == frontierColor.getRGB()) {
			  	if(x < xmin) xmin = x;
			  	if(y < ymin) ymin = y;
			  	if(x > xmax) xmax = x;
			  	if(y > ymax) ymax = y;
			  	// Reads the four neighbours, so the box must lie at least one pixel inside the
			  	// frontiers image or getRGB throws.
			  	n = gs.frontiers.getRGB(x,y+1);
			  	s = gs.frontiers.getRGB(x,y-1);
			  	e = gs.frontiers.getRGB(x+1,y);
			  	w = gs.frontiers.getRGB(x-1,y);
			  	// When the pixel below is border, this pixel and the one above it turn yellow; the
			  	// other three lines do the same from the other sides, and black pixels on screen
			  	// keep the border intact.
			  	if(bRgb == n) for(int i = 0; i < SELECTED_BORDER_WIDTH; i++) if(gs.onscreen.getRGB(x,y-i) != bRgb) gs.onscreen.setRGB(x,y-i,yRgb);
			  	if(bRgb == s) for(int i = 0; i < SELECTED_BORDER_WIDTH; i++) if(gs.onscreen.getRGB(x,y+i) != bRgb) gs.onscreen.setRGB(x,y+i,yRgb);
			  	if(bRgb == e) for(int i = 0; i < SELECTED_BORDER_WIDTH; i++) if(gs.onscreen.getRGB(x-i,y) != bRgb) gs.onscreen.setRGB(x-i,y,yRgb);
			  	if(bRgb == w) for(int i = 0; i < SELECTED_BORDER_WIDTH; i++) if(gs.onscreen.getRGB(x+i,y) != bRgb) gs.onscreen.setRGB(x+i,y,yRgb);
			  }
			}
		}		
		updateInfo();
		pnMap.repaint();
	}
	 
	
	/**
	 * Undoes selectCountry for the current selection, visiting the same edge pixels and painting
	 * them with the same bump and group blend that redrawCountry uses.
	 */
	private void deselectCountry() {
		// The blend uses the country's present owner, so a country that changed hands gets its new
		// color back.
		int gid = gs.countryOwners[gs.selectedCountry];
		int SELECTED_BORDER_WIDTH = 2;
		Color selectedBorderColor = Color.yellow;
		Color countryColor = new Color(gs.selectedCountry, gs.selectedCountry, gs.selectedCountry);
		Color border = Color.black;
		Color groupColor = new Color(gs.groupRed[gid], gs.groupGreen[gid], gs.groupBlue[gid]);
		int xmin = 2500000;
		int ymin = 2500000;
		int xmax = 0;
		int ymax = 0;		
		for(int x = gs.rgbBounds.X2[gs.selectedCountry]; x <= gs.rgbBounds.X1[gs.selectedCountry]; x++) {
			for(int y = gs.rgbBounds.Y2[gs.selectedCountry]; y <= gs.rgbBounds.Y1[gs.selectedCountry]; y++) {
				Color temp = new Color(gs.frontiers.getRGB(x,y));
				if(temp.getRGB() == countryColor.getRGB()) {
					if(x < xmin) xmin = x;
				  	if(y < ymin) ymin = y;
				  	if(x > xmax) xmax = x;
				  	if(y > ymax) ymax = y;
					int n = gs.frontiers.getRGB(x,y+1);
					int s = gs.frontiers.getRGB(x,y-1);
					int e = gs.frontiers.getRGB(x+1,y);
					int w = gs.frontiers.getRGB(x-1,y);
					int b = border.getRGB();
					if(b == n) for(int i = 0; i < SELECTED_BORDER_WIDTH; i++) {
						if(gs.onscreen.getRGB(x,y-i) != b) {
							bumpColor = new Color(gs.bumps.getRGB(x,y-i));
							combinedColor = new Color((bumpColor.getRed()+groupColor.getRed())/2,
													  (bumpColor.getGreen()+groupColor.getGreen())/2,
													  (bumpColor.getBlue()+groupColor.getBlue())/2);
							gs.onscreen.setRGB(x, y-i, combinedColor.getRGB());
						}
					}
					if(b == s) for(int i = 0; i < SELECTED_BORDER_WIDTH; i++) {					  
						if(gs.onscreen.getRGB(x,y+i) != b) {
							bumpColor = new Color(gs.bumps.getRGB(x,y+i));
							combinedColor = new Color((bumpColor.getRed()+groupColor.getRed())/2,
													  (bumpColor.getGreen()+groupColor.getGreen())/2,
													  (bumpColor.getBlue()+groupColor.getBlue())/2);
							gs.onscreen.setRGB(x,y+i, combinedColor.getRGB());
						}
					}
					if(b == e) for(int i = 0; i < SELECTED_BORDER_WIDTH; i++) {
						if(gs.onscreen.getRGB(x-i,y) != b) {
							bumpColor = new Color(gs.bumps.getRGB(x-i,y));
							combinedColor = new Color((bumpColor.getRed()+groupColor.getRed())/2,
													  (bumpColor.getGreen()+groupColor.getGreen())/2,
													  (bumpColor.getBlue()+groupColor.getBlue())/2);
							gs.onscreen.setRGB(x-i,y,combinedColor.getRGB());
						}
					}
					if(b == w) for(int i = 0; i < SELECTED_BORDER_WIDTH; i++) {
						if(gs.onscreen.getRGB(x+i,y) != b) {
							bumpColor = new Color(gs.bumps.getRGB(x+i,y));
							combinedColor = new Color((bumpColor.getRed()+groupColor.getRed())/2,
													  (bumpColor.getGreen()+groupColor.getGreen())/2,
													  (bumpColor.getBlue()+groupColor.getBlue())/2);
							gs.onscreen.setRGB(x+i,y,combinedColor.getRGB());
						}
					}
				}
			}
		}
		pnMap.repaint();
	}

	
	public void actionPerformed(ActionEvent ae) {		
		// Only the purchase button is handled.
		if(ae.getSource().equals(buyTroops)) {
			ptw.setGameState(gs);		
			ptw.setVisible(true);
		}
	}
	
	
	public void mouseClicked(MouseEvent me) {
		if(me.getSource() == pnMap) {
			// A click off the map or on a border reads black, whose red value 0 fails the test
			// below.
			Color c = new Color(frontierRGB(me));
			int cid = c.getRed();
			if(cid > 1) selectCountry(cid);
		}		
	}
    

	/**
	 * Starts a possible drag: both ends of the drag line go to the press point and the country
	 * under it becomes the source.
	 */
	public void mousePressed(MouseEvent me) {						
		int countryID = 0;				
		final Timer t = new Timer();
		waitToSelectCountry = new TimerTask() {
			public void run() {
				// The task only cancels its own timer after 500 ms.
				t.cancel();
			}
		};				
		t.schedule(waitToSelectCountry, 500);
		gs.humanAttackX1 = me.getX();
		gs.humanAttackY1 = me.getY();
		gs.humanAttackX2 = me.getX();
		gs.humanAttackY2 = me.getY();
		Color source = new Color(frontierRGB(me));
		countryID = source.getRed();		
		gs.sourceCountry = countryID;
		gs.mouseOverSourceCountryName = gs.countryNames[countryID];
	}
	

	public void mouseReleased(MouseEvent me) {		
		if(mouse_dragging) {
			// Only a drag from a country owned by the human group can open the movement window;
			// other drags just clear the overlay.
			if(gs.countryOwners[gs.sourceCountry] == gs.humanGroup) {
				Color targetCountryColor = new Color(frontierRGB(me));				
				gs.targetCountry = targetCountryColor.getRed();
				// The movement window opens only for a target other than the source, and only when
				// the target has no attacker or is already attacked by the source's owner.
				if(!gs.isGroupFake(gs.targetCountry))
				if(gs.sourceCountry != gs.targetCountry)
				if(gs.countryAttacker[gs.targetCountry] == gs.countryOwners[gs.sourceCountry] ||
					gs.countryAttacker[gs.targetCountry] == -1) {					
					mtw.setGameState(gs);
					mtw.setVisible(true);
				}
			}
			// Clears the drag line and names so the next paint shows the plain map.
			gs.humanAttackX1 = 0;
			gs.humanAttackX2 = 0;
			gs.humanAttackY1 = 0;
			gs.humanAttackY2 = 0;
			gs.mouseOverTargetCountryName = "";
			gs.mouseOverSourceCountryName = "";
			pnMap.repaint();
			mouse_dragging = false;
		}					
	}
	

	public void mouseDragged(MouseEvent me) {
		mouse_dragging = true;
		// Points at or left of x 0 or above y 0 leave the line where it is.
		if(me.getX() > 0 && me.getY() > 0) {			
			gs.humanAttackX2 = me.getX();
			gs.humanAttackY2 = me.getY();
			pnMap.repaint();
			// Scrolls when the pointer is in the outer tenth of the view: width 500, scroll 200
			// and x 660 give 460 / 500 = 0.92, so the value goes up by 1 + 5 to 206.
			if((me.getX() - spMapScroller.getHorizontalScrollBar().getValue() * 1.0) / spMapScroller.getWidth() >= .9) {				
				int increment = (int)(spMapScroller.getWidth()*.01);
				spMapScroller.getHorizontalScrollBar().setValue(spMapScroller.getHorizontalScrollBar().getValue() + 1 + increment);
			} else if ((me.getX() - (spMapScroller.getHorizontalScrollBar().getValue() * 1.0)) / spMapScroller.getWidth() <= .1) {
				int increment = (int)(spMapScroller.getWidth()*.01);
				spMapScroller.getHorizontalScrollBar().setValue(spMapScroller.getHorizontalScrollBar().getValue() - 1 - increment);
			}
			if((me.getY() - spMapScroller.getVerticalScrollBar().getValue() * 1.0) / spMapScroller.getHeight() >= .9) {				
				int increment = (int)(spMapScroller.getHeight()*.01);
				spMapScroller.getVerticalScrollBar().setValue(spMapScroller.getVerticalScrollBar().getValue() + 1 + increment);
			} else if ((me.getY() - (spMapScroller.getVerticalScrollBar().getValue() * 1.0)) / spMapScroller.getHeight() <= .1) {
				int increment = (int)(spMapScroller.getHeight()*.01);				
				spMapScroller.getVerticalScrollBar().setValue(spMapScroller.getVerticalScrollBar().getValue() - 1 - increment);
			}
			int mouseOver_cid = new Color(frontierRGB(me)).getRed();
			// No target name is shown over a cid for which isGroupFake is true.
			if(gs.isGroupFake(mouseOver_cid)) {
				gs.mouseOverTargetCountryName = "";
			} else {
				gs.mouseOverTargetCountryName = gs.countryNames[mouseOver_cid];
			}
			pnMap.repaint();
		}
	}
	

	public void mouseMoved(MouseEvent me) {
	}
	
	/** The frontiers pixel under the mouse; off the map it is black, the border between countries. */
	int frontierRGB(MouseEvent me) {
		if(me.getX() < 0 || me.getY() < 0 || me.getX() >= gs.frontiers.getWidth() || me.getY() >= gs.frontiers.getHeight())
			return bRgb;
		return gs.frontiers.getRGB(me.getX(), me.getY());
	}
	
	public void mouseEntered(MouseEvent me) { }	
	public void mouseExited(MouseEvent me) { }

	/**
	 * All window handlers are empty, so closing is left to the frame's default close operation.
	 */
	public void windowActivated(WindowEvent we) { }
	public void windowClosed(WindowEvent we) { }
	public void windowClosing(WindowEvent we) { }
	public void windowDeactivated(WindowEvent we) { }
	public void windowDeiconified(WindowEvent we) { }
	public void windowIconified(WindowEvent we) { }	
	public void windowOpened(WindowEvent we) { }	
}
