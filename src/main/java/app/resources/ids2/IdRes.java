/*
 * Holds one int identifier constant, named as a dialog id.
 */
package app.resources.ids2;

public final class IdRes {
    public static final int dialogIdRes = 2131886289;
}
