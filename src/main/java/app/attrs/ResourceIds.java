package app.attrs;

/** Attribute id arrays used for styled attribute lookups. */
public final class ResourceIds {
    /**
     * Entries are read by position, so reordering changes which attribute each index returns.
     */
    public static final int[] attrIds = {2130969207, 2130969647};
    public static final int[] styleableIds = {16842931, 2130969219, 2130969220, 2130969221, 2130969270, 2130969283, 2130969284};
}
