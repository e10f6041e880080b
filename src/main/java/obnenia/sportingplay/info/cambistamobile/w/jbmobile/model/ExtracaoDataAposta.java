/*
 * Plain bean with six private fields, each with one getter and one setter. It carries a
 * ConcursoData_ID, a contest number, date and draw-time strings, and two long values, with no
 * logic between them.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

public class ExtracaoDataAposta {

    /**
     * Starts at 0 until setConcursoData_ID is called.
     */
    private long ConcursoData_ID;

    /**
     * Boxed Long, unlike the other numeric fields, so it can be null. Unboxing
     * getIntNumeroConcurso() into a long throws NullPointerException when it was never set.
     */
    private Long intNumeroConcurso;

    /**
     * Kept as a raw String, with no parsing or format check in this class.
     */
    private String sdtData;

    private String strConcursoHorarioSorteio;

    private long tnyExtracao;

    private long tnyIndice;

    public long getConcursoData_ID() {
        return ConcursoData_ID;
    }

    public Long getIntNumeroConcurso() {
        return intNumeroConcurso;
    }

    public String getSdtData() {
        return sdtData;
    }

    public String getStrConcursoHorarioSorteio() {
        return strConcursoHorarioSorteio;
    }

    public long getTnyExtracao() {
        return tnyExtracao;
    }

    public long getTnyIndice() {
        return tnyIndice;
    }

    public void setConcursoData_ID(long ConcursoData_ID) {
        this.ConcursoData_ID = ConcursoData_ID;
    }

    public void setIntNumeroConcurso(Long intNumeroConcurso) {
        this.intNumeroConcurso = intNumeroConcurso;
    }

    public void setSdtData(String sdtData) {
        this.sdtData = sdtData;
    }

    public void setStrConcursoHorarioSorteio(String strConcursoHorarioSorteio) {
        this.strConcursoHorarioSorteio = strConcursoHorarioSorteio;
    }

    public void setTnyExtracao(long tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }

    public void setTnyIndice(long tnyIndice) {
        this.tnyIndice = tnyIndice;
    }
}
