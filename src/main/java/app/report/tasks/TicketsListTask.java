/*
 * Fetches the ticket list in the background, filtered by start date, end date and status when a
 * filter is given, and passes the result to the listener on the main thread. Without a filter, all
 * three query values are null. An I/O failure is logged and reported as null.
 */
package app.report.tasks;

import android.os.AsyncTask;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ListarBilhetesResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.FilterListTicketsVO;

import java.io.IOException;

import retrofit2.Call;

public class TicketsListTask extends AsyncTask<String, Integer, ListarBilhetesResponse> {

    private TicketsListener listener;
    private FilterListTicketsVO filter;

    public TicketsListTask(TicketsListener mListener, FilterListTicketsVO mFilter) {
        this.listener = mListener;
        this.filter = mFilter;
    }

    @Override
    protected ListarBilhetesResponse doInBackground(String... params) {

        try {

            Call<ListarBilhetesResponse> call;
            if (filter != null){
                // Both dates go through the filter's getFormattedOdinDate before being sent, so
                // the server receives the formatted form rather than the raw values.
                call = SportingApplication.getInstance().getServiceHubClient().listTicketsByStatus(filter.getFormattedOdinDate(filter.getStartDate()),filter.getFormattedOdinDate(filter.getEndDate()),filter.getStatus());
            }else{
                call = SportingApplication.getInstance().getServiceHubClient().listTicketsByStatus(null,null,null);
            }


            // A non-success status yields a null body, which reaches the listener the same way as
            // an I/O failure.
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
    protected void onPostExecute(ListarBilhetesResponse listarBilhetesResponse) {
        listener.onTicketsLoaded(listarBilhetesResponse);
    }
}
