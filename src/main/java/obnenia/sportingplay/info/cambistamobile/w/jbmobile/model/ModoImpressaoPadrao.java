/*
 * Two-constant enum, PDF and IMG. Reordering the constants changes their ordinals.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

public enum ModoImpressaoPadrao {
    PDF,
    IMG
}
