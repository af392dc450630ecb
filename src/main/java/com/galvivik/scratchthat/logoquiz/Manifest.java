/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.galvivik.scratchthat.logoquiz;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.galvivik.scratchthat.logoquiz.permission.C2D_MESSAGE";
 
  }
}
