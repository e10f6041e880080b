/*
 * Callback receiving the tapped button's id, which equals its number, and its state afterward.
 */
package app.bingo.card;

public interface NumberClickListener {

    void onNumberClicked(int number, boolean selected);

}
