package app.adu.hologram.girl.prank;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
