/*
 * Sends the app update confirmation call with a body built from the platform string and keeps the
 * answer, which has the AtualizarAppResponse shape. transConfirmarAtualizacaoApp obtains the call
 * and executes it synchronously. A missing body maps to the parsed error body, a non-000 code maps
 * to an ErroOdin, and success returns null.
 */
package obnenia.sportingplay.info.cambistamobile.entities.atualizacao;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ConfirmaAtualizacaoAppRequest {
    /**
     * Built once in the constructor and reused by every call.
     */
    private ConfirmaAtualizacaoAppBody requestBody;
    /**
     * Stays null until a call returns code 000.
     */
    private AtualizarAppResponse requestResponse;

    public ConfirmaAtualizacaoAppRequest( String plataforma ) {
        this.requestBody = new ConfirmaAtualizacaoAppBody( plataforma );
    }

    /*  RETORNA null SE DER TUDO CERTO, OU UM ErroOdin COM O CÓDIGO DE ERRO */
    public ErroOdin transConfirmarAtualizacaoApp() {

        Call<AtualizarAppResponse> atualizarApp;

        try
        {
            // A missing application instance or client throws NullPointerException here, which is
            // reported as error 001.
            atualizarApp = SportingApplication.getInstance().getServiceHubClient()
                    .confirmAppUpdate( this.requestBody );
        }
        catch( NullPointerException npe )
        {
            return new ErroOdin("001","Tente Novamente" );
        }

        try
        {
            // Synchronous call: it blocks the calling thread until the reply arrives or an
            // IOException is thrown.
            Response<AtualizarAppResponse> response = atualizarApp.execute();

            AtualizarAppResponse resposta = response.body();

            // The response is null...
            if( resposta == null ) {
                // Stores the message returned by the service, inside ErroOdin
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                // An error body that parses to null gives error 001; one that is not valid JSON
                // throws JsonParseException and ends in the generic network error below.
                return erro != null ? erro : new ErroOdin("001","Tente Novamente" );
            }
            else
            {
                // The service has returned a non-success code (error)
                if( resposta.getCodResposta().equals( new String("000") ) ) {
                    this.requestResponse = resposta;
                    Log.d( SportingApplication.getLogTag(), this.requestResponse.toString() );
                }
                else {
                    return new ErroOdin( resposta.getCodResposta(), resposta.getMensagem() );
                }
            }
        }
        catch ( IOException | JsonParseException e)
        {
            e.printStackTrace();

            // Building and returning an ErroOdin object
            return ErroOdin.getTenteNovamenteNet();
        }

        return null;
    }

    public AtualizarAppResponse getRequestResponse()
    {
        return this.requestResponse;
    }
}
