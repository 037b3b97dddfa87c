/*
 * Builds a fixed-size about window: a vertical stack of a large title, credit labels and a button,
 * separated by 10-pixel struts and held between 100-pixel horizontal struts that act as side
 * margins. Pressing the button hides the window without disposing it, so the same instance can be
 * reopened.
 */
package com.ixronia.w6;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class W6AboutBox extends JFrame implements ActionListener {
  
  private int rows = 5;
  private int cols = 5;

//Text
  protected Box aboutBox = Box.createVerticalBox();
  /**
   * Horizontal wrapper that places the vertical stack between the fixed side margins.
   */
  private Box hBox = Box.createHorizontalBox();  
  protected JButton okButton = new JButton("Neat");
  protected JLabel aboutText = new JLabel("W6");
  protected JLabel authorText = new JLabel("Author: Jordan Ellery");  
  protected JLabel specialThanks = new JLabel("Special Thanks");
  protected JLabel specialThanksPeople = new JLabel("Alex Morrow, Robin Vale, Casey Dunmore");
  
  public W6AboutBox() {
    super();
    setTitle("About W6");
    setResizable(false);
    okButton.addActionListener(this);
    aboutText.setFont(new Font("serif", Font.BOLD, 36));
    authorText.setFont(new Font("serif", Font.BOLD, 12));
    specialThanks.setFont(new Font("serif", Font.BOLD, 12));
    specialThanksPeople.setFont(new Font("serif", Font.PLAIN, 12));
    aboutBox.add(Box.createVerticalStrut(10));
    aboutBox.add(aboutText);
    aboutBox.add(Box.createVerticalStrut(10));
    aboutBox.add(authorText);
    aboutBox.add(Box.createVerticalStrut(10));
    aboutBox.add(specialThanks);
    aboutBox.add(Box.createVerticalStrut(10));
    aboutBox.add(specialThanksPeople);
    aboutBox.add(Box.createVerticalStrut(10));
    aboutBox.add(okButton);
    aboutBox.add(Box.createVerticalStrut(10));
    hBox.add(Box.createHorizontalStrut(100));
    hBox.add(aboutBox);
    hBox.add(Box.createHorizontalStrut(100));
    getContentPane().add(hBox);
    // Sizes the frame to the struts and label fonts; because resizing is turned off, this size is
    // the one the window keeps.
    pack();
  }
  
  public void actionPerformed(ActionEvent newEvent) {
    setVisible(false);
  }
  
}
