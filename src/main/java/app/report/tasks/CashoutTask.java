/*
 * Requests a cashout for the stored body in the background and passes the result to the listener
 * on the main thread. A successful body is returned as is. Otherwise the error body is parsed with
 * Gson into ErroOdin, and its code and message are copied into a new RequestCashoutResponse so the
 * listener still sees them. I/O or JSON parse failures are logged at info level.
 */
package app.report.tasks;

import android.os.AsyncTask;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.CashoutBodyDTO;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.RequestCashoutResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Response;

public class CashoutTask extends AsyncTask<String, String, RequestCashoutResponse> {

    private CashoutListener listener;
    private String tag = CashoutTask.class.getSimpleName();
    private CashoutBodyDTO body;

    public CashoutTask(CashoutListener mListener, CashoutBodyDTO body) {
        this.listener = mListener;
        this.body = body;
    }

    @Override
    protected RequestCashoutResponse doInBackground(String... params) {

        // Stays null if the call fails or no error body can be read, and the listener then receives null.
        RequestCashoutResponse response = null;

        try {


            Response<RequestCashoutResponse> resp = SportingApplication.getInstance().getServiceHubClient().requestCashout(body).execute();
            response = resp.body();

            // No body: build the response from the error body instead
            if(response == null && resp.errorBody() != null){
                // errorBody().bytes() consumes the stream, and the text is decoded with the
                // platform default charset before parsing.
                ErroOdin erroOdin = new Gson().fromJson(new String(resp.errorBody().bytes()),ErroOdin.class);
                // Gson returns null for an empty error body, which leaves the result null.
                if (erroOdin != null) {
                    response = new RequestCashoutResponse();
                    response.setCodResposta(erroOdin.getCodResposta());
                    response.setMensagem(erroOdin.getMensagem());
                }
            }

        } catch (IOException | JsonParseException e) {
            // An exception always leaves the result null here, because the response is only
            // assigned after each call that can throw.
            if (e.getMessage() != null)
                Log.i(tag, e.getMessage());
        }

        return response;
    }

    @Override
    protected void onPostExecute(RequestCashoutResponse result) {
        listener.onCashoutRequested(result);
    }
}
