package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.reimpressaopule;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

import x9.d_2;

public class ReimpressaoPuleRequest {

    private ReimpressaoPuleBody requestBody;

    private ReimpressaoPuleResponse requestResponse;

    public ReimpressaoPuleRequest(ReimpressaoPuleBody body) {
        this.requestBody = body;
    }

    public ResponseBase transReimpressaoPule(d_2<ReimpressaoPuleResponse> callback) {
        try {
            SportingApplication.getInstance()
                    .getGatewayService().reimpressaoPule(requestBody).g(callback);
            return null;
        } catch (final NullPointerException ne) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public ReimpressaoPuleBody getRequestBody() {
        return requestBody;
    }

    public ReimpressaoPuleResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestBody(ReimpressaoPuleBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestResponse(ReimpressaoPuleResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
