/*
 * Sends a ticket id, paid value and authentication string to the service hub client's
 * getPaidTicketAuth call and stores the reply when it is accepted. transConsultaBilhetePremiado
 * makes one blocking call and returns null on success or an ErroOdin describing the failure, so
 * getRequestResponse should be read only after a null return. Unlike the circular and payment
 * requests, it treats two result codes, "000" and "138", as success.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ConsultaBilhetePremiadoRequest {
    private Long idBilhete;
    private String autenticacao;
    private Integer valorPago;
    /**
     * Null until an accepted reply arrives. setRequestResponse can also overwrite it directly.
     */
    private ConsultaBilhetePremiadoResponse requestResponse;

    /**
     * Takes the value before the authentication string, and the call below forwards the same three
     * values in id, value, authentication order.
     */
    public ConsultaBilhetePremiadoRequest(Long idBilhete, Integer valorPago, String autenticacao) {
        this.idBilhete = idBilhete;
        this.valorPago = valorPago;
        this.autenticacao = autenticacao;
    }

    public ErroOdin transConsultaBilhetePremiado() {
        Call<ConsultaBilhetePremiadoResponse> call = null;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().getPaidTicketAuth(idBilhete,valorPago,autenticacao);
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response response = call.execute();
            ConsultaBilhetePremiadoResponse result = (ConsultaBilhetePremiadoResponse) response.body();
            if (result == null) {//Deu ruim
                // A non-JSON error body makes Gson throw JsonParseException, which the outer catch
                // turns into the network retry error.
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else {//Deu bom
                // Both "000" and "138" store the reply and return null, so a caller that must tell
                // them apart has to check getCodResposta on the stored response.
                if (result.getCodResposta().equals(new String("000")) || result.getCodResposta().equals(new String("138"))) {
                    requestResponse = result;
                    Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                    return null;
                } else {
                    // Other codes are wrapped with the server message, and requestResponse keeps
                    // whatever an earlier accepted call left in it.
                    return new ErroOdin(result.getCodResposta(), result.getMensagem());
                }
            }

        } catch (IOException | JsonParseException e) {
            // Network failures and unreadable error bodies both end here and yield the same retry
            // error.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

//    <editor-fold defaultstate="collapsed" desc="Getters ConsultaBilhetePremiadoRequest">
    public String getAutenticacao() {
        return autenticacao;
    }

    public Long getIdBilhete() {
        return idBilhete;
    }

    public ConsultaBilhetePremiadoResponse getRequestResponse() {
        return requestResponse;
    }

    public Integer getValorPago() {
        return valorPago;
    }
//    </editor-fold>

//    <editor-fold defaultstate="collapsed" desc="Setteres ConsultaBilhetePremiadoRequest">
    public void setAutenticacao(String autenticacao) {
        this.autenticacao = autenticacao;
    }

    public void setIdBilhete(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    public void setRequestResponse(ConsultaBilhetePremiadoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    public void setValorPago(Integer valorPago) {
        this.valorPago = valorPago;
    }
//    </editor-fold>
}
