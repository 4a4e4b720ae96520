/*
 * Holds two custom permission name strings as constants, each qualified by the app's package name.
 */
package com.lanveza.haibian.jiari.vivo;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST="com.lanveza.haibian.jiari.vivo.permission.KW_SDK_BROADCAST";
    public static final String TT_PANGOLIN="com.lanveza.haibian.jiari.vivo.openadsdk.permission.TT_PANGOLIN";
  }
}
