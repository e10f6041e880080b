/*
 * Sends a ticket cancellation request to the service hub and turns the reply into either a stored
 * response or an ErroOdin. The constructor packs its five arguments into a
 * SolicitarCancelamentoBilheteBody, and transSolicitaCancelamentoBilhete sends that body with a
 * blocking Retrofit execute. A caller checks the returned ErroOdin first: null means the server
 * answered with code 000, and only then does getRequestResponse hold the reply.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SolicitarCancelamentoBilheteRequest {

    /**
     * Built once in the constructor and never replaced, so every call to
     * transSolicitaCancelamentoBilhete sends the same values.
     */
    private SolicitarCancelamentoBilheteBody requestBody;

    private SolicitarCancelamentoBilheteResponse requestResponse;

    public SolicitarCancelamentoBilheteRequest(
            Long idBilhete,
            String autenticacao,
            Integer valorPago,
            String observacao,
            Integer idMotivo
    ) {

        this.requestBody = new SolicitarCancelamentoBilheteBody(
                idBilhete,
                autenticacao,
                valorPago,
                observacao,
                idMotivo
        );
    }

    @Override
    public String toString() {
        // Reads each value back through the body's getters, so the text always matches what will
        // be sent.
        return "SolicitarCancelamentoBilheteRequest{" +
                "idBilhete=" + this.requestBody.getIdBilhete() +
                ", autenticacao='" + this.requestBody.getAutenticacao() + '\'' +
                ", valorPago=" + this.requestBody.getValorPago() +
                ", observacao='" + this.requestBody.getObservacao() + '\'' +
                ", idMotivo=" + this.requestBody.getIdMotivo() +
                '}';
    }

    /**
     * Runs synchronously, so the calling thread waits for the server.
     */
    public ErroOdin transSolicitaCancelamentoBilhete() {
        Call<SolicitarCancelamentoBilheteResponse> call;

        try {
            // If any link in this chain throws NullPointerException, error code 001 is returned
            // and no request is sent.
            call = SportingApplication.getInstance()
                    .getServiceHubClient()
                    .requestTicketCancel(this.requestBody);
        } catch (NullPointerException nullPointer) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response response = call.execute();
            SolicitarCancelamentoBilheteResponse body = (SolicitarCancelamentoBilheteResponse) response.body();

            // A null body() result is treated as an error, and the bytes from errorBody().bytes() are parsed into
            // ErroOdin with Gson.
            if (body == null) {
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                // Gson returns null for an empty error body, and the generic network retry error
                // is used in its place.
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (body.getCodResposta().equals(new String("000"))) {

                // Only code 000 counts as success. A later failed call does not clear this field,
                // so it keeps the last successful reply.
                this.requestResponse = body;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());

                return null;
            } else {
                // Any other code, for example 002, goes back with the server's own message.
                return new ErroOdin(body.getCodResposta(), body.getMensagem());
            }

        } catch (IOException | JsonParseException e) {
            // An IOException or an unreadable error body maps to the network retry error. Other
            // runtime exceptions propagate to the caller.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public SolicitarCancelamentoBilheteResponse getRequestResponse() {
        return requestResponse;
    }
}
