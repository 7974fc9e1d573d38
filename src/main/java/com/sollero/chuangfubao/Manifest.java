package com.sollero.chuangfubao;

/** Automatically generated, do not modify. */
public final class Manifest {
  /**
   * Permission names declared by the manifest, as string constants.
   */
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
  }
}
