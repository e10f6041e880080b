/*
 * Holds ConfiguracaoGeral values as a mutable bean that is not Parcelable. The nine-argument
 * constructor sets every instance field, and the no-arg constructor leaves them at their defaults.
 * The three MODALIDADE_PADRAO constants are plain int codes 0, 1 and 2, and no field in this class
 * stores them. Each of the two boolean fields has two getters, getX and isX, that return the same
 * value.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class ConfiguracaoGeral {

	/**
	 * Distinct int codes 0, 1 and 2; nothing in this class reads them.
	 */
	public static final int MODALIDADE_PADRAO_LE = 0;
	public static final int MODALIDADE_PADRAO_W = 1;
	public static final int MODALIDADE_PADRAO_REC = 2;

	/**
	 * Each argument goes straight into its field with no range or null checks, so a null vchSerial
	 * or strPatrimonio is stored as given.
	 */
	public ConfiguracaoGeral(Long id, String vchSerial, int impressoraSelecionada, int tnyContextoInicial,
							 String strPatrimonio, float scaleFactor, int densityDpi, boolean impressoraPadronizada, boolean ehTeste) {
		this.id = id;
		this.vchSerial = vchSerial;
		this.impressoraSelecionada = impressoraSelecionada;
		this.tnyContextoInicial = tnyContextoInicial;
		this.strPatrimonio = strPatrimonio;
		this.scaleFactor = scaleFactor;
		this.densityDpi = densityDpi;
		this.impressoraPadronizada = impressoraPadronizada;
		this.ehTeste = ehTeste;
	}

	/**
	 * All fields default: id and the strings are null, the ints and scaleFactor are 0, and both
	 * booleans are false.
	 */
	public ConfiguracaoGeral() {		}

	/**
	 * scaleFactor and densityDpi are stored side by side, but neither is computed from the other
	 * here; the caller must keep them in step.
	 */
	private float scaleFactor;
    private Long id;
    private String vchSerial;
    private int impressoraSelecionada;
    private int tnyContextoInicial;
    private String strPatrimonio;
	private int densityDpi;
	private boolean impressoraPadronizada;
	private boolean ehTeste;

	public int getDensityDpi() {
		return densityDpi;
	}

	/**
	 * getEhTeste and isEhTeste both return ehTeste, so either can be used and they never disagree.
	 */
	public boolean getEhTeste() {
		return ehTeste;
	}

	public Long getId() {
		return id;
	}

	/**
	 * getImpressoraPadronizada and isImpressoraPadronizada both return the same field.
	 */
	public boolean getImpressoraPadronizada() {
		return impressoraPadronizada;
	}

	public int getImpressoraSelecionada() {		return  impressoraSelecionada;}

	public float getScaleFactor() {
		return scaleFactor;
	}

	public String getStrPatrimonio() {
		return strPatrimonio;
	}

	public int getTnyContextoInicial() {
		return tnyContextoInicial;
	}

	public String getVchSerial() {
		return vchSerial;
	}

	public boolean isEhTeste() {
		return ehTeste;
	}

	public boolean isImpressoraPadronizada() {
		return impressoraPadronizada;
	}

	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}

	public void setEhTeste(boolean ehTeste) {
		this.ehTeste = ehTeste;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImpressoraPadronizada(boolean impressoraPadronizada) {
		this.impressoraPadronizada = impressoraPadronizada;
	}

	public void setImpressoraSelecionada(int impressoraSelecionada) {
		this.impressoraSelecionada = impressoraSelecionada;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public void setStrPatrimonio(String strPatrimonio) {
		this.strPatrimonio = strPatrimonio;
	}

	public void setTnyContextoInicial(int tnyContextoInicial) {
		this.tnyContextoInicial = tnyContextoInicial;
	}

	public void setVchSerial(String vchSerial) {
		this.vchSerial = vchSerial;
	}
}
