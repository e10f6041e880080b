/*
 * Repeats an earlier ticket. saveRecord sends its pule code, serial and QR data to the server, and
 * responseCallback turns the returned bets into new bets for the view. The callback first drops
 * bets whose parent game type is unknown locally. It then picks one builder by the kinds of bets
 * present (contest, raffle, bolão or plain grouping), checks each result's prizes and hands the
 * list to the view. requestPending is shared by saveRecord and the callback so that only one
 * request runs at a time, and meEnabled is both sent to the server and used to choose the bolão.
 */
package app.bets2;

import android.text.TextUtils;
import android.util.Log;

import app.betting3.ErrorLogger;
import app.betting3.PremioValidator;
import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaJogoCategoriaItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao.RepeticaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao.RepeticaoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao.RepeticaoResponse;

import app.bets.DeviceInfo;

import org.apache.commons.lang3.StringUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no bets itself; every lookup goes through the repository, and results reach the screen
 * only through the BetView calls.
 */
public class RepeticaoPresenter implements BetStore {

    /**
     * Receives errors, loader state and the rebuilt bets; it also supplies getMessage, which is
     * copied into each rebuilt bet as its source pule.
     */
    private BetView view;

    /**
     * Built inside the constructor, so each presenter uses its own repository instance.
     */
    private GameRepository repository;

    /**
     * Loaded once in the constructor; saveRecord reads a fresh copy from the repository for each
     * send instead of using this one.
     */
    private MitsConfig config;

    /**
     * Read by buildRepeticaoApostas for the automatic free-bet threshold.
     */
    private ConfiguracaoLocalidade localidadeConfig;

    /**
     * True from the moment saveRecord starts a send until the callback answers or the send throws;
     * while it is true, saveRecord returns at once, so repeated taps start no second request.
     */
    private boolean requestPending;

    /**
     * Set through setSubmitting. It is sent as bitME and also picks which bolão findZenbeza returns.
     */
    private boolean meEnabled = false;

    /**
     * Loads both configurations eagerly, so a repository without them fails here rather than at
     * the first send.
     */
    public RepeticaoPresenter(BetView view) {
        this.requestPending = false;
        this.view = view;
        this.repository = new GameRepositoryImpl();
        this.config = repository.getMitsConfig();
        this.localidadeConfig = repository.getLocalConfig();
    }

    /**
     * Returns false only when today's extraction list holds entries with the bolão's ME flag and
     * none of them has its extraction number. An empty list, or one with no entry of the same
     * flag, counts as available.
     */
    private boolean isDrawAvailable(Zenbeza boleto) {
        // The quoted hours are literal digits, so the key is today's date with a fixed 00:00 time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00");

        Date date = new Date();

        List<ExtracaoData> lstExtracao = repository.getExtracaoDates(dateFormat.format(date));
        if (lstExtracao.size() > 0) {
            List<ExtracaoData> filteredExtrations = new ArrayList<>();
            for (int a = 0; a < lstExtracao.size(); a++) {
                ExtracaoData extrationItem = lstExtracao.get(a);
                if (extrationItem.getBitME() == boleto.getBitME()) {
                    filteredExtrations.add(extrationItem);
                }
            }
            if (filteredExtrations.size() > 0) {
                // available only if one of today's extractions with the same ME flag matches the zenbeza's extraction
                for (int x = 0; x < filteredExtrations.size(); x++) {
                    ExtracaoData extracao = filteredExtrations.get(x);
                    if (extracao.getTnyExtracao() == boleto.getTnyExtracao()) {
                        return true;
                    }
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Works in place on the list it is given; the callback passes the response's own list, so
     * every later check and builder sees only the bets that remain.
     */
    private void removeOrphanBets(List<Aposta> lstAposta) {
        // Matches are collected first and removed afterwards, because removing inside the index
        // loop would skip the element that follows each removal.
        List<Aposta> remove = new ArrayList<>();
        for (int x = 0; x < lstAposta.size(); x++) {
            Aposta aposta = lstAposta.get(x);
            TipoJogo tipoJogo = repository.findGameTypeById((int) aposta.getSntTipoJogoPai());
            if (tipoJogo == null) {
                remove.add(aposta);
            }
        }
        lstAposta.removeAll(remove);
    }

    /**
     * Builds one surprise bet from a group of numbers. The caller passes the group's summed stakes
     * as premio and the fixed-size payout as valorTotal, so the possible prize is payout times
     * stake; for example, payout 50 and stake 2 give 100.
     */
    private Aposta createSurpresinhaBet(TipoJogo tipoJogo, List<String> boxedDezenas, double premio, double valorTotal) {
        // Sorts the caller's list in place; the same sorted list is then stored as the bet's
        // number list.
        Collections.sort(boxedDezenas);
        // For example, numbers ["23","07"] with separator "-" become "07-23" for display and
        // "0723" for vchNumero.
        String numero = TextUtils.join(tipoJogo.getChrSeparador(), boxedDezenas);
        // The prize comes from the fixed prize stored for this game type, not from the original
        // bets' prizes.
        String premioFixo = repository.findPremioFixo(tipoJogo.getSntTipoJogo()).getVchPremioFixo();
        String premioDescricao = BetDescriber.formatPrizeText(premioFixo);
        PremioValor premioValor = new PremioValor();
        premioValor.setPremio(premioFixo);
        premioValor.setPremioVisualizacao(premioDescricao);
        premioValor.setQtdPremios(BetDescriber.countNumbers(premioFixo));
        premioValor.setValor(premio);

        Aposta betSurpresinha = new Aposta();
        betSurpresinha.setSntTipoJogo(tipoJogo.getSntTipoJogo());
        betSurpresinha.setSntTipoJogoPai(tipoJogo.getSntTipoJogo());
        betSurpresinha.setTipoJogo(tipoJogo);
        betSurpresinha.setBitSurpresinha(true);
        betSurpresinha.setNumValor(premio);
        betSurpresinha.setNumValorTotal(premio);
        betSurpresinha.setSdtDataJogo(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        betSurpresinha.setVchNumeroExibicao(numero);
        betSurpresinha.setVchNumero(numero.replace(tipoJogo.getChrSeparador(), ""));
        betSurpresinha.setVchPremio(premioFixo);
        // The pule number is read from the repository's last pule and is not reserved here.
        betSurpresinha.setIntNumeroPule(nextNumeroPule());
        betSurpresinha.setChrSerial(DeviceInfo.getSerialFromConfig());
        betSurpresinha.getLstPremioValor().add(premioValor);
        betSurpresinha.setNumValorPossivelPremio(valorTotal * premio);
        betSurpresinha.setLstNumeros(boxedDezenas);
        betSurpresinha.setVchPuleOrigem(view.getMessage());

        // input type 3 carries a category item
        if (tipoJogo.getTipoJogoTipoInput_ID() == 3L) {
            ApostaJogoCategoriaItem categoriaItem = createCategoriaItem(tipoJogo, boxedDezenas, premio);
            betSurpresinha.setApostaJogoCategoriaItem(categoriaItem);
        }

        fillNumeroPremioValores(betSurpresinha);

        return betSurpresinha;
    }

    /**
     * Fills the type's item list from the repository, then names the item after the first number.
     * If the list is empty, the type's own name is used. If the list has items but none matches
     * the number, the name stays unset.
     */
    private ApostaJogoCategoriaItem createCategoriaItem(TipoJogo tipoJogo, List<String> boxedDezenas, double premio) {
        ApostaJogoCategoriaItem categoriaItem = new ApostaJogoCategoriaItem();
        tipoJogo.setLstItem(repository.getGameItems(tipoJogo.getSntTipoJogo()));
        categoriaItem.setTipoJogo(tipoJogo);
        categoriaItem.setSntTipoJogo(tipoJogo.getSntTipoJogo());
        categoriaItem.setValor(premio);
        TipoJogoItem tipoJogoItem = new TipoJogoItem();
        // Requires a non-empty number list; with no numbers, get(0) throws.
        tipoJogoItem.setSntNumero(boxedDezenas.get(0));
        if (tipoJogo.getLstItem() != null && tipoJogo.getLstItem().size() > 0) {
            tipoJogoItem.setSntTipoJogo(tipoJogo.getSntTipoJogo());
            String sntNumero = boxedDezenas.get(0);
            for (TipoJogoItem _item : tipoJogo.getLstItem()) {
                if (_item.getSntNumero().equals(sntNumero)) {
                    tipoJogoItem.setVchNome(_item.getVchNome());
                    break;
                }
            }
        } else {
            tipoJogoItem.setSntTipoJogo(tipoJogo.getSntTipoJogo());
            tipoJogoItem.setVchNome(tipoJogo.getVchNome());
        }
        categoriaItem.setTipoJogoItem(tipoJogoItem);
        return categoriaItem;
    }

    /**
     * Clears and rebuilds the per-number prize list with one entry per PremioValor. Each entry
     * carries the bet's whole vchNumero, the prize's value and the prize id as its position, so
     * calling it again does not duplicate entries.
     */
    private Aposta fillNumeroPremioValores(Aposta aposta) {
        aposta.getLstNumeroPremioValor().clear();
        for (PremioValor premioValor : aposta.getLstPremioValor()) {
            // Recounts each prize's number count from its prize text before the entries are built.
            premioValor.setQtdPremios(BetDescriber.countNumbers(premioValor.getPremio()));

            double premioValorFixoBage = premioValor.getValor();
            NumeroPremioValor premioValores = new NumeroPremioValor();
            premioValores.setNumero(aposta.getVchNumero());
            premioValores.setPremio(premioValor.getPremio());
            if (premioValor.getValorFixo()) {
                premioValores.setValor(premioValor.getValor());
                premioValores.setValorTotal(premioValor.getValor());
            } else {
                premioValores.setValor(premioValorFixoBage);
                premioValores.setValorTotal(premioValorFixoBage);
            }
            premioValores.setPosition(premioValor.getId());
            aposta.getLstNumeroPremioValor().add(premioValores);
        }

        return aposta;
    }

    /**
     * Prefers the message from the view. Otherwise it joins the first bet's serial with its pule
     * padded to six digits; for example, serial "AB12" and pule 345 give "AB12000345". Longer
     * pules are not cut.
     */
    private String resolveSerial(List<Aposta> lstAposta) {
        String message = view.getMessage();
        if (message.length() > 0) {
            return message;
        } else {
            // Needs at least one bet; the callback only calls this after checking that the list is
            // not empty.
            Aposta aposta = lstAposta.get(0);
            long puleNumero = aposta.getIntNumeroPule();
            String serial = aposta.getChrSerial();
            String pule = String.valueOf(puleNumero);
            pule = StringUtils.leftPad(pule, 6, '0');
            return serial + pule;
        }
    }

    /**
     * hasZenbeza, hasConcurso and hasRifa skip bets whose parent type is unknown, and stop at the
     * first match.
     */
    private boolean hasZenbeza(List<Aposta> lstAposta) {
        for (int a = 0; a < lstAposta.size(); a++) {
            Aposta aposta = lstAposta.get(a);
            TipoJogo tipoJogo = repository.findGameTypeById((int) aposta.getSntTipoJogoPai());
            if (tipoJogo != null) {
                if (tipoJogo.getBitZenbeza() == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean hasConcurso(List<Aposta> lstAposta) {
        for (int a = 0; a < lstAposta.size(); a++) {
            Aposta aposta = lstAposta.get(a);
            TipoJogo tipoJogo = repository.findGameTypeById((int) aposta.getSntTipoJogoPai());
            if (tipoJogo != null) {
                if (tipoJogo.getBitConcurso() == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean hasRifa(List<Aposta> lstAposta) {
        for (int a = 0; a < lstAposta.size(); a++) {
            Aposta aposta = lstAposta.get(a);
            TipoJogo tipoJogo = repository.findGameTypeById((int) aposta.getSntTipoJogoPai());
            if (tipoJogo != null) {
                if (tipoJogo.getBitRifa() == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Groups bets by intIndiceInput in first-seen order, and each group becomes one bet priced at
     * the bolão pule value. If findZenbeza returns null, reading the pule value throws. The callback
     * catches that and shows its generic failure message.
     */
    private List<Aposta> buildZenbezaApostas(List<Aposta> lstAposta) {
        // Both the stake and each number's value are replaced by the bolão's pule value, whatever
        // the original bets were worth.
        List<Aposta> lstApostas = new ArrayList<>();
        List<Integer> lstTT = new ArrayList<>();

        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();

        // The lookup key uses the current minute, and the ME flag chooses between the two bolão
        // kinds.
        Zenbeza boleto = repository.findZenbeza(dateFormat.format(date), meEnabled ? 1 : 0);

        // The group keys keep first-seen order, so the output bets follow the order in which their
        // input indexes first appear.
        for (int a = 0; a < lstAposta.size(); a++) {
            Aposta aposta = lstAposta.get(a);
            if (!lstTT.contains((int) aposta.getIntIndiceInput())) {
                lstTT.add((int) aposta.getIntIndiceInput());
            }
            double numValor = aposta.getNumValor();
        }

        for (int tt : lstTT) {
            Aposta aposta = new Aposta();
            TipoJogo tipoJogo = null;
            List<String> lstNumeros = new ArrayList<>();
            List<String> lstPremios = new ArrayList<>();
            List<PremioValor> lstPremioValor = new ArrayList<>();
            List<NumeroPremioValor> lstNumeroPremioValor = new ArrayList<>();

            // Within a group, the game type comes from the first bet, and bitT ends up holding the
            // last bet's flag.
            for (int b = 0; b < lstAposta.size(); b++) {
                Aposta _aposta = lstAposta.get(b);
                if (_aposta.getIntIndiceInput() == tt) {
                    if (tipoJogo == null) {
                        tipoJogo = repository.findGameTypeById((int) _aposta.getSntTipoJogoPai());
                    }
                    if (!lstPremios.contains(_aposta.getVchPremio())) {
                        lstPremios.add(_aposta.getVchPremio());
                    }
                    // Numbers are kept only while a single distinct prize has been seen. For bets
                    // A(prize P), B(P), C(Q) and D(P), the numbers are A and B; C adds the second
                    // prize, so C and D add none.
                    if (lstPremios.size() == 1) {
                        lstNumeros.add(_aposta.getVchNumero());
                    }
                    aposta.setBitT(_aposta.getBitT());
                }
            }

            for (String premio : lstPremios) {
                PremioValor premioValor = new PremioValor();

                premioValor.setPremio(premio);
                premioValor.setValor(boleto.getNumValorPule());
                premioValor.setPremioVisualizacao(BetDescriber.formatPrizeText(premio));
                premioValor.setQtdPremios(BetDescriber.countNumbers(premio));
                premioValor.setValorPorAposta(0.0);
                lstPremioValor.add(premioValor);

                NumeroPremioValor numeroPremioValor = new NumeroPremioValor();
                // Makes one entry per matching bet under this prize, so every number keeps its own
                // line even though the group's number list may be shorter.
                for (int z = 0; z < lstAposta.size(); z++) {
                    Aposta _aposta = lstAposta.get(z);
                    if (_aposta.getIntIndiceInput() == tt && _aposta.getVchPremio().equals(premio)) {
                        numeroPremioValor = new NumeroPremioValor();
                        numeroPremioValor.setValorTotal(boleto.getNumValorPule());
                        numeroPremioValor.setValor(boleto.getNumValorPule());
                        numeroPremioValor.setPremio(premio);
                        numeroPremioValor.setNumero(_aposta.getVchNumero());
                        lstNumeroPremioValor.add(numeroPremioValor);
                    }
                }
            }

            String numeroAposta = "";
            for (String numero : lstNumeros) {
                // Separated numbers are joined without spaces, unlike the repetition builder,
                // which appends a space after each.
                numeroAposta += BetDescriber.applySeparator(numero, tipoJogo);
            }
            aposta.setVchNumero(numeroAposta);
            aposta.setVchNumeroExibicao(numeroAposta);
            aposta.setBitBrinde(false);
            aposta.setNumValor(boleto.getNumValorPule());
            aposta.setNumValorTotal(boleto.getNumValorPule());
            // The stored type is the repository's resolution of the first bet's parent type.
            aposta.setTipoJogo(repository.resolveGameType(tipoJogo));
            aposta.setLstNumeros(lstNumeros);
            aposta.setLstPremioValor(lstPremioValor);
            aposta.setLstNumeroPremioValor(lstNumeroPremioValor);
            aposta.setBitApostaDigitada(true);
            aposta.setVchPremioExibicao(BetDescriber.buildPrizeVisualizationText(aposta));
            aposta.setIntNumeroZenbeza(boleto.getIntNumeroZenbeza());
            aposta.setApostaZenbeza(boleto);
            aposta.setVchPuleOrigem(view.getMessage());
            lstApostas.add(aposta);
        }

        return lstApostas;
    }

    /**
     * Each input group becomes one surprise bet. Its numbers are the pieces of every bet's number
     * cut into unit-sized blocks, its stake is the sum of the group's stakes, and its payout is
     * the fixed-size value for the total number length.
     */
    private List<Aposta> buildUnidadeApostas(List<Aposta> lstAposta) {
        List<Aposta> lstApostas = new ArrayList<>();
        List<Integer> lstTT = new ArrayList<>();

        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        String numeroSorteio = lstAposta.get(0).getSdtDataJogo();

        for (int a = 0; a < lstAposta.size(); a++) {
            Aposta aposta = lstAposta.get(a);
            if (!lstTT.contains((int) aposta.getIntIndiceInput())) {
                lstTT.add((int) aposta.getIntIndiceInput());
            }
        }

        for (int tt : lstTT) {
            TipoJogo tipoJogo = null;
            List<String> lstNumeros = new ArrayList<>();
            List<String> lstPremios = new ArrayList<>();

            for (int b = 0; b < lstAposta.size(); b++) {
                Aposta aposta = lstAposta.get(b);
                if (aposta.getIntIndiceInput() == tt) {
                    if (tipoJogo == null) {
                        tipoJogo = repository.findGameTypeById((int) aposta.getSntTipoJogoPai());
                    }
                    // For example, unit 2 turns "0723" into "07" and "23". A trailing piece
                    // shorter than the unit is dropped, so "07231" also gives only "07" and "23".
                    for (int c = 0; c <= aposta.getVchNumero().length(); c += (int) tipoJogo.getTnyUnidade()) {
                        if ((c + (int) tipoJogo.getTnyUnidade()) <= aposta.getVchNumero().length()) {
                            lstNumeros.add(aposta.getVchNumero().substring(c, c + (int) tipoJogo.getTnyUnidade()));
                        }
                    }
                    if (!lstPremios.contains(aposta.getVchPremio())) {
                        lstPremios.add(aposta.getVchPremio());
                    }
                }
            }

            // Each bet carries exactly one prize, so summing over the distinct prizes adds every
            // bet in the group once; stakes of 1 and 2 give 3.
            double valorTotal = 0;
            for (String premio : lstPremios) {
                for (int b = 0; b < lstAposta.size(); b++) {
                    Aposta aposta = lstAposta.get(b);
                    if (aposta.getIntIndiceInput() == tt && aposta.getVchPremio().equals(premio)) {
                        valorTotal += aposta.getNumValor();
                    }
                }
            }

            // For example, three numbers of unit 2 give a length of 6, which is looked up among
            // the type's fixed sizes.
            long tamanho = lstNumeros.size() * tipoJogo.getTnyUnidade();

            // Stays 0 when no fixed size matches the length, which makes the possible prize 0.
            double premioValor = 0;
            List<TipoJogoTamanhoFixo> lstFixedSize = repository.getFixedSizeTypes(tipoJogo.getSntTipoJogo());

            for (TipoJogoTamanhoFixo tamanhoFixo : lstFixedSize) {
                if (tamanhoFixo.getTnyTamanho() == tamanho) {
                    premioValor = tamanhoFixo.getNumValorPagoTamanhoFixo();
                    break;
                }
            }

            lstApostas.add(createSurpresinhaBet(tipoJogo, lstNumeros, valorTotal, premioValor));
        }

        return lstApostas;
    }

    /**
     * Rebuilds repeated bets group by group and marks each one as a repetition. It throws when a
     * group's parent type is unknown; the callback turns that into its generic failure message.
     */
    private List<Aposta> buildRepeticaoApostas(List<Aposta> lstAposta) throws Exception {
        List<Aposta> lstApostas = new ArrayList<>();
        List<Integer> lstTT = new ArrayList<>();

        NumberFormat formatter = NumberFormat.getCurrencyInstance();

        // Sums every stake across all groups; it is compared with the automatic free-bet
        // threshold.
        double valorTotal = 0;
        for (int a = 0; a < lstAposta.size(); a++) {
            Aposta aposta = lstAposta.get(a);
            if (!lstTT.contains((int) aposta.getIntIndiceInput())) {
                lstTT.add((int) aposta.getIntIndiceInput());
            }
            valorTotal += aposta.getNumValor();
        }

        // Declared outside the group loop and reset for each group, so only a group holding a
        // zero-stake prize is marked as a free bet.
        boolean hasBrinde = false;

        for (int tt : lstTT) {
            hasBrinde = false;
            Aposta aposta = new Aposta();
            TipoJogo tipoJogo = null;
            List<String> lstNumeros = new ArrayList<>();
            List<String> lstPremios = new ArrayList<>();
            List<PremioValor> lstPremioValor = new ArrayList<>();
            List<NumeroPremioValor> lstNumeroPremioValor = new ArrayList<>();

            for (int b = 0; b < lstAposta.size(); b++) {
                Aposta _aposta = lstAposta.get(b);
                if (_aposta.getIntIndiceInput() == tt) {
                    if (tipoJogo == null) {
                        tipoJogo = repository.findGameTypeById((int) _aposta.getSntTipoJogoPai());
                        if (tipoJogo == null) {
                            throw new Exception("Erro! Verifique configuração de tipo jogo.");
                        }
                    }
                    if (!lstPremios.contains(_aposta.getVchPremio())) {
                        lstPremios.add(_aposta.getVchPremio());
                    }
                    if (lstPremios.size() == 1) {
                        lstNumeros.add(_aposta.getVchNumero());
                    }
                    aposta.setBitT(_aposta.getBitT());
                    aposta.setBitRepeticao(1);
                }
            }

            double premioTotalAposta = 0;
            double valorAposta = 0;
            for (String premio : lstPremios) {
                double premioValor = 0;
                // Reset for each prize, so it holds this prize's total; valorAposta sums every
                // prize's stakes for the bet's value. premioValor ends up holding the last
                // matching bet's stake.
                premioTotalAposta = 0;

                for (int z = 0; z < lstAposta.size(); z++) {
                    Aposta _aposta = lstAposta.get(z);
                    if (_aposta.getIntIndiceInput() == tt && _aposta.getVchPremio().equals(premio)) {
                        premioValor = _aposta.getNumValor();
                        premioTotalAposta += _aposta.getNumValor();
                        valorAposta += _aposta.getNumValor();
                    }
                }

                PremioValor premioValor1 = new PremioValor();

                premioValor1.setPremio(premio);
                // With bitT set, the prize value is its summed stake; otherwise it is the last
                // matching stake. For stakes 2 and 3 under one prize, that gives 5 or 3.
                if (aposta.getBitT() == 1) {
                    premioValor1.setValor(premioTotalAposta);
                } else {
                    premioValor1.setValor(premioValor);
                }
                premioValor1.setPremioVisualizacao(BetDescriber.formatPrizeText(premio));
                premioValor1.setQtdPremios(BetDescriber.countNumbers(premio));
                premioValor1.setValorPorAposta(0.0);
                lstPremioValor.add(premioValor1);

                // A prize whose last matching stake is zero marks the whole group as a free bet.
                if (premioValor == 0) {
                    hasBrinde = true;
                }

                // Each matching bet keeps its own stake as its number's value and total.
                NumeroPremioValor numeroPremioValor = new NumeroPremioValor();
                for (int z = 0; z < lstAposta.size(); z++) {
                    Aposta _aposta = lstAposta.get(z);
                    if (_aposta.getIntIndiceInput() == tt && _aposta.getVchPremio().equals(premio)) {
                        numeroPremioValor = new NumeroPremioValor();
                        numeroPremioValor.setValorTotal(_aposta.getNumValor());
                        numeroPremioValor.setValor(_aposta.getNumValor());
                        numeroPremioValor.setPremio(premio);
                        numeroPremioValor.setNumero(_aposta.getVchNumero());
                        lstNumeroPremioValor.add(numeroPremioValor);
                    }
                }
            }

            String numeroAposta = "";
            for (String numero : lstNumeros) {
                // Every separated number is followed by a space, so the text ends with a trailing
                // space.
                numeroAposta += BetDescriber.applySeparator(numero, tipoJogo) + " ";
            }
            aposta.setVchNumero(numeroAposta);
            aposta.setVchNumeroExibicao(numeroAposta);
            aposta.setBitBrinde(hasBrinde);
            aposta.setNumValor(valorAposta);
            aposta.setNumValorTotal(valorAposta);
            aposta.setTipoJogo(repository.resolveGameType(tipoJogo));
            aposta.setLstNumeros(lstNumeros);
            aposta.setLstPremioValor(lstPremioValor);
            aposta.setLstNumeroPremioValor(lstNumeroPremioValor);
            aposta.setBitApostaDigitada(true);
            aposta.setVchPremioExibicao(BetDescriber.buildPrizeVisualizationText(aposta));
            aposta.setVchPuleOrigem(view.getMessage());

            // A free-bet group is left out when the location's automatic free-bet amount is
            // positive and the stakes of all incoming bets reach it; every other group is added.
            if (hasBrinde == true && localidadeConfig.getNumValorBrindeAutomatico() > 0 && valorTotal >= localidadeConfig.getNumValorBrindeAutomatico()) {

            } else {
                lstApostas.add(aposta);
            }
        }

        return lstApostas;
    }

    @Override
    public boolean isApostaPaid(long concursoDataId) {
        // Returns true only when the first record found has ConcursoData_ID 0; a null or empty
        // list gives false.
        List<ConcursoData> lstConcursoData = repository.getConcursoDates(concursoDataId);
        if (lstConcursoData != null && lstConcursoData.size() > 0) {
            return lstConcursoData.get(0).getConcursoData_ID() == 0;
        } else return false;
    }

    @Override
    public boolean isLoading() {
        return repository.isMultiBanca();
    }

    @Override
    public void setSubmitting(boolean enabled) {
        this.meEnabled = enabled;
    }

    /**
     * Adds one to the last stored pule without saving it.
     */
    public long nextNumeroPule() {
        return this.repository.getLastPule() + 1;
    }

    /**
     * Shared by every send. Each path first clears requestPending, so a new saveRecord is allowed
     * once this answers.
     */
    private Callback<RepeticaoResponse> responseCallback = new Callback<RepeticaoResponse>() {
        @Override
        public void onResponse(Call<RepeticaoResponse> call, Response<RepeticaoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            requestPending = false;
            // A 200 reply with an empty body is treated like any other failed reply.
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    view.showError2(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else if (!repository.isDayOpen() && hasZenbeza(response.body().getLstApostas())) {
                    view.showError2("Não é possível relizar apostas de bolão em dia já fechado.");
                    view.showLoader(false);
                } else {
                    try {
                        String erroJogo = "";
                        List<Aposta> data = new ArrayList<>();

                        removeOrphanBets(response.body().getLstApostas());

                        // The checks run in a fixed order: contest, then raffle, then bolão, then
                        // plain grouping, so a mixed ticket goes wholly to the first kind it
                        // contains.
                        if (response.body().getLstApostas().size() > 0) {
                            if (hasConcurso(response.body().getLstApostas())) {
                                data = buildUnidadeApostas(response.body().getLstApostas());
                            } else if (hasRifa(response.body().getLstApostas())) {
                                data = buildRepeticaoApostas(response.body().getLstApostas());
                            } else if (hasZenbeza(response.body().getLstApostas())) {
                                data = buildZenbezaApostas(response.body().getLstApostas());
                            } else {
                                String serial = resolveSerial(response.body().getLstApostas());
                                data = BetDescriber.groupBetsIntoTickets(response.body().getLstApostas(), serial);
                            }
                        } else {
                            // When every bet was removed as an orphan, this message is kept,
                            // because the validation loop below has no bets to overwrite it.
                            erroJogo = "Nenhum tipo de jogo da repetição foi encontrado";
                        }

                        // Stops at the first bet whose prizes fail; an empty result list leaves
                        // the error empty and an empty list is shown.
                        for (Aposta aposta : data) {
                            erroJogo = PremioValidator.validatePremios(aposta);
                            if (erroJogo.length() > 0)
                                break;
                        }

                        if (erroJogo.length() > 0) {
                            view.showError2(erroJogo);
                            view.showLoader(false);
                            return;
                        }

                        view.displayBets(data);
                        view.resetView();
                    } catch (Exception e) {
                        view.showError2("Falha ao repetir bilhete");
                        view.showLoader(false);
                        ErrorLogger.logMessage("Falha ao repetir bilhete: ", e.toString());
                    }
                }
            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<RepeticaoResponse> call, Throwable throwable) {
            requestPending = false;
            view.showError2("Falha ao transmitir jogo.");
            view.showLoader(false);
            if (throwable != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", throwable.toString());
            }
        }
    };

    /**
     * Counts the active bolões whose draw is still open today and for which both the bolão menu
     * and its extraction are set up locally.
     */
    @Override
    public int countBets() {
        List<Zenbeza> lstZenbeza = repository.getActiveBoloes();

        int apostasZenbeza = 0;
        for (int x = 0; x < lstZenbeza.size(); x++) {
            Zenbeza boleto = lstZenbeza.get(x);
            if (isDrawAvailable(boleto)) {
                if (repository.hasZenbezaMenu() && repository.hasZenbezaExtracao(boleto.getTnyExtracao())) {
                    apostasZenbeza++;
                }
            }
        }

        return apostasZenbeza;
    }

    @Override
    public void saveRecord(int chrCodigoPule, String chrSerialPule, String strQrCodeData) {
        // A day that cannot take pre-dated bets stops the request before the loader is shown or
        // the flag is set.
        if (!repository.canBetPreDated()) {
            view.showError2("Dia fechado.\nNão é possível realizar esta operação.");
            view.showLoader(false);
        } else {
            if (requestPending) {
                return;
            }
            requestPending = true;
            view.showLoader(true);
            // The outer catch covers building the body, such as a missing configuration; the inner
            // one covers starting the transmission. Both clear requestPending so that the user can
            // retry.
            try {
                MitsConfig config = repository.getMitsConfig();

                RepeticaoBody body = new RepeticaoBody();
                body.setChrSerial(DeviceInfo.getSerialFromConfig());
                body.setStrToken(config.getStrToken());
                body.setCliente_ID(String.valueOf(config.getLocalidade_ID()));
                body.setChrSerialPule(chrSerialPule);
                body.setIntNumeroPule(chrCodigoPule);
                // Uses the same ME flag that later chooses the bolão in buildZenbezaApostas.
                body.setBitME(meEnabled ? 1 : 0);
                body.setQrCodeData(strQrCodeData);
                body.setVchVersaoParametros(repository.getLocalConfig().getVchVersaoParametros());

                body.setChrCodigoPonto(config.getChrCodigoPonto());
                RepeticaoRequest bodyRequest = new RepeticaoRequest(body);
                try {
                    // Runs asynchronously; the loader stays visible until responseCallback hides
                    // it.
                    bodyRequest.transRepeticao(responseCallback);
                } catch (Exception e) {
                    requestPending = false;
                    e.printStackTrace();
                    view.showError2("Falha ao enviar transação.");
                    view.showLoader(false);
                }
            } catch (Exception e) {
                requestPending = false;
                e.printStackTrace();
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }
    }

    @Override
    public long insertBets(List<Aposta> lstAposta) {
        // Starts at 1 and becomes 2 only when the raffle's type also has its ME flag set.
        long me = 1;
        // 0: no raffle bet or raffle not found, 1: raffle, 2: raffle with ME flag
        for (Aposta aposta : lstAposta) {
            // Only the first raffle bet in the list decides the result; bets after it are not
            // checked. An empty list, or one with no raffle bet, gives 0.
            if (aposta.getTipoJogo().getBitRifa() == 1) {
                // Returns 0 when no raffle is stored under the bet's display type.
                if (this.repository.findRifa(aposta.getTipoJogo().getSntTipoJogoExibicao()) == null) {
                    return 0;
                }
                if (aposta.getTipoJogo().getBitME() == 1) {
                    me = 2;
                }
                return me;
            }
        }
        return 0;
    }
}
