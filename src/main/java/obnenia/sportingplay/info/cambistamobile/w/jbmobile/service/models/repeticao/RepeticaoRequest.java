package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import x9.d_2;

public class RepeticaoRequest {

    private RepeticaoBody requestBody;

    private RepeticaoResponse requestResponse;

    public RepeticaoRequest(RepeticaoBody body) {
        this.requestBody = body;
    }

    public ResponseBase transRepeticao(d_2<RepeticaoResponse> callback) {
        try {
            SportingApplication.getInstance()
                    .getGatewayService().repeticao(requestBody).g(callback);
            return null;
        } catch (final NullPointerException ne) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public RepeticaoBody getRequestBody() {
        return requestBody;
    }

    public RepeticaoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(RepeticaoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(RepeticaoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
