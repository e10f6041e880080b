/*
 * Wraps an UpdateLEDataBody and sends it with the gateway service's updateLEData method, taken
 * from the application singleton. The no-argument trans supplies empty callbacks, so the call is
 * still enqueued even when the caller wants no result.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.UpdateLEData;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateLEDataRequest{

    private UpdateLEDataBody body;

    public UpdateLEDataRequest(UpdateLEDataBody body){
        this.body = body;
    }

    /**
     * With no callback the call is enqueued and its result is ignored.
     */
    public void trans(){
        this.trans(new Callback<UpdateLEDataResponse>() {
            @Override
            public void onResponse(Call<UpdateLEDataResponse> call, Response<UpdateLEDataResponse> response) {
            }

            @Override
            public void onFailure(Call<UpdateLEDataResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the Retrofit call every time. It is enqueued only when callback is non-null, so a
     * null callback creates the call but never sends it, because a Retrofit call does not run
     * until enqueued or executed.
     */
    public void trans(Callback<UpdateLEDataResponse> callback){

        Call<UpdateLEDataResponse> info =
                SportingApplication.getInstance()
                        .getGatewayService()
                        .updateLEData(this.body);

        if(callback != null)
            info.enqueue(callback);

    }

}
