/*
 * Asks the service hub whether the app needs an update, sending the app version, app type,
 * platform, device model and serial. transAtualizarApp can first log the session. It then picks
 * one of three update-check calls from consultarVersao and versaoDrive, runs it synchronously, and
 * returns null on success or an ErroOdin otherwise. The successful answer is kept for
 * getRequestResponse, and the setter can change consultarVersao before the call to switch
 * endpoints.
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

public class AtualizarAppRequest {
    /**
     * When consultarVersao is false, versaoDrive picks between the drive and basic endpoints, and
     * an empty string selects the basic one.
     */
    private String versao, plataforma, modelo, versaoDrive, serial;
    private Integer tipoApp;
    /**
     * Set only when the service replies with code 000; otherwise it keeps any earlier value or
     * stays null.
     */
    private AtualizarAppResponse requestResponse;
    private Boolean consultarVersao;
    /**
     * Created only when transAtualizarApp is asked to log the session.
     */
    private LogSessaoRequest logSessaoRequest;

    /**
     * Fills every device field from SportingApplication; with versaoDrive empty and
     * consultarVersao false, the basic endpoint is used unless the setter changes the flag first.
     */
    public AtualizarAppRequest() {
        this.versao = SportingApplication.getAppVersion();
        this.tipoApp = SportingApplication.getSecondaryTypeId();
        this.plataforma = SportingApplication.getPlatform();
        this.modelo = SportingApplication.getDeviceModel();
        this.serial = SportingApplication.getAppDeviceId();
        this.versaoDrive = "";
        this.consultarVersao = false;
    }

    public AtualizarAppRequest(String versao, Integer tipoApp, String plataforma, String modelo, String serial, String versaoDrive) {
        this.versao = versao;
        this.tipoApp = tipoApp;
        this.plataforma = plataforma;
        this.modelo = modelo;
        this.serial = serial;
        this.versaoDrive = versaoDrive;
        this.consultarVersao = false;
    }

    /**
     * versaoDrive is forced to empty here, so with consultarVersao false this constructor leads to
     * the basic endpoint.
     */
    public AtualizarAppRequest(String versao, Integer tipoApp, String plataforma, String modelo, String serial, Boolean consultarVersao) {
        this.versao = versao;
        this.tipoApp = tipoApp;
        this.plataforma = plataforma;
        this.modelo = modelo;
        this.serial = serial;
        this.versaoDrive = "";
        this.consultarVersao = consultarVersao;
    }

    /**
     * Both selectors are given, but consultarVersao true still wins, and versaoDrive is then
     * ignored.
     */
    public AtualizarAppRequest(String versao, Integer tipoApp, String plataforma, String modelo, String serial, Boolean consultarVersao, String versaoDrive) {
        this.versao = versao;
        this.tipoApp = tipoApp;
        this.plataforma = plataforma;
        this.modelo = modelo;
        this.serial = serial;
        this.versaoDrive = versaoDrive;
        this.consultarVersao = consultarVersao;
    }

    /*  RETORNA null SE DER TUDO CERTO, OU UM ErroOdin COM O CÓDIGO DE ERRO
        PARÂMETROS: Boolean logSession - registra a sessão antes da consulta */
    public ErroOdin transAtualizarApp(Boolean logSession) {

        // The session log's own ErroOdin is discarded, so a failed log does not stop the update
        // check; logSession must not be null, because it is unboxed outside the try blocks.
        if( logSession ) {
            // Instanciating an LogSessaoRequest object to call its transLogarSessao() web-service
            this.logSessaoRequest = new LogSessaoRequest();
            this.logSessaoRequest.transLogarSessao();
        }

        /*  Call 1 - consultarVersao
            Call 2 - versaoDrive preenchido
            Call 3 - nenhum dos dois */
        Call<AtualizarAppResponse> atualizarApp;

        try
        {
            // Example: with consultarVersao true and versaoDrive non-empty, checkAppUpdate is
            // called and versaoDrive is not sent.
            if( this.consultarVersao ) {
                atualizarApp = SportingApplication.getInstance().getServiceHubClient()
                        .checkAppUpdate(this.versao, this.tipoApp, this.plataforma, this.modelo, this.serial, this.consultarVersao );
            }
            else {
                // A null versaoDrive, or a null consultarVersao above, throws NullPointerException
                // inside this try and comes back as error 001.
                if( this.versaoDrive.length() > 0 ) {
                    atualizarApp = SportingApplication.getInstance().getServiceHubClient()
                            .checkAppUpdateWithDrive(this.versao, this.tipoApp, this.plataforma, this.modelo, this.serial, this.versaoDrive );
                }
                else {
                    atualizarApp = SportingApplication.getInstance().getServiceHubClient()
                            .checkAppUpdateBasic(this.versao, this.tipoApp, this.plataforma, this.modelo, this.serial );
                }
            }
        }
        catch( NullPointerException npe )
        {
            return new ErroOdin("001","Tente Novamente" );
        }

        try
        {
            // Blocks the calling thread until the server answers, so it has to run off the main
            // thread.
            Response<AtualizarAppResponse> response = atualizarApp.execute();

            AtualizarAppResponse resposta = response.body();

            // The response is null...
            if( resposta == null ) {
                // Stores the message returned by the service, inside ErroOdin
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                // An error body that Gson parses to null yields the explicit 001 error, not the
                // network helper that ListarEsportesRequest uses.
                return erro != null ? erro : new ErroOdin("001","Tente Novamente" );
            }
            else {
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
        catch ( IOException | JsonParseException e) {
            e.printStackTrace();

            // Building and returning an ErroOdin object
            return ErroOdin.getTenteNovamenteNet();
        }

        // A null result means success; the answer is then read through getRequestResponse.
        return null;
    }

    public Boolean getConsultarVersao()
    {
        return this.consultarVersao;
    }

    public AtualizarAppResponse getRequestResponse()
    {
        return this.requestResponse;
    }

    public void setConsultarVersao( Boolean consultarVersao )
    {
        this.consultarVersao = consultarVersao;
    }
}
