package shaft.android.dk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
