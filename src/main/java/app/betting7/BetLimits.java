/*
 * Supplies the block value, maximum bet value and rate-change flag.
 */
package app.betting7;

public interface BetLimits {
    double getBlockingValue();
    long getRateioChangeFlag();
    double getMaxBetValue();
}
