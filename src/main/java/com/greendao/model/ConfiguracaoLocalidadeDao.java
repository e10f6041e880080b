package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

import app.dao.ObneniaDaoSession;

/** 
 * DAO for table "CONFIGURACAO_LOCALIDADE".
 */
public class ConfiguracaoLocalidadeDao extends q9.a_2<ConfiguracaoLocalidade, Long> {

    /**
     * The same name is written out literally in createTable and dropTable. Changing it here alone
     * leaves those statements pointing at the old table.
     */
    public static final String TABLENAME = "CONFIGURACAO_LOCALIDADE";

    /**
     * Properties of entity ConfiguracaoLocalidade.
     */
    public static class Properties {
        /**
         * Id is the only entry flagged as the key and the only one whose column is "_id". The
         * first number of each entry is the column position used by createTable and O, and plus
         * one it is the bind index in d and e. The numbers run from 0 to 114 with no gaps.
         */
        public final static q9.g_2 Id = new q9.g_2(0, Long.class, "id", true, "_id");
        public final static q9.g_2 TnyValidadePule = new q9.g_2(1, long.class, "tnyValidadePule", false, "TNY_VALIDADE_PULE");
        public final static q9.g_2 ChrSenhaTec = new q9.g_2(2, String.class, "chrSenhaTec", false, "CHR_SENHA_TEC");
        public final static q9.g_2 ChrSenhaSuper = new q9.g_2(3, String.class, "chrSenhaSuper", false, "CHR_SENHA_SUPER");
        public final static q9.g_2 NumValorMaxAposta = new q9.g_2(4, double.class, "numValorMaxAposta", false, "NUM_VALOR_MAX_APOSTA");
        public final static q9.g_2 NumValorMaxPule = new q9.g_2(5, double.class, "numValorMaxPule", false, "NUM_VALOR_MAX_PULE");
        public final static q9.g_2 SntQtdMinutosOnlineAntesExtracao = new q9.g_2(6, long.class, "sntQtdMinutosOnlineAntesExtracao", false, "SNT_QTD_MINUTOS_ONLINE_ANTES_EXTRACAO");
        public final static q9.g_2 VchKey = new q9.g_2(7, String.class, "vchKey", false, "VCH_KEY");
        public final static q9.g_2 VchMensagem = new q9.g_2(8, String.class, "vchMensagem", false, "VCH_MENSAGEM");
        public final static q9.g_2 VchFoneCentral = new q9.g_2(9, String.class, "vchFoneCentral", false, "VCH_FONE_CENTRAL");
        public final static q9.g_2 TnyNumViasPule = new q9.g_2(10, long.class, "tnyNumViasPule", false, "TNY_NUM_VIAS_PULE");
        public final static q9.g_2 TnyQtdViasCanc = new q9.g_2(11, long.class, "tnyQtdViasCanc", false, "TNY_QTD_VIAS_CANC");
        public final static q9.g_2 NumValorBloqueio = new q9.g_2(12, double.class, "numValorBloqueio", false, "NUM_VALOR_BLOQUEIO");
        public final static q9.g_2 TnyQtdDiasPre = new q9.g_2(13, long.class, "tnyQtdDiasPre", false, "TNY_QTD_DIAS_PRE");
        public final static q9.g_2 SntTimeBloqueio = new q9.g_2(14, long.class, "sntTimeBloqueio", false, "SNT_TIME_BLOQUEIO");
        public final static q9.g_2 BitRelPremio = new q9.g_2(15, long.class, "bitRelPremio", false, "BIT_REL_PREMIO");
        public final static q9.g_2 VchNomeBanca = new q9.g_2(16, String.class, "vchNomeBanca", false, "VCH_NOME_BANCA");
        /**
         * Column names are not always the upper-cased property name. Imagem_ID maps to IMAGEM__ID,
         * with a double underscore, and further down VchURLLOBBY maps to VCH_URLLOBBY and
         * NumLimiteVendaJBDia maps to NUM_LIMITE_VENDA_JBDIA. Hand-written SQL must use the column
         * names exactly as given in these entries.
         */
        public final static q9.g_2 Imagem_ID = new q9.g_2(17, long.class, "Imagem_ID", false, "IMAGEM__ID");
        public final static q9.g_2 ImagemMeID = new q9.g_2(18, long.class, "ImagemMeID", false, "IMAGEM_ME_ID");
        public final static q9.g_2 ImagemBingo_ID = new q9.g_2(19, Long.class, "ImagemBingo_ID", false, "IMAGEM_BINGO__ID");
        public final static q9.g_2 VchVersaoParametros = new q9.g_2(20, String.class, "vchVersaoParametros", false, "VCH_VERSAO_PARAMETROS");
        public final static q9.g_2 LongCodigoControle = new q9.g_2(21, long.class, "longCodigoControle", false, "LONG_CODIGO_CONTROLE");
        public final static q9.g_2 BitLimitaVendaJB = new q9.g_2(22, long.class, "bitLimitaVendaJB", false, "BIT_LIMITA_VENDA_JB");
        public final static q9.g_2 BitPermiteLoteRifa = new q9.g_2(23, long.class, "bitPermiteLoteRifa", false, "BIT_PERMITE_LOTE_RIFA");
        public final static q9.g_2 NumLimiteVendaJBDia = new q9.g_2(24, double.class, "numLimiteVendaJBDia", false, "NUM_LIMITE_VENDA_JBDIA");
        public final static q9.g_2 BitPermiteLoteriaEsportiva = new q9.g_2(25, long.class, "bitPermiteLoteriaEsportiva", false, "BIT_PERMITE_LOTERIA_ESPORTIVA");
        public final static q9.g_2 TnyTipoPerfilOperador = new q9.g_2(26, long.class, "tnyTipoPerfilOperador", false, "TNY_TIPO_PERFIL_OPERADOR");
        public final static q9.g_2 SntTipoNomePosicoes = new q9.g_2(27, long.class, "sntTipoNomePosicoes", false, "SNT_TIPO_NOME_POSICOES");
        public final static q9.g_2 BitCobraPreDatadoDiaVenda = new q9.g_2(28, long.class, "bitCobraPreDatadoDiaVenda", false, "BIT_COBRA_PRE_DATADO_DIA_VENDA");
        public final static q9.g_2 TnyTipoImpressaoJogos = new q9.g_2(29, long.class, "tnyTipoImpressaoJogos", false, "TNY_TIPO_IMPRESSAO_JOGOS");
        public final static q9.g_2 TnyTipoBarcode = new q9.g_2(30, long.class, "tnyTipoBarcode", false, "TNY_TIPO_BARCODE");
        /**
         * The Java type in each entry decides how O reads the column. Byte entries go through
         * getShort and a cast, int entries through getInt, boolean through a nonzero test, and
         * boxed types add a NULL check. Changing a type here needs the matching change in O and in
         * the bind calls of d and e.
         */
        public final static q9.g_2 BitPuleComprimida = new q9.g_2(31, byte.class, "bitPuleComprimida", false, "BIT_PULE_COMPRIMIDA");
        public final static q9.g_2 BitCodBarrasPuleReduzida = new q9.g_2(32, byte.class, "bitCodBarrasPuleReduzida", false, "BIT_COD_BARRAS_PULE_REDUZIDA");
        public final static q9.g_2 BitJogoOnLine = new q9.g_2(33, long.class, "bitJogoOnLine", false, "BIT_JOGO_ON_LINE");
        public final static q9.g_2 TnyTipoInputExtracao = new q9.g_2(34, long.class, "tnyTipoInputExtracao", false, "TNY_TIPO_INPUT_EXTRACAO");
        public final static q9.g_2 BitPermiteImpressaoRemota = new q9.g_2(35, long.class, "bitPermiteImpressaoRemota", false, "BIT_PERMITE_IMPRESSAO_REMOTA");
        public final static q9.g_2 BitMostraRateioT = new q9.g_2(36, long.class, "bitMostraRateioT", false, "BIT_MOSTRA_RATEIO_T");
        public final static q9.g_2 BitImpressaoAgrupadaMultExt = new q9.g_2(37, long.class, "bitImpressaoAgrupadaMultExt", false, "BIT_IMPRESSAO_AGRUPADA_MULT_EXT");
        public final static q9.g_2 NumValorBrindeAutomatico = new q9.g_2(38, double.class, "numValorBrindeAutomatico", false, "NUM_VALOR_BRINDE_AUTOMATICO");
        public final static q9.g_2 NumValorMinimoBrinde = new q9.g_2(39, double.class, "numValorMinimoBrinde", false, "NUM_VALOR_MINIMO_BRINDE");
        public final static q9.g_2 BitOcultarPossivelGanhoPule = new q9.g_2(40, long.class, "bitOcultarPossivelGanhoPule", false, "BIT_OCULTAR_POSSIVEL_GANHO_PULE");
        public final static q9.g_2 BitPermiteCancelamentoOperador = new q9.g_2(41, long.class, "bitPermiteCancelamentoOperador", false, "BIT_PERMITE_CANCELAMENTO_OPERADOR");
        public final static q9.g_2 BitPermiteCancelamento = new q9.g_2(42, long.class, "bitPermiteCancelamento", false, "BIT_PERMITE_CANCELAMENTO");
        public final static q9.g_2 TnyTipoRifa = new q9.g_2(43, long.class, "tnyTipoRifa", false, "TNY_TIPO_RIFA");
        public final static q9.g_2 BitCalculaSequenciaUnidade = new q9.g_2(44, long.class, "bitCalculaSequenciaUnidade", false, "BIT_CALCULA_SEQUENCIA_UNIDADE");
        public final static q9.g_2 BitRecalculoInvComb = new q9.g_2(45, long.class, "bitRecalculoInvComb", false, "BIT_RECALCULO_INV_COMB");
        public final static q9.g_2 AtualizaConfiguracoes = new q9.g_2(46, boolean.class, "atualizaConfiguracoes", false, "ATUALIZA_CONFIGURACOES");
        public final static q9.g_2 BitPermitePreDatadoDiaFechado = new q9.g_2(47, long.class, "bitPermitePreDatadoDiaFechado", false, "BIT_PERMITE_PRE_DATADO_DIA_FECHADO");
        public final static q9.g_2 ImpressoraPadrao_ID = new q9.g_2(48, long.class, "ImpressoraPadrao_ID", false, "IMPRESSORA_PADRAO__ID");
        public final static q9.g_2 BitPermiteAlterarImpressoraMobileSemSenha = new q9.g_2(49, long.class, "bitPermiteAlterarImpressoraMobileSemSenha", false, "BIT_PERMITE_ALTERAR_IMPRESSORA_MOBILE_SEM_SENHA");
        public final static q9.g_2 BitMobileApenasPremioComPonto = new q9.g_2(50, long.class, "bitMobileApenasPremioComPonto", false, "BIT_MOBILE_APENAS_PREMIO_COM_PONTO");
        public final static q9.g_2 IntTempoAtualizacaoLocalizacaoMobile = new q9.g_2(51, long.class, "intTempoAtualizacaoLocalizacaoMobile", false, "INT_TEMPO_ATUALIZACAO_LOCALIZACAO_MOBILE");
        public final static q9.g_2 BitEnviaLocalizacaoMobile = new q9.g_2(52, long.class, "bitEnviaLocalizacaoMobile", false, "BIT_ENVIA_LOCALIZACAO_MOBILE");
        public final static q9.g_2 BitPersisteCorpoPule = new q9.g_2(53, long.class, "bitPersisteCorpoPule", false, "BIT_PERSISTE_CORPO_PULE");
        public final static q9.g_2 TnyTipoExibicaoCodAut = new q9.g_2(54, long.class, "tnyTipoExibicaoCodAut", false, "TNY_TIPO_EXIBICAO_COD_AUT");
        public final static q9.g_2 BitPremioMultiBanca = new q9.g_2(55, long.class, "bitPremioMultiBanca", false, "BIT_PREMIO_MULTI_BANCA");
        public final static q9.g_2 NumValorMinimoPule = new q9.g_2(56, double.class, "numValorMinimoPule", false, "NUM_VALOR_MINIMO_PULE");
        public final static q9.g_2 NumValorElevadoPule = new q9.g_2(57, double.class, "numValorElevadoPule", false, "NUM_VALOR_ELEVADO_PULE");
        public final static q9.g_2 BitExigirSenhaPuleValorElevado = new q9.g_2(58, long.class, "bitExigirSenhaPuleValorElevado", false, "BIT_EXIGIR_SENHA_PULE_VALOR_ELEVADO");
        public final static q9.g_2 BitPermiteAlterarTipoRateio = new q9.g_2(59, long.class, "bitPermiteAlterarTipoRateio", false, "BIT_PERMITE_ALTERAR_TIPO_RATEIO");
        public final static q9.g_2 IntQtdMinutosExclusaoMovimentoColeta = new q9.g_2(60, long.class, "intQtdMinutosExclusaoMovimentoColeta", false, "INT_QTD_MINUTOS_EXCLUSAO_MOVIMENTO_COLETA");
        public final static q9.g_2 StrMensagemImpressaoPule = new q9.g_2(61, String.class, "strMensagemImpressaoPule", false, "STR_MENSAGEM_IMPRESSAO_PULE");
        public final static q9.g_2 BitExibeNumeroCartelaImpressaoZenbeza = new q9.g_2(62, long.class, "bitExibeNumeroCartelaImpressaoZenbeza", false, "BIT_EXIBE_NUMERO_CARTELA_IMPRESSAO_ZENBEZA");
        public final static q9.g_2 TnyTipoFormatoImpressaoValendo = new q9.g_2(63, long.class, "tnyTipoFormatoImpressaoValendo", false, "TNY_TIPO_FORMATO_IMPRESSAO_VALENDO");
        public final static q9.g_2 BitRateiaExtracao = new q9.g_2(64, long.class, "bitRateiaExtracao", false, "BIT_RATEIA_EXTRACAO");
        public final static q9.g_2 VchListaExtracaoFederalPE = new q9.g_2(65, String.class, "vchListaExtracaoFederalPE", false, "VCH_LISTA_EXTRACAO_FEDERAL_PE");
        public final static q9.g_2 IntQtdExtracaoFederalPE = new q9.g_2(66, long.class, "intQtdExtracaoFederalPE", false, "INT_QTD_EXTRACAO_FEDERAL_PE");
        public final static q9.g_2 BitPermiteApostaCotacaoZero = new q9.g_2(67, long.class, "bitPermiteApostaCotacaoZero", false, "BIT_PERMITE_APOSTA_COTACAO_ZERO");
        public final static q9.g_2 BitExibeNumeroConcursoTerminal = new q9.g_2(68, long.class, "bitExibeNumeroConcursoTerminal", false, "BIT_EXIBE_NUMERO_CONCURSO_TERMINAL");
        public final static q9.g_2 StrHoraCobrancaInicialJI = new q9.g_2(69, String.class, "strHoraCobrancaInicialJI", false, "STR_HORA_COBRANCA_INICIAL_JI");
        public final static q9.g_2 StrHoraCobrancaFinalJI = new q9.g_2(70, String.class, "strHoraCobrancaFinalJI", false, "STR_HORA_COBRANCA_FINAL_JI");
        public final static q9.g_2 StrHoraLimiteCobrancaJI = new q9.g_2(71, String.class, "strHoraLimiteCobrancaJI", false, "STR_HORA_LIMITE_COBRANCA_JI");
        public final static q9.g_2 BitInibeZeroApostasGrupoMobile = new q9.g_2(72, long.class, "bitInibeZeroApostasGrupoMobile", false, "BIT_INIBE_ZERO_APOSTAS_GRUPO_MOBILE");
        public final static q9.g_2 BitCarroca = new q9.g_2(73, long.class, "bitCarroca", false, "BIT_CARROCA");
        public final static q9.g_2 BitSugestaoBrinde = new q9.g_2(74, long.class, "bitSugestaoBrinde", false, "BIT_SUGESTAO_BRINDE");
        /**
         * From here on several fields are int rather than long, although every one of these
         * columns is INTEGER. Only the Java type decides whether O reads with getInt or getLong.
         */
        public final static q9.g_2 TnyTipoRateioExtracoesPule = new q9.g_2(75, int.class, "tnyTipoRateioExtracoesPule", false, "TNY_TIPO_RATEIO_EXTRACOES_PULE");
        public final static q9.g_2 BitCotadasOnLine = new q9.g_2(76, int.class, "bitCotadasOnLine", false, "BIT_COTADAS_ON_LINE");
        public final static q9.g_2 TnyTipoInputRodadaConcurso = new q9.g_2(77, long.class, "tnyTipoInputRodadaConcurso", false, "TNY_TIPO_INPUT_RODADA_CONCURSO");
        public final static q9.g_2 IntPercBonus = new q9.g_2(78, int.class, "intPercBonus", false, "INT_PERC_BONUS");
        public final static q9.g_2 ChrCodigoOperadorME = new q9.g_2(79, String.class, "chrCodigoOperadorME", false, "CHR_CODIGO_OPERADOR_ME");
        public final static q9.g_2 ChrCodigoPontoME = new q9.g_2(80, String.class, "chrCodigoPontoME", false, "CHR_CODIGO_PONTO_ME");
        public final static q9.g_2 ChrCodigoSecaoME = new q9.g_2(81, String.class, "chrCodigoSecaoME", false, "CHR_CODIGO_SECAO_ME");
        public final static q9.g_2 Banca_ID_Integracao = new q9.g_2(82, Long.class, "Banca_ID_Integracao", false, "BANCA__ID__INTEGRACAO");
        public final static q9.g_2 BitVendeBingoME = new q9.g_2(83, int.class, "bitVendeBingoME", false, "BIT_VENDE_BINGO_ME");
        public final static q9.g_2 BitPermitirMudarSenha = new q9.g_2(84, int.class, "bitPermitirMudarSenha", false, "BIT_PERMITIR_MUDAR_SENHA");
        public final static q9.g_2 VchNomePontoME = new q9.g_2(85, String.class, "vchNomePontoME", false, "VCH_NOME_PONTO_ME");
        public final static q9.g_2 BitOcultaSiglaTipoJogoImpressao = new q9.g_2(86, int.class, "bitOcultaSiglaTipoJogoImpressao", false, "BIT_OCULTA_SIGLA_TIPO_JOGO_IMPRESSAO");
        public final static q9.g_2 BitOcultarAsteriscoSurpresinha = new q9.g_2(87, long.class, "bitOcultarAsteriscoSurpresinha", false, "BIT_OCULTAR_ASTERISCO_SURPRESINHA");
        public final static q9.g_2 VchNomeBancaME = new q9.g_2(88, String.class, "vchNomeBancaME", false, "VCH_NOME_BANCA_ME");
        public final static q9.g_2 BitMostraCodBarrasMobile = new q9.g_2(89, int.class, "bitMostraCodBarrasMobile", false, "BIT_MOSTRA_COD_BARRAS_MOBILE");
        public final static q9.g_2 BitValidaLoginLE = new q9.g_2(90, int.class, "bitValidaLoginLE", false, "BIT_VALIDA_LOGIN_LE");
        public final static q9.g_2 StrMensagemPulePredatada = new q9.g_2(91, String.class, "strMensagemPulePredatada", false, "STR_MENSAGEM_PULE_PREDATADA");
        public final static q9.g_2 VchMensagemPuleQrCodeConsultaResultado = new q9.g_2(92, String.class, "vchMensagemPuleQrCodeConsultaResultado", false, "VCH_MENSAGEM_PULE_QR_CODE_CONSULTA_RESULTADO");
        public final static q9.g_2 BitPuleReduzidaJI = new q9.g_2(93, int.class, "bitPuleReduzidaJI", false, "BIT_PULE_REDUZIDA_JI");
        public final static q9.g_2 TnyValidadePuleME = new q9.g_2(94, int.class, "tnyValidadePuleME", false, "TNY_VALIDADE_PULE_ME");
        public final static q9.g_2 BitSorteioBrindeUnico = new q9.g_2(95, long.class, "bitSorteioBrindeUnico", false, "BIT_SORTEIO_BRINDE_UNICO");
        public final static q9.g_2 TnyTipoInputPremioMobile = new q9.g_2(96, long.class, "tnyTipoInputPremioMobile", false, "TNY_TIPO_INPUT_PREMIO_MOBILE");
        public final static q9.g_2 TnyMobileExibicaoListaModalidade = new q9.g_2(97, long.class, "tnyMobileExibicaoListaModalidade", false, "TNY_MOBILE_EXIBICAO_LISTA_MODALIDADE");
        public final static q9.g_2 TnyQtdDiasExibicaoExtracaoPE = new q9.g_2(98, long.class, "tnyQtdDiasExibicaoExtracaoPE", false, "TNY_QTD_DIAS_EXIBICAO_EXTRACAO_PE");
        public final static q9.g_2 VchURLLOBBY = new q9.g_2(99, String.class, "vchURLLOBBY", false, "VCH_URLLOBBY");
        public final static q9.g_2 TnySubtipoInputJogos = new q9.g_2(100, long.class, "tnySubtipoInputJogos", false, "TNY_SUBTIPO_INPUT_JOGOS");
        public final static q9.g_2 ImagemRodape_ID = new q9.g_2(101, long.class, "ImagemRodape_ID", false, "IMAGEM_RODAPE__ID");
        public final static q9.g_2 StrDocumentoAtivacaoPagamento = new q9.g_2(102, String.class, "strDocumentoAtivacaoPagamento", false, "STR_DOCUMENTO_ATIVACAO_PAGAMENTO");
        public final static q9.g_2 StrSenhaAtivacaoPagamento = new q9.g_2(103, String.class, "strSenhaAtivacaoPagamento", false, "STR_SENHA_ATIVACAO_PAGAMENTO");
        public final static q9.g_2 StrEquipamentoPagamento = new q9.g_2(104, String.class, "strEquipamentoPagamento", false, "STR_EQUIPAMENTO_PAGAMENTO");
        public final static q9.g_2 PromocaoVenda_ID = new q9.g_2(105, long.class, "PromocaoVenda_ID", false, "PROMOCAO_VENDA__ID");
        public final static q9.g_2 NumValorNumeroSorte = new q9.g_2(106, double.class, "numValorNumeroSorte", false, "NUM_VALOR_NUMERO_SORTE");
        public final static q9.g_2 BitPagamentoPixBingo = new q9.g_2(107, int.class, "bitPagamentoPixBingo", false, "BIT_PAGAMENTO_PIX_BINGO");
        public final static q9.g_2 BitPermiteReimpressaoCodAut = new q9.g_2(108, int.class, "bitPermiteReimpressaoCodAut", false, "BIT_PERMITE_REIMPRESSAO_COD_AUT");
        public final static q9.g_2 BitCodBarraReimpressao = new q9.g_2(109, int.class, "bitCodBarraReimpressao", false, "BIT_COD_BARRA_REIMPRESSAO");
        /**
         * This is the only boxed Integer. Its column is the only nullable INTEGER column that is
         * read with getInt, so an absent value loads as null rather than a number.
         */
        public final static q9.g_2 NumLimitVersaoWebViewPropagandaYouTube = new q9.g_2(110, Integer.class, "numLimitVersaoWebViewPropagandaYouTube", false, "NUM_LIMIT_VERSAO_WEB_VIEW_PROPAGANDA_YOU_TUBE");
        public final static q9.g_2 VchListaExtracaoSemanal = new q9.g_2(111, String.class, "vchListaExtracaoSemanal", false, "VCH_LISTA_EXTRACAO_SEMANAL");
        public final static q9.g_2 BitDesativaPreDatacao = new q9.g_2(112, int.class, "bitDesativaPreDatacao", false, "BIT_DESATIVA_PRE_DATACAO");
        public final static q9.g_2 TnyComprovantePagamento = new q9.g_2(113, long.class, "tnyComprovantePagamento", false, "TNY_COMPROVANTE_PAGAMENTO");
        public final static q9.g_2 BitSolicitaDadosApostadorMobile = new q9.g_2(114, int.class, "bitSolicitaDadosApostadorMobile", false, "BIT_SOLICITA_DADOS_APOSTADOR_MOBILE");
    }


    public ConfiguracaoLocalidadeDao(t9.a_2 config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(r9.a_2 db, boolean ifNotExists) {
        // Without IF NOT EXISTS, SQLite fails the statement when the table is already present.
        // With it, an existing table is left untouched, including its older set of columns, so
        // adding a column to this statement does not change a table that was already created.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here sets the positions used everywhere else. The number in each
        // trailing comment is the Properties ordinal and the cursor offset in O, and it is one
        // less than the bind index in d and e. A new column goes at the end as 115, is bound at
        // 116 and is read at offset + 115; inserting one anywhere else means renumbering every
        // later column in all four places. The columns without NOT NULL are exactly the String
        // fields plus the three boxed numeric ones. The quoted table name is written out here
        // rather than taken from TABLENAME.
        db.d("CREATE TABLE " + constraint + "\"CONFIGURACAO_LOCALIDADE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TNY_VALIDADE_PULE\" INTEGER NOT NULL ," + // 1: tnyValidadePule
                "\"CHR_SENHA_TEC\" TEXT," + // 2: chrSenhaTec
                "\"CHR_SENHA_SUPER\" TEXT," + // 3: chrSenhaSuper
                "\"NUM_VALOR_MAX_APOSTA\" REAL NOT NULL ," + // 4: numValorMaxAposta
                "\"NUM_VALOR_MAX_PULE\" REAL NOT NULL ," + // 5: numValorMaxPule
                "\"SNT_QTD_MINUTOS_ONLINE_ANTES_EXTRACAO\" INTEGER NOT NULL ," + // 6: sntQtdMinutosOnlineAntesExtracao
                "\"VCH_KEY\" TEXT," + // 7: vchKey
                "\"VCH_MENSAGEM\" TEXT," + // 8: vchMensagem
                "\"VCH_FONE_CENTRAL\" TEXT," + // 9: vchFoneCentral
                "\"TNY_NUM_VIAS_PULE\" INTEGER NOT NULL ," + // 10: tnyNumViasPule
                "\"TNY_QTD_VIAS_CANC\" INTEGER NOT NULL ," + // 11: tnyQtdViasCanc
                "\"NUM_VALOR_BLOQUEIO\" REAL NOT NULL ," + // 12: numValorBloqueio
                "\"TNY_QTD_DIAS_PRE\" INTEGER NOT NULL ," + // 13: tnyQtdDiasPre
                "\"SNT_TIME_BLOQUEIO\" INTEGER NOT NULL ," + // 14: sntTimeBloqueio
                "\"BIT_REL_PREMIO\" INTEGER NOT NULL ," + // 15: bitRelPremio
                "\"VCH_NOME_BANCA\" TEXT," + // 16: vchNomeBanca
                "\"IMAGEM__ID\" INTEGER NOT NULL ," + // 17: Imagem_ID
                "\"IMAGEM_ME_ID\" INTEGER NOT NULL ," + // 18: ImagemMeID
                "\"IMAGEM_BINGO__ID\" INTEGER," + // 19: ImagemBingo_ID
                "\"VCH_VERSAO_PARAMETROS\" TEXT," + // 20: vchVersaoParametros
                "\"LONG_CODIGO_CONTROLE\" INTEGER NOT NULL ," + // 21: longCodigoControle
                "\"BIT_LIMITA_VENDA_JB\" INTEGER NOT NULL ," + // 22: bitLimitaVendaJB
                "\"BIT_PERMITE_LOTE_RIFA\" INTEGER NOT NULL ," + // 23: bitPermiteLoteRifa
                "\"NUM_LIMITE_VENDA_JBDIA\" REAL NOT NULL ," + // 24: numLimiteVendaJBDia
                "\"BIT_PERMITE_LOTERIA_ESPORTIVA\" INTEGER NOT NULL ," + // 25: bitPermiteLoteriaEsportiva
                "\"TNY_TIPO_PERFIL_OPERADOR\" INTEGER NOT NULL ," + // 26: tnyTipoPerfilOperador
                "\"SNT_TIPO_NOME_POSICOES\" INTEGER NOT NULL ," + // 27: sntTipoNomePosicoes
                "\"BIT_COBRA_PRE_DATADO_DIA_VENDA\" INTEGER NOT NULL ," + // 28: bitCobraPreDatadoDiaVenda
                "\"TNY_TIPO_IMPRESSAO_JOGOS\" INTEGER NOT NULL ," + // 29: tnyTipoImpressaoJogos
                "\"TNY_TIPO_BARCODE\" INTEGER NOT NULL ," + // 30: tnyTipoBarcode
                "\"BIT_PULE_COMPRIMIDA\" INTEGER NOT NULL ," + // 31: bitPuleComprimida
                "\"BIT_COD_BARRAS_PULE_REDUZIDA\" INTEGER NOT NULL ," + // 32: bitCodBarrasPuleReduzida
                "\"BIT_JOGO_ON_LINE\" INTEGER NOT NULL ," + // 33: bitJogoOnLine
                "\"TNY_TIPO_INPUT_EXTRACAO\" INTEGER NOT NULL ," + // 34: tnyTipoInputExtracao
                "\"BIT_PERMITE_IMPRESSAO_REMOTA\" INTEGER NOT NULL ," + // 35: bitPermiteImpressaoRemota
                "\"BIT_MOSTRA_RATEIO_T\" INTEGER NOT NULL ," + // 36: bitMostraRateioT
                "\"BIT_IMPRESSAO_AGRUPADA_MULT_EXT\" INTEGER NOT NULL ," + // 37: bitImpressaoAgrupadaMultExt
                "\"NUM_VALOR_BRINDE_AUTOMATICO\" REAL NOT NULL ," + // 38: numValorBrindeAutomatico
                "\"NUM_VALOR_MINIMO_BRINDE\" REAL NOT NULL ," + // 39: numValorMinimoBrinde
                "\"BIT_OCULTAR_POSSIVEL_GANHO_PULE\" INTEGER NOT NULL ," + // 40: bitOcultarPossivelGanhoPule
                "\"BIT_PERMITE_CANCELAMENTO_OPERADOR\" INTEGER NOT NULL ," + // 41: bitPermiteCancelamentoOperador
                "\"BIT_PERMITE_CANCELAMENTO\" INTEGER NOT NULL ," + // 42: bitPermiteCancelamento
                "\"TNY_TIPO_RIFA\" INTEGER NOT NULL ," + // 43: tnyTipoRifa
                "\"BIT_CALCULA_SEQUENCIA_UNIDADE\" INTEGER NOT NULL ," + // 44: bitCalculaSequenciaUnidade
                "\"BIT_RECALCULO_INV_COMB\" INTEGER NOT NULL ," + // 45: bitRecalculoInvComb
                "\"ATUALIZA_CONFIGURACOES\" INTEGER NOT NULL ," + // 46: atualizaConfiguracoes
                "\"BIT_PERMITE_PRE_DATADO_DIA_FECHADO\" INTEGER NOT NULL ," + // 47: bitPermitePreDatadoDiaFechado
                "\"IMPRESSORA_PADRAO__ID\" INTEGER NOT NULL ," + // 48: ImpressoraPadrao_ID
                "\"BIT_PERMITE_ALTERAR_IMPRESSORA_MOBILE_SEM_SENHA\" INTEGER NOT NULL ," + // 49: bitPermiteAlterarImpressoraMobileSemSenha
                "\"BIT_MOBILE_APENAS_PREMIO_COM_PONTO\" INTEGER NOT NULL ," + // 50: bitMobileApenasPremioComPonto
                "\"INT_TEMPO_ATUALIZACAO_LOCALIZACAO_MOBILE\" INTEGER NOT NULL ," + // 51: intTempoAtualizacaoLocalizacaoMobile
                "\"BIT_ENVIA_LOCALIZACAO_MOBILE\" INTEGER NOT NULL ," + // 52: bitEnviaLocalizacaoMobile
                "\"BIT_PERSISTE_CORPO_PULE\" INTEGER NOT NULL ," + // 53: bitPersisteCorpoPule
                "\"TNY_TIPO_EXIBICAO_COD_AUT\" INTEGER NOT NULL ," + // 54: tnyTipoExibicaoCodAut
                "\"BIT_PREMIO_MULTI_BANCA\" INTEGER NOT NULL ," + // 55: bitPremioMultiBanca
                "\"NUM_VALOR_MINIMO_PULE\" REAL NOT NULL ," + // 56: numValorMinimoPule
                "\"NUM_VALOR_ELEVADO_PULE\" REAL NOT NULL ," + // 57: numValorElevadoPule
                "\"BIT_EXIGIR_SENHA_PULE_VALOR_ELEVADO\" INTEGER NOT NULL ," + // 58: bitExigirSenhaPuleValorElevado
                "\"BIT_PERMITE_ALTERAR_TIPO_RATEIO\" INTEGER NOT NULL ," + // 59: bitPermiteAlterarTipoRateio
                "\"INT_QTD_MINUTOS_EXCLUSAO_MOVIMENTO_COLETA\" INTEGER NOT NULL ," + // 60: intQtdMinutosExclusaoMovimentoColeta
                "\"STR_MENSAGEM_IMPRESSAO_PULE\" TEXT," + // 61: strMensagemImpressaoPule
                "\"BIT_EXIBE_NUMERO_CARTELA_IMPRESSAO_ZENBEZA\" INTEGER NOT NULL ," + // 62: bitExibeNumeroCartelaImpressaoZenbeza
                "\"TNY_TIPO_FORMATO_IMPRESSAO_VALENDO\" INTEGER NOT NULL ," + // 63: tnyTipoFormatoImpressaoValendo
                "\"BIT_RATEIA_EXTRACAO\" INTEGER NOT NULL ," + // 64: bitRateiaExtracao
                "\"VCH_LISTA_EXTRACAO_FEDERAL_PE\" TEXT," + // 65: vchListaExtracaoFederalPE
                "\"INT_QTD_EXTRACAO_FEDERAL_PE\" INTEGER NOT NULL ," + // 66: intQtdExtracaoFederalPE
                "\"BIT_PERMITE_APOSTA_COTACAO_ZERO\" INTEGER NOT NULL ," + // 67: bitPermiteApostaCotacaoZero
                "\"BIT_EXIBE_NUMERO_CONCURSO_TERMINAL\" INTEGER NOT NULL ," + // 68: bitExibeNumeroConcursoTerminal
                "\"STR_HORA_COBRANCA_INICIAL_JI\" TEXT," + // 69: strHoraCobrancaInicialJI
                "\"STR_HORA_COBRANCA_FINAL_JI\" TEXT," + // 70: strHoraCobrancaFinalJI
                "\"STR_HORA_LIMITE_COBRANCA_JI\" TEXT," + // 71: strHoraLimiteCobrancaJI
                "\"BIT_INIBE_ZERO_APOSTAS_GRUPO_MOBILE\" INTEGER NOT NULL ," + // 72: bitInibeZeroApostasGrupoMobile
                "\"BIT_CARROCA\" INTEGER NOT NULL ," + // 73: bitCarroca
                "\"BIT_SUGESTAO_BRINDE\" INTEGER NOT NULL ," + // 74: bitSugestaoBrinde
                "\"TNY_TIPO_RATEIO_EXTRACOES_PULE\" INTEGER NOT NULL ," + // 75: tnyTipoRateioExtracoesPule
                "\"BIT_COTADAS_ON_LINE\" INTEGER NOT NULL ," + // 76: bitCotadasOnLine
                "\"TNY_TIPO_INPUT_RODADA_CONCURSO\" INTEGER NOT NULL ," + // 77: tnyTipoInputRodadaConcurso
                "\"INT_PERC_BONUS\" INTEGER NOT NULL ," + // 78: intPercBonus
                "\"CHR_CODIGO_OPERADOR_ME\" TEXT," + // 79: chrCodigoOperadorME
                "\"CHR_CODIGO_PONTO_ME\" TEXT," + // 80: chrCodigoPontoME
                "\"CHR_CODIGO_SECAO_ME\" TEXT," + // 81: chrCodigoSecaoME
                "\"BANCA__ID__INTEGRACAO\" INTEGER," + // 82: Banca_ID_Integracao
                "\"BIT_VENDE_BINGO_ME\" INTEGER NOT NULL ," + // 83: bitVendeBingoME
                "\"BIT_PERMITIR_MUDAR_SENHA\" INTEGER NOT NULL ," + // 84: bitPermitirMudarSenha
                "\"VCH_NOME_PONTO_ME\" TEXT," + // 85: vchNomePontoME
                "\"BIT_OCULTA_SIGLA_TIPO_JOGO_IMPRESSAO\" INTEGER NOT NULL ," + // 86: bitOcultaSiglaTipoJogoImpressao
                "\"BIT_OCULTAR_ASTERISCO_SURPRESINHA\" INTEGER NOT NULL ," + // 87: bitOcultarAsteriscoSurpresinha
                "\"VCH_NOME_BANCA_ME\" TEXT," + // 88: vchNomeBancaME
                "\"BIT_MOSTRA_COD_BARRAS_MOBILE\" INTEGER NOT NULL ," + // 89: bitMostraCodBarrasMobile
                "\"BIT_VALIDA_LOGIN_LE\" INTEGER NOT NULL ," + // 90: bitValidaLoginLE
                "\"STR_MENSAGEM_PULE_PREDATADA\" TEXT," + // 91: strMensagemPulePredatada
                "\"VCH_MENSAGEM_PULE_QR_CODE_CONSULTA_RESULTADO\" TEXT," + // 92: vchMensagemPuleQrCodeConsultaResultado
                "\"BIT_PULE_REDUZIDA_JI\" INTEGER NOT NULL ," + // 93: bitPuleReduzidaJI
                "\"TNY_VALIDADE_PULE_ME\" INTEGER NOT NULL ," + // 94: tnyValidadePuleME
                "\"BIT_SORTEIO_BRINDE_UNICO\" INTEGER NOT NULL ," + // 95: bitSorteioBrindeUnico
                "\"TNY_TIPO_INPUT_PREMIO_MOBILE\" INTEGER NOT NULL ," + // 96: tnyTipoInputPremioMobile
                "\"TNY_MOBILE_EXIBICAO_LISTA_MODALIDADE\" INTEGER NOT NULL ," + // 97: tnyMobileExibicaoListaModalidade
                "\"TNY_QTD_DIAS_EXIBICAO_EXTRACAO_PE\" INTEGER NOT NULL ," + // 98: tnyQtdDiasExibicaoExtracaoPE
                "\"VCH_URLLOBBY\" TEXT," + // 99: vchURLLOBBY
                "\"TNY_SUBTIPO_INPUT_JOGOS\" INTEGER NOT NULL ," + // 100: tnySubtipoInputJogos
                "\"IMAGEM_RODAPE__ID\" INTEGER NOT NULL ," + // 101: ImagemRodape_ID
                "\"STR_DOCUMENTO_ATIVACAO_PAGAMENTO\" TEXT," + // 102: strDocumentoAtivacaoPagamento
                "\"STR_SENHA_ATIVACAO_PAGAMENTO\" TEXT," + // 103: strSenhaAtivacaoPagamento
                "\"STR_EQUIPAMENTO_PAGAMENTO\" TEXT," + // 104: strEquipamentoPagamento
                "\"PROMOCAO_VENDA__ID\" INTEGER NOT NULL ," + // 105: PromocaoVenda_ID
                "\"NUM_VALOR_NUMERO_SORTE\" REAL NOT NULL ," + // 106: numValorNumeroSorte
                "\"BIT_PAGAMENTO_PIX_BINGO\" INTEGER NOT NULL ," + // 107: bitPagamentoPixBingo
                "\"BIT_PERMITE_REIMPRESSAO_COD_AUT\" INTEGER NOT NULL ," + // 108: bitPermiteReimpressaoCodAut
                "\"BIT_COD_BARRA_REIMPRESSAO\" INTEGER NOT NULL ," + // 109: bitCodBarraReimpressao
                "\"NUM_LIMIT_VERSAO_WEB_VIEW_PROPAGANDA_YOU_TUBE\" INTEGER," + // 110: numLimitVersaoWebViewPropagandaYouTube
                "\"VCH_LISTA_EXTRACAO_SEMANAL\" TEXT," + // 111: vchListaExtracaoSemanal
                "\"BIT_DESATIVA_PRE_DATACAO\" INTEGER NOT NULL ," + // 112: bitDesativaPreDatacao
                "\"TNY_COMPROVANTE_PAGAMENTO\" INTEGER NOT NULL ," + // 113: tnyComprovantePagamento
                "\"BIT_SOLICITA_DADOS_APOSTADOR_MOBILE\" INTEGER NOT NULL );"); // 114: bitSolicitaDadosApostadorMobile
    }

    /** Drops the underlying database table. */
    public static void dropTable(r9.a_2 db, boolean ifExists) {
        // With IF EXISTS a missing table is not an error. Without it, SQLite fails the statement
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIGURACAO_LOCALIDADE\"";
        db.d(sql);
    }

    /**
     * Binds every entity field in createTable column order: parameter 1 is _id and parameter 115
     * is BIT_SOLICITA_DADOS_APOSTADOR_MOBILE. Double fields use bindDouble, and all integral
     * fields, including int and byte ones, use bindLong.
     */
    @Override
    protected final void d(SQLiteStatement stmt, ConfiguracaoLocalidade entity) {
        // Clearing first is what makes the skipped null fields below work: a parameter not bound
        // in this call is NULL only because every earlier binding was wiped here. Without this, a
        // statement reused for a second entity would keep the first entity's string or id wherever
        // the second one holds null.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL. Inserting NULL into an INTEGER PRIMARY KEY
        // AUTOINCREMENT column makes SQLite assign the next row id, so a new entity gets its key
        // from the database and not from the caller.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices are the Properties ordinal plus one, because SQLite statement parameters
        // count from 1. tnyValidadePule is property 1 and parameter 2, and the last field,
        // property 114, is parameter 115.
        stmt.bindLong(2, entity.getTnyValidadePule());
 
        // Nullable references are bound only when present. Skipping one leaves its parameter NULL,
        // which the TEXT column accepts because it has no NOT NULL. The primitive fields need no
        // such check, and their columns are all NOT NULL.
        String chrSenhaTec = entity.getChrSenhaTec();
        if (chrSenhaTec != null) {
            stmt.bindString(3, chrSenhaTec);
        }
 
        String chrSenhaSuper = entity.getChrSenhaSuper();
        if (chrSenhaSuper != null) {
            stmt.bindString(4, chrSenhaSuper);
        }
        stmt.bindDouble(5, entity.getNumValorMaxAposta());
        stmt.bindDouble(6, entity.getNumValorMaxPule());
        stmt.bindLong(7, entity.getSntQtdMinutosOnlineAntesExtracao());
 
        String vchKey = entity.getVchKey();
        if (vchKey != null) {
            stmt.bindString(8, vchKey);
        }
 
        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(9, vchMensagem);
        }
 
        String vchFoneCentral = entity.getVchFoneCentral();
        if (vchFoneCentral != null) {
            stmt.bindString(10, vchFoneCentral);
        }
        stmt.bindLong(11, entity.getTnyNumViasPule());
        stmt.bindLong(12, entity.getTnyQtdViasCanc());
        stmt.bindDouble(13, entity.getNumValorBloqueio());
        stmt.bindLong(14, entity.getTnyQtdDiasPre());
        stmt.bindLong(15, entity.getSntTimeBloqueio());
        stmt.bindLong(16, entity.getBitRelPremio());
 
        String vchNomeBanca = entity.getVchNomeBanca();
        if (vchNomeBanca != null) {
            stmt.bindString(17, vchNomeBanca);
        }
        stmt.bindLong(18, entity.getImagem_ID());
        stmt.bindLong(19, entity.getImagemMeID());
 
        // This is one of only three boxed numeric fields, along with Banca_ID_Integracao and
        // numLimitVersaoWebViewPropagandaYouTube. They map to the only numeric columns without NOT
        // NULL, so an absent value is stored as NULL rather than as a number.
        Long imagemBingo_ID = entity.getImagemBingo_ID();
        if (imagemBingo_ID != null) {
            stmt.bindLong(20, imagemBingo_ID);
        }
 
        String vchVersaoParametros = entity.getVchVersaoParametros();
        if (vchVersaoParametros != null) {
            stmt.bindString(21, vchVersaoParametros);
        }
        stmt.bindLong(22, entity.getLongCodigoControle());
        stmt.bindLong(23, entity.getBitLimitaVendaJB());
        stmt.bindLong(24, entity.getBitPermiteLoteRifa());
        stmt.bindDouble(25, entity.getNumLimiteVendaJBDia());
        stmt.bindLong(26, entity.getBitPermiteLoteriaEsportiva());
        stmt.bindLong(27, entity.getTnyTipoPerfilOperador());
        stmt.bindLong(28, entity.getSntTipoNomePosicoes());
        stmt.bindLong(29, entity.getBitCobraPreDatadoDiaVenda());
        stmt.bindLong(30, entity.getTnyTipoImpressaoJogos());
        stmt.bindLong(31, entity.getTnyTipoBarcode());
        // bitPuleComprimida and the next field are byte values widened to long for binding, so a
        // negative byte is stored as a negative integer; for example, -1 stays -1.
        stmt.bindLong(32, entity.getBitPuleComprimida());
        stmt.bindLong(33, entity.getBitCodBarrasPuleReduzida());
        stmt.bindLong(34, entity.getBitJogoOnLine());
        stmt.bindLong(35, entity.getTnyTipoInputExtracao());
        stmt.bindLong(36, entity.getBitPermiteImpressaoRemota());
        stmt.bindLong(37, entity.getBitMostraRateioT());
        stmt.bindLong(38, entity.getBitImpressaoAgrupadaMultExt());
        stmt.bindDouble(39, entity.getNumValorBrindeAutomatico());
        stmt.bindDouble(40, entity.getNumValorMinimoBrinde());
        stmt.bindLong(41, entity.getBitOcultarPossivelGanhoPule());
        stmt.bindLong(42, entity.getBitPermiteCancelamentoOperador());
        stmt.bindLong(43, entity.getBitPermiteCancelamento());
        stmt.bindLong(44, entity.getTnyTipoRifa());
        stmt.bindLong(45, entity.getBitCalculaSequenciaUnidade());
        stmt.bindLong(46, entity.getBitRecalculoInvComb());
        // The boolean is stored as 1 or 0 in an INTEGER column. O reads it back as true for any
        // nonzero value, so a row holding 2 or -1 still loads as true.
        stmt.bindLong(47, entity.getAtualizaConfiguracoes() ? 1L: 0L);
        stmt.bindLong(48, entity.getBitPermitePreDatadoDiaFechado());
        stmt.bindLong(49, entity.getImpressoraPadrao_ID());
        stmt.bindLong(50, entity.getBitPermiteAlterarImpressoraMobileSemSenha());
        stmt.bindLong(51, entity.getBitMobileApenasPremioComPonto());
        stmt.bindLong(52, entity.getIntTempoAtualizacaoLocalizacaoMobile());
        stmt.bindLong(53, entity.getBitEnviaLocalizacaoMobile());
        stmt.bindLong(54, entity.getBitPersisteCorpoPule());
        stmt.bindLong(55, entity.getTnyTipoExibicaoCodAut());
        stmt.bindLong(56, entity.getBitPremioMultiBanca());
        stmt.bindDouble(57, entity.getNumValorMinimoPule());
        stmt.bindDouble(58, entity.getNumValorElevadoPule());
        stmt.bindLong(59, entity.getBitExigirSenhaPuleValorElevado());
        stmt.bindLong(60, entity.getBitPermiteAlterarTipoRateio());
        stmt.bindLong(61, entity.getIntQtdMinutosExclusaoMovimentoColeta());
 
        String strMensagemImpressaoPule = entity.getStrMensagemImpressaoPule();
        if (strMensagemImpressaoPule != null) {
            stmt.bindString(62, strMensagemImpressaoPule);
        }
        stmt.bindLong(63, entity.getBitExibeNumeroCartelaImpressaoZenbeza());
        stmt.bindLong(64, entity.getTnyTipoFormatoImpressaoValendo());
        stmt.bindLong(65, entity.getBitRateiaExtracao());
 
        String vchListaExtracaoFederalPE = entity.getVchListaExtracaoFederalPE();
        if (vchListaExtracaoFederalPE != null) {
            stmt.bindString(66, vchListaExtracaoFederalPE);
        }
        stmt.bindLong(67, entity.getIntQtdExtracaoFederalPE());
        stmt.bindLong(68, entity.getBitPermiteApostaCotacaoZero());
        stmt.bindLong(69, entity.getBitExibeNumeroConcursoTerminal());
 
        String strHoraCobrancaInicialJI = entity.getStrHoraCobrancaInicialJI();
        if (strHoraCobrancaInicialJI != null) {
            stmt.bindString(70, strHoraCobrancaInicialJI);
        }
 
        String strHoraCobrancaFinalJI = entity.getStrHoraCobrancaFinalJI();
        if (strHoraCobrancaFinalJI != null) {
            stmt.bindString(71, strHoraCobrancaFinalJI);
        }
 
        String strHoraLimiteCobrancaJI = entity.getStrHoraLimiteCobrancaJI();
        if (strHoraLimiteCobrancaJI != null) {
            stmt.bindString(72, strHoraLimiteCobrancaJI);
        }
        stmt.bindLong(73, entity.getBitInibeZeroApostasGrupoMobile());
        stmt.bindLong(74, entity.getBitCarroca());
        stmt.bindLong(75, entity.getBitSugestaoBrinde());
        stmt.bindLong(76, entity.getTnyTipoRateioExtracoesPule());
        stmt.bindLong(77, entity.getBitCotadasOnLine());
        stmt.bindLong(78, entity.getTnyTipoInputRodadaConcurso());
        stmt.bindLong(79, entity.getIntPercBonus());
 
        String chrCodigoOperadorME = entity.getChrCodigoOperadorME();
        if (chrCodigoOperadorME != null) {
            stmt.bindString(80, chrCodigoOperadorME);
        }
 
        String chrCodigoPontoME = entity.getChrCodigoPontoME();
        if (chrCodigoPontoME != null) {
            stmt.bindString(81, chrCodigoPontoME);
        }
 
        String chrCodigoSecaoME = entity.getChrCodigoSecaoME();
        if (chrCodigoSecaoME != null) {
            stmt.bindString(82, chrCodigoSecaoME);
        }
 
        Long banca_ID_Integracao = entity.getBanca_ID_Integracao();
        if (banca_ID_Integracao != null) {
            stmt.bindLong(83, banca_ID_Integracao);
        }
        stmt.bindLong(84, entity.getBitVendeBingoME());
        stmt.bindLong(85, entity.getBitPermitirMudarSenha());
 
        String vchNomePontoME = entity.getVchNomePontoME();
        if (vchNomePontoME != null) {
            stmt.bindString(86, vchNomePontoME);
        }
        stmt.bindLong(87, entity.getBitOcultaSiglaTipoJogoImpressao());
        stmt.bindLong(88, entity.getBitOcultarAsteriscoSurpresinha());
 
        String vchNomeBancaME = entity.getVchNomeBancaME();
        if (vchNomeBancaME != null) {
            stmt.bindString(89, vchNomeBancaME);
        }
        stmt.bindLong(90, entity.getBitMostraCodBarrasMobile());
        stmt.bindLong(91, entity.getBitValidaLoginLE());
 
        String strMensagemPulePredatada = entity.getStrMensagemPulePredatada();
        if (strMensagemPulePredatada != null) {
            stmt.bindString(92, strMensagemPulePredatada);
        }
 
        String vchMensagemPuleQrCodeConsultaResultado = entity.getVchMensagemPuleQrCodeConsultaResultado();
        if (vchMensagemPuleQrCodeConsultaResultado != null) {
            stmt.bindString(93, vchMensagemPuleQrCodeConsultaResultado);
        }
        stmt.bindLong(94, entity.getBitPuleReduzidaJI());
        stmt.bindLong(95, entity.getTnyValidadePuleME());
        stmt.bindLong(96, entity.getBitSorteioBrindeUnico());
        stmt.bindLong(97, entity.getTnyTipoInputPremioMobile());
        stmt.bindLong(98, entity.getTnyMobileExibicaoListaModalidade());
        stmt.bindLong(99, entity.getTnyQtdDiasExibicaoExtracaoPE());
 
        String vchURLLOBBY = entity.getVchURLLOBBY();
        if (vchURLLOBBY != null) {
            stmt.bindString(100, vchURLLOBBY);
        }
        stmt.bindLong(101, entity.getTnySubtipoInputJogos());
        stmt.bindLong(102, entity.getImagemRodape_ID());
 
        String strDocumentoAtivacaoPagamento = entity.getStrDocumentoAtivacaoPagamento();
        if (strDocumentoAtivacaoPagamento != null) {
            stmt.bindString(103, strDocumentoAtivacaoPagamento);
        }
 
        String strSenhaAtivacaoPagamento = entity.getStrSenhaAtivacaoPagamento();
        if (strSenhaAtivacaoPagamento != null) {
            stmt.bindString(104, strSenhaAtivacaoPagamento);
        }
 
        String strEquipamentoPagamento = entity.getStrEquipamentoPagamento();
        if (strEquipamentoPagamento != null) {
            stmt.bindString(105, strEquipamentoPagamento);
        }
        stmt.bindLong(106, entity.getPromocaoVenda_ID());
        stmt.bindDouble(107, entity.getNumValorNumeroSorte());
        stmt.bindLong(108, entity.getBitPagamentoPixBingo());
        stmt.bindLong(109, entity.getBitPermiteReimpressaoCodAut());
        stmt.bindLong(110, entity.getBitCodBarraReimpressao());
 
        // The Integer is widened to long for binding. A null value leaves parameter 111 NULL,
        // which the column accepts because it has no NOT NULL.
        Integer numLimitVersaoWebViewPropagandaYouTube = entity.getNumLimitVersaoWebViewPropagandaYouTube();
        if (numLimitVersaoWebViewPropagandaYouTube != null) {
            stmt.bindLong(111, numLimitVersaoWebViewPropagandaYouTube);
        }
 
        String vchListaExtracaoSemanal = entity.getVchListaExtracaoSemanal();
        if (vchListaExtracaoSemanal != null) {
            stmt.bindString(112, vchListaExtracaoSemanal);
        }
        stmt.bindLong(113, entity.getBitDesativaPreDatacao());
        stmt.bindLong(114, entity.getTnyComprovantePagamento());
        // This is the last parameter, 115. A column appended to the table would be bound right
        // after it, at 116.
        stmt.bindLong(115, entity.getBitSolicitaDadosApostadorMobile());
    }

    /**
     * Binds the same values as d, at the same indices and with the same null checks, but against
     * r9.c_2 instead of SQLiteStatement. Any change to a column's index, type or nullability has
     * to be made in both methods, or the two paths will store different rows.
     */
    @Override
    protected final void e(r9.c_2 stmt, ConfiguracaoLocalidade entity) {
        stmt.e();
        Long id = entity.getId();
        if (id != null) {
            stmt.d(1, id);
        }
        stmt.d(2, entity.getTnyValidadePule());
 
        String chrSenhaTec = entity.getChrSenhaTec();
        if (chrSenhaTec != null) {
            stmt.b(3, chrSenhaTec);
        }
 
        String chrSenhaSuper = entity.getChrSenhaSuper();
        if (chrSenhaSuper != null) {
            stmt.b(4, chrSenhaSuper);
        }
        stmt.c(5, entity.getNumValorMaxAposta());
        stmt.c(6, entity.getNumValorMaxPule());
        stmt.d(7, entity.getSntQtdMinutosOnlineAntesExtracao());
 
        String vchKey = entity.getVchKey();
        if (vchKey != null) {
            stmt.b(8, vchKey);
        }
 
        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.b(9, vchMensagem);
        }
 
        String vchFoneCentral = entity.getVchFoneCentral();
        if (vchFoneCentral != null) {
            stmt.b(10, vchFoneCentral);
        }
        stmt.d(11, entity.getTnyNumViasPule());
        stmt.d(12, entity.getTnyQtdViasCanc());
        stmt.c(13, entity.getNumValorBloqueio());
        stmt.d(14, entity.getTnyQtdDiasPre());
        stmt.d(15, entity.getSntTimeBloqueio());
        stmt.d(16, entity.getBitRelPremio());
 
        String vchNomeBanca = entity.getVchNomeBanca();
        if (vchNomeBanca != null) {
            stmt.b(17, vchNomeBanca);
        }
        stmt.d(18, entity.getImagem_ID());
        stmt.d(19, entity.getImagemMeID());
 
        Long imagemBingo_ID = entity.getImagemBingo_ID();
        if (imagemBingo_ID != null) {
            stmt.d(20, imagemBingo_ID);
        }
 
        String vchVersaoParametros = entity.getVchVersaoParametros();
        if (vchVersaoParametros != null) {
            stmt.b(21, vchVersaoParametros);
        }
        stmt.d(22, entity.getLongCodigoControle());
        stmt.d(23, entity.getBitLimitaVendaJB());
        stmt.d(24, entity.getBitPermiteLoteRifa());
        stmt.c(25, entity.getNumLimiteVendaJBDia());
        stmt.d(26, entity.getBitPermiteLoteriaEsportiva());
        stmt.d(27, entity.getTnyTipoPerfilOperador());
        stmt.d(28, entity.getSntTipoNomePosicoes());
        stmt.d(29, entity.getBitCobraPreDatadoDiaVenda());
        stmt.d(30, entity.getTnyTipoImpressaoJogos());
        stmt.d(31, entity.getTnyTipoBarcode());
        stmt.d(32, entity.getBitPuleComprimida());
        stmt.d(33, entity.getBitCodBarrasPuleReduzida());
        stmt.d(34, entity.getBitJogoOnLine());
        stmt.d(35, entity.getTnyTipoInputExtracao());
        stmt.d(36, entity.getBitPermiteImpressaoRemota());
        stmt.d(37, entity.getBitMostraRateioT());
        stmt.d(38, entity.getBitImpressaoAgrupadaMultExt());
        stmt.c(39, entity.getNumValorBrindeAutomatico());
        stmt.c(40, entity.getNumValorMinimoBrinde());
        stmt.d(41, entity.getBitOcultarPossivelGanhoPule());
        stmt.d(42, entity.getBitPermiteCancelamentoOperador());
        stmt.d(43, entity.getBitPermiteCancelamento());
        stmt.d(44, entity.getTnyTipoRifa());
        stmt.d(45, entity.getBitCalculaSequenciaUnidade());
        stmt.d(46, entity.getBitRecalculoInvComb());
        stmt.d(47, entity.getAtualizaConfiguracoes() ? 1L: 0L);
        stmt.d(48, entity.getBitPermitePreDatadoDiaFechado());
        stmt.d(49, entity.getImpressoraPadrao_ID());
        stmt.d(50, entity.getBitPermiteAlterarImpressoraMobileSemSenha());
        stmt.d(51, entity.getBitMobileApenasPremioComPonto());
        stmt.d(52, entity.getIntTempoAtualizacaoLocalizacaoMobile());
        stmt.d(53, entity.getBitEnviaLocalizacaoMobile());
        stmt.d(54, entity.getBitPersisteCorpoPule());
        stmt.d(55, entity.getTnyTipoExibicaoCodAut());
        stmt.d(56, entity.getBitPremioMultiBanca());
        stmt.c(57, entity.getNumValorMinimoPule());
        stmt.c(58, entity.getNumValorElevadoPule());
        stmt.d(59, entity.getBitExigirSenhaPuleValorElevado());
        stmt.d(60, entity.getBitPermiteAlterarTipoRateio());
        stmt.d(61, entity.getIntQtdMinutosExclusaoMovimentoColeta());
 
        String strMensagemImpressaoPule = entity.getStrMensagemImpressaoPule();
        if (strMensagemImpressaoPule != null) {
            stmt.b(62, strMensagemImpressaoPule);
        }
        stmt.d(63, entity.getBitExibeNumeroCartelaImpressaoZenbeza());
        stmt.d(64, entity.getTnyTipoFormatoImpressaoValendo());
        stmt.d(65, entity.getBitRateiaExtracao());
 
        String vchListaExtracaoFederalPE = entity.getVchListaExtracaoFederalPE();
        if (vchListaExtracaoFederalPE != null) {
            stmt.b(66, vchListaExtracaoFederalPE);
        }
        stmt.d(67, entity.getIntQtdExtracaoFederalPE());
        stmt.d(68, entity.getBitPermiteApostaCotacaoZero());
        stmt.d(69, entity.getBitExibeNumeroConcursoTerminal());
 
        String strHoraCobrancaInicialJI = entity.getStrHoraCobrancaInicialJI();
        if (strHoraCobrancaInicialJI != null) {
            stmt.b(70, strHoraCobrancaInicialJI);
        }
 
        String strHoraCobrancaFinalJI = entity.getStrHoraCobrancaFinalJI();
        if (strHoraCobrancaFinalJI != null) {
            stmt.b(71, strHoraCobrancaFinalJI);
        }
 
        String strHoraLimiteCobrancaJI = entity.getStrHoraLimiteCobrancaJI();
        if (strHoraLimiteCobrancaJI != null) {
            stmt.b(72, strHoraLimiteCobrancaJI);
        }
        stmt.d(73, entity.getBitInibeZeroApostasGrupoMobile());
        stmt.d(74, entity.getBitCarroca());
        stmt.d(75, entity.getBitSugestaoBrinde());
        stmt.d(76, entity.getTnyTipoRateioExtracoesPule());
        stmt.d(77, entity.getBitCotadasOnLine());
        stmt.d(78, entity.getTnyTipoInputRodadaConcurso());
        stmt.d(79, entity.getIntPercBonus());
 
        String chrCodigoOperadorME = entity.getChrCodigoOperadorME();
        if (chrCodigoOperadorME != null) {
            stmt.b(80, chrCodigoOperadorME);
        }
 
        String chrCodigoPontoME = entity.getChrCodigoPontoME();
        if (chrCodigoPontoME != null) {
            stmt.b(81, chrCodigoPontoME);
        }
 
        String chrCodigoSecaoME = entity.getChrCodigoSecaoME();
        if (chrCodigoSecaoME != null) {
            stmt.b(82, chrCodigoSecaoME);
        }
 
        Long banca_ID_Integracao = entity.getBanca_ID_Integracao();
        if (banca_ID_Integracao != null) {
            stmt.d(83, banca_ID_Integracao);
        }
        stmt.d(84, entity.getBitVendeBingoME());
        stmt.d(85, entity.getBitPermitirMudarSenha());
 
        String vchNomePontoME = entity.getVchNomePontoME();
        if (vchNomePontoME != null) {
            stmt.b(86, vchNomePontoME);
        }
        stmt.d(87, entity.getBitOcultaSiglaTipoJogoImpressao());
        stmt.d(88, entity.getBitOcultarAsteriscoSurpresinha());
 
        String vchNomeBancaME = entity.getVchNomeBancaME();
        if (vchNomeBancaME != null) {
            stmt.b(89, vchNomeBancaME);
        }
        stmt.d(90, entity.getBitMostraCodBarrasMobile());
        stmt.d(91, entity.getBitValidaLoginLE());
 
        String strMensagemPulePredatada = entity.getStrMensagemPulePredatada();
        if (strMensagemPulePredatada != null) {
            stmt.b(92, strMensagemPulePredatada);
        }
 
        String vchMensagemPuleQrCodeConsultaResultado = entity.getVchMensagemPuleQrCodeConsultaResultado();
        if (vchMensagemPuleQrCodeConsultaResultado != null) {
            stmt.b(93, vchMensagemPuleQrCodeConsultaResultado);
        }
        stmt.d(94, entity.getBitPuleReduzidaJI());
        stmt.d(95, entity.getTnyValidadePuleME());
        stmt.d(96, entity.getBitSorteioBrindeUnico());
        stmt.d(97, entity.getTnyTipoInputPremioMobile());
        stmt.d(98, entity.getTnyMobileExibicaoListaModalidade());
        stmt.d(99, entity.getTnyQtdDiasExibicaoExtracaoPE());
 
        String vchURLLOBBY = entity.getVchURLLOBBY();
        if (vchURLLOBBY != null) {
            stmt.b(100, vchURLLOBBY);
        }
        stmt.d(101, entity.getTnySubtipoInputJogos());
        stmt.d(102, entity.getImagemRodape_ID());
 
        String strDocumentoAtivacaoPagamento = entity.getStrDocumentoAtivacaoPagamento();
        if (strDocumentoAtivacaoPagamento != null) {
            stmt.b(103, strDocumentoAtivacaoPagamento);
        }
 
        String strSenhaAtivacaoPagamento = entity.getStrSenhaAtivacaoPagamento();
        if (strSenhaAtivacaoPagamento != null) {
            stmt.b(104, strSenhaAtivacaoPagamento);
        }
 
        String strEquipamentoPagamento = entity.getStrEquipamentoPagamento();
        if (strEquipamentoPagamento != null) {
            stmt.b(105, strEquipamentoPagamento);
        }
        stmt.d(106, entity.getPromocaoVenda_ID());
        stmt.c(107, entity.getNumValorNumeroSorte());
        stmt.d(108, entity.getBitPagamentoPixBingo());
        stmt.d(109, entity.getBitPermiteReimpressaoCodAut());
        stmt.d(110, entity.getBitCodBarraReimpressao());

        Integer numLimitVersaoWebViewPropagandaYouTube = entity.getNumLimitVersaoWebViewPropagandaYouTube();
        if (numLimitVersaoWebViewPropagandaYouTube != null) {
            stmt.d(111, numLimitVersaoWebViewPropagandaYouTube);
        }

        String vchListaExtracaoSemanal = entity.getVchListaExtracaoSemanal();
        if (vchListaExtracaoSemanal != null) {
            stmt.b(112, vchListaExtracaoSemanal);
        }
        stmt.d(113, entity.getBitDesativaPreDatacao());
        stmt.d(114, entity.getTnyComprovantePagamento());
        stmt.d(115, entity.getBitSolicitaDadosApostadorMobile());
    }

    /**
     * Returns null both for a null entity and for an entity that has no id yet. The result alone
     * cannot tell these two cases apart.
     */
    @Override
    public Long r(ConfiguracaoLocalidade entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity carries an id. Unlike r there is no null check here, so the entity
     * passed in must not be null.
     */
    @Override
    public boolean w(ConfiguracaoLocalidade entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean C() {
        return true;
    }
    
    /**
     * Builds an entity from the row whose first column is at cursor position offset. Table column
     * k is read at offset + k, so with offset 0 the last column is read at 114, and with offset 5
     * at 119.
     */
    @Override
    public ConfiguracaoLocalidade O(android.database.Cursor cursor, int offset) {
        // Arguments are positional and follow the Properties order. Swapping or inserting one
        // shifts every later field onto the wrong value, usually with no type error because most
        // of them are long. Only the nullable columns get an isNull check; NOT NULL columns are
        // read directly. Some reads narrow the stored value. The two byte fields come from
        // getShort cast to byte, so a stored 300 loads as 44. The int fields come from getInt, so
        // they only hold values in the 32-bit int range. atualizaConfiguracoes is true for any
        // nonzero value.
        ConfiguracaoLocalidade entity = new ConfiguracaoLocalidade( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // tnyValidadePule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chrSenhaTec
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chrSenhaSuper
            cursor.getDouble(offset + 4), // numValorMaxAposta
            cursor.getDouble(offset + 5), // numValorMaxPule
            cursor.getLong(offset + 6), // sntQtdMinutosOnlineAntesExtracao
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vchKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vchMensagem
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vchFoneCentral
            cursor.getLong(offset + 10), // tnyNumViasPule
            cursor.getLong(offset + 11), // tnyQtdViasCanc
            cursor.getDouble(offset + 12), // numValorBloqueio
            cursor.getLong(offset + 13), // tnyQtdDiasPre
            cursor.getLong(offset + 14), // sntTimeBloqueio
            cursor.getLong(offset + 15), // bitRelPremio
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // vchNomeBanca
            cursor.getLong(offset + 17), // Imagem_ID
            cursor.getLong(offset + 18), // ImagemMeID
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // ImagemBingo_ID
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // vchVersaoParametros
            cursor.getLong(offset + 21), // longCodigoControle
            cursor.getLong(offset + 22), // bitLimitaVendaJB
            cursor.getLong(offset + 23), // bitPermiteLoteRifa
            cursor.getDouble(offset + 24), // numLimiteVendaJBDia
            cursor.getLong(offset + 25), // bitPermiteLoteriaEsportiva
            cursor.getLong(offset + 26), // tnyTipoPerfilOperador
            cursor.getLong(offset + 27), // sntTipoNomePosicoes
            cursor.getLong(offset + 28), // bitCobraPreDatadoDiaVenda
            cursor.getLong(offset + 29), // tnyTipoImpressaoJogos
            cursor.getLong(offset + 30), // tnyTipoBarcode
            (byte) cursor.getShort(offset + 31), // bitPuleComprimida
            (byte) cursor.getShort(offset + 32), // bitCodBarrasPuleReduzida
            cursor.getLong(offset + 33), // bitJogoOnLine
            cursor.getLong(offset + 34), // tnyTipoInputExtracao
            cursor.getLong(offset + 35), // bitPermiteImpressaoRemota
            cursor.getLong(offset + 36), // bitMostraRateioT
            cursor.getLong(offset + 37), // bitImpressaoAgrupadaMultExt
            cursor.getDouble(offset + 38), // numValorBrindeAutomatico
            cursor.getDouble(offset + 39), // numValorMinimoBrinde
            cursor.getLong(offset + 40), // bitOcultarPossivelGanhoPule
            cursor.getLong(offset + 41), // bitPermiteCancelamentoOperador
            cursor.getLong(offset + 42), // bitPermiteCancelamento
            cursor.getLong(offset + 43), // tnyTipoRifa
            cursor.getLong(offset + 44), // bitCalculaSequenciaUnidade
            cursor.getLong(offset + 45), // bitRecalculoInvComb
            cursor.getShort(offset + 46) != 0, // atualizaConfiguracoes
            cursor.getLong(offset + 47), // bitPermitePreDatadoDiaFechado
            cursor.getLong(offset + 48), // ImpressoraPadrao_ID
            cursor.getLong(offset + 49), // bitPermiteAlterarImpressoraMobileSemSenha
            cursor.getLong(offset + 50), // bitMobileApenasPremioComPonto
            cursor.getLong(offset + 51), // intTempoAtualizacaoLocalizacaoMobile
            cursor.getLong(offset + 52), // bitEnviaLocalizacaoMobile
            cursor.getLong(offset + 53), // bitPersisteCorpoPule
            cursor.getLong(offset + 54), // tnyTipoExibicaoCodAut
            cursor.getLong(offset + 55), // bitPremioMultiBanca
            cursor.getDouble(offset + 56), // numValorMinimoPule
            cursor.getDouble(offset + 57), // numValorElevadoPule
            cursor.getLong(offset + 58), // bitExigirSenhaPuleValorElevado
            cursor.getLong(offset + 59), // bitPermiteAlterarTipoRateio
            cursor.getLong(offset + 60), // intQtdMinutosExclusaoMovimentoColeta
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // strMensagemImpressaoPule
            cursor.getLong(offset + 62), // bitExibeNumeroCartelaImpressaoZenbeza
            cursor.getLong(offset + 63), // tnyTipoFormatoImpressaoValendo
            cursor.getLong(offset + 64), // bitRateiaExtracao
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // vchListaExtracaoFederalPE
            cursor.getLong(offset + 66), // intQtdExtracaoFederalPE
            cursor.getLong(offset + 67), // bitPermiteApostaCotacaoZero
            cursor.getLong(offset + 68), // bitExibeNumeroConcursoTerminal
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // strHoraCobrancaInicialJI
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // strHoraCobrancaFinalJI
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // strHoraLimiteCobrancaJI
            cursor.getLong(offset + 72), // bitInibeZeroApostasGrupoMobile
            cursor.getLong(offset + 73), // bitCarroca
            cursor.getLong(offset + 74), // bitSugestaoBrinde
            cursor.getInt(offset + 75), // tnyTipoRateioExtracoesPule
            cursor.getInt(offset + 76), // bitCotadasOnLine
            cursor.getLong(offset + 77), // tnyTipoInputRodadaConcurso
            cursor.getInt(offset + 78), // intPercBonus
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // chrCodigoOperadorME
            cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80), // chrCodigoPontoME
            cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81), // chrCodigoSecaoME
            cursor.isNull(offset + 82) ? null : cursor.getLong(offset + 82), // Banca_ID_Integracao
            cursor.getInt(offset + 83), // bitVendeBingoME
            cursor.getInt(offset + 84), // bitPermitirMudarSenha
            cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85), // vchNomePontoME
            cursor.getInt(offset + 86), // bitOcultaSiglaTipoJogoImpressao
            cursor.getLong(offset + 87), // bitOcultarAsteriscoSurpresinha
            cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88), // vchNomeBancaME
            cursor.getInt(offset + 89), // bitMostraCodBarrasMobile
            cursor.getInt(offset + 90), // bitValidaLoginLE
            cursor.isNull(offset + 91) ? null : cursor.getString(offset + 91), // strMensagemPulePredatada
            cursor.isNull(offset + 92) ? null : cursor.getString(offset + 92), // vchMensagemPuleQrCodeConsultaResultado
            cursor.getInt(offset + 93), // bitPuleReduzidaJI
            cursor.getInt(offset + 94), // tnyValidadePuleME
            cursor.getLong(offset + 95), // bitSorteioBrindeUnico
            cursor.getLong(offset + 96), // tnyTipoInputPremioMobile
            cursor.getLong(offset + 97), // tnyMobileExibicaoListaModalidade
            cursor.getLong(offset + 98), // tnyQtdDiasExibicaoExtracaoPE
            cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99), // vchURLLOBBY
            cursor.getLong(offset + 100), // tnySubtipoInputJogos
            cursor.getLong(offset + 101), // ImagemRodape_ID
            cursor.isNull(offset + 102) ? null : cursor.getString(offset + 102), // strDocumentoAtivacaoPagamento
            cursor.isNull(offset + 103) ? null : cursor.getString(offset + 103), // strSenhaAtivacaoPagamento
            cursor.isNull(offset + 104) ? null : cursor.getString(offset + 104), // strEquipamentoPagamento
            cursor.getLong(offset + 105), // PromocaoVenda_ID
            cursor.getDouble(offset + 106), // numValorNumeroSorte
            cursor.getInt(offset + 107), // bitPagamentoPixBingo
            cursor.getInt(offset + 108), // bitPermiteReimpressaoCodAut
            cursor.getInt(offset + 109), // bitCodBarraReimpressao
            cursor.isNull(offset + 110) ? null : cursor.getInt(offset + 110), // numLimitVersaoWebViewPropagandaYouTube
            cursor.isNull(offset + 111) ? null : cursor.getString(offset + 111), // vchListaExtracaoSemanal
            cursor.getInt(offset + 112), // bitDesativaPreDatacao
            cursor.getLong(offset + 113), // tnyComprovantePagamento
            cursor.getInt(offset + 114) // bitSolicitaDadosApostadorMobile
        );
        return entity;
    }
    
    /**
     * Writes rowId into the entity's id and returns the same value. _id is declared INTEGER
     * PRIMARY KEY, so SQLite makes it an alias of the row id, and the two are the same number for
     * every row of this table.
     */
    @Override
    protected final Long V(ConfiguracaoLocalidade entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads only the key column at offset + 0. A NULL there yields null rather than a number.
     */
    @Override
    public Long P(android.database.Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
 
}
