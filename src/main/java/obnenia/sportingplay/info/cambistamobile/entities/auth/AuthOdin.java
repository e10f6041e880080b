/*
 * Runs the login sequence against the core service and is also the response type of the login
 * call, so one class both issues requests and carries their results. doLogin first calls
 * transGetAuthorizationCode, which stores the successful response as the application's auth user.
 * It then calls transGetAccessToken, which stores an AccessOdin in the client factory. Only after
 * both succeed are the service hubs initialised and the app configuration refreshed.
 * doLoginIntegracaoLE skips the credential step and gets its access token through
 * LoginIntegracaoLERequest instead, and every entry point returns null on success or an ErroOdin
 * for the first failure.
 */
package obnenia.sportingplay.info.cambistamobile.entities.auth;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.GestaoOdin;
import obnenia.sportingplay.info.cambistamobile.entities.configuracaoAplicativo.AcessConfiguracaoAplicativo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Because Call<AuthOdin> returns a new instance, the object whose methods run the login is not the
 * one holding the server's answer.
 */
public class AuthOdin {

    /**
     * Server result code: the login methods treat exactly "000" as success and hand any other code
     * back in an ErroOdin together with mensagem.
     */
    private String codResposta;
    private String mensagem;
    private Integer sequencial;
    private final String TAG = "AuthOdin";
    private String  authorizationCode;
    private String  nomeUsuario;
    private Integer  idUsuario;
    private Boolean admin;
    private Boolean root;
    private List<GestaoOdin> gestoes;


    public AuthOdin() {

    }

    public Boolean getAdmin() {
        return admin;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getCodResposta() {
        return codResposta;
    }

    public List<GestaoOdin> getGestoes() {
        return gestoes;
    }

    public Integer getIdUsuario() {
        return idUsuario;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public Boolean getRoot() {
        return root;
    }

    public Integer getSequencial() {
        return sequencial;
    }

    public void setAdmin(Boolean admin) {
        this.admin = admin;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setGestoes(List<GestaoOdin> gestoes) {
        this.gestoes = gestoes;
    }

    public void setIdUsuario(Integer idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

    public void setRoot(Boolean root) {
        this.root = root;
    }

    public void setSequencial(Integer sequencial) {
        this.sequencial = sequencial;
    }

    /**
     * Any ErroOdin returned is only written to the debug log and every exception is swallowed, so
     * the caller's login result never depends on this refresh.
     */
    private void getConfiguracaoAplicativo(){
        try {
            ErroOdin optional = new AcessConfiguracaoAplicativo().getConfiguracaoAplicativo();
            if (optional != null)
                Log.d(SportingApplication.getLogTag(), String.format("%s %s", optional.getCodResposta(), optional.getMensagem()));

        } catch (Exception e) {
            // falha ao atualizar a configuração é ignorada
        }
    }
    /**
     * Each step runs only if the previous one returned null, and the first ErroOdin is returned at
     * once. The hubs are initialised only after both the authorization-code call and the
     * access-token call have succeeded.
     */
    public ErroOdin doLogin(String email, String senha){
        ErroOdin optionalErroOdin =  transGetAuthorizationCode( email, senha);
        if(optionalErroOdin != null)
            return optionalErroOdin;

        optionalErroOdin = transGetAccessToken();
        if (optionalErroOdin != null )
            return optionalErroOdin;
        SportingApplication.getInstance().initServiceHub();
        SportingApplication.getInstance().initAlternateHub();

        //tenta a atualiza o settings do acesso API
     getConfiguracaoAplicativo();

        return null;
    }
    /**
     * The token comes from the response, and the id is built from the body's client id and the
     * response's operator code. Any Exception, including a null field access, is caught and
     * returned as code "001" with the exception text.
     */
    public ErroOdin doLoginIntegracaoLE(AutenticacaoResponse response, AutenticacaoBody autenticacaoBody){
        try {

            String token = response.getStrToken();
            response.getVchLoginIntegrador();
            // The id joins, in this order, the result of StringUtils.c on the client id (called with 4 and
            // '0'), the literal "0000", and the operator code.
            String idIntegracao = String.format("%s0000%s",StringUtils.leftPad(String.valueOf(autenticacaoBody.getCliente_ID()), 4, '0'),
                    response.getChrCodigoOperador());
            // Example: client id 7 and operator code "12" give leftPad "0007" and id "0007000012".
            // A client id of five or more digits is not cut, so the id length can vary.
            LoginIntegracaoLEBody requestBody = new LoginIntegracaoLEBody(idIntegracao,token);
            // The hubs below are initialised only when this returns null, in the same order as in
            // doLogin.
            ErroOdin optionalErroOdin = new LoginIntegracaoLERequest(requestBody).transLoginIntegracaoLE();
            if (optionalErroOdin != null)
                return optionalErroOdin;

            SportingApplication.getInstance().initServiceHub();
            SportingApplication.getInstance().initAlternateHub();


            getConfiguracaoAplicativo();
        } catch (Exception e) {
            e.printStackTrace();
            return new ErroOdin("001","Erro no login integrado:   "+e.toString());
        }

        return null;

    }

    /**
     * Blocks on execute(), so it must not run on Android's main thread. On "000" the AccessOdin
     * goes into the client factory and null is returned; any other code becomes an ErroOdin with
     * the server's message.
     */
    public ErroOdin transGetAccessToken() {

        Call<AccessOdin> call = SportingApplication.getInstance().getCoreService().getAccessToken();
        try {
            Response<AccessOdin> response = call.execute();
            // A null from body() is treated as failure: the bytes from errorBody().bytes() are parsed with Gson
            // into an ErroOdin and returned as is.
            AccessOdin  authOdin = response.body();
            if (authOdin == null) {
                Gson gson = new Gson();
                ErroOdin optionalErroOdin = gson.fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                // Gson yields null for an empty error body, so the fallback names the status
                // instead, for example "Erro no login: HTTP 500".
                if (optionalErroOdin == null)
                    optionalErroOdin = new ErroOdin("001", "Erro no login: HTTP " + response.code());
                return optionalErroOdin;
            }
            if(authOdin.getCodResposta().equals(new String("000"))) {
                SportingApplication.getInstance().getClientFactory().setAccessOdin(authOdin);
                Log.d(SportingApplication.getLogTag(), authOdin.toString());
                return null;
            }else{
                return new ErroOdin(authOdin.getCodResposta(), authOdin.getMensagem());
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return new ErroOdin("001","Erro no login: "+e.toString());
        }


    }

    /**
     * Sends email, password, the default client id and the app device id. On "000" it stores the
     * deserialized AuthOdin, not this instance, as the application's auth user.
     */
    public ErroOdin transGetAuthorizationCode( String email, String senha) {
        UserAuthOdin autenticacao = new UserAuthOdin(email, senha, SportingApplication.getDefaultId(), SportingApplication.getAppDeviceId());

        Call<AuthOdin> call = SportingApplication.getInstance().getCoreService().login(autenticacao);
        try {
            Response<AuthOdin> response = call.execute();
            AuthOdin  authOdin = response.body();
            if (authOdin == null) {
                Gson gson = new Gson();
                ErroOdin optionalErroOdin = gson.fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                if (optionalErroOdin == null)
                    optionalErroOdin = new ErroOdin("001", "Erro no login: HTTP " + response.code());
                return optionalErroOdin;
            }
            if(authOdin.getCodResposta().equals(new String("000"))) {


                SportingApplication.getInstance().setAuthUser(authOdin);
                // o código de autorização não vai para o log
                Log.d(SportingApplication.getLogTag(), authOdin.getCodResposta() + " " + authOdin.getMensagem());
                return null;
            }else{
                return new ErroOdin(authOdin.getCodResposta(), authOdin.getMensagem());
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            return new ErroOdin("001","Erro no login: "+e.toString());
        } catch (IOException e) {
            e.getClass().toString();
            e.printStackTrace();
            return ErroOdin.getErroInternet();
        }


    }

    @Override
    public String toString() {
        return "AuthOdin{" +
                "codResposta='" + codResposta + '\'' +
                ", mensagem='" + mensagem + '\'' +
                ", sequencial=" + sequencial +
                ", authorizationCode='" + authorizationCode + '\'' +
                ", nomeUsuario='" + nomeUsuario + '\'' +
                ", idUsuario=" + idUsuario +
                ", admin=" + admin +
                ", root=" + root +
                ", gestoes=" + gestoes +
                '}';
    }
}
