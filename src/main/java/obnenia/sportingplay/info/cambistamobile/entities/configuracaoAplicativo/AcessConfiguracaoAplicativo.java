/*
 * Fetches the app configuration from the service hub with a blocking Retrofit call and, on
 * success, stores it on the application's AddonSporting instance. The method returns an ErroOdin
 * that describes the failure, or null once the configuration has been stored, so callers must
 * treat null as success. Because execute() blocks, it has to run off the Android main thread.
 */
package obnenia.sportingplay.info.cambistamobile.entities.configuracaoAplicativo;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AddonSporting;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class AcessConfiguracaoAplicativo {

    public ErroOdin getConfiguracaoAplicativo(){
        AddonSporting activityOdin = SportingApplication.getInstance().getAddon2();

        Call<ConfiguracaoAplicativoResponse> call = SportingApplication.getInstance().getServiceHubClient().getMenuDisplay();
        try {

            Response<ConfiguracaoAplicativoResponse> response = call.execute();
            ConfiguracaoAplicativoResponse configuracaoAplicativoResponse=response.body();

            // A null body means a non-2xx reply, and the error body is then parsed as JSON into
            // the ErroOdin that is returned.
            if (configuracaoAplicativoResponse == null) {
                Gson gj = new Gson();
                return gj.fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
            }

            // Code 000 is the only success case; any other code is passed back together with the
            // server's message.
            if (configuracaoAplicativoResponse.getCodResposta().equals(new String("000"))) {
                activityOdin.setConfiguracaoAplicativo(configuracaoAplicativoResponse.getConfigAplicativo());
                Log.d(SportingApplication.getLogTag(), configuracaoAplicativoResponse.toString());
                return null;
            } else {
                return new ErroOdin(configuracaoAplicativoResponse.getCodResposta(), configuracaoAplicativoResponse.getMensagem());
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getErroInternet();
        } catch (IOException e) {
            e.getClass().toString();
            e.printStackTrace();
            return ErroOdin.getErroInternet();
        }
    }
}
