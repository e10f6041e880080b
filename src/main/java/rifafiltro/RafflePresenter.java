package rifafiltro;

/**
 * Presenter of the raffle game-type filter. RaffleResolver does all its work in its constructor,
 * so the screen only holds it.
 */
public interface RafflePresenter {
}
