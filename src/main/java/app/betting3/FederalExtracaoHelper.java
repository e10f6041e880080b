package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;

import app.bets.DeviceInfo;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class FederalExtracaoHelper {

    /**
     * addFederalExtracoes — appends simulated federal extractions to "extracoes".
     */
    public static void addFederalExtracoes(List<Extracao> extracoes) {
        // A quantity of 0 disables simulated federals entirely.
        if (getFederalQuantity() == 0) return;

        int realfederals = countFederalMatches(extracoes);
        // Simulated entries are appended after the real ones; each real match uses up one slot of
        // the quantity.
        extracoes.addAll(buildFederalExtracoes(realfederals));
    }

    /**
     * getConfiguracaoLocalidade — retrieves the ConfiguracaoLocalidade from the database.
     */
    private static ConfiguracaoLocalidade getConfiguracaoLocalidade() {
        return SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
    }

    public static long getFederalQuantity() {
        return getConfiguracaoLocalidade().getIntQtdExtracaoFederalPE();
    }

    /**
     * countFederalMatches — counts how many extractions in the list match the federal list.
     */
    public static int countFederalMatches(List<Extracao> extracoes) {
        List<Integer> federalNumbers = getFederalNumbers();
        return ListFunctions.count(extracoes, ext -> matchesFederalList(federalNumbers, ext));
    }

    /**
     * buildFederalExtracoes — builds the list of simulated federal extractions.
     *
     * Constraints:
     * * can't exceed <intQtdExtracaoFederalPE> federal extractions total, including the real ones.
     * * federal dates start tomorrow and stop when diaDaSemana returns 2 or, if set,
     *   at <tnyQtdDiasExibicaoExtracaoPE> days from today.
     * * federal numbers come from the federal list ("vchListaExtracaoFederalPE").
     */
    public static List<Extracao> buildFederalExtracoes(int _realfederals) {
        // Nothing is added unless ExtractionRules.noExtractionsOpen(null) holds.
        if (!ExtractionRules.noExtractionsOpen(null)) {
            return new ArrayList<>();
        }
        ConfiguracaoLocalidade conf = getConfiguracaoLocalidade();
        List<Integer> federalNumbers = getFederalNumbers();
        // Example: quantity 3 with 1 real match leaves 2 simulated entries.
        long federalsRemaining = conf.getIntQtdExtracaoFederalPE() - _realfederals;
        Date dateFederal = DateUtils.truncate(DateUtils.addDays(new Date(), 1), Calendar.DAY_OF_MONTH);
        List<Extracao> result = new ArrayList<>();

        if (federalsRemaining <= 0) return result;
        if (federalNumbers.size() == 0) return result;

        Date maxFederalDate = null;
        int diasExibicao = (int) conf.getTnyQtdDiasExibicaoExtracaoPE();
        if (diasExibicao != 0) {
            maxFederalDate = DateUtils.truncate(DateUtils.addDays(new Date(), diasExibicao), Calendar.DAY_OF_MONTH);
        }
        // Stops when the quantity is used up, on a day where diaDaSemana gives 2, or per DateUtils.d
        // against the display limit. If tomorrow already gives 2, the result is empty.
        while (federalsRemaining > 0 && ImpressoraHelper.diaDaSemana(dateFederal) != 2 &&
                (maxFederalDate == null || !DateUtils.isSameDay(dateFederal, maxFederalDate))) {
            List<Extracao> allExtracoesOnDate = ExtractionRules.listAllExtractions(dateFederal);
            if (allExtracoesOnDate == null) allExtracoesOnDate = new ArrayList<>();

            List<Extracao> simulatedFederals = ListFunctions.filter(allExtracoesOnDate, ex -> matchesFederalListFilter(federalNumbers, ex));
            for (Extracao ext : simulatedFederals) {
                if (federalsRemaining <= 0) break;

                ext = DeviceInfo.convertViaJson(ext, Extracao.class);
                ext.setStrDataExtracao(DateFormatUtils.format(dateFederal, "dd/MM/yyyy"));
                // The clone gives each extraction its own Date, separate from the loop variable.
                ext.setDataExtracao((Date) dateFederal.clone());
                ext.setIsFederal(true);

                ext.setShowDate(true);
                result.add(ext);
                federalsRemaining--;
            }
            dateFederal = DateUtils.addDays(dateFederal, 1);
            if (ImpressoraHelper.diaDaSemana(dateFederal) == 2) return result;
        }
        return result;
    }

    /**
     * getFederalNumbers — builds the federal number list from config, e.g. "0,1,8,7".
     */
    public static List<Integer> getFederalNumbers() {
        ConfiguracaoLocalidade conf = getConfiguracaoLocalidade();
        // A null list falls back to "0". Empty entries such as in "1,,2" are dropped. Entries with
        // spaces or non-digits make parseInt throw.
        String strFederais = conf.getVchListaExtracaoFederalPE() != null ? conf.getVchListaExtracaoFederalPE() : "0";
        String[] split = strFederais.split(",");
        return ListFunctions.map(
                ListFunctions.filter(Arrays.asList(split), txt -> txt != null && txt.length() > 0),
                txt -> Integer.parseInt(txt));
    }

    /**
     * matchesFederalList — checks whether the extraction's modality is in the federal list.
     */
    private static boolean matchesFederalList(List<Integer> federalList, Extracao ext) {
        // The cast to int is needed: a Long would never equal the Integer elements.
        return federalList.contains((int) ext.getTnyExtracao());
    }

    /**
     * matchesFederalListFilter — federal filter variant.
     */
    private static boolean matchesFederalListFilter(List<Integer> federalNumbers, Extracao ex) {
        return federalNumbers.contains((int) ex.getTnyExtracao());
    }

    /**
     * Determines whether the extraction is a pending federal extraction.
     */
    public static boolean isFederalPending(Extracao ext) {
        return ext.getIsFederal() && ext.getDataExtracao() != null && !DateUtils.isSameDay(ext.getDataExtracao(), new Date());
    }

}
