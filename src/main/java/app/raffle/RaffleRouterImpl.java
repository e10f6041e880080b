/*
 * Picks which prize screen to open for a raffle bet and has the view start it. The raffle type
 * comes from the bet's raffle when it has one, else from the local configuration; type 1 then
 * branches on the raffle's draw kind.
 */
package app.raffle;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_dois.ShowPremiosApostaDoisActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um.ShowPremiosApostaTresActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um.ShowPremiosApostaUmActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_zero.ShowPremiosApostaZeroActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

public class RaffleRouterImpl implements RaffleRouter {
    private RaffleView view;
    private RaffleConfigProvider configProvider;


    public RaffleRouterImpl(RaffleView view) {
        this.view = view;
        // The config provider is built here, so routing a bet without a raffle reads the
        // application database.
        this.configProvider = new RaffleConfigProviderImpl();
    }

    @Override
    public void openRaffle(ApostaRifa aposta) {
        // The type id is cast to int for the switch; values other than 0, 1 and 2 match no case
        // and open no screen.
        int rifaId = (int) (aposta.getRifa() != null ? aposta.getRifa().getTipoRifa_ID() : configProvider.getLocalConfig().getTnyTipoRifa());
        switch (rifaId) {
            case 0:
                // Type 0 opens its screen whatever the draw kind is.
                view.openActivity(aposta, ShowPremiosApostaZeroActivity.class);
                break;
            case 1:
                // Type 1 depends on the draw kind (Padrao when the bet has no raffle); any kind
                // other than Padrao and GrandeQtdDeNumeros opens nothing.
                if (aposta.getRifa() == null || aposta.getRifa().getTipoSorteioRifa() == Rifa.TipoSorteioRifa.Padrao) {
                    view.openActivity(aposta, ShowPremiosApostaUmActivity.class);
                } else if (aposta.getRifa().getTipoSorteioRifa() == Rifa.TipoSorteioRifa.GrandeQtdDeNumeros) {
                    view.openActivity(aposta, ShowPremiosApostaTresActivity.class);
                }
                break;
            case 2:
                // Type 2 likewise ignores the draw kind.
                view.openActivity(aposta, ShowPremiosApostaDoisActivity.class);
                break;
        }

    }
}
