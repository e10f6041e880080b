package eventos;

/**
 * Screen told which entry of the games filter (getListaGamesFiltrar) was picked.
 */
public interface EventosModalidadeHost {
    void onGameFilterSelected(int position);
}
