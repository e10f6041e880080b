/*
 * Requests the games table using a daily flag, a sport type and an event-group id, and reports the
 * outcome as an ErroOdin. The three constructors set any sport type or group that is not given to
 * 0, so every call sends all three values. transGetTabelaJogosDoDia blocks on the call, and on
 * success it stores the CupomResponse for getRequestResponse and returns null.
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

public class TabelaJogosDoDiaRequest {

    private Boolean diario;
    private Integer tipoEsporte;
    private Integer idGrupoEvento;
    private CupomResponse requestResponse;

    /**
     * Sets both sport type and group to 0.
     */
    public TabelaJogosDoDiaRequest(Boolean diario) {
        this.diario = diario;
        this.tipoEsporte = 0	;
        this.idGrupoEvento = 0 ;
    }

    /**
     * Sets only the group to 0.
     */
    public TabelaJogosDoDiaRequest(Boolean diario, Integer tipoEsporte) {
        this.diario = diario;
        this.tipoEsporte = tipoEsporte;
        this.idGrupoEvento = 0;
    }

    public TabelaJogosDoDiaRequest(Boolean diario, Integer tipoEsporte, Integer idGrupoEvento) {
        this.diario = diario;
        this.tipoEsporte = tipoEsporte;
        this.idGrupoEvento = idGrupoEvento;
    }

    public ErroOdin transGetTabelaJogosDoDia(){
        Call<CupomResponse> call;

        try {
            // Passes the values in the order daily flag, sport type, group; a NullPointerException
            // while building the call becomes error 001.
            call = SportingApplication.getInstance().getServiceHubClient().getChampionshipTable(this.diario,this.tipoEsporte, this.idGrupoEvento);
        } catch (NullPointerException e) {
            ErroOdin erHub = new ErroOdin("001", "Tente Novamente");

            return erHub;
        }

        try {
            Response<CupomResponse> response = call.execute();

            CupomResponse temp = response.body();

            if (temp == null ){
                // An empty error body parses to null, so the code 001 fallback is used instead.
                ErroOdin erHub = new Gson().fromJson(new String(response.errorBody().bytes()) , ErroOdin.class);

                if (erHub == null) {
                    erHub = new ErroOdin("001", "Tente Novamente");
                }

                return erHub;
            }

            // Only code 000 keeps the response; any other code is returned with the server's
            // message.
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

    public CupomResponse getRequestResponse() {
        return requestResponse;
    }
}
