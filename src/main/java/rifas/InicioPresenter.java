package rifas;

import android.app.Activity;
import android.content.Intent;

import app.betting3.PrinterSettings;
import app.sync.RaffleRepository;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.dois.ShowPremiosApostaDoisActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.um.ShowPremiosApostaUmActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.zero.ShowPremiosApostaZeroActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Raffles of the Mago menu: getME 1 lists the show de prêmios, 0 the rifas. A chosen raffle opens
 * the bet screen of its type; repeated bets, when given, are attached to it instead.
 */
public class InicioPresenter implements InicioContract {

    private final InicioView view;
    private final List<Aposta> apostas;
    private final int getME;
    private final RaffleRepository repository;

    public InicioPresenter(InicioView view, ArrayList apostas, int getME) {
        this.view = view;
        this.apostas = apostas;
        this.getME = getME;
        this.repository = new RaffleRepository();
    }

    @Override
    public void refresh() {
        try {
            view.showRifas(repository.getRaffles(getME));
        } catch (Exception ex) {
            view.showError(ex.getMessage());
        }
    }

    /**
     * The screen follows the raffle type as the checkout does (the locality's type when the raffle
     * has none): 1 and 2 have their own, any other type uses the zero screen.
     */
    @Override
    public void onRifaSelected(ApostaRifa rifa) {
        if (apostas != null && apostas.size() > 0) {
            view.onBetsSaved(apostas, rifa);
            return;
        }

        long tipoRifa = rifa.getRifa() != null
                ? rifa.getRifa().getTipoRifa_ID()
                : repository.getLocalityConfig().getTnyTipoRifa();
        Class<?> screen;
        switch ((int) tipoRifa) {
            case 1:
                screen = ShowPremiosApostaUmActivity.class;
                break;
            case 2:
                screen = ShowPremiosApostaDoisActivity.class;
                break;
            default:
                screen = ShowPremiosApostaZeroActivity.class;
                break;
        }
        Activity activity = (Activity) view;
        Intent intent = new Intent(activity, screen);
        intent.putExtra("rifa", rifa);
        activity.startActivity(intent);
    }

    @Override
    public Object getModel() {
        return repository;
    }

    /**
     * Context 1 checks vchPassword and context 0 checks vchPasswordLE, both ignoring case.
     */
    @Override
    public boolean validatePassword(String password) {
        MitsConfig config = repository.getMitsConfig();
        ConfiguracaoGeral configuracaoGeral = PrinterSettings.getGeneralConfig();
        return config.getVchPassword().equalsIgnoreCase(password) && configuracaoGeral.getTnyContextoInicial() == 1
                || config.getVchPasswordLE().equalsIgnoreCase(password) && configuracaoGeral.getTnyContextoInicial() == 0;
    }
}
