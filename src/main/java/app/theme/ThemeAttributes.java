/*
 * Holds one public static array of twelve styleable attribute ids in ascending order. The abstract
 * class declares nothing else.
 */
package app.theme;

public abstract class ThemeAttributes {
    // Attribute ids of a styleable
    public static final int[] attributeIds = new int[]{
            16842948,
            16842987,
            16842993,
            2130969098,
            2130969099,
            2130969100,
            2130969101,
            2130969102,
            2130969262,
            2130969583,
            2130969650,
            2130969668
    };
}
