package peltevio.hindi.kbc8;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
