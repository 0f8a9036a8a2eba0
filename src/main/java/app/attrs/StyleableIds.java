/*
 * Holds five public static arrays of attribute ids, in sets of two, three and twelve, with each
 * array sorted ascending; the class has no other members and is read only through these static
 * fields.
 */
package app.attrs;

// Styleable attribute id arrays
public abstract class StyleableIds {
    public static final int[] pairAttrs = new int[]{2130968616, 2130968618};
    public static final int[] otherPairAttrs = new int[]{2130968630, 2130969741};
    public static final int[] tripleAttrs = new int[]{2130969559, 2130969599, 2130969600};
    public static final int[] wideAttrs = new int[]{2130968635, 2130968802, 2130969104, 2130969105,
        2130969654, 2130969655, 2130969656, 2130969657, 2130969658,
        2130969659, 2130969660, 2130969741};
    /**
     * Shares its first entry, the seven consecutive ids after its third, and its last id with
     * wideAttrs; that last id is also the second entry of otherPairAttrs.
     */
    public static final int[] altWideAttrs = new int[]{2130968635, 2130969103, 2130969543,
            2130969654, 2130969655, 2130969656, 2130969657, 2130969658,
            2130969659, 2130969660, 2130969689, 2130969741};
}
