/*
 * Holds one ConcursoData record as a plain mutable bean. The twelve-argument constructor fills the
 * scalar fields. The sorteio list, vcHorarioSorteio and position keep their defaults and are set
 * only through setters. Each ConcursoSorteio entry carries a ConcursoData_ID field of the same
 * name, and this class keeps a list of them that setArrConcursoSorteio stores by reference as
 * given. The class implements Parcelable, and its CREATOR routes createFromParcel to the protected
 * Parcel constructor and newArray to a plain array allocation.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConcursoData implements Parcelable {

	/**
	 * Neither constructor sets this, so it stays 0 until setPosition is called; callers that read
	 * it must set it first.
	 */
	private int position;
    /**
     * Boxed Long so it can be null, unlike the primitive long identifiers below, which default to
     * 0.
     */
    private Long id;
    private long sntConcurso;
    private String sdtData;
    private String vchDescricao;
    private long tnyExtracao;
    private long sntTipojogo;
    private String vchMensagemConcurso;
    private int intLimiteVenda;
    private long intNumeroConcurso;
    private long ConcursoData_ID;
    private long tnyTipoExibicaoPossivelGanho;
    private long TipoJogoCategoria_ID;
    /**
     * The constructor does not fill this, so getArrConcursoSorteio returns null until
     * setArrConcursoSorteio has been called.
     */
    private List<ConcursoSorteio> arrConcursoSorteio;
    /**
     * Also untouched by the constructor and therefore null until setVcHorarioSorteio runs.
     */
    private String vcHorarioSorteio;
    
    /**
     * Copies each argument into the field of the same name one to one; position,
     * arrConcursoSorteio and vcHorarioSorteio keep 0, null and null.
     */
    public ConcursoData(Long id, long sntConcurso, String sdtData, String vchDescricao, long tnyExtracao,
                        long sntTipojogo, String vchMensagemConcurso, int intLimiteVenda, long intNumeroConcurso,
                        long ConcursoData_ID, long tnyTipoExibicaoPossivelGanho, long TipoJogoCategoria_ID) {
        this.id = id;
        this.sntConcurso = sntConcurso;
        this.sdtData = sdtData;
        this.vchDescricao = vchDescricao;
        this.tnyExtracao = tnyExtracao;
        this.sntTipojogo = sntTipojogo;
        this.vchMensagemConcurso = vchMensagemConcurso;
        this.intLimiteVenda = intLimiteVenda;
        this.intNumeroConcurso = intNumeroConcurso;
        this.ConcursoData_ID = ConcursoData_ID;
        this.tnyTipoExibicaoPossivelGanho = tnyTipoExibicaoPossivelGanho;
        this.TipoJogoCategoria_ID = TipoJogoCategoria_ID;
    }
    
    /**
     * Leaves every field at its Java default: id, the strings and the list start as null, and the
     * primitives start as 0.
     */
    public ConcursoData() { }
    
    
    public List<ConcursoSorteio> getArrConcursoSorteio() {
        return arrConcursoSorteio;
    }

    public long getConcursoData_ID() {
        return ConcursoData_ID;
    }

    public Long getId() {
        return id;
    }

    public int getIntLimiteVenda() {
        return intLimiteVenda;
    }

    public long getIntNumeroConcurso() {
        return intNumeroConcurso;
    }

    public int getPosition() {
        return position;
    }

    public String getSdtData() {
        return sdtData;
    }

    public long getSntConcurso() {
        return sntConcurso;
    }

    /**
     * getSntTipoJogo and getSntTipojogo return the same sntTipojogo field, so either spelling sees
     * the same value.
     */
    public long getSntTipoJogo() {
        return sntTipojogo;
    }

    public long getSntTipojogo() {
        return sntTipojogo;
    }

    public long getTipoJogoCategoria_ID() {
        return TipoJogoCategoria_ID;
    }

    public long getTnyExtracao() {
        return tnyExtracao;
    }

    public long getTnyTipoExibicaoPossivelGanho() {
        return tnyTipoExibicaoPossivelGanho;
    }

    public String getVcHorarioSorteio() {
        return vcHorarioSorteio;
    }

    public String getVchDescricao() {
        return vchDescricao;
    }

    public String getVchMensagemConcurso() {
        return vchMensagemConcurso;
    }

    public void setArrConcursoSorteio(List<ConcursoSorteio> arrConcursoSorteio) {
        this.arrConcursoSorteio = arrConcursoSorteio;
    }

    public void setConcursoData_ID(long ConcursoData_ID) {
        this.ConcursoData_ID = ConcursoData_ID;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntLimiteVenda(int intLimiteVenda) {
        this.intLimiteVenda = intLimiteVenda;
    }

    public void setIntNumeroConcurso(long intNumeroConcurso) {
        this.intNumeroConcurso = intNumeroConcurso;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSdtData(String sdtData) {
        this.sdtData = sdtData;
    }

    public void setSntConcurso(long sntConcurso) {
        this.sntConcurso = sntConcurso;
    }

    /**
     * Both setSntTipoJogo and setSntTipojogo assign sntTipojogo, so a write through one is visible
     * through either getter.
     */
    public void setSntTipoJogo(long sntTipojogo) {
        this.sntTipojogo = sntTipojogo;
    }

    public void setSntTipojogo(long sntTipojogo) {
        this.sntTipojogo = sntTipojogo;
    }

    public void setTipoJogoCategoria_ID(long TipoJogoCategoria_ID) {
        this.TipoJogoCategoria_ID = TipoJogoCategoria_ID;
    }

    public void setTnyExtracao(long tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }

    public void setTnyTipoExibicaoPossivelGanho(long tnyTipoExibicaoPossivelGanho) {
        this.tnyTipoExibicaoPossivelGanho = tnyTipoExibicaoPossivelGanho;
    }

    public void setVcHorarioSorteio(String vcHorarioSorteio) {
        this.vcHorarioSorteio = vcHorarioSorteio;
    }

    public void setVchDescricao(String vchDescricao) {
        this.vchDescricao = vchDescricao;
    }

    public void setVchMensagemConcurso(String vchMensagemConcurso) {
        this.vchMensagemConcurso = vchMensagemConcurso;
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special contents such as file descriptors are flagged to the Parcelable
        // framework.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected ConcursoData(Parcel in) {
    }

    /**
     * Lets Android rebuild instances from a Parcel: createFromParcel hands the parcel to the
     * protected constructor, and newArray allocates an array of the requested size with every slot
     * null.
     */
    public static final Creator<ConcursoData> CREATOR = new Creator<ConcursoData>() {
        @Override
        public ConcursoData createFromParcel(Parcel source) {
            return new ConcursoData(source);
        }

        @Override
        public ConcursoData[] newArray(int size) {
            return new ConcursoData[size];
        }
    };
}
