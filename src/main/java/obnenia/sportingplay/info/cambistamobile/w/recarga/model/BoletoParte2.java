/*
 * Holds eight text fields behind getters and setters with no logic. All start as the empty string,
 * so unset values read as "" rather than null. Amounts are kept as strings, so no arithmetic or
 * number parsing happens here.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

public class BoletoParte2 {

    /**
     * Each field defaults to "", and nothing converts it to a number, so a caller that needs a
     * numeric amount must parse it.
     */
    private String vencimento = "";
    private String agConta = "";
    private String valorDoc = "";
    private String desc = "";
    private String outrasDed = "";
    private String multa = "";
    private String outrosAcresc = "";
    private String valorCobrado = "";

    public BoletoParte2() {
    }

    public String getAgConta() {
        return agConta;
    }

    public String getDesc() {
        return desc;
    }

    public String getMulta() {
        return multa;
    }

    public String getOutrasDed() {
        return outrasDed;
    }

    public String getOutrosAcresc() {
        return outrosAcresc;
    }

    public String getValorCobrado() {
        return valorCobrado;
    }

    public String getValorDoc() {
        return valorDoc;
    }

    public String getVencimento() {
        return vencimento;
    }

    public void setAgConta(String agConta) {
        this.agConta = agConta;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMulta(String multa) {
        this.multa = multa;
    }

    public void setOutrasDed(String outrasDed) {
        this.outrasDed = outrasDed;
    }

    public void setOutrosAcresc(String outrosAcresc) {
        this.outrosAcresc = outrosAcresc;
    }

    public void setValorCobrado(String valorCobrado) {
        this.valorCobrado = valorCobrado;
    }

    public void setValorDoc(String valorDoc) {
        this.valorDoc = valorDoc;
    }

    /**
     * Stores the argument as given; null is accepted and replaces the empty default.
     */
    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }
}
