/*
 * Loads a coupon for reprinting in the background and returns it to the listener together with the
 * id it was asked for. An id of zero selects the reprint endpoint that takes no ticket, and any
 * other id fetches by ticket. An I/O failure is logged and reported as null.
 */
package app.report.tasks;

import android.os.AsyncTask;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.coupon.CouponResponse;

import java.io.IOException;

import retrofit2.Call;

public class CouponTask extends AsyncTask<String, Integer, CouponResponse> {

    private CouponListener listener;
    private Long couponId;

    public CouponTask(CouponListener couponListener, Long couponId) {
        this.listener = couponListener;
        this.couponId = couponId;
    }

    @Override
    protected CouponResponse doInBackground(String... params) {

        try {

            Call<CouponResponse> coponCall = null;

            // Zero works as a sentinel: for example, id 0 calls getReprintCoupon(), while id 42
            // calls getReprintByTicket(42).
            if(couponId.longValue() == 0){
                coponCall = SportingApplication.getInstance().getServiceHubClient().getReprintCoupon();
            }else{
                coponCall = SportingApplication.getInstance().getServiceHubClient().getReprintByTicket(couponId);
            }


            return coponCall.execute().body();

        } catch (IOException e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Log.d(SportingApplication.getLogTag(), e.getMessage());
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(CouponResponse response) {
        // The requested id is passed back so the caller can tell which request this response
        // answers.
        listener.onCouponLoaded(response, couponId);
    }
}
