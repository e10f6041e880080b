/*
 * Sends a printer-download body through the sport service and turns the reply into either stored
 * printers or an error ResponseBase. A caller builds it with a BaixaImpressoraBody and calls
 * transBuscarImpressoras. On a null return, the printer list is read from getRequestResponse.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaixaImpressoraRequest {
    private BaixaImpressoraBody requestBody;
    private BaixaImpressoraResponse requestResponse;

    public BaixaImpressoraRequest(BaixaImpressoraBody requestBody) {
        this.requestBody = requestBody;
    }

    public ResponseBase transBuscarImpressoras(Callback<BaixaImpressoraResponse> callback) {
        Call<BaixaImpressoraResponse> requestCall;
        try {
            // A NullPointerException while reaching the application, the service or the call
            // becomes the generic retry error "001" before anything is sent.
            requestCall = SportingApplication.getInstance().getSportService().baixaImpressoras(requestBody);
            // The same Call object is handed to the caller's callback through enqueue and then
            // executed below. An IllegalStateException from execute is reported as "001" with the
            // exception's message.
            requestCall.enqueue(callback);
        } catch (NullPointerException nulException) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
        try {
            Response<BaixaImpressoraResponse> execResponse = requestCall.execute();
            BaixaImpressoraResponse response = execResponse.body();

            if (response == null) {
                // When no body was parsed, the raw error body is read as JSON into a plain
                // ResponseBase and returned as is, so its flag and code come from the server text.
                return new Gson().fromJson(new String(execResponse.errorBody().bytes()), ResponseBase.class);
            }

            if (!response.isError()) {
                this.requestResponse = response;
            } else {
                return new ResponseBase(response.getCodResposta(), response.getStrErrorMessage(), true);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return new ResponseBase("001", ioException.getMessage(), true);
        } catch (IllegalStateException e) {
            return new ResponseBase("001", e.getMessage(), true);
        }
        // Reaching here means the server flagged no error, so null signals success.
        return null;
    }

    public BaixaImpressoraBody getRequestBody() {
        return requestBody;
    }

    public BaixaImpressoraResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(BaixaImpressoraBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(BaixaImpressoraResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    @Override
    public String toString() {
        // Delegates to the body's toString, so a null requestBody throws NullPointerException
        // here.
        return this.requestBody.toString();
    }
}
