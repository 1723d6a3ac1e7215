package weldetec.DZBlagueAr;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
