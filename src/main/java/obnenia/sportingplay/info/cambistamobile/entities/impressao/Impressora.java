/*
 * Mutable holder for eleven printer settings, filled either all at once by the full constructor or
 * field by field through setters after the no-argument constructor. Getters hand back the stored
 * values unchanged, and nothing here validates, derives or defaults a value.
 */
package obnenia.sportingplay.info.cambistamobile.entities.impressao;

public class Impressora {
    /**
     * Boxed, so it stays null until set, unlike the primitive int fields, which start at 0.
     */
    private Long id;
    private String vchNome;
    private String vchModelo;
    private int intQtdColunas;
    private String vchGrupoImpressao_ID;
    /**
     * An int identifier separate from the Long id; this class never keeps the two in step.
     */
    private int Impressora_ID;
    private int intQtdColunasSmall;
    private int intQtdColunasBold;
    private int intLarguraImpressao;
    /**
     * The only Integer among the numeric settings, so it can be null; unboxing the getter's result
     * into an int then throws NullPointerException.
     */
    private Integer intQtdLarguraPixels;
    private int intQtdColunasMedio;

    /**
     * Parameters follow the field declaration order. Several neighbouring int parameters share a
     * type, so swapped arguments still compile and land in the wrong field.
     */
    public Impressora(Long id, String vchNome, String vchModelo, int intQtdColunas, String vchGrupoImpressao_ID, int Impressora_ID, int intQtdColunasSmall, int intQtdColunasBold, int intLarguraImpressao, Integer intQtdLarguraPixels, int intQtdColunasMedio) {
        this.id = id;
        this.vchNome = vchNome;
        this.vchModelo = vchModelo;
        this.intQtdColunas = intQtdColunas;
        this.vchGrupoImpressao_ID = vchGrupoImpressao_ID;
        this.Impressora_ID = Impressora_ID;
        this.intQtdColunasSmall = intQtdColunasSmall;
        this.intQtdColunasBold = intQtdColunasBold;
        this.intLarguraImpressao = intLarguraImpressao;
        this.intQtdLarguraPixels = intQtdLarguraPixels;
        this.intQtdColunasMedio = intQtdColunasMedio;
    }

    /**
     * Leaves every reference field null and every int field 0 until the setters run.
     */
    public Impressora() {
    }

    public Long getId() {
        return id;
    }

    public int getImpressora_ID() {
        return Impressora_ID;
    }

    public int getIntLarguraImpressao() {
        return intLarguraImpressao;
    }

    public int getIntQtdColunas() {
        return intQtdColunas;
    }

    public int getIntQtdColunasBold() {
        return intQtdColunasBold;
    }

    public int getIntQtdColunasMedio() {
        return intQtdColunasMedio;
    }

    public int getIntQtdColunasSmall() {
        return intQtdColunasSmall;
    }

    public Integer getIntQtdLarguraPixels() {
        return intQtdLarguraPixels;
    }

    public String getVchGrupoImpressao_ID() {
        return vchGrupoImpressao_ID;
    }

    public String getVchModelo() {
        return vchModelo;
    }

    public String getVchNome() {
        return vchNome;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The parameter's lowercase name differs from the field, so the plain assignment reaches the
     * field without this.
     */
    public void setImpressora_ID(int impressora_ID) {
        Impressora_ID = impressora_ID;
    }

    public void setIntLarguraImpressao(int intLarguraImpressao) {
        this.intLarguraImpressao = intLarguraImpressao;
    }

    public void setIntQtdColunas(int intQtdColunas) {
        this.intQtdColunas = intQtdColunas;
    }

    public void setIntQtdColunasBold(int intQtdColunasBold) {
        this.intQtdColunasBold = intQtdColunasBold;
    }

    public void setIntQtdColunasMedio(int intQtdColunasMedio) {
        this.intQtdColunasMedio = intQtdColunasMedio;
    }

    public void setIntQtdColunasSmall(int intQtdColunasSmall) {
        this.intQtdColunasSmall = intQtdColunasSmall;
    }

    public void setIntQtdLarguraPixels(Integer intQtdLarguraPixels) {
        this.intQtdLarguraPixels = intQtdLarguraPixels;
    }

    public void setVchGrupoImpressao_ID(String vchGrupoImpressao_ID) {
        this.vchGrupoImpressao_ID = vchGrupoImpressao_ID;
    }

    public void setVchModelo(String vchModelo) {
        this.vchModelo = vchModelo;
    }

    public void setVchNome(String vchNome) {
        this.vchNome = vchNome;
    }
}
