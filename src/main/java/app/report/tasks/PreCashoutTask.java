/*
 * Fetches pre-cashout data in the background for the id given as the first execute() argument, and
 * hands it to the listener on the main thread. A missing body is replaced by a response built from
 * the parsed ErroOdin error body. I/O or parse failures are logged, and the listener receives
 * null.
 */
package app.report.tasks;

import android.os.AsyncTask;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.PreRequestCashoutResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Response;

public class PreCashoutTask extends AsyncTask<Long, Integer, PreRequestCashoutResponse> {

    private PreCashoutListener listener;
    private String tag = PreCashoutTask.class.getSimpleName();

    public PreCashoutTask(PreCashoutListener mListener) {
        this.listener = mListener;
    }

    @Override
    protected PreRequestCashoutResponse doInBackground(Long... params) {

        PreRequestCashoutResponse response = null;
        try {

            // execute() must be called with at least one Long; only params[0] is used and any
            // extra values are ignored.
            Response<PreRequestCashoutResponse> resp = SportingApplication.getInstance().getServiceHubClient().preRequestCashout(params[0]).execute();
            response = resp.body();

            // No body: build the response from the error body instead
            if(response == null && resp.errorBody() != null){
                ErroOdin erroOdin = new Gson().fromJson(new String(resp.errorBody().bytes()),ErroOdin.class);
                // An empty error body parses to null, so the task returns null straight away.
                if (erroOdin == null)
                    return null;
                response = new PreRequestCashoutResponse();
                response.setCodResposta(erroOdin.getCodResposta());
                response.setMensagem(erroOdin.getMensagem());
            }

        } catch (IOException | JsonParseException e) {
            if (e.getMessage() != null)
                Log.i(tag, e.getMessage());
        }

        return response;
    }

    @Override
    protected void onPostExecute(PreRequestCashoutResponse preCashoutResponse) {
        listener.onPreCashoutLoaded(preCashoutResponse);
    }
}
