package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_um;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um.ShowPremiosApostaTresActivity;

/**
 * Quota screen of a raffle whose draw picks from a large range of numbers
 * (Rifa.TipoSorteioRifa.GrandeQtdDeNumeros). It is the show-de-prêmios quota screen, which already
 * hands the bet on to RifaPremioActivity.
 */
public class RifaApostaTresActivity extends ShowPremiosApostaTresActivity {
}
