/*
 * Holds one fixed int identifier, resId.
 */
package resources;

public final class ResourceIds {
    public static final int resId = 2131362558;
}
