/*
 * Looks up an e-ticket on the service hub through preConsultEticket and returns null on success or
 * an ErroOdin describing the failure. The constructor wraps the code in a ConsultaETicketBody.
 * transConsultaETicket sends it synchronously, stores a reply with code 000 for
 * getRequestResponse, and maps call-building, network, parsing and IllegalStateException failures
 * to retry errors.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ConsultaETicketRequest {

    private ConsultaETicketBody requestBody;

    private ConsultaETicketResponse requestResponse;

    public ConsultaETicketRequest(String eticket) {
        this.requestBody = new ConsultaETicketBody(eticket);
    }

    public ErroOdin transConsultaETicket() {
        Call<ConsultaETicketResponse> call;

        // A NullPointerException anywhere in building the call gives code 001 before any network
        // use.
        try {
            call = SportingApplication.getInstance()
                    .getServiceHubClient()
                    .preConsultEticket(this.requestBody);
        } catch (NullPointerException nullPointer) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response response = call.execute();
            ConsultaETicketResponse body = (ConsultaETicketResponse) response.body();

            // With no typed body, the errorBody().bytes() bytes are parsed as ErroOdin JSON.
            if (body == null) {
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                // Gson gives null for an empty error body, so the network retry error is returned
                // instead.
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (body.getCodResposta().equals(new String("000"))) {

                // Only a 000 reply is kept. Failures leave the previous value untouched.
                this.requestResponse = body;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());

                return null;
            } else {
                return new ErroOdin(body.getCodResposta(), body.getMensagem());
            }

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public ConsultaETicketResponse getRequestResponse() {
        return requestResponse;
    }

    /**
     * Lets a caller put in a reply without making a call; the next successful transConsultaETicket
     * overwrites it.
     */
    public void setRequestResponse(ConsultaETicketResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    @Override
    public String toString() {
        // ConsultaETicketBody does not override toString, so this yields Object's default class
        // name and hash rather than the e-ticket value.
        return requestBody.toString();
    }
}
