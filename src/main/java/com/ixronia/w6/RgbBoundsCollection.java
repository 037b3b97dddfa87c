/*
 * Tracks up to 200 bounding boxes by index, each growing to take in the points added to it.
 */
package com.ixronia.w6;

public class RgbBoundsCollection {
  
  int[] X1 = new int[200];
  int[] X2 = new int[200];
  int[] Y1 = new int[200];
  int[] Y2 = new int[200];

  /**
   * Starts each box inverted, with max at 0 and min at 25000, so the first point inside that range
   * sets both ends.
   */
  public RgbBoundsCollection() {
    for (int i = 0;i < 200;i++) {
      X1[i] = 0;
      X2[i] = 25000;
      Y1[i] = 0;
      Y2[i] = 25000;
    }  
  }
  
  /**
   * X1 and Y1 keep the largest coordinate and X2 and Y2 the smallest; o must be 0 to 199.
   */
  public void addPoint(int o, int  x, int  y) {
    if (x < X2[o]) X2[o] = x;
    if (y < Y2[o]) Y2[o] = y;
    if (x > X1[o]) X1[o] = x;
    if (y > Y1[o]) Y1[o] = y;
  }
  
  public int getHeight(int i) {
    return Y1[i] - Y2[i]; 
  }
  
  public int getWidth(int i) {
    return X1[i] - X2[i];
  }
  
  public int getX1 (int i) {
    return X1[i];    
  }
  
  public int getX2 (int i) {
    return X2[i];    
  }
  
  public int getY1 (int i) {
    return Y1[i];    
  }
  
  public int getY2 (int i) {
    return Y2[i];    
  }
  
}
