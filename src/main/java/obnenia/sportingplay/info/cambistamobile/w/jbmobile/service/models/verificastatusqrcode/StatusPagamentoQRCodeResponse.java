/*
 * Response for the QR-code payment status query, holding mensagem and two spellings of each status
 * field, with getters that choose between the spellings.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusqrcode;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class StatusPagamentoQRCodeResponse extends ResponseBase {

    private String  mensagem;

    // Capitalized and lower-case variants of the same status fields; the lower-case one wins when present
    private int StatusID;
    private String StatusMsg;

    private int statusID;
    private String statusMsg;

    public int getStatusID() {
        // A value above 0 counts as present: statusID 0 with StatusID 3 returns 3, while statusID
        // 2 returns 2 whatever StatusID holds.
        if(statusID > 0){
            return statusID;
        }
        else {
            return StatusID;
        }
    }

    public String getStatusMsg() {
        // An empty lower-case message counts as absent, so "" falls back to StatusMsg.
        if(statusMsg != null && !statusMsg.isEmpty()){
            return statusMsg;
        }
        else {
            return StatusMsg;
        }
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * The setters write only the capitalized fields and leave the lower-case ones untouched.
     */
    public void setStatusID(int statusID) {
        StatusID = statusID;
    }

    public void setStatusMsg(String statusMsg) {
        StatusMsg = statusMsg;
    }

}
