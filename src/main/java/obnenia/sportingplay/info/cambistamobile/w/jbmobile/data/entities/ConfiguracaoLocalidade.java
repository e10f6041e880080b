/*
 * Holds one flat set of configuration values as a mutable object with no behaviour of its own.
 * Each field has a getter and a setter that only return or assign it, with no checks, conversions
 * or copying. An instance is filled in one of two ways. The long positional constructor copies
 * every argument into its field. Otherwise the no-argument constructor runs, followed by setter
 * calls or direct writes to the public fields. No method reads or combines two different fields,
 * so no call order is needed after construction; the one shared field is read by two getters,
 * which return the same value.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

/**
 * Declares no equals, hashCode or toString, so two instances holding identical values are unequal
 * under equals and print in the default Object form. Duplicating one means calling every setter or
 * passing every value to the full constructor.
 */
public class ConfiguracaoLocalidade {
    /**
     * A boxed Long, unlike most numeric fields here, so it reads null until something sets it,
     * while primitive fields start at 0. Assigning getId() to a long variable while it is null
     * throws NullPointerException on unboxing.
     */
    private Long id;
    /**
     * Public fields such as this one can be written directly, skipping the setter. Because each
     * setter here does nothing but assign, a direct write and a setter call leave exactly the same
     * state, so either route may be used.
     */
    public String vchNomeBanca;
    /**
     * Text fields are kept exactly as passed in. Nothing in this class trims them, checks their
     * length or format, or rejects null or empty text, and the getter returns the same reference
     * it was given.
     */
    public String chrSenhaSuper;
    public String chrSenhaTec;
    /**
     * Numeric fields carry no range check. Any long value, including 0 and negatives, is stored
     * and returned unchanged, so limits on these values are left to the code that reads them.
     */
    public long tnyValidadePule;
    /**
     * Despite the snt prefix this is a long, like its neighbours. A caller writing it from an int
     * widens without loss, but a caller reading it into an int must cast and would lose bits above
     * 2147483647.
     */
    public long sntQtdMinutosOnlineAntesExtracao;
    public String vchFoneCentral;
    /**
     * Stored independently of the other day-count and validity fields. Nothing here relates this
     * value to tnyValidadePule or to tnyQtdDiasExibicaoExtracaoPE.
     */
    public long tnyQtdDiasPre;
    public String vchKey;
    public String vchMensagem;
    /**
     * Fields prefixed bit are held as long, int or byte rather than boolean, so nothing limits
     * them to 0 and 1. A value such as 2 or -1 is stored as given, and any reader must decide for
     * itself whether every non-zero value counts as set.
     */
    public long bitJogoOnLine;

    public Long getId() {
        return id;
    }

    /**
     * Accepts null, which returns the id to the same state as a freshly built instance from the
     * no-argument constructor.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getVchNomeBanca() {
        return vchNomeBanca;
    }

    public void setVchNomeBanca(String vchNomeBanca) {
        this.vchNomeBanca = vchNomeBanca;
    }

    public String getChrSenhaSuper() {
        return chrSenhaSuper;
    }

    public void setChrSenhaSuper(String chrSenhaSuper) {
        this.chrSenhaSuper = chrSenhaSuper;
    }

    public String getChrSenhaTec() {
        return chrSenhaTec;
    }

    public void setChrSenhaTec(String chrSenhaTec) {
        this.chrSenhaTec = chrSenhaTec;
    }

    public long getTnyValidadePule() {
        return tnyValidadePule;
    }

    public void setTnyValidadePule(long tnyValidadePule) {
        this.tnyValidadePule = tnyValidadePule;
    }

    public long getSntQtdMinutosOnlineAntesExtracao() {
        return sntQtdMinutosOnlineAntesExtracao;
    }

    public void setSntQtdMinutosOnlineAntesExtracao(long sntQtdMinutosOnlineAntesExtracao) {
        this.sntQtdMinutosOnlineAntesExtracao = sntQtdMinutosOnlineAntesExtracao;
    }

    public String getVchFoneCentral() {
        return vchFoneCentral;
    }

    public void setVchFoneCentral(String vchFoneCentral) {
        this.vchFoneCentral = vchFoneCentral;
    }

    public String getVchKey() {
        return vchKey;
    }

    public void setVchKey(String vchKey) {
        this.vchKey = vchKey;
    }

    public String getVchMensagem() {
        return vchMensagem;
    }

    public void setVchMensagem(String vchMensagem) {
        this.vchMensagem = vchMensagem;
    }

    public long getBitJogoOnLine() {
        return bitJogoOnLine;
    }

    public void setBitJogoOnLine(long bitJogoOnLine) {
        this.bitJogoOnLine = bitJogoOnLine;
    }

    public long getTnyQtdDiasPre() {
        return tnyQtdDiasPre;
    }

    public void setTnyQtdDiasPre(long tnyQtdDiasPre) {
        this.tnyQtdDiasPre = tnyQtdDiasPre;
    }

    /**
     * These are binary doubles, so a decimal such as 0.1 is held only approximately. For example,
     * 0.1 + 0.2 evaluates to 0.30000000000000004, so any comparison against these values needs
     * rounding or a tolerance rather than ==.
     */
    public double numValorMaxAposta;
    public double numValorBloqueio;
    /**
     * Set independently of numValorMinimoPule and numValorElevadoPule further down. No ordering is
     * enforced among the three, so a minimum larger than this maximum is stored without complaint.
     */
    public double numValorMaxPule;
    public long bitRelPremio;
    /**
     * A long with no unit enforced by this class. A value of 0 or a negative number is stored as
     * passed.
     */
    public long sntTimeBloqueio;
    /**
     * Counts like this one and tnyQtdViasCanc have no lower bound here. Zero or a negative count
     * is accepted by both the setter and the constructor.
     */
    public long tnyNumViasPule;
    public long tnyQtdViasCanc;

    public double getNumValorMaxAposta() {
        return numValorMaxAposta;
    }

    public void setNumValorMaxAposta(double numValorMaxAposta) {
        this.numValorMaxAposta = numValorMaxAposta;
    }

    public double getNumValorBloqueio() {
        return numValorBloqueio;
    }

    public void setNumValorBloqueio(double numValorBloqueio) {
        this.numValorBloqueio = numValorBloqueio;
    }

    public double getNumValorMaxPule() {
        return numValorMaxPule;
    }

    public void setNumValorMaxPule(double numValorMaxPule) {
        this.numValorMaxPule = numValorMaxPule;
    }

    public long getBitRelPremio() {
        return bitRelPremio;
    }

    public void setBitRelPremio(long bitRelPremio) {
        this.bitRelPremio = bitRelPremio;
    }

    public long getSntTimeBloqueio() {
        return sntTimeBloqueio;
    }

    public void setSntTimeBloqueio(long sntTimeBloqueio) {
        this.sntTimeBloqueio = sntTimeBloqueio;
    }

    public long getTnyNumViasPule() {
        return tnyNumViasPule;
    }

    public void setTnyNumViasPule(long tnyNumViasPule) {
        this.tnyNumViasPule = tnyNumViasPule;
    }

    public long getTnyQtdViasCanc() {
        return tnyQtdViasCanc;
    }

    public void setTnyQtdViasCanc(long tnyQtdViasCanc) {
        this.tnyQtdViasCanc = tnyQtdViasCanc;
    }


    /**
     * Imagem_ID and ImagemMeID are primitive and read 0 when unset. ImagemBingo_ID is a boxed Long
     * and reads null instead, so only that one needs a null check before unboxing.
     */
    public long Imagem_ID;
    public long ImagemMeID;
    public Long ImagemBingo_ID;

    public long getImagem_ID() {
        return Imagem_ID;
    }

    /**
     * The parameter differs from the field only in letter case, which is why no this prefix is
     * used. If the parameter were renamed to match the field exactly, this line would assign the
     * parameter to itself and the field would never change.
     */
    public void setImagem_ID(long imagem_ID) {
        Imagem_ID = imagem_ID;
    }

    public long getImagemMeID() {
        return ImagemMeID;
    }

    public void setImagemMeID(long imagemMeID) {
        ImagemMeID = imagemMeID;
    }

    public Long getImagemBingo_ID() {
        return ImagemBingo_ID;
    }

    /**
     * Accepts null, matching the boxed Long type of the field. This is the only image id among
     * these three that can be cleared back to null.
     */
    public void setImagemBingo_ID(Long imagemBingo_ID) {
        ImagemBingo_ID = imagemBingo_ID;
    }

    public String vchVersaoParametros;

    public String getVchVersaoParametros() {
        return vchVersaoParametros;
    }

    public void setVchVersaoParametros(String vchVersaoParametros) {
        this.vchVersaoParametros = vchVersaoParametros;
    }

    public long longCodigoControle;

    public long getLongCodigoControle() {
        return longCodigoControle;
    }

    public void setLongCodigoControle(long longCodigoControle) {
        this.longCodigoControle = longCodigoControle;
    }

    public long sntTipoNomePosicoes;

    public long getSntTipoNomePosicoes() {
        return sntTipoNomePosicoes;
    }

    public void setSntTipoNomePosicoes(long sntTipoNomePosicoes) {
        this.sntTipoNomePosicoes = sntTipoNomePosicoes;
    }

    public long tnyTipoImpressaoJogos;
    public long tnyTipoBarcode;

    public long getTnyTipoImpressaoJogos() {
        return tnyTipoImpressaoJogos;
    }

    public void setTnyTipoImpressaoJogos(long tnyTipoImpressaoJogos) {
        this.tnyTipoImpressaoJogos = tnyTipoImpressaoJogos;
    }

    public long getTnyTipoBarcode() {
        return tnyTipoBarcode;
    }

    public void setTnyTipoBarcode(long tnyTipoBarcode) {
        this.tnyTipoBarcode = tnyTipoBarcode;
    }

    /**
     * Private, unlike the public fields declared before it. Code outside the class can reach it
     * only through the getter and setter, or through the full constructor.
     */
    private long tnyTipoExibicaoCodAut;

    public long getTnyTipoExibicaoCodAut() {
        return tnyTipoExibicaoCodAut;
    }

    public void setTnyTipoExibicaoCodAut(long tnyTipoExibicaoCodAut) {
        this.tnyTipoExibicaoCodAut = tnyTipoExibicaoCodAut;
    }

    /**
     * The byte range is -128 to 127, and the setter takes a byte. A caller holding an int must
     * cast; for example, 200 cast to byte becomes -56 and is stored that way.
     */
    public byte bitPuleComprimida;
    public byte bitCodBarrasPuleReduzida;

    public byte getBitPuleComprimida() {
        return bitPuleComprimida;
    }

    public void setBitPuleComprimida(byte bitPuleComprimida) {
        this.bitPuleComprimida = bitPuleComprimida;
    }

    public byte getBitCodBarrasPuleReduzida() {
        return bitCodBarrasPuleReduzida;
    }

    public void setBitCodBarrasPuleReduzida(byte bitCodBarrasPuleReduzida) {
        this.bitCodBarrasPuleReduzida = bitCodBarrasPuleReduzida;
    }

    /**
     * Private, and declared far from where the full constructor assigns it. In the constructor's
     * parameter list it comes near the end, after vchURLLOBBY, not beside the other tnyTipo
     * fields.
     */
    private long tnySubtipoInputJogos;

    public long getTnySubtipoInputJogos() {
        return tnySubtipoInputJogos;
    }

    public void setTnySubtipoInputJogos(long tnySubtipoInputJogos) {
        this.tnySubtipoInputJogos = tnySubtipoInputJogos;
    }

    public long tnyTipoInputExtracao;

    public long getTnyTipoInputExtracao() {
        return tnyTipoInputExtracao;
    }

    public void setTnyTipoInputExtracao(long tnyTipoInputExtracao) {
        this.tnyTipoInputExtracao = tnyTipoInputExtracao;
    }

    public long bitPermiteImpressaoRemota;

    public long getBitPermiteImpressaoRemota() {
        return bitPermiteImpressaoRemota;
    }

    public void setBitPermiteImpressaoRemota(long bitPermiteImpressaoRemota) {
        this.bitPermiteImpressaoRemota = bitPermiteImpressaoRemota;
    }

    public long bitMostraRateioT;

    public long getBitMostraRateioT() {
        return bitMostraRateioT;
    }

    public void setBitMostraRateioT(long bitMostraRateioT) {
        this.bitMostraRateioT = bitMostraRateioT;
    }

    /**
     * Its setter and getter sit apart, further down, with other members between them. Both still
     * act only on this field, and the constructor assigns it in the same run as bitMostraRateioT.
     */
    private long bitImpressaoAgrupadaMultExt;
    private double numValorBrindeAutomatico;
    private double numValorMinimoBrinde;

    public double getNumValorMinimoBrinde() {
        return numValorMinimoBrinde;
    }

    public void setNumValorMinimoBrinde(double numValorMinimoBrinde) {
        this.numValorMinimoBrinde = numValorMinimoBrinde;
    }

    private long bitOcultarPossivelGanhoPule;
    /**
     * These private flags are long-valued like the public bit fields. The two cancellation flags
     * are stored separately, and nothing here makes one depend on the other.
     */
    private long bitPermiteCancelamentoOperador;
    private long bitPermiteCancelamento;
    private long bitCalculaSequenciaUnidade;
    private long bitRecalculoInvComb;
    /**
     * Starts false, which is also the language default for boolean. The full constructor
     * overwrites it with its argument after field initializers have run.
     */
    private boolean atualizaConfiguracoes = false;
    /**
     * Two getters return this one flag: getAtualizaConfiguracoes, and isAtualizaConfiguracoes in
     * the JavaBeans boolean form. Tools that discover properties by method name may pick either,
     * so both must keep returning the same field.
     */
    public boolean getAtualizaConfiguracoes() {
        return atualizaConfiguracoes;
    }
    public boolean isAtualizaConfiguracoes() {
        return atualizaConfiguracoes;
    }
    public void setAtualizaConfiguracoes(boolean atualizaConfiguracoes) {
        this.atualizaConfiguracoes = atualizaConfiguracoes;
    }
    public long getBitCalculaSequenciaUnidade() {
        return bitCalculaSequenciaUnidade;
    }

    public void setBitCalculaSequenciaUnidade(long bitCalculaSequenciaUnidade) {
        this.bitCalculaSequenciaUnidade = bitCalculaSequenciaUnidade;
    }

    public long getBitRecalculoInvComb() {
        return bitRecalculoInvComb;
    }

    public void setBitRecalculoInvComb(long bitRecalculoInvComb) {
        this.bitRecalculoInvComb = bitRecalculoInvComb;
    }

    public long getBitPermiteCancelamento() {
        return bitPermiteCancelamento;
    }

    public void setBitPermiteCancelamento(long bitPermiteCancelamento) {
        this.bitPermiteCancelamento = bitPermiteCancelamento;
    }

    public long getBitPermiteCancelamentoOperador() {
        return bitPermiteCancelamentoOperador;
    }

    public void setBitPermiteCancelamentoOperador(long bitPermiteCancelamentoOperador) {
        this.bitPermiteCancelamentoOperador = bitPermiteCancelamentoOperador;
    }

    public long getBitOcultarPossivelGanhoPule() {
        return bitOcultarPossivelGanhoPule;
    }

    public void setBitOcultarPossivelGanhoPule(long bitOcultarPossivelGanhoPule) {
        this.bitOcultarPossivelGanhoPule = bitOcultarPossivelGanhoPule;
    }
    /**
     * The flag and the daily limit below are stored as two unrelated values. Nothing here links
     * them, so a limit can be set while the flag is 0, and the reverse.
     */
    public long bitLimitaVendaJB;
    /**
     * A double, so the numeric caveats on floating point apply. A limit of 0.0 is stored like any
     * other value, with no special meaning given to it here.
     */
    public double numLimiteVendaJBDia;

    public double getNumLimiteVendaJBDia() {
        return numLimiteVendaJBDia;
    }

    public void setNumLimiteVendaJBDia(double numLimiteVendaJBDia) {
        this.numLimiteVendaJBDia = numLimiteVendaJBDia;
    }

    public long getBitLimitaVendaJB() {
        return bitLimitaVendaJB;
    }

    public void setBitLimitaVendaJB(long bitLimitaVendaJB) {
        this.bitLimitaVendaJB = bitLimitaVendaJB;
    }
    public long bitPermiteLoteRifa;
    public long getBitPermiteLoteRifa() {
        return bitPermiteLoteRifa;
    }
    public void setBitPermiteLoteRifa(long bitPermiteLoteRifa) {
        this.bitPermiteLoteRifa = bitPermiteLoteRifa;
    }
    /**
     * Private and long-valued. The full constructor takes it in the middle of its list, between
     * bitPermiteCancelamento and bitCalculaSequenciaUnidade.
     */
    private long tnyTipoRifa;

    public long getTnyTipoRifa() {
        return tnyTipoRifa;
    }

    public void setTnyTipoRifa(long tnyTipoRifa) {
        this.tnyTipoRifa = tnyTipoRifa;
    }

    /**
     * The setter comes before the getter here. Their position in the class has no effect on
     * behaviour; both read and write bitImpressaoAgrupadaMultExt only.
     */
    public void setBitImpressaoAgrupadaMultExt(long bitImpressaoAgrupadaMultExt) {
        this.bitImpressaoAgrupadaMultExt = bitImpressaoAgrupadaMultExt;
    }

    public double getNumValorBrindeAutomatico() {
        return numValorBrindeAutomatico;
    }

    public void setNumValorBrindeAutomatico(double numValorBrindeAutomatico) {
        this.numValorBrindeAutomatico = numValorBrindeAutomatico;
    }

    public long getBitImpressaoAgrupadaMultExt() {
        return bitImpressaoAgrupadaMultExt;
    }

    public long bitPermiteLoteriaEsportiva;
    public long getBitPermiteLoteriaEsportiva() {
        return bitPermiteLoteriaEsportiva;
    }
    public void setBitPermiteLoteriaEsportiva(long bitPermiteLoteriaEsportiva) {
        this.bitPermiteLoteriaEsportiva = bitPermiteLoteriaEsportiva;
    }
    /**
     * A type code stored as a plain long. The set of accepted codes is not defined or checked in
     * this class.
     */
    public long tnyTipoPerfilOperador;
    public long getTnyTipoPerfilOperador() {
        return tnyTipoPerfilOperador;
    }

    public void setTnyTipoPerfilOperador(long tnyTipoPerfilOperador) {
        this.tnyTipoPerfilOperador = tnyTipoPerfilOperador;
    }

    /**
     * Stored separately from bitPermitePreDatadoDiaFechado and bitDesativaPreDatacao. Nothing here
     * reconciles them when their values disagree.
     */
    public long bitCobraPreDatadoDiaVenda;
    public long getBitCobraPreDatadoDiaVenda() {
        return bitCobraPreDatadoDiaVenda;
    }
    public void setBitCobraPreDatadoDiaVenda(long bitCobraPreDatadoDiaVenda) {
        this.bitCobraPreDatadoDiaVenda = bitCobraPreDatadoDiaVenda;
    }
    private long bitPermitePreDatadoDiaFechado;
    public long getBitPermitePreDatadoDiaFechado() {
        return bitPermitePreDatadoDiaFechado;
    }
    public void setBitPermitePreDatadoDiaFechado(long bitPermitePreDatadoDiaFechado) {
        this.bitPermitePreDatadoDiaFechado = bitPermitePreDatadoDiaFechado;
    }
    /**
     * A primitive long, so an unset value reads 0 rather than null. The only routes to it are its
     * accessors and the full constructor's impressoraPadrao_ID argument.
     */
    private long ImpressoraPadrao_ID;

    public long getImpressoraPadrao_ID() {
        return ImpressoraPadrao_ID;
    }

    /**
     * The parameter name differs from the field only in case, so the bare name on the left refers
     * to the field.
     */
    public void setImpressoraPadrao_ID(long impressoraPadrao_ID) {
        ImpressoraPadrao_ID = impressoraPadrao_ID;
    }
    private long bitPermiteAlterarImpressoraMobileSemSenha;

    public long getBitPermiteAlterarImpressoraMobileSemSenha() {
        return bitPermiteAlterarImpressoraMobileSemSenha;
    }

    public void setBitPermiteAlterarImpressoraMobileSemSenha(long bitPermiteAlterarImpressoraMobileSemSenha) {
        this.bitPermiteAlterarImpressoraMobileSemSenha = bitPermiteAlterarImpressoraMobileSemSenha;
    }
    private long bitMobileApenasPremioComPonto;

    public long getBitMobileApenasPremioComPonto() {
        return bitMobileApenasPremioComPonto;
    }

    public void setBitMobileApenasPremioComPonto(long bitMobileApenasPremioComPonto) {
        this.bitMobileApenasPremioComPonto = bitMobileApenasPremioComPonto;
    }
    /**
     * Held as long despite the int prefix in its name. The time unit is not fixed by this class,
     * and 0 or negative values are stored as given.
     */
    private long intTempoAtualizacaoLocalizacaoMobile;

    public long getIntTempoAtualizacaoLocalizacaoMobile() {
        return intTempoAtualizacaoLocalizacaoMobile;
    }

    public void setIntTempoAtualizacaoLocalizacaoMobile(long intTempoAtualizacaoLocalizacaoMobile) {
        this.intTempoAtualizacaoLocalizacaoMobile = intTempoAtualizacaoLocalizacaoMobile;
    }
    private long bitEnviaLocalizacaoMobile;

    public long getBitEnviaLocalizacaoMobile() {
        return bitEnviaLocalizacaoMobile;
    }

    public void setBitEnviaLocalizacaoMobile(long bitEnviaLocalizacaoMobile) {
        this.bitEnviaLocalizacaoMobile = bitEnviaLocalizacaoMobile;
    }
    private long bitPersisteCorpoPule;
    public long getBitPersisteCorpoPule() {
        return bitPersisteCorpoPule;
    }

    public void setBitPersisteCorpoPule(long bitPersisteCorpoPule) {
        this.bitPersisteCorpoPule = bitPersisteCorpoPule;
    }
    private long bitPremioMultiBanca;

    public long getBitPremioMultiBanca() {
        return bitPremioMultiBanca;
    }

    public void setBitPremioMultiBanca(long bitPremioMultiBanca) {
        this.bitPremioMultiBanca = bitPremioMultiBanca;
    }
    /**
     * Together with numValorElevadoPule and numValorMaxPule this forms a group of independent
     * doubles. No check keeps minimum below elevated below maximum.
     */
    private double numValorMinimoPule;
    public double getNumValorMinimoPule() {
        return numValorMinimoPule;
    }
    public void setNumValorMinimoPule(double numValorMinimoPule) {
        this.numValorMinimoPule = numValorMinimoPule;
    }
    private double numValorElevadoPule;
    public double getNumValorElevadoPule() {
        return numValorElevadoPule;
    }
    public void setNumValorElevadoPule(double numValorElevadoPule) {
        this.numValorElevadoPule = numValorElevadoPule;
    }
    /**
     * A flag stored apart from numValorElevadoPule. Setting one does not set or clear the other.
     */
    private long bitExigirSenhaPuleValorElevado;
    public long getBitExigirSenhaPuleValorElevado() {
        return bitExigirSenhaPuleValorElevado;
    }
    public void setBitExigirSenhaPuleValorElevado(long bitExigirSenhaPuleValorElevado) {
        this.bitExigirSenhaPuleValorElevado = bitExigirSenhaPuleValorElevado;
    }
    private long bitPermiteAlterarTipoRateio;
    public long getBitPermiteAlterarTipoRateio() {
        return bitPermiteAlterarTipoRateio;
    }
    public void setBitPermiteAlterarTipoRateio(long bitPermiteAlterarTipoRateio) {
        this.bitPermiteAlterarTipoRateio = bitPermiteAlterarTipoRateio;
    }
    /**
     * Another long field with an int prefix. A reader narrowing it to int must cast, and anything
     * above 2147483647 wraps.
     */
    private long intQtdMinutosExclusaoMovimentoColeta;
    public long getIntQtdMinutosExclusaoMovimentoColeta() {
        return intQtdMinutosExclusaoMovimentoColeta;
    }
    public void setIntQtdMinutosExclusaoMovimentoColeta(long intQtdMinutosExclusaoMovimentoColeta) {
        this.intQtdMinutosExclusaoMovimentoColeta = intQtdMinutosExclusaoMovimentoColeta;
    }
    /**
     * Kept as given, including null or an empty string. No formatting is applied by this class.
     */
    private String strMensagemImpressaoPule;
    public String getStrMensagemImpressaoPule() {
        return strMensagemImpressaoPule;
    }
    public void setStrMensagemImpressaoPule(String strMensagemImpressaoPule) {
        this.strMensagemImpressaoPule = strMensagemImpressaoPule;
    }
    private long bitExibeNumeroCartelaImpressaoZenbeza;
    public long getBitExibeNumeroCartelaImpressaoZenbeza() {
        return bitExibeNumeroCartelaImpressaoZenbeza;
    }
    public void setBitExibeNumeroCartelaImpressaoZenbeza(long bitExibeNumeroCartelaImpressaoZenbeza) {
        this.bitExibeNumeroCartelaImpressaoZenbeza = bitExibeNumeroCartelaImpressaoZenbeza;
    }
    private long tnyTipoFormatoImpressaoValendo;
    public long getTnyTipoFormatoImpressaoValendo() {
        return tnyTipoFormatoImpressaoValendo;
    }
    public void setTnyTipoFormatoImpressaoValendo(long tnyTipoFormatoImpressaoValendo) {
        this.tnyTipoFormatoImpressaoValendo = tnyTipoFormatoImpressaoValendo;
    }
    private long bitRateiaExtracao;
    public long getBitRateiaExtracao() {
        return bitRateiaExtracao;
    }
    public void setBitRateiaExtracao(long bitRateiaExtracao) {
        this.bitRateiaExtracao = bitRateiaExtracao;
    }
    /**
     * The list is held as one String and is not split or parsed here. intQtdExtracaoFederalPE,
     * stored separately below, is not checked against how many entries the list holds.
     */
    private String vchListaExtracaoFederalPE;
    public String getVchListaExtracaoFederalPE() {
        return vchListaExtracaoFederalPE;
    }
    public void setVchListaExtracaoFederalPE(String vchListaExtracaoFederalPE) {
        this.vchListaExtracaoFederalPE = vchListaExtracaoFederalPE;
    }
    private long intQtdExtracaoFederalPE;
    public long getIntQtdExtracaoFederalPE() {
        return intQtdExtracaoFederalPE;
    }
    public void setIntQtdExtracaoFederalPE(long intQtdExtracaoFederalPE) {
        this.intQtdExtracaoFederalPE = intQtdExtracaoFederalPE;
    }
    /**
     * Long-valued like most flags here. Any non-zero value is stored unchanged.
     */
    private long bitPermiteApostaCotacaoZero;
    public long getBitPermiteApostaCotacaoZero() {
        return bitPermiteApostaCotacaoZero;
    }
    public void setBitPermiteApostaCotacaoZero(long bitPermiteApostaCotacaoZero) {
        this.bitPermiteApostaCotacaoZero = bitPermiteApostaCotacaoZero;
    }
    private long bitExibeNumeroConcursoTerminal;
    public long getBitExibeNumeroConcursoTerminal() {
        return bitExibeNumeroConcursoTerminal;
    }
    public void setBitExibeNumeroConcursoTerminal(long bitExibeNumeroConcursoTerminal) {
        this.bitExibeNumeroConcursoTerminal = bitExibeNumeroConcursoTerminal;
    }
    /**
     * These three fields are Strings, not time types. Nothing here parses them or checks that the
     * initial value precedes the final one or the limit, so any text, including null, is stored.
     */
    private String strHoraCobrancaInicialJI;
    public String getStrHoraCobrancaInicialJI() {
        return strHoraCobrancaInicialJI;
    }
    public void setStrHoraCobrancaInicialJI(String strHoraCobrancaInicialJI) {
        this.strHoraCobrancaInicialJI = strHoraCobrancaInicialJI;
    }
    private String strHoraCobrancaFinalJI;
    public String getStrHoraCobrancaFinalJI() {
        return strHoraCobrancaFinalJI;
    }
    public void setStrHoraCobrancaFinalJI(String strHoraCobrancaFinalJI) {
        this.strHoraCobrancaFinalJI = strHoraCobrancaFinalJI;
    }
    private String strHoraLimiteCobrancaJI;
    public String getStrHoraLimiteCobrancaJI() {
        return strHoraLimiteCobrancaJI;
    }
    public void setStrHoraLimiteCobrancaJI(String strHoraLimiteCobrancaJI) {
        this.strHoraLimiteCobrancaJI = strHoraLimiteCobrancaJI;
    }
    /**
     * Stored as a long flag alongside other long flags. It is independent of every other field.
     */
    private long bitInibeZeroApostasGrupoMobile;
    public long getBitInibeZeroApostasGrupoMobile() {
        return bitInibeZeroApostasGrupoMobile;
    }
    public void setBitInibeZeroApostasGrupoMobile(long bitInibeZeroApostasGrupoMobile) {
        this.bitInibeZeroApostasGrupoMobile = bitInibeZeroApostasGrupoMobile;
    }
    private long bitCarroca;
    public long getBitCarroca() {
        return bitCarroca;
    }
    public void setBitCarroca(long bitCarroca) {
        this.bitCarroca = bitCarroca;
    }
    private long bitSugestaoBrinde;
    public long getBitSugestaoBrinde() {
        return bitSugestaoBrinde;
    }
    public void setBitSugestaoBrinde(long bitSugestaoBrinde) {
        this.bitSugestaoBrinde = bitSugestaoBrinde;
    }
    /**
     * From here on several fields are int rather than long, and the full constructor takes them as
     * int too. A caller holding a long must cast, and a value above 2147483647 wraps to a negative
     * number.
     */
    private int tnyTipoRateioExtracoesPule;
    public int getTnyTipoRateioExtracoesPule() {
        return tnyTipoRateioExtracoesPule;
    }
    public void setTnyTipoRateioExtracoesPule(int tnyTipoRateioExtracoesPule) {
        this.tnyTipoRateioExtracoesPule = tnyTipoRateioExtracoesPule;
    }
    /**
     * An int flag, while the similarly named bitJogoOnLine is a long. A caller copying one into
     * the other must convert between the types.
     */
    private int bitCotadasOnLine;
    public int getBitCotadasOnLine() {
        return bitCotadasOnLine;
    }
    public void setBitCotadasOnLine(int bitCotadasOnLine) {
        this.bitCotadasOnLine = bitCotadasOnLine;
    }
    private long tnyTipoInputRodadaConcurso;
    public long getTnyTipoInputRodadaConcurso() {
        return tnyTipoInputRodadaConcurso;
    }
    public void setTnyTipoInputRodadaConcurso(long tnyTipoInputRodadaConcurso) {
        this.tnyTipoInputRodadaConcurso = tnyTipoInputRodadaConcurso;
    }
    /**
     * An int with no range check. Negative values and very large values are stored as passed.
     */
    private int intPercBonus;
    public int getIntPercBonus() {
        return intPercBonus;
    }
    public void setIntPercBonus(int intPercBonus) {
        this.intPercBonus = intPercBonus;
    }
    /**
     * These three codes are Strings, not numbers, so leading zeros and any characters are kept
     * exactly as supplied. Null is accepted.
     */
    private String chrCodigoOperadorME;
    public String getChrCodigoOperadorME() {
        return chrCodigoOperadorME;
    }
    public void setChrCodigoOperadorME(String chrCodigoOperadorME) {
        this.chrCodigoOperadorME = chrCodigoOperadorME;
    }
    private String chrCodigoPontoME;
    public String getChrCodigoPontoME() {
        return chrCodigoPontoME;
    }
    public void setChrCodigoPontoME(String chrCodigoPontoME) {
        this.chrCodigoPontoME = chrCodigoPontoME;
    }
    private String chrCodigoSecaoME;
    public String getChrCodigoSecaoME() {
        return chrCodigoSecaoME;
    }
    public void setChrCodigoSecaoME(String chrCodigoSecaoME) {
        this.chrCodigoSecaoME = chrCodigoSecaoME;
    }
    /**
     * A boxed Long, so it reads null when not supplied. Unboxing it into a long while it is null
     * throws NullPointerException.
     */
    private Long Banca_ID_Integracao;
    public Long getBanca_ID_Integracao() {
        return Banca_ID_Integracao;
    }
    /**
     * The parameter differs from the field only in case, so the left-hand name is the field
     * without needing this.
     */
    public void setBanca_ID_Integracao(Long banca_ID_Integracao) {
        Banca_ID_Integracao = banca_ID_Integracao;
    }
    private int bitVendeBingoME;
    public int getBitVendeBingoME() {
        return bitVendeBingoME;
    }
    public void setBitVendeBingoME(int bitVendeBingoME) {
        this.bitVendeBingoME = bitVendeBingoME;
    }
    private int bitPermitirMudarSenha;
    public int getBitPermitirMudarSenha() {
        return bitPermitirMudarSenha;
    }
    public void setBitPermitirMudarSenha(int bitPermitirMudarSenha) {
        this.bitPermitirMudarSenha = bitPermitirMudarSenha;
    }
    private String vchNomePontoME;
    public String getVchNomePontoME() {
        return vchNomePontoME;
    }
    public void setVchNomePontoME(String vchNomePontoME) {
        this.vchNomePontoME = vchNomePontoME;
    }
    private int bitOcultaSiglaTipoJogoImpressao;
    public int getBitOcultaSiglaTipoJogoImpressao() {
        return bitOcultaSiglaTipoJogoImpressao;
    }
    public void setBitOcultaSiglaTipoJogoImpressao(int bitOcultaSiglaTipoJogoImpressao) {
        this.bitOcultaSiglaTipoJogoImpressao = bitOcultaSiglaTipoJogoImpressao;
    }
    /**
     * A long flag placed among int flags. Its accessors use long while the neighbouring bit
     * accessors use int.
     */
    private long bitOcultarAsteriscoSurpresinha;
    public long getBitOcultarAsteriscoSurpresinha() {
        return bitOcultarAsteriscoSurpresinha;
    }
    public void setBitOcultarAsteriscoSurpresinha(long bitOcultarAsteriscoSurpresinha) {
        this.bitOcultarAsteriscoSurpresinha = bitOcultarAsteriscoSurpresinha;
    }
    /**
     * Stored separately from vchNomeBanca. Setting one leaves the other unchanged.
     */
    private String vchNomeBancaME;
    public String getVchNomeBancaME() {
        return vchNomeBancaME;
    }
    public void setVchNomeBancaME(String vchNomeBancaME) {
        this.vchNomeBancaME = vchNomeBancaME;
    }
    private int bitMostraCodBarrasMobile;
    public int getBitMostraCodBarrasMobile() {
        return bitMostraCodBarrasMobile;
    }
    public void setBitMostraCodBarrasMobile(int bitMostraCodBarrasMobile) {
        this.bitMostraCodBarrasMobile = bitMostraCodBarrasMobile;
    }
    /**
     * An int flag with no restriction to 0 or 1.
     */
    private int bitValidaLoginLE;

    public int getBitValidaLoginLE() {
        return bitValidaLoginLE;
    }

    public void setBitValidaLoginLE(int bitValidaLoginLE) {
        this.bitValidaLoginLE = bitValidaLoginLE;
    }
    private String strMensagemPulePredatada;

    public String getStrMensagemPulePredatada() {
        return strMensagemPulePredatada;
    }

    public void setStrMensagemPulePredatada(String strMensagemPulePredatada) {
        this.strMensagemPulePredatada = strMensagemPulePredatada;
    }

    private String vchMensagemPuleQrCodeConsultaResultado;
    public String getVchMensagemPuleQrCodeConsultaResultado() {
        return vchMensagemPuleQrCodeConsultaResultado;
    }

    public void setVchMensagemPuleQrCodeConsultaResultado(String vchMensagemPuleQrCodeConsultaResultado) {
        this.vchMensagemPuleQrCodeConsultaResultado = vchMensagemPuleQrCodeConsultaResultado;
    }
    /**
     * An int flag, kept separate from the byte flag bitCodBarrasPuleReduzida and from
     * bitPuleComprimida. Each is set on its own.
     */
    private int bitPuleReduzidaJI;

    public int getBitPuleReduzidaJI() {
        return bitPuleReduzidaJI;
    }

    public void setBitPuleReduzidaJI(int bitPuleReduzidaJI) {
        this.bitPuleReduzidaJI = bitPuleReduzidaJI;
    }

    /**
     * Held as int while tnyValidadePule is long. The two are set separately, and nothing here
     * derives one from the other.
     */
    private int tnyValidadePuleME;

    public int getTnyValidadePuleME() {
        return tnyValidadePuleME;
    }

    public void setTnyValidadePuleME(int tnyValidadePuleME) {
        this.tnyValidadePuleME = tnyValidadePuleME;
    }
    /**
     * A long flag set only through its accessors or the full constructor's argument of the same
     * name.
     */
    private long bitSorteioBrindeUnico;

    public long getBitSorteioBrindeUnico() {
        return bitSorteioBrindeUnico;
    }

    public void setBitSorteioBrindeUnico(long bitSorteioBrindeUnico) {
        this.bitSorteioBrindeUnico = bitSorteioBrindeUnico;
    }
    private long tnyTipoInputPremioMobile;

    public long getTnyTipoInputPremioMobile() {
        return tnyTipoInputPremioMobile;
    }

    public void setTnyTipoInputPremioMobile(long tnyTipoInputPremioMobile) {
        this.tnyTipoInputPremioMobile = tnyTipoInputPremioMobile;
    }
    private long tnyMobileExibicaoListaModalidade;

    public long getTnyMobileExibicaoListaModalidade() {
        return tnyMobileExibicaoListaModalidade;
    }

    public void setTnyMobileExibicaoListaModalidade(long tnyMobileExibicaoListaModalidade) {
        this.tnyMobileExibicaoListaModalidade = tnyMobileExibicaoListaModalidade;
    }
    /**
     * A long count with no bound enforced. It has no link to intQtdExtracaoFederalPE or
     * vchListaExtracaoFederalPE.
     */
    private long tnyQtdDiasExibicaoExtracaoPE;

    public long getTnyQtdDiasExibicaoExtracaoPE() {
        return tnyQtdDiasExibicaoExtracaoPE;
    }

    public void setTnyQtdDiasExibicaoExtracaoPE(long tnyQtdDiasExibicaoExtracaoPE) {
        this.tnyQtdDiasExibicaoExtracaoPE = tnyQtdDiasExibicaoExtracaoPE;
    }
    /**
     * A plain String. Nothing here checks that it is well formed or non-null.
     */
    private String vchURLLOBBY;

    public String getVchURLLOBBY() {
        return vchURLLOBBY;
    }

    public void setVchURLLOBBY(String vchURLLOBBY) {
        this.vchURLLOBBY = vchURLLOBBY;
    }
    /**
     * Read by two getters, getGestor_Imagem_ID and getImagemRodape_ID, which both return this
     * field. The setter's parameter is named gestor_Imagem_ID yet writes here, and the full
     * constructor's gestor_Imagem_ID argument lands here as well.
     */
    private long ImagemRodape_ID;

    /**
     * Returns the same field as getImagemRodape_ID below. A change to ImagemRodape_ID shows
     * through both getters.
     */
    public long getGestor_Imagem_ID() {
        return this.ImagemRodape_ID;
    }

    public long getImagemRodape_ID() {
        return this.ImagemRodape_ID;
    }

    public void setImagemRodape_ID(long gestor_Imagem_ID) {
        this.ImagemRodape_ID = gestor_Imagem_ID;
    }

    /**
     * These three Strings are stored and returned as given. Nothing here masks, trims or checks
     * them.
     */
    private String strDocumentoAtivacaoPagamento;

    public String getStrDocumentoAtivacaoPagamento() {
        return strDocumentoAtivacaoPagamento;
    }

    public void setStrDocumentoAtivacaoPagamento(String strDocumentoAtivacaoPagamento) {
        this.strDocumentoAtivacaoPagamento = strDocumentoAtivacaoPagamento;
    }

    private String strSenhaAtivacaoPagamento;
    public String getStrSenhaAtivacaoPagamento() {
        return strSenhaAtivacaoPagamento;
    }

    public void setStrSenhaAtivacaoPagamento(String strSenhaAtivacaoPagamento) {
        this.strSenhaAtivacaoPagamento = strSenhaAtivacaoPagamento;
    }

    private String strEquipamentoPagamento;

    public String getStrEquipamentoPagamento() {
        return strEquipamentoPagamento;
    }

    public void setStrEquipamentoPagamento(String strEquipamentoPagamento) {
        this.strEquipamentoPagamento = strEquipamentoPagamento;
    }

    /**
     * The getter and setter appear before the field they use. Java resolves fields across the
     * whole class body, so this order compiles and behaves the same as any other.
     */
    public long getPromocaoVenda_ID() {
        return PromocaoVenda_ID;
    }

    public void setPromocaoVenda_ID(long promocaoVenda_ID) {
        PromocaoVenda_ID = promocaoVenda_ID;
    }
    /**
     * Assigned in the full constructor from its promocao_Venda_ID argument, whose name carries an
     * extra underscore. It is a primitive and reads 0 when not set.
     */
    private long PromocaoVenda_ID;
    /**
     * A double, so the floating point caveats noted for the other numValor fields apply.
     */
    private double numValorNumeroSorte;
    public double getNumValorNumeroSorte() {
        return numValorNumeroSorte;
    }

    public void setNumValorNumeroSorte(double numValorNumeroSorte) {
        this.numValorNumeroSorte = numValorNumeroSorte;
    }
    /**
     * Int flags like these three carry no range check. Any int value is stored as passed.
     */
    private int bitPagamentoPixBingo;

    public int getBitPagamentoPixBingo() {
        return bitPagamentoPixBingo;
    }

    public void setBitPagamentoPixBingo(int bitPagamentoPixBingo) {
        this.bitPagamentoPixBingo = bitPagamentoPixBingo;
    }

    private int bitPermiteReimpressaoCodAut;

    public int getBitPermiteReimpressaoCodAut() {
        return bitPermiteReimpressaoCodAut;
    }

    public void setBitPermiteReimpressaoCodAut(int bitPermiteReimpressaoCodAut) {
        this.bitPermiteReimpressaoCodAut = bitPermiteReimpressaoCodAut;
    }

    private int bitCodBarraReimpressao;
    public int getBitCodBarraReimpressao() {
        return bitCodBarraReimpressao;
    }

    public void setBitCodBarraReimpressao(int bitCodBarraReimpressao) {
        this.bitCodBarraReimpressao = bitCodBarraReimpressao;
    }
    /**
     * A boxed Integer, so it can hold null. The no-argument constructor sets 95, while the full
     * constructor copies whatever it receives, null included, and unboxing null into an int throws
     * NullPointerException.
     */
    private Integer numLimitVersaoWebViewPropagandaYouTube;

    public Integer getNumLimitVersaoWebViewPropagandaYouTube() {
        return numLimitVersaoWebViewPropagandaYouTube;
    }

    public void setNumLimitVersaoWebViewPropagandaYouTube(Integer numLimitVersaoWebViewPropagandaYouTube) {
        this.numLimitVersaoWebViewPropagandaYouTube = numLimitVersaoWebViewPropagandaYouTube;
    }

    /**
     * The list is a single String with no parsing here. It is independent of
     * vchListaExtracaoFederalPE.
     */
    private String vchListaExtracaoSemanal;
    public String getVchListaExtracaoSemanal() {
        return vchListaExtracaoSemanal;
    }

    public void setVchListaExtracaoSemanal(String vchListaExtracaoSemanal) {
        this.vchListaExtracaoSemanal = vchListaExtracaoSemanal;
    }

    /**
     * Stored independently of bitPermitePreDatadoDiaFechado and bitCobraPreDatadoDiaVenda, and
     * kept as an int where those are long.
     */
    private int bitDesativaPreDatacao;
    public int getBitDesativaPreDatacao() {
        return bitDesativaPreDatacao;
    }

    public void setBitDesativaPreDatacao(int bitDesativaPreDatacao) {
        this.bitDesativaPreDatacao = bitDesativaPreDatacao;
    }

    /**
     * A long type code. The accepted values are not defined or checked in this class.
     */
    private long tnyComprovantePagamento;
    public long getTnyComprovantePagamento() {
        return tnyComprovantePagamento;
    }
    public void setTnyComprovantePagamento(long tnyComprovantePagamento) {
        this.tnyComprovantePagamento = tnyComprovantePagamento;
    }

    /**
     * An int flag and the last parameter of the full constructor. Any new field added to that
     * constructor shifts what positional callers must pass.
     */
    private int bitSolicitaDadosApostadorMobile;
    public int getBitSolicitaDadosApostadorMobile() {
        return bitSolicitaDadosApostadorMobile;
    }
    public void setBitSolicitaDadosApostadorMobile(int bitSolicitaDadosApostadorMobile) {
        this.bitSolicitaDadosApostadorMobile = bitSolicitaDadosApostadorMobile;
    }

    /**
     * Copies each argument into its field, one assignment per parameter, with no validation,
     * defaults or copying of the values. The parameter order differs from the field declaration
     * order: chrSenhaTec comes before chrSenhaSuper, and tnyTipoExibicaoCodAut comes after
     * bitPersisteCorpoPule. Many neighbouring parameters share a type, so swapping two of them
     * still compiles and silently swaps the stored values.
     */
    public ConfiguracaoLocalidade(Long id, long tnyValidadePule, String chrSenhaTec, String chrSenhaSuper,
                                  double numValorMaxAposta, double numValorMaxPule, long sntQtdMinutosOnlineAntesExtracao, String vchKey,
                                  String vchMensagem, String vchFoneCentral, long tnyNumViasPule, long tnyQtdViasCanc,
                                  double numValorBloqueio, long tnyQtdDiasPre, long sntTimeBloqueio, long bitRelPremio,
                                  String vchNomeBanca, long imagem_ID, long imagemMeID, Long imagemBingo_ID, String vchVersaoParametros,
                                  long longCodigoControle, long bitLimitaVendaJB, long bitPermiteLoteRifa,
                                  double numLimiteVendaJBDia, long bitPermiteLoteriaEsportiva, long tnyTipoPerfilOperador,
                                  long sntTipoNomePosicoes, long bitCobraPreDatadoDiaVenda, long tnyTipoImpressaoJogos,
                                  long tnyTipoBarcode, byte bitPuleComprimida, byte bitCodBarrasPuleReduzida,
                                  long bitJogoOnLine, long tnyTipoInputExtracao, long bitPermiteImpressaoRemota,
                                  long bitMostraRateioT, long bitImpressaoAgrupadaMultExt, double numValorBrindeAutomatico,
                                  double numValorMinimoBrinde, long bitOcultarPossivelGanhoPule,
                                  long bitPermiteCancelamentoOperador, long bitPermiteCancelamento, long tnyTipoRifa,
                                  long bitCalculaSequenciaUnidade, long bitRecalculoInvComb,boolean atualizaConfiguracoes,
                                  long bitPermitePreDatadoDiaFechado,long impressoraPadrao_ID,
                                  long bitPermiteAlterarImpressoraMobileSemSenha, long bitMobileApenasPremioComPonto,
                                  long intTempoAtualizacaoLocalizacaoMobile, long bitEnviaLocalizacaoMobile,
                                  long bitPersisteCorpoPule, long tnyTipoExibicaoCodAut,
                                  long bitPremioMultiBanca, double numValorMinimoPule,
                                  double numValorElevadoPule, long bitExigirSenhaPuleValorElevado,
                                  long bitPermiteAlterarTipoRateio, long intQtdMinutosExclusaoMovimentoColeta,
                                  String strMensagemImpressaoPule, long bitExibeNumeroCartelaImpressaoZenbeza,
                                  long tnyTipoFormatoImpressaoValendo, long bitRateiaExtracao,
                                  String vchListaExtracaoFederalPE, long intQtdExtracaoFederalPE,
                                  long bitPermiteApostaCotacaoZero, long bitExibeNumeroConcursoTerminal,
                                  String strHoraCobrancaInicialJI, String strHoraCobrancaFinalJI,
                                  String strHoraLimiteCobrancaJI, long bitInibeZeroApostasGrupoMobile,
                                  long bitCarroca, long bitSugestaoBrinde,
                                  int tnyTipoRateioExtracoesPule, int bitCotadasOnLine,
                                  long tnyTipoInputRodadaConcurso, int intPercBonus,
                                  String chrCodigoOperadorME, String chrCodigoPontoME,
                                  String chrCodigoSecaoME, Long banca_ID_Integracao,
                                  int bitVendeBingoME, int bitPermitirMudarSenha,
                                  String vchNomePontoME, int bitOcultaSiglaTipoJogoImpressao,
                                  long bitOcultarAsteriscoSurpresinha, String vchNomeBancaME,
                                  int bitMostraCodBarrasMobile, int bitValidaLoginLE,
                                  String strMensagemPulePredatada, String vchMensagemPuleQrCodeConsultaResultado,
                                  int bitPuleReduzidaJI, int tnyValidadePuleME,
                                  long bitSorteioBrindeUnico, long tnyTipoInputPremioMobile,
                                  long tnyMobileExibicaoListaModalidade, long tnyQtdDiasExibicaoExtracaoPE,
                                  String vchURLLOBBY, long tnySubtipoInputJogos,
                                  long gestor_Imagem_ID, String strDocumentoAtivacaoPagamento,
                                  String strSenhaAtivacaoPagamento, String strEquipamentoPagamento,
                                  long promocao_Venda_ID, double numValorNumeroSorte,
                                  int bitPagamentoPixBingo, int bitPermiteReimpressaoCodAut,
                                  int bitCodBarraReimpressao, Integer numLimitVersaoWebViewPropagandaYouTube,
                                  String vchListaExtracaoSemanal, int bitDesativaPreDatacao,
                                  long tnyComprovantePagamento, int bitSolicitaDadosApostadorMobile) {
        // Invokes Object's constructor, which happens implicitly anyway, so this line has no
        // further effect.
        super();
        // May store null, since id is a boxed Long.
        this.id = id;
        this.tnyValidadePule = tnyValidadePule;
        this.chrSenhaTec = chrSenhaTec;
        this.chrSenhaSuper = chrSenhaSuper;
        this.numValorMaxAposta = numValorMaxAposta;
        this.numValorMaxPule = numValorMaxPule;
        this.sntQtdMinutosOnlineAntesExtracao = sntQtdMinutosOnlineAntesExtracao;
        this.vchKey = vchKey;
        this.vchMensagem = vchMensagem;
        this.vchFoneCentral = vchFoneCentral;
        this.tnyNumViasPule = tnyNumViasPule;
        this.tnyQtdViasCanc = tnyQtdViasCanc;
        this.numValorBloqueio = numValorBloqueio;
        this.tnyQtdDiasPre = tnyQtdDiasPre;
        this.sntTimeBloqueio = sntTimeBloqueio;
        this.bitRelPremio = bitRelPremio;
        this.vchNomeBanca = vchNomeBanca;
        // No this prefix is needed on these three lines. The parameter names differ in case from
        // the field names, for example imagem_ID versus Imagem_ID.
        Imagem_ID = imagem_ID;
        ImagemMeID = imagemMeID;
        ImagemBingo_ID = imagemBingo_ID;
        this.vchVersaoParametros = vchVersaoParametros;
        this.longCodigoControle = longCodigoControle;
        this.bitLimitaVendaJB = bitLimitaVendaJB;
        this.bitPermiteLoteRifa = bitPermiteLoteRifa;
        this.numLimiteVendaJBDia = numLimiteVendaJBDia;
        this.bitPermiteLoteriaEsportiva = bitPermiteLoteriaEsportiva;
        this.tnyTipoPerfilOperador = tnyTipoPerfilOperador;
        this.sntTipoNomePosicoes = sntTipoNomePosicoes;
        this.bitCobraPreDatadoDiaVenda = bitCobraPreDatadoDiaVenda;
        this.tnyTipoImpressaoJogos = tnyTipoImpressaoJogos;
        this.tnyTipoBarcode = tnyTipoBarcode;
        this.bitPuleComprimida = bitPuleComprimida;
        this.bitCodBarrasPuleReduzida = bitCodBarrasPuleReduzida;
        this.bitJogoOnLine = bitJogoOnLine;
        this.tnyTipoInputExtracao = tnyTipoInputExtracao;
        this.bitPermiteImpressaoRemota = bitPermiteImpressaoRemota;
        this.bitMostraRateioT = bitMostraRateioT;
        this.bitImpressaoAgrupadaMultExt = bitImpressaoAgrupadaMultExt;
        this.numValorBrindeAutomatico = numValorBrindeAutomatico;
        this.numValorMinimoBrinde = numValorMinimoBrinde;
        this.bitOcultarPossivelGanhoPule = bitOcultarPossivelGanhoPule;
        this.bitPermiteCancelamentoOperador = bitPermiteCancelamentoOperador;
        this.bitPermiteCancelamento = bitPermiteCancelamento;
        this.tnyTipoRifa = tnyTipoRifa;
        this.bitCalculaSequenciaUnidade = bitCalculaSequenciaUnidade;
        this.bitRecalculoInvComb = bitRecalculoInvComb;
        // Field initializers, including the false given at the declaration, run before this body.
        // This assignment therefore wins.
        this.atualizaConfiguracoes = atualizaConfiguracoes;
        this.bitPermitePreDatadoDiaFechado = bitPermitePreDatadoDiaFechado;
        // The target is written with this here, although the case difference from the parameter
        // would make that optional.
        this.ImpressoraPadrao_ID = impressoraPadrao_ID;
        this.bitPermiteAlterarImpressoraMobileSemSenha = bitPermiteAlterarImpressoraMobileSemSenha;
        this.bitMobileApenasPremioComPonto = bitMobileApenasPremioComPonto;
        this.intTempoAtualizacaoLocalizacaoMobile = intTempoAtualizacaoLocalizacaoMobile;
        this.bitEnviaLocalizacaoMobile = bitEnviaLocalizacaoMobile;
        this.bitPersisteCorpoPule = bitPersisteCorpoPule;
        this.tnyTipoExibicaoCodAut = tnyTipoExibicaoCodAut;
        this.bitPremioMultiBanca = bitPremioMultiBanca;
        this.numValorMinimoPule = numValorMinimoPule;
        this.numValorElevadoPule = numValorElevadoPule;
        this.bitExigirSenhaPuleValorElevado = bitExigirSenhaPuleValorElevado;
        this.bitPermiteAlterarTipoRateio = bitPermiteAlterarTipoRateio;
        this.intQtdMinutosExclusaoMovimentoColeta = intQtdMinutosExclusaoMovimentoColeta;
        this.strMensagemImpressaoPule = strMensagemImpressaoPule;
        this.bitExibeNumeroCartelaImpressaoZenbeza = bitExibeNumeroCartelaImpressaoZenbeza;
        this.tnyTipoFormatoImpressaoValendo = tnyTipoFormatoImpressaoValendo;
        this.bitRateiaExtracao = bitRateiaExtracao;
        this.vchListaExtracaoFederalPE = vchListaExtracaoFederalPE;
        this.intQtdExtracaoFederalPE = intQtdExtracaoFederalPE;
        this.bitPermiteApostaCotacaoZero = bitPermiteApostaCotacaoZero;
        this.bitExibeNumeroConcursoTerminal = bitExibeNumeroConcursoTerminal;
        this.strHoraCobrancaInicialJI = strHoraCobrancaInicialJI;
        this.strHoraCobrancaFinalJI = strHoraCobrancaFinalJI;
        this.strHoraLimiteCobrancaJI = strHoraLimiteCobrancaJI;
        this.bitInibeZeroApostasGrupoMobile = bitInibeZeroApostasGrupoMobile;
        this.bitCarroca = bitCarroca;
        this.bitSugestaoBrinde = bitSugestaoBrinde;
        this.tnyTipoRateioExtracoesPule = tnyTipoRateioExtracoesPule;
        this.bitCotadasOnLine = bitCotadasOnLine;
        this.tnyTipoInputRodadaConcurso = tnyTipoInputRodadaConcurso;
        this.intPercBonus = intPercBonus;
        this.chrCodigoOperadorME = chrCodigoOperadorME;
        this.chrCodigoPontoME = chrCodigoPontoME;
        this.chrCodigoSecaoME = chrCodigoSecaoME;
        // The boxed Long is copied as a reference, so a null argument leaves the field null.
        Banca_ID_Integracao = banca_ID_Integracao;
        this.bitVendeBingoME = bitVendeBingoME;
        this.bitPermitirMudarSenha = bitPermitirMudarSenha;
        this.vchNomePontoME = vchNomePontoME;
        this.bitOcultaSiglaTipoJogoImpressao = bitOcultaSiglaTipoJogoImpressao;
        this.bitOcultarAsteriscoSurpresinha = bitOcultarAsteriscoSurpresinha;
        this.vchNomeBancaME = vchNomeBancaME;
        this.bitMostraCodBarrasMobile = bitMostraCodBarrasMobile;
        this.bitValidaLoginLE = bitValidaLoginLE;
        this.strMensagemPulePredatada = strMensagemPulePredatada;
        this.vchMensagemPuleQrCodeConsultaResultado = vchMensagemPuleQrCodeConsultaResultado;
        this.bitPuleReduzidaJI = bitPuleReduzidaJI;
        this.tnyValidadePuleME = tnyValidadePuleME;
        this.bitSorteioBrindeUnico = bitSorteioBrindeUnico;
        this.tnyTipoInputPremioMobile = tnyTipoInputPremioMobile;
        this.tnyMobileExibicaoListaModalidade = tnyMobileExibicaoListaModalidade;
        this.tnyQtdDiasExibicaoExtracaoPE = tnyQtdDiasExibicaoExtracaoPE;
        this.vchURLLOBBY = vchURLLOBBY;
        this.tnySubtipoInputJogos = tnySubtipoInputJogos;
        // The gestor_Imagem_ID argument is stored in ImagemRodape_ID. That is the field both
        // getGestor_Imagem_ID and getImagemRodape_ID return.
        this.ImagemRodape_ID = gestor_Imagem_ID;
        this.strDocumentoAtivacaoPagamento = strDocumentoAtivacaoPagamento;
        this.strSenhaAtivacaoPagamento = strSenhaAtivacaoPagamento;
        this.strEquipamentoPagamento = strEquipamentoPagamento;
        // The argument promocao_Venda_ID maps to the field PromocaoVenda_ID, which has no
        // underscore between its words.
        this.PromocaoVenda_ID = promocao_Venda_ID;
        this.numValorNumeroSorte = numValorNumeroSorte;
        this.bitPagamentoPixBingo = bitPagamentoPixBingo;
        this.bitPermiteReimpressaoCodAut = bitPermiteReimpressaoCodAut;
        this.bitCodBarraReimpressao = bitCodBarraReimpressao;
        // The default of 95 from the no-argument constructor does not apply here. Passing null
        // leaves this field null.
        this.numLimitVersaoWebViewPropagandaYouTube = numLimitVersaoWebViewPropagandaYouTube;
        this.vchListaExtracaoSemanal = vchListaExtracaoSemanal;
        this.bitDesativaPreDatacao = bitDesativaPreDatacao;
        this.tnyComprovantePagamento = tnyComprovantePagamento;
        this.bitSolicitaDadosApostadorMobile = bitSolicitaDadosApostadorMobile;
    }

    /**
     * Leaves every other field at its language default: null for references, 0 or 0.0 for numbers,
     * and false for the boolean. It sets only this Integer, so an instance built this way and then
     * partly filled by setters keeps those defaults wherever a setter is skipped.
     */
    public ConfiguracaoLocalidade(){ numLimitVersaoWebViewPropagandaYouTube = 95; }
}
