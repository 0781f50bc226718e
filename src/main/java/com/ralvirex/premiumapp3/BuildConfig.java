package com.ralvirex.premiumapp3;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.taxi.booking";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jenkins";
  public static final int VERSION_CODE = 171344;
  public static final String VERSION_NAME = "36.0.5.16344";
  public static final String AGENT_ID = "YOUR_AGENT_ID";
  public static final String TARGET_HOST = "app.taxibooking.example";
  public static final String TOKEN = "";
  public static final String CLIENT_API_APPLICATION_ID = "YOUR_CLIENT_API_APPLICATION_ID";
  public static final String TARGET_HOST_2 = "gateway.taxibooking.example";
  public static final String HTTP_SCHEME = "https";
  public static final String FLEET_ID = "YOUR_FLEET_ID";
  public static final boolean BETA = false;
}
