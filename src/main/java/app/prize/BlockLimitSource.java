package app.prize;

/**
 * Provides the block limit used when validating prizes.
 */
public interface BlockLimitSource {
    /**
     * A value of 0 or less makes LanreNiaCalculator reject every prize.
     */
    double getBlockLimit();
}
