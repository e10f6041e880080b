package app.games;

/**
 * The screen a GameSelectorImpl picks game types for.
 */
public interface BettingService {
}
