/*
 * Holds a fixed array of twelve attribute resource IDs.
 */
package app.styles;

public final class StyleableAttrs {
    public static final int[] styleableIds = new int[]{16842948, 16842987, 16842993, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969217, 2130969546, 2130969614, 2130969629};
}
