/*
 * Defines integer codes for three states and four results, kept in separate hex ranges so no two
 * values collide.
 */
package com.welvavan.mcfloat;

public class StateCodes {
    
  public static final int STATE_WAIT = 0x0010;
  public static final int STATE_CHALLENGE = 0x0011;
  public static final int STATE_FINISH = 0x0012;
  
  public static final int RESULT_SUCCESS = 0x0100;
  public static final int RESULT_FAILURE = 0x0101;
  public static final int RESULT_RETRY = 0x0102;
  public static final int RESULT_QUIT = 0x0103;
}
