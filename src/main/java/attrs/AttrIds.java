/*
 * Two fixed int arrays of attribute ids, filled once by the static initializer when the class
 * loads.
 */
package attrs;

public abstract class AttrIds {
    public static final int[] optionAttrs;
    public static final int[] layoutAttrs;

    static {
        optionAttrs = new int[]{2130969251, 2130969686};
        layoutAttrs = new int[]{16842931, 2130969264, 2130969265, 2130969266, 2130969315, 2130969328, 2130969329};
    }
}
