/*
 * Names one preference entry. Two keys with the same name are equal and share a hash, so a newly
 * built key finds an existing map entry.
 */
package app.datastore;

import app.common.CommonUtils;

public final class PreferencesKey {
    public final String name;

    public PreferencesKey(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PreferencesKey) && CommonUtils.areEqual(this.name, ((PreferencesKey) obj).name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
