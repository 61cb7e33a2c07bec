package com.almevio.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.almevio.app";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "demo";
  // Fields from product flavor: demo
  public static final String Client = "demo";
  public static final String build_for = "demo";
}
