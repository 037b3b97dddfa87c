/*
 * Starts the game. At construction it registers with the Mac runtime for About and Quit menu
 * events, shows a splash dialog sized to and painted with a title image, and plays a startup
 * sound. Clicking the splash or closing it hides it and shows the scenario chooser. The title
 * image, about box and chooser are all created as field initialisers, before the constructor body
 * runs.
 */
package com.ixronia.w6;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;
import com.ixronia.util.TinAudioUtil;
import com.ixronia.util.TinGraphicsUtil;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Initializes W6 scenario
 * 
 */
public class W6GameRunner implements WindowListener, MouseListener, MRJAboutHandler, MRJQuitHandler {
  
  static final String message = "Hello World!";
  private Font font = new Font("serif", Font.BOLD | Font.ITALIC, 36);
  Image pic = TinGraphicsUtil.blockingLoad(System.getProperty("user.dir")+"/images/title.gif");
  JDialog splash = new JDialog();
  JPanel splashPicture = new JPanel() {public void paint(Graphics g) {g.drawImage(pic, 0, 0, this);}};
  protected W6AboutBox aboutBox = new W6AboutBox();
  protected W6ScenarioChooser scenarioChooser = new W6ScenarioChooser();
  
  public W6GameRunner() {

    Toolkit.getDefaultToolkit();
    MRJApplicationUtils.registerAboutHandler(this);
    MRJApplicationUtils.registerQuitHandler(this);
    TinGraphicsUtil.centerFrame(scenarioChooser);
    
    splash.setResizable(false);
    splash.addWindowListener(this);
    splash.getContentPane().add(splashPicture);
    // The dialog's size comes from the image's own size; Image.getWidth and getHeight return -1
    // while that size is not yet known.
    splash.setBounds(0, 0, pic.getWidth(splash), pic.getHeight(splash));
    splashPicture.addMouseListener(this);
    TinGraphicsUtil.centerFrame(splash);
    splash.setVisible(true);
    TinGraphicsUtil.centerFrame(scenarioChooser);
    // Blocks until the sound ends, so the constructor returns only after the startup audio
    // finishes; the splash is already visible by then.
    TinAudioUtil.playSound("startup.aiff");
  
  }
  
  /**
   * Shared by the click and close handlers, so either action moves from the splash to the chooser.
   */
  public void showScenarioChooser() {
    splash.setVisible(false);
    splash = null;  
    scenarioChooser.setVisible(true);
  }
 
  // MouseListener
  public void mouseClicked(MouseEvent me) {
    showScenarioChooser();
  }
  public void mousePressed(MouseEvent me) {}
  public void mouseReleased(MouseEvent me) {}
  public void mouseEntered(MouseEvent me) {}
  public void mouseExited(MouseEvent me) {}
  
  // WindowListener
  public void windowActivated(WindowEvent we) {}
  public void windowClosed(WindowEvent we) {}  
  public void windowClosing(WindowEvent we) {
    showScenarioChooser();
  }
  public void windowDeactivated(WindowEvent we) {}
  public void windowDeiconified(WindowEvent we) {}
  public void windowIconified(WindowEvent we) {}
  public void windowOpened(WindowEvent we) {}
  
  // Mac About and Quit Handlers
  public void handleAbout() {
    aboutBox.setResizable(false);
    aboutBox.setVisible(true);
    aboutBox.show();
  }
  
  public void handleQuit() {
    // Ends the JVM at once, without closing any windows first.
    System.exit(0);
  }
  
  public static void main(String[] args) {
    
    new W6GameRunner();
    
  }
  
}
