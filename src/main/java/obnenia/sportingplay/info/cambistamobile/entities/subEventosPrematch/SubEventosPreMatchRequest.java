/*
 * Fetches the pre-match sub-events of one event id through the app's service client and keeps the
 * parsed SubEventosPreMatchResponse on success. Callers build it with idEvento and then call
 * transGetSubEventosPrematchFull. They read getSubEventosPrematchFullResponse only when that call
 * returned null, because every handled failure comes back as an ErroOdin instead.
 */
package obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SubEventosPreMatchRequest {

    private Integer idEvento;
    /**
     * Null until a successful transGetSubEventosPrematchFull. A failed call returns before writing
     * it, so any earlier value stays in place.
     */
    private SubEventosPreMatchResponse subEventosPrematchFullResponse;

    public SubEventosPreMatchRequest(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public ErroOdin transGetSubEventosPrematchFull() {

        Call<SubEventosPreMatchResponse> subEventosPrematchFullCall;

        // A NullPointerException while reaching the service client, for instance if getInstance()
        // or getServiceHubClient() returns null, becomes error code 001 before any request is
        // sent.
        try {
            subEventosPrematchFullCall = SportingApplication.getInstance().getServiceHubClient().getSubEventsPrematch(idEvento);
        } catch (NullPointerException npe) {
            return new ErroOdin("001", "Erro ao solicitar SubEventos");
        }

        SubEventosPreMatchResponse subEventosPrematchFullResponseHttp;

        try {
            // execute() runs the request synchronously and blocks the calling thread until a
            // response or an IOException arrives.
            Response<SubEventosPreMatchResponse> subEventosPrematchFullResponseExecute = subEventosPrematchFullCall.execute();

            subEventosPrematchFullResponseHttp = subEventosPrematchFullResponseExecute.body();

            // A null body is treated as an error response whose errorBody holds ErroOdin JSON. If
            // Gson yields null from it, the generic try-again error is returned instead.
            if (subEventosPrematchFullResponseHttp == null) {
                String json = new String(subEventosPrematchFullResponseExecute.errorBody().bytes());

                ErroOdin erroOdin = new Gson().fromJson(json, ErroOdin.class);

                return erroOdin != null ? erroOdin : ErroOdin.getTenteNovamenteNet();
            }

            // Only a codResposta equal to 000 stores the body. Any other code becomes an ErroOdin
            // carrying the server's code and mensagem.
            if (subEventosPrematchFullResponseHttp.getCodResposta().equals(new String("000"))) {

                this.subEventosPrematchFullResponse = subEventosPrematchFullResponseHttp;

                Log.d(SportingApplication.getLogTag(), this.subEventosPrematchFullResponse.toString());

            } else {
                return new ErroOdin(subEventosPrematchFullResponseHttp.getCodResposta(), subEventosPrematchFullResponseHttp.getMensagem());
            }

        } catch (IOException ioe) {

            ioe.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        } catch (JsonParseException jpe) {

            // An error body that is not ErroOdin JSON also maps to the generic try-again error.
            jpe.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }

        return null;
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public SubEventosPreMatchResponse getSubEventosPrematchFullResponse() {
        return subEventosPrematchFullResponse;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public void setSubEventosPrematchFullResponse(SubEventosPreMatchResponse subEventosPrematchFullResponse) {
        this.subEventosPrematchFullResponse = subEventosPrematchFullResponse;
    }

    @Override
    public String toString() {
        return "SubEventosPreMatchRequest{" +
                "idEvento=" + idEvento +
                '}';
    }
}
