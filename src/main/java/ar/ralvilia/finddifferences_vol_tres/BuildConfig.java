package ar.ralvilia.finddifferences_vol_tres;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
