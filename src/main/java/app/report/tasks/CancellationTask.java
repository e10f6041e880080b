/*
 * Sends a cancellation request with the body given at construction on a background thread, then
 * hands the decoded response to the listener on the main thread. An I/O failure is logged and
 * delivered to the listener as null.
 */
package app.report.tasks;

import android.os.AsyncTask;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.RequestCancellationResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.requestCancellationBodyDTO;

import java.io.IOException;

import retrofit2.Call;

public class CancellationTask extends AsyncTask<String, Integer, RequestCancellationResponse> {

    private CancellationListener listener;
    private requestCancellationBodyDTO body;

    public CancellationTask(CancellationListener listener, requestCancellationBodyDTO body) {
        this.listener = listener;
        this.body = body;
    }

    @Override
    protected RequestCancellationResponse doInBackground(String... params) {

        try {

            System.out.println(params);
            // The request uses only the body passed to the constructor.
            Call<RequestCancellationResponse> call = SportingApplication.getInstance().getServiceHubClient().requestCancellation(body);

            // execute() blocks this worker thread, and body() is null for a non-success HTTP
            // status, which the listener also receives as null.
            return call.execute().body();

        } catch (IOException e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Log.d(SportingApplication.getLogTag(), e.getMessage());
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(RequestCancellationResponse response) {
        listener.onCancellationRequested(response);
    }
}
