/*
 * Option identified by a key string, with a default value and an updater that writes the option
 * into a disk cache key. The bytes of the key are filled in lazily by i_2 and stored in d.
 */
package com.bumptech.glide.load;

import android.text.TextUtils;

/**
 * 키 이름으로 구분되는 옵션. 기본값과 캐시 키 갱신기를 함께 갖는다.
 * <p>
 * equals/hashCode는 키 이름만 비교한다.
 */
public final class h_2 {
    /**
     * Updater that does nothing, so options made with this updater never change the digest.
     */
    public static final Option.CacheKeyUpdater e = (keyBytes, value, digest) -> { };

    public final String c;
    
    public final Object a;
    
    public final Option.CacheKeyUpdater b;
    
    /**
     * The argument order is default value, then key, the reverse of the constructor. The option
     * gets the no-op updater.
     */
    public static h_2 a(Object defaultValue, String key) {
        return new h_2(
                key, defaultValue, e);
    }
    
    // 캐시 키 계산용으로 변환해 둔 키 문자열의 바이트
    public volatile byte[] d;

    /**
     * Rejects a null or empty key with IllegalArgumentException.
     */
    public h_2(String key, Object value, Option.CacheKeyUpdater updater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.c = key;
        this.a = value;
        this.b = updater;
    }

    @Override
    public final String toString() {
        return com.google.android.datatransport.runtime.a_2.k(new StringBuilder("Option{key='"), c, "'}");
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof h_2) {
            h_2 other = (h_2) o;
            // Two options with the same key and different defaults are equal, so they share one
            // slot in the i_2 map.
            return c.equals(other.c);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return c.hashCode();
    }
}
