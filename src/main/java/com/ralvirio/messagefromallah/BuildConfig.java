package com.ralvirio.messagefromallah;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralvirio.messagefromallah";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "إضافة المقتطفات";
  public static final int VERSION_CODE = 6;
}
