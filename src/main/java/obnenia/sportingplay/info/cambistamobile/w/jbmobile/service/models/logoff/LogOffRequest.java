/*
 * Performs a blocking logoff: transLogOff gets the call from the application's gateway service,
 * turns location updates on, then executes the call on the calling thread. A null return means no
 * error response was produced, and on success the reply is kept in requestResponse, so callers
 * read it through getRequestResponse.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff;

import android.content.Context;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;

import java.io.IOException;

import app.betting3.LocationTracker;

import retrofit2.Call;
import retrofit2.Response;

public class LogOffRequest {

    private LogOffBody requestBody;
    private LogOffResponse requestResponse;

    public LogOffRequest(LogOffBody requestBody) {
        this.requestBody = requestBody;
    }

    public ResponseBase transLogOff() {
        Call<LogOffResponse> logOffResponseCall;

        try {
            logOffResponseCall = SportingApplication.getInstance()
                    .getGatewayService()
                    .logoff(requestBody);

            Context context = SportingApplication.getInstance().getBaseContext( );
            LocationTracker locationTracker = new LocationTracker(context);
            // Runs before the request is sent, so updates are enabled even if the logoff later
            // fails.
            locationTracker.setLocationUpdatesEnabled(true, null);

        } catch (NullPointerException npe) {
            return new ResponseBase("001", "Tente Novamente", true);
        }

        try {
            // execute blocks until the server answers, so this must not run on Android's main
            // thread.
            Response<LogOffResponse> logOffResponse = logOffResponseCall.execute();
            LogOffResponse result = logOffResponse.body();
            // With no parsed body, the error body is read as JSON and returned as a ResponseBase.
            if (result == null) {
                Gson gson = new Gson();
                return gson.fromJson(new String(logOffResponse.errorBody().bytes()), ResponseBase.class);
            }
            if (result.isError()) {
                return new ResponseBase(result.getCodResposta(), result.getStrErrorMessage(), true);
            }
            requestResponse = result;
            Log.d(SportingApplication.getLogTag(), requestResponse.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return null;
    }

    public LogOffBody getRequestBody() {
        return requestBody;
    }

    public LogOffResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(LogOffBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(LogOffResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
