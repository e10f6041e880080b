/*
 * Asks the service hub client's getCancellationPreview for a ticket id and paid value and keeps
 * the reply when its code is "000". transGetConsultarCancelamentoBilhete blocks until the call
 * finishes and returns null on success or an ErroOdin on failure. After a null return,
 * getConsultaCancelamentoBilheteResponse holds the stored reply. Its error handling differs from
 * the sibling requests: a JSON failure while reading the error body is caught locally and mapped
 * to code "001", and only IOException reaches the outer handler.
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

public class ConsultaCancelamentoBilheteRequest {
    //<editor-fold defaultstate="collapsed" desc="Atributos">
    private Long idBilhete;
    /**
     * Stored as a primitive int, so the Integer passed to the constructor or to setValorPago is
     * unboxed, and a null argument throws NullPointerException at assignment.
     */
    private int valorPago;
    private ConsultaCancelamentoBilheteResponse consultaCancelamentoBilheteResponse;
//</editor-fold>

    public ConsultaCancelamentoBilheteRequest(Long idBilhete, Integer valorPago) {
        this.idBilhete = idBilhete;
        this.valorPago = valorPago;
    }

    public ErroOdin transGetConsultarCancelamentoBilhete() {
        Call<ConsultaCancelamentoBilheteResponse> call = null;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().getCancellationPreview(idBilhete, valorPago);
        }catch (NullPointerException e){
            // A null anywhere in the getInstance chain becomes a generic "001" error before any
            // network work starts.
            return new ErroOdin("001","Tente Novamente");
        }
        try {
            Response response = call.execute();
            ConsultaCancelamentoBilheteResponse result = (ConsultaCancelamentoBilheteResponse) response.body();
            if (result == null) {//Deu ruim
                ErroOdin erro = null;
                try {
                    // Parsing failures are caught right here, so an error body that is not JSON
                    // falls through to the "001" fallback below rather than to the network retry
                    // error.
                    erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                // The fallback here is a new "001" error, where the other requests use
                // getTenteNovamenteNet.
                return erro != null ? erro : new ErroOdin("001","Tente Novamente");
            } else {//Deu bom
                // Only "000" stores the response. Other codes are returned with the server message
                // and leave any earlier stored reply unchanged.
                if (result.getCodResposta().equals(new String("000"))) {
                    consultaCancelamentoBilheteResponse = result;
                    Log.d(SportingApplication.getLogTag(), consultaCancelamentoBilheteResponse.toString());
                    return null;
                } else {
                    return new ErroOdin(result.getCodResposta(), result.getMensagem());
                }
            }

        } catch (IOException e) {
            // Network errors, including a failure while reading the error body bytes, end here
            // with the retry error.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

//    <editor-fold defaultstate="collapsed" desc="Getters e Setters ConsultaCancelamentoBilheteRequest">

    public ConsultaCancelamentoBilheteResponse getConsultaCancelamentoBilheteResponse() {
        return consultaCancelamentoBilheteResponse;
    }

    public Long getIdBilhete() {
        return idBilhete;
    }

    public Integer getValorPago() {
        // Boxes the primitive field back to Integer, so this never returns null. A value never set
        // explicitly reads as 0.
        return valorPago;
    }

    public void setIdBilhete(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    public void setValorPago(Integer valorPago) {
        this.valorPago = valorPago;
    }
//    </editor-fold>

    @Override
    public String toString() {
        // Lists only the two request inputs and leaves out the stored response.
        return "ConsultaCancelamentoBilheteRequest{" +
                "idBilhete=" + idBilhete +
                ", valorPago=" + valorPago +
                '}';
    }
}
