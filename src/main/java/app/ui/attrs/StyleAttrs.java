/*
 * Holds constant int identifiers for style attributes: five named index values, three group
 * indices and two attribute arrays. These constants have no methods and are meant to be read by
 * other code.
 */
package app.ui.attrs;

public final class StyleAttrs {

    public static final int THEME_INDEX = 0;
    public static final int PRIMARY_INDEX = 1;
    public static final int SECONDARY_INDEX = 2;
    /**
     * TERTIARY_INDEX and QUATERNARY_INDEX fit only ATTRS_MAIN, which has seven entries;
     * ATTRS_SECONDARY has three, so indexing it with them throws.
     */
    public static final int TERTIARY_INDEX = 4;
    public static final int QUATERNARY_INDEX = 6;

    public static final int GROUP_INDEX_0 = 0;
    public static final int GROUP_INDEX_1 = 1;
    public static final int GROUP_INDEX_2 = 2;

    /**
     * final fixes only the array reference, so callers can still overwrite the elements.
     */
    public static final int ATTRS_MAIN[] = new int[]{
            16842927,
            16842948,
            2130968756,
            2130968858,
            2130968871,
            2130968937,
            2130969152,
    };

    public static final int ATTRS_SECONDARY[] = new int[]{
            16842931,
            2130968930,
            2130968934,
    };
}
