/*
 * Loads the sub-events of one live event by id and reports the outcome as an ErroOdin, where null
 * means success. transGetSubEventosAoVivo checks the id and runs a blocking Retrofit call. It
 * keeps the parsed response only when the code is "000" and the modalities list is present, and
 * getSubEventosAoVivoResponse then returns it.
 */
package obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SubEventosAoVivoRequest {
    /**
     * Null until a call succeeds. A later failed call does not reset it, so an earlier success
     * stays in place.
     */
    private SubEventosAoVivoResponse subEventosAoVivoResponse;
    private Integer idEvento;


    public SubEventosAoVivoRequest(Integer idEvento) {
        this.idEvento = idEvento;
    }


    public ErroOdin transGetSubEventosAoVivo() {

        // Ids of zero or below are rejected before any network work. The id must not be null,
        // because it is unboxed in this comparison.
        if (this.idEvento <= 0){
            return new ErroOdin ("001", "Evento não localizado");
        }

        Call<SubEventosAoVivoResponse> call;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().getSubEventsLive(this.idEvento);
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Erro ao solicitar SubEventos");
        }

        try {
            // Blocks the calling thread until the server answers.
            Response<SubEventosAoVivoResponse > call_response = call.execute();

            SubEventosAoVivoResponse response = call_response.body();
            // A null body is treated as an error response. Malformed error JSON is caught right
            // here, so both an unparsable and an empty error body end in the shared retry error.
            if (response == null){
                String erroBody = new String(call_response.errorBody().bytes());
                ErroOdin erroOdin;
                try {
                    erroOdin = new Gson().fromJson(erroBody, ErroOdin.class);
                } catch (JsonParseException e) {
                    erroOdin = null;
                }
                if (erroOdin == null) {
                    return ErroOdin.getTenteNovamenteNet();
                }
                Log.d(SportingApplication.getLogTag(), erroOdin.toString());
                return erroOdin;
            }

            // The code is checked for null before equals, so a body without codResposta gives an
            // error instead of an exception.
            if (response.getCodResposta() == null) {
                return new ErroOdin("001", "Sem modalidades tente novamente");
            }

            if (response.getCodResposta().equals(new String("000"))) {
                Log.d(SportingApplication.getLogTag(), response.toString());
                // Success also needs a non-null modalities list. An empty list still passes,
                // although getMomentoEvento on the response reads its first entry.
                if (response.getModalidades() != null ) {
                    subEventosAoVivoResponse = response;

                    return null;
                }
                else return new ErroOdin("001","Sem modalidades tente novamente");
            }
            else {
                ErroOdin erro = new ErroOdin(response.getCodResposta(), response.getMensagem());
                Log.d(SportingApplication.getLogTag(), erro.toString());
                return erro;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();

        }

    }


    //Getters

    public Integer getIdEvento() {
        return idEvento;
    }

    public SubEventosAoVivoResponse getSubEventosAoVivoResponse() {
        return subEventosAoVivoResponse;
    }

    //Setters

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    @Override
    public String toString() {
        return "SubEventosAoVivoRequest{" +
                "idEvento=" + idEvento +
                '}';
    }
}
