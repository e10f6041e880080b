/*
 * Holds one ConcursoSorteio entry as a mutable bean. It is linked to its parent record through
 * ConcursoData_ID, which matches the ConcursoData field of the same name, and ConcursoData keeps a
 * list of these entries. The seven-argument constructor sets every field except position, which
 * stays 0 until setPosition is called. Parcelable support comes through CREATOR, whose
 * createFromParcel calls the public Parcel constructor.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ConcursoSorteio implements Parcelable {
	/**
	 * Not set by any constructor; only setPosition changes it from 0.
	 */
	private int position;
    /**
     * Boxed Long, so it is null under the no-arg constructor and can be passed as null to the full
     * one.
     */
    private Long id;
    private long ConcursoData_ID;
    private long intHorarioRodada;
    private long sntConcurso;
    private String sdtData;
    /**
     * Stored independently of intHorarioRodada; nothing in this class derives one value from the
     * other, so the two are only as consistent as the caller makes them.
     */
    private String strHorarioRodada;
    private String vchDescricaoRodada;
    
    public ConcursoSorteio(Long id, long concursoData_ID, long intHorarioRodada, long sntConcurso,
                           String sdtData, String strHorarioRodada, String vchDescricaoRodada) {
        this.id = id;
        // No this. is needed here because the parameter concursoData_ID differs in case from the
        // field ConcursoData_ID, so the field is not shadowed.
        ConcursoData_ID = concursoData_ID;
        this.intHorarioRodada = intHorarioRodada;
        this.sntConcurso = sntConcurso;
        this.sdtData = sdtData;
        this.strHorarioRodada = strHorarioRodada;
        this.vchDescricaoRodada = vchDescricaoRodada;
    }
    
    /**
     * Leaves the strings and id null and the longs 0, for callers that fill the entry through
     * setters.
     */
    public ConcursoSorteio() { }

    public long getConcursoData_ID() {
        return ConcursoData_ID;
    }

    public Long getId() {
        return id;
    }

    public long getIntHorarioRodada() {
        return intHorarioRodada;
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

    public String getStrHorarioRodada() {
        return strHorarioRodada;
    }

    public String getVchDescricaoRodada() {
        return vchDescricaoRodada;
    }

    public void setConcursoData_ID(long ConcursoData_ID) {
        this.ConcursoData_ID = ConcursoData_ID;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntHorarioRodada(long intHorarioRodada) {
        this.intHorarioRodada = intHorarioRodada;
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

    public void setStrHorarioRodada(String strHorarioRodada) {
        this.strHorarioRodada = strHorarioRodada;
    }

    public void setVchDescricaoRodada(String vchDescricaoRodada) {
        this.vchDescricaoRodada = vchDescricaoRodada;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public ConcursoSorteio(Parcel in) {
    }

    /**
     * Android calls createFromParcel to rebuild an entry and newArray to allocate an array with
     * every slot null.
     */
    public static final Creator<ConcursoSorteio> CREATOR = new Creator<ConcursoSorteio>() {
        @Override
        public ConcursoSorteio createFromParcel(Parcel source) {
            return new ConcursoSorteio(source);
        }

        @Override
        public ConcursoSorteio[] newArray(int size) {
            return new ConcursoSorteio[size];
        }
    };
}
