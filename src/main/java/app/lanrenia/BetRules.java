/*
 * Read-only access to one location's betting limits and feature flags.
 */
package app.lanrenia;

public interface BetRules {
    double getBlockValue();
    long getRateioChangeFlag();
    long getOnlyPointPrizeFlag();
    double getMaxBetValue();
}
