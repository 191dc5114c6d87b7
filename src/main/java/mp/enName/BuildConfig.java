package mp.enName;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
