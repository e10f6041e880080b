/*
 * Fetches the super-odds sub-events for one event id and stores them in the same
 * SubEventosPreMatchResponse shape that the full pre-match request uses. As there,
 * transGetSubEventosPrematchSuperOdds returns null on success, after which
 * getSubEventosPrematchFullResponse holds the body, and it returns an ErroOdin on any handled
 * failure.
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

public class SubEventosPreMatchSuperOddsRequest {

    private Integer idEvento;
    /**
     * Named like the full request's field but filled from the super-odds call. It is written only
     * on a 000 result, so a failed call keeps any earlier value.
     */
    private SubEventosPreMatchResponse subEventosPrematchFullResponse;

    public SubEventosPreMatchSuperOddsRequest(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public ErroOdin transGetSubEventosPrematchSuperOdds() {

        Call<SubEventosPreMatchResponse> subEventosPrematchSuperOddsCall;

        // Any NullPointerException while getting the client or building the call maps to error
        // code 001, and nothing is sent.
        try {
            subEventosPrematchSuperOddsCall = SportingApplication.getInstance().getServiceHubClient().getSuperOdds(idEvento);
        } catch (NullPointerException npe) {
            return new ErroOdin("001", "Erro ao solicitar SubEventos SuperOdds");
        }

        SubEventosPreMatchResponse subEventosPrematchSuperOddsResponseHttp;

        try {
            Response<SubEventosPreMatchResponse> subEventosPrematchSuperOddsResponseExecute = subEventosPrematchSuperOddsCall.execute();
            subEventosPrematchSuperOddsResponseHttp = subEventosPrematchSuperOddsResponseExecute.body();

            // A null body is read as an error. With no errorBody the generic try-again error is
            // returned; otherwise the error body is parsed as ErroOdin JSON.
            if (subEventosPrematchSuperOddsResponseHttp == null) {
                if (subEventosPrematchSuperOddsResponseExecute.errorBody() == null) {
                    return ErroOdin.getTenteNovamenteNet();
                }
                String json = new String(subEventosPrematchSuperOddsResponseExecute.errorBody().bytes());

                ErroOdin erroOdin;
                // Parse failures are caught here, so malformed error JSON falls back to the
                // try-again error, just as a null parse result does. This method catches
                // JsonParseException only in this block.
                try {
                    erroOdin = new Gson().fromJson(json, ErroOdin.class);
                } catch (JsonParseException jpe) {
                    erroOdin = null;
                }

                if (erroOdin == null) {
                    return ErroOdin.getTenteNovamenteNet();
                }

                return erroOdin;
            }

            // Success requires codResposta equal to 000. Only then is the body stored and logged
            // as Gson JSON through its toString.
            if (subEventosPrematchSuperOddsResponseHttp.getCodResposta().equals(new String("000"))) {

                this.subEventosPrematchFullResponse = subEventosPrematchSuperOddsResponseHttp;

                Log.d(SportingApplication.getLogTag(), this.subEventosPrematchFullResponse.toString());

            } else {
                return new ErroOdin(subEventosPrematchSuperOddsResponseHttp.getCodResposta(), subEventosPrematchSuperOddsResponseHttp.getMensagem());
            }

        } catch (IOException ioe) {

            // An IOException from execute() or from reading the error body bytes ends in the
            // generic try-again error.
            ioe.printStackTrace();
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
        return "SubEventosPreMatchSuperOddsRequest{" +
                "idEvento=" + idEvento +
                '}';
    }
}
