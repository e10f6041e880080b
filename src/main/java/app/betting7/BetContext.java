/*
 * Supplies the flag that BetFormImpl compares with zero and stores as bitT.
 */
package app.betting7;

public interface BetContext {
    long getBitFlag();
}
