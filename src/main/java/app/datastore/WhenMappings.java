package app.datastore;

public abstract class WhenMappings {
    // maps each value index to the branch number used in switch statements
    public static final int[] ordinals;

    static {
        // Indexes that are not listed stay 0. Index 6 maps to branch 3, so branch order differs
        // from index order.
        int[] mapping = new int[com.google.android.datatransport.runtime.a_2._values().length];
        mapping[0] = 1;
        mapping[1] = 2;
        mapping[6] = 3;
        mapping[2] = 4;
        mapping[3] = 5;
        mapping[4] = 6;
        mapping[5] = 7;
        mapping[7] = 8;
        ordinals = mapping;
    }
}
