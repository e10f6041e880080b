/*
 * Repeats an earlier ticket (pule): it asks the server for that ticket's bets, checks them against
 * the day state and the selected extractions, rebuilds them into bets for the current session, and
 * passes them to the view. registrarAposta sends the request, and the result comes back in
 * responseCallback. Based on the parent game types, the callback chooses one of three builders:
 * buildApostasNumeros for contest tickets, buildRepeticaoApostas for raffle tickets, or exception
 * removal plus validation plus markApostasMago for the rest. The static
 * MagoModalidadeActivity.extracoes list is shared state read throughout. setTagOrigem and setBitME
 * must be called before registrarAposta, because the request body and the callback read the fields
 * they set.
 */
package obnenia.sportingplay.info.cambistamobile.bets.mago.activities.jogo.repetir;

import android.text.TextUtils;
import android.util.Log;

import app.betting3.ErrorLogger;
import app.betting3.ExtractionRules;
import app.betting3.ListFunctions;
import app.betting3.BetDescriber;

import app.bets.DeviceInfo;

import app.printing.MagoToolbarActivity;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaJogoCategoriaItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao.RepeticaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao.RepeticaoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.repeticao.RepeticaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.modalidade.MagoModalidadeActivity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RepeatBetPresenter extends MagoToolbarActivity implements RepetirPresenter {

    private RepetirView         view;
    private RepetirDataSource   repository;
    /**
     * Tag set by setTagOrigem; the callback only compares it against "RPULE" and "RCONC", so any
     * other value skips the contest/non-contest check.
     */
    private String              repeatMode;
    /**
     * Set by setBitME; it is sent to the server as bitME 1 or 0 and decides whether results go
     * straight to showPremios or to addApostas plus navigateNext.
     */
    private boolean             isMeRepeat;

    /**
     * Read once at construction; its automatic gift threshold decides whether zero-value gift bets
     * are dropped in buildApostasDigitadas.
     */
    private final ConfiguracaoLocalidade
                                localityConfig;

    public RepeatBetPresenter(RepetirView repeatView) {

        // The static selection list is iterated by removeExcecoes, validateExtracoes and the
        // callback, so it is created here if nothing has set it yet.
        if (MagoModalidadeActivity.extracoes == null) {
            MagoModalidadeActivity.extracoes = new ArrayList<Extracao>();
        }

        this.view = repeatView;
        this.repository = new RepetirDataSourceImpl();
        this.localityConfig = this.repository.getConfiguracaoLocalidade();
    }

    /**
     * Builds one bet from a list of numbers: the numbers are sorted in place as strings, joined
     * with the game's separator for display, and stored without separators. For example,
     * ["12","05"] with separator "-" gives display "05-12" and number "0512". The prize is the
     * game type's fixed prize, and the possible prize is multiplier * value.
     */
    private Aposta createSurpresinhaAposta(TipoJogo gameType, List<String> numbers, double value, double multiplier) {
        Collections.sort(numbers);
        String number = TextUtils.join(gameType.getChrSeparador(), numbers);


        String premio = this.repository.getPremioFixo(gameType.getSntTipoJogo()).getVchPremioFixo();
        String vchPremioExibicao = BetDescriber.formatPrizeText(premio);

        PremioValor pv = new PremioValor();
        pv.setPremio(premio);
        pv.setPremioVisualizacao(vchPremioExibicao);
        pv.setQtdPremios(BetDescriber.countNumbers(premio));
        pv.setValor(value);

        Aposta aposta = new Aposta();
        aposta.setSntTipoJogo(gameType.getSntTipoJogo());
        aposta.setSntTipoJogoPai(gameType.getSntTipoJogo());
        aposta.setTipoJogo(gameType);
        aposta.setBitSurpresinha(true);
        aposta.setNumValor(value);
        aposta.setNumValorTotal(value);

        // The bet date is always today's date in yyyy-MM-dd form, not the date of the original
        // ticket.
        SimpleDateFormat bd = new SimpleDateFormat("yyyy-MM-dd");

        Date currentDate = null;
        currentDate = new Date();

        String dataJogo = bd.format(currentDate);
        aposta.setSdtDataJogo(dataJogo);
        aposta.setVchNumeroExibicao(number);
        aposta.setVchNumero(number.replace(gameType.getChrSeparador(), ""));
        aposta.setVchPremio(premio);
        // The new pule number is one more than the repository's last pule (see getNumeroPule).
        aposta.setIntNumeroPule(this.getNumeroPule());
        aposta.setChrSerial(DeviceInfo.getSerialFromConfig());
        aposta.getLstPremioValor().add(pv);
        aposta.setNumValorPossivelPremio(multiplier * value);
        aposta.setLstNumeros(numbers);
        aposta.setVchPuleOrigem(this.view.getNumeroCompleto());

        // Only game types with input type 3 carry a category item describing the chosen option.
        if (gameType.getTipoJogoTipoInput_ID() == 0x03L) {
            ApostaJogoCategoriaItem ajci = this.createCategoriaItem(gameType, numbers, value);
            aposta.setApostaJogoCategoriaItem(ajci);
        }

        // Derives the per-number prize entries from the single PremioValor added above.
        return this.fillNumeroPremioValores(aposta);
    }

    /**
     * Only the first number is used as the selected item. The game type's item list is loaded and
     * stored on the passed gameType, so the caller's object is changed. With no items, the item
     * takes the game type's name. Otherwise it takes the name of the item whose sntNumero equals
     * the first number; if none matches, the name stays unset.
     */
    private ApostaJogoCategoriaItem createCategoriaItem(TipoJogo gameType, List<String> numbers, double value) {
        ApostaJogoCategoriaItem ajci = new ApostaJogoCategoriaItem();
        List<TipoJogoItem> itens = this.repository.getTipoJogoItens(gameType.getSntTipoJogo());
        gameType.setLstItem(itens);
        ajci.setTipoJogo(gameType);
        ajci.setSntTipoJogo(gameType.getSntTipoJogo());
        ajci.setValor(value);

        TipoJogoItem tipoJogoItem = new TipoJogoItem();
        tipoJogoItem.setSntNumero(numbers.get(0));

        if (gameType.getLstItem() == null || gameType.getLstItem().size() <= 0) {
            tipoJogoItem.setSntTipoJogo(gameType.getSntTipoJogo());
            tipoJogoItem.setVchNome(gameType.getVchNome());
            ajci.setTipoJogoItem(tipoJogoItem);
        }
        else {
            tipoJogoItem.setSntTipoJogo(gameType.getSntTipoJogo());
            String selected = numbers.get(0);
            for (TipoJogoItem currentItem : gameType.getLstItem()) {
                if (currentItem.getSntNumero().equals(selected)) {
                    tipoJogoItem.setVchNome(currentItem.getVchNome());
                    break;
                }
            }

            ajci.setTipoJogoItem(tipoJogoItem);
        }

        return ajci;
    }

    /**
     * Rebuilds the per-number prize list from scratch, with one entry per PremioValor, all using
     * the bet's stored number. It also recomputes each prize's count from its prize text.
     */
    private Aposta fillNumeroPremioValores(Aposta aposta) {

        aposta.getLstNumeroPremioValor().clear();

        double valorRestante;
        for (PremioValor pv : aposta.getLstPremioValor()) {
            pv.setQtdPremios(BetDescriber.countNumbers(pv.getPremio()));
            valorRestante = pv.getValor();
            NumeroPremioValor npv = new NumeroPremioValor();
            npv.setNumero(aposta.getVchNumero());
            npv.setPremio(pv.getPremio());

            // Both branches assign pv.getValor(), so each entry's value and total equal the prize
            // value whether or not it is fixed.
            if (pv.getValorFixo()) {
                npv.setValor(pv.getValor());
                npv.setValorTotal(pv.getValor());
            }
            else {

                npv.setValor(valorRestante);
                npv.setValorTotal(valorRestante);
            }

            // The entry's position is copied from the prize id.
            npv.setPosition(pv.getId());

            aposta.getLstNumeroPremioValor().add(npv);
        }

        return aposta;
    }

    /**
     * Returns true as soon as any bet's parent game type has the zenbeza flag set to 1. It does
     * one repository lookup per bet until a match is found.
     */
    private boolean hasZenbeza(List<Aposta> apostas) {
        for (Aposta a : apostas) {
            TipoJogo tj = this.repository.getTipoJogoById((int) a.getSntTipoJogoPai());
            if (tj.getBitZenbeza() == 0x01L) return true;
        }

        return false;
    }

    /**
     * Same scan as hasZenbeza but for the contest flag; bets whose parent type is not found are
     * skipped.
     */
    private boolean hasConcurso(List<Aposta> apostas) {
        for (Aposta a : apostas) {

            TipoJogo tipoJogo = this.repository.getTipoJogoById((int) a.getSntTipoJogoPai());
            if (tipoJogo != null && tipoJogo.getBitConcurso() == 0x01L) return true;
        }

        return false;
    }

    /**
     * Merges the typed bets that share an intIndiceInput into one bet per index, carrying one
     * PremioValor per distinct prize and one NumeroPremioValor per source row. Numbers are
     * collected only while a single distinct prize has been seen. For example, rows (12,p1),
     * (34,p1), (12,p1.5) give prizes [p1, p1.5] and numbers [12, 34].
     */
    private List<Aposta> buildApostasDigitadas(List<Aposta> books) {
        List<Aposta> apostas = new ArrayList<>();
        boolean bitBrinde = false;
        double numValorTotal;
        NumberFormat brFormat = NumberFormat.getCurrencyInstance();

        // valorPule is the sum of numValor over all input rows. It is compared with the automatic
        // gift threshold below.
        List<Integer> indices = ListFunctions.mapDistinct(books, aposta -> (int) aposta.getIntIndiceInput());

        double valorPule = ListFunctions.fold(books, (aposta, acc) -> aposta.getNumValor() + acc, 0.0);

        for (int indice : indices) {

            TipoJogo tipoJogo = null;
            Aposta aposta = new Aposta();
            List<String> numeros = new ArrayList<>();
            List<String> premios = new ArrayList<>();
            List<PremioValor> valores = new ArrayList<>();
            List<NumeroPremioValor> nums = new ArrayList<>();
            double valorPremio = 0.0;

            for (Aposta aposta1 : books) {

                if (aposta1.getIntIndiceInput() == indice) {

                    if (tipoJogo == null) {
                        tipoJogo = this.repository.getTipoJogoById((int) aposta1.getSntTipoJogoPai());
                    }

                    if (!premios.contains(aposta1.getVchPremio())) {
                        premios.add(aposta1.getVchPremio()); // isso define a quantidade de premios (na primeira acao)
                    }
                    if (premios.size() == 0x01) {
                        numeros.add(aposta1.getVchNumero());
                    }

                    // bitT is taken from the last matching row, so with mixed rows the last one
                    // decides whether totals or single values are used.
                    aposta.setBitT(aposta1.getBitT());
                    aposta.setBitRepeticao(0x01);
                }
            }

            // Carregar o valor da ultima acao.
            numValorTotal = 0.0;
            // For each prize, valorPremio ends as the last matching row's value and numValorTotal
            // as the sum of all matching rows. For example, rows of 2.0 and 3.0 give 3.0 and 5.0.
            // Both are reset for each prize, so after the loop the bet total is the last prize's
            // sum.
            for (String premio : premios) {

                valorPremio = 0.0;
                numValorTotal = 0.0;

                // Ele vai somar os valores para um mesmo premio.
                for (Aposta aposta1 : books) {
                    if (aposta1.getIntIndiceInput() == indice) {
                        if (aposta1.getVchPremio().equals(premio)) {
                            valorPremio = aposta1.getNumValor();
                            numValorTotal += aposta1.getNumValor();
                        }
                    }
                }

                // Carregando a qtd de premiacoes.
                PremioValor pv = new PremioValor();

                // A prize text such as "1.5" becomes range 1 to 5, and a plain "3" becomes 3 to 3.
                // Non-numeric parts make Integer.parseInt throw NumberFormatException.
                if (premio.contains(".")) {
                    String[] split = premio.split("\\.");
                    pv.setPremio(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                }
                else {
                    pv.setPremio(Integer.parseInt(premio), Integer.parseInt(premio));
                }

                // Se for so T, marca o valor total.
                if (aposta.getBitT() == (long) 0x01) {
                    pv.setValor(numValorTotal);
                }
                else {
                    pv.setValor(valorPremio);
                }

                String vchPremioExibicao = BetDescriber.formatPrizeText(premio);
                pv.setPremioVisualizacao(vchPremioExibicao);
                pv.setQtdPremios(BetDescriber.countNumbers(premio));

                pv.setValorPorAposta(0.0);
                valores.add(pv);

                // A zero value marks the bet as a gift. bitBrinde is declared outside the index
                // loop, so once set it stays true for every later index in the same call.
                if(valorPremio == 0.0) {
                    bitBrinde = true;
                }

                NumeroPremioValor npv = new NumeroPremioValor();

                // One NumeroPremioValor is added for every source row with this index and prize,
                // each keeping that row's own value.
                for(Aposta aposta1 : books) {
                    if (aposta1.getIntIndiceInput() == indice) {

                        if(aposta1.getVchPremio().equals(premio)) {

                            npv = new NumeroPremioValor();
                            npv.setValorTotal(aposta1.getNumValor());
                            npv.setValor(aposta1.getNumValor());
                            npv.setPremio(premio);
                            npv.setNumero(aposta1.getVchNumero());
                            nums.add(npv);

                        }
                    }
                }
            }

            // Each number gets the game's separator applied and is followed by a space, so the
            // text ends with a trailing space.
            String number = "";
            for (String numero : numeros) {
                String num = BetDescriber.applySeparator(numero, tipoJogo);
                number += num + " ";
            }

            aposta.setVchNumero(number);
            aposta.setVchNumeroExibicao(number);
            aposta.setBitBrinde(bitBrinde);
            aposta.setNumValor(numValorTotal);
            aposta.setNumValorTotal(numValorTotal);
            // The game type is copied by the repository before being attached to the bet.
            aposta.setTipoJogo(this.repository.copyTipoJogo(tipoJogo));
            aposta.setLstNumeros(numeros);
            aposta.setLstPremioValor(valores);
            aposta.setLstNumeroPremioValor(nums);
            aposta.setBitApostaDigitada(true);
            aposta.setVchPremioExibicao(BetDescriber.buildPrizeVisualizationText(aposta));
            aposta.setVchPuleOrigem(this.view.getNumeroCompleto());

            // Adiciona as apostas sem brinde.
            if(!bitBrinde) {
                apostas.add(aposta);
            }
            else {
                // Se tiver bit de brinde, ele verifica o valor da pule para decidir a inserir no painel ou não.
                if(!(bitBrinde && this.localityConfig.getNumValorBrindeAutomatico() > 0.0 && valorPule >= this.localityConfig.getNumValorBrindeAutomatico())) {
                    apostas.add(aposta);
                }
            }
        }

        return apostas;
    }

    /**
     * Changes the rows in place: for each index whose rows mix bitT values, the rows sharing the
     * bitT of that index's last row are moved to a new index. That new index is one past the index
     * of the last row in the whole list. For example, index 1 with bitT [0,1,1], where the last
     * row overall has index 2, moves the two bitT-1 rows to index 3.
     */
    private void updateIndiceInput(List<Integer> indices, List<Aposta> allBooks) {
        // Separa por volantes primeiro.
        for (int h : indices) {

            // Filtra as apostas do volante.
            List<Aposta> tickets = ListFunctions.filter(allBooks, aposta -> aposta.getIntIndiceInput() == h);
            Aposta prev = allBooks.get(allBooks.size() - 1);
            Aposta current = tickets.get(tickets.size() - 1);

            // Se o filtro por bit T nao retornar a mesma quantidade da lista original, a regra identificou T e nao T na mesma coluna.
            List<Aposta> ticketsTemp = ListFunctions.filter(tickets, aposta -> aposta.getBitT() == current.getBitT());

            if(ticketsTemp.size() != tickets.size()) {

                List<Aposta> ticketsToMove = ListFunctions.filter(tickets, aposta -> aposta.getBitT() == current.getBitT());

                // Joga as apostas com o mesmo bit T da ultima no volante seguinte.
                for(Aposta aposta : ticketsToMove) {
                    aposta.setIntIndiceInput(prev.getIntIndiceInput() + 0x01L);
                }
            }
        }
    }

    /**
     * Builds contest bets, one per intIndiceInput. Each row's vchNumero is cut into chunks of the
     * game type's unit length; for example, "010203" with unit 2 gives "01", "02", "03". A
     * trailing partial chunk is skipped. All rows of an index contribute their value to
     * valorPremio, and the payout multiplier comes from the fixed-size table.
     */
    private List<Aposta> buildApostasNumeros(List<Aposta> books) {
        List<Aposta> apostas = new ArrayList<>();
        double premio = 0.0;
        TipoJogo currentGameType;
        NumberFormat brFormat = NumberFormat.getCurrencyInstance();
        String dataJogo = books.get(0).getSdtDataJogo();

        // Indices are kept in first-seen order, which sets the order of the built bets.
        List<Integer> indices = new ArrayList<>();
        for (Aposta aposta : books) {
            if (!indices.contains((int) aposta.getIntIndiceInput())) {
                indices.add((int) aposta.getIntIndiceInput());
            }
        }

        for (int h : indices) {

            currentGameType = null;
            List<String> numeros = new ArrayList<>();
            List<String> premios = new ArrayList<>();
            double valorPremio = 0.0;

            for (Aposta aposta : books) {
                if (aposta.getIntIndiceInput() == h) {

                    if (currentGameType == null) {
                        currentGameType = this.repository.getTipoJogoById((int) aposta.getSntTipoJogoPai());
                    }

                    int j;
                    for (j = 0;
                         j <= aposta.getVchNumero().length();
                         j += currentGameType.getTnyUnidade()) {

                        if (((int) currentGameType.getTnyUnidade() + j) <= aposta.getVchNumero().length()) {
                            numeros.add(aposta.getVchNumero().substring(j, (int) currentGameType.getTnyUnidade() + j));
                        }
                    }

                    if (!premios.contains(aposta.getVchPremio())) {
                        premios.add(aposta.getVchPremio());
                    }
                }
            }

            valorPremio = 0.0;
            for (String prizeNumber : premios) {
                // Ele vai somar os valores para um mesmo premio.
                for (Aposta aposta : books) {
                    if (aposta.getIntIndiceInput() == h) {
                        if (aposta.getVchPremio().equals(prizeNumber)) {
                            valorPremio += aposta.getNumValor();
                        }
                    }
                }
            }

            premio = 0.0;
            // The size is the number of chunks times the unit length; for example, 3 numbers of
            // unit 2 give 6. If no fixed size matches, the multiplier stays 0.0 and the possible
            // prize is zero.
            long tamanho = numeros.size() * currentGameType.getTnyUnidade();

            List<TipoJogoTamanhoFixo> tjtfList = this.repository.getTamanhosFixos(currentGameType.getSntTipoJogo());
            for (TipoJogoTamanhoFixo tjtf : tjtfList) {
                if (tjtf.getTnyTamanho() == tamanho) {
                    premio = tjtf.getNumValorPagoTamanhoFixo();
                    break;
                }
            }

            Aposta finalAposta = this.createSurpresinhaAposta(currentGameType, numeros, valorPremio, premio);
            apostas.add(finalAposta);
        }

        return apostas;
    }

    /**
     * Groups the rows into tickets through BetDescriber, keyed by the view's full ticket number,
     * and flags every resulting bet for this flow.
     */
    private List<Aposta> markApostasMago(List<Aposta> books) {
        List<Aposta> useds = BetDescriber.groupBetsIntoTickets(books, this.view.getNumeroCompleto());

        for(Aposta aposta : useds) {
            aposta.setApostaMago(true);
        }

        return useds;
    }

    /**
     * Raffle path: updateIndiceInput must run first so that mixed bitT rows get their own index.
     * The distinct indices are then recomputed, because the first list does not include the new
     * ones.
     */
    private List<Aposta> buildRepeticaoApostas(List<Aposta> books) {

        // Separa por volantes primeiro.
        List<Integer> indices = ListFunctions.mapDistinct(books, aposta -> (int) aposta.getIntIndiceInput());
        this.updateIndiceInput(indices, books);

        List<Integer> listIndiceInputs = ListFunctions.mapDistinct(books, aposta -> (int) aposta.getIntIndiceInput());
        List<Aposta> apostaList = new ArrayList<>();

        for (Integer h : listIndiceInputs) {

            // Filtra as apostas do volante.
            List<Aposta> tickets = ListFunctions.filter(books, aposta -> aposta.getIntIndiceInput() == h);
            List<Aposta> apostas = this.buildApostasDigitadas(tickets);

            apostaList.addAll(apostas);
        }

        return apostaList;
    }

    /**
     * Changes the list in place: for each selected extraction and each of its excluded game types,
     * only the first bet with that game type is removed. Further bets with the same type remain
     * unless another exception entry matches them.
     */
    private void removeExcecoes(List<Aposta> allApostas) {

        for(Extracao extracao : MagoModalidadeActivity.extracoes) {

            List<TipoJogoExtracaoExcecao> tjees = this.repository.getExtracaoExcecoes(extracao.tnyExtracao);
            for(TipoJogoExtracaoExcecao tipoJogoExtracaoExcecao : tjees) {

                Aposta match = ListFunctions.findFirst(allApostas, aposta -> aposta.getSntTipoJogo() == tipoJogoExtracaoExcecao.getSntTipoJogo());
                if (match != null) {
                    allApostas.remove(match);
                }

            }
        }
    }

    /**
     * Returns an empty string when the game type passes every selected extraction; otherwise it
     * returns one message line per problem. The contest, zenbeza and instant flags are checked as
     * an else-if chain, so at most one flag message is added per extraction. A range message can
     * still be added alongside it.
     */
    private String validateExtracoes(TipoJogo gameType, String premio) {

        StringBuilder sb = new StringBuilder();

        for (Extracao extracao : MagoModalidadeActivity.extracoes) {

            if (gameType.getBitConcurso() != extracao.getBitConcurso()) {
                sb.append("Extra\u00e7\u00e3o (" + extracao.getVchDescricao() + ") inv\u00e1lida para relizar apostas de concurso. \n");
            }
            else if (gameType.getBitZenbeza() != extracao.getBitZenbeza()) {
                sb.append("Extra\u00e7\u00e3o (" + extracao.getVchDescricao() + ") inv\u00e1lida para relizar apostas de bol\u00e3o. \n");
            }
            else if (gameType.getBitInstantaneo() != extracao.getBitInstantanea()) {
                sb.append("Extra\u00e7\u00e3o (" + extracao.getVchDescricao() + ") inv\u00e1lida para relizar apostas rapidinha. \n");
            }

            // Se a extracao limita a barreira de dezenas, ele ira rejeitar jogos que estejam fora da permitida.
            ArrayList<String> data = ExtractionRules.findNumberRangeViolation(extracao, gameType, premio);
            // The violation list is read as label, first prize and last prize at positions 0, 1
            // and 2.
            if (data.size() > 0x00) {
                sb.append(String.format("A extra\u00e7\u00e3o %s s\u00f3 permite apostas de %s do pr\u00eamio %s ao %s.\n",
                                        extracao.getVchDescricao(),
                                        data.get(0),
                                        data.get(1), // first
                                        data.get(2))); // last
            }
        }

        return sb.toString();
    }

    /**
     * True only when the extraction has at least one contest and the first one has ID 0.
     */
    @Override
    public boolean isConcurso(long tnyExtracao) {
        List<ConcursoData> cdl = this.repository.getConcursos(tnyExtracao);
        return cdl != null
            && cdl.size() > 0x00
            && cdl.get(0x00).getConcursoData_ID() == 0x00L;
    }

    /**
     * Uses the first contest of the extraction to load the extraction and set its draw date. The
     * pattern uses "hh" (12-hour clock). On a ParseException the date is left as loaded.
     */
    @Override
    public Extracao getExtracao(long tnyExtracao) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        List<ConcursoData> concursos = this.repository.getConcursos(tnyExtracao);
        ConcursoData cd = concursos.get(0x00);
        Extracao e = this.repository.getExtracaoById(cd.getTnyExtracao());
        try {
           e.setDataExtracao(sdf.parse(cd.getSdtData()));
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }

        return e;
    }

    /**
     * Handles the repetition reply. In order, it checks: HTTP 200 with a body, the server error
     * flag, a non-empty list, the tag's contest rule, the closed-day zenbeza rule, and the
     * pre-dated rule. It then builds the bets by ticket kind and hands them to the view. Every
     * rejection shows a message and hides the loader before returning.
     */
    private retrofit2.Callback<RepeticaoResponse> responseCallback = new retrofit2.Callback<RepeticaoResponse>() {
            @Override
            public void onResponse(retrofit2.Call<RepeticaoResponse> call, retrofit2.Response<RepeticaoResponse> response) {
                Log.d("RESPONSE", String.valueOf(response.code()));
                if (response.body() != null && response.code() == 200) {
                    String errorMessage;
                    if (!response.body().isError()) {
                        List loadedBets = response.body().getLstApostas();

                        if (loadedBets.size() > 0x00) {

                            // RPULE nao aceita pules de concurso e RCONC so aceita pules de concurso.
                            boolean isConcurso = RepeatBetPresenter.this.hasConcurso(response.body().getLstApostas());
                            // Mismatches in either direction show the same message as an empty
                            // ticket.
                            if ("RPULE".equals(repeatMode) && isConcurso) {
                                view.showError("Nenhuma aposta encontrada.");
                                view.showLoader(false);

                                return;
                            }
                            else if ("RCONC".equals(repeatMode) && !isConcurso) {
                                view.showError("Nenhuma aposta encontrada.");
                                view.showLoader(false);

                                return;
                            }

                            // Nao permite apostas de zenbeza em dia fechado.
                            if(RepeatBetPresenter.this.repository.isDiaEncerrado() && RepeatBetPresenter.this.hasZenbeza(response.body().getLstApostas())) {
                                view.showError("Não é possível relizar apostas de bolão em dia já fechado.");
                                view.showLoader(false);

                                return;
                            }

                            // Procura uma extracao selecionada que nao seja de hoje.
                            Extracao principal = ListFunctions.findFirst(MagoModalidadeActivity.extracoes, extracao -> !org.apache.commons.lang3.time.DateUtils.isSameDay(new Date(), extracao.getDataExtracao()));
                            boolean temExtracaoAberta = principal != null;

                            // Distinct parent game type ids are looked up, and those not marked as
                            // pre-datable block a pre-dated repetition; their names are joined
                            // with commas.
                            List<TipoJogo> tjList = ListFunctions.map(ListFunctions.mapDistinct(response.body().getLstApostas(), Aposta::getSntTipoJogoPai), RepeatBetPresenter.this::findTipoJogoById);
                            List<TipoJogo> tjs = ListFunctions.filter(tjList, tipoJogo -> tipoJogo.getBitPredatavel() == 0L);
                            if(temExtracaoAberta && tjs.size() > 0x00) {
                                String vchNomes = org.apache.commons.lang3.StringUtils.join(ListFunctions.map(tjs, TipoJogo::getVchNome), ",");
                                view.showError("Não é possível relizar apostas predatadas para os jogos: " + vchNomes);
                                view.showLoader(false);

                                return;
                            }

                            List<Aposta> apostaList;

                            // Pules de concurso.
                            if(RepeatBetPresenter.this.hasConcurso(response.body().getLstApostas())) {
                                apostaList = RepeatBetPresenter.this.buildApostasNumeros(response.body().getLstApostas());
                            }
                            // Pules de rifa.
                            else if(RepeatBetPresenter.this.hasRifa(response.body().getLstApostas())) {
                                apostaList = RepeatBetPresenter.this.buildRepeticaoApostas(response.body().getLstApostas());
                            }
                            else {
                                // Exceptions are removed from the response list itself, so the
                                // checks below and markApostasMago see only the remaining bets.
                                RepeatBetPresenter.this.removeExcecoes(response.body().getLstApostas());

                                // Valida o load.
                                if (response.body().getLstApostas().size() <= 0x00) {
                                    view.showError("Nenhuma aposta valida para repeti\u00e7\u00e3o.");
                                    view.showLoader(false);

                                    return;
                                }

                                // Each remaining bet is checked against every selected extraction;
                                // the first bet with a missing game type or a validation message
                                // stops the whole repetition.
                                for (Aposta b : response.body().getLstApostas()) {

                                    TipoJogo jogo = RepeatBetPresenter.this.getTipoJogoDoAposta(b);
                                    if (jogo == null) {
                                        view.showError("Tipo de jogo n\u00e3o encontrado nos dados baixados.");
                                        view.showLoader(false);

                                        return;
                                    }

                                    // Reporta o primeiro erro encontrado e cancela a repeticao.
                                    errorMessage = RepeatBetPresenter.this.validateExtracoes(jogo, b.getVchPremio());
                                    if (errorMessage.length() > 0x00) {
                                        view.showError(errorMessage);
                                        view.showLoader(false);

                                        return;
                                    }
                                }

                                apostaList = RepeatBetPresenter.this.markApostasMago(response.body().getLstApostas());
                            }

                            // On success the loader is not hidden here; both branches hand control
                            // back to the view.
                            if (isMeRepeat) {
                                // Limpa as extracoes selecionadas.
                                MagoModalidadeActivity.extracoes.clear();

                                // Ja chama direto a tabela de premios.
                                view.showPremios(apostaList);
                            }
                            else {
                                view.addApostas(apostaList);
                                view.navigateNext();
                            }

                        }
                        else {
                            errorMessage = "Nenhuma aposta encontrada.";
                            view.showError(errorMessage);
                            view.showLoader(false);
                        }
                    }
                    else {
                        errorMessage = response.body().getStrErrorMessage();
                        view.showError(errorMessage);
                        view.showLoader(false);
                    }
                }
                else {
                    String errorMessage = "Falha ao efetuar comunica\u00e7\u00e3o.";
                    view.showError(errorMessage);
                    view.showLoader(false);
                }
            }

            // Network or conversion failures show a generic message; the throwable text is logged
            // only when present.
            @Override
            public void onFailure(retrofit2.Call<RepeticaoResponse> call, Throwable t) {
                String errorMessage = "Falha ao transmitir jogo.";
                view.showError(errorMessage);
                view.showLoader(false);

                if (t != null) {
                    ErrorLogger.logMessage(errorMessage, t.toString());
                }
            }
        };

    /**
     * Sends the repetition request for the given pule number and serial, but only when the
     * repository allows bets; otherwise a closed-day message is shown. The body carries this
     * device's serial, the stored token, the locality id as the client id, and the bitME flag.
     * Failures while building the request and failures while sending it show different messages.
     * The answer arrives asynchronously in responseCallback.
     */
    @Override
    public void registrarAposta(int intNumeroPule, String chrSerial) {

        if (repository.isApostaPermitida()) {

            this.view.showLoader(true);

            MitsConfig mits;
            RepeticaoRequest request;

            try {
                mits = this.repository.getMitsConfig();

                RepeticaoBody body = new RepeticaoBody();
                body.setChrSerial(DeviceInfo.getSerialFromConfig());
                body.setStrToken(mits.getStrToken());
                body.setCliente_ID(String.valueOf(mits.getLocalidade_ID()));
                body.setChrSerialPule(chrSerial);
                body.setIntNumeroPule(intNumeroPule);
                body.setBitME(this.isMeRepeat ? 0x01 : 0x00);

                request = new RepeticaoRequest(body);

                try {
                    request.transRepeticao(this.responseCallback);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    this.view.showError("Falha ao enviar transa\u00e7\u00e3o.");
                    this.view.showLoader(false);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                this.view.showError("Falha ao efetuar comunica\u00e7\u00e3o.");
                this.view.showLoader(false);
            }
        }
        else {
            this.view.showError("Dia fechado.\nN\u00e3o \u00e9 poss\u00edvel realizar esta opera\u00e7\u00e3o.");
            this.view.showLoader(false);
        }
    }

    /**
     * Resolves the bet's parent game type, not its own sntTipoJogo; returns whatever the
     * repository gives, including null.
     */
    private TipoJogo getTipoJogoDoAposta(Aposta a) {
        return this.repository.getTipoJogoById((int) a.getSntTipoJogoPai());
    }

    private boolean hasRifa(List<Aposta> apostas) {
        // Same assumption as hasZenbeza: a missing parent game type makes the lookup result null
        // before getBitRifa is read.
        return ListFunctions.findFirst(apostas, aposta -> this.repository.getTipoJogoById((int) aposta.getSntTipoJogoPai()).getBitRifa() == 0x01L) != null;
    }

    /**
     * Adapter for ListFunctions.map, which passes boxed Long ids; the id is narrowed to int for
     * the repository.
     */
    private TipoJogo findTipoJogoById(Long sntTipoJogo) {
        return this.repository.getTipoJogoById(sntTipoJogo.intValue());
    }

    @Override
    public void setTagOrigem(String s) {
        // Stores the origin tag that the callback compares with "RPULE" and "RCONC".
        this.repeatMode = s;
    }

    @Override
    public boolean hasPremioMultiBanca() {
        return this.repository.hasPremioMultiBanca();
    }

    /**
     * For example, a last pule of 41 gives 42. The value is not reserved, so two calls before a
     * save return the same number.
     */
    @Override
    public long getNumeroPule() {
        return this.repository.getUltimaPule() + 0x01L;
    }

    @Override
    public void setBitME(boolean bitME) {
        // Must be set before registrarAposta, since the request body reads it when it is built.
        this.isMeRepeat = bitME;
    }

}
