/*
 * Checks and builds a single-number bet for one game type. The constructor loads the presenter's
 * game type by id and creates a fixed-prize repository. validarValor checks the selection, that
 * the stake is positive, the minimum, and the maximum from the fixed-size entry whose size equals
 * the unit. It reports the first failure through a toast and returns false. criarAposta then fills
 * an Aposta with the fixed prize text, today's date, the next pule number from stored config, and
 * a possible payout from the matched fixed-size entry.
 */
package aposta;

import android.text.TextUtils;

import app.betting3.BetDescriber;
import app.betting3.GameTypeLoader;
import app.bets.DeviceInfo;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaJogoCategoriaItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApostaJogoPresenter implements ApostaJogoContract {

    /**
     * Receives one toast per failed check in validarValor.
     */
    private ToastHost view;

    /**
     * Supplies the fixed prize text for criarAposta and the paid value for getValorPago.
     */
    private PremioFixoSource repositorio;

    /**
     * Loaded once in the constructor and used by getValoresSugeridos; validarValor and criarAposta
     * read the item's own game type instead.
     */
    private TipoJogo tipoJogo;

    public ApostaJogoPresenter(ToastHost view, long sntTipoJogo) {
        this.view = view;
        this.repositorio = new PremioFixoRepository();
        this.tipoJogo = GameTypeLoader.loadGameType(sntTipoJogo);
    }

    /**
     * Checks run in order and stop at the first failure. Example with a minimum of 1.00: a stake
     * of 0 gets the invalid-value toast, 0.50 gets the below-minimum toast, and 1.00 moves on to
     * the maximum check.
     */
    @Override
    public boolean validarValor(ApostaJogoCategoriaItem item) {
        // valida se trouxe algo selecionado
        if (item.getTipoJogoItem() == null) {
            view.showToastMessage("Nenhuma aposta selecionada");
            return false;
        }

        // valida valor
        if (item.getValor() <= 0) {
            view.showToastMessage("Valor da aposta inválido.");
            return false;
        } else if (item.getValor() < item.getTipoJogo().getNumValorMinimoAposta()) {
            view.showToastMessage(
                    String.format(
                            "Valor da aposta é menor que o valor mínimo permitido (%s).",
                            DecimalFormat.getCurrencyInstance().format(
                                    item.getTipoJogo().getNumValorMinimoAposta()
                            )
                    )
            );
            return false;
        } else {
            // Only entries whose tnyTamanho equals 1 × tnyUnidade cap the stake. If no entry
            // matches, no maximum applies; if several match, the first one exceeded fails.
            for (TipoJogoTamanhoFixo tamanhoFixo : item.getTipoJogo().getLstTipoJogoTamanhoFixo()) {
                if (tamanhoFixo.getTnyTamanho()
                        == (1 * item.getTipoJogo().getTnyUnidade())) {
                    if (item.getValor() > tamanhoFixo.getNumValorMaximoAposta()) {
                        view.showToastMessage(
                                String.format("Valor da aposta é maior que o valor máximo permitido (%s).",
                                        DecimalFormat.getCurrencyInstance().format(
                                                tamanhoFixo.getNumValorMaximoAposta()
                                        )
                                )
                        );
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The list has three values: the minimum, then twice and four times it, so a minimum of 2.0
     * gives [2.0, 4.0, 8.0]. It is based on the presenter's game type, not on an item.
     */
    @Override
    public List<Double> getValoresSugeridos() {
        List<Double> valores = new ArrayList<>();
        valores.add(getTipoJogo().getNumValorMinimoAposta());
        valores.add(getTipoJogo().getNumValorMinimoAposta() * 2.0);
        valores.add(getTipoJogo().getNumValorMinimoAposta() * 4.0);
        return valores;
    }

    /**
     * Expects an item that already passed validarValor; the bet always carries exactly one number.
     */
    @Override
    public Aposta criarAposta(ApostaJogoCategoriaItem item) {
        // números
        List<String> nums = new ArrayList<>();
        nums.add(item.getNumeroSelecionado());
        // Joining a one-element list returns that number with no separator added. The separator
        // step below then strips any separator characters that the number itself contains.
        String numero = TextUtils.join(
                item.getTipoJogo().getChrSeparador(),
                nums
        );

        // prêmio fixo do tipo de jogo
        String premio = repositorio.getPremioFixo(
                item.getTipoJogo().getSntTipoJogo()
        ).getVchPremioFixo();

        // criar aposta
        PremioValor pv = new PremioValor();
        pv.setPremio(premio);
        pv.setPremioVisualizacao(BetDescriber.formatPrizeText(premio));
        // The prize count comes from parsing the prize text with BetDescriber, not from the stake.
        pv.setQtdPremios(BetDescriber.countNumbers(premio));
        pv.setValor(item.getValor());

        Aposta aposta = new Aposta();
        aposta.setSntTipoJogo(item.getTipoJogo().getSntTipoJogo());
        aposta.setTipoJogo(item.getTipoJogo());
        aposta.setBitSurpresinha(false);
        aposta.setNumValor(item.getValor());
        // With a single number, the total equals the stake.
        aposta.setNumValorTotal(item.getValor());
        // The play date is today, formatted in the device's default time zone.
        aposta.setSdtDataJogo(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        aposta.setVchNumeroExibicao(numero);
        aposta.setVchNumero(numero.replace(aposta.getTipoJogo().getChrSeparador(),""));
        aposta.setVchPremio(premio);
        // proximaPule only reads the stored config and does not write the new value back, so
        // repeated calls return the same number until that row changes.
        aposta.setIntNumeroPule(proximaPule());
        aposta.setChrSerial(DeviceInfo.getSerialFromConfig());
        aposta.getLstPremioValor().add(pv);

        // The payout uses the fixed-size entry matched during validation, else the first entry; for
        // example, 2.0 × 4000.0 gives 8000.0. An empty list gives 0.0.
        List<TipoJogoTamanhoFixo> tamanhos = item.getTipoJogo().getLstTipoJogoTamanhoFixo();
        double valorPago = tamanhos.isEmpty() ? 0.0 : tamanhos.get(0).getNumValorPagoTamanhoFixo();
        for (TipoJogoTamanhoFixo tamanhoFixo : tamanhos) {
            if (tamanhoFixo.getTnyTamanho() == (1 * item.getTipoJogo().getTnyUnidade())) {
                valorPago = tamanhoFixo.getNumValorPagoTamanhoFixo();
                break;
            }
        }
        aposta.setNumValorPossivelPremio(item.getValor() * valorPago);

        // Same one-element list that was joined into the display number above.
        aposta.setLstNumeros(nums);

        aposta.setApostaJogoCategoriaItem(item);

        return aposta;
    }

    /**
     * Delegates to the repository, which returns the first fixed-size entry's paid value, or 0.0
     * when the game type has none.
     */
    @Override
    public double getValorPago(long sntTipoJogo) {
        return repositorio.getValorPagoTamanhoFixo(sntTipoJogo);
    }

    @Override
    public TipoJogo getTipoJogo() {
        return tipoJogo;
    }

    /**
     * Adds one to the last pule of the first MitsConfig row, so 41 gives 42. At least one row must
     * exist, or get(0) throws.
     */
    public long proximaPule() {
        return ((MitsConfig)
                SportingApplication.getInstance().getDatabase()
                        .getMitsConfigDao().loadAll().get(0)
        )
                .getLngUltimaPule() + 1;
    }

}
