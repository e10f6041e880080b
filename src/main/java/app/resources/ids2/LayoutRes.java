/*
 * Holds one int identifier constant, named as a layout resource.
 */
package app.resources.ids2;

public final class LayoutRes {

    public static final int layoutRes = 2130968678;
}
