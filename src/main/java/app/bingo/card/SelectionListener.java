/*
 * Callback receiving the card's selection list, one label per mark or repeat.
 */
package app.bingo.card;

import java.util.List;

public interface SelectionListener {

    void onSelectionChanged(List<String> list);

}
