/*
 * Receives a loaded coupon, or null, along with the requested id.
 */
package app.report.tasks;

import obnenia.sportingplay.info.cambistamobile.entities.relatorio.coupon.CouponResponse;

public interface CouponListener {
    void onCouponLoaded(CouponResponse response, Long couponId);
}
