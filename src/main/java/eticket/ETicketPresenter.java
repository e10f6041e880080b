/*
 * Fetches a pre-ticket for a code from the gateway service, turns its raw bets into display bets
 * and passes them to an ETicketView. load validates the response, then takes the simple path when
 * every game type is a contest game and the grouped path otherwise. The simple path splits each
 * bet's number string into fixed-width chunks and prices it from the fixed-size table. The grouped
 * path merges bets that share game type, prize and value into one display bet with a breakdown per
 * prize. Game types, the config and the last pule number all come from a GameTypeRepository.
 */
package eticket;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.betting3.ListFunctions;
import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.eTicket.ETicketBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.eTicket.ETicketResponse;

import app.bets.DeviceInfo;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

public class ETicketPresenter implements ETicketLoader {

    /**
     * Read once in the constructor and reused by every load call to supply the locality id.
     */
    private MitsConfig mitsConfig;
    private GameTypeRepository gameRepository;
    private ETicketView view;

    /**
     * Builds a DaoGameTypeRepository directly, so the application database must be ready before
     * the presenter is constructed.
     */
    public ETicketPresenter(ETicketView view) {
        this.view = view;
        this.gameRepository = new DaoGameTypeRepository();
        this.mitsConfig = gameRepository.getMitsConfig();
    }

    /**
     * Produces one display bet per input index. Example: three bets of one game type, one prize
     * and value 2.0, all with bitT 0, share an index. They become one bet worth 6.0, holding one
     * PremioValor for each distinct grouping value among them.
     */
    private List<Aposta> buildGroupedBets(ETicketResponse response) {

        List<Aposta> bets = new ArrayList<>();

        final List<Aposta> apostas = response.getPreTicket().getArrApostas();
        final List<Long> distinctSntTipoJogo = ListFunctions.mapDistinct(apostas, Aposta::getSntTipoJogo);

        for(int i = 0; i < distinctSntTipoJogo.size(); i++) {
            final long sntTipoJogo = distinctSntTipoJogo.get(i);
            for(Aposta aposta : ListFunctions.filter(apostas, it -> it.getSntTipoJogo() == sntTipoJogo)) {
                aposta.setIntIndiceInput(i);
            }
        }

        // The indexes read below are the ones set here, which group bets by game type, prize and
        // value.
        assignInputIndexes(apostas);

        List<Integer> distinctInputIndexes = ListFunctions.mapDistinct(apostas, it -> (int) it.getIntIndiceInput());

        double valorEntrada = ListFunctions.sumBy(apostas, (it,d) -> d + (it.getBitT() == 0 ? it.getNumValor() : it.getNumValorTotal()));

        for(int inputIndex : distinctInputIndexes) {
            List<Aposta> grouped = ListFunctions.filter(apostas, it -> it.getIntIndiceInput() == inputIndex);

            // The first bet of the group supplies the game type, bitT, repeat flag and prize for
            // the merged bet.
            final Aposta source = grouped.get(0);
            final List<Long> distinctGrouping = ListFunctions.mapDistinct(grouped, Aposta::getIntAgrupamento);

            Aposta destination = new Aposta();

            // Only bets with grouping 0 contribute numbers to the display. They are taken in list
            // order, and repeats are kept.
            final List<String> distinctNumeros = ListFunctions.map(ListFunctions.filter(grouped, it -> it.getIntAgrupamento() == 0L), Aposta::getVchNumero);

            final List<PremioValor> premioValorList = new ArrayList<>();
            final List<NumeroPremioValor> numeroPremioValorList = new ArrayList<>();

            // Bets with bitT 0 count their numValor and the others count their numValorTotal. The
            // same rule prices each grouping below.
            final double valor = ListFunctions.sumBy(grouped, (it,d) -> d + ((it.getBitT() == 0) ? it.getNumValor() : it.getNumValorTotal()));

            final TipoJogo tipoJogo = gameRepository.findByCode((int) source.getSntTipoJogo());
            // This resolved type supplies the separators and prize descriptions, and it becomes
            // the merged bet's TipoJogo.
            final TipoJogo tipoJogoSpecialised = gameRepository.resolveGameType(tipoJogo);

            // Must be set before the grouping loop, because that loop reads destination's bitT to
            // choose between averaging and summing.
            destination.setBitT(source.getBitT());
            destination.setBitApostaDigitada(source.getBitRepeticao() == 0);

            for(Long grouping : distinctGrouping) {

                List<Aposta> apostasGrouped = ListFunctions.filter(grouped, it -> it.getIntAgrupamento() == grouping);

                PremioValor premioValor = new PremioValor();
                premioValor.setPremio(apostasGrouped.get(0).getVchPremio());

                final double valorPremio = ListFunctions.sumBy(apostasGrouped, (it, d) -> d + ((it.getBitT() == 0) ? it.getNumValor() : it.getNumValorTotal()));

                // With bitT 0 the prize value is the average per bet: 2.0 + 4.0 over 2 bets gives
                // 3.0, while valorPorAposta keeps the sum 6.0. With any other bitT both hold the
                // sum.
                if(destination.getBitT() == 0) {
                    premioValor.setValor(valorPremio / apostasGrouped.size());
                }else {
                    premioValor.setValor(valorPremio);
                }

                premioValor.setPremioVisualizacao(BetDescriber.formatPrizeText(premioValor.getPremio()));
                premioValor.setQtdPremios(BetDescriber.countNumbers(premioValor.getPremio()));
                premioValor.setValorPorAposta(valorPremio);
                premioValor.setPremioImpressao(BetDescriber.findPrizeDescription(premioValor.getPremio(), tipoJogoSpecialised));
                premioValor.setListaPremios(parseNumbers(premioValor.getPremio()));

                premioValorList.add(premioValor);

                // Each bet in the grouping gets its own entry, with its numValor as both value and
                // total.
                for(Aposta aposta : apostasGrouped) {

                    NumeroPremioValor numeroPremioValor = new NumeroPremioValor();
                    numeroPremioValor.setValorTotal(aposta.getNumValor());
                    numeroPremioValor.setValor(aposta.getNumValor());
                    numeroPremioValor.setPremio(premioValor.getPremio());
                    numeroPremioValor.setNumero(aposta.getVchNumero());

                    numeroPremioValorList.add(numeroPremioValor);
                }
            }

            String vchNumero = "";

            // Each number gets the resolved type's separator and a trailing space, so the result
            // ends in a space. With no grouping-0 bets the string stays empty.
            for(String numero : distinctNumeros) {
                vchNumero += BetDescriber.applySeparator(numero, tipoJogoSpecialised) + " ";
            }

            destination.setVchNumero(vchNumero);
            destination.setVchNumeroExibicao(vchNumero);
            // bitBrinde is set only when the group's summed value is exactly zero.
            destination.setBitBrinde(valor == 0);
            destination.setNumValor(valor);
            destination.setNumValorTotal(valor);
            destination.setTipoJogo(tipoJogoSpecialised);
            destination.setVchPremio(source.getVchPremio());
            destination.setLstNumeros(distinctNumeros);
            destination.setLstPremioValor(premioValorList);
            destination.setLstNumeroPremioValor(numeroPremioValorList);
            destination.setVchPremioExibicao(BetDescriber.buildPrizeVisualizationText(destination));

            bets.add(destination);
        }

        return bets;
    }

    /**
     * Builds one display bet per raw bet, in response order, for tickets made only of contest
     * games.
     */
    private List<Aposta> buildSimpleBets(ETicketResponse response) {
        List<Aposta> apostasSimples = new ArrayList<>();
        NumberFormat format = NumberFormat.getCurrencyInstance();
        TipoJogo tipoJogo = null;

        for(Aposta preAposta : response.getPreTicket().getArrApostas()) {

            // The type found by display number is reused for consecutive bets. It is dropped when
            // the next bet's game-type code differs from its own, which forces a new lookup.
            if (tipoJogo != null && tipoJogo.getSntTipoJogo() != preAposta.getSntTipoJogo()) tipoJogo = null;

            List<String> listaNumeros = new ArrayList<>();

            if (tipoJogo == null) {
                tipoJogo = gameRepository.findByNumber((int) preAposta.getSntTipoJogo());
            }

            // Cuts the number string into chunks of tnyUnidade characters and drops a short tail.
            // Example: "12345" with unit 2 gives "12" and "34"; at start 4 the chunk would end at
            // 6, past length 5, so it is skipped.
            for (int start = 0; start <= preAposta.getVchNumero().length(); start += tipoJogo.getTnyUnidade()) {
                if(start + (int) tipoJogo.getTnyUnidade() > preAposta.getVchNumero().length()) continue;
                listaNumeros.add(preAposta.getVchNumero().substring(start, start + (int) tipoJogo.getTnyUnidade()));
            }

            // Counts the characters actually used, e.g. 2 chunks × 2 = 4, and matches that against
            // the type's fixed sizes. The first match sets the payout; with no match it stays 0.0.
            long sizePayment = listaNumeros.size() * tipoJogo.getTnyUnidade();
            double valorTamanhoFixo = 0.0f;

            List<TipoJogoTamanhoFixo> tamanhoFixo = gameRepository.findFixedSizes(tipoJogo.getSntTipoJogo());
            for(TipoJogoTamanhoFixo iTamanhoFixo : tamanhoFixo) {
                if (iTamanhoFixo.getTnyTamanho() == sizePayment) {
                    valorTamanhoFixo = iTamanhoFixo.getNumValorPagoTamanhoFixo();
                    break;
                }
            }

            Aposta aposta = createBet(
                    tipoJogo,
                    listaNumeros,
                    preAposta.getNumValor(),
                    preAposta.getNumValorTotalOriginal(),
                    valorTamanhoFixo,
                    preAposta.getVchPremio(),
                    response.getPreTicket().getChrSerial()
            );

            // Taken from the pre-ticket, so every bet built here shares the same contest count and
            // pre-ticket name.
            aposta.setIntQtdConcursos(response.getPreTicket().getIntQtdConcursos());
            aposta.setVchPreTicket(response.getPreTicket().getVchPreTicket());
            aposta.setBitMegaBola(preAposta.getSntTipoJogo() == 7778);

            apostasSimples.add(aposta);
        }
        return apostasSimples;
    }

    /**
     * Reads the stored last pule and adds one, so 41 gives 42. createBet calls this for every bet
     * it builds.
     */
    public long nextPuleNumber() {
        return gameRepository.getLastPule() + 1L;
    }

    // Bets with the same game type, prize and value share one input index
    public void assignInputIndexes(List<Aposta> apostaList) {

        int index = 0;
        // The key is the position of the first bet with the same game type, prize and value. Indexes
        // start at 0 in the order groupByKey returns. A null prize throws.
        for(Pair<Integer, List<Aposta>> groups : ListFunctions.groupByKey(apostaList, aposta -> firstMatchIndex(apostaList, aposta))) {

            for(Aposta aposta : groups.second) {
                aposta.setIntIndiceInput(index);
            }

            index++;
        }
    }

    /**
     * Returns the position of the first bet equal in game type, prize and value, or -1 when none
     * is equal. For a bet taken from the list this is at most its own position, so equal bets
     * share one key. Double.compare treats two NaN values as equal and treats 0.0 and -0.0 as
     * different. Each call scans the whole list, so grouping takes time quadratic in the bet
     * count.
     */
    private static int firstMatchIndex(List<Aposta> apostaList, Aposta aposta) {
        for (int i = 0; i < apostaList.size(); i++) {
            Aposta other = apostaList.get(i);
            if (Long.compare(other.getSntTipoJogo(), aposta.getSntTipoJogo()) == 0
                    && other.getVchPremio().equals(aposta.getVchPremio())
                    && Double.compare(other.getNumValor(), aposta.getNumValor()) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a bet with one prize from numbers that are already split. It sorts listaNumeros in
     * place, and that same list becomes the bet's lstNumeros.
     */
    private Aposta createBet(
            TipoJogo tipoJogo,
            List<String> listaNumeros,
            double numValor,
            double numValorTotal,
            double valorPremio,
            String codPremio,
            String serial) {

        Collections.sort(listaNumeros);
        // Example: ["34", "12"] with separator "-" sorts and joins to "12-34". vchNumero then
        // drops the separator, giving "1234".
        String vchNumeroExibicao = TextUtils.join(tipoJogo.getChrSeparador(), listaNumeros);
        String premioVisualizacao = BetDescriber.formatPrizeText(codPremio);

        PremioValor premioValor = new PremioValor();
        premioValor.setPremio(codPremio);
        premioValor.setPremioVisualizacao(premioVisualizacao);
        premioValor.setQtdPremios(BetDescriber.countNumbers(codPremio));
        premioValor.setValor(numValor);

        Aposta aposta = new Aposta();
        aposta.setSntTipoJogo(tipoJogo.getSntTipoJogo());
        aposta.setSntTipoJogoPai(tipoJogo.getSntTipoJogo());
        aposta.setTipoJogo(tipoJogo);
        aposta.setBitSurpresinha(false);
        aposta.setNumValor(numValor);
        aposta.setNumValorTotal(numValorTotal);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The play date is today in the device's default time zone, formatted as yyyy-MM-dd.
        aposta.setSdtDataJogo(sdf.format(new Date()));
        aposta.setVchNumeroExibicao(vchNumeroExibicao);
        aposta.setVchNumero(vchNumeroExibicao.replace(tipoJogo.getChrSeparador(), ""));
        aposta.setVchPremio(codPremio);
        aposta.setIntNumeroPule(nextPuleNumber());
        aposta.setChrSerial(DeviceInfo.getSerialFromConfig());
        aposta.getLstPremioValor().add(premioValor);
        // The stake times the fixed-size payout found by buildSimpleBets, so 2.0 × 500.0 gives
        // 1000.0. With no matching fixed size the payout is 0.0, so the product is 0.0.
        aposta.setNumValorPossivelPremio(numValor * valorPremio);
        aposta.setLstNumeros(listaNumeros);

        return buildPrizeValues(aposta);
    }

    /**
     * Rebuilds lstNumeroPremioValor from scratch with one entry per PremioValor. Each entry
     * carries the bet's whole number string, the prize's value as both value and total, and the
     * prize id as its position.
     */
    private Aposta buildPrizeValues(Aposta aposta) {
        aposta.getLstNumeroPremioValor().clear();
        for (PremioValor ipremio : aposta.getLstPremioValor()) {
            ipremio.setQtdPremios(BetDescriber.countNumbers(ipremio.getPremio()));

            double valorPorPremio = ipremio.getValor();

            NumeroPremioValor npv = new NumeroPremioValor();
            npv.setNumero(aposta.getVchNumero());
            npv.setPremio(ipremio.getPremio());

            if (ipremio.getValorFixo()) {
                npv.setValor(ipremio.getValor());
                npv.setValorTotal(ipremio.getValor());
            } else {
                npv.setValor(valorPorPremio);
                npv.setValorTotal(valorPorPremio);
            }
            npv.setPosition(ipremio.getId());

            aposta.getLstNumeroPremioValor().add(npv);
        }

        return aposta;
    }

    /**
     * load rejects an empty bet list before calling this, so bets.get(0) always has a bet to read.
     * That first bet's game type keys the results.
     */
    private void showSimpleTicket(Response<ETicketResponse> response) {
        ETicketResponse preTicketResponse = response.body();
        List<Aposta> bets = buildSimpleBets(preTicketResponse);
        view.showBets(bets);
        view.showResultsByGameType(bets.get(0).getSntTipoJogo(), preTicketResponse.getPreTicket().getArrExtracaoData());
    }

    /**
     * Results here are shown under the pre-ticket's name rather than under a game type.
     */
    private void showGroupedTicket(Response<ETicketResponse> preTicketResponse) {
        List<Aposta> bets = buildGroupedBets(preTicketResponse.body());
        view.showBets(bets);
        view.showPreTicketResults(preTicketResponse.body().getPreTicket().getVchPreTicket(),
                preTicketResponse.body().getPreTicket().getArrExtracaoData());
    }

    /**
     * Turns a prize code into prize positions. A dotted range "1.5" gives 1 through 5, and an
     * inverted range gives an empty list. A code containing "10" keeps 10 and reads each other
     * non-space character as one digit, so "1 3 10" gives 1, 3, 10. Otherwise each non-space
     * character is one digit, so "125" gives 1, 2, 5. Any non-digit character throws
     * NumberFormatException.
     */
    private List<Integer> parseNumbers(String numbers) {
        List<Integer> intNumeros = new ArrayList<>();

        if (numbers.contains(".")) {
            String[] split = numbers.split("\\.");
            int premioMenor = Integer.parseInt(split[0]);
            int premioMaior = Integer.parseInt(split[1]);

            for (int premio = premioMenor; premio <= premioMaior; premio++) {
                intNumeros.add(premio);
            }
        } else if (numbers.contains("10")) {
            String prizesSeq = numbers.replace("10", "");
            for (int i = 0; i < prizesSeq.length(); i++) {
                if (prizesSeq.charAt(i) != ' ') {
                    int val = Integer.parseInt(String.valueOf(prizesSeq.charAt(i)));
                    intNumeros.add(val);
                }
            }
            intNumeros.add(10);
        } else {
            for (int i = 0; i < numbers.length(); i++) {
                if (numbers.charAt(i) != ' ') {
                    int val = Integer.parseInt(String.valueOf(numbers.charAt(i)));
                    intNumeros.add(val);
                }
            }
        }

        return intNumeros;
    }

    // Checks whether every game type among the bets is a contest game
    private boolean isAllContest(List<Aposta> apostas) {

        // Looks up each distinct code once. An unknown code or a bitConcurso of 0 ends the check
        // with false, and an empty list gives true.
        Set<Long> distinctSntGameType = new HashSet<>(ListFunctions.map(apostas, Aposta::getSntTipoJogo));

        for(Long gameType : distinctSntGameType) {
            TipoJogo tipoJogo = gameRepository.findByCode(gameType.intValue());
            if(tipoJogo == null || tipoJogo.getBitConcurso() == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs the gateway call synchronously with Retrofit's execute, so it blocks the calling thread
     * and must not run on Android's main thread. Every failure surfaces as IOException: a missing
     * body or a non-200 code, an error flag carrying the server's message, a missing pre-ticket,
     * or an empty bet list.
     */
    @Override
    public void load(String codigo) throws IOException {

        // Build the request body and call the API
        ETicketBody eTicketBody = new ETicketBody(
                mitsConfig.getLocalidade_ID(),
                DeviceInfo.getSerialFromConfig(),
                codigo
        );

        Response<ETicketResponse> response = SportingApplication.getInstance().getGatewayService().getPreTicket(eTicketBody).execute();

        // Log
        Log.d("RESPONSE", String.valueOf(response.code()));
         if (response.body() != null && response.code() == 200) {
             if(!response.body().isError()) {
                 if (response.body().getPreTicket() != null) {
                     
                     if(response.body().getPreTicket().getArrApostas().isEmpty()) {
                         throw new IOException("eTicket sem apostas");
                     }
                     
                     // Tickets made only of contest games get per-bet display. Any non-contest or
                     // unknown game type switches the whole ticket to the grouped view.
                     if(isAllContest(response.body().getPreTicket().getArrApostas())) {
                         showSimpleTicket(response);
                     } else {
                         showGroupedTicket(response);
                     }
                 }else {
                     throw new IOException("eTicket não encontrado.");
                 }
             }else { // Error
                 throw new IOException(response.body().getStrErrorMessage());
             }
         } else {
             throw new IOException("Dados incorretos.");
         }
    }

}
