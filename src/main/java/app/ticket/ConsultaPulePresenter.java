/*
 * Looks up a ticket (pule) on the server by number and serial, rebuilds its bets as display models
 * and opens the receipt screen. consultarPule sends the request, and responseCallback receives the
 * reply. On success the callback groups the returned rows into bets in one of two ways, then
 * openRecibo packs them into a Comprovante. It puts that receipt in a static field of
 * ReciboActivity and starts the activity. The view must also be an Android Context, because
 * openRecibo casts it. Config read once in the constructor is shared by every receipt this
 * presenter opens.
 */
package app.ticket;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento.ReciboActivity;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consulta_pule.ConsultaPuleBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consulta_pule.ConsultaPuleRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consulta_pule.ConsultaPuleResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter4;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReciboPuleRenderer;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import app.bets.DeviceInfo;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsultaPulePresenter implements ConsultaPuleContract {

    /**
     * Receives errors and loader changes; openRecibo also casts it to Context to start the receipt
     * screen.
     */
    private ConsultaPuleView view;
    /**
     * Loaded once in the constructor and attached to every Comprovante built here.
     */
    private MitsConfig config;
    private ConfiguracaoLocalidade configLocalidade;
    /**
     * Single source for configs, game types, fixed prizes and fixed-size payout tables used by
     * every builder below.
     */
    private GameConfigRepository repository = new GameTypeRepository();

    /**
     * Error paths show a message and hide the loader. The success path leaves the loader alone and
     * goes straight to the receipt screen.
     */
    private Callback<ConsultaPuleResponse> responseCallback = new Callback<ConsultaPuleResponse>() {
        @Override
        public void onResponse(Call<ConsultaPuleResponse> call, Response<ConsultaPuleResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            // Both a body and HTTP 200 are required. A 200 with no body, or any other status,
            // falls to the communication-failure message.
            if (response.body() != null && response.code() == 200) {
                final ConsultaPuleResponse apostaResponse = response.body();
                // A well-formed reply can still carry a server-side error flag, whose message is
                // shown as is.
                if (apostaResponse.isError()) {
                    view.showError2(apostaResponse.getStrErrorMessage());
                    view.showLoader(false);
                }else{

                    List<Aposta> lstApostaModels;
                    // If any row's parent game type is a concurso, rows are rebuilt as fixed-size
                    // bets; otherwise they are rebuilt as regular bets.
                    if (hasConcurso(apostaResponse.getArrApostas())) {
                        lstApostaModels = buildFixedSizeApostas(apostaResponse.getArrApostas());
                    }
                    else {
                        lstApostaModels = buildRegularApostas(apostaResponse.getArrApostas());
                    }

                    openRecibo(lstApostaModels, apostaResponse);
                }

            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }

        }

        @Override
        public void onFailure(Call<ConsultaPuleResponse> call, Throwable t) {
            // Reached when the call itself fails, with no HTTP response at all.
            view.showError2("Falha ao transmitir jogo.");
            view.showLoader(false);
        }
    };

    /**
     * The view passed in must implement Context as well as ConsultaPuleView, or openRecibo fails
     * on its cast.
     */
    public ConsultaPulePresenter(ConsultaPuleView view) {
        this.view = view;

        config = repository.getConfig();
        configLocalidade = repository.getConfigLocalidade();
    }


    /**
     * Builds one surprise bet from chunked numbers. It sorts and joins them for display, stores
     * them without separators, and attaches the game's fixed prize with the whole total as its
     * value. The possible prize is total times the size factor, e.g. total 2.00 and factor 500
     * give 1000.00. The ticket number comes from the view and the serial from the device, not from
     * the server reply.
     */
    private Aposta buildSurpresinhaAposta(TipoJogo tipoJogo, List<String> lstNumeros, double total, double valorFixoTamanhoFixo) {

        // Sorts the caller's list in place, and the same list is stored by setLstNumeros below, so
        // the display string and the list share one order. Strings sort lexicographically, which
        // matches numeric order for equal-width chunks, e.g. "12","03","07" becomes
        // "03","07","12".
        Collections.sort(lstNumeros);
        String numero = TextUtils.join(tipoJogo.getChrSeparador(), lstNumeros);

        TipoJogoPremioFixo premioFixo = repository.getPremioFixo(tipoJogo.getSntTipoJogo());
        String premios = premioFixo.getVchPremioFixo();
        String premioVisualizacao = BetDescriber.formatPrizeText(premios);

        PremioValor premioValor = new PremioValor();
        premioValor.setPremio(premios);
        premioValor.setPremioVisualizacao(premioVisualizacao);
        premioValor.setQtdPremios(BetDescriber.countNumbers(premios));
        premioValor.setValor(total);


        Aposta aposta = new Aposta();
        aposta.setSntTipoJogo(tipoJogo.getSntTipoJogo());
        aposta.setSntTipoJogoPai(tipoJogo.getSntTipoJogo());
        aposta.setTipoJogo(tipoJogo);
        aposta.setBitSurpresinha(true);
        aposta.setNumValor(total);
        aposta.setNumValorTotal(total);
        aposta.setVchNumeroExibicao(numero);
        // With separator "-", display "03-07-12" is stored as "030712".
        aposta.setVchNumero(numero.replace(tipoJogo.getChrSeparador(), ""));
        aposta.setVchPremio(premios);
        aposta.setIntNumeroPule(view.getNumeroPuleAtual());
        aposta.setChrSerial(DeviceInfo.getSerialFromConfig());
        aposta.getLstPremioValor().add(premioValor);
        aposta.setNumValorPossivelPremio(total * valorFixoTamanhoFixo);
        aposta.setLstNumeros(lstNumeros);


        return fillNumeroPremios(aposta);

    }

    /**
     * Clears and rebuilds the per-number list with one entry per PremioValor. Each entry uses the
     * bet's whole vchNumero as its number, and its value and total both come from that prize's
     * getValor(). The prize count is recomputed from the prize string first.
     */
    private Aposta fillNumeroPremios(Aposta aposta) {
        aposta.getLstNumeroPremioValor().clear();
        for (PremioValor premioValor : aposta.getLstPremioValor()) {

            premioValor.setQtdPremios(BetDescriber.countNumbers(premioValor.getPremio()));
            double valorPorAposta = premioValor.getValor();


            NumeroPremioValor numeroPremioValor = new NumeroPremioValor();

            numeroPremioValor.setNumero(aposta.getVchNumero());
            numeroPremioValor.setPremio(premioValor.getPremio());

            if (premioValor.getValorFixo()) {
                numeroPremioValor.setValor(premioValor.getValor());
                numeroPremioValor.setValorTotal(premioValor.getValor());
            } else {
                numeroPremioValor.setValor(valorPorAposta);
                numeroPremioValor.setValorTotal(valorPorAposta);
            }

            // Links the entry back to its PremioValor by that prize value's id.
            numeroPremioValor.setPosition(premioValor.getId());
            aposta.getLstNumeroPremioValor().add(numeroPremioValor);
        }
        return aposta;
    }

    /**
     * Assembles the receipt from the rebuilt bets plus the draw, date, serial, point and operator
     * fields of the reply. Game date and date-time both take the reply's single sdtDataHora.
     */
    private void openRecibo(List<Aposta> lstApostasModels, ConsultaPuleResponse apostaResponse) {

        Context context = (Context) view;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy");


        Comprovante comprovante = new Comprovante();
        comprovante.setLstApostas(lstApostasModels);
        comprovante.setLstExtracaoDataSelecionada(apostaResponse.getArrExtracaoData());
        comprovante.setLstExtracao(apostaResponse.getArrExtracao());
        comprovante.setStrDataJogo(apostaResponse.getSdtDataHora());
        comprovante.setStrDataHora(apostaResponse.getSdtDataHora());
        comprovante.setNumeroPuleInicial(apostaResponse.getIntNumeroPule());
        comprovante.setStrCodigoSeguranca("");
        comprovante.setConfig(config);
        comprovante.setConfigLocalidade(configLocalidade);
        comprovante.setContext(context);
        comprovante.setStrSerial(apostaResponse.getChrSerial());
        comprovante.setStrPonto(apostaResponse.getChrCodigoPonto());
        comprovante.setStrOperador(apostaResponse.getChrCodigoOperador());

        // Re-checks the concurso condition against the rebuilt models, using their parent game
        // type, to pick which renderer draws the receipt.
        if (hasConcurso(lstApostasModels)) {
            ReciboActivity.comprovante = new ReciboPuleRenderer(comprovante);
        }else{
            ReciboActivity.comprovante = new ReceiptPrinter4(comprovante);
        }

        // The receipt travels through static fields, so they are assigned before startActivity
        // launches the screen.
        ReciboActivity.showRecibo = false;
        Intent intent = new Intent(context, ReciboActivity.class);
        context.startActivity(intent);

    }

    /**
     * Returns true at the first bet whose parent game type exists and has bitConcurso equal to 1.
     * Types the repository does not find are skipped, and an empty list gives false.
     */
    private boolean hasConcurso(List<Aposta> lstApostas) {
        for (Aposta aposta: lstApostas) {

            TipoJogo tipoJogo = repository.getTipoJogo((int)aposta.getSntTipoJogoPai());
            if (tipoJogo != null && tipoJogo.getBitConcurso() == 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * Groups rows by intIndiceInput in first-seen order and turns each group into one surprise
     * bet. The game type comes from the group's first row. Every row's number is cut into
     * unit-sized chunks, the amounts are summed, and the payout factor is taken from the
     * fixed-size entry matching the total length. The list must hold at least one row, since the
     * first row's date is read before grouping.
     */
    private List<Aposta> buildFixedSizeApostas(List<Aposta> response) {
        List<Aposta> lstApostaModels = new ArrayList<>();
        NumberFormat nf = NumberFormat.getCurrencyInstance();

        String strData = response.get(0).getSdtDataJogo();

        List<Integer> lstIndicesInput = new ArrayList<>();
        for (Aposta apostaResponse : response) {
            // Row indexes are long but are kept as int for the group list, so each distinct index
            // appears once.
            if (!lstIndicesInput.contains((int)apostaResponse.getIntIndiceInput())) {
                lstIndicesInput.add((int)apostaResponse.getIntIndiceInput());
            }
        }

        for (int indiceInput : lstIndicesInput) {
            TipoJogo tipoJogo = null;
            List<String> lstNumeros = new ArrayList<>();
            List<String> lstPremios = new ArrayList<>();

            long tamanho = 0;
            for (Aposta apostaResponse : response) {
                if (apostaResponse.getIntIndiceInput() != indiceInput) continue;

                if (tipoJogo == null) {
                    int intSntTipoJogoPai;
                    intSntTipoJogoPai = (int)apostaResponse.getSntTipoJogoPai();
                    tipoJogo = repository.getTipoJogo(intSntTipoJogoPai);
                }

                // split the concatenated number into chunks of the game's unit size
                for (int i = 0; i <= apostaResponse.getVchNumero().length(); i+=tipoJogo.getTnyUnidade()) {
                    if (i+tipoJogo.getTnyUnidade() <= apostaResponse.getVchNumero().length()) {
                        lstNumeros.add(apostaResponse.getVchNumero().substring(i, i + (int) tipoJogo.getTnyUnidade()));
                    }
                }

                if (!lstPremios.contains(apostaResponse.getVchPremio())) {
                    lstPremios.add(apostaResponse.getVchPremio());
                }


            }

            // Each row has one prize, and the prize list is distinct, so this sums every row of
            // the group exactly once. For example, rows of 1.00 and 1.50 give 2.50.
            double total = 0;
            for (String premio : lstPremios) {
                for (Aposta apostaResponse : response) {
                    if (apostaResponse.getIntIndiceInput() != indiceInput) continue;
                    if (!apostaResponse.getVchPremio().equals(premio)) continue;
                    total += apostaResponse.getNumValor();
                }
            }

            // payout factor of the first fixed size matching the total length
            double fator = 0;
            // Length is chunk count times unit size, e.g. 3 chunks of 2 give 6. The first
            // fixed-size entry of length 6 supplies the factor; if none matches, the factor stays
            // 0 and so does the possible prize.
            tamanho = lstNumeros.size() * tipoJogo.getTnyUnidade();
            for (TipoJogoTamanhoFixo tamanhoFixo : repository.getTamanhosFixos(tipoJogo.getSntTipoJogo())) {
                if (tamanhoFixo.getTnyTamanho() != tamanho) continue;
                fator = tamanhoFixo.getNumValorPagoTamanhoFixo();
                break;
            }

            Aposta aposta = buildSurpresinhaAposta(tipoJogo, lstNumeros, total, fator);
            lstApostaModels.add(aposta);
        }

        return lstApostaModels;
    }

    /**
     * Groups rows by intIndiceInput and builds one typed bet per group. It collects the group's
     * distinct numbers and prizes in first-seen order. Each prize gets one PremioValor, and each
     * row gets one NumeroPremioValor under its prize. The bet's total is the sum of all the
     * group's row amounts.
     */
    private List<Aposta> buildRegularApostas(List<Aposta> response) {
        List<Aposta> lstApostaModels = new ArrayList<>();
        NumberFormat nf = NumberFormat.getCurrencyInstance();

        List<Integer> lstIndicesInput = new ArrayList<>();
        for (Aposta aposta : response) {
            if (!lstIndicesInput.contains((int)aposta.getIntIndiceInput())) {
                lstIndicesInput.add((int)aposta.getIntIndiceInput());
            }

            double valor = aposta.getNumValor();
        }

        // reset at the start of each group
        boolean bitBrinde = false;
        for (int indiceInput : lstIndicesInput) {
            // Reset per group so one group's zero-value prize does not mark later groups as
            // brinde.
            bitBrinde = false;
            double total = 0;
            Aposta aposta = new Aposta();
            TipoJogo tipoJogo = null;
            List<String> lstNumeros = new ArrayList<>();
            List<String> lstPremios = new ArrayList<>();
            List<PremioValor> lstPremiosValor = new ArrayList<>();
            List<NumeroPremioValor> lstNumeroPremioValor = new ArrayList<>();

            for (Aposta apostaResponse : response) {
                if (apostaResponse.getIntIndiceInput() != indiceInput) continue;

                if (tipoJogo == null) {
                    int intSntTipoJogoPai;
                    intSntTipoJogoPai = (int)apostaResponse.getSntTipoJogoPai();
                    tipoJogo = repository.getTipoJogo(intSntTipoJogoPai);
                }

                if (!lstNumeros.contains(apostaResponse.getVchNumero())) {
                    lstNumeros.add(apostaResponse.getVchNumero());
                }

                if (!lstPremios.contains(apostaResponse.getVchPremio())) {
                    lstPremios.add(apostaResponse.getVchPremio());
                }

                // Copied from every row in turn, so the group's last row decides the flag.
                aposta.setBitT(apostaResponse.getBitT());

            }


            for (String premio : lstPremios) {
                // valor keeps only the last matching row's amount, while total adds every one. For
                // a prize with rows of 2.00 and 2.00, valor is 2.00 and total grows by 4.00.
                double valor = 0;
                for (Aposta apostaResponse : response) {
                    if (apostaResponse.getIntIndiceInput() != indiceInput) continue;
                    if (!apostaResponse.getVchPremio().equals(premio)) continue;

                    valor = apostaResponse.getNumValor();
                    total += apostaResponse.getNumValor();
                }

                PremioValor premioValor = new PremioValor();
                premioValor.setPremio(premio);
                premioValor.setValor(valor);
                premioValor.setPremioVisualizacao(BetDescriber.formatPrizeText(premio));
                premioValor.setQtdPremios(BetDescriber.countNumbers(premio));
                premioValor.setValorPorAposta(valor);
                lstPremiosValor.add(premioValor);
                // The prize's recorded value is zero, so the whole bet is flagged as brinde.
                if (valor == 0) {
                    bitBrinde = true;
                }

                for (Aposta apostaResponse : response) {
                    if (apostaResponse.getIntIndiceInput() != indiceInput) continue;
                    if (!apostaResponse.getVchPremio().equals(premio)) continue;


                    NumeroPremioValor numeroPremioValor = new NumeroPremioValor();
                    // The total shown is the prize's last-row value, while the per-row value is
                    // that row's own amount.
                    numeroPremioValor.setValorTotal(valor);
                    numeroPremioValor.setValor(apostaResponse.getNumValor());
                    numeroPremioValor.setPremio(premio);
                    numeroPremioValor.setNumero(apostaResponse.getVchNumero());
                    numeroPremioValor.setPosition(premioValor.getId());
                    lstNumeroPremioValor.add(numeroPremioValor);
                }
            }




            // Each number gets the game's separator and a trailing space, so two numbers give "A B
            // " with a space at the end. The same string is stored as both the stored and the
            // display number.
            String strNumero = "";
            for (String numero : lstNumeros) {
                strNumero += BetDescriber.applySeparator(numero, tipoJogo) + " ";
            }

            aposta.setVchNumero(strNumero);
            aposta.setVchNumeroExibicao(strNumero);
            aposta.setBitBrinde(bitBrinde);
            aposta.setNumValor(total);
            aposta.setNumValorTotal(total);
            aposta.setTipoJogo(tipoJogo);
            aposta.setLstNumeros(lstNumeros);
            aposta.setLstPremioValor(lstPremiosValor);
            aposta.setLstNumeroPremioValor(lstNumeroPremioValor);
            aposta.setBitApostaDigitada(true);
            // Runs last because it reads the bet, whose prize lists and type must already be set.
            aposta.setVchPremioExibicao(BetDescriber.buildPrizeVisualizationText(aposta));

            lstApostaModels.add(aposta);

        }

        return lstApostaModels;

    }

    /**
     * Shows the loader and builds the request body from the stored token and location id, the
     * device serial, and the ticket number and serial given. It then hands the request to
     * responseCallback. The inner catch covers failures while dispatching; the outer one covers
     * building the body, such as a missing config. Both show the same message and hide the loader.
     */
    @Override
    public void consultarPule(long numeroPule, String serialPule) {
        view.showLoader(true);
        try {
            // Read fresh from the repository here rather than taken from the config field loaded
            // in the constructor.
            MitsConfig configPdv = repository.getConfig();

            ConsultaPuleBody body = new ConsultaPuleBody();
            body.setChrSerial(DeviceInfo.getSerialFromConfig());
            body.setStrToken(configPdv.getStrToken());
            body.setCliente_ID(configPdv.getLocalidade_ID());
            body.setChrSerialPule(serialPule);
            body.setIntNumeroPule(numeroPule);

            ConsultaPuleRequest request = new ConsultaPuleRequest(body);

            try {
                request.consultaPule(responseCallback);
            } catch (Exception e) {
                e.printStackTrace();
                ErroOdin erro = new ErroOdin("001", "Falha ao efetuar cominicação.");
                view.showError2("Falha ao efetuar cominicação.");

                view.showLoader(false);
            }


        } catch (Exception e) {
            e.printStackTrace();
            view.showError2("Falha ao efetuar cominicação.");
            view.showLoader(false);
        }
    }
}
