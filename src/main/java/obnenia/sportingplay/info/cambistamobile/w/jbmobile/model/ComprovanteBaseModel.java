/*
 * Base for the Comprovante models: a public Android Context plus an isSegundaVia flag that starts
 * false.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.content.Context;

public class ComprovanteBaseModel {
    public Context context;
    public boolean isSegundaVia = false;
}
