/*
 * Sends the operator balance body synchronously through the gateway service and turns the outcome
 * into either an error ResponseBase or a stored response. A caller builds it with a body and calls
 * transSaldoOperador. On a null result the caller reads getRequestResponse; otherwise the returned
 * object carries a code and a message.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.saldooperador;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import java.io.IOException;

import retrofit2.Call;

public class SaldoOperadorRequest {

    private SaldoOperadorBody requestBody;

    private SaldoOperadorResponse requestResponse;

    public SaldoOperadorRequest(SaldoOperadorBody requestBody){
        this.requestBody = requestBody;
    }

    public ResponseBase transSaldoOperador(){
        Call<SaldoOperadorResponse> call;

        // The outer catch turns any NullPointerException in this block, such as a missing gateway
        // service, into code 001 with "Tente Novamente".
        try {
            call = SportingApplication.getInstance().getGatewayService().getSaldoOperador(requestBody);

            try {
                SaldoOperadorResponse response = call.execute().body();

                // Retrofit gives a null body on a non-2xx status, so that case gets code 000 with
                // the generic failure message.
                if(response == null){
                    return new ResponseBase("000", "Falha ao comunicar com o servidor.", true);
                }else if(response.isError()){
                    return new ResponseBase("000", response.getStrErrorMessage(), true);
                }else{
                    requestResponse = response;
                    Log.d("GetSaldoOperador", response.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new ResponseBase("000", "Falha ao comunicar com o servidor.", true);
            }

            // null signals success, and requestResponse now holds the balances.
            return null;
        }catch (NullPointerException e){
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public SaldoOperadorBody getRequestBody() {
        return requestBody;
    }

    public SaldoOperadorResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(SaldoOperadorBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(SaldoOperadorResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
