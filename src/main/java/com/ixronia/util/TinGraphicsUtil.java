package com.ixronia.util;

import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Tin Graphics Utility.
 * 
 */
public class TinGraphicsUtil {
  
  /**
   * Reads an image file and returns only once it is fully loaded. Failures are printed and give
   * null.
   */
  public static Image blockingLoad(String path) {
    try {
      return ImageIO.read(new File(path));
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * Copies an image into a new RGB image whose pixels can be read and written.
   */
  public static BufferedImage makeBufferedImage(Image image) {
    BufferedImage buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
    buffered.getGraphics().drawImage(image, 0, 0, null);
    return buffered;
  }
  
  /**
   * Places a window in the middle of the screen.
   */
  public static void centerFrame(Window frame) {
    frame.setLocationRelativeTo(null);
  }
  
}
