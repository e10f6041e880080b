/*
 * Maps TipoJogo objects to and from rows of the SQLite table TIPO_JOGO through greenDAO's
 * AbstractDao, keyed by a nullable Long primary key. The nested Properties class gives each field
 * an ordinal, and that ordinal fixes the column's position everywhere else: its place in the
 * CREATE TABLE column list, its bind index (ordinal + 1) in both bindValues overloads, and its
 * cursor position (offset + ordinal) in readEntity and readKey. Writes run bindValues and then
 * updateKeyAfterInsert, which copies the SQLite rowid into the entity. Reads go the other way,
 * either building a new entity or overwriting an existing one. Adding, removing or reordering a
 * column therefore means editing Properties, createTable, both bindValues methods and both
 * readEntity methods together.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long rather than long, so a TipoJogo with a null id counts as not yet stored.
 * The generic parameters tie every override below to TipoJogo as the entity and Long as the key.
 */
public class TipoJogoDao extends AbstractDao<TipoJogo, Long> {

    /**
     * Table name shared with the SQL in createTable and dropTable, which spell it out again. A
     * rename has to change all three places.
     */
    public static final String TABLENAME = "TIPO_JOGO";

    /**
     * Column metadata for greenDAO: each Property holds an ordinal, a Java type, the entity field
     * name, a primary-key flag and the SQL column name. Query code can use these constants in
     * where clauses and orderings. Ordinals run from 0 to 75 without gaps, 76 columns in all, and
     * they must match the column order of createTable, the bind indexes and the cursor positions
     * used below.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key, stored in the "_id" column. Its
         * Long type lets it be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A String field kept apart from the numeric primary key above. Its column TIPO_JOGO__ID
         * is nullable TEXT, so a missing value survives a round trip as null.
         */
        public final static Property TipoJogoId = new Property(1, String.class, "TipoJogo_Id", false, "TIPO_JOGO__ID");
        /**
         * Typed as primitive long, so it has no null state. Its column is declared INTEGER NOT
         * NULL, and bindValues always binds it without a null check.
         */
        public final static Property SntTipoJogo = new Property(2, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property VchSigla = new Property(3, String.class, "vchSigla", false, "VCH_SIGLA");
        public final static Property VchNome = new Property(4, String.class, "vchNome", false, "VCH_NOME");
        public final static Property BitPermiteSequencia = new Property(5, long.class, "bitPermiteSequencia", false, "BIT_PERMITE_SEQUENCIA");
        public final static Property TnyUnidade = new Property(6, long.class, "tnyUnidade", false, "TNY_UNIDADE");
        public final static Property TnyTamanhoMin = new Property(7, long.class, "tnyTamanhoMin", false, "TNY_TAMANHO_MIN");
        public final static Property TnyTamanhoMax = new Property(8, long.class, "tnyTamanhoMax", false, "TNY_TAMANHO_MAX");
        public final static Property TnyNumeroMin = new Property(9, long.class, "tnyNumeroMin", false, "TNY_NUMERO_MIN");
        public final static Property TnyNumeroMax = new Property(10, long.class, "tnyNumeroMax", false, "TNY_NUMERO_MAX");
        public final static Property TnyQtdRepPermitidas = new Property(11, long.class, "tnyQtdRepPermitidas", false, "TNY_QTD_REP_PERMITIDAS");
        public final static Property TnyCombinacao = new Property(12, long.class, "tnyCombinacao", false, "TNY_COMBINACAO");
        public final static Property BitTipoJogoUnico = new Property(13, long.class, "bitTipoJogoUnico", false, "BIT_TIPO_JOGO_UNICO");
        public final static Property BitApostaUnica = new Property(14, long.class, "bitApostaUnica", false, "BIT_APOSTA_UNICA");
        public final static Property BitSurpresinha = new Property(15, long.class, "bitSurpresinha", false, "BIT_SURPRESINHA");
        /**
         * The first of several double-typed properties, stored as REAL NOT NULL, written with
         * bindDouble and read with getDouble. The others are at ordinals 47, 53, 62 and 73.
         */
        public final static Property NumValorFixo = new Property(16, double.class, "numValorFixo", false, "NUM_VALOR_FIXO");
        public final static Property TnyTipoCalculoRepeticao = new Property(17, long.class, "tnyTipoCalculoRepeticao", false, "TNY_TIPO_CALCULO_REPETICAO");
        public final static Property TnyTipoCalculoSerie = new Property(18, long.class, "tnyTipoCalculoSerie", false, "TNY_TIPO_CALCULO_SERIE");
        public final static Property SntFatorFixo = new Property(19, long.class, "sntFatorFixo", false, "SNT_FATOR_FIXO");
        public final static Property SntIdTabelaInversao = new Property(20, long.class, "sntIDTabelaInversao", false, "SNT_IDTABELA_INVERSAO");
        public final static Property BitMultQtdPremios = new Property(21, long.class, "bitMultQtdPremios", false, "BIT_MULT_QTD_PREMIOS");
        public final static Property BitMultQtdSequencia = new Property(22, long.class, "bitMultQtdSequencia", false, "BIT_MULT_QTD_SEQUENCIA");
        public final static Property BitFatorExponencial = new Property(23, long.class, "bitFatorExponencial", false, "BIT_FATOR_EXPONENCIAL");
        public final static Property BitPredatavel = new Property(24, long.class, "bitPredatavel", false, "BIT_PREDATAVEL");
        public final static Property BitApenasPremiosFixos = new Property(25, long.class, "bitApenasPremiosFixos", false, "BIT_APENAS_PREMIOS_FIXOS");
        public final static Property TnyUnidadeImpressao = new Property(26, long.class, "tnyUnidadeImpressao", false, "TNY_UNIDADE_IMPRESSAO");
        public final static Property SntQtdItensLinha = new Property(27, long.class, "sntQtdItensLinha", false, "SNT_QTD_ITENS_LINHA");
        /**
         * Nullable String like the other TEXT columns, which sit at ordinals 1, 3, 4, 28, 44, 51,
         * 67 and 68. Only these String columns get null checks when bound and isNull checks when
         * read.
         */
        public final static Property ChrSeparador = new Property(28, String.class, "chrSeparador", false, "CHR_SEPARADOR");
        public final static Property MensagemId = new Property(29, long.class, "Mensagem_ID", false, "MENSAGEM__ID");
        public final static Property ImagemId = new Property(30, long.class, "Imagem_ID", false, "IMAGEM__ID");
        public final static Property TnyQtdFixaPremio = new Property(31, long.class, "tnyQtdFixaPremio", false, "TNY_QTD_FIXA_PREMIO");
        public final static Property BitInstantaneo = new Property(32, long.class, "bitInstantaneo", false, "BIT_INSTANTANEO");
        public final static Property BitApenasPremioComPonto = new Property(33, long.class, "bitApenasPremioComPonto", false, "BIT_APENAS_PREMIO_COM_PONTO");
        public final static Property BitOnline = new Property(34, long.class, "bitOnline", false, "BIT_ONLINE");
        public final static Property BitPermiteOffline = new Property(35, long.class, "bitPermiteOffline", false, "BIT_PERMITE_OFFLINE");
        public final static Property SntTipoJogoExibicao = new Property(36, long.class, "sntTipoJogoExibicao", false, "SNT_TIPO_JOGO_EXIBICAO");
        public final static Property TnyTipoInversao = new Property(37, long.class, "tnyTipoInversao", false, "TNY_TIPO_INVERSAO");
        public final static Property BitPermiteMultiploValorFixo = new Property(38, long.class, "bitPermiteMultiploValorFixo", false, "BIT_PERMITE_MULTIPLO_VALOR_FIXO");
        public final static Property BitRifa = new Property(39, long.class, "bitRifa", false, "BIT_RIFA");
        public final static Property BitBrinde = new Property(40, long.class, "bitBrinde", false, "BIT_BRINDE");
        public final static Property TnyQtdMinimaPremio = new Property(41, long.class, "tnyQtdMinimaPremio", false, "TNY_QTD_MINIMA_PREMIO");
        public final static Property TnyQtdMaximaPremio = new Property(42, long.class, "tnyQtdMaximaPremio", false, "TNY_QTD_MAXIMA_PREMIO");
        public final static Property BitApostaLinhaUnica = new Property(43, long.class, "bitApostaLinhaUnica", false, "BIT_APOSTA_LINHA_UNICA");
        public final static Property StrPremioSeco = new Property(44, String.class, "strPremioSeco", false, "STR_PREMIO_SECO");
        public final static Property IntQtdMaxPule = new Property(45, long.class, "intQtdMaxPule", false, "INT_QTD_MAX_PULE");
        public final static Property IntQtdMinPule = new Property(46, long.class, "intQtdMinPule", false, "INT_QTD_MIN_PULE");
        public final static Property NumValorMinimoPule = new Property(47, double.class, "numValorMinimoPule", false, "NUM_VALOR_MINIMO_PULE");
        public final static Property IntQtdMaxSequencia = new Property(48, long.class, "intQtdMaxSequencia", false, "INT_QTD_MAX_SEQUENCIA");
        public final static Property TnyPremioMaior = new Property(49, long.class, "tnyPremioMaior", false, "TNY_PREMIO_MAIOR");
        public final static Property TnyPremioMenor = new Property(50, long.class, "tnyPremioMenor", false, "TNY_PREMIO_MENOR");
        /**
         * Held as a String in a TEXT column, so any date or time value is stored and compared as
         * text, not as a number.
         */
        public final static Property SdtModificacao = new Property(51, String.class, "sdtModificacao", false, "SDT_MODIFICACAO");
        public final static Property BitConcurso = new Property(52, long.class, "bitConcurso", false, "BIT_CONCURSO");
        public final static Property NumValorMinimoAposta = new Property(53, double.class, "numValorMinimoAposta", false, "NUM_VALOR_MINIMO_APOSTA");
        public final static Property BitZenbeza = new Property(54, long.class, "bitZenbeza", false, "BIT_ZENBEZA");
        public final static Property BitApenasSurpresinha = new Property(55, long.class, "bitApenasSurpresinha", false, "BIT_APENAS_SURPRESINHA");
        public final static Property SntOrdemTerminal = new Property(56, long.class, "sntOrdemTerminal", false, "SNT_ORDEM_TERMINAL");
        public final static Property TnyTipoRateioPadrao = new Property(57, long.class, "tnyTipoRateioPadrao", false, "TNY_TIPO_RATEIO_PADRAO");
        public final static Property BitEsconderNoMenu = new Property(58, long.class, "bitEsconderNoMenu", false, "BIT_ESCONDER_NO_MENU");
        public final static Property BitValidacaoExterna = new Property(59, long.class, "bitValidacaoExterna", false, "BIT_VALIDACAO_EXTERNA");
        public final static Property SntTipoJogoSistema = new Property(60, long.class, "sntTipoJogoSistema", false, "SNT_TIPO_JOGO_SISTEMA");
        public final static Property BitDefesaOnline = new Property(61, long.class, "bitDefesaOnline", false, "BIT_DEFESA_ONLINE");
        public final static Property NumValorMaximoPremioFixo = new Property(62, double.class, "numValorMaximoPremioFixo", false, "NUM_VALOR_MAXIMO_PREMIO_FIXO");
        public final static Property BitPermiteApenasT = new Property(63, long.class, "bitPermiteApenasT", false, "BIT_PERMITE_APENAS_T");
        public final static Property BitPermiteT = new Property(64, long.class, "bitPermiteT", false, "BIT_PERMITE_T");
        public final static Property TipoJogoCategoriaId = new Property(65, long.class, "TipoJogoCategoria_ID", false, "TIPO_JOGO_CATEGORIA__ID");
        public final static Property BitNumeroDefault = new Property(66, long.class, "bitNumeroDefault", false, "BIT_NUMERO_DEFAULT");
        public final static Property VchNumeroDefault = new Property(67, String.class, "vchNumeroDefault", false, "VCH_NUMERO_DEFAULT");
        public final static Property VchNomeAgrupamento = new Property(68, String.class, "vchNomeAgrupamento", false, "VCH_NOME_AGRUPAMENTO");
        public final static Property TipoJogoTipoInputId = new Property(69, long.class, "TipoJogoTipoInput_ID", false, "TIPO_JOGO_TIPO_INPUT__ID");
        /**
         * One of only two int-typed properties, the other being ordinal 75. Both are read back
         * with cursor.getInt, while every other integer column uses getLong. Both are still
         * written with bindLong, which widens the int.
         */
        public final static Property BitMe = new Property(70, int.class, "bitME", false, "BIT_ME");
        public final static Property BitExibeValorRateado = new Property(71, long.class, "bitExibeValorRateado", false, "BIT_EXIBE_VALOR_RATEADO");
        public final static Property CategoriaExibicaoId = new Property(72, long.class, "CategoriaExibicao_ID", false, "CATEGORIA_EXIBICAO__ID");
        public final static Property NumValorMaximoAposta = new Property(73, double.class, "numValorMaximoAposta", false, "NUM_VALOR_MAXIMO_APOSTA");
        public final static Property IntQtdCotas = new Property(74, long.class, "intQtdCotas", false, "INT_QTD_COTAS");
        /**
         * Last ordinal, 75. Its bind index is 76 and its cursor position is offset + 75, which
         * sets the upper bound for every index used in this class.
         */
        public final static Property BitMobileExibeTelaModalidade = new Property(75, int.class, "bitMobileExibeTelaModalidade", false, "BIT_MOBILE_EXIBE_TELA_MODALIDADE");
    }

    /**
     * Passes the config and the session straight to AbstractDao. The config carries the table's
     * column list and the prepared statements that the bindValues overloads fill in.
     */
    public TipoJogoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds and runs the DDL for TIPO_JOGO, listing columns in ordinal order. Primitive-backed
     * fields are NOT NULL INTEGER or REAL, and String fields are TEXT with no NOT NULL. With
     * ifNotExists set to true, calling this against a database that already has the table leaves
     * it untouched instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: createTable(db, true) produces "CREATE TABLE IF NOT EXISTS \"TIPO_JOGO\" (...",
        // while createTable(db, false) produces "CREATE TABLE \"TIPO_JOGO\" (...", which SQLite
        // rejects if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so when an insert leaves it NULL, SQLite
        // assigns a rowid larger than any it used before. updateKeyAfterInsert then copies that
        // rowid back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIPO_JOGO__ID\" TEXT," + // 1: TipoJogo_Id
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 2: sntTipoJogo
                "\"VCH_SIGLA\" TEXT," + // 3: vchSigla
                "\"VCH_NOME\" TEXT," + // 4: vchNome
                "\"BIT_PERMITE_SEQUENCIA\" INTEGER NOT NULL ," + // 5: bitPermiteSequencia
                "\"TNY_UNIDADE\" INTEGER NOT NULL ," + // 6: tnyUnidade
                "\"TNY_TAMANHO_MIN\" INTEGER NOT NULL ," + // 7: tnyTamanhoMin
                "\"TNY_TAMANHO_MAX\" INTEGER NOT NULL ," + // 8: tnyTamanhoMax
                "\"TNY_NUMERO_MIN\" INTEGER NOT NULL ," + // 9: tnyNumeroMin
                "\"TNY_NUMERO_MAX\" INTEGER NOT NULL ," + // 10: tnyNumeroMax
                "\"TNY_QTD_REP_PERMITIDAS\" INTEGER NOT NULL ," + // 11: tnyQtdRepPermitidas
                "\"TNY_COMBINACAO\" INTEGER NOT NULL ," + // 12: tnyCombinacao
                "\"BIT_TIPO_JOGO_UNICO\" INTEGER NOT NULL ," + // 13: bitTipoJogoUnico
                "\"BIT_APOSTA_UNICA\" INTEGER NOT NULL ," + // 14: bitApostaUnica
                "\"BIT_SURPRESINHA\" INTEGER NOT NULL ," + // 15: bitSurpresinha
                "\"NUM_VALOR_FIXO\" REAL NOT NULL ," + // 16: numValorFixo
                "\"TNY_TIPO_CALCULO_REPETICAO\" INTEGER NOT NULL ," + // 17: tnyTipoCalculoRepeticao
                "\"TNY_TIPO_CALCULO_SERIE\" INTEGER NOT NULL ," + // 18: tnyTipoCalculoSerie
                "\"SNT_FATOR_FIXO\" INTEGER NOT NULL ," + // 19: sntFatorFixo
                "\"SNT_IDTABELA_INVERSAO\" INTEGER NOT NULL ," + // 20: sntIDTabelaInversao
                "\"BIT_MULT_QTD_PREMIOS\" INTEGER NOT NULL ," + // 21: bitMultQtdPremios
                "\"BIT_MULT_QTD_SEQUENCIA\" INTEGER NOT NULL ," + // 22: bitMultQtdSequencia
                "\"BIT_FATOR_EXPONENCIAL\" INTEGER NOT NULL ," + // 23: bitFatorExponencial
                "\"BIT_PREDATAVEL\" INTEGER NOT NULL ," + // 24: bitPredatavel
                "\"BIT_APENAS_PREMIOS_FIXOS\" INTEGER NOT NULL ," + // 25: bitApenasPremiosFixos
                "\"TNY_UNIDADE_IMPRESSAO\" INTEGER NOT NULL ," + // 26: tnyUnidadeImpressao
                "\"SNT_QTD_ITENS_LINHA\" INTEGER NOT NULL ," + // 27: sntQtdItensLinha
                "\"CHR_SEPARADOR\" TEXT," + // 28: chrSeparador
                "\"MENSAGEM__ID\" INTEGER NOT NULL ," + // 29: Mensagem_ID
                "\"IMAGEM__ID\" INTEGER NOT NULL ," + // 30: Imagem_ID
                "\"TNY_QTD_FIXA_PREMIO\" INTEGER NOT NULL ," + // 31: tnyQtdFixaPremio
                "\"BIT_INSTANTANEO\" INTEGER NOT NULL ," + // 32: bitInstantaneo
                "\"BIT_APENAS_PREMIO_COM_PONTO\" INTEGER NOT NULL ," + // 33: bitApenasPremioComPonto
                "\"BIT_ONLINE\" INTEGER NOT NULL ," + // 34: bitOnline
                "\"BIT_PERMITE_OFFLINE\" INTEGER NOT NULL ," + // 35: bitPermiteOffline
                "\"SNT_TIPO_JOGO_EXIBICAO\" INTEGER NOT NULL ," + // 36: sntTipoJogoExibicao
                "\"TNY_TIPO_INVERSAO\" INTEGER NOT NULL ," + // 37: tnyTipoInversao
                "\"BIT_PERMITE_MULTIPLO_VALOR_FIXO\" INTEGER NOT NULL ," + // 38: bitPermiteMultiploValorFixo
                "\"BIT_RIFA\" INTEGER NOT NULL ," + // 39: bitRifa
                "\"BIT_BRINDE\" INTEGER NOT NULL ," + // 40: bitBrinde
                "\"TNY_QTD_MINIMA_PREMIO\" INTEGER NOT NULL ," + // 41: tnyQtdMinimaPremio
                "\"TNY_QTD_MAXIMA_PREMIO\" INTEGER NOT NULL ," + // 42: tnyQtdMaximaPremio
                "\"BIT_APOSTA_LINHA_UNICA\" INTEGER NOT NULL ," + // 43: bitApostaLinhaUnica
                "\"STR_PREMIO_SECO\" TEXT," + // 44: strPremioSeco
                "\"INT_QTD_MAX_PULE\" INTEGER NOT NULL ," + // 45: intQtdMaxPule
                "\"INT_QTD_MIN_PULE\" INTEGER NOT NULL ," + // 46: intQtdMinPule
                "\"NUM_VALOR_MINIMO_PULE\" REAL NOT NULL ," + // 47: numValorMinimoPule
                "\"INT_QTD_MAX_SEQUENCIA\" INTEGER NOT NULL ," + // 48: intQtdMaxSequencia
                "\"TNY_PREMIO_MAIOR\" INTEGER NOT NULL ," + // 49: tnyPremioMaior
                "\"TNY_PREMIO_MENOR\" INTEGER NOT NULL ," + // 50: tnyPremioMenor
                "\"SDT_MODIFICACAO\" TEXT," + // 51: sdtModificacao
                "\"BIT_CONCURSO\" INTEGER NOT NULL ," + // 52: bitConcurso
                "\"NUM_VALOR_MINIMO_APOSTA\" REAL NOT NULL ," + // 53: numValorMinimoAposta
                "\"BIT_ZENBEZA\" INTEGER NOT NULL ," + // 54: bitZenbeza
                "\"BIT_APENAS_SURPRESINHA\" INTEGER NOT NULL ," + // 55: bitApenasSurpresinha
                "\"SNT_ORDEM_TERMINAL\" INTEGER NOT NULL ," + // 56: sntOrdemTerminal
                "\"TNY_TIPO_RATEIO_PADRAO\" INTEGER NOT NULL ," + // 57: tnyTipoRateioPadrao
                "\"BIT_ESCONDER_NO_MENU\" INTEGER NOT NULL ," + // 58: bitEsconderNoMenu
                "\"BIT_VALIDACAO_EXTERNA\" INTEGER NOT NULL ," + // 59: bitValidacaoExterna
                "\"SNT_TIPO_JOGO_SISTEMA\" INTEGER NOT NULL ," + // 60: sntTipoJogoSistema
                "\"BIT_DEFESA_ONLINE\" INTEGER NOT NULL ," + // 61: bitDefesaOnline
                "\"NUM_VALOR_MAXIMO_PREMIO_FIXO\" REAL NOT NULL ," + // 62: numValorMaximoPremioFixo
                "\"BIT_PERMITE_APENAS_T\" INTEGER NOT NULL ," + // 63: bitPermiteApenasT
                "\"BIT_PERMITE_T\" INTEGER NOT NULL ," + // 64: bitPermiteT
                "\"TIPO_JOGO_CATEGORIA__ID\" INTEGER NOT NULL ," + // 65: TipoJogoCategoria_ID
                "\"BIT_NUMERO_DEFAULT\" INTEGER NOT NULL ," + // 66: bitNumeroDefault
                "\"VCH_NUMERO_DEFAULT\" TEXT," + // 67: vchNumeroDefault
                "\"VCH_NOME_AGRUPAMENTO\" TEXT," + // 68: vchNomeAgrupamento
                "\"TIPO_JOGO_TIPO_INPUT__ID\" INTEGER NOT NULL ," + // 69: TipoJogoTipoInput_ID
                "\"BIT_ME\" INTEGER NOT NULL ," + // 70: bitME
                "\"BIT_EXIBE_VALOR_RATEADO\" INTEGER NOT NULL ," + // 71: bitExibeValorRateado
                "\"CATEGORIA_EXIBICAO__ID\" INTEGER NOT NULL ," + // 72: CategoriaExibicao_ID
                "\"NUM_VALOR_MAXIMO_APOSTA\" REAL NOT NULL ," + // 73: numValorMaximoAposta
                "\"INT_QTD_COTAS\" INTEGER NOT NULL ," + // 74: intQtdCotas
                "\"BIT_MOBILE_EXIBE_TELA_MODALIDADE\" INTEGER NOT NULL );"); // 75: bitMobileExibeTelaModalidade
    }

    /**
     * Removes the table and all of its rows. The ifExists flag decides whether a missing table is
     * ignored or reported as an SQLite error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: dropTable(db, true) runs DROP TABLE IF EXISTS "TIPO_JOGO", while dropTable(db,
        // false) runs DROP TABLE "TIPO_JOGO".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity, putting the field with ordinal n at parameter n
     * + 1. SQLite parameters start at 1, so bitMobileExibeTelaModalidade, at ordinal 75, goes to
     * index 76. Nullable Long and String fields are bound only when non-null. Primitive fields are
     * always bound, so their NOT NULL columns always receive a value.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogo entity) {
        // Statements are reused across rows, so this step is needed before every bind. It resets
        // every parameter to NULL. Without it, a field that is null on this entity but was set on
        // the previous one would inherit the old value, because its bind call is skipped.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL after clearBindings. In the "_id" INTEGER PRIMARY
        // KEY column, that makes SQLite pick a new rowid on insert. A non-null id is written as
        // given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Null strings are skipped, not bound as empty text, so the nullable TEXT column stores
        // NULL and readEntity later returns null for it.
        String tipoJogo_Id = entity.getTipoJogo_Id();
        if (tipoJogo_Id != null) {
            stmt.bindString(2, tipoJogo_Id);
        }
        // Primitive getter with no null check, because the value always exists. From here on, each
        // index is the property ordinal plus one, for example ordinal 2 goes to index 3.
        stmt.bindLong(3, entity.getSntTipoJogo());

        String vchSigla = entity.getVchSigla();
        if (vchSigla != null) {
            stmt.bindString(4, vchSigla);
        }

        String vchNome = entity.getVchNome();
        if (vchNome != null) {
            stmt.bindString(5, vchNome);
        }
        stmt.bindLong(6, entity.getBitPermiteSequencia());
        stmt.bindLong(7, entity.getTnyUnidade());
        stmt.bindLong(8, entity.getTnyTamanhoMin());
        stmt.bindLong(9, entity.getTnyTamanhoMax());
        stmt.bindLong(10, entity.getTnyNumeroMin());
        stmt.bindLong(11, entity.getTnyNumeroMax());
        stmt.bindLong(12, entity.getTnyQtdRepPermitidas());
        stmt.bindLong(13, entity.getTnyCombinacao());
        stmt.bindLong(14, entity.getBitTipoJogoUnico());
        stmt.bindLong(15, entity.getBitApostaUnica());
        stmt.bindLong(16, entity.getBitSurpresinha());
        // REAL column, so bindDouble is used here. The same applies at indexes 48, 54, 63 and 74.
        stmt.bindDouble(17, entity.getNumValorFixo());
        stmt.bindLong(18, entity.getTnyTipoCalculoRepeticao());
        stmt.bindLong(19, entity.getTnyTipoCalculoSerie());
        stmt.bindLong(20, entity.getSntFatorFixo());
        stmt.bindLong(21, entity.getSntIDTabelaInversao());
        stmt.bindLong(22, entity.getBitMultQtdPremios());
        stmt.bindLong(23, entity.getBitMultQtdSequencia());
        stmt.bindLong(24, entity.getBitFatorExponencial());
        stmt.bindLong(25, entity.getBitPredatavel());
        stmt.bindLong(26, entity.getBitApenasPremiosFixos());
        stmt.bindLong(27, entity.getTnyUnidadeImpressao());
        stmt.bindLong(28, entity.getSntQtdItensLinha());

        // Nullable TEXT at ordinal 28. Bound at index 29 only when present; otherwise it stays
        // NULL from clearBindings.
        String chrSeparador = entity.getChrSeparador();
        if (chrSeparador != null) {
            stmt.bindString(29, chrSeparador);
        }
        // The *_ID fields here and at indexes 66, 70 and 73 are plain long values. Nothing in this
        // class defines a foreign key or loads a related entity for them.
        stmt.bindLong(30, entity.getMensagem_ID());
        stmt.bindLong(31, entity.getImagem_ID());
        stmt.bindLong(32, entity.getTnyQtdFixaPremio());
        stmt.bindLong(33, entity.getBitInstantaneo());
        stmt.bindLong(34, entity.getBitApenasPremioComPonto());
        stmt.bindLong(35, entity.getBitOnline());
        stmt.bindLong(36, entity.getBitPermiteOffline());
        stmt.bindLong(37, entity.getSntTipoJogoExibicao());
        stmt.bindLong(38, entity.getTnyTipoInversao());
        stmt.bindLong(39, entity.getBitPermiteMultiploValorFixo());
        stmt.bindLong(40, entity.getBitRifa());
        stmt.bindLong(41, entity.getBitBrinde());
        stmt.bindLong(42, entity.getTnyQtdMinimaPremio());
        stmt.bindLong(43, entity.getTnyQtdMaximaPremio());
        stmt.bindLong(44, entity.getBitApostaLinhaUnica());

        String strPremioSeco = entity.getStrPremioSeco();
        if (strPremioSeco != null) {
            stmt.bindString(45, strPremioSeco);
        }
        stmt.bindLong(46, entity.getIntQtdMaxPule());
        stmt.bindLong(47, entity.getIntQtdMinPule());
        stmt.bindDouble(48, entity.getNumValorMinimoPule());
        stmt.bindLong(49, entity.getIntQtdMaxSequencia());
        stmt.bindLong(50, entity.getTnyPremioMaior());
        stmt.bindLong(51, entity.getTnyPremioMenor());

        String sdtModificacao = entity.getSdtModificacao();
        if (sdtModificacao != null) {
            stmt.bindString(52, sdtModificacao);
        }
        stmt.bindLong(53, entity.getBitConcurso());
        stmt.bindDouble(54, entity.getNumValorMinimoAposta());
        stmt.bindLong(55, entity.getBitZenbeza());
        stmt.bindLong(56, entity.getBitApenasSurpresinha());
        stmt.bindLong(57, entity.getSntOrdemTerminal());
        stmt.bindLong(58, entity.getTnyTipoRateioPadrao());
        stmt.bindLong(59, entity.getBitEsconderNoMenu());
        stmt.bindLong(60, entity.getBitValidacaoExterna());
        stmt.bindLong(61, entity.getSntTipoJogoSistema());
        stmt.bindLong(62, entity.getBitDefesaOnline());
        stmt.bindDouble(63, entity.getNumValorMaximoPremioFixo());
        stmt.bindLong(64, entity.getBitPermiteApenasT());
        stmt.bindLong(65, entity.getBitPermiteT());
        stmt.bindLong(66, entity.getTipoJogoCategoria_ID());
        stmt.bindLong(67, entity.getBitNumeroDefault());

        String vchNumeroDefault = entity.getVchNumeroDefault();
        if (vchNumeroDefault != null) {
            stmt.bindString(68, vchNumeroDefault);
        }

        String vchNomeAgrupamento = entity.getVchNomeAgrupamento();
        if (vchNomeAgrupamento != null) {
            stmt.bindString(69, vchNomeAgrupamento);
        }
        stmt.bindLong(70, entity.getTipoJogoTipoInput_ID());
        // getBitME comes from an int-typed property. bindLong widens it, and readEntity reads it
        // back with getInt, so values outside the int range would not survive a round trip.
        stmt.bindLong(71, entity.getBitME());
        stmt.bindLong(72, entity.getBitExibeValorRateado());
        stmt.bindLong(73, entity.getCategoriaExibicao_ID());
        stmt.bindDouble(74, entity.getNumValorMaximoAposta());
        stmt.bindLong(75, entity.getIntQtdCotas());
        // Final parameter, index 76. The count of bound parameters must equal the 76 columns in
        // createTable, and parameters bound past the end of a statement are rejected.
        stmt.bindLong(76, entity.getBitMobileExibeTelaModalidade());
    }

    /**
     * Same binding as the SQLiteStatement overload, but through greenDAO's DatabaseStatement. The
     * two must stay identical in index order and null handling, or rows written
     * through the two paths would differ.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogo entity) {
        // Same reason as in the other overload: this reuse-safe reset to NULL is what the skipped
        // null-field binds below depend on.
        stmt.clearBindings();

        // As in the SQLiteStatement path, a null id leaves "_id" NULL so SQLite allocates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tipoJogo_Id = entity.getTipoJogo_Id();
        if (tipoJogo_Id != null) {
            stmt.bindString(2, tipoJogo_Id);
        }
        stmt.bindLong(3, entity.getSntTipoJogo());

        String vchSigla = entity.getVchSigla();
        if (vchSigla != null) {
            stmt.bindString(4, vchSigla);
        }

        String vchNome = entity.getVchNome();
        if (vchNome != null) {
            stmt.bindString(5, vchNome);
        }
        stmt.bindLong(6, entity.getBitPermiteSequencia());
        stmt.bindLong(7, entity.getTnyUnidade());
        stmt.bindLong(8, entity.getTnyTamanhoMin());
        stmt.bindLong(9, entity.getTnyTamanhoMax());
        stmt.bindLong(10, entity.getTnyNumeroMin());
        stmt.bindLong(11, entity.getTnyNumeroMax());
        stmt.bindLong(12, entity.getTnyQtdRepPermitidas());
        stmt.bindLong(13, entity.getTnyCombinacao());
        stmt.bindLong(14, entity.getBitTipoJogoUnico());
        stmt.bindLong(15, entity.getBitApostaUnica());
        stmt.bindLong(16, entity.getBitSurpresinha());
        stmt.bindDouble(17, entity.getNumValorFixo());
        stmt.bindLong(18, entity.getTnyTipoCalculoRepeticao());
        stmt.bindLong(19, entity.getTnyTipoCalculoSerie());
        stmt.bindLong(20, entity.getSntFatorFixo());
        stmt.bindLong(21, entity.getSntIDTabelaInversao());
        stmt.bindLong(22, entity.getBitMultQtdPremios());
        stmt.bindLong(23, entity.getBitMultQtdSequencia());
        stmt.bindLong(24, entity.getBitFatorExponencial());
        stmt.bindLong(25, entity.getBitPredatavel());
        stmt.bindLong(26, entity.getBitApenasPremiosFixos());
        stmt.bindLong(27, entity.getTnyUnidadeImpressao());
        stmt.bindLong(28, entity.getSntQtdItensLinha());

        String chrSeparador = entity.getChrSeparador();
        if (chrSeparador != null) {
            stmt.bindString(29, chrSeparador);
        }
        stmt.bindLong(30, entity.getMensagem_ID());
        stmt.bindLong(31, entity.getImagem_ID());
        stmt.bindLong(32, entity.getTnyQtdFixaPremio());
        stmt.bindLong(33, entity.getBitInstantaneo());
        stmt.bindLong(34, entity.getBitApenasPremioComPonto());
        stmt.bindLong(35, entity.getBitOnline());
        stmt.bindLong(36, entity.getBitPermiteOffline());
        stmt.bindLong(37, entity.getSntTipoJogoExibicao());
        stmt.bindLong(38, entity.getTnyTipoInversao());
        stmt.bindLong(39, entity.getBitPermiteMultiploValorFixo());
        stmt.bindLong(40, entity.getBitRifa());
        stmt.bindLong(41, entity.getBitBrinde());
        stmt.bindLong(42, entity.getTnyQtdMinimaPremio());
        stmt.bindLong(43, entity.getTnyQtdMaximaPremio());
        stmt.bindLong(44, entity.getBitApostaLinhaUnica());

        String strPremioSeco = entity.getStrPremioSeco();
        if (strPremioSeco != null) {
            stmt.bindString(45, strPremioSeco);
        }
        stmt.bindLong(46, entity.getIntQtdMaxPule());
        stmt.bindLong(47, entity.getIntQtdMinPule());
        stmt.bindDouble(48, entity.getNumValorMinimoPule());
        stmt.bindLong(49, entity.getIntQtdMaxSequencia());
        stmt.bindLong(50, entity.getTnyPremioMaior());
        stmt.bindLong(51, entity.getTnyPremioMenor());

        String sdtModificacao = entity.getSdtModificacao();
        if (sdtModificacao != null) {
            stmt.bindString(52, sdtModificacao);
        }
        stmt.bindLong(53, entity.getBitConcurso());
        stmt.bindDouble(54, entity.getNumValorMinimoAposta());
        stmt.bindLong(55, entity.getBitZenbeza());
        stmt.bindLong(56, entity.getBitApenasSurpresinha());
        stmt.bindLong(57, entity.getSntOrdemTerminal());
        stmt.bindLong(58, entity.getTnyTipoRateioPadrao());
        stmt.bindLong(59, entity.getBitEsconderNoMenu());
        stmt.bindLong(60, entity.getBitValidacaoExterna());
        stmt.bindLong(61, entity.getSntTipoJogoSistema());
        stmt.bindLong(62, entity.getBitDefesaOnline());
        stmt.bindDouble(63, entity.getNumValorMaximoPremioFixo());
        stmt.bindLong(64, entity.getBitPermiteApenasT());
        stmt.bindLong(65, entity.getBitPermiteT());
        stmt.bindLong(66, entity.getTipoJogoCategoria_ID());
        stmt.bindLong(67, entity.getBitNumeroDefault());

        String vchNumeroDefault = entity.getVchNumeroDefault();
        if (vchNumeroDefault != null) {
            stmt.bindString(68, vchNumeroDefault);
        }

        String vchNomeAgrupamento = entity.getVchNomeAgrupamento();
        if (vchNomeAgrupamento != null) {
            stmt.bindString(69, vchNomeAgrupamento);
        }
        stmt.bindLong(70, entity.getTipoJogoTipoInput_ID());
        stmt.bindLong(71, entity.getBitME());
        stmt.bindLong(72, entity.getBitExibeValorRateado());
        stmt.bindLong(73, entity.getCategoriaExibicao_ID());
        stmt.bindDouble(74, entity.getNumValorMaximoAposta());
        stmt.bindLong(75, entity.getIntQtdCotas());
        stmt.bindLong(76, entity.getBitMobileExibeTelaModalidade());
    }

    /**
     * Gives greenDAO the entity's primary key, for example when it deletes or updates by key. It
     * returns null both for a null entity and for one that has not been stored yet.
     */
    @Override
    public Long getKey(TipoJogo entity) {
        // Guarding here keeps a null argument from reaching getId and makes it return null
        // instead.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Tells the caller whether the entity already has a primary key. greenDAO's save path uses
     * this to choose between update and insert. Unlike getKey, it calls getId with no null check
     * on the entity.
     */
    @Override
    public boolean hasKey(TipoJogo entity) {
        // Example: an entity built with id null gives false here. After insertion,
        // updateKeyAfterInsert has set the rowid, say 7, and this gives true.
        return entity.getId() != null;
    }

    /**
     * Returning true tells the greenDAO base class that TipoJogo objects may be changed in place.
     * updateKeyAfterInsert and the two-argument readEntity below do exactly that through the
     * setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new TipoJogo from the current cursor row, reading the value for ordinal n at column
     * offset + n. The offset lets the entity's columns start partway through a wider result row:
     * with offset 0, vchNome is column 4, and in a row whose first 10 columns belong to something
     * else, offset 10 makes it column 14. Only the id and the String columns are checked with
     * isNull. Every other column is NOT NULL in the schema and is read directly.
     */
    @Override
    public TipoJogo readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow ordinal order exactly, because many neighbouring
        // parameters share a type. A swap between two long arguments would still compile but would
        // put each value into the other field.
        TipoJogo entity = new TipoJogo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // TipoJogo_Id
                cursor.getLong(offset + 2), // sntTipoJogo
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vchSigla
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vchNome
                cursor.getLong(offset + 5), // bitPermiteSequencia
                cursor.getLong(offset + 6), // tnyUnidade
                cursor.getLong(offset + 7), // tnyTamanhoMin
                cursor.getLong(offset + 8), // tnyTamanhoMax
                cursor.getLong(offset + 9), // tnyNumeroMin
                cursor.getLong(offset + 10), // tnyNumeroMax
                cursor.getLong(offset + 11), // tnyQtdRepPermitidas
                cursor.getLong(offset + 12), // tnyCombinacao
                cursor.getLong(offset + 13), // bitTipoJogoUnico
                cursor.getLong(offset + 14), // bitApostaUnica
                cursor.getLong(offset + 15), // bitSurpresinha
                cursor.getDouble(offset + 16), // numValorFixo
                cursor.getLong(offset + 17), // tnyTipoCalculoRepeticao
                cursor.getLong(offset + 18), // tnyTipoCalculoSerie
                cursor.getLong(offset + 19), // sntFatorFixo
                cursor.getLong(offset + 20), // sntIDTabelaInversao
                cursor.getLong(offset + 21), // bitMultQtdPremios
                cursor.getLong(offset + 22), // bitMultQtdSequencia
                cursor.getLong(offset + 23), // bitFatorExponencial
                cursor.getLong(offset + 24), // bitPredatavel
                cursor.getLong(offset + 25), // bitApenasPremiosFixos
                cursor.getLong(offset + 26), // tnyUnidadeImpressao
                cursor.getLong(offset + 27), // sntQtdItensLinha
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // chrSeparador
                cursor.getLong(offset + 29), // Mensagem_ID
                cursor.getLong(offset + 30), // Imagem_ID
                cursor.getLong(offset + 31), // tnyQtdFixaPremio
                cursor.getLong(offset + 32), // bitInstantaneo
                cursor.getLong(offset + 33), // bitApenasPremioComPonto
                cursor.getLong(offset + 34), // bitOnline
                cursor.getLong(offset + 35), // bitPermiteOffline
                cursor.getLong(offset + 36), // sntTipoJogoExibicao
                cursor.getLong(offset + 37), // tnyTipoInversao
                cursor.getLong(offset + 38), // bitPermiteMultiploValorFixo
                cursor.getLong(offset + 39), // bitRifa
                cursor.getLong(offset + 40), // bitBrinde
                cursor.getLong(offset + 41), // tnyQtdMinimaPremio
                cursor.getLong(offset + 42), // tnyQtdMaximaPremio
                cursor.getLong(offset + 43), // bitApostaLinhaUnica
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // strPremioSeco
                cursor.getLong(offset + 45), // intQtdMaxPule
                cursor.getLong(offset + 46), // intQtdMinPule
                cursor.getDouble(offset + 47), // numValorMinimoPule
                cursor.getLong(offset + 48), // intQtdMaxSequencia
                cursor.getLong(offset + 49), // tnyPremioMaior
                cursor.getLong(offset + 50), // tnyPremioMenor
                cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // sdtModificacao
                cursor.getLong(offset + 52), // bitConcurso
                cursor.getDouble(offset + 53), // numValorMinimoAposta
                cursor.getLong(offset + 54), // bitZenbeza
                cursor.getLong(offset + 55), // bitApenasSurpresinha
                cursor.getLong(offset + 56), // sntOrdemTerminal
                cursor.getLong(offset + 57), // tnyTipoRateioPadrao
                cursor.getLong(offset + 58), // bitEsconderNoMenu
                cursor.getLong(offset + 59), // bitValidacaoExterna
                cursor.getLong(offset + 60), // sntTipoJogoSistema
                cursor.getLong(offset + 61), // bitDefesaOnline
                cursor.getDouble(offset + 62), // numValorMaximoPremioFixo
                cursor.getLong(offset + 63), // bitPermiteApenasT
                cursor.getLong(offset + 64), // bitPermiteT
                cursor.getLong(offset + 65), // TipoJogoCategoria_ID
                cursor.getLong(offset + 66), // bitNumeroDefault
                cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // vchNumeroDefault
                cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // vchNomeAgrupamento
                cursor.getLong(offset + 69), // TipoJogoTipoInput_ID
                cursor.getInt(offset + 70), // bitME
                cursor.getLong(offset + 71), // bitExibeValorRateado
                cursor.getLong(offset + 72), // CategoriaExibicao_ID
                cursor.getDouble(offset + 73), // numValorMaximoAposta
                cursor.getLong(offset + 74), // intQtdCotas
                cursor.getInt(offset + 75) // bitMobileExibeTelaModalidade
        );
        // Returns a fresh instance and does not register it with any identity scope. Any caching
        // is up to the greenDAO base class that calls this.
        return entity;
    }
    /**
     * Refreshes an existing TipoJogo in place from the current row, using the same column
     * positions as the constructor-based readEntity. Every field is overwritten, including id, so
     * a nullable column that is NULL in the row resets the matching field to null.
     */
    @Override
    public void readEntity(Cursor cursor, TipoJogo entity, int offset) {
        // The id is read back as null when column offset + 0 is NULL. Otherwise it is boxed from
        // getLong.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTipoJogo_Id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSntTipoJogo(cursor.getLong(offset + 2));
        entity.setVchSigla(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVchNome(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBitPermiteSequencia(cursor.getLong(offset + 5));
        entity.setTnyUnidade(cursor.getLong(offset + 6));
        entity.setTnyTamanhoMin(cursor.getLong(offset + 7));
        entity.setTnyTamanhoMax(cursor.getLong(offset + 8));
        entity.setTnyNumeroMin(cursor.getLong(offset + 9));
        entity.setTnyNumeroMax(cursor.getLong(offset + 10));
        entity.setTnyQtdRepPermitidas(cursor.getLong(offset + 11));
        entity.setTnyCombinacao(cursor.getLong(offset + 12));
        entity.setBitTipoJogoUnico(cursor.getLong(offset + 13));
        entity.setBitApostaUnica(cursor.getLong(offset + 14));
        entity.setBitSurpresinha(cursor.getLong(offset + 15));
        entity.setNumValorFixo(cursor.getDouble(offset + 16));
        entity.setTnyTipoCalculoRepeticao(cursor.getLong(offset + 17));
        entity.setTnyTipoCalculoSerie(cursor.getLong(offset + 18));
        entity.setSntFatorFixo(cursor.getLong(offset + 19));
        entity.setSntIDTabelaInversao(cursor.getLong(offset + 20));
        entity.setBitMultQtdPremios(cursor.getLong(offset + 21));
        entity.setBitMultQtdSequencia(cursor.getLong(offset + 22));
        entity.setBitFatorExponencial(cursor.getLong(offset + 23));
        entity.setBitPredatavel(cursor.getLong(offset + 24));
        entity.setBitApenasPremiosFixos(cursor.getLong(offset + 25));
        entity.setTnyUnidadeImpressao(cursor.getLong(offset + 26));
        entity.setSntQtdItensLinha(cursor.getLong(offset + 27));
        entity.setChrSeparador(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setMensagem_ID(cursor.getLong(offset + 29));
        entity.setImagem_ID(cursor.getLong(offset + 30));
        entity.setTnyQtdFixaPremio(cursor.getLong(offset + 31));
        entity.setBitInstantaneo(cursor.getLong(offset + 32));
        entity.setBitApenasPremioComPonto(cursor.getLong(offset + 33));
        entity.setBitOnline(cursor.getLong(offset + 34));
        entity.setBitPermiteOffline(cursor.getLong(offset + 35));
        entity.setSntTipoJogoExibicao(cursor.getLong(offset + 36));
        entity.setTnyTipoInversao(cursor.getLong(offset + 37));
        entity.setBitPermiteMultiploValorFixo(cursor.getLong(offset + 38));
        entity.setBitRifa(cursor.getLong(offset + 39));
        entity.setBitBrinde(cursor.getLong(offset + 40));
        entity.setTnyQtdMinimaPremio(cursor.getLong(offset + 41));
        entity.setTnyQtdMaximaPremio(cursor.getLong(offset + 42));
        entity.setBitApostaLinhaUnica(cursor.getLong(offset + 43));
        entity.setStrPremioSeco(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setIntQtdMaxPule(cursor.getLong(offset + 45));
        entity.setIntQtdMinPule(cursor.getLong(offset + 46));
        entity.setNumValorMinimoPule(cursor.getDouble(offset + 47));
        entity.setIntQtdMaxSequencia(cursor.getLong(offset + 48));
        entity.setTnyPremioMaior(cursor.getLong(offset + 49));
        entity.setTnyPremioMenor(cursor.getLong(offset + 50));
        entity.setSdtModificacao(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setBitConcurso(cursor.getLong(offset + 52));
        entity.setNumValorMinimoAposta(cursor.getDouble(offset + 53));
        entity.setBitZenbeza(cursor.getLong(offset + 54));
        entity.setBitApenasSurpresinha(cursor.getLong(offset + 55));
        entity.setSntOrdemTerminal(cursor.getLong(offset + 56));
        entity.setTnyTipoRateioPadrao(cursor.getLong(offset + 57));
        entity.setBitEsconderNoMenu(cursor.getLong(offset + 58));
        entity.setBitValidacaoExterna(cursor.getLong(offset + 59));
        entity.setSntTipoJogoSistema(cursor.getLong(offset + 60));
        entity.setBitDefesaOnline(cursor.getLong(offset + 61));
        entity.setNumValorMaximoPremioFixo(cursor.getDouble(offset + 62));
        entity.setBitPermiteApenasT(cursor.getLong(offset + 63));
        entity.setBitPermiteT(cursor.getLong(offset + 64));
        entity.setTipoJogoCategoria_ID(cursor.getLong(offset + 65));
        entity.setBitNumeroDefault(cursor.getLong(offset + 66));
        entity.setVchNumeroDefault(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setVchNomeAgrupamento(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setTipoJogoTipoInput_ID(cursor.getLong(offset + 69));
        // getInt rather than getLong, to match the int type that ordinal 70 declares in
        // Properties.
        entity.setBitME(cursor.getInt(offset + 70));
        entity.setBitExibeValorRateado(cursor.getLong(offset + 71));
        entity.setCategoriaExibicao_ID(cursor.getLong(offset + 72));
        entity.setNumValorMaximoAposta(cursor.getDouble(offset + 73));
        entity.setIntQtdCotas(cursor.getLong(offset + 74));
        // The last setter, column offset + 75, which matches the last argument in the other
        // readEntity. A column added later has to be added in both read paths.
        entity.setBitMobileExibeTelaModalidade(cursor.getInt(offset + 75));
    }


    /**
     * Called after an insert with the rowid SQLite assigned. It stores that rowid in the entity
     * and returns it as the key greenDAO uses. Because "_id" is an INTEGER PRIMARY KEY column, the
     * rowid and the "_id" value are the same number.
     */
    @Override
    protected final Long updateKeyAfterInsert(TipoJogo entity, long rowId) {
        // Example: inserting an entity with id null into a table whose largest rowid so far is 41
        // yields rowId 42. After this line getId() returns 42 and hasKey reports true.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the primary key from the row, at offset + 0, the same position readEntity uses
     * for id. The caller can get the key without building the whole entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the "_id" value is NULL in the result row. Otherwise it returns the
        // long value boxed.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
