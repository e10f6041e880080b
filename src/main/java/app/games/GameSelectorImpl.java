/*
 * Decides which game types can be offered for the next bet. getFilteredGameTypes picks a base list
 * from the repository through one of two builders. When the extraction id is not -1 it then
 * removes the types excepted for that extraction. Last, if any extraction in the static
 * MagoModalidadeActivity.extracoes list is dated on a day other than today, it keeps only the
 * types flagged predatable. The other public methods scan a bet list for single-bet, unique-type
 * or instant flags, and loadDetails hands the type to the repository.
 */
package app.games;

import app.betting3.GameTypeLoader;
import app.betting3.ListFunctions;
import app.betting3.BetDescriber;
import org.apache.commons.lang3.time.DateUtils;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.modalidade.MagoModalidadeActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameSelectorImpl implements GameSelector {

    private BettingService service;
    private GameTypeRepository gameTypes;

    public GameSelectorImpl(BettingService service) {
        this.service = service;
        // Builds its own GameTypeRepositoryImpl, which reads the database from the application
        // instance as it is created, so the application must be initialised before this
        // constructor runs.
        this.gameTypes = new GameTypeRepositoryImpl();
    }

    /**
     * Edits and returns the list it is given, so the list must be modifiable. Every type whose
     * SntTipoJogo matches an exception row for the extraction is removed; for example, exceptions
     * for types 3 and 7 over a list of types 1, 3 and 5 remove only 3. With no exception rows the
     * list comes back untouched.
     */
    @Override
    public List<TipoJogo> removeExcludedGameTypes(long extractionId, List<TipoJogo> availableGameTypes) {
        List<TipoJogo> excludedGameTypes = new ArrayList<>();
        List<TipoJogoExtracaoExcecao> extractionExceptions = gameTypes.getExtractionExceptions(extractionId);

        excludedGameTypes.clear();
        if (extractionExceptions.size() > 0) {
            for (TipoJogoExtracaoExcecao extException : extractionExceptions) {
                for (TipoJogo tipoJogo : availableGameTypes) {
                    if (tipoJogo.getSntTipoJogo() == extException.getSntTipoJogo()) {
                        excludedGameTypes.add(tipoJogo);
                    }
                }
            }
            if (excludedGameTypes.size() > 0) {
                availableGameTypes.removeAll(excludedGameTypes);
            }
        }
        return availableGameTypes;
    }

    /**
     * excludePuleGames selects the path built on instant types (buildFallbackSelection) instead of
     * the regular one.
     */
    @Override
    public List<TipoJogo> getFilteredGameTypes(
            long extractionId, List<Aposta> bets, double betValue,
            boolean isPredatable, boolean excludePuleGames) {

        List<TipoJogo> filteredGameTypes = new ArrayList<>();
        // The last valid bet is looked up only for predatable selections. Both builders treat a
        // null lastBet as having no previous bet to repeat from.
        Aposta lastBet = isPredatable ? BetDescriber.getLastValidBet(bets) : null;

        List<TipoJogo> baseGameTypes;
        if (excludePuleGames) {
            baseGameTypes = buildFallbackSelection(bets, isPredatable, lastBet);
        } else {
            baseGameTypes = buildBetSelection(bets, isPredatable, lastBet, betValue);
        }

        // An id of -1 skips exception filtering. Otherwise baseGameTypes itself is edited in
        // place.
        List<TipoJogo> extractionFiltered = extractionId != -1 ? removeExcludedGameTypes(extractionId, baseGameTypes) : baseGameTypes;

        // A single extraction whose date is not today is enough to turn on the predatable-only
        // filter for every type.
        boolean hasUpcomingExtraction = ListFunctions.findFirst(
                MagoModalidadeActivity.extracoes,
                extracao -> isExtractionUpcoming(extracao)
        ) != null;

        return ListFunctions.filter(extractionFiltered, jogo -> isAllowedForPredatable(hasUpcomingExtraction, jogo));
    }

    /**
     * With no bets, or with bets that are not a predatable repeat, returns all instant types. For
     * a predatable repeat it returns the types allowed to follow the last bet's type, narrowed by
     * BetDescriber and then to instant ones. When the repetition table is empty the result is an
     * empty list.
     */
    private List<TipoJogo> buildFallbackSelection(List<Aposta> bets, boolean isPredatable, Aposta lastBet) {
        List<TipoJogo> result = new ArrayList<>();

        if (bets != null && bets.size() != 0) {
            if (isPredatable && lastBet != null) {
                if (gameTypes.hasRepeatedGameTypes()) {
                    List<TipoJogo> repeated = BetDescriber.filterAvailableGames(
                            gameTypes.getRepeatedGameTypes(lastBet.getTipoJogo().getSntTipoJogo()),
                            lastBet
                    );
                    result = ListFunctions.filter(repeated, jogo -> isInstant(jogo));
                }
            } else {
                result = gameTypes.getActiveGameTypes();
            }
        } else {
            result = gameTypes.getActiveGameTypes();
        }

        return result;
    }

    /**
     * With a null or empty bet list, returns the general available list. For a predatable repeat
     * it returns the types allowed after the last bet's type, or an empty list when no repetition
     * rows exist. Otherwise the bets already made decide the result.
     */
    private List<TipoJogo> buildBetSelection(List<Aposta> bets, boolean isPredatable, Aposta lastBet, double betValue) {
        List<TipoJogo> result = new ArrayList<>();

        if (bets != null && bets.size() != 0) {
            if (isPredatable && lastBet != null) {
                if (gameTypes.hasRepeatedGameTypes()) {
                    result = BetDescriber.filterAvailableGames(
                            gameTypes.getRepeatedGameTypes(lastBet.getTipoJogo().getSntTipoJogo()),
                            lastBet
                    );
                }
            } else {
                TipoJogo uniqueTypeGame = null;
                boolean hasSingleBetGame = false;
                boolean hasGiftBet = false;

                // A single-bet game or a gift bet allows no further game types
                for (Aposta bet : bets) {
                    // The loop stops at the first bet that carries any of the three flags, and
                    // later bets are never examined. Within that bet, the single-bet flag is
                    // checked before gift, and gift before unique type. Example: bets [plain,
                    // unique type U, single-bet] yield only U.
                    if (bet.getTipoJogo().getBitApostaUnica() == 1) {
                        hasSingleBetGame = true;
                        break;
                    }
                    if (bet.getBitBrinde()) {
                        hasGiftBet = true;
                        break;
                    }
                    if (bet.getTipoJogo().getBitTipoJogoUnico() == 1) {
                        uniqueTypeGame = bet.getTipoJogo();
                        break;
                    }
                }

                // When a single-bet or gift bet was found, the result stays the empty list created
                // above.
                if (!hasSingleBetGame && !hasGiftBet) {
                    if (uniqueTypeGame != null) {
                        result = new ArrayList<>();
                        result.add(uniqueTypeGame);
                    } else {
                        result = gameTypes.getDefaultGameTypes();
                        // Gift types are offered only when the bet value reaches the locality
                        // minimum. With a minimum of 10.0, a betValue of 10.0 adds them and 9.99
                        // does not. A locality config row must exist.
                        if (betValue >= gameTypes.getLocalityConfig().getNumValorMinimoBrinde()) {
                            result.addAll(gameTypes.getSpecialGameTypes());
                        }
                        // Runs after the gift types are added, so they are also checked against
                        // today's weekday schedule.
                        result = GameTypeLoader.excludeGamesForToday(gameTypes.getWeekdaySchedules(), result);
                    }
                }
            }
        } else {
            result = gameTypes.getAvailableGameTypes();
        }

        return result;
    }

    /**
     * With no upcoming extraction every type passes.
     */
    private static boolean isAllowedForPredatable(boolean hasUpcomingExtraction, TipoJogo jogo) {
        return !hasUpcomingExtraction || jogo.getBitPredatavel() == 1;
    }

    /**
     * Compares calendar days in the device's default time zone, so an extraction dated on an
     * earlier day also counts.
     */
    private static boolean isExtractionUpcoming(Extracao extracao) {
        return !DateUtils.isSameDay(new Date(), extracao.getDataExtracao());
    }

    private static boolean isInstantBet(Aposta aposta) {
        return aposta.getTipoJogo().getBitInstantaneo() == 1;
    }

    private static boolean isInstant(TipoJogo tipoJogo) {
        return tipoJogo.getBitInstantaneo() == 1;
    }

    /**
     * Returns true at the first bet whose type has BitApostaUnica 1. An empty list gives false.
     */
    @Override
    public boolean hasSingleBet(List<Aposta> bets) {
        for (Aposta bet : bets) {
            if (bet.getTipoJogo().getBitApostaUnica() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasUniqueGameType(List<Aposta> bets) {
        for (Aposta bet : bets) {
            if (bet.getTipoJogo().getBitTipoJogoUnico() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public TipoJogo loadDetails(TipoJogo gameType) {
        return gameTypes.fillDetails(gameType);
    }

    /**
     * Builds a filtered copy only to test whether it is non-empty.
     */
    @Override
    public boolean hasInstantBets(List<Aposta> bets) {
        return ListFunctions.filter(bets, aposta -> isInstantBet(aposta)).size() > 0;
    }
}
