/*
 * Backs the receipts screen. A ReceiptSettings instance holds the current filter, which defaults
 * to six modality names and today's date as dd/MM/yyyy. getTransactions passes that filter to
 * DatabaseTransactionQuery, and fetchReceipt asks the gateway service for a ticket body and
 * formats it as text. The setters change the filter in place, so later loads use the new values.
 */
package app.receipts;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.corpopule.CorpoPuleBody;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class ReceiptControllerImpl  implements ReceiptController {
    private TransacoesView view;

    public ReceiptControllerImpl(TransacoesView transacoesView){
        this.view             = transacoesView;
        this.transactionQuery = new DatabaseTransactionQuery();
        this.settings         = new ReceiptSettings();
    }

    /**
     * The body holds '@'-separated entries and the first character of each is dropped, so
     * "1abc@2def" becomes the lines "abc" and "def". The output is the date, then the ticket
     * number, then one entry per line.
     */
    private String buildReceiptText(CorpoPuleBody corpoPuleBody) {
        if (corpoPuleBody.getStrCorpo() == null || corpoPuleBody.getStrCorpo().length() == 0) {
            return "Comprovante não encontrado";
        }

        String[] betInfo    = corpoPuleBody.getStrCorpo().split("@");
        StringBuilder sb = new StringBuilder();

        for (String bet : betInfo) {
            sb.append(bet.substring(1) + "\n");
        }

        // Strips a midnight "00:00:00" time part so that only the date text remains.
        String dateInfo  = corpoPuleBody.getStrDataJogo().replace("00:00:00", "").trim();
        String betsInfo  = sb.toString();
        String ticketInfo = "Pule: " + corpoPuleBody.getIntNumeroPule();

        return "Data: " + dateInfo + "\n" + ticketInfo + "\n" + betsInfo;
    }

    @Override
    public List<String> formatPrizeLines(String premio){
        // Input is '#'-separated "description|value" pairs, and entries without exactly one '|'
        // are skipped. For example, "A|5#x" yields one line: "A" padded to 35 characters, a
        // newline, "5", a newline.
        String[] premios = premio.split("#");
        List<String> lines = new ArrayList<>();

        for(String line : premios){
            if(!line.isEmpty()) {
                String[] par = line.split("\\|");

                if(par.length == 2) {
                    String desc = StringUtils.rightPad(par[0],35,' ');
                    lines.add(String.format("%s\n%s\n",desc,par[1]));
                }
            }
        }

        return lines;
    }

    private ReceiptSettings settings;

    public class ReceiptSettings
    {
        /**
         * An instance initializer fills the default filter with the names of six modalities.
         */
        public  List<String> modalities = new ArrayList<String>() {{
            add(Transacao.eModalidade.LOTERIA.name());
            add(Transacao.eModalidade.JI.name());
            add(Transacao.eModalidade.ZENBEZA.name());
            add(Transacao.eModalidade.CONCURSO.name());
            add(Transacao.eModalidade.RIFA.name());
            add(Transacao.eModalidade.BINGO.name());
        }};

        /**
         * The default date is today in dd/MM/yyyy, fixed when the settings are created, and it
         * must match the stored date prefix for any transactions to be found.
         */
        public String dateText      = (new SimpleDateFormat("dd/MM/yyyy")).format(new Date());
    }

    @Override
    public String fetchReceipt(Transacao transacao) {
        String receiptText = "";

        try {
            // The request is keyed by game date and ticket number only; the other fields are empty
            // strings and zero.
            CorpoPuleBody corpoPule = new CorpoPuleBody(transacao.getDataJogo(), transacao.getNumeroPule(),"",0L,"","");
            // execute() blocks the calling thread until the gateway answers.
            Response<CorpoPuleBody> response = SportingApplication.getInstance().getGatewayService().buscarCorpoPule(corpoPule).execute();

            // Any non-200 status becomes an exception caught below. Every failure therefore logs a
            // stack trace and returns an empty string, as does a 200 with no body.
            if (response.code() == 200) {
                if (response.body()== null) {
                    receiptText = "";
                } else {
                    receiptText  = buildReceiptText(response.body());
                }
            } else {
                throw new IOException("Falha na comunicação");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return receiptText;
    }

    @Override
    public void setModalities(List<String> modalities) {
        // Keeps the caller's list itself, so later changes to that list change the filter.
        settings.modalities = modalities;
    }

    @Override
    public List<String> getModalities() {
        return settings.modalities;
    }

    @Override
    public void setDateText(String s) {
        settings.dateText = s;
    }

    @Override
    public List<Transacao> getTransactions() {
        return  loadTransactions();
    }

    /**
     * Reads the filter at call time, so setter changes apply to the next load.
     */
    public List<Transacao> loadTransactions(){
        return transactionQuery.findTransactions
                            (
                                settings.dateText,
                                settings.modalities
                            );
    }

    private TransactionQuery transactionQuery;

}
