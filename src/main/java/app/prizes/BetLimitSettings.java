/*
 * Source of the block limit and mobile-only point prize values.
 */
package app.prizes;

public interface BetLimitSettings {

    double getBlockLimit();
    long   getMobileOnlyPointPrize();

}
