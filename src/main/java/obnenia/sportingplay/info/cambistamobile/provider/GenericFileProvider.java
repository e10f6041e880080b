/*
 * Reuses FileProvider unchanged, adding no members or behavior of its own.
 */
package obnenia.sportingplay.info.cambistamobile.provider;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
