/*
 * Immutable value naming an encoding: two instances are equal exactly when their names are equal,
 * and the hash comes from the name alone.
 */
package app.event;

public final class Encoding {

    public final String name;

    /**
     * A null name is rejected here, so equals and hashCode can use name without checks.
     */
    public Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) o).name);
    }

    public final int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }

    public final String toString() {
        return com.google.android.datatransport.runtime.a_2.k(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
