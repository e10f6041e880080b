/*
 * Holds two int identifier constants, named as drawable resources.
 */
package app.resources.ids2;

public final class DrawableRes {
    public static final int iconRes = 2131099745;

    public static final int iconActiveRes = 2131099746;
}
