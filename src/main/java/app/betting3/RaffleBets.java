/*
 * Works out which raffle (Rifa) bets can be offered and on which draw dates, and checks a cart of
 * such bets. Draw days come from ExtractionRules.listExtractions, from per-day ExtracaoData rows
 * and from each Extracao's weekday flags. These are weighed against the raffle's sale window, the
 * block time and the day situation in MitsConfig. loadOpenBets and loadRaffleBets build ApostaRifa
 * lists, findDrawDateFrom scans forward day by day, and listAvailableDrawDates lists the
 * selectable dates for one raffle. validateCart reports each failure by throwing RuntimeException.
 * Several methods read the first ConfiguracaoLocalidade or MitsConfig row, so they need one to
 * exist.
 */
package app.betting3;

import android.content.Context;
import android.content.res.Resources;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import app.dao.ObneniaDaoSession;

import com.greendao.model.ExtracaoDao;
import com.greendao.model.ExtracaoDataDao;
import com.greendao.model.RifaDao;
import com.greendao.model.TipoJogoDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

import app.constants.DaySituation;

public class RaffleBets {

    /**
     * Mutates cal so that it holds the first moment of the next calendar day: one day is added,
     * hour, minute and second are zeroed, and the millisecond is set to 1. Each retry restarts
     * from the original date with the hour one higher. For example, on a day whose local midnight
     * is skipped, subtracting the hours lands on the previous evening, so the second pass ends at
     * 01:00:00.001.
     */
    public static void moveToNextDayStart(Calendar cal) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date currentDate = cal.getTime();
        String firstDate = dateFormat.format(currentDate);
        int count = 0;
        // retry with a later hour until the calendar really lands on the next day
        do {
            cal.setTime(currentDate);
            cal.add(Calendar.DATE, 1);
            cal.add(Calendar.HOUR_OF_DAY, -cal.get(Calendar.HOUR_OF_DAY) + count);
            count++;
            cal.add(Calendar.MINUTE, -cal.get(Calendar.MINUTE));
            cal.add(Calendar.SECOND, -cal.get(Calendar.SECOND));
            cal.add(Calendar.MILLISECOND, -cal.get(Calendar.MILLISECOND) + 1);
        } while (dateFormat.format(cal.getTime()).equals(firstDate));
    }

    /**
     * Looks up ExtracaoData rows by a "yyyy-MM-dd 00:00" string. No rows for the day returns true.
     * Any row with tnyExtracao 0 returns false for every extraction. Otherwise the day is
     * available only when some row names this extraction.
     */
    private static boolean isDrawAvailable(Date currentDate, Extracao extracao) {
        //verificar se nao existe nenhum registro do sorteio para a data informada
        String strCurrentDate = new SimpleDateFormat("yyyy-MM-dd 00:00").format(currentDate);
        List<ExtracaoData> lstData = SportingApplication.getInstance().getDatabase().getExtracaoDataDao().queryBuilder()
                .where(ExtracaoDataDao.Properties.sdtData.eq(strCurrentDate)).list();

        if (lstData.size() == 0)
            return true;

        List<ExtracaoData> lstDataDraw = ListFunctions.filter(lstData, objD -> isDefaultDrawData(objD));

        if (lstDataDraw.size() > 0)
            return false;

        lstDataDraw = ListFunctions.filter(lstData, objD -> matchesDrawData(extracao, objD));

        return lstDataDraw.size() > 0;
    }

    /**
     * Reads the comma-separated id list from the first ConfiguracaoLocalidade row, reading null as
     * "0" and skipping empty pieces, so "3,,5" gives 3 and 5. A piece that parseLong rejects, such
     * as " 5", throws. For each id that some bet is on, the first such bet is removed from
     * openedBetList in place, so at most one bet per id is dropped.
     */
    public static void removeBlockedDraws(List<ApostaRifa> openedBetList) {
        List<ConfiguracaoLocalidade> lstConfig = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().list();
        List<Long> filteredDraws = new ArrayList<>();
        String k = lstConfig.get(0).getVchListaExtracaoFederalPE() != null ? lstConfig.get(0).getVchListaExtracaoFederalPE() : "0";
        String[] draws = k.split(",");
        List<Long> listDrawIds = new ArrayList<>();
        for (int i = 0; i < draws.length; i++) {
            if (draws[i].length() > 0)
                listDrawIds.add(Long.parseLong(draws[i]));
        }

        for (Long lngId : listDrawIds) {
            List<ApostaRifa> filteredBets = ListFunctions.filter(openedBetList, objAposta -> isBetOnDraw(lngId, objAposta));
            if (filteredBets.size() > 0)
                openedBetList.remove(ListFunctions.filter(openedBetList, objAposta -> isRaffleOnDraw(lngId, objAposta)).get(0));
        }
    }

    /**
     * Returns midnight of d's day in the default time zone, so that days can be compared without
     * their times.
     */
    private static Date startOfDay(Date d) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Runs its checks in order: cart not empty, raffle sale not ended, amount, printer, location
     * and bet description. Returns normally only when all pass; the first failure throws
     * RuntimeException and stops the rest. Some failures throw with an empty message.
     */
    public static void validateCart(List<Aposta> listApostas,
                                    double dblValorTotal, CartCallback callback) {

        try {
            if (listApostas.size() == 0) {
                throw new RuntimeException("O carrinho está vazio! Insira uma aposta e tente novamente.");
            }

            for (Aposta aposta : listApostas) {
                Rifa item = aposta.getApostaRifa().getRifa();

                // If SdtFimVenda cannot be parsed, rifaLimitDate keeps this instant, so the
                // comparison with the later new Date() normally lets the bet pass.
                Date rifaLimitDate = new Date();
                try {
                    rifaLimitDate = DateUtils.parseDate(item.getSdtFimVenda(), "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {

                }
                // truncatedCompareTo truncates both dates at the given field before comparing, so
                // differences below that field are ignored.
                if(DateUtils.truncatedCompareTo(new Date(),rifaLimitDate,12)>0){
                    throw new RuntimeException("A rifa " + item.getVchPremio() + " foi encerrada em: " + item.getSdtFimVenda());
                }
            }

            Resources res = callback.getContext().getResources();
            // checkPuleAmount gets the total, the callback's validation flag and three runnables:
            // the high-value and max-value warnings and the exceeded error. A false result aborts
            // with an empty message.
            boolean success = BetDescriber.checkPuleAmount(dblValorTotal, callback.isValidationEnabled(),
                    () -> showHighValueError(callback, res),
                    () -> showMaxValueError(callback, res),
                    () -> showExceededError(callback, res));

            if(!success)
                throw new RuntimeException("");

            // Runs only after the amount check has passed.
            if(!ImpressoraHelper.permiteRecurso())
                throw new RuntimeException("Verifique impressora selecionada.");

            // Aborts, again with an empty message, when LocationTracker says a location should be
            // sent.
            if (new LocationTracker(callback.getContext()).shouldSendLocation()){
                throw new RuntimeException("");
            }

            // Any non-blank text from describeBets is thrown as the error message; trimming makes
            // whitespace-only text count as empty.
            String strMessage = FixedPrizeDialog.describeBets(listApostas).trim();
            boolean isEmpty = strMessage.length() == 0;

            if (!isEmpty) {
                throw new RuntimeException(strMessage);
            }

        } catch (Exception e) {
            // Rethrows unchanged, so callers receive the same RuntimeException.
            throw e;
        }
    }

    /**
     * Finds the extraction whose tnyExtracao equals l in listExtractions for date, then builds
     * that day's block time from its ChrHorarioBloqueio. Returns true only when the block time is
     * strictly later than date truncated to minutes: block 19:00 with date 18:30 gives true, and
     * date 19:00 gives false. Also false when nothing matches or parsing fails.
     */
    private static boolean isPastBlockTime(Date date, long l) {
        SimpleDateFormat formatX = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        SimpleDateFormat formatZ = new SimpleDateFormat("dd/MM/yyyy");

        Extracao extrData = null;
        for (Extracao objE : ExtractionRules.listExtractions(date, 0, 0, 0, 1)) {
            if (objE.getTnyExtracao() == l) {
                extrData = objE;
                break;
            }
        }

        try {
            Date blockDate = null;
            if (extrData != null) {
                blockDate = formatX.parse(formatZ.format(date) + " " + extrData.getChrHorarioBloqueio());

                if (blockDate.after(formatX.parse(formatX.format(date)))) {
                    return true;
                }
            }
        } catch (ParseException e) {
            //Ignore erros
        }
        return false;
    }

    /**
     * Starts from initialDate, or now when it is null, and returns the first day, as dd/MM/yyyy,
     * on which listExtractions includes intExtracao. Returns "" when no day in the window matches.
     * The window is TnyQtdDiasPre from the first config row, with 0 read as 7. The loop runs while
     * the counter is at least 0, so it checks TnyQtdDiasPre + 1 days; 7 gives 8 days.
     */
    public static String findDrawDateFrom(long intExtracao, Date initialDate) {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        List<ConfiguracaoLocalidade> lstConfig = db.getConfiguracaoLocalidadeDao().queryBuilder().list();

        long qtdDiasPre = lstConfig.get(0).getTnyQtdDiasPre();
        if (qtdDiasPre == 0)
            qtdDiasPre = 7;

        Date currentDate = null;

        if (initialDate == null)
            currentDate = currentDate(false);
        else
            currentDate = initialDate;

        String dateOfDraw = "";

        while (dateOfDraw.length() == 0 && qtdDiasPre >= 0) {

            List<Extracao> extracoes = ExtractionRules.listExtractions(currentDate, 0, 0, 0, 1);
            List<Extracao> listExtracoes = ListFunctions.filter(extracoes, objS -> matchesDraw(intExtracao, objS));

            if (listExtracoes.size() > 0)
                dateOfDraw = format.format(currentDate);

            // advance to the first instant of the next day
            Calendar c = Calendar.getInstance();
            // Same stepping as moveToNextDayStart. The hour offset grows until the result formats
            // as a different day, so every pass moves the scan forward by one day.
            int count = 0;
            do {
                c.setTime(currentDate);
                c.add(Calendar.DATE, 1);
                c.add(Calendar.HOUR_OF_DAY, -c.get(Calendar.HOUR_OF_DAY) + count);
                count++;
                c.add(Calendar.MINUTE, -c.get(Calendar.MINUTE));
                c.add(Calendar.SECOND, -c.get(Calendar.SECOND));
                c.add(Calendar.MILLISECOND, -c.get(Calendar.MILLISECOND) + 1);
            } while (format.format(c.getTime()).equals(format.format(currentDate)));

            currentDate = c.getTime();
            qtdDiasPre--;
        }
        return dateOfDraw;
    }

    /**
     * Returns null, not an empty list, when the raffle already has a fixed SdtSorteio. Otherwise
     * it walks forward from now for at most qtdDiasPre + 1 days, since day starts at -1, and only
     * while the current date is not after the sale end. It collects the days that can still be bet
     * on as dd/MM/yyyy strings. With isSmartRed the count is 1, so today and tomorrow are checked.
     */
    public static List<String> listAvailableDrawDates(long intExtracao, Rifa rifa) {
        if (rifa.getSdtSorteio() != null && rifa.getSdtSorteio().length() > 0)
            return null;

        List<String> availableDates = new ArrayList<>();
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd 00:00");
        SimpleDateFormat formatBr = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");

        // unique() needs exactly one ConfiguracaoLocalidade row here; config is used without a
        // null check.
        ConfiguracaoLocalidade config = db.getConfiguracaoLocalidadeDao().queryBuilder().unique();

        Date currentDate = currentDate(false);
        Date today = currentDate(false);
        Date limitVendaDate = new Date();
        // If parsing fails, limitVendaDate keeps the instant created above, which is taken after
        // currentDate, so today still passes the sale-end comparisons.
        try {
            limitVendaDate = formatDateTime.parse(rifa.getSdtFimVenda());
            formatBr.parse(formatDate.format(today) + " " + formatTime.format(limitVendaDate));
        } catch (Exception e) {

        }

        int qtdDiasPre = (int) config.getTnyQtdDiasPre();
        int day = -1;
        if (SportingApplication.getInstance().isSmartRed())
            qtdDiasPre = 1;

        for (; day < qtdDiasPre && currentDate.compareTo(limitVendaDate) <= 0; day++) {
            String strDay = formatDay.format(currentDate);

            // Both lookups use unique(), so at most one row may match each.
            ExtracaoData extracaoData = db.getExtracaoDataDao().queryBuilder()
                    .where(ExtracaoDataDao.Properties.sdtData.eq(strDay), ExtracaoDataDao.Properties.tnyExtracao.eq(intExtracao)).unique();
            Extracao extracao = db.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(intExtracao)).unique();

            // A per-day ExtracaoData row for this extraction takes priority over the weekday
            // flags. It is checked with its own block time, or with the extraction's block time
            // when its own is null or the text "null".
            if (extracaoData != null) {
                try {
                    if (extracaoData.getChrHorarioBloqueio() != null && !"null".equals(extracaoData.getChrHorarioBloqueio())) {
                        // The day is added when that day's block time is after currentDate and
                        // currentDate is not past the sale end. For example, with block 20:00, now
                        // 18:00 adds today and now 21:00 skips it.
                        if (formatBr.parse(formatDate.format(currentDate) + " " + extracaoData.getChrHorarioBloqueio()).compareTo(currentDate) > 0
                                && currentDate.compareTo(limitVendaDate) <= 0) {
                            availableDates.add(formatDate.format(currentDate));
                        }
                    } else if (formatBr.parse(formatDate.format(currentDate) + " " + extracao.getChrHorarioBloqueio()).compareTo(currentDate) > 0
                            && currentDate.compareTo(limitVendaDate) <= 0) {
                        availableDates.add(formatDate.format(currentDate));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currentDate);

                    // the draw only runs on the weekdays flagged on the extraction
                    Date drawDate;
                    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                        case Calendar.SUNDAY:
                            drawDate = extracao.getBitDomingo() == 1 ? currentDate : null;
                            break;
                        case Calendar.MONDAY:
                            drawDate = extracao.getBitSegunda() == 1 ? currentDate : null;
                            break;
                        case Calendar.TUESDAY:
                            drawDate = extracao.getBitTerca() == 1 ? currentDate : null;
                            break;
                        case Calendar.WEDNESDAY:
                            drawDate = extracao.getBitQuarta() == 1 ? currentDate : null;
                            break;
                        case Calendar.THURSDAY:
                            drawDate = extracao.getBitQuinta() == 1 ? currentDate : null;
                            break;
                        case Calendar.FRIDAY:
                            drawDate = extracao.getBitSexta() == 1 ? currentDate : null;
                            break;
                        case Calendar.SATURDAY:
                            drawDate = extracao.getBitSabado() == 1 ? currentDate : null;
                            break;
                        default:
                            drawDate = null;
                            break;
                    }

                    // Any ExtracaoData row for the day, for any extraction, means this extraction
                    // has no row in that day's schedule, so the day is skipped. Because the
                    // adicionarDias at the end of the body is bypassed, currentDate is moved here
                    // before continue runs the loop's day++.
                    if (db.getExtracaoDataDao().queryBuilder().where(ExtracaoDataDao.Properties.sdtData.eq(strDay)).count() > 0) {
                        currentDate = ImpressoraHelper.adicionarDias(currentDate, 1);
                        continue;
                    }

                    if (drawDate != null) {
                        // Today, matched as dd/MM/yyyy strings, needs the day open in MitsConfig,
                        // the extraction's block time still ahead, currentDate within the sale end
                        // and isDrawAvailable to agree.
                        if (formatDate.format(new Date()).compareTo(formatDate.format(drawDate)) == 0) {
                            if (isDayOpen() && formatBr.parse(formatDate.format(new Date()) + " " + extracao.getChrHorarioBloqueio()).compareTo(currentDate) > 0
                                    && currentDate.compareTo(limitVendaDate) <= 0 && isDrawAvailable(currentDate, extracao)) {
                                availableDates.add(formatDate.format(drawDate));
                            }
                        } else if (startOfDay(drawDate).compareTo(startOfDay(limitVendaDate)) < 0) {
                            availableDates.add(formatDate.format(drawDate));
                        } else if (formatDate.format(limitVendaDate).compareTo(formatDate.format(drawDate)) == 0
                                && limitVendaDate.compareTo(drawDate) >= 0) {
                            availableDates.add(formatDate.format(drawDate));
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            currentDate = ImpressoraHelper.adicionarDias(currentDate, 1);
        }
        return availableDates;
    }

    /**
     * Returns the first Rifa in query order whose extracao equals intExtracao, or null when there
     * is none.
     */
    private static Rifa findRaffle(long intExtracao) {
        List<Rifa> rifa = SportingApplication.getInstance().getDatabase().getRifaDao().queryBuilder()
                .where(RifaDao.Properties.extracao.eq(intExtracao)).list();

        Rifa selectedRaffle = null;
        if (rifa.size() > 0)
            selectedRaffle = rifa.get(0);

        return selectedRaffle;
    }

    /**
     * Builds at most IntQtdExtracaoFederalPE bets, on the earliest draw dates that fall before
     * ExtractionRules.getNextOpenDate(). Only configured extractions with bitMe 1 take part.
     */
    public static List<ApostaRifa> loadOpenBets() {
        List<ApostaRifa> openedBets = new ArrayList<>();

        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        List<ConfiguracaoLocalidade> lstConfig = db.getConfiguracaoLocalidadeDao().queryBuilder().list();

        // IntQtdExtracaoFederalPE caps how many bets are built. The draw ids come from the same
        // comma list that removeBlockedDraws reads, with the same parsing rules.
        long intQtdSiteCambistas = lstConfig.get(0).getIntQtdExtracaoFederalPE();

        String k = lstConfig.get(0).getVchListaExtracaoFederalPE() != null ? lstConfig.get(0).getVchListaExtracaoFederalPE() : "0";
        String[] draws = k.split(",");
        List<Long> listDrawIds = new ArrayList<>();
        for (int i = 0; i < draws.length; i++) {
            if (draws[i].length() > 0)
                listDrawIds.add(Long.parseLong(draws[i]));
        }

        // When none of the listed ids is an extraction with bitME 1, the empty list is returned.
        List<Extracao> listExtracao = db.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.in(listDrawIds), ExtracaoDao.Properties.bitME.eq(1)).list();
        if (listExtracao.size() == 0)
            return openedBets;

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        // currentDate is an exclusive upper bound: only draw dates strictly before it are kept.
        Date currentDate = ExtractionRules.getNextOpenDate();

        List<DrawDate> drawDays = new ArrayList<>();

        // First pass: one entry per extraction, dated by findNextDrawDate. An exception skips that
        // extraction.
        for (Extracao item : listExtracao) {
            try {
                String strDate = findNextDrawDate(item.getTnyExtracao());

                if (strDate != null && strDate.length() != 0) {

                    Date dDate = format.parse(strDate);

                    if (dDate.compareTo(currentDate) >= 0)
                        continue;

                    drawDays.add(new DrawDate(item.getTnyExtracao(), dDate));
                }
            } catch (Exception e) {

            }
        }

        if (drawDays.size() == 0)
            return openedBets;

        // With fewer entries than the cap, each first-pass entry is extended with later dates of
        // its extraction. Each step moves one day past the last date and calls findDrawDateFrom,
        // until the date reaches currentDate. Iterating a copy lets drawDays grow inside the loop.
        // For example, an extraction drawing on days 1 and 3, with the open date on day 4, yields
        // entries for day 1 and day 3.
        if (drawDays.size() < intQtdSiteCambistas) {
            for (DrawDate objDt : new ArrayList<>(drawDays)) {
                long drawId    = objDt.drawId;
                Date refDate   = objDt.date;
                Date nextDraw  = refDate;

                while(nextDraw.compareTo(currentDate) < 0)
                {
                    try {
                        nextDraw    = ImpressoraHelper.adicionarDias(nextDraw, 1);
                        String strd = findDrawDateFrom(objDt.drawId, nextDraw);

                        if (strd != null && strd.length() != 0) {

                            nextDraw = format.parse(strd);

                            if (nextDraw.compareTo(currentDate) >= 0)
                                continue;

                            drawDays.add(new DrawDate(drawId, nextDraw));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        // Sorting by date ascending makes the cap keep the earliest dates across all extractions.
        // Collections.sort is stable, so ties keep their insertion order.
        Collections.sort(drawDays, (first, second) -> compareDrawDates(first, second));
        for (DrawDate drawDate : drawDays) {
            if (openedBets.size() >= intQtdSiteCambistas-0)
                break;

            long drawId = drawDate.drawId;
            Date dateOfDraw = drawDate.date;

            // Each candidate is rechecked against listExtractions for its own day. A bet also
            // needs a Rifa, a TipoJogo matched on SntTipoJogo and the Extracao; a candidate
            // missing any of these adds nothing and does not count toward the cap.
            List<Extracao> listExtracoes = ListFunctions.filter(ExtractionRules.listExtractions(dateOfDraw, 0, 0, 0, 1), objD -> matchesDrawId(drawId, objD));
            if (listExtracoes.size() > 0) {
                try {
                    Rifa rifa = findRaffle(drawId);

                    TipoJogo tipoJogo = null;
                    if (rifa != null) {
                        tipoJogo = db.getTipoJogoDao().queryBuilder()
                                .where(TipoJogoDao.Properties.SntTipoJogo.eq(rifa.getIntTipoJogo())).unique();
                        Extracao extracao = db.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(drawId)).unique();
                        if (rifa != null && tipoJogo != null && extracao != null) {
                            openedBets.add(new ApostaRifa(rifa, extracao, tipoJogo, format.format(dateOfDraw)));
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        return openedBets;
    }

    /**
     * showHiddenPRs adds raffles with modeloRifaId 0, and with 99 and bitMe false. showHiddenRifas
     * adds 1 to 2 inclusive, and 99 with bitMe true. The two sets are disjoint, so with both flags
     * each raffle appears once.
     */
    public static List<ApostaRifa> loadRaffleBets(boolean showHiddenPRs, boolean showHiddenRifas) throws Exception {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        boolean isSmartRed = SportingApplication.getInstance().isSmartRed();
        List<Rifa> rifas = new ArrayList<>();

        if (showHiddenPRs) {
            rifas.addAll(db.getRifaDao().queryBuilder().where(RifaDao.Properties.modeloRifaId.eq(0)).list());
            rifas.addAll(db.getRifaDao().queryBuilder().where(RifaDao.Properties.modeloRifaId.eq(99), RifaDao.Properties.bitMe.eq(false)).list());
        }

        if (showHiddenRifas) {
            rifas.addAll(db.getRifaDao().queryBuilder().where(RifaDao.Properties.modeloRifaId.between(1, 2)).list());
            rifas.addAll(db.getRifaDao().queryBuilder().where(RifaDao.Properties.modeloRifaId.eq(99), RifaDao.Properties.bitMe.eq(true)).list());
        }

        List<ApostaRifa> listApostaPR = new ArrayList<>();

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy");

        // Formatting and re-parsing truncates now to the minute here and to the day below, so the
        // comparisons ignore seconds or the whole time of day.
        Date currentDateTime = format1.parse(format1.format(new Date()));

        Date currentDate = format2.parse(format2.format(new Date()));

        for (Rifa item : rifas) {

            // A raffle is kept only when its extraction has bitME 1, a TipoJogo matches on
            // SntTipoJogoExibicao, and now lies within its sale window with both ends inclusive.
            // An unparsable sale start or end makes the whole method throw.
            Extracao extracao = db.getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(item.getTnyExtracao()), ExtracaoDao.Properties.bitME.eq(1)).unique();
            TipoJogo objMTips = db.getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.SntTipoJogoExibicao.eq(item.getIntTipoJogo())).unique();
            if (extracao != null && objMTips != null) {
                Date vendaDate = format1.parse(item.getSdtInicioVenda());
                Date limitVendaDate = format1.parse(item.getSdtFimVenda());

                if (vendaDate.compareTo(currentDateTime) <= 0 && limitVendaDate.compareTo(currentDateTime) >= 0) {

                    if (item.getSdtSorteio() != null && item.getSdtSorteio().length() > 0) {
                        try {
                            Date sorteioDate = format1.parse(item.getSdtSorteio());

                            String strDate = null;

                            // With a fixed draw date, the raffle is listed when that date is after
                            // today's midnight, or exactly at it with the day open, and
                            // isPastBlockTime holds for it.
                            if (currentDate.compareTo(sorteioDate) <= 0 && (currentDate.getTime() < sorteioDate.getTime() || (currentDate.getTime() == sorteioDate.getTime() && isDayOpen())) && isPastBlockTime(sorteioDate, extracao.tnyExtracao)) {
                                strDate = format2.format(format1.parse(item.getSdtSorteio()));

                                listApostaPR.add(new ApostaRifa(item, extracao, objMTips, strDate));
                            }
                        } catch (ParseException e) {
                            // A parse failure here becomes a checked Exception with its own
                            // message.
                            throw new Exception("Erro ao conveter a data de sorteio.");
                        }
                    } else {
                        // Without a fixed date, the next draw date is listed when its day, month
                        // and year are each no greater than today's, compared field by field.
                        // Otherwise it is listed only when the type's BitPredatavel is nonzero and
                        // isSmartRed is false. For example, today 31/01 and draw 01/02 fails on
                        // the month.
                        String strDate = findNextDrawDate(extracao.getTnyExtracao());

                        if (strDate != null && strDate.length() != 0) {
                            Date drawDate = format2.parse(strDate);

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(drawDate);

                            if (calendar.get(Calendar.DAY_OF_MONTH) <= Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                                    && calendar.get(Calendar.MONTH) <= Calendar.getInstance().get(Calendar.MONTH)
                                    && calendar.get(Calendar.YEAR) <= Calendar.getInstance().get(Calendar.YEAR))

                                listApostaPR.add(new ApostaRifa(item, extracao, objMTips, strDate));
                            else if (objMTips.getBitPredatavel() != 0 && !isSmartRed)
                                listApostaPR.add(new ApostaRifa(item, extracao, objMTips, strDate));
                        }
                    }
                }
            }
        }

        return listApostaPR;
    }

    /**
     * With hasTime true, the time fields are zeroed to midnight. Every call here passes false,
     * which keeps the current time of day.
     */
    private static Date currentDate(boolean hasTime) {
        Calendar cal = Calendar.getInstance();
        if (hasTime) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal.getTime();
    }

    /**
     * Reads TnySituacaoDia from the first MitsConfig row and treats every value except
     * DaySituation.CLOSED as open, so at least one row must exist.
     */
    public static boolean isDayOpen() {
        List<MitsConfig> configs = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().list();
        long sntSituacaoDia = configs.get(0).getTnySituacaoDia();
        return sntSituacaoDia != DaySituation.CLOSED;
    }

    /**
     * The high and maximum value messages go to showWarning; the exceeded message goes to
     * showError.
     */
    private static void showHighValueError(CartCallback callback, Resources res) {
        String errorMsg = res.getString(R.string.vld_valor_elevado);
        callback.showWarning(errorMsg);
    }

    private static void showMaxValueError(CartCallback callback, Resources res) {
        String errorMsg = res.getString(R.string.vld_valor_maximo);
        callback.showWarning(errorMsg);
    }

    private static void showExceededError(CartCallback callback, Resources res) {
        String errorMsg = res.getString(R.string.vld_valor_ultrapassado);
        callback.showError(errorMsg);
    }

    /**
     * Returns the extraction's next draw date starting from now, within the configured day window,
     * or "" when there is none.
     */
    public static String findNextDrawDate(long intExtracao) {
        return findDrawDateFrom(intExtracao, null);
    }

    private static boolean matchesDraw(long intExtracao, Extracao objS) {
        return objS.getTnyExtracao() == intExtracao;
    }

    private static int compareDrawDates(DrawDate first, DrawDate second) {
        return first.date.compareTo(second.date);
    }

    private static boolean matchesDrawId(long drawId, Extracao objS) {
        return objS.getTnyExtracao() == drawId;
    }

    /**
     * Picks rows with tnyExtracao 0, which isDrawAvailable takes as closing the day to every draw.
     */
    private static boolean isDefaultDrawData(ExtracaoData objD) {
        return objD.getTnyExtracao() == 0;
    }

    private static boolean matchesDrawData(Extracao extracao, ExtracaoData objDt) {
        return objDt.getTnyExtracao() == extracao.getTnyExtracao();
    }

    private static boolean isRaffleOnDraw(Long lngId, ApostaRifa objAposta) {
        return objAposta.getExtracao().getTnyExtracao() == lngId;
    }

    private static boolean isBetOnDraw(Long lngId, ApostaRifa objAposta) {
        return objAposta.getExtracao().getTnyExtracao() == lngId;
    }

    /**
     * The caller of validateCart supplies this. It gives the Context used for resources and
     * LocationTracker, the flag passed to checkPuleAmount, and the outputs for warnings and
     * errors.
     */
    public interface CartCallback {

        Context getContext();

        void showError(String error);

        void showWarning(String error);

        boolean isValidationEnabled();

    }

    /**
     * Pairs an extraction id with a candidate draw day in loadOpenBets. The fields are public and
     * mutable, and compareDrawDates orders entries by date.
     */
    private static class DrawDate {

        public Long drawId;
        public Date date;

        public DrawDate(Long drawId, Date date) {
            this.drawId = drawId;
            this.date = date;
        }

    }
}
