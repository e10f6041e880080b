/*
 * Picks the raffle betting screen for a bet and passes the bet and that screen class to the
 * navigator. The raffle type comes from the bet's own Rifa when it has one, and otherwise from the
 * locality configuration. For type 1, the Rifa's draw type then chooses between two screens.
 */
package app.valsavia;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_dois.RifaApostaDoisActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_um.RifaApostaTresActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_um.RifaApostaUmActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_zero.RifaApostaZeroActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

public class RifaRouterImpl implements RifaRouter {
    private LocalidadeConfigRepository configRepository;
    private RifaNavigator navigator;

    public RifaRouterImpl(RifaNavigator navigator) {
        this.navigator = navigator;
        this.configRepository = new LocalidadeConfigRepositoryImpl();
    }

    @Override
    public void route(ApostaRifa rifa) {
        // The configuration is read only when the bet has no Rifa. For example, a bet without a
        // Rifa and a configured type of 2 opens RifaApostaDoisActivity.
        long tipoRifa = rifa.getRifa() != null ? rifa.getRifa().getTipoRifa_ID() : configRepository.getConfiguracao().getTnyTipoRifa();

        // A type other than 0, 1 or 2 matches no case, so nothing is opened.
        switch ((int) tipoRifa) {
            case 0:
                navigator.navigateTo(rifa, RifaApostaZeroActivity.class);
                break;
            case 1:
                // Type 1 reads the bet's Rifa again (a bet without one opens the standard screen),
                // and a draw type other than the two listed opens no screen.
                if (rifa.getRifa() == null || rifa.getRifa().getTipoSorteioRifa() == Rifa.TipoSorteioRifa.Padrao)
                    navigator.navigateTo(rifa, RifaApostaUmActivity.class);
                else if (rifa.getRifa().getTipoSorteioRifa() == Rifa.TipoSorteioRifa.GrandeQtdDeNumeros)
                    navigator.navigateTo(rifa, RifaApostaTresActivity.class);
                break;
            case 2:
                navigator.navigateTo(rifa, RifaApostaDoisActivity.class);
                break;
        }
    }
}
