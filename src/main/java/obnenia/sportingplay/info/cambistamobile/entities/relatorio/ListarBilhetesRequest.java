/*
 * Requests the ticket list, either all tickets or those within a date range, and reports the
 * outcome as an ErroOdin. transListagemBilhetes picks the endpoint from the stored dates and
 * blocks on the call. On success it stores the ListarBilhetesResponse for getRequestResponse and
 * returns null; on failure it returns the error.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ListarBilhetesRequest {

    private String datainicio;
    private String datafim;
    private ListarBilhetesResponse requestResponse;

    /**
     * Two empty dates select the unfiltered listing.
     */
    public ListarBilhetesRequest() {
        this.datainicio = "";
        this.datafim = "";
    }

    public ErroOdin transListagemBilhetes(){
        Call<ListarBilhetesResponse> call;

        try {
            // The full list is requested only when both dates are empty; a single empty date still
            // goes to listTicketsByDate. A null date makes equals throw inside this try block, so
            // it becomes error 001 instead of a crash.
            if (this.datainicio.equals("") && this.datafim.equals("")){
                call = SportingApplication.getInstance().getServiceHubClient().listAllTickets();
            }else {
                call = SportingApplication.getInstance().getServiceHubClient().listTicketsByDate(this.datainicio, this.datafim);
            }
        } catch (NullPointerException e) {
            ErroOdin erHub = new ErroOdin("001", "Tente Novamente");

            return erHub;
        }

        try {
            Response<ListarBilhetesResponse> response = call.execute();

            ListarBilhetesResponse temp = response.body();

            if (temp == null ){
                // An empty error body parses to null in Gson, hence the fallback.
                ErroOdin erHub = new Gson().fromJson(new String(response.errorBody().bytes()) , ErroOdin.class);

                if (erHub == null) {
                    erHub = new ErroOdin("001", "Tente Novamente");
                }

                return erHub;
            }

            if (temp.getCodResposta().equals(new String("000"))) {
                this.requestResponse = temp;

                Log.d(SportingApplication.getLogTag(),this.requestResponse.toString());

            } else {
                return new ErroOdin(temp.getCodResposta(), temp.getMensagem());
            }
        } catch (IOException | JsonParseException e) {
            // Network failures and malformed JSON both map to the generic network retry error.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }

        return null;
    }

    /**
     * Takes the start date first, in the same order listTicketsByDate receives it.
     */
    public ListarBilhetesRequest(String datainicio, String datafim) {
        this.datainicio = datainicio;
        this.datafim = datafim;
    }

    public ListarBilhetesResponse getRequestResponse() {
        return requestResponse;
    }
}
