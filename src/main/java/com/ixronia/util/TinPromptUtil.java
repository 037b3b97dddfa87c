/*
 * Builds a rule of '=' characters as long as the given string, e.g. "Menu" gives "====".
 */
package com.ixronia.util;

/**
 * Tin Prompt Utility
 *
 */
public class TinPromptUtil {
  
  public static String generateRowBlock(String val) {
    StringBuffer accurateRowBlock = new StringBuffer();
    for(int i = 0; i < val.length(); i++) 
      accurateRowBlock.append("=");
    return accurateRowBlock.toString();
  }
  
}
