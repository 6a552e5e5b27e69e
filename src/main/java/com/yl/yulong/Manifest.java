/*
 * Declares the app's push-receive permission name as a string constant.
 */
package com.yl.yulong;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.yl.yulong.permission.MIPUSH_RECEIVE";
  }
}
