/*
 * Keeps a map of preference entries that can be read and changed until the shared frozen flag is
 * set, after which every set call throws IllegalStateException. Set values are stored as
 * unmodifiable sets built with toSet, so later changes to the caller's set do not show here.
 * Equality and hash code follow only the map and ignore the frozen flag.
 */
package app.datastore;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.common.CommonUtils;


import kotlin.collections.CollectionsKt;

public final class MutablePreferences {
    /**
     * The map is used as passed in, not copied. The one-argument constructor supplies a
     * LinkedHashMap, so toString lists entries in insertion order.
     */
    public final Map<PreferencesKey, Object> preferences;
    public final AtomicBoolean frozen;

    public MutablePreferences(boolean frozen) {
        this(new LinkedHashMap(), frozen);
    }

    public final Object get(PreferencesKey key) {
        CommonUtils.checkNotNullParameter(key, "key");
        return this.preferences.get(key);
    }

    public MutablePreferences(Map<PreferencesKey, Object> map, boolean frozen) {
        CommonUtils.checkNotNullParameter(map, "preferencesMap");
        this.preferences = map;
        this.frozen = new AtomicBoolean(frozen);
    }

    public final void checkNotFrozen() {
        // Throws only when frozen is true.
        if (!(!this.frozen.get())) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.".toString());
        }
    }

    public final void set(PreferencesKey key, Object obj) {
        CommonUtils.checkNotNullParameter(key, "key");
        checkNotFrozen();
        // A null value removes the key instead of storing null, so get on that key then returns
        // null.
        if (obj == null) {
            checkNotFrozen();
            this.preferences.remove(key);
            return;
        }
        if (obj instanceof Set) {
            obj = Collections.unmodifiableSet(CollectionsKt.toSet((Iterable) obj));
            CommonUtils.checkNotNullExpressionValue(obj, "unmodifiableSet(value.toSet())");
        }
        this.preferences.put(key, obj);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof MutablePreferences && CommonUtils.areEqual(this.preferences, ((MutablePreferences) obj).preferences);
    }

    @Override
    public final int hashCode() {
        return this.preferences.hashCode();
    }

    @Override
    public final String toString() {
        // With entries a=1 and b=true, this gives "{\n  a = 1,\n  b = true\n}". The limit of -1
        // means no entries are cut.
        return CollectionsKt.joinToString(this.preferences.entrySet(), ",\n", "{\n", "\n}", -1, "...",
                (kotlin.jvm.functions.Function1<Map.Entry<PreferencesKey, Object>, CharSequence>) entry -> "  " + entry.getKey().name + " = " + entry.getValue());
    }
}
