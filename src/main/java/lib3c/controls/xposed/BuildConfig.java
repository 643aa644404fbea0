package lib3c.controls.xposed;

public final class BuildConfig {
}
