/*
 * Map from h_2 options to chosen values, used as a cache Key. Equality, hash and digest all derive
 * from the map entries.
 */
package com.bumptech.glide.load;

import java.security.MessageDigest;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * Option(h_2)을 키로, 그 값을 값으로 갖는 맵이다.
 */
public final class i_2 implements Key {
    public final CachedHashCodeArrayMap b =
            new CachedHashCodeArrayMap();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < b.size(); i++) {
            h_2 option = (h_2) b.keyAt(i);
            Object value = this.b.valueAt(i);
            Option.CacheKeyUpdater updater = option.b;
            // The key bytes are encoded once in Key.CHARSET and kept on the option. d is volatile,
            // so threads racing here at most encode the same bytes twice.
            if (option.d == null) {
                option.d = option.c.getBytes(Key.CHARSET);
            }
            // The digest is fed entry by entry in the map's order, so that order shapes the
            // result.
            updater.update(option.d, value, messageDigest);//데이터해싱수행
        }
    }

    public final Object c(h_2 option) {
        // containsKey is checked first so that a stored null value is returned as null. The
        // option's default is used only when the key is absent.
        return b.containsKey(option) ? b.getOrDefault(option, null) : option.a;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof i_2) {
            i_2 other = (i_2) o;
            return b.equals(other.b);// 전체 값이 같으면 참, 즉 동일한 키값이면서 동일한 값을 가지면 참이다.
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return b.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{" + "values=" + b + '}';
    }
}
