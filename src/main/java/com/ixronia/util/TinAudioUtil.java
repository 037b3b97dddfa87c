/*
 * Plays a sound file from the sounds folder under the working directory and blocks the calling
 * thread until playback ends, polling the clip every half second. Any failure, including a format
 * the system has no line for, is printed and swallowed, so callers get no sign that nothing
 * played.
 */
package com.ixronia.util;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
 * Tin Audio Utility.
 * 
 */
public class TinAudioUtil {
  
  public static void playSound(String filename) {
    try {
      File file = new File(System.getProperty("user.dir")+"/sounds/"+filename);
      AudioInputStream ais = AudioSystem.getAudioInputStream(file);
      DataLine.Info info = new DataLine.Info(Clip.class, ais.getFormat());
      if (!AudioSystem.isLineSupported(info)) {
        throw new Exception("Line not supported");
      }
      Clip clip = (Clip) AudioSystem.getLine(info);
      clip.open(ais);
      clip.start();
      while(clip.isActive()) {
        Thread.sleep(500);
      }
      clip.stop();
      clip.flush();
      clip.close();
      ais.close();
      clip = null;
      ais  = null;
      info = null;
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
  }
  
}
