/*
 * Declares four int constants, each named after its own value.
 */
package app.resources.ids;

public final class ResourceIds {
    public final static int ID_2131886089 = 2131886089;
    public final static int ID_2131886245 = 2131886245;
    public final static int ID_2131886455 = 2131886455;
    public final static int ID_2131886467 = 2131886467;

}
