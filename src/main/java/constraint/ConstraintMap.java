/*
 * A final class whose only member is a public no-argument constructor.
 */
package constraint;

import android.util.SparseIntArray;

import java.util.HashMap;

public final class ConstraintMap {

    public ConstraintMap() {
        new SparseIntArray();
        new HashMap<>();
    }
}
