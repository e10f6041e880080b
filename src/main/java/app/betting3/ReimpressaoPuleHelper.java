/*
 * Keeps one saved receipt per context in the local database and reprints it.
 * persistirImpressaoPule renders the current receipt in both the printed and the image delivery
 * form, stores the two texts with the pule data, and leaves ReceiptPrinter's static delivery type
 * and buffer as they were. For a reprint, the stored pule is first validated with the server,
 * except in context 2. Its text is then passed through formatComprovanteReimpressao, which adds
 * the copy/reprint header and can drop authorization and barcode lines before sending it to the
 * printer. A context must be persisted before it can be validated or reprinted.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter5;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ReimpressaoPule;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.reimpressaopule.ReimpressaoPuleBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.reimpressaopule.ReimpressaoPuleResponse;

import com.google.gson.Gson;
import com.greendao.model.MitsConfigServicoDao;
import com.greendao.model.ReimpressaoPuleDao;

import api.ApiClient;
import api.JogoApi;

import app.printer.BasePrinter;
import app.dao.ObneniaDaoSession;

import java.util.List;

public class ReimpressaoPuleHelper {

    /**
     * Imprime a reimpressão da pule do contexto informado.
     *
     * @param intContexto          contexto da pule; com 2 a validação no servidor é dispensada
     * @param omitirAutorizacao    false para omitir a linha de autorização
     * @param reimpressaoME        true para validar a reimpressão pelo fluxo ME
     * @param deliveryType         tipo de envio (impresso, WhatsApp, etc.)
     * @return mensagem de erro, ou string vazia em caso de sucesso
     */
    public static String imprimirReimpressaoPule(int intContexto, boolean omitirAutorizacao,
                                                 boolean reimpressaoME,
                                                 ReceiptPrinter.DeliveryType deliveryType) {
        // An empty string means success. Any other value is the error message shown to the user.
        String mensagemReturn = "";

        // Validation uses the same context whose record is printed below.
        if(intContexto != 2)
            mensagemReturn = validarReimpressaoPule(reimpressaoME, intContexto);

        if(mensagemReturn.length() > 0)
            return mensagemReturn;

        // When no record exists, nothing is printed and the message is still empty. This can only
        // happen in context 2, because validation already reports a missing pule for other
        // contexts.
        ReimpressaoPule reimp = findReimpressaoPule(intContexto);
        if(reimp != null) {
            try {
                ConfiguracaoLocalidade cl =
                        PrinterSettings.getLocalityConfig();

                // The barcode/QR code lines stay only when the locality flag equals 1.
                boolean imprimirCodigoBarra = cl.getBitCodBarraReimpressao() == 1 ? true : false;
                String textoReimpressao;
                // Printed delivery uses the plain text stored at persist time, and any other
                // delivery type uses the image variant.
                if(deliveryType.tipoEnvio == ReceiptPrinter.DeliveryType.eImpresso.tipoEnvio) {
                    textoReimpressao = reimp.getStrTextoReimpressao();
                }else{
                    textoReimpressao = reimp.getStrTextoReimpressaoImagem();
                }
                String textoComprovante = formatComprovanteReimpressao(textoReimpressao, omitirAutorizacao,
                        imprimirCodigoBarra);
                ReceiptPrinter.imprimeComprovante(textoComprovante);
            } catch (Exception ex) {
                ex.printStackTrace();
                mensagemReturn = "Falha ao imprimir comprovante de reimpressão da pule.";
            }
        }
        return mensagemReturn;
    }

    public static String formatComprovanteReimpressao(String comprovante, boolean omitirAutorizacao,
                                                       boolean imprimirCodigoBarra) {
        StringBuilder sb = new StringBuilder();
        // Cada "#" delimita uma linha
        String entrada = comprovante;
        // String.split drops trailing empty pieces, and each kept line gets its '#' back further
        // down.
        String[] linhas = entrada.split("#");
        int contLinhas = 0;
        // The header text depends on the isSmartRed flag of the application instance.
        String chave = SportingApplication.getInstance().isSmartRed() ? "- COPIA -" : "* REIMPRESSÃO *";
        boolean cartelaAdicionada = false;

        for(String linha : linhas) {
            // Linhas vazias e linhas marcadas para omissão não são impressas
            if(linha.equals("") || contLinhas > 0) {
                if(contLinhas > 0)
                    contLinhas--;
                continue;
            }

            linha += "#";

            // Adiciona cabeçalho em todas as vias
            if(isViaCliente(linha)) {
                sb.append(linha);
                sb.append(new ReceiptPrinter5(null).getFormatProtocolo(chave, BasePrinter.PrintMode.EXTENDED, true));
            }
            // Autorização: quando omitida, a linha seguinte também é omitida.
            else if (linha.contains("Aut:") || linha.toUpperCase().contains("VER:")) {
                if(omitirAutorizacao)
                    sb.append(linha);
                else {
                    // The current line is already left out, so only the following line is skipped.
                    contLinhas = 1;
                }
            }
            // Inclui cabeçalho de reimpressão/cópia apenas uma vez (topo da primeira cartela)
            else if(linha.contains("Cartela:") && !cartelaAdicionada) {
                sb.append(new ReceiptPrinter5(null).getFormatProtocolo(chave, BasePrinter.PrintMode.EXTENDED, true));
                sb.append(linha);
                cartelaAdicionada = true;
            }
            else if(isCodigoBarraOuQrcode(linha)) {
                // Adiciona código de barras/qrcode; quando omitido, as duas linhas seguintes também são omitidas.
                if(imprimirCodigoBarra)
                    sb.append(linha);
                else{
                    // Drops the barcode line and the next two lines.
                    contLinhas = 2;

                }
            }
            else
                sb.append(linha);
        }
        return sb.toString();
    }

    /**
     * Returns the first record stored for the context, or null when there is none.
     */
    public static ReimpressaoPule findReimpressaoPule(final int intContexto) {
        List<ReimpressaoPule> reimpressaoPules = SportingApplication
                .getInstance()
                .getDatabase()
                .getReimpressaoPuleDao()
                .queryBuilder()
                .where(ReimpressaoPuleDao.Properties.contexto.eq(intContexto))
                .list();
        ReimpressaoPule reimp = null;
        if(reimpressaoPules.size() > 0) {
            reimp = reimpressaoPules.get(0);
        }
        return reimp;
    }

    private static boolean isViaCliente(String linha) {
        return linha.toUpperCase().contains("VIA DO CLIENTE") ||
               linha.toUpperCase().contains("RECLAMAÇÕES") ||
               linha.toUpperCase().contains("OP:") ||
               linha.toUpperCase().contains("AUTORIZAÇÃO:");
    }

    /**
     * indexOfAny returns -1 when none of the print mode names appears in the line.
     */
    private static boolean isCodigoBarraOuQrcode(String linha) {
        String[] barcodes = new String[] { BasePrinter.PrintMode.QRCODE.name(),
                BasePrinter.PrintMode.BARCODE.name(), BasePrinter.PrintMode.QRCODE_RAW.name(),
                BasePrinter.PrintMode.QRCODE_RAW_HIPERLINK.name()
                };

        int posBarra = org.apache.commons.lang3.StringUtils.indexOfAny(linha, barcodes);
        return posBarra >= 0;
    }

    public static void persistirImpressaoPule(ReceiptPrinter rb, int nContexto, String cSdtDataJogo,
                                              long intNumeroPule, String cStrPonto, String cStrOperador){
        // tipoEntrega is static, so it is saved here and restored on both the success path and the
        // error path.
        ReceiptPrinter.DeliveryType deliveryTypeOriginal = ReceiptPrinter.tipoEntrega;
        String bufferEntrada = null;
        try{

            // Kept so the catch block can put the caller's buffer back if a later step fails.
            bufferEntrada = rb.getBufferImpressao();

            String bufferImpressao, bufferImpressaoImagem, bufferOriginal;

            ObneniaDaoSession obneniaDaoSession = SportingApplication.getInstance().getDatabase();
            // unique() throws when more than one locality configuration row exists. That case and
            // a missing row both end in the catch.
            ConfiguracaoLocalidade cl = obneniaDaoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();

            // Used as an ordinal of GroupingMode. A value outside the enum throws, and the catch
            // below logs it and restores the delivery type and buffer.
            int bitAgrupadas = (int) cl.getBitImpressaoAgrupadaMultExt();

            // The buffer already holds the image variant. Switching to printed delivery and
            // generating again produces the text variant. The else branch does the reverse, so
            // both texts are always stored.
            if(deliveryTypeOriginal.tipoEnvio == ReceiptPrinter.DeliveryType.eEnvioWhatsApp.tipoEnvio){
                bufferImpressaoImagem = rb.getBufferImpressao();
                ReceiptPrinter.tipoEntrega = ReceiptPrinter.DeliveryType.eImpresso;
                rb.clearBufferImpressao();

                rb.gerarComprovante(ReceiptPrinter.GroupingMode.values()[bitAgrupadas]);

                bufferImpressao = rb.getBufferImpressao();
                bufferOriginal = bufferImpressaoImagem;
            }else{
                bufferImpressao = rb.getBufferImpressao();
                ReceiptPrinter.tipoEntrega = ReceiptPrinter.DeliveryType.eEnvioWhatsApp;
                rb.clearBufferImpressao();

                rb.gerarComprovante(ReceiptPrinter.GroupingMode.values()[bitAgrupadas]);

                bufferImpressaoImagem = rb.getBufferImpressao();
                bufferOriginal = bufferImpressao;
            }

            ReceiptPrinter.tipoEntrega = deliveryTypeOriginal;

            ReimpressaoPule reimpressaoPule = new ReimpressaoPule();
            reimpressaoPule.setIntNumeroPule(intNumeroPule);
            reimpressaoPule.setSdtDataJogo(cSdtDataJogo);
            reimpressaoPule.setStrOperador(cStrOperador);
            reimpressaoPule.setStrPonto(cStrPonto);

            reimpressaoPule.setStrTextoReimpressao(bufferImpressao);
            reimpressaoPule.setIntContexto(nContexto);

            reimpressaoPule.setStrTextoReimpressaoImagem(bufferImpressaoImagem);

            if(rb.meta != null && rb.meta.size() > 0)
                reimpressaoPule.setStrJsonMeta(new Gson().toJson(rb.meta));

            // Deleting the old rows before inserting keeps one record per context, and the newest
            // receipt replaces the previous one.
            List<ReimpressaoPule> lRP = obneniaDaoSession.getReimpressaoPuleDao().queryBuilder()
                    .where(ReimpressaoPuleDao.Properties.contexto.eq(nContexto)).list();
            obneniaDaoSession.getReimpressaoPuleDao().deleteInTx(lRP);
            obneniaDaoSession.getReimpressaoPuleDao().insert(reimpressaoPule);

            //Restaura buffer
            rb.clearBufferImpressao();
            // The caller's buffer is put back to the variant it held on entry, not to the one
            // generated last.
            rb.setBufferImpressao(bufferOriginal);

        }catch(Exception ex){
            ErrorLogger.logMessage("Falha ao persistir impressão pule. ", ex.toString());
            ReceiptPrinter.tipoEntrega = deliveryTypeOriginal;
            if(bufferEntrada != null) {
                rb.clearBufferImpressao();
                rb.setBufferImpressao(bufferEntrada);
            }
        }

    }

    /**
     * Validates the last pule, context 0. The boolean selects the ME endpoint.
     */
    public static String validarReimpressaoPule(boolean intTipoFluxo) {
        return validarReimpressaoPule(intTipoFluxo, 0);
    }

    private static String validarReimpressaoPule(boolean intTipoFluxo, int intContexto) {
       try{
           ObneniaDaoSession obneniaDaoSession = SportingApplication.getInstance().getDatabase();

           // The base URL comes from the service config with SntTipo 1.
           MitsConfigServico msc = obneniaDaoSession.getMitsConfigServicoDao()
                   .queryBuilder().where(MitsConfigServicoDao.Properties.SntTipo.eq(1)).unique();

           // Takes the stored record of the given context, the same pule that is printed.
           ReimpressaoPule pule = findReimpressaoPule(intContexto);

           // With no record, no request is made and the missing-pule message is returned.
           if(pule != null) {
               JogoApi jogoApi = ApiClient.createService(
                       JogoApi.class, msc.getVchURL());

               ReimpressaoPuleBody body = new ReimpressaoPuleBody(
                       pule.getSdtDataJogo(),
                       (int) pule.getIntNumeroPule(),
                       pule.getStrPonto(),
                       pule.getStrOperador());

               ReimpressaoPuleResponse responseData = null;

               // The request is made synchronously with execute(), so this must not run on the
               // main thread.
               if(intTipoFluxo)
                   responseData = jogoApi.reimpressaoPuleME(body).execute().body();
               else
                   responseData = jogoApi.reimpressaoPule(body).execute().body();

               // A null response body throws here and ends in the generic failure message of the
               // catch block.
               if(!responseData.isError()) {
                   return "";
               }
               else{
                   return ((ResponseBase)responseData).getStrErrorMessage();
               }
           }else{
               return "Não existe nenhuma pule para reimpressão.";
           }
       }catch(Exception ex){
           ex.printStackTrace();
           return "Falha ao validar reimpressão da pule.";
       }
    }

    public static String imprimirPulePorId(int intContexto,
                                           boolean omitirAutorizacao,
                                           boolean reimpressaoME){
        // Always prints using the plain printed text variant.
        return imprimirReimpressaoPule(intContexto, omitirAutorizacao, reimpressaoME,
                ReceiptPrinter.DeliveryType.eImpresso);
    }

    public static String imprimirUltimaPule(boolean omitirAutorizacao,
                                            boolean reimpressaoME) {
        // Context 0 holds the last pule.
        return imprimirReimpressaoPule(0, omitirAutorizacao, reimpressaoME,
                ReceiptPrinter.DeliveryType.eImpresso);
    }

    public static ReimpressaoPule findPuleAtual(){
        return findReimpressaoPule(0);
    }
}
