/*
 * Static factories for the typed flag objects that PackageManager's API 33 overloads take, so they
 * are only usable on API 33 or later.
 */
package androidx.activity;

import android.content.pm.PackageManager;

/**
 * PackageManager flag objects for API 33 and later.
 */
public abstract class PackageFlags {
    public static PackageManager.ApplicationInfoFlags b() {
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }

    public static PackageManager.PackageInfoFlags c() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    public static PackageManager.ResolveInfoFlags e() {
        return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static PackageManager.PackageInfoFlags v() {
        // Requests signing certificate details in the returned PackageInfo.
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES);
    }
}
