/*
 * Mutable holder of fourteen fields, all of reference types: strings, boxed Integers and boxed
 * Booleans, with the id itself kept as a String. It is built through a fourteen-argument
 * constructor, or built empty and filled by setters, and its getters return each value unchanged.
 * Unlike the other message holders with serial version ids, this class does not implement
 * Serializable.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class MensagemMobile {

    private String Mensagem_ID;
    private String vchMensagem;
    /**
     * sdtVigenciaInicial and sdtVigenciaFinal are stored as unparsed strings; nothing here checks
     * their format or whether one comes before the other.
     */
    private String sdtVigenciaInicial;
    private String sdtVigenciaFinal;
    /**
     * Boxed Booleans can be null, and unboxing a null one, as in if (getBitImprime()), throws
     * NullPointerException; Boolean.TRUE.equals(...) treats null as false instead.
     */
    private Boolean bitImprime;
    /**
     * Boxed Integers are null rather than 0 when unset, so check them before unboxing to int.
     */
    private Integer sntCodigoEmpresa;
    private Integer intCodigoCliente;
    private String chrCodigoPonto;
    private String chrRota;
    private Boolean bitTodos;
    private Integer tnyTipoMensagem;
    private String chrCodigoSecao;
    private Integer tnyExtracao;
    private Boolean bitInibeMultExtracaoAgrupada;

    /**
     * Arguments are matched by position, and several neighbouring parameters share a type;
     * chrCodigoPonto and chrRota, for example, are both String. Swapping two of them still
     * compiles and silently stores each value in the wrong field.
     */
    public MensagemMobile(String mensagem_ID, String vchMensagem, String sdtVigenciaInicial, String sdtVigenciaFinal, Boolean bitImprime, Integer sntCodigoEmpresa, Integer intCodigoCliente, String chrCodigoPonto, String chrRota, Boolean bitTodos, Integer tnyTipoMensagem, String chrCodigoSecao, Integer tnyExtracao, Boolean bitInibeMultExtracaoAgrupada) {
        Mensagem_ID = mensagem_ID;
        this.vchMensagem = vchMensagem;
        this.sdtVigenciaInicial = sdtVigenciaInicial;
        this.sdtVigenciaFinal = sdtVigenciaFinal;
        this.bitImprime = bitImprime;
        this.sntCodigoEmpresa = sntCodigoEmpresa;
        this.intCodigoCliente = intCodigoCliente;
        this.chrCodigoPonto = chrCodigoPonto;
        this.chrRota = chrRota;
        this.bitTodos = bitTodos;
        this.tnyTipoMensagem = tnyTipoMensagem;
        this.chrCodigoSecao = chrCodigoSecao;
        this.tnyExtracao = tnyExtracao;
        this.bitInibeMultExtracaoAgrupada = bitInibeMultExtracaoAgrupada;
    }

    /**
     * Leaves all fourteen fields null, including the Booleans and Integers.
     */
    public MensagemMobile() {
    }

    /**
     * Returns the boxed value as stored, which can be null.
     */
    public Boolean getBitImprime() {
        return bitImprime;
    }

    public Boolean getBitInibeMultExtracaoAgrupada() {
        return bitInibeMultExtracaoAgrupada;
    }

    public Boolean getBitTodos() {
        return bitTodos;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public String getChrCodigoSecao() {
        return chrCodigoSecao;
    }

    public String getChrRota() {
        return chrRota;
    }

    public Integer getIntCodigoCliente() {
        return intCodigoCliente;
    }

    /**
     * Returns the id as a String, unlike the numeric ids of the other holders in this package, so
     * it has to be parsed before any numeric comparison with them.
     */
    public String getMensagem_ID() {
        return Mensagem_ID;
    }

    public String getSdtVigenciaFinal() {
        return sdtVigenciaFinal;
    }

    public String getSdtVigenciaInicial() {
        return sdtVigenciaInicial;
    }

    public Integer getSntCodigoEmpresa() {
        return sntCodigoEmpresa;
    }

    public Integer getTnyExtracao() {
        return tnyExtracao;
    }

    public Integer getTnyTipoMensagem() {
        return tnyTipoMensagem;
    }

    public String getVchMensagem() {
        return vchMensagem;
    }

    public void setBitImprime(Boolean bitImprime) {
        this.bitImprime = bitImprime;
    }

    public void setBitInibeMultExtracaoAgrupada(Boolean bitInibeMultExtracaoAgrupada) {
        this.bitInibeMultExtracaoAgrupada = bitInibeMultExtracaoAgrupada;
    }

    public void setBitTodos(Boolean bitTodos) {
        this.bitTodos = bitTodos;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public void setChrCodigoSecao(String chrCodigoSecao) {
        this.chrCodigoSecao = chrCodigoSecao;
    }

    public void setChrRota(String chrRota) {
        this.chrRota = chrRota;
    }

    public void setIntCodigoCliente(Integer intCodigoCliente) {
        this.intCodigoCliente = intCodigoCliente;
    }

    public void setMensagem_ID(String mensagem_ID) {
        Mensagem_ID = mensagem_ID;
    }

    public void setSdtVigenciaFinal(String sdtVigenciaFinal) {
        this.sdtVigenciaFinal = sdtVigenciaFinal;
    }

    public void setSdtVigenciaInicial(String sdtVigenciaInicial) {
        this.sdtVigenciaInicial = sdtVigenciaInicial;
    }

    public void setSntCodigoEmpresa(Integer sntCodigoEmpresa) {
        this.sntCodigoEmpresa = sntCodigoEmpresa;
    }

    public void setTnyExtracao(Integer tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }

    public void setTnyTipoMensagem(Integer tnyTipoMensagem) {
        this.tnyTipoMensagem = tnyTipoMensagem;
    }

    public void setVchMensagem(String vchMensagem) {
        this.vchMensagem = vchMensagem;
    }
}
