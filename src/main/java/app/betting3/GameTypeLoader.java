/*
 * Reads game types from the local greenDAO database and filters lists of them by the current week
 * day. loadGameType fetches one game type by id and passes it to loadGameDetails. That method runs
 * one query per related table, each keyed by the game type's id, and stores on the object either
 * the rows themselves or only their code fields as Integer lists. excludeGamesForToday removes the
 * game types that have week-day rows but none for today. getWeekDay turns a dd/MM/yyyy string into
 * a Calendar day-of-week number.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoComposicao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoComposicaoCotacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoComposto;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoDiaSemana;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoFatorExponencial;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCotacao;

import com.greendao.model.ApostaCotadaDao;
import com.greendao.model.TipoJogoComposicaoCotacaoDao;
import com.greendao.model.TipoJogoComposicaoDao;
import com.greendao.model.TipoJogoCompostoDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoFatorExponencialDao;
import com.greendao.model.TipoJogoItemDao;
import com.greendao.model.TipoJogoPremioFixoDao;
import com.greendao.model.TipoJogoRepeticaoDao;
import com.greendao.model.TipoJogoTamanhoFixoDao;

import app.dao.ObneniaDaoSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class GameTypeLoader {

    public static TipoJogo loadGameType(long id) {
        final TipoJogoDao tipoJogoDao = SportingApplication.getInstance().getDatabase().getTipoJogoDao();
        // get(0) throws when no row has this id; if several match, the first one is used.
        TipoJogo tipoJogo = tipoJogoDao.queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(id)).list().get(0);
        tipoJogo = loadGameDetails(tipoJogo);
        return tipoJogo;
    }

    /**
     * Fills and returns the same instance it is given, so the caller's object is changed in place.
     * Each setter replaces the whole list, so calling this again reloads the data and doesn't
     * append to it.
     */
    public static TipoJogo loadGameDetails(TipoJogo tipoJogo) {
        final ObneniaDaoSession database = SportingApplication.getInstance().getDatabase();
        final TipoJogoPremioFixoDao tipoJogoPremioFixoDao = database.getTipoJogoPremioFixoDao();
        final TipoJogoTamanhoFixoDao tipoJogoTamanhoFixoDao = database.getTipoJogoTamanhoFixoDao();
        final TipoJogoRepeticaoDao tipoJogoRepeticaoDao = database.getTipoJogoRepeticaoDao();
        final TipoJogoComposicaoDao tipoJogoComposicaoDao = database.getTipoJogoComposicaoDao();
        final TipoJogoFatorExponencialDao tipoJogoFatorExponencialDao = database.getTipoJogoFatorExponencialDao();
        final TipoJogoComposicaoCotacaoDao tipoJogoComposicaoCotacaoDao = database.getTipoJogoComposicaoCotacaoDao();
        final TipoJogoItemDao tipoJogoItemDao = database.getTipoJogoItemDao();
        final TipoJogoCompostoDao tipoJogoCompostoDao = database.getTipoJogoCompostoDao();
        final ApostaCotadaDao apostaCotadaDao = database.getApostaCotadaDao();

        tipoJogo.setLstTipoJogoPremioFixo(tipoJogoPremioFixoDao.queryBuilder().where(TipoJogoPremioFixoDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo())).list());
        tipoJogo.setLstTipoJogoTamanhoFixo(tipoJogoTamanhoFixoDao.queryBuilder().where(TipoJogoTamanhoFixoDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo())).list());
        tipoJogo.setLstTipoJogoRepeticao(tipoJogoRepeticaoDao.queryBuilder().where(TipoJogoRepeticaoDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo())).list());

        List<TipoJogoComposicao> composicoes = tipoJogoComposicaoDao.queryBuilder().where(TipoJogoComposicaoDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo())).list();
        List<Integer> composicaoList = new ArrayList<>();
        for (TipoJogoComposicao c : composicoes) {
            // Only the code is kept, not the entity, and the cast narrows it to int.
            composicaoList.add((int) c.getCodComposicao());
        }
        tipoJogo.setLstComposicaoTipoJogo(composicaoList);

        List<TipoJogoFatorExponencial> fatorExponenciais = tipoJogoFatorExponencialDao.queryBuilder().where(TipoJogoFatorExponencialDao.Properties.SntTipoJogo.eq((tipoJogo.getSntTipoJogo()))).list();
        List<Integer> fatorExponencialList = new ArrayList<>();
        for (TipoJogoFatorExponencial tf : fatorExponenciais) {
            fatorExponencialList.add((int) tf.getCodFatorExponencial());
        }
        tipoJogo.setLstTipoJogoFatorExponencial(fatorExponencialList);

        List<NumeroCotacao> cotadas = new ArrayList<>();
        List<String> jogosCotados = new ArrayList<>();
        // The two conditions are combined with AND, so only rows of this game type with status 0
        // are loaded.
        List<ApostaCotada> apostaCotadas = apostaCotadaDao.queryBuilder().where(ApostaCotadaDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo()), ApostaCotadaDao.Properties.Status.eq(0)).list();
        if (apostaCotadas != null && apostaCotadas.size() > 0) {
            for (ApostaCotada c : apostaCotadas) {
                // When several rows share a strJogo, the first one in query order sets the paid
                // value and percentage. For example, rows "12"(a), "12"(b), "34"(c) give two
                // entries, and "12" takes a's values.
                if (!jogosCotados.contains(c.getStrJogo())) {
                    jogosCotados.add(c.getStrJogo());
                    cotadas.add(new NumeroCotacao(c.getStrJogo(), tipoJogo.getSntTipoJogo(), c.getNumValorPagoCotada(), c.getIntPercPagoCotada())); // Adds cotadas distinct by Jogo
                }
            }
        }
        tipoJogo.setLstCotadas(cotadas);

        List<TipoJogoComposicaoCotacao> composicaoCotacoes = tipoJogoComposicaoCotacaoDao.queryBuilder().where(TipoJogoComposicaoCotacaoDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo())).list();
        List<Integer> cotacaoList = new ArrayList<>();

        for (TipoJogoComposicaoCotacao tf : composicaoCotacoes) {
            cotacaoList.add((int) tf.getCodComposicaoCotacao());
        }
        tipoJogo.setLstComposicaoCotacao(cotacaoList);
        // Item rows are stored as entities, the same way as the fixed-prize, fixed-size and
        // repetition lists above.
        tipoJogo.setLstItem(tipoJogoItemDao.queryBuilder().where(TipoJogoItemDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo())).list());

        List<TipoJogoComposto> compostos = tipoJogoCompostoDao.queryBuilder().where(TipoJogoCompostoDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo())).list();
        List<Integer> compostoList = new ArrayList<>();
        for (TipoJogoComposto tc : compostos) {
            compostoList.add((int) tc.getCodTipoJogoComposto());
        }
        tipoJogo.setLstTipoJogoComposto(compostoList);

        return tipoJogo;
    }

    /**
     * Changes the list it is given and returns that same list.
     */
    public static List<TipoJogo> excludeGamesForToday(List<TipoJogoDiaSemana> tipoJogoDiaSemanas, List<TipoJogo> tipoJogos) {
        List<TipoJogo> gamesToRemove = new ArrayList<>();

        // 1 to 7 are the values Calendar.DAY_OF_WEEK uses, from Sunday = 1 through Saturday = 7.
        List<Long> weekDays = new ArrayList<Long>() {{
            add(1L);
            add(2L);
            add(3L);
            add(4L);
            add(5L);
            add(6L);
            add(7L);
        }};

        // Today is taken from the device's default time zone.
        int weekDay = java.util.Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // Game types that have no week-day rows never show up here, so they are kept every day.
        List<Long> gameTypeIds = ListFunctions.mapDistinct(tipoJogoDiaSemanas, GameTypeLoader::getGameTypeId);
        for (Long gameTypeId : gameTypeIds) {
            List<TipoJogoDiaSemana> tipoJogoDiaSemanaList = ListFunctions.filter(tipoJogoDiaSemanas, x -> matchesGameType(gameTypeId, x));
            if (tipoJogoDiaSemanaList.size() > 0) {
                List<Long> availableWeekDays = ListFunctions.mapDistinct(tipoJogoDiaSemanaList, GameTypeLoader::getWeekDayId);
                for (Long d : weekDays) {
                    // Of the seven days, only today's can match, so a game type is removed exactly
                    // when today isn't among its days. For example, a game with rows for days 2
                    // and 4 is kept on day 4 and removed on day 6. d is unboxed, so the comparison
                    // is numeric.
                    if (!availableWeekDays.contains(d) && d == weekDay) {
                        List<TipoJogo> achados = ListFunctions.filter(tipoJogos, x -> matchesGameTypeId(gameTypeId, x));
                        if (achados.size() > 0) {
                            // Only the first game type with this id is queued, so only one object
                            // per id is removed.
                            gamesToRemove.add(achados.get(0));
                        }
                    }
                }
            }
        }

        // Remove games that are not played on the current week day
        for (TipoJogo t : gamesToRemove) {
            tipoJogos.remove(t);
        }

        return tipoJogos;
    }

    /**
     * The SimpleDateFormat is lenient by default, so a day such as 32 rolls into the next month.
     * If parsing fails, the stack trace is printed and cal keeps the current time, so the result
     * is today's week day.
     */
    public static int getWeekDay(String strdate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        Calendar cal = Calendar.getInstance();
        try {
            date = dateFormat.parse(strdate);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    private static Long getGameTypeId(TipoJogoDiaSemana tipoJogoDiaSemana) {
        return tipoJogoDiaSemana.getSntTipoJogo();
    }

    private static boolean matchesGameType(Long gameTypeId, TipoJogoDiaSemana x) {
        // longValue() forces a numeric comparison, so equal ids held in different Long objects
        // still match.
        return x.getSntTipoJogo() == gameTypeId.longValue();

    }

    private static Long getWeekDayId(TipoJogoDiaSemana x) {
        return x.getTnyDiaSemana();
    }

    private static boolean matchesGameTypeId(Long gameTypeId, TipoJogo x) {
        return x.getSntTipoJogo() == gameTypeId.longValue();
    }

}
