/*
 * Builds a small window with a label across the top and an OK button along the bottom, each inside
 * a centred flow panel with 15-pixel gaps.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutBox extends JFrame implements ActionListener {
  protected JButton okButton;
  protected JLabel aboutText;
  public AboutBox() {
    super();
    getContentPane().setLayout(new BorderLayout(15,15));
    setFont(new Font("SansSerif", Font.BOLD, 14));
    aboutText = new JLabel("About W6");
    JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 15));
    textPanel.add(aboutText);
    getContentPane().add(textPanel, "North");
    okButton = new JButton("OK");
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 15));
    buttonPanel.add(okButton);
    okButton.addActionListener(this);
    getContentPane().add(buttonPanel, "South");
    pack();
  }
  /**
   * Hides rather than disposes the frame, so the same instance can be shown again later.
   */
  public void actionPerformed(ActionEvent newEvent) {
    setVisible(false);
  }
  
}
