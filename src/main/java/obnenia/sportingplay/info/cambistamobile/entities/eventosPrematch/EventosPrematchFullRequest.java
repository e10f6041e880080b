/*
 * Fetches the pre-match events of one sport type through the application's hub service client and
 * reduces the outcome to either a stored response or an ErroOdin. The caller runs
 * transGetEventosPrematchFull and reads a null result as success, then takes the data from
 * getEventosPrematchFullResponse. That getter returns null until a call has succeeded. A later
 * failed call leaves the earlier stored response in place.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class EventosPrematchFullRequest {

    private EventosPrematchFullResponse eventosPrematchFullResponse;
    private Integer tipoEsporte;

    public EventosPrematchFullRequest(Integer tipoEsporte) {
        this.tipoEsporte = tipoEsporte;
    }

    public ErroOdin transGetEventosPrematchFull() {
        Call<EventosPrematchFullResponse> call;
        try {
            // If anything in the getInstance, getServiceHubClient, getPrematchFull chain throws
            // NullPointerException, the method returns error code "001" without making a request.
            call = SportingApplication.getInstance().getServiceHubClient().getPrematchFull(tipoEsporte);
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Erro ao solicitar eventos");
        }

        try {
            // execute is synchronous, so this method must not run on a thread that cannot block.
            Response<EventosPrematchFullResponse> response = call.execute();
            EventosPrematchFullResponse eventosPrematchFullResponse = response.body();

            // An empty body is how Retrofit signals a non-success HTTP status. The error body is
            // then parsed as an ErroOdin, and if parsing fails or gives null, the generic
            // retry-network error is returned.
            if (eventosPrematchFullResponse == null) {
                String json = new String(response.errorBody().bytes());

                ErroOdin erro;
                try {
                    erro = (new Gson()).fromJson(json, ErroOdin.class);
                } catch (JsonParseException e) {
                    erro = null;
                }
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (eventosPrematchFullResponse.getCodResposta().equals(new String("000"))) {
                // Only result code "000" stores the response. Any other code is passed on as an
                // ErroOdin carrying the server's code and message.
                this.eventosPrematchFullResponse = eventosPrematchFullResponse;
                return null;
            } else {
                return new ErroOdin(eventosPrematchFullResponse.getCodResposta(), eventosPrematchFullResponse.getMensagem());
            }
        } catch (IOException e) {
            // An IOException from the request or from reading the error body ends as the same
            // generic network error.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public EventosPrematchFullResponse getEventosPrematchFullResponse() {
        return eventosPrematchFullResponse;
    }

    public Integer getTipoEsporte() {
        return tipoEsporte;
    }

    public void setTipoEsporte(Integer tipoEsporte) {
        this.tipoEsporte = tipoEsporte;
    }

    @Override
    public String toString() {
        return "EventosPrematchFullRequest{" +
                "tipoEsporte=" + tipoEsporte +
                '}';
    }
}
