package mie_u.mach.robot.aritheq;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
