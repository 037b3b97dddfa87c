/*
 * Shows a dialog listing the .xml files in the scn folder under the working directory and, for the
 * chosen file, the names of its non-fake groups. The dialog is also the SAX handler for those
 * files: with loadingGameState false a parse fills a W6ScenarioInfo for the group list, and once
 * Start is pressed the same handler builds a full W6GameState instead. After that parse, loadMap
 * paints the map from the frontier and bump images, fixes the human group and spawns armies, and
 * the state is then handed to a new W6GameWindow. fakeStatus and neutralStatus are fill counters
 * shared across startElement calls and reset by endDocument.
 */
package com.ixronia.w6;

import com.ixronia.util.TinGraphicsUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class W6ScenarioChooser extends JDialog implements ActionListener, ContentHandler, FilenameFilter{
	Vector availableScenarios = new Vector();
	Vector availableGroups = new Vector();
	File selectedScenario;
	File scenarioDir;
	
	Box sch = Box.createHorizontalBox();
	Box scvl = Box.createVerticalBox();
	Box scvc = Box.createVerticalBox();
	Box bh = Box.createHorizontalBox();
	
	JLabel labelSelectScenario = new JLabel("Select Scenario: ");
	JLabel labelSelectGroup = new JLabel("Select Group: ");
	JComboBox comboSelectScenario = new JComboBox();
	JComboBox comboSelectGroup = new JComboBox();
	JButton cmdStart = new JButton("Start");
	JButton cmdCancel = new JButton("Cancel");
	
	W6ScenarioInfo sceneInfo;
	
	/**
	 * Next free slot in fakeGroups and neutralGroups while a parse runs; startElement advances
	 * them.
	 */
	int fakeStatus = 0;
	int neutralStatus = 0;
	/**
	 * Selects which branch of startElement runs: false fills sceneInfo, true fills scenario.
	 */
	boolean loadingGameState = false;
	
	W6GameState scenario;
	TinGraphicsUtil util = new TinGraphicsUtil();
	
	public W6ScenarioChooser(){
		init();
		// The list is filled before this dialog listens to the scenario combo, so adding items
		// here does not fire actionPerformed; populateScenarioList calls loadScenarioInfo once at
		// its end instead.
		populateScenarioList();
		comboSelectScenario.addActionListener(this);
	}
		
	public void init(){
		setBounds(0, 0, 500, 225);
		setResizable(false);
		
		// Two equal rows: the label and combo columns on top, the buttons below.
		this.getContentPane().setLayout(new GridLayout(2, 1));
		cmdStart.addActionListener(this);
		cmdCancel.addActionListener(this);
		
		scvl.add(Box.createVerticalStrut(10));
		scvl.add(labelSelectScenario);
		scvl.add(Box.createVerticalStrut(10));
		scvl.add(labelSelectGroup);
		scvl.add(Box.createVerticalStrut(10));
		scvc.add(Box.createVerticalStrut(10));
		scvc.add(comboSelectScenario);
		scvc.add(Box.createVerticalStrut(10));
		scvc.add(comboSelectGroup);
		scvc.add(Box.createVerticalStrut(10));
		sch.add(Box.createHorizontalStrut(100));
		sch.add(scvl);
		sch.add(Box.createHorizontalStrut(10));
		sch.add(scvc);
		sch.add(Box.createHorizontalStrut(50));
		
		bh.add(Box.createHorizontalGlue());
		bh.add(Box.createHorizontalStrut(300));
		bh.add(cmdStart);
		bh.add(cmdCancel);
		bh.add(Box.createHorizontalStrut(100));
		
		this.getContentPane().add(sch);
		this.getContentPane().add(bh);
	}
	
	public void populateScenarioList(){
		comboSelectScenario.removeAllItems();
		comboSelectGroup.removeAllItems();
		// Scenarios are read from the scn folder under the working directory; a missing folder is
		// created and reported as having no scenarios.
		scenarioDir = new File(System.getProperty("user.dir") + "/scn");
		if (! scenarioDir.exists()){
			scenarioDir.mkdir();
			handleNoScenarios();
		} else{
			// Only names ending in .xml pass, through accept below.
			File[] list = scenarioDir.listFiles(this);
			if (list.length != 0){
				for (int i = 0; i < list.length; i++){
					comboSelectScenario.addItem(list[i].getName());
				}
			} else{
				handleNoScenarios();
			}
		}
		// Loads the group list for the first item, which the combo selects as it is added.
		loadScenarioInfo();
	}
	
	public void populateGroupList(){
		// Appends, so callers clear comboSelectGroup first; fake groups are left out, so combo
		// index and group id differ whenever fakes exist (see humanGroup in loadMap).
		for (int i = 0; i < sceneInfo.groupCount; i++){
			if (! sceneInfo.isFake(i)){
				comboSelectGroup.addItem(sceneInfo.groupNames[i]);
			}
		}
	}
	
	public void loadScenarioInfo(){
		String filename = scenarioDir.getAbsolutePath() + "/" + comboSelectScenario.getSelectedItem();
		try{	
			XMLReader parser = new SAXParser();
			// do not resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.setContentHandler(this);
			// This parse runs with loadingGameState false, so startElement fills sceneInfo, which
			// populateGroupList then reads.
			parser.parse(filename);
			populateGroupList();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void loadGameState(){
		String filename = scenarioDir.getAbsolutePath() + "/" + comboSelectScenario.getSelectedItem();
		try{	
			XMLReader parser = new SAXParser();
			// do not resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.setContentHandler(this);
			// With loadingGameState true this parse creates scenario at the Scenario element and
			// fills it; loadMap needs that object.
			parser.parse(filename);
			
			loadMap();
			this.setVisible(false);
			W6GameWindow gw = new W6GameWindow(scenario);
			// The chooser drops its reference once the window holds the state.
			scenario = null;
			gw.setVisible(true);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void loadRgbZones(){
		for (int x = 0; x < scenario.frontiers.getWidth(); x++){
			for (int y = 0; y < scenario.frontiers.getHeight(); y++){
				// The red channel of a frontier pixel is its country id, so ids run from 0 to 255.
				int cid = new Color(scenario.frontiers.getRGB(x, y)).getRed();
				scenario.rgbBounds.addPoint(cid, x, y);
			}
		}
	}
	
	public void loadMap(){
		// onscreen starts as a copy of the frontier image and is repainted pixel by pixel below,
		// while frontiers stays unchanged as the id map.
		scenario.onscreen = TinGraphicsUtil.makeBufferedImage(TinGraphicsUtil.blockingLoad(System.getProperty("user.dir") + "/maps/frontier.gif"));
		scenario.frontiers = TinGraphicsUtil.makeBufferedImage(TinGraphicsUtil.blockingLoad(System.getProperty("user.dir") + "/maps/frontier.gif"));
		scenario.bumps = TinGraphicsUtil.makeBufferedImage(TinGraphicsUtil.blockingLoad(System.getProperty("user.dir") + "/maps/bump.gif"));
		loadRgbZones();
		for(int ix = 0; ix < scenario.frontiers.getWidth(); ix++)
		{
			for(int iy = 0; iy < scenario.frontiers.getHeight(); iy++)
			{
				Color pixelColor = new Color(scenario.frontiers.getRGB(ix, iy));
				int cid = pixelColor.getRed();
				int gid = scenario.countryOwners[cid];
				Color bumpColor = new Color(scenario.bumps.getRGB(ix, iy));
				// Each pixel gets the mean of the bump pixel and its owner's group colour, per
				// channel with integer division: bump (100,100,100) and group (200,0,51) give
				// (150,50,75).
				Color groupColor = new Color(scenario.groupRed[gid], scenario.groupGreen[gid], scenario.groupBlue[gid]);
				int nr = (bumpColor.getRed() + groupColor.getRed())/2;
				int ng = (bumpColor.getGreen() + groupColor.getGreen())/2;
				int nb = (bumpColor.getBlue() + groupColor.getBlue())/2;
				Color combinedColor = new Color(nr, ng, nb);
				scenario.onscreen.setRGB(ix, iy, combinedColor.getRGB());
			}
			
			// progress output every 100 columns
			if (ix/100 == ix/100.0){
				System.out.println(ix);
			}
			
		}
		// The group combo lists non-fake groups in id order, so adding fakeCount turns its index
		// into a group id when the fake groups hold the lowest ids: with two fakes, index 0 is
		// group 2.
		scenario.humanGroup = comboSelectGroup.getSelectedIndex() + scenario.fakeCount;
		// The human group's home country starts selected.
		scenario.selectedCountry = scenario.groupHome[scenario.humanGroup];
		spawnArmies();
	}
	
	public void spawnArmies(){
		// One army per country, spawned after ownership and colours are in place.
		for (int i = 0; i < scenario.countryCount; i++){
			scenario.spawnArmy(i);
		}
	}
	
	public void handleNoScenarios(){
		// The placeholder is an item, so the disabled combo still shows it.
		comboSelectScenario.addItem("No Scenarios Available");
		comboSelectScenario.setEnabled(false);
		comboSelectGroup.setEnabled(false);
	}
	
	//////////////////////LISTENERS///////////////////////////
	
	public boolean accept(File dir, String name){
		return (name.endsWith(".xml"));
	}
	
	public void actionPerformed(ActionEvent ae){
		if (ae.getSource().equals(cmdStart)){
			// Set before parsing so startElement fills a W6GameState rather than sceneInfo.
			loadingGameState = true;
			loadGameState();
		} else if (ae.getSource().equals(cmdCancel)){
			System.exit(0);
		} else if (ae.getSource().equals(comboSelectScenario)){
			// populateGroupList appends, so the previous scenario's groups are cleared first.
			comboSelectGroup.removeAllItems();
			loadScenarioInfo();
		}
	}
	
	public void characters(char[] ch, int start, int end) throws SAXException{
		String content = new String(ch, start, end);
	}
	
	public void endDocument() throws SAXException{
		// Resetting here lets the next parse, for info or game state, fill fakeGroups and
		// neutralGroups from slot 0.
		neutralStatus = 0;
		fakeStatus = 0;
	}
	
	public void endElement(String namespaceURI, String localName, String rawName) throws SAXException{
	}
	
	public void endPrefixMapping(String prefix) throws SAXException{
	}
	
	public W6ScenarioInfo getScenarioInfo(){
		return(sceneInfo);
	}
	
	public void ignorableWhitespace(char[] ch, int start, int end) throws SAXException{
		String ws = new String(ch, start, end);
	}
	
	public void processingInstruction(String target, String data) throws SAXException{
	}
	
	public void setDocumentLocator(Locator locator){
	}
	
	public void startDocument() throws SAXException{
	}
	
	public void skippedEntity(String name) throws SAXException{
	}
	
	public void startElement(String namespaceURI, String localName, String rawName, Attributes atts) throws SAXException{	
		// Both branches read the same Group attributes; only this one also reads Date and Country
		// elements and writes into scenario.
		if (loadingGameState){
			if (localName.equals("Date")){
				for (int i = 0; i < atts.getLength(); i++){
					if (atts.getLocalName(i).equals("day")){
						scenario.day = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("month")){
						scenario.month = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("year")){
						scenario.year = Integer.parseInt(atts.getValue(i));
					}
				}
				// The month attribute counts from one, so one is taken off before date is set.
				scenario.date.set(scenario.year, scenario.month - 1, scenario.day);
			} else if (localName.equals("Scenario")){
				 int noc = 0;
				 int nog = 0;
				 int nof = 0;
				 int non = 0;
				 for (int i = 0; i < atts.getLength(); i++){
					if (atts.getLocalName(i).equals("countryCount")){
					 noc = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("groupCount")){
						 nog = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("fakeCount")){
						 nof = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("neutralCount")){
						 non = Integer.parseInt(atts.getValue(i));
					}
				 }
				// Every later Country and Group element writes into arrays sized here, so the
				// Scenario element must come before them in the file.
				scenario = new W6GameState(noc, nog, nof,non);
			 } else if (localName.equals("Country")){
				 int id = 0;
				 // Attributes are handled in the order the parser reports them and id starts at 0,
				 // so id has to come first for the other attributes to land in the right slot.
				 for (int i = 0; i < atts.getLength(); i++){
					if (atts.getLocalName(i).equals("id")){
						id = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("name")){
						scenario.countryNames[id] = atts.getValue(i);
					 } else if (atts.getLocalName(i).equals("owner")){
					 	scenario.countryOwners[id] = Integer.parseInt(atts.getValue(i));
						// Each country adds one to its owner's territoryCount.
						scenario.territoryCount[Integer.parseInt(atts.getValue(i))]++;
					 } else if (atts.getLocalName(i).equals("pop")){
						 scenario.countryPops[id] = Long.parseLong(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("gdp")){
						 scenario.countryGDPs[id] = Long.parseLong(atts.getValue(i));
					}
				 }
			} else if (localName.equals("Group")){
				int id = 0;
				for (int i = 0; i < atts.getLength(); i++){
					if (atts.getLocalName(i).equals("id")){
						id = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("name")){
						scenario.groupNames[id] = atts.getValue(i);
					} else if (atts.getLocalName(i).equals("red")){
						scenario.groupRed[id] = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("green")){
						scenario.groupGreen[id] = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("blue")){
						scenario.groupBlue[id] = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("fake")){
						if (atts.getValue(i).equals("true")){
							// fakeStatus is the next free slot; any value other than the exact
							// text true leaves the group out.
							scenario.fakeGroups[fakeStatus] = id;
							fakeStatus++;
						}
					} else if (atts.getLocalName(i).equals("neutral")){
						if (atts.getValue(i).equals("true")){
							scenario.neutralGroups[neutralStatus] = id;
							neutralStatus++;
						}
					} else if (atts.getLocalName(i).equals("party")){
						scenario.groupPolitics[id] = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("home")){
						scenario.groupHome[id] = Integer.parseInt(atts.getValue(i));
					}
				}	
			}
		} else{
			if (localName.equals("Scenario")){
				 int nog = 0;
				 int nof = 0;
				 int non = 0;
				 for (int i = 0; i < atts.getLength(); i++){
					if (atts.getLocalName(i).equals("groupCount")){
						 nog = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("fakeCount")){
						 nof = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("neutralCount")){
						 non = Integer.parseInt(atts.getValue(i));
					}
				 }
				// The info parse ignores countryCount and all Country and Date elements.
				sceneInfo = new W6ScenarioInfo(nog, nof, non);
			} else if (localName.equals("Group")){
				int id = 0;
				for (int i = 0; i < atts.getLength(); i++){
					if (atts.getLocalName(i).equals("id")){
						id = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("name")){
						sceneInfo.groupNames[id] = atts.getValue(i);
					} else if (atts.getLocalName(i).equals("red")){
						sceneInfo.groupRed[id] = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("green")){
						sceneInfo.groupGreen[id] = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("blue")){
						sceneInfo.groupBlue[id] = Integer.parseInt(atts.getValue(i));
					} else if (atts.getLocalName(i).equals("fake")){
						if (atts.getValue(i).equals("true")){
							sceneInfo.fakeGroups[fakeStatus] = id;
							fakeStatus++;
						}
					} else if (atts.getLocalName(i).equals("neutral")){
						if (atts.getValue(i).equals("true")){
							sceneInfo.neutralGroups[neutralStatus] = id;
							neutralStatus++;
						}
					} else if (atts.getLocalName(i).equals("party")){
						sceneInfo.groupPolitics[id] = Integer.parseInt(atts.getValue(i));
					}  else if (atts.getLocalName(i).equals("home")){
						sceneInfo.groupHome[id] = Integer.parseInt(atts.getValue(i));
					}
				}
			}
		}
	}
	
	public void startPrefixMapping(String prefix, String uri) throws SAXException{
	}
}
