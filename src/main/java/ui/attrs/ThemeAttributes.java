/*
 * Exposes five static arrays of attribute ids. The fields are final, but their elements can still
 * be written by any caller.
 */
package ui.attrs;

// Styleable attribute id arrays.
public final class ThemeAttributes {
    public static final int[] colorStateListItem = {16843173, 16843551, 16844359, 2130968629, 2130969208};
    public static final int[] fontFamily = {2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105};
    public static final int[] fontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969096, 2130969106, 2130969107, 2130969108, 2130969853};
    public static final int[] gradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] gradientColorItem = {16843173, 16844052};
}
