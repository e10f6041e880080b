package app.bingo.card;

/**
 * Told when every mark of the card has been cleared.
 */
public interface CardClearedListener {

    void onCardCleared();

}
