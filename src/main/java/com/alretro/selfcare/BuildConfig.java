package com.alretro.selfcare;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "es.alretro.micuenta";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "es";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1.3";
  public static final String DEBUG_URL = "https://test.selfcare.example:11443/";
  public static final String PRODUCTION_URL = "https://selfcare.example";
  public static final String TRUSTED_DOMAIN = "selfcare.example";
}
