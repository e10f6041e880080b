/*
 * Decides which extractions are open for betting on a date, and checks bets against per-extraction
 * rules stored in the local greenDAO database reached through
 * SportingApplication.getInstance().getDatabase(). listExtractions builds the day's candidates
 * from ExtracaoData schedule rows, split by the bitME flag of their extraction, and may fall back
 * to filterByWeekday. It then keeps entries whose blocking time is still ahead and whose flags
 * match, sorted by tnyIndice; listAllExtractions, listExtractionsByType and isBeforeCutoff build
 * on it. The other public methods consult exception, allowed-prize and value-limit tables and
 * return a boolean, a trimmed list, or a three-string description of the first violation.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioExtracaoPermitido;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ValorLimiteTipoJogoExtracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import app.dao.ObneniaDaoSession;
import app.bets.DeviceInfo;

import com.greendao.model.ExtracaoDao;
import com.greendao.model.ExtracaoDataDao;
import com.greendao.model.TipoJogoExtracaoExcecaoDao;
import com.greendao.model.TipoJogoPremioExtracaoPermitidoDao;
import com.greendao.model.ValorLimiteTipoJogoExtracaoDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Has no fields; all members are static, so calls share nothing but the database session.
 */
public final class ExtractionRules {

    /**
     * Each flag is matched by equality, so passing 0 selects only extractions without that flag,
     * not "any". rifa only widens which hidden-from-menu extractions may appear.
     */
    public static List<Extracao> listExtractions(Date referenceDate, long filterZenbeza, long filterConcurso, long filterInstantanea, long rifa) {
        List<Extracao> result;
        // An instant-only request outside the billing hour returns an empty list without querying
        // the database.
        if (filterInstantanea == 1L && !BetDescriber.inBillingHour(referenceDate)) {
            result = new ArrayList<>();
        } else {
            ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
            // Schedule rows are keyed by the date with a fixed 00:00 time, so the time of day in
            // referenceDate does not affect which rows match.
            String formattedDateWithTime = new SimpleDateFormat("yyyy-MM-dd 00:00").format(referenceDate);
            new ArrayList();
            List<ExtracaoData> datesForExtraction = session.getExtracaoDataDao().queryBuilder().where(ExtracaoDataDao.Properties.sdtData.eq(formattedDateWithTime)).list();
            List<ExtracaoData> libraryDates = new ArrayList();
            List<ExtracaoData> euaDates = new ArrayList();
            List<Extracao> filteredExtractions = new ArrayList<>();
            // Both flags start true. A schedule row with extraction code 0 clears the first when
            // its bitME is 0, and clears the second when its bitME is 1.
            boolean hasOnlyLibraryDates = true;
            boolean hasAnyLibraryDate = true;
            Iterator dateIterator = datesForExtraction.iterator();

            while (dateIterator.hasNext()) {
                ExtracaoData extracaoDataAtual = (ExtracaoData) dateIterator.next();
                // The scan stops at the first such row, so later rows are never classified; the
                // cleared flag also empties libraryDates below.
                if (extracaoDataAtual.getTnyExtracao() == 0L && extracaoDataAtual.getBitME() == 0L) {
                    hasOnlyLibraryDates = false;
                    break;
                }

                if (extracaoDataAtual.getTnyExtracao() == 0L && extracaoDataAtual.getBitME() == 1L) {
                    hasAnyLibraryDate = false;
                }

                // A row is sorted by the bitME of its Extracao rather than its own bitME, and rows
                // whose extraction is not found are dropped. filteredExtractions serves here only
                // as scratch for the lookup.
                filteredExtractions = session.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(extracaoDataAtual.getTnyExtracao())).list();
                if (filteredExtractions.size() > 0) {
                    if (filteredExtractions.get(0).getBitME() == 1L) {
                        euaDates.add(extracaoDataAtual);
                    } else {
                        libraryDates.add(extracaoDataAtual);
                    }
                }
            }

            // Clearing drops the last lookup result left over from the scan; otherwise that
            // extraction would reach the output whatever the flags said.
            filteredExtractions.clear();
            // A code-0 row with bitME 0 discards every bitME-0 schedule row and, with
            // hasOnlyLibraryDates false, also blocks both weekday fallbacks below.
            if (!hasOnlyLibraryDates) {
                libraryDates.clear();
            }

            if (!hasAnyLibraryDate) {
                euaDates.clear();
            }

            // With schedule rows for the day, each bitME side uses its own scheduled rows when it
            // has any, and otherwise falls back to all extractions of that side that run on the
            // weekday, subject to the flags. With no rows at all, every extraction running on the
            // weekday is used, whatever its bitME.
            if (datesForExtraction.size() > 0) {
                Iterator scheduledIterator;
                ExtracaoData scheduledDate;
                if (libraryDates.size() > 0) {
                    scheduledIterator = libraryDates.iterator();

                    while (scheduledIterator.hasNext()) {
                        scheduledDate = (ExtracaoData) scheduledIterator.next();
                        // A row needs a non-zero code, a blocking time and an existing extraction.
                        // Its blocking time is copied onto the extraction so the cutoff check
                        // below uses the date-specific time.
                        if (scheduledDate.getTnyExtracao() != 0L && scheduledDate.getChrHorarioBloqueio() != null && scheduledDate.getChrHorarioBloqueio() != "null" && session.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(scheduledDate.getTnyExtracao())).list().size() > 0) {
                            Extracao libraryExtracao = session.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(scheduledDate.getTnyExtracao())).unique();
                            libraryExtracao.setChrHorarioBloqueio(scheduledDate.getChrHorarioBloqueio());
                            filteredExtractions.add(libraryExtracao);
                        }
                    }
                } else if (hasOnlyLibraryDates) {
                    List<Extracao> allLibraryExtractions = session.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.bitME.eq(0)).list();
                    if (allLibraryExtractions != null && allLibraryExtractions.size() > 0) {
                        filteredExtractions.addAll(filterByWeekday(referenceDate, allLibraryExtractions));
                    }
                }

                if (euaDates.size() > 0) {
                    scheduledIterator = euaDates.iterator();

                    while (scheduledIterator.hasNext()) {
                        scheduledDate = (ExtracaoData) scheduledIterator.next();
                        if (scheduledDate.getTnyExtracao() != 0L && scheduledDate.getChrHorarioBloqueio() != null && scheduledDate.getChrHorarioBloqueio() != "null" && session.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(scheduledDate.getTnyExtracao())).list().size() > 0) {
                            Extracao euaExtracao = session.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(scheduledDate.getTnyExtracao())).unique();
                            euaExtracao.setChrHorarioBloqueio(scheduledDate.getChrHorarioBloqueio());
                            filteredExtractions.add(euaExtracao);
                        }
                    }
                } else if (hasAnyLibraryDate && hasOnlyLibraryDates) {
                    List<Extracao> allEUAExtractions = session.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.bitME.eq(1)).list();
                    if (allEUAExtractions != null && allEUAExtractions.size() > 0) {
                        filteredExtractions.addAll(filterByWeekday(referenceDate, allEUAExtractions));
                    }
                }
            } else {
                // A null list makes filterByWeekday query all extractions flagged for the weekday,
                // regardless of bitME.
                filteredExtractions = filterByWeekday(referenceDate, null);
            }

            List<Extracao> temExtracoes = new ArrayList();
            SimpleDateFormat formatDateHour = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
            Iterator iterator = filteredExtractions.iterator();

            while (iterator.hasNext()) {
                Extracao extracao = (Extracao) iterator.next();
                try {
                    // The blocking time is joined to the reference day and compared with
                    // referenceDate truncated to the minute. For example, at 13:05 with a blocking
                    // time of "14:30" the extraction stays; at exactly 14:30 it is no longer after
                    // now and is excluded. An unparseable time throws ParseException, and that
                    // extraction is skipped silently.
                    Date dateAux = formatDateHour.parse(formatDate.format(referenceDate) + " " + extracao.getChrHorarioBloqueio());
                    Date now = formatDateHour.parse(formatDateHour.format(referenceDate));
                    // The zenbeza, concurso and instant flags must equal the requested values.
                    // Extractions hidden from the menu appear only for zenbeza, concurso or rifa
                    // requests.
                    if (dateAux.after(now) && extracao.getBitZenbeza() == filterZenbeza && extracao.getBitInstantanea() == filterInstantanea && extracao.getBitConcurso() == filterConcurso && (extracao.getBitEsconderNoMenu() == 0L || filterZenbeza == 1L || filterConcurso == 1L || rifa == 1L)) {
                        // instant extractions are only offered while isWithinBillingHours holds
                        if (filterInstantanea == 1L && extracao.getBitInstantanea() == 1L) {
                            if (BetDescriber.inBillingHour(now)) {
                                temExtracoes.add(extracao);
                            }
                        } else {
                            temExtracoes.add(extracao);
                        }
                    } else if (filterInstantanea == 1L && extracao.getBitInstantanea() == 1L && BetDescriber.inBillingHour(now)) {
                        temExtracoes.add(extracao);
                    }
                } catch (ParseException ignored) {
                }
            }

            // Sorts ascending by tnyIndice through compareByIndex.
            Collections.sort(temExtracoes, (e1, e2) -> {
                return compareByIndex(e1, e2);
            });
            result = DeviceInfo.copyParcelables(temExtracoes);
        }

        return result;
    }

    /**
     * Keeps the extractions whose weekday flag is 1 for the weekday of date, taken in the default
     * time zone of Calendar.getInstance(). A null list queries the database; otherwise the given
     * list is filtered in memory, keeping its order.
     */
    private static List<Extracao> filterByWeekday(Date date, List<Extracao> extracoes) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Field 7 is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday and maps
        // in order to bitDomingo through bitSabado. For example, a Monday yields 2 and selects
        // bitSegunda.
        int dayOfWeek = c.get(7);
        List<Extracao> extractionsToFilter = new ArrayList();
        Iterator extracaoIterator;
        Extracao e;
        if (extracoes == null) {
            QueryBuilder<Extracao> extracoesQuery = SportingApplication.getInstance().getDatabase().getExtracaoDao().queryBuilder();
            switch (dayOfWeek) {
                case 1:
                    extractionsToFilter = extracoesQuery.where(ExtracaoDao.Properties.bitDomingo.eq(1)).list();
                    break;
                case 2:
                    extractionsToFilter = extracoesQuery.where(ExtracaoDao.Properties.bitSegunda.eq(1)).list();
                    break;
                case 3:
                    extractionsToFilter = extracoesQuery.where(ExtracaoDao.Properties.bitTerca.eq(1)).list();
                    break;
                case 4:
                    extractionsToFilter = extracoesQuery.where(ExtracaoDao.Properties.bitQuarta.eq(1)).list();
                    break;
                case 5:
                    extractionsToFilter = extracoesQuery.where(ExtracaoDao.Properties.bitQuinta.eq(1)).list();
                    break;
                case 6:
                    extractionsToFilter = extracoesQuery.where(ExtracaoDao.Properties.bitSexta.eq(1)).list();
                    break;
                case 7:
                    extractionsToFilter = extracoesQuery.where(ExtracaoDao.Properties.bitSabado.eq(1)).list();
            }
        } else {
            switch (dayOfWeek) {
                case 1:
                    extracaoIterator = extracoes.iterator();

                    while (extracaoIterator.hasNext()) {
                        e = (Extracao) extracaoIterator.next();
                        if (e.getBitDomingo() == 1L) {
                            extractionsToFilter.add(e);
                        }
                    }
                    break;
                case 2:
                    extracaoIterator = extracoes.iterator();

                    while (extracaoIterator.hasNext()) {
                        e = (Extracao) extracaoIterator.next();
                        if (e.getBitSegunda() == 1L) {
                            extractionsToFilter.add(e);
                        }
                    }
                    break;
                case 3:
                    extracaoIterator = extracoes.iterator();

                    while (extracaoIterator.hasNext()) {
                        e = (Extracao) extracaoIterator.next();
                        if (e.getBitTerca() == 1L) {
                            extractionsToFilter.add(e);
                        }
                    }
                    break;
                case 4:
                    extracaoIterator = extracoes.iterator();

                    while (extracaoIterator.hasNext()) {
                        e = (Extracao) extracaoIterator.next();
                        if (e.getBitQuarta() == 1L) {
                            extractionsToFilter.add(e);
                        }
                    }
                    break;
                case 5:
                    extracaoIterator = extracoes.iterator();

                    while (extracaoIterator.hasNext()) {
                        e = (Extracao) extracaoIterator.next();
                        if (e.getBitQuinta() == 1L) {
                            extractionsToFilter.add(e);
                        }
                    }
                    break;
                case 6:
                    extracaoIterator = extracoes.iterator();

                    while (extracaoIterator.hasNext()) {
                        e = (Extracao) extracaoIterator.next();
                        if (e.getBitSexta() == 1L) {
                            extractionsToFilter.add(e);
                        }
                    }
                    break;
                case 7:
                    extracaoIterator = extracoes.iterator();

                    while (extracaoIterator.hasNext()) {
                        e = (Extracao) extracaoIterator.next();
                        if (e.getBitSabado() == 1L) {
                            extractionsToFilter.add(e);
                        }
                    }
            }
        }

        return extractionsToFilter;
    }

    /**
     * Removes from extracoes, and returns that same list, the extractions excluded for any game
     * type used in apostas. Game types are collected once each, and bets without a type are
     * ignored. Each exception row removes at most the first matching entry.
     */
    public static List<Extracao> removeExcludedExtractions(List<Extracao> extracoes, List<Aposta> apostas) {
        List<Long> tntTiposJogo = new ArrayList();
        Iterator iterator = apostas.iterator();

        while (iterator.hasNext()) {
            Aposta aposta = (Aposta) iterator.next();
            if (aposta.getTipoJogo() != null && !tntTiposJogo.contains(aposta.getTipoJogo().getSntTipoJogo())) {
                tntTiposJogo.add(aposta.getTipoJogo().getSntTipoJogo());
            }
        }

        ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
        List<TipoJogoExtracaoExcecao> excecoes = session.getTipoJogoExtracaoExcecaoDao().queryBuilder().where(TipoJogoExtracaoExcecaoDao.Properties.SntTipoJogo.in(tntTiposJogo)).list();
        if (excecoes.size() > 0) {
            iterator = excecoes.iterator();

            while (iterator.hasNext()) {
                TipoJogoExtracaoExcecao excecao = (TipoJogoExtracaoExcecao) iterator.next();
                Extracao temp = null;
                Iterator extracaoIterator = extracoes.iterator();

                while (extracaoIterator.hasNext()) {
                    Extracao extracao = (Extracao) extracaoIterator.next();
                    if (extracao.getTnyExtracao() == excecao.getTnyExtracao()) {
                        temp = extracao;
                        break;
                    }
                }

                if (temp != null) {
                    extracoes.remove(temp);
                }
            }
        }

        return extracoes;
    }

    /**
     * Returns false as soon as any exception row for the game type names an extraction present in
     * extracoes. The labelled break ends both loops at once; an empty list of extractions or of
     * exceptions gives true.
     */
    public static boolean isGameAllowed(List<Extracao> extracoes, TipoJogo tipoJogo) {
        boolean result = true;
        ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
        List<TipoJogoExtracaoExcecao> excecoes = session.getTipoJogoExtracaoExcecaoDao().queryBuilder().where(TipoJogoExtracaoExcecaoDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo())).list();
        if (excecoes.size() > 0) {
            Iterator excecaoIterator = excecoes.iterator();

            search:
            while (excecaoIterator.hasNext()) {
                TipoJogoExtracaoExcecao excecao = (TipoJogoExtracaoExcecao) excecaoIterator.next();
                Iterator extracaoIterator = extracoes.iterator();

                while (extracaoIterator.hasNext()) {
                    Extracao extracao = (Extracao) extracaoIterator.next();
                    if (extracao.getTnyExtracao() == excecao.getTnyExtracao()) {
                        result = false;
                        break search;
                    }
                }
            }
        }

        return result;
    }

    /**
     * For each bet, loads the allowed prize range for this extraction and the bet's game type; a
     * bet with no range row passes. The first prize entry falling outside the range ends the whole
     * scan with the game name, the low bound and the high bound. An empty list means no violation.
     */
    public static ArrayList<String> findPrizeRangeViolation(long codigoExtracao, List<Aposta> apostas) {
        ArrayList<String> dados = new ArrayList();
        ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
        Iterator apostaIterator = apostas.iterator();

        apostaLoop:
        while (apostaIterator.hasNext()) {
            Aposta aposta = (Aposta) apostaIterator.next();
            // unique() expects at most one range row per extraction and game type.
            TipoJogoPremioExtracaoPermitido pp = session.getTipoJogoPremioExtracaoPermitidoDao().queryBuilder().where(TipoJogoPremioExtracaoPermitidoDao.Properties.TnyExtracao.eq(codigoExtracao), TipoJogoPremioExtracaoPermitidoDao.Properties.SntTipoJogo.eq(aposta.getTipoJogo().getSntTipoJogo())).unique();
            if (pp != null) {
                Iterator premioIterator = aposta.getLstPremioValor().iterator();

                while (true) {
                    PremioValor premioValor;
                    // The do-while skips entries with no prizes or with all prizes within bounds.
                    // When the entries run out, continue apostaLoop moves on to the next bet.
                    // Example: with bounds 1..5, prizes [1, 7] fail because 7 exceeds 5, and the
                    // result is name, "1", "5".
                    do {
                        if (!premioIterator.hasNext()) {
                            continue apostaLoop;
                        }

                        premioValor = (PremioValor) premioIterator.next();
                    } while (premioValor.getListaPremios().size() <= 0 || Collections.max(premioValor.getListaPremios()) <= pp.getTnyPremioMaior() && Collections.min(premioValor.getListaPremios()) >= pp.getTnyPremioMenor());

                    dados.add(aposta.getTipoJogo().getVchNome());
                    dados.add(Long.toString(pp.getTnyPremioMenor()));
                    dados.add(Long.toString(pp.getTnyPremioMaior()));
                    break apostaLoop;
                }
            }
        }

        return dados;
    }

    /**
     * Checks a single number, or a dotted range, against the allowed prize range for this
     * extraction and game type. It returns the game name and both bounds on a violation, otherwise
     * an empty list. Non-numeric parts make Integer.parseInt throw NumberFormatException.
     */
    public static ArrayList<String> findNumberRangeViolation(Extracao extracao, TipoJogo tipoJogo, String numero) {
        ArrayList<String> dados = new ArrayList();
        ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
        TipoJogoPremioExtracaoPermitido pp = session.getTipoJogoPremioExtracaoPermitidoDao().queryBuilder().where(TipoJogoPremioExtracaoPermitidoDao.Properties.TnyExtracao.eq(extracao.tnyExtracao), TipoJogoPremioExtracaoPermitidoDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo())).unique();
        List<Integer> numeros = new ArrayList();
        int secModulo;
        // "a.b" denotes the range of prizes from a to b
        if (numero.contains(".")) {
            String[] arr = numero.split("\\.");
            secModulo = Integer.parseInt(arr[0]);
            int n3 = Integer.parseInt(arr[1]);

            // The expansion is inclusive, so "2.4" gives [2, 3, 4]; a start above the end gives an
            // empty list, which the check below skips.
            for (int i = secModulo; i <= n3; ++i) {
                numeros.add(Integer.valueOf(i));
            }
        } else {
            numeros.add(Integer.parseInt(numero));
        }

        // With no range row for this pair, any number is accepted.
        if (pp != null && numeros.size() > 0) {
            if (Collections.max(numeros) > pp.getTnyPremioMaior() || Collections.min(numeros) < pp.getTnyPremioMenor()) {
                dados.add(tipoJogo.getVchNome());
                dados.add(Long.toString(pp.getTnyPremioMenor()));
                dados.add(Long.toString(pp.getTnyPremioMaior()));
            }
        }

        return dados;
    }

    /**
     * Returns false when at least one bitME-0 schedule row for that day has extraction code 0 (see
     * hasNoExtraction), and true otherwise, including when the day has no rows. A null date is
     * replaced by ImpressoraHelper.dataAtual(true).
     */
    public static boolean noExtractionsOpen(Date date) {
        boolean noOpened = true;
        if (date == null) {
            date = ImpressoraHelper.dataAtual(true);
        }

        ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
        String formattedDateWithTime = new SimpleDateFormat("yyyy-MM-dd 00:00").format(date);
        if (ListFunctions.filter(session.getExtracaoDataDao().queryBuilder().where(ExtracaoDataDao.Properties.sdtData.eq(formattedDateWithTime), ExtracaoDataDao.Properties.bitME.eq(0)).list(), (data) -> {
            return hasNoExtraction(data);
        }).size() != 0) {
            noOpened = false;
        }

        return noOpened;
    }

    /**
     * Starts from ImpressoraHelper.dataAtual(false) and adds one day at a time until diaDaSemana
     * returns 1. The starting date itself is returned when it already gives 1.
     */
    public static Date getNextOpenDate() {
        Date currentRef = ImpressoraHelper.dataAtual(false);
        Boolean searching = true;

        while (searching) {
            int weekday = ImpressoraHelper.diaDaSemana(currentRef);
            if (weekday == 1) {
                searching = false;
            } else {
                currentRef = ImpressoraHelper.adicionarDias(currentRef, 1);
            }
        }

        return currentRef;
    }

    /**
     * Uses the current time. It gathers listAllExtractions plus a category-specific list, then
     * returns false if any gathered extraction's blocking time is still ahead and true otherwise.
     * An unknown category checks only the base list, and a null category throws
     * NullPointerException.
     */
    public static boolean isBeforeCutoff(String category) {
        Date referenceDate = new Date();
        new ArrayList();
        List<Extracao> extractionList = listAllExtractions(referenceDate);
        if (category.equals("RIF")) {
            extractionList.addAll(listExtractions(referenceDate, 0L, 0L, 0L, 1L));
        }

        if (category.equals("BOL")) {
            extractionList.addAll(listExtractionsByType(referenceDate, 1L, 0L, 0L));
        }

        // "JOG" adds the same selection as the base list; the duplicates do not change the
        // outcome.
        if (category.equals("JOG")) {
            extractionList.addAll(listExtractionsByType(referenceDate, 0L, 0L, 0L));
        }

        if (category.equals("INS")) {
            extractionList.addAll(listExtractionsByType(referenceDate, 0L, 0L, 1L));
        }

        if (category.equals("KDV") || category.equals("QDV") || category.equals("QUI") || category.equals("SEN")) {
            extractionList.addAll(listExtractionsByType(referenceDate, 0L, 1L, 0L));
        }

        SimpleDateFormat formatDateHour = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
        Iterator extracaoIterator = extractionList.iterator();

        while (extracaoIterator.hasNext()) {
            Extracao extracao = (Extracao) extracaoIterator.next();

            try {
                // Uses the same minute-level day-plus-blocking-time comparison as listExtractions;
                // unparseable times count as passed.
                Date dateAux = formatDateHour.parse(formatDate.format(referenceDate) + " " + extracao.getChrHorarioBloqueio());
                Date now = formatDateHour.parse(formatDateHour.format(referenceDate));
                if (dateAux.after(now)) {
                    return false;
                }
            } catch (ParseException ignored) {
            }
        }

        return true;
    }

    /**
     * With all flags 0 and rifa 0, only extractions that are neither zenbeza, concurso nor
     * instant, and not hidden from the menu, qualify.
     */
    public static List<Extracao> listAllExtractions(Date referenceDate) {
        return listExtractionsByType(referenceDate, 0L, 0L, 0L);
    }

    public static List<Extracao> listExtractionsByType(Date referenceDate, long filterZenbeza, long filterConcurso, long filterInstantanea) {
        return listExtractions(referenceDate, filterZenbeza, filterConcurso, filterInstantanea, 0L);
    }

    /**
     * Subtracts the indices and casts to int for an ascending order; for example, indices 3 and 7
     * give -4, so 3 sorts first.
     */
    private static int compareByIndex(Extracao first, Extracao second) {
        return (int) (first.getTnyIndice() - second.getTnyIndice());
    }

    /**
     * Tests every bet against every extraction, comparing each prize entry with each value limit
     * that applies to the bet's game type. The first value above a limit returns the game name,
     * the extraction description and the limit formatted to two decimals in the default locale. An
     * empty list means no violation.
     */
    public static ArrayList<String> findValueLimitViolation(List<Aposta> apostas, List<Extracao> extracaos) {
        ArrayList<String> dados = new ArrayList();
        ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
        Iterator apostaIterator = apostas.iterator();

        while (apostaIterator.hasNext()) {
            Aposta aposta = (Aposta) apostaIterator.next();
            Iterator extracaoIterator = extracaos.iterator();

            while (extracaoIterator.hasNext()) {
                Extracao extracao = (Extracao) extracaoIterator.next();
                // A fresh builder is taken for each extraction because greenDAO's where() adds
                // conditions to the builder, so reusing it would AND them onto the previous query.
                QueryBuilder<ValorLimiteTipoJogoExtracao> limitQuery = session.getValorLimiteTipoJogoExtracaoDao().queryBuilder();
                // limits registered for all extractions (0) or for this one
                List<ValorLimiteTipoJogoExtracao> valorLimites = limitQuery.where(ValorLimiteTipoJogoExtracaoDao.Properties.sntTipoJogo.eq(aposta.getTipoJogo().getSntTipoJogo()), limitQuery.or(ValorLimiteTipoJogoExtracaoDao.Properties.tnyExtracao.eq(0), ValorLimiteTipoJogoExtracaoDao.Properties.tnyExtracao.eq(extracao.getTnyExtracao()))).list();
                if (valorLimites == null || valorLimites.size() == 0) {
                    continue;
                }

                Iterator limiteIterator = valorLimites.iterator();

                while (limiteIterator.hasNext()) {
                    ValorLimiteTipoJogoExtracao vp = (ValorLimiteTipoJogoExtracao) limiteIterator.next();
                    Iterator premioIterator = aposta.getLstPremioValor().iterator();

                    while (premioIterator.hasNext()) {
                        PremioValor premioValor = (PremioValor) premioIterator.next();
                        double tmpValor;
                        // When bitT is 0, the whole entry value is compared. Otherwise the
                        // apportioned numValorRateado is used, or, when that is 0, the entry value
                        // split evenly across its prizes: 10.0 over 4 prizes gives 2.5. An entry
                        // with no prizes yields Infinity, which exceeds any finite limit, or NaN
                        // when its value is 0, which never does.
                        if (aposta.getBitT() == 0L) {
                            tmpValor = premioValor.getValor();
                            if (tmpValor > vp.getNumValorLimite()) {
                                dados.add(aposta.getTipoJogo().getVchNome());
                                dados.add(extracao.getVchDescricao());
                                dados.add(String.format("%.2f", vp.getNumValorLimite()));
                                return dados;
                            }
                        } else {
                            tmpValor = aposta.getNumValorRateado();
                            if (tmpValor == 0.0D) {
                                tmpValor = premioValor.getValor() / (double) premioValor.getListaPremios().size();
                            }

                            if (tmpValor > vp.getNumValorLimite()) {
                                dados.add(aposta.getTipoJogo().getVchNome());
                                dados.add(extracao.getVchDescricao());
                                dados.add(String.format("%.2f", vp.getNumValorLimite()));
                                return dados;
                            }
                        }
                    }
                }
            }
        }

        return dados;
    }

    /**
     * Marks schedule rows whose extraction code is 0.
     */
    private static boolean hasNoExtraction(ExtracaoData x) {
        return x.getTnyExtracao() == 0L;
    }
}
