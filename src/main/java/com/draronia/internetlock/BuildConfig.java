package com.draronia.internetlock;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
