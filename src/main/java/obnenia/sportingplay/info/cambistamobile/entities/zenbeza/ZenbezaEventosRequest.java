/*
 * Requests the events of one zenbeza through the service hub client's getZenbezaEvents and reports
 * the outcome as an ErroOdin. transGetBoloesEventos returns null on server code "000" and an
 * ErroOdin with the server's code and message for any other code. When the HTTP exchange fails, it
 * returns the parsed error body or the generic retry error.
 */
package obnenia.sportingplay.info.cambistamobile.entities.zenbeza;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the events of one zenbeza. On success the response is kept and read back through
 * getRequestResponse.
 */
public class ZenbezaEventosRequest {

    private ZenbezaEventosResponse requestResponse;
    /**
     * Passed unchanged to getZenbezaEvents; no range check is made here.
     */
    private Integer idZenbeza;

    public ZenbezaEventosRequest(Integer idZenbeza) {
        this.idZenbeza = idZenbeza;
    }

    public ErroOdin transGetBoloesEventos() {
        Call<ZenbezaEventosResponse> call;

        // A NullPointerException while reaching the application or its client yields code "001".
        try {
            call = SportingApplication.getInstance().getServiceHubClient().getZenbezaEvents(idZenbeza);
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response response = call.execute();

            ZenbezaEventosResponse zenbezaEventosResponse = (ZenbezaEventosResponse) response.body();

            // When body() gives null, the bytes from errorBody().bytes() are parsed as an ErroOdin JSON body.
            if (zenbezaEventosResponse == null) {
                Gson gson = new Gson();
                String responseJSON = new String(response.errorBody().bytes());
                ErroOdin erro = gson.fromJson(responseJSON, ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else {
                if (zenbezaEventosResponse.getCodResposta().equals(new String("000"))) {
                    // Stored only on success, so after a failure getRequestResponse returns null
                    // or the result of an earlier success on this object.
                    requestResponse = zenbezaEventosResponse;
                    Log.d((SportingApplication.getLogTag()), requestResponse.toString());
                    return null;
                } else {
                    return new ErroOdin(zenbezaEventosResponse.getCodResposta(), zenbezaEventosResponse.getMensagem());
                }
            }

        } catch (IOException | JsonParseException e) {
            // Read and parse failures from the exchange or the error body collapse into one
            // generic error, so the caller cannot tell them apart.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public ZenbezaEventosResponse getRequestResponse(){
        return this.requestResponse;
    }
}
