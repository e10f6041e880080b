/*
 * Supplies the bit flag BetPresenterImpl stores on bets and tests against zero.
 */
package app.bet5;

public interface BetState {
	long getBitFlag();
}
