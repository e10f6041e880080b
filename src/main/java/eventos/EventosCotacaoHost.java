package eventos;

/**
 * Screen told which entry of the sports filter (getListaEsportesFiltrar) was picked.
 */
public interface EventosCotacaoHost {
    void onEsporteFilterSelected(int position);
}
