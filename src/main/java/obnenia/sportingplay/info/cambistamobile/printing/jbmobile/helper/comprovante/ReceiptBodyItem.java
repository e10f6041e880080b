package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

/**
 * One item of a receipt's body as ReceiptPrinter.salvaCorpoItem keeps it: the pule number, the
 * body lines printed for it and its game type id.
 */
public class ReceiptBodyItem {
    private final String numeroPule;
    private final String numeros;
    private final String tipoJogoId;

    public ReceiptBodyItem(String numeroPule, String numeros, String tipoJogoId) {
        this.numeroPule = numeroPule;
        this.numeros = numeros;
        this.tipoJogoId = tipoJogoId;
    }

    public String getNumeroPule() {
        return numeroPule;
    }

    public String getNumeros() {
        return numeros;
    }

    public String getTipoJogoId() {
        return tipoJogoId;
    }
}
