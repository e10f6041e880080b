package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import x9.d_2;

public class PromocaoRequest {

    private PromocaoBody requestBody;

    private PromocaoResponse requestResponse;

    public PromocaoRequest(PromocaoBody body) {
        this.requestBody = body;
    }

    public ResponseBase transSortearPromocao(d_2<PromocaoResponse> callback) {
        try {
            SportingApplication.getInstance()
                    .getGatewayService().sortearPromocao(requestBody).g(callback);
            return null;
        } catch (final NullPointerException ne) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public PromocaoBody getRequestBody() {
        return requestBody;
    }

    public PromocaoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(PromocaoBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(PromocaoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
