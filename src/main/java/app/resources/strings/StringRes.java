/*
 * Holds one int identifier constant, named as a string resource.
 */
package app.resources.strings;

public final class StringRes {

    public static final int titleRes = 2131886661;
}
