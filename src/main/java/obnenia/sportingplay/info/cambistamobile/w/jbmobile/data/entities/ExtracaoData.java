/*
 * Holds a small mutable ExtracaoData record that pairs the date string sdtData with an extracao
 * code, a chrHorarioBloqueio string and a bitME flag. It is not Parcelable. Its two filling
 * constructors differ only in whether id is supplied, and the no-arg constructor leaves everything
 * at its defaults.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class ExtracaoData {

	/**
	 * id stays null here, so getId returns null until setId is called.
	 */
	public ExtracaoData(String sdtData, long tnyExtracao, String chrHorarioBloqueio,
                        long bitME) {
        super();
        this.sdtData = sdtData;
        this.tnyExtracao = tnyExtracao;
        this.chrHorarioBloqueio = chrHorarioBloqueio;
        this.bitME = bitME;
    }	
	
	
	
	/**
	 * Same as the four-argument form, except that the id is supplied, possibly as null because it
	 * is a boxed Long.
	 */
	public ExtracaoData(Long id, String sdtData, long tnyExtracao,
			String chrHorarioBloqueio, long bitME) {
		super();
		this.id = id;
		this.sdtData = sdtData;
		this.tnyExtracao = tnyExtracao;
		this.chrHorarioBloqueio = chrHorarioBloqueio;
		this.bitME = bitME;
	}




	/**
	 * Strings and id start null, and tnyExtracao and bitME start at 0.
	 */
	public ExtracaoData(){
		
	}
	
	private Long id;
	private String sdtData;
	private long tnyExtracao;
	private String chrHorarioBloqueio;
	private long bitME;

	public long getBitME() {
		return bitME;
	}

	public String getChrHorarioBloqueio() {
		return chrHorarioBloqueio;
	}

	public Long getId() {
		return id;
	}

	public String getSdtData() {
		return sdtData;
	}

	public long getTnyExtracao() {
		return tnyExtracao;
	}

	public void setBitME(long bitME) {
		this.bitME = bitME;
	}

	public void setChrHorarioBloqueio(String chrHorarioBloqueio) {
		this.chrHorarioBloqueio = chrHorarioBloqueio;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSdtData(String sdtData) {
		this.sdtData = sdtData;
	}

	public void setTnyExtracao(long tnyExtracao) {
		this.tnyExtracao = tnyExtracao;
	}



}
