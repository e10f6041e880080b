/*
 * Maps the ConfiguracaoLocalidade entity onto one SQLite table of 115 columns through greenDAO's
 * AbstractDao, which calls the methods here to build, fill and read statements. Properties lists
 * each column with its position, Java type and column name. createTable and dropTable manage the
 * schema, and the two bindValues copy an entity's fields into a statement by one-based index. The
 * two readEntity methods copy a cursor row back, either into a new entity or into one that already
 * exists. The key methods handle the Long id held in _id, and updateKeyAfterInsert writes the id
 * SQLite assigns back onto the entity. Every method here works by position and none looks up a
 * column by name, so a column's position, type and nullability must agree in Properties,
 * createTable, both bindValues and both readEntity, and the table must exist before any statement
 * filled here runs.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONFIGURACAO_LOCALIDADE".
 */
public class ConfiguracaoLocalidadeDao extends AbstractDao<ConfiguracaoLocalidade, Long> {

    /**
     * Holds the same name that createTable and dropTable spell out inside their quoted SQL.
     * Neither method reads this constant, so renaming the table means changing all three strings
     * together.
     */
    public static final String TABLENAME = "CONFIGURACAO_LOCALIDADE";

    /**
     * Properties of entity ConfiguracaoLocalidade.
     */
    public static class Properties {
        /**
         * Id is the only entry flagged as the key and the only one whose column is "_id". The first
         * number of each entry is the column position used by createTable and readEntity, and plus
         * one it is the bind index in both bindValues. The numbers run from 0 to 114 with no gaps.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * First data column: ordinal 1, bound at index 2 in both bindValues and read at offset +
         * 1. As a primitive long it maps to INTEGER NOT NULL, is bound without a null check and is
         * read with a plain getLong, so a row never holds a missing value here.
         */
        public final static Property TnyValidadePule = new Property(1, long.class, "tnyValidadePule", false, "TNY_VALIDADE_PULE");
        /**
         * String entries are the nullable kind. A null field is skipped when binding, so its slot
         * stays empty after clearBindings and SQLite stores NULL, and readEntity turns that NULL
         * back into null through its isNull check. An empty string is bound as an empty string and
         * comes back as one, not as null.
         */
        public final static Property ChrSenhaTec = new Property(2, String.class, "chrSenhaTec", false, "CHR_SENHA_TEC");
        public final static Property ChrSenhaSuper = new Property(3, String.class, "chrSenhaSuper", false, "CHR_SENHA_SUPER");
        /**
         * double entries become REAL NOT NULL columns, written with bindDouble and read with
         * getDouble at the matching position, so a value such as 12.5 round-trips unchanged. There
         * is no null state, so the column always gets whatever number the entity holds.
         */
        public final static Property NumValorMaxAposta = new Property(4, double.class, "numValorMaxAposta", false, "NUM_VALOR_MAX_APOSTA");
        public final static Property NumValorMaxPule = new Property(5, double.class, "numValorMaxPule", false, "NUM_VALOR_MAX_PULE");
        /**
         * The leading letters of a name do not set its storage. The Tny, Snt and Bit entries up to
         * here are all long, while BitPuleComprimida further down is byte and BitCotadasOnLine is
         * int. Check the class in the second argument before editing the matching read or bind
         * call.
         */
        public final static Property SntQtdMinutosOnlineAntesExtracao = new Property(6, long.class, "sntQtdMinutosOnlineAntesExtracao", false, "SNT_QTD_MINUTOS_ONLINE_ANTES_EXTRACAO");
        public final static Property VchKey = new Property(7, String.class, "vchKey", false, "VCH_KEY");
        public final static Property VchMensagem = new Property(8, String.class, "vchMensagem", false, "VCH_MENSAGEM");
        public final static Property VchFoneCentral = new Property(9, String.class, "vchFoneCentral", false, "VCH_FONE_CENTRAL");
        public final static Property TnyNumViasPule = new Property(10, long.class, "tnyNumViasPule", false, "TNY_NUM_VIAS_PULE");
        public final static Property TnyQtdViasCanc = new Property(11, long.class, "tnyQtdViasCanc", false, "TNY_QTD_VIAS_CANC");
        public final static Property NumValorBloqueio = new Property(12, double.class, "numValorBloqueio", false, "NUM_VALOR_BLOQUEIO");
        public final static Property TnyQtdDiasPre = new Property(13, long.class, "tnyQtdDiasPre", false, "TNY_QTD_DIAS_PRE");
        public final static Property SntTimeBloqueio = new Property(14, long.class, "sntTimeBloqueio", false, "SNT_TIME_BLOQUEIO");
        /**
         * Flag-like entries such as this one are long, not boolean, so any long value is stored
         * and read back as it is: a 2 written here loads as 2. Only AtualizaConfiguracoes is
         * boolean and is reduced to 0 or 1 on write.
         */
        public final static Property BitRelPremio = new Property(15, long.class, "bitRelPremio", false, "BIT_REL_PREMIO");
        public final static Property VchNomeBanca = new Property(16, String.class, "vchNomeBanca", false, "VCH_NOME_BANCA");
        /**
         * The column string is what the database knows. Imagem_ID is stored as IMAGEM__ID with two
         * underscores, while ImagemMeID on the next line is IMAGEM_ME_ID. Hand-written SQL must
         * copy these strings exactly rather than rebuild them from the property name.
         */
        public final static Property Imagem_ID = new Property(17, long.class, "Imagem_ID", false, "IMAGEM__ID");
        /**
         * A NOT NULL long, so every row stores some number here and readEntity does no isNull
         * test. Unlike ImagemBingo_ID on the next line, this column has no NULL with which to show
         * that no value was set.
         */
        public final static Property ImagemMeID = new Property(18, long.class, "ImagemMeID", false, "IMAGEM_ME_ID");
        /**
         * A boxed Long, which makes the column nullable. A null field is not bound and is stored
         * as NULL, and both readEntity methods test isNull before calling getLong, so null
         * survives a round trip instead of turning into a number.
         */
        public final static Property ImagemBingo_ID = new Property(19, Long.class, "ImagemBingo_ID", false, "IMAGEM_BINGO__ID");
        public final static Property VchVersaoParametros = new Property(20, String.class, "vchVersaoParametros", false, "VCH_VERSAO_PARAMETROS");
        /**
         * The INTEGER column keeps the full 64-bit range here, because bindLong and getLong carry
         * a long from end to end with no narrowing, unlike the int and byte entries.
         */
        public final static Property LongCodigoControle = new Property(21, long.class, "longCodigoControle", false, "LONG_CODIGO_CONTROLE");
        public final static Property BitLimitaVendaJB = new Property(22, long.class, "bitLimitaVendaJB", false, "BIT_LIMITA_VENDA_JB");
        public final static Property BitPermiteLoteRifa = new Property(23, long.class, "bitPermiteLoteRifa", false, "BIT_PERMITE_LOTE_RIFA");
        /**
         * Another column string to copy exactly: NUM_LIMITE_VENDA_JBDIA has no underscore before
         * DIA, even though the property name starts a new capitalised part there.
         */
        public final static Property NumLimiteVendaJBDia = new Property(24, double.class, "numLimiteVendaJBDia", false, "NUM_LIMITE_VENDA_JBDIA");
        public final static Property BitPermiteLoteriaEsportiva = new Property(25, long.class, "bitPermiteLoteriaEsportiva", false, "BIT_PERMITE_LOTERIA_ESPORTIVA");
        public final static Property TnyTipoPerfilOperador = new Property(26, long.class, "tnyTipoPerfilOperador", false, "TNY_TIPO_PERFIL_OPERADOR");
        public final static Property SntTipoNomePosicoes = new Property(27, long.class, "sntTipoNomePosicoes", false, "SNT_TIPO_NOME_POSICOES");
        public final static Property BitCobraPreDatadoDiaVenda = new Property(28, long.class, "bitCobraPreDatadoDiaVenda", false, "BIT_COBRA_PRE_DATADO_DIA_VENDA");
        public final static Property TnyTipoImpressaoJogos = new Property(29, long.class, "tnyTipoImpressaoJogos", false, "TNY_TIPO_IMPRESSAO_JOGOS");
        /**
         * Last long before the byte pair at ordinals 31 and 32; it is read with getLong at offset
         * + 30 and bound at index 31.
         */
        public final static Property TnyTipoBarcode = new Property(30, long.class, "tnyTipoBarcode", false, "TNY_TIPO_BARCODE");
        /**
         * The Java type in each entry decides how readEntity reads the column. Byte entries go
         * through getShort and a cast, int entries through getInt, boolean through a nonzero test,
         * and boxed types add a NULL check. Changing a type here needs the matching change in
         * readEntity and in the bind calls of both bindValues.
         */
        public final static Property BitPuleComprimida = new Property(31, byte.class, "bitPuleComprimida", false, "BIT_PULE_COMPRIMIDA");
        /**
         * Second of the two byte entries, bound at index 33 and read at offset + 32. Writing
         * widens the byte to long, so any byte from -128 to 127 is stored as that number. Reading
         * narrows through getShort and a cast, so a stored value that does not fit a byte, for
         * example 300, loads as 44.
         */
        public final static Property BitCodBarrasPuleReduzida = new Property(32, byte.class, "bitCodBarrasPuleReduzida", false, "BIT_COD_BARRAS_PULE_REDUZIDA");
        /**
         * Back to long after the byte pair; ordinals 31 and 32 are the only positions where the
         * readers use a byte cast.
         */
        public final static Property BitJogoOnLine = new Property(33, long.class, "bitJogoOnLine", false, "BIT_JOGO_ON_LINE");
        public final static Property TnyTipoInputExtracao = new Property(34, long.class, "tnyTipoInputExtracao", false, "TNY_TIPO_INPUT_EXTRACAO");
        public final static Property BitPermiteImpressaoRemota = new Property(35, long.class, "bitPermiteImpressaoRemota", false, "BIT_PERMITE_IMPRESSAO_REMOTA");
        public final static Property BitMostraRateioT = new Property(36, long.class, "bitMostraRateioT", false, "BIT_MOSTRA_RATEIO_T");
        public final static Property BitImpressaoAgrupadaMultExt = new Property(37, long.class, "bitImpressaoAgrupadaMultExt", false, "BIT_IMPRESSAO_AGRUPADA_MULT_EXT");
        /**
         * Two double entries side by side, ordinals 38 and 39, bound at indices 39 and 40 with
         * bindDouble and read with getDouble at offset + 38 and offset + 39.
         */
        public final static Property NumValorBrindeAutomatico = new Property(38, double.class, "numValorBrindeAutomatico", false, "NUM_VALOR_BRINDE_AUTOMATICO");
        public final static Property NumValorMinimoBrinde = new Property(39, double.class, "numValorMinimoBrinde", false, "NUM_VALOR_MINIMO_BRINDE");
        public final static Property BitOcultarPossivelGanhoPule = new Property(40, long.class, "bitOcultarPossivelGanhoPule", false, "BIT_OCULTAR_POSSIVEL_GANHO_PULE");
        public final static Property BitPermiteCancelamentoOperador = new Property(41, long.class, "bitPermiteCancelamentoOperador", false, "BIT_PERMITE_CANCELAMENTO_OPERADOR");
        public final static Property BitPermiteCancelamento = new Property(42, long.class, "bitPermiteCancelamento", false, "BIT_PERMITE_CANCELAMENTO");
        public final static Property TnyTipoRifa = new Property(43, long.class, "tnyTipoRifa", false, "TNY_TIPO_RIFA");
        public final static Property BitCalculaSequenciaUnidade = new Property(44, long.class, "bitCalculaSequenciaUnidade", false, "BIT_CALCULA_SEQUENCIA_UNIDADE");
        public final static Property BitRecalculoInvComb = new Property(45, long.class, "bitRecalculoInvComb", false, "BIT_RECALCULO_INV_COMB");
        /**
         * The only boolean entry. Its column is INTEGER NOT NULL at ordinal 46, so it is bound at
         * index 47, and readEntity reads offset + 46 with getShort rather than getLong before
         * testing for nonzero.
         */
        public final static Property AtualizaConfiguracoes = new Property(46, boolean.class, "atualizaConfiguracoes", false, "ATUALIZA_CONFIGURACOES");
        public final static Property BitPermitePreDatadoDiaFechado = new Property(47, long.class, "bitPermitePreDatadoDiaFechado", false, "BIT_PERMITE_PRE_DATADO_DIA_FECHADO");
        /**
         * A plain NOT NULL long despite the _ID suffix; createTable declares no foreign key for
         * it, and its column IMPRESSORA_PADRAO__ID keeps the doubled underscore seen in
         * IMAGEM__ID.
         */
        public final static Property ImpressoraPadrao_ID = new Property(48, long.class, "ImpressoraPadrao_ID", false, "IMPRESSORA_PADRAO__ID");
        public final static Property BitPermiteAlterarImpressoraMobileSemSenha = new Property(49, long.class, "bitPermiteAlterarImpressoraMobileSemSenha", false, "BIT_PERMITE_ALTERAR_IMPRESSORA_MOBILE_SEM_SENHA");
        public final static Property BitMobileApenasPremioComPonto = new Property(50, long.class, "bitMobileApenasPremioComPonto", false, "BIT_MOBILE_APENAS_PREMIO_COM_PONTO");
        public final static Property IntTempoAtualizacaoLocalizacaoMobile = new Property(51, long.class, "intTempoAtualizacaoLocalizacaoMobile", false, "INT_TEMPO_ATUALIZACAO_LOCALIZACAO_MOBILE");
        public final static Property BitEnviaLocalizacaoMobile = new Property(52, long.class, "bitEnviaLocalizacaoMobile", false, "BIT_ENVIA_LOCALIZACAO_MOBILE");
        public final static Property BitPersisteCorpoPule = new Property(53, long.class, "bitPersisteCorpoPule", false, "BIT_PERSISTE_CORPO_PULE");
        public final static Property TnyTipoExibicaoCodAut = new Property(54, long.class, "tnyTipoExibicaoCodAut", false, "TNY_TIPO_EXIBICAO_COD_AUT");
        public final static Property BitPremioMultiBanca = new Property(55, long.class, "bitPremioMultiBanca", false, "BIT_PREMIO_MULTI_BANCA");
        public final static Property NumValorMinimoPule = new Property(56, double.class, "numValorMinimoPule", false, "NUM_VALOR_MINIMO_PULE");
        public final static Property NumValorElevadoPule = new Property(57, double.class, "numValorElevadoPule", false, "NUM_VALOR_ELEVADO_PULE");
        public final static Property BitExigirSenhaPuleValorElevado = new Property(58, long.class, "bitExigirSenhaPuleValorElevado", false, "BIT_EXIGIR_SENHA_PULE_VALOR_ELEVADO");
        public final static Property BitPermiteAlterarTipoRateio = new Property(59, long.class, "bitPermiteAlterarTipoRateio", false, "BIT_PERMITE_ALTERAR_TIPO_RATEIO");
        public final static Property IntQtdMinutosExclusaoMovimentoColeta = new Property(60, long.class, "intQtdMinutosExclusaoMovimentoColeta", false, "INT_QTD_MINUTOS_EXCLUSAO_MOVIMENTO_COLETA");
        /**
         * A nullable String at ordinal 61, bound at index 62 only when it is non-null. The entries
         * on both sides are NOT NULL longs, so the binders switch between the guarded and
         * unguarded forms at this position.
         */
        public final static Property StrMensagemImpressaoPule = new Property(61, String.class, "strMensagemImpressaoPule", false, "STR_MENSAGEM_IMPRESSAO_PULE");
        public final static Property BitExibeNumeroCartelaImpressaoZenbeza = new Property(62, long.class, "bitExibeNumeroCartelaImpressaoZenbeza", false, "BIT_EXIBE_NUMERO_CARTELA_IMPRESSAO_ZENBEZA");
        public final static Property TnyTipoFormatoImpressaoValendo = new Property(63, long.class, "tnyTipoFormatoImpressaoValendo", false, "TNY_TIPO_FORMATO_IMPRESSAO_VALENDO");
        public final static Property BitRateiaExtracao = new Property(64, long.class, "bitRateiaExtracao", false, "BIT_RATEIA_EXTRACAO");
        /**
         * The TEXT column takes one string of any content; nothing in this class splits, parses or
         * checks it on the way in or out.
         */
        public final static Property VchListaExtracaoFederalPE = new Property(65, String.class, "vchListaExtracaoFederalPE", false, "VCH_LISTA_EXTRACAO_FEDERAL_PE");
        public final static Property IntQtdExtracaoFederalPE = new Property(66, long.class, "intQtdExtracaoFederalPE", false, "INT_QTD_EXTRACAO_FEDERAL_PE");
        public final static Property BitPermiteApostaCotacaoZero = new Property(67, long.class, "bitPermiteApostaCotacaoZero", false, "BIT_PERMITE_APOSTA_COTACAO_ZERO");
        public final static Property BitExibeNumeroConcursoTerminal = new Property(68, long.class, "bitExibeNumeroConcursoTerminal", false, "BIT_EXIBE_NUMERO_CONCURSO_TERMINAL");
        /**
         * Three String entries in a row, ordinals 69 to 71, bound at indices 70 to 72. Being TEXT,
         * they take whatever string the entity holds, with no format check in this class.
         */
        public final static Property StrHoraCobrancaInicialJI = new Property(69, String.class, "strHoraCobrancaInicialJI", false, "STR_HORA_COBRANCA_INICIAL_JI");
        public final static Property StrHoraCobrancaFinalJI = new Property(70, String.class, "strHoraCobrancaFinalJI", false, "STR_HORA_COBRANCA_FINAL_JI");
        public final static Property StrHoraLimiteCobrancaJI = new Property(71, String.class, "strHoraLimiteCobrancaJI", false, "STR_HORA_LIMITE_COBRANCA_JI");
        public final static Property BitInibeZeroApostasGrupoMobile = new Property(72, long.class, "bitInibeZeroApostasGrupoMobile", false, "BIT_INIBE_ZERO_APOSTAS_GRUPO_MOBILE");
        public final static Property BitCarroca = new Property(73, long.class, "bitCarroca", false, "BIT_CARROCA");
        public final static Property BitSugestaoBrinde = new Property(74, long.class, "bitSugestaoBrinde", false, "BIT_SUGESTAO_BRINDE");
        /**
         * From here on several fields are int rather than long, although every one of these columns
         * is INTEGER. Only the Java type decides whether readEntity reads with getInt or getLong.
         */
        public final static Property TnyTipoRateioExtracoesPule = new Property(75, int.class, "tnyTipoRateioExtracoesPule", false, "TNY_TIPO_RATEIO_EXTRACOES_PULE");
        /**
         * int and long still alternate after the int entries begin: BitCotadasOnLine is int but
         * TnyTipoInputRodadaConcurso on the next line is long, so readEntity uses getInt at offset
         * + 76 and getLong at offset + 77.
         */
        public final static Property BitCotadasOnLine = new Property(76, int.class, "bitCotadasOnLine", false, "BIT_COTADAS_ON_LINE");
        public final static Property TnyTipoInputRodadaConcurso = new Property(77, long.class, "tnyTipoInputRodadaConcurso", false, "TNY_TIPO_INPUT_RODADA_CONCURSO");
        public final static Property IntPercBonus = new Property(78, int.class, "intPercBonus", false, "INT_PERC_BONUS");
        public final static Property ChrCodigoOperadorME = new Property(79, String.class, "chrCodigoOperadorME", false, "CHR_CODIGO_OPERADOR_ME");
        public final static Property ChrCodigoPontoME = new Property(80, String.class, "chrCodigoPontoME", false, "CHR_CODIGO_PONTO_ME");
        public final static Property ChrCodigoSecaoME = new Property(81, String.class, "chrCodigoSecaoME", false, "CHR_CODIGO_SECAO_ME");
        /**
         * A boxed Long, so the column is nullable and null round-trips. The stored name
         * BANCA__ID__INTEGRACAO has two doubled underscores, one at each underscore in the
         * property name.
         */
        public final static Property Banca_ID_Integracao = new Property(82, Long.class, "Banca_ID_Integracao", false, "BANCA__ID__INTEGRACAO");
        public final static Property BitVendeBingoME = new Property(83, int.class, "bitVendeBingoME", false, "BIT_VENDE_BINGO_ME");
        public final static Property BitPermitirMudarSenha = new Property(84, int.class, "bitPermitirMudarSenha", false, "BIT_PERMITIR_MUDAR_SENHA");
        public final static Property VchNomePontoME = new Property(85, String.class, "vchNomePontoME", false, "VCH_NOME_PONTO_ME");
        public final static Property BitOcultaSiglaTipoJogoImpressao = new Property(86, int.class, "bitOcultaSiglaTipoJogoImpressao", false, "BIT_OCULTA_SIGLA_TIPO_JOGO_IMPRESSAO");
        /**
         * A long among int entries; it is bound with bindLong at index 88 and read with getLong at
         * offset + 87. Switching it to int means switching the read to getInt, to match the
         * entity's new type.
         */
        public final static Property BitOcultarAsteriscoSurpresinha = new Property(87, long.class, "bitOcultarAsteriscoSurpresinha", false, "BIT_OCULTAR_ASTERISCO_SURPRESINHA");
        public final static Property VchNomeBancaME = new Property(88, String.class, "vchNomeBancaME", false, "VCH_NOME_BANCA_ME");
        public final static Property BitMostraCodBarrasMobile = new Property(89, int.class, "bitMostraCodBarrasMobile", false, "BIT_MOSTRA_COD_BARRAS_MOBILE");
        public final static Property BitValidaLoginLE = new Property(90, int.class, "bitValidaLoginLE", false, "BIT_VALIDA_LOGIN_LE");
        public final static Property StrMensagemPulePredatada = new Property(91, String.class, "strMensagemPulePredatada", false, "STR_MENSAGEM_PULE_PREDATADA");
        public final static Property VchMensagemPuleQrCodeConsultaResultado = new Property(92, String.class, "vchMensagemPuleQrCodeConsultaResultado", false, "VCH_MENSAGEM_PULE_QR_CODE_CONSULTA_RESULTADO");
        public final static Property BitPuleReduzidaJI = new Property(93, int.class, "bitPuleReduzidaJI", false, "BIT_PULE_REDUZIDA_JI");
        /**
         * TnyValidadePuleME is int while TnyValidadePule at ordinal 1 is long; they are separate
         * columns, read with getInt and getLong respectively.
         */
        public final static Property TnyValidadePuleME = new Property(94, int.class, "tnyValidadePuleME", false, "TNY_VALIDADE_PULE_ME");
        public final static Property BitSorteioBrindeUnico = new Property(95, long.class, "bitSorteioBrindeUnico", false, "BIT_SORTEIO_BRINDE_UNICO");
        public final static Property TnyTipoInputPremioMobile = new Property(96, long.class, "tnyTipoInputPremioMobile", false, "TNY_TIPO_INPUT_PREMIO_MOBILE");
        public final static Property TnyMobileExibicaoListaModalidade = new Property(97, long.class, "tnyMobileExibicaoListaModalidade", false, "TNY_MOBILE_EXIBICAO_LISTA_MODALIDADE");
        public final static Property TnyQtdDiasExibicaoExtracaoPE = new Property(98, long.class, "tnyQtdDiasExibicaoExtracaoPE", false, "TNY_QTD_DIAS_EXIBICAO_EXTRACAO_PE");
        /**
         * The column string VCH_URLLOBBY has no underscore inside URLLOBBY, so SQL written by hand
         * must use that exact spelling.
         */
        public final static Property VchURLLOBBY = new Property(99, String.class, "vchURLLOBBY", false, "VCH_URLLOBBY");
        public final static Property TnySubtipoInputJogos = new Property(100, long.class, "tnySubtipoInputJogos", false, "TNY_SUBTIPO_INPUT_JOGOS");
        public final static Property ImagemRodape_ID = new Property(101, long.class, "ImagemRodape_ID", false, "IMAGEM_RODAPE__ID");
        public final static Property StrDocumentoAtivacaoPagamento = new Property(102, String.class, "strDocumentoAtivacaoPagamento", false, "STR_DOCUMENTO_ATIVACAO_PAGAMENTO");
        public final static Property StrSenhaAtivacaoPagamento = new Property(103, String.class, "strSenhaAtivacaoPagamento", false, "STR_SENHA_ATIVACAO_PAGAMENTO");
        public final static Property StrEquipamentoPagamento = new Property(104, String.class, "strEquipamentoPagamento", false, "STR_EQUIPAMENTO_PAGAMENTO");
        /**
         * A NOT NULL long stored in PROMOCAO_VENDA__ID. With no null state, the entity cannot show
         * an absent value here the way the boxed ImagemBingo_ID can.
         */
        public final static Property PromocaoVenda_ID = new Property(105, long.class, "PromocaoVenda_ID", false, "PROMOCAO_VENDA__ID");
        /**
         * A double at ordinal 106 among long and int entries, bound with bindDouble at index 107
         * and read with getDouble, so a fractional value keeps its fraction.
         */
        public final static Property NumValorNumeroSorte = new Property(106, double.class, "numValorNumeroSorte", false, "NUM_VALOR_NUMERO_SORTE");
        public final static Property BitPagamentoPixBingo = new Property(107, int.class, "bitPagamentoPixBingo", false, "BIT_PAGAMENTO_PIX_BINGO");
        public final static Property BitPermiteReimpressaoCodAut = new Property(108, int.class, "bitPermiteReimpressaoCodAut", false, "BIT_PERMITE_REIMPRESSAO_COD_AUT");
        public final static Property BitCodBarraReimpressao = new Property(109, int.class, "bitCodBarraReimpressao", false, "BIT_COD_BARRA_REIMPRESSAO");
        /**
         * The only Integer entry. Boxing makes its column nullable. A non-null value is widened to
         * long by bindLong at index 111 and read back with getInt, and values written by this DAO
         * always fit that read because they start as an Integer.
         */
        public final static Property NumLimitVersaoWebViewPropagandaYouTube = new Property(110, Integer.class, "numLimitVersaoWebViewPropagandaYouTube", false, "NUM_LIMIT_VERSAO_WEB_VIEW_PROPAGANDA_YOU_TUBE");
        public final static Property VchListaExtracaoSemanal = new Property(111, String.class, "vchListaExtracaoSemanal", false, "VCH_LISTA_EXTRACAO_SEMANAL");
        public final static Property BitDesativaPreDatacao = new Property(112, int.class, "bitDesativaPreDatacao", false, "BIT_DESATIVA_PRE_DATACAO");
        /**
         * A long at ordinal 113 between two int entries; it is bound at index 114 and read with
         * getLong at offset + 113.
         */
        public final static Property TnyComprovantePagamento = new Property(113, long.class, "tnyComprovantePagamento", false, "TNY_COMPROVANTE_PAGAMENTO");
        /**
         * The last ordinal is 114, so counting _id at ordinal 0 the table has 115 columns and the
         * highest bind index is 115. A new property also needs its own argument in the entity
         * constructor call inside readEntity, in the matching position.
         */
        public final static Property BitSolicitaDadosApostadorMobile = new Property(114, int.class, "bitSolicitaDadosApostadorMobile", false, "BIT_SOLICITA_DADOS_APOSTADOR_MOBILE");
    }


    /**
     * Passes the DaoConfig and the session straight to AbstractDao. The class declares no instance
     * fields, so the session and the static layout in this class are all the DAO uses at run time.
     */
    public ConfiguracaoLocalidadeDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, and an existing
        // table is left exactly as it is, even if its columns differ from this list. With false,
        // SQLite rejects the statement when the table already exists and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here sets the positions used everywhere else. The number in each
        // trailing comment is the Properties ordinal and the cursor offset in readEntity, and it is
        // one less than the bind index in both bindValues. A new column goes at the end as 115, is
        // bound at 116 and is read at offset + 115; inserting one anywhere else means renumbering
        // every later column in all four places. The columns without NOT NULL are exactly the
        // String fields plus the three boxed numeric ones. The quoted table name is written out
        // here rather than taken from TABLENAME.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIGURACAO_LOCALIDADE\" (" + //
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
    public static void dropTable(Database db, boolean ifExists) {
        // The ifExists flag works like ifNotExists in createTable. With it, dropping a table that
        // is not there does nothing; without it, SQLite reports an error. Dropping removes every
        // stored row along with the schema.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIGURACAO_LOCALIDADE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared SQLiteStatement from the entity, using bind index = Properties ordinal + 1
     * because statement parameters are one-based. Primitive fields are bound unconditionally;
     * String and boxed fields are bound only when non-null, so their slots stay NULL. The
     * statement must list the 115 columns in createTable order, since nothing here names a column.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfiguracaoLocalidade entity) {
        // Clearing first matters because one statement can be filled for many entities in turn. A
        // nullable field that is skipped would otherwise keep the value bound for the previous
        // entity instead of becoming NULL.
        stmt.clearBindings();
        // A null id means the entity has not been stored yet. Leaving index 1 unbound writes NULL
        // into _id, and because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite then assigns the
        // next id, which updateKeyAfterInsert copies back onto the entity.
        Long id = entity.getId();
        if (id != null) {
            // A non-null id is written as given, so the row gets exactly that _id rather than a
            // generated one.
            stmt.bindLong(1, id);
        }
        // The index rule in practice: tnyValidadePule is ordinal 1 in Properties and column 1 in
        // createTable, so it is bound at index 2 here and read at offset + 1 in readEntity.
        stmt.bindLong(2, entity.getTnyValidadePule());
 
        String chrSenhaTec = entity.getChrSenhaTec();
        if (chrSenhaTec != null) {
            stmt.bindString(3, chrSenhaTec);
        }
 
        String chrSenhaSuper = entity.getChrSenhaSuper();
        if (chrSenhaSuper != null) {
            stmt.bindString(4, chrSenhaSuper);
        }
        // bindDouble passes the double to a REAL column with no rounding in this class, so the
        // stored value is the Java double the getter returned.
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
        // Imagem_ID and ImagemMeID are NOT NULL longs and are bound unconditionally, unlike
        // imagemBingo_ID just after, which is boxed and may be left NULL.
        stmt.bindLong(18, entity.getImagem_ID());
        stmt.bindLong(19, entity.getImagemMeID());
 
        // The getter returns a boxed Long. It is tested for null first because unboxing a null to
        // pass to bindLong would throw a NullPointerException.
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
        // A byte getter passed to bindLong is widened with its sign, so a field holding -1 is
        // stored as -1, not 255.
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
        // The boolean is stored as 1 or 0 in an INTEGER column. readEntity reads it back as true
        // for any nonzero value, so a row holding 2 or -1 still loads as true.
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
        // From index 76 some getters return int. bindLong widens each one without loss, so every
        // int value is stored exactly, in the same INTEGER storage as the long ones.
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
 
        // Checked for null for the same unboxing reason as imagemBingo_ID; when it is null, index
        // 83 stays NULL and readEntity returns null for that field.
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
 
        // The sole Integer field. After the null check it is unboxed and widened to long for
        // bindLong, so 42 is stored as the integer 42; when it is null, index 111 stays NULL.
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
        // After this call all 115 slots hold this entity's values or NULL, with nothing left from
        // an earlier entity thanks to clearBindings, so the caller can execute the statement.
        stmt.bindLong(115, entity.getBitSolicitaDadosApostadorMobile());
    }

    /**
     * Binds the same values as the SQLiteStatement bindValues, at the same indices and with the
     * same null checks, but against DatabaseStatement instead of SQLiteStatement. Any change to a
     * column's index, type or nullability has to be made in both methods, or the two paths will
     * store different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfiguracaoLocalidade entity) {
        // Cleared for the same reason as in the SQLiteStatement version: a skipped nullable field
        // must end up NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // A null id leaves index 1 unbound here too, so an insert through this path also lets
        // SQLite choose the _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTnyValidadePule());
 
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
 
        // The same boxed-Long guard as in the other method. Keeping it in only one of the two
        // would make one path throw on a null imagemBingo_ID while the other stores NULL.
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
        // Byte fields widen to long here as well; indices 32 and 33 are the two byte columns.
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
        // true becomes 1L and false 0L, and the nonzero test in readEntity then restores the exact
        // boolean, so this field round-trips without loss.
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
        // tnyTipoRateioExtracoesPule is the first int getter, at index 76; bindLong takes it
        // through widening, so no cast is needed.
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

        // The Integer is unboxed only after the null check, mirroring the SQLiteStatement method
        // at index 111.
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
        // This method also ends at index 115. Checking that both binders stop at the same index is
        // a quick way to spot a column that was added to only one of them.
        stmt.bindLong(115, entity.getBitSolicitaDadosApostadorMobile());
    }

    /**
     * Returns whatever id the entity carries: null for a null entity and also null for one that
     * has not been inserted yet, so a null result does not tell those two cases apart.
     */
    @Override
    public Long getKey(ConfiguracaoLocalidade entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity carries an id. Unlike getKey there is no null check here, so the entity
     * passed in must not be null.
     */
    @Override
    public boolean hasKey(ConfiguracaoLocalidade entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true on every call; the answer depends on no entity and no database state.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from the row whose columns start at offset, reading column k of the
     * layout at offset + k. With offset 0, vchKey comes from cursor column 7; with offset 10, it
     * comes from column 17.
     */
    @Override
    public ConfiguracaoLocalidade readEntity(android.database.Cursor cursor, int offset) {
        // All 115 values are passed by position to the entity constructor, so these arguments must
        // follow the constructor's parameter order as well as the column order. Two adjacent reads
        // of the same type, such as two getLong calls, could be swapped and still compile, putting
        // each value in the other field. String and boxed columns are guarded with isNull, and NOT
        // NULL columns are read directly.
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
     * Overwrites every field of an existing entity from the row at offset instead of creating a
     * new one, with the same positions, cursor getters and null guards as the constructor-based
     * readEntity. A field whose column is NULL is set to null, not left as it was, so reloading
     * clears values that were removed from the row.
     */
    @Override
    public void readEntity(Cursor cursor, ConfiguracaoLocalidade entity, int offset) {
        // The id is set as well, so afterwards the entity carries the row's _id even if it held a
        // different one, or none, before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive setters receive the raw column value with no isNull test; the NOT NULL
        // constraints from createTable keep these reads from meeting NULL in a table that method
        // created.
        entity.setTnyValidadePule(cursor.getLong(offset + 1));
        entity.setChrSenhaTec(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChrSenhaSuper(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // REAL columns come back with getDouble at the bind index minus one: numValorMaxAposta is
        // bound at index 5 and read at offset + 4.
        entity.setNumValorMaxAposta(cursor.getDouble(offset + 4));
        entity.setNumValorMaxPule(cursor.getDouble(offset + 5));
        entity.setSntQtdMinutosOnlineAntesExtracao(cursor.getLong(offset + 6));
        entity.setVchKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVchMensagem(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVchFoneCentral(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTnyNumViasPule(cursor.getLong(offset + 10));
        entity.setTnyQtdViasCanc(cursor.getLong(offset + 11));
        entity.setNumValorBloqueio(cursor.getDouble(offset + 12));
        entity.setTnyQtdDiasPre(cursor.getLong(offset + 13));
        entity.setSntTimeBloqueio(cursor.getLong(offset + 14));
        entity.setBitRelPremio(cursor.getLong(offset + 15));
        entity.setVchNomeBanca(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImagem_ID(cursor.getLong(offset + 17));
        entity.setImagemMeID(cursor.getLong(offset + 18));
        entity.setImagemBingo_ID(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setVchVersaoParametros(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLongCodigoControle(cursor.getLong(offset + 21));
        entity.setBitLimitaVendaJB(cursor.getLong(offset + 22));
        entity.setBitPermiteLoteRifa(cursor.getLong(offset + 23));
        entity.setNumLimiteVendaJBDia(cursor.getDouble(offset + 24));
        entity.setBitPermiteLoteriaEsportiva(cursor.getLong(offset + 25));
        entity.setTnyTipoPerfilOperador(cursor.getLong(offset + 26));
        entity.setSntTipoNomePosicoes(cursor.getLong(offset + 27));
        entity.setBitCobraPreDatadoDiaVenda(cursor.getLong(offset + 28));
        entity.setTnyTipoImpressaoJogos(cursor.getLong(offset + 29));
        entity.setTnyTipoBarcode(cursor.getLong(offset + 30));
        // The same narrowing as in the other readEntity: getShort, then a byte cast, so a stored
        // -1 stays -1 and a stored 200 becomes -56. Both readers must keep identical conversions,
        // or a reload and a fresh load would give different values.
        entity.setBitPuleComprimida((byte) cursor.getShort(offset + 31));
        entity.setBitCodBarrasPuleReduzida((byte) cursor.getShort(offset + 32));
        entity.setBitJogoOnLine(cursor.getLong(offset + 33));
        entity.setTnyTipoInputExtracao(cursor.getLong(offset + 34));
        entity.setBitPermiteImpressaoRemota(cursor.getLong(offset + 35));
        entity.setBitMostraRateioT(cursor.getLong(offset + 36));
        entity.setBitImpressaoAgrupadaMultExt(cursor.getLong(offset + 37));
        entity.setNumValorBrindeAutomatico(cursor.getDouble(offset + 38));
        entity.setNumValorMinimoBrinde(cursor.getDouble(offset + 39));
        entity.setBitOcultarPossivelGanhoPule(cursor.getLong(offset + 40));
        entity.setBitPermiteCancelamentoOperador(cursor.getLong(offset + 41));
        entity.setBitPermiteCancelamento(cursor.getLong(offset + 42));
        entity.setTnyTipoRifa(cursor.getLong(offset + 43));
        entity.setBitCalculaSequenciaUnidade(cursor.getLong(offset + 44));
        entity.setBitRecalculoInvComb(cursor.getLong(offset + 45));
        // The boolean comes from its INTEGER column through getShort and a nonzero test: 0 gives
        // false, and the 1 that bindValues writes gives true.
        entity.setAtualizaConfiguracoes(cursor.getShort(offset + 46) != 0);
        entity.setBitPermitePreDatadoDiaFechado(cursor.getLong(offset + 47));
        entity.setImpressoraPadrao_ID(cursor.getLong(offset + 48));
        entity.setBitPermiteAlterarImpressoraMobileSemSenha(cursor.getLong(offset + 49));
        entity.setBitMobileApenasPremioComPonto(cursor.getLong(offset + 50));
        entity.setIntTempoAtualizacaoLocalizacaoMobile(cursor.getLong(offset + 51));
        entity.setBitEnviaLocalizacaoMobile(cursor.getLong(offset + 52));
        entity.setBitPersisteCorpoPule(cursor.getLong(offset + 53));
        entity.setTnyTipoExibicaoCodAut(cursor.getLong(offset + 54));
        entity.setBitPremioMultiBanca(cursor.getLong(offset + 55));
        entity.setNumValorMinimoPule(cursor.getDouble(offset + 56));
        entity.setNumValorElevadoPule(cursor.getDouble(offset + 57));
        entity.setBitExigirSenhaPuleValorElevado(cursor.getLong(offset + 58));
        entity.setBitPermiteAlterarTipoRateio(cursor.getLong(offset + 59));
        entity.setIntQtdMinutosExclusaoMovimentoColeta(cursor.getLong(offset + 60));
        entity.setStrMensagemImpressaoPule(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setBitExibeNumeroCartelaImpressaoZenbeza(cursor.getLong(offset + 62));
        entity.setTnyTipoFormatoImpressaoValendo(cursor.getLong(offset + 63));
        entity.setBitRateiaExtracao(cursor.getLong(offset + 64));
        entity.setVchListaExtracaoFederalPE(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setIntQtdExtracaoFederalPE(cursor.getLong(offset + 66));
        entity.setBitPermiteApostaCotacaoZero(cursor.getLong(offset + 67));
        entity.setBitExibeNumeroConcursoTerminal(cursor.getLong(offset + 68));
        entity.setStrHoraCobrancaInicialJI(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setStrHoraCobrancaFinalJI(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setStrHoraLimiteCobrancaJI(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setBitInibeZeroApostasGrupoMobile(cursor.getLong(offset + 72));
        entity.setBitCarroca(cursor.getLong(offset + 73));
        entity.setBitSugestaoBrinde(cursor.getLong(offset + 74));
        // getInt here matches the int setter; a getLong result could not be passed to an int
        // parameter without an explicit cast.
        entity.setTnyTipoRateioExtracoesPule(cursor.getInt(offset + 75));
        entity.setBitCotadasOnLine(cursor.getInt(offset + 76));
        entity.setTnyTipoInputRodadaConcurso(cursor.getLong(offset + 77));
        entity.setIntPercBonus(cursor.getInt(offset + 78));
        entity.setChrCodigoOperadorME(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setChrCodigoPontoME(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setChrCodigoSecaoME(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        // Guarded like the other boxed columns: the conditional yields a Long, so a NULL column
        // sets null rather than a number.
        entity.setBanca_ID_Integracao(cursor.isNull(offset + 82) ? null : cursor.getLong(offset + 82));
        entity.setBitVendeBingoME(cursor.getInt(offset + 83));
        entity.setBitPermitirMudarSenha(cursor.getInt(offset + 84));
        entity.setVchNomePontoME(cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85));
        entity.setBitOcultaSiglaTipoJogoImpressao(cursor.getInt(offset + 86));
        entity.setBitOcultarAsteriscoSurpresinha(cursor.getLong(offset + 87));
        entity.setVchNomeBancaME(cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88));
        entity.setBitMostraCodBarrasMobile(cursor.getInt(offset + 89));
        entity.setBitValidaLoginLE(cursor.getInt(offset + 90));
        entity.setStrMensagemPulePredatada(cursor.isNull(offset + 91) ? null : cursor.getString(offset + 91));
        entity.setVchMensagemPuleQrCodeConsultaResultado(cursor.isNull(offset + 92) ? null : cursor.getString(offset + 92));
        entity.setBitPuleReduzidaJI(cursor.getInt(offset + 93));
        entity.setTnyValidadePuleME(cursor.getInt(offset + 94));
        entity.setBitSorteioBrindeUnico(cursor.getLong(offset + 95));
        entity.setTnyTipoInputPremioMobile(cursor.getLong(offset + 96));
        entity.setTnyMobileExibicaoListaModalidade(cursor.getLong(offset + 97));
        entity.setTnyQtdDiasExibicaoExtracaoPE(cursor.getLong(offset + 98));
        entity.setVchURLLOBBY(cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99));
        entity.setTnySubtipoInputJogos(cursor.getLong(offset + 100));
        entity.setImagemRodape_ID(cursor.getLong(offset + 101));
        entity.setStrDocumentoAtivacaoPagamento(cursor.isNull(offset + 102) ? null : cursor.getString(offset + 102));
        entity.setStrSenhaAtivacaoPagamento(cursor.isNull(offset + 103) ? null : cursor.getString(offset + 103));
        entity.setStrEquipamentoPagamento(cursor.isNull(offset + 104) ? null : cursor.getString(offset + 104));
        entity.setPromocaoVenda_ID(cursor.getLong(offset + 105));
        entity.setNumValorNumeroSorte(cursor.getDouble(offset + 106));
        entity.setBitPagamentoPixBingo(cursor.getInt(offset + 107));
        entity.setBitPermiteReimpressaoCodAut(cursor.getInt(offset + 108));
        entity.setBitCodBarraReimpressao(cursor.getInt(offset + 109));
        // For the Integer column the conditional mixes null with an int, so its result is a boxed
        // Integer and null reaches the setter unchanged.
        entity.setNumLimitVersaoWebViewPropagandaYouTube(cursor.isNull(offset + 110) ? null : cursor.getInt(offset + 110));
        entity.setVchListaExtracaoSemanal(cursor.isNull(offset + 111) ? null : cursor.getString(offset + 111));
        entity.setBitDesativaPreDatacao(cursor.getInt(offset + 112));
        entity.setTnyComprovantePagamento(cursor.getLong(offset + 113));
        // offset + 114 is the last column read, so a cursor used with this method needs at least
        // offset + 115 columns.
        entity.setBitSolicitaDadosApostadorMobile(cursor.getInt(offset + 114));
    }

    
    /**
     * Receives the row id of a just-inserted row. Because _id is declared INTEGER PRIMARY KEY it
     * is the rowid itself, so the number passed in is the new row's _id and can be stored on the
     * entity directly.
     */
    @Override
    protected final Long updateKeyAfterInsert(ConfiguracaoLocalidade entity, long rowId) {
        // Storing the id is what lets later updates and deletes find this row; without it the
        // entity would still report hasKey false after being inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads only the key column at offset + 0 and builds no entity; the isNull guard returns null
     * for a NULL value rather than a number.
     */
    @Override
    public Long readKey(android.database.Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
 
}
