/*
 * Reads a view's attributes from the ConstraintLayout Motion styleable into public fields, using a
 * static table that maps each styleable index to a case in parseAttributes. Fields start at
 * sentinels: -1 for ids and modes, NaN for the floats, 0 for visibility and null for tag. Each
 * read passes the current value as its default, so a field keeps its sentinel when its attribute
 * is absent.
 */
package constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.constraintlayout.motion.utils.Easing;

public final class ConstraintAttributes {
    /**
     * Keys are styleable indices and values are case numbers. For an index missing from the table,
     * SparseIntArray.get returns 0, which matches no case, so that attribute is ignored.
     */
    public static final SparseIntArray attributeMap;
    public int startTarget;
    public int visibility;
    public int targetId;
    public float rotation;
    public float scale;
    public float pivot;
    public int mode;
    public String tag;
    public int referenceId;

    static {
        attributeMap = new SparseIntArray();
        attributeMap.append(3, 1);
        attributeMap.append(5, 2);
        attributeMap.append(9, 3);
        attributeMap.append(2, 4);
        attributeMap.append(1, 5);
        attributeMap.append(0, 6);
        attributeMap.append(4, 7);
        attributeMap.append(8, 8);
        attributeMap.append(7, 9);
        attributeMap.append(6, 10);
    }

    public ConstraintAttributes() {
        this.startTarget = -1;
        this.visibility = 0;
        this.targetId = -1;
        this.rotation = Float.NaN;
        this.scale = Float.NaN;
        this.pivot = Float.NaN;
        this.mode = -1;
        this.tag = null;
        this.referenceId = -1;
    }

    /**
     * Walks only the attributes actually present, through getIndexCount and getIndex. The
     * TypedArray is recycled after the loop and must not be read once that has happened.
     */
    public final void parseAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, androidx.constraintlayout.widget.R.styleable.Motion);
        int attrCount = attributes.getIndexCount();
        for (int i = 0; i < attrCount; ++i) {
            int attr = attributes.getIndex(i);
            switch (ConstraintAttributes.attributeMap.get(attr)) {
                case 1: {
                    this.scale = attributes.getFloat(attr, this.scale);
                    break;
                }
                case 2: {
                    this.targetId = attributes.getInt(attr, this.targetId);
                    break;
                }
                case 3: {
                    int type = attributes.peekValue(attr).type;
                    if (type == 3) {
                        String string;
                        string = attributes.getString(attr);
                    } else {
                        final String path;
                        path = Easing.NAMED_EASING[attributes.getInteger(attr, 0)];
                    }
                    break;
                }
                case 4: {
                    final int integer = attributes.getInt(attr, 0);
                    break;
                }
                case 5: {
                    this.startTarget = lookupId(attributes, attr, this.startTarget);
                    break;
                }
                case 6: {
                    this.visibility = attributes.getInteger(attr, this.visibility);
                    break;
                }
                case 7: {
                    this.rotation = attributes.getFloat(attr, this.rotation);
                    break;
                }
                case 8: {
                    this.mode = attributes.getInteger(attr, this.mode);
                    break;
                }
                case 9: {
                    this.pivot = attributes.getFloat(attr, this.pivot);
                    break;
                }
                // A string whose first slash is at index 1 or later, such as "a/b", is resolved
                // with getResourceId. A string with no slash, or one starting with a slash, only
                // sets tag and leaves referenceId unchanged.
                case 10: {
                    final int type2 = attributes.peekValue(attr).type;
                    // Only references and strings holding a resource path resolve to an id.
                    if (type2 != 1) {
                        if (type2 != 3) {
                            attributes.getInteger(attr, this.referenceId);
                            break;
                        }
                        this.tag = attributes.getString(attr);
                        if (this.tag.indexOf("/") <= 0) {
                            break;
                        }
                    }
                    // A reference that does not resolve gives -1 here, replacing any earlier
                    // referenceId.
                    this.referenceId = attributes.getResourceId(attr, -1);
                    break;
                }
            }
        }
        attributes.recycle();
    }

    /**
     * A reference attribute gives its resource id; any other value is read as an int, -1 if absent.
     */
    private static int lookupId(TypedArray attributes, int index, int defaultId) {
        // getResourceId returns defaultId for a value that is not a reference, so the getInt
        // fallback runs only when defaultId is -1. With any other default, a plain integer value
        // is not read.
        int id = attributes.getResourceId(index, defaultId);
        if (id == -1) {
            id = attributes.getInt(index, -1);
        }
        return id;
    }
}
