/*
 * Holds one move as a source index and a target index, set at construction.
 */
package com.ixronia.w6;

public class TroopMovement {
  
  int source;
  int target;
  
  public TroopMovement(int src, int tar) {
    source = src;
    target = tar;
  }
  
  public int getSource() {
    return source;
  }
  
  public int getTarget() {
    return target;
  }
  
}
