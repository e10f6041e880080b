/*
 * Callback that EventosSpinnerListener calls with each selected spinner position.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull;

interface OnEventosPositionSelectedListener {
    void onPositionSelected(int i);
}
