package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;

import java.io.IOException;

import x9.b_2;
import x9.l_2;

public class CircularRequest {
    private CircularResponse requestResponse;

    public CircularRequest() {
    }

    /**
     * Returns null on success and stores the reply for getRequestResponse; any ErroOdin means
     * failure and leaves the stored reply unchanged.
     */
    public ErroOdin transGetCircular() {
        b_2<CircularResponse> call = null;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().getCircular();
        }catch (NullPointerException e){
            return new ErroOdin("001","Tente Novamente");
        }
        try {
            l_2 response = call.p();
            CircularResponse result = (CircularResponse) response.a();
            // With no parsed reply, the error body is decoded as ErroOdin JSON instead.
            if (result == null) {//Deu ruim
                return new Gson().fromJson(new String(response.d().f()), ErroOdin.class);
            } else {//Deu bom
                // Only code 000 counts as success; any other code is returned with the server's
                // message.
                if (result.getCodResposta().equals(new String("000"))) {
                    requestResponse = result;
                    Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                    return null;
                } else {
                    return new ErroOdin(result.getCodResposta(), result.getMensagem());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Network IOException maps to the shared retry error.
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public CircularResponse getRequestResponse() {
        return requestResponse;
    }
}
