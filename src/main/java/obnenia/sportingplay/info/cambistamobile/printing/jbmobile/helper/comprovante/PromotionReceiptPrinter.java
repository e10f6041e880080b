/*
 * Builds and prints a promotion receipt: header, promotion numbers and closing message are written
 * as print commands into the shared buffer, which imprimirComprovante then parses into lines and
 * sends to a PrinterManager. The location configuration is read once in the constructor and
 * supplies either the bank name or a logo image id. Image lines carry that id as their text and
 * are resolved against the Imagem table at print time, while every other line prints with its own
 * mode.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBaseModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovantePromocaoModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import app.dao.ObneniaDaoSession;

import com.greendao.model.ImagemDao;

import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import lombok.SneakyThrows;

public class PromotionReceiptPrinter extends ReceiptPrinter {
    private final ObneniaDaoSession daoSession;
    private final ConfiguracaoLocalidade configLocalidade;

    public PromotionReceiptPrinter(ComprovantePromocaoModel comprovantePromocaoModel) {
        super(comprovantePromocaoModel);

        daoSession = SportingApplication.getInstance().getDatabase();
        List<ConfiguracaoLocalidade> configLocalidades = daoSession.getConfiguracaoLocalidadeDao().loadAll();
        // Only the first stored row is used; an empty table makes get(0) throw, so the printer
        // cannot be built before a location configuration exists.
        configLocalidade = configLocalidades.get(0);
    }

    @Override
    public void imprimirComprovante(boolean isAgrupado) {

    }

    @Override
    public void gerarComprovante() {
        gerarHeader();
        gerarBody();
        gerarFooter();
    }

    @Override
    public void imprimirComprovante() {
        gerarComprovante();
        // Parsing only makes sense after gerarComprovante above has filled the buffer.
        List<LinhaImpressao> linhas = BasePrinter.parsePrintLines(_bufferImpressao.toString());

        PrinterManager printerJB = new PrinterManager();
        printerJB.connect2();

        for (LinhaImpressao linha : linhas) {
            if (linha.getTipoImpresao() == PrintMode.IMAGE) {

                // The line's text is matched against imagemId; a missing image comes back as null
                // and is skipped by the check below.
                Imagem img = daoSession.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(linha.getLinha())).unique();

                if(img != null) {
                    // The int cast binds before the division, so a width of 384 gives 48 and 100
                    // gives 12, dropping the remainder.
                    printerJB.printRaster(img.getArrImagem(), (int) img.getTnyLargura() / 8, (int) img.getTnyAltura(), qtdMargemQrCode);
                }
            } else {
                printerJB.printWithMode(linha.getLinha(), linha.getTipoImpresao());
            }
        }

        printerJB.printImage();

    }

    @Override
    public void gerarComprovante(boolean isAgrupado) {

    }

    @Override
    public ComprovanteBaseModel getViewModel() {
        return _viewModel;
    }

    @Override
    protected void gerarBody() {
        printNumbers((ComprovantePromocaoModel)getViewModel());
    }

    @Override
    protected void gerarFooter() {
        printMessageAndFooter((ComprovantePromocaoModel)getViewModel());
    }

    @Override
    protected void gerarHeader() {
        printHeader((ComprovantePromocaoModel)getViewModel());
    }

    private void printNumbers(ComprovantePromocaoModel comprovantePromocao) {

        print(PrintMode.FEED, "-", false);
        print(PrintMode.BOLD, "Numeros", true);
        print(PrintMode.FEED, "-", false);

        // Numbers are joined with single spaces, so {"05", "17"} becomes "05 17", then broken into
        // lines by quebrarVariasLinhas using PLAIN while the result is printed in MEDIO.
        final String strNumeros = String.join(" ", comprovantePromocao.arrPromocao);
        print(PrintMode.MEDIO, quebrarVariasLinhas(strNumeros, PrintMode.PLAIN), false);
    }

    private void printMessageAndFooter(ComprovantePromocaoModel comprovantePromocao) {
        // The message and its two separators appear only for a non-null, non-empty message.
        if (comprovantePromocao.strMensagem != null && comprovantePromocao.strMensagem.length() > 0) {
            print(PrintMode.FEED, "-", false);
            print(PrintMode.MEDIO, comprovantePromocao.strMensagem, false);
            print(PrintMode.FEED, "-", false);
        }

        PrintRotapeImg(null);

        print(PrintMode.MEDIO, " ", false);
        print(PrintMode.FEED, " ", false);
        print(PrintMode.FEED, " ", false);
    }

    @SneakyThrows
    private void printHeader(ComprovantePromocaoModel comprovantePromocao) {
        // Zero means no logo, so the bank name prints instead; a non-zero id becomes line text via
        // String.valueOf on a float, so 5 is written as "5.0".
        float imagem_id = configLocalidade.getImagem_ID();

        if (imagem_id == 0) {
            print(PrintMode.BOLD, configLocalidade.getVchNomeBanca(), true);
        }

        // A second copy leaves the logo out, and since the name prints only for id zero, such a
        // copy with a logo configured shows neither.
        if (!getViewModel().isSegundaVia) {
            if (imagem_id != 0) {
                print(PrintMode.IMAGE, String.valueOf(imagem_id), true);
            }
        }

        // Patterns are tried in the order listed; if none matches, the ParseException escapes
        // unchecked through @SneakyThrows.
        Date dataOriginal = DateUtils.parseDate(
                comprovantePromocao.sdtDataJogo,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd",
                "dd/MM/yyyy",
                "dd/MM/yyyy HH:mm:ss");

        print(PrintMode.FEED, " ", false);
        print(PrintMode.BOLD, String.format("Data: %s", DateFormatUtils.format(dataOriginal, "dd/MM/yyyy")), false);
        print(PrintMode.BOLD, String.format("Extracao: %s", comprovantePromocao.vchExtracaoDescricao), false);
        print(PrintMode.BOLD, String.format("N. Bilhete: %s", comprovantePromocao.intNumeroPule), false);
        print(PrintMode.BOLD, String.format("Terminal: %s", comprovantePromocao.strSerial), false);
        // The print time is the device clock at generation, unrelated to the game date above.
        print(PrintMode.BOLD, String.format("Impressao: %s", DateFormatUtils.format(new Date(), "dd/MM/yy HH:mm:ss")), false);
    }
}
