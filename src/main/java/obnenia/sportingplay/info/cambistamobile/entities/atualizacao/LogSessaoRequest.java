/*
 * Sends a session log describing the app and the device to the service hub and keeps the reply.
 * The body is fixed at construction, either from SportingApplication or from given values.
 * transLogarSessao runs the call synchronously and returns null on success or an ErroOdin.
 * AtualizarAppRequest calls it before the update check when asked to.
 */
package obnenia.sportingplay.info.cambistamobile.entities.atualizacao;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class LogSessaoRequest {
    /**
     * Set by either constructor and never replaced.
     */
    private LogSessaoBody requestBody;
    /**
     * Holds the last reply with code 000; the setter also lets it be set from outside.
     */
    private OkOdinResponse requestResponse;

    /*  Monta o corpo com os dados do app e do aparelho */
    public LogSessaoRequest() {
        // versaoDrive is sent empty on this path; the other constructor lets a caller supply it.
        this.requestBody = new LogSessaoBody( SportingApplication.getAppVersion(), SportingApplication.getSecondaryTypeId(), SportingApplication.getPlatform(),
                SportingApplication.getDeviceModel(), SportingApplication.getAppDeviceId(), "", SportingApplication.getSimIccId(),
                SportingApplication.getManufacturer() );
    }

    public ErroOdin transLogarSessao() {
        Call<OkOdinResponse> logSessao;

        try
        {
            // A null along this chain becomes error 001.
            logSessao = SportingApplication.getInstance().getServiceHubClient()
                    .sendSessionLog( this.requestBody );
        }
        catch( NullPointerException npe )
        {
            return new ErroOdin("001","Tente Novamente" );
        }

        try
        {
            // Blocks the calling thread until the reply arrives.
            Response<OkOdinResponse> response = logSessao.execute();

            OkOdinResponse resposta = response.body();

            // The response is null...
            if( resposta == null ) {
                // Stores the message returned by the service, inside ErroOdin
                ErroOdin erro = response.errorBody() == null ? null
                        : new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                // errorBody() is checked for null first, so a missing error body falls back to the
                // generic network error instead of throwing.
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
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
        catch ( IOException e)
        {
            e.printStackTrace();

            // Building and returning an ErroOdin object
            return ErroOdin.getTenteNovamenteNet();
        }
        catch ( IllegalStateException | JsonParseException e) {
            // An IllegalStateException, or an error body that fails to parse, ends in the same
            // generic network error as an IOException.
            e.printStackTrace();

            // Building and returning an ErroOdin object
            return ErroOdin.getTenteNovamenteNet();
        }

        return null;

    }

    /**
     * Lets a caller supply every field, including versaoDrive, instead of reading them from
     * SportingApplication.
     */
    public LogSessaoRequest(String versao, Integer tipoApp, String plataforma, String modelo, String serial, String versaoDrive, String iccid, String fabricante) {
        this.requestBody = new LogSessaoBody( versao, tipoApp, plataforma, modelo, serial, versaoDrive, iccid, fabricante );
    }

    public OkOdinResponse getRequestResponse() {
        return this.requestResponse;
    }

    public void setRequestResponse(OkOdinResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    @Override
    public String toString() {
        // Delegates to LogSessaoBody, which does not override toString, so the result is Object's
        // default class name and hash text.
        return this.requestBody.toString();
    }
}
