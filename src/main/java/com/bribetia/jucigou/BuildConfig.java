package com.bribetia.jucigou;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
