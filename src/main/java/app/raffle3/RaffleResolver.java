/*
 * Works out which game types can be offered for the available raffles, all within the constructor.
 * Raffles for the data group are loaded, and the game types whose display type matches the
 * raffles' intTipoJogo are fetched. Those games can be narrowed to the game of the view's first
 * bet, and raffles without a game are dropped. The rest are grouped by game type, each with the
 * mega-ball flag of its group's first raffle. The choices are sorted, then either auto-selected
 * when only one remains or shown to the view.
 */
package app.raffle3;

import android.util.Pair;

import app.betting3.ListFunctions;

import rifafiltro.RafflePresenter;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RaffleResolver implements RafflePresenter {
    public RaffleDataSource dataSource;
    public BetSelectionView view;

    public RaffleResolver(BetSelectionView view, int dataGroup, boolean filterBottomGroup) {
        this.view = view;
        dataSource = new RaffleRepository();

        List<Rifa> rifas = dataSource.findRaffles(dataGroup);
        List<Long> tipoJogoLogicoIds = ListFunctions.map(rifas, (x) -> x.getIntTipoJogo());
        List<TipoJogo> games = dataSource.findGames(tipoJogoLogicoIds);

        if (filterBottomGroup) {
            try {

                // Any exception here, for example when there are no bets, leaves the game list
                // unfiltered. The first bet's SntTipoJogo is cast to int before comparing.
                int tipoJogoId = (int) view.getBets().get(0).getTipoJogo().getSntTipoJogo();
                games = ListFunctions.filter(games, (y) -> matchesTipoJogo(tipoJogoId, y));
            } catch (Exception exception) {
                // keep the unfiltered list
            }
        }

        // drop raffles without a matching game
        List<Rifa> removeList = new ArrayList<>();

        for (Rifa r : rifas) {
            // A raffle is kept only if some remaining game has its display type, so the
            // bottom-group filter can remove raffles too.
            boolean mayRemove = ListFunctions.findFirst(games, (y) -> matchesRifa(r, y)) == null;
            if (mayRemove) {
                removeList.add(r);
            }
        }

        // Mutates the list returned by the repository.
        rifas.removeAll(removeList);


        if (rifas.size() == 0) {
            view.showError2("Erro! Verifique configuração de tipo jogo.");
            // With no raffles left, only the error is shown; no choice is selected or listed.
            return;
        }

        // A never-reassigned alias of games, so the lambda below can capture it.
        List<TipoJogo> matchedGames = games;
        // Raffles are grouped by intTipoJogo, and each group's key becomes the first game with
        // that display type.
        List<Pair<TipoJogo, List<Rifa>>> temp = ListFunctions.groupAndMap(rifas, (x) -> x.getIntTipoJogo(), (y) -> findGameByExibicao(matchedGames, y));
        List<Pair<TipoJogo, Boolean>> gameChoices = ListFunctions.map(temp, (x) -> {
            return new Pair<>(x.first, x.second.get(0).getBitME());
        });


        // Games with the mega-ball flag false sort before those with true. Ties are ordered by
        // SntOrdemTerminal, ascending.
        Collections.sort(gameChoices, (x1, x2) -> {
            int result = Boolean.compare(x1.second, x2.second);
            if (result == 0) {
                result = Long.compare(x1.first.getSntOrdemTerminal(), x2.first.getSntOrdemTerminal());
            }
            return result;
        });

        // A single choice is selected with its mega-ball flag, and the view is dismissed without
        // asking the user.
        if (gameChoices.size() == 1) {
            Pair<TipoJogo, Boolean> game = gameChoices.get(0);
            view.selectGame(game.first, game.second);
            view.dismiss();
        } else {
            view.showGameChoices(gameChoices);
        }

    }

    /**
     * Compares the game's SntTipoJogo with the int id; the int is widened for the comparison.
     */
    private static boolean matchesTipoJogo(int tipoJogoId, TipoJogo tipoJogo) { return tipoJogo.getSntTipoJogo() == tipoJogoId; }

    private static boolean matchesRifa(Rifa rifa, TipoJogo tipoJogo) {
        return tipoJogo.getSntTipoJogoExibicao() == rifa.getIntTipoJogo();
    }


    private static boolean matchesExibicao(Long tipoJogoLogicoId, TipoJogo tipoJogo) {
        return tipoJogo.getSntTipoJogoExibicao() == tipoJogoLogicoId.longValue();
    }

    /**
     * Returns null when no game has the given display type.
     */
    private static TipoJogo findGameByExibicao(List<TipoJogo> games, Long tipoJogoLogicoId) {
        return ListFunctions.findFirst(games, (x) -> matchesExibicao(tipoJogoLogicoId, x));
    }
}
