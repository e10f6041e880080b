package eventos;

import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.GruposEventosPrematchFull;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.ListDadosCampeonato;
import obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch.ListDadosGrupoCampeonato;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the country / competition tree of the events filter from the event groups. A group is
 * named "País - Campeonato"; a name without " - " is its own country and competition.
 */
public class EventosGroupHelper {

    public static ArrayList<ListDadosGrupoCampeonato> buildGroups(List<GruposEventosPrematchFull> grupos) {
        Map<String, ListDadosGrupoCampeonato> paises = new LinkedHashMap<>();
        if (grupos != null) {
            for (GruposEventosPrematchFull grupo : grupos) {
                String nome = grupo.getNome() == null ? "" : grupo.getNome();
                int separador = nome.indexOf(" - ");
                String pais = separador < 0 ? nome : nome.substring(0, separador);
                String campeonato = separador < 0 ? nome : nome.substring(separador + 3);

                ListDadosGrupoCampeonato grupoPais = paises.get(pais);
                if (grupoPais == null) {
                    grupoPais = new ListDadosGrupoCampeonato(pais, new ArrayList<ListDadosCampeonato>());
                    paises.put(pais, grupoPais);
                }
                boolean existe = false;
                for (ListDadosCampeonato c : grupoPais.getCampeonatos()) {
                    if (c.getIdCompeticao().equals(grupo.getIdCompeticao())) {
                        existe = true;
                        break;
                    }
                }
                if (!existe) {
                    grupoPais.getCampeonatos().add(new ListDadosCampeonato(campeonato, grupo.getIdCompeticao()));
                }
            }
        }
        return new ArrayList<>(paises.values());
    }
}
