package constraint;

import android.content.res.TypedArray;

import androidx.constraintlayout.widget.ConstraintSet;

/**
 * ConstraintLayout's ConstraintSet under the name the web views import, with the id lookup that
 * ConstraintAttributes reads layout attributes through.
 */
public class ConstraintSetBuilder extends ConstraintSet {

    /**
     * A reference attribute gives its resource id; any other value is read as an int, -1 if absent.
     */
    public static int lookupId(TypedArray attributes, int index, int defaultId) {
        int id = attributes.getResourceId(index, defaultId);
        if (id == -1) {
            id = attributes.getInt(index, -1);
        }
        return id;
    }
}
