/*
 * Keeps the last recharge receipt for reprinting and rebuilds it as a Comprovante.
 * persisteImpressao saves the print buffer under context 1, and getReimpressao reads that row
 * back. reimpressaoRecarga puts a "REIMPRESSÃO" header before the stored text. It then parses the
 * '#'-separated records into LinhaImpressao items and wraps them in a ComprovanteRecarga.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.suporte;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ReimpressaoPule;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter5;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import com.greendao.model.ReimpressaoPuleDao;

import app.printer.BasePrinter;

import java.util.LinkedList;
import java.util.List;

import app.dao.ObneniaDaoSession;

public class ReimpressaoRecargaHelper {
    public static void persisteImpressao(
            String data, long codigo, String ponto, String operador, String bufferImpressao) {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();

        ReimpressaoPule reimpressaoRecargaModel = new ReimpressaoPule();
        reimpressaoRecargaModel.setIntNumeroPule(codigo);
        reimpressaoRecargaModel.setSdtDataJogo(data);
        reimpressaoRecargaModel.setStrOperador(operador);
        reimpressaoRecargaModel.setStrPonto(ponto);
        reimpressaoRecargaModel.setStrTextoReimpressao(bufferImpressao);
        reimpressaoRecargaModel.setIntContexto(1L);

        // as outras recargas serão apagadas
        List<ReimpressaoPule> lista =
                db.getReimpressaoPuleDao().queryBuilder().where(ReimpressaoPuleDao.Properties.contexto.eq(1))
                        .list();
        // Deleting before the insert leaves this call's row as the only context-1 row written
        // here, and that row is what getReimpressao reads.
        db.getReimpressaoPuleDao().deleteInTx(lista);

        db.getReimpressaoPuleDao().insert(reimpressaoRecargaModel);
    }

    public static ReimpressaoPule getReimpressao() {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        List<ReimpressaoPule> lista =
                db.getReimpressaoPuleDao().queryBuilder().where(ReimpressaoPuleDao.Properties.contexto.eq(1))
                        .list();
        // Returns the first row when several match, and null when none do.
        if (lista.size() > 0) {
            return lista.get(0);
        } else
            return null;
    }

    public static ComprovanteRecarga reimpressaoRecarga(Context context) throws Exception {
        ReimpressaoPule reimpressao = getReimpressao();
        if (reimpressao == null) {
            // This is thrown outside the try, so callers see this message rather than the generic
            // failure below.
            throw new Exception("Nenhum comprovante de reimpressão da recarga foi encontrado");
        }

        Comprovante comprovante = null;
        try {
            String strTextoReimpressao = reimpressao.getStrTextoReimpressao();

            StringBuilder sbLinhasImpressaoTemp = new StringBuilder();
            // The header is three formatted records placed before the stored lines: a separator, a
            // centred "REIMPRESSÃO" in MEDIO mode, and another separator.
            sbLinhasImpressaoTemp.append(new ReceiptPrinter5(null).getFormatProtocolo(
                    "-", BasePrinter.PrintMode.FEED, false));
            sbLinhasImpressaoTemp.append(new ReceiptPrinter5(null).getFormatProtocolo(
                    "REIMPRESSÃO", BasePrinter.PrintMode.MEDIO, true));
            sbLinhasImpressaoTemp.append(
                    new ReceiptPrinter5(null).getFormatProtocolo("-", BasePrinter.PrintMode.FEED,
                            false));

            /*
            Elimina as linhas em branco
             */
            String arrLinhasImpressao[] = strTextoReimpressao.split("#");
            for (String s : arrLinhasImpressao) {
                if (!s.equals("")) {
                    sbLinhasImpressaoTemp.append(s + "#");
                }
            }

            List<LinhaImpressao> arrLinhasImpressaoComprovante = new LinkedList<>();

            arrLinhasImpressao = sbLinhasImpressaoTemp.toString().split("#");
            for (String s : arrLinhasImpressao) {
                if (!s.equals("")) {
                    // Each record is split on '|' into mode, text and a centred flag, where "1"
                    // means centred.
                    String arrLinha[] = s.split("\\|");
                    LinhaImpressao linhaImpressao = new LinhaImpressao();
                    try {
                        // parseInt only tests the field. A numeric mode such as "3" goes through
                        // PrintMode.fromInt, while a name such as "MEDIO" throws
                        // NumberFormatException and is looked up with valueOf.
                        Integer.parseInt(arrLinha[0]);
                        linhaImpressao.
                                setTipoImpresao(BasePrinter.PrintMode.fromInt(Integer.valueOf(arrLinha[0])));
                    } catch (NumberFormatException e) {
                        linhaImpressao.
                                setTipoImpresao(BasePrinter.PrintMode.valueOf(arrLinha[0]));
                    }
                    linhaImpressao.setLinha(arrLinha[1]);
                    linhaImpressao.setCentralizado(arrLinha[2].equals("1"));
                    // Column configuration is always empty for these rebuilt lines.
                    linhaImpressao.setConfiguracaoColunas("");
                    arrLinhasImpressaoComprovante.add(linhaImpressao);
                }
            }

            comprovante = new Comprovante();
            comprovante.setArrRelLinhasImpressao(arrLinhasImpressaoComprovante);

            return new ComprovanteRecarga(comprovante);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any parse error, such as a record with fewer than three fields or an unknown mode
            // name, is replaced by this single message after the stack trace is printed.
            throw new Exception("Falha ao imprimir comprovante de reimpressão da recarga.");
        }
    }
}
