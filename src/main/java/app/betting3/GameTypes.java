/*
 * Reads TipoJogo rows through the greenDAO session held by SportingApplication, loads each row's
 * details with GameTypeLoader.loadGameDetails, and sets PossuiItemFilho from whether its item list
 * is empty. loadActiveGameTypes and loadGameTypesByDraw are the two queries. listGroupNames turns
 * the category query into distinct group names, and buildItemGroups turns the active-type query
 * into JogoCategoriaGroup lists for one group.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;

import com.greendao.model.TipoJogoDao;

import aposta.JogoCategoriaGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameTypes {

    /**
     * Only types with BitConcurso 1, TipoJogoTipoInputId 3 and BitZenbeza, BitBrinde and
     * BitInstantaneo at 0. Each one gets its details loaded, and PossuiItemFilho is true when it
     * has child items.
     */
    public static List<TipoJogo> loadActiveGameTypes() {
        List<TipoJogo> lstTipoJogo = SportingApplication.getInstance().getDatabase().getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.BitZenbeza.eq(0), TipoJogoDao.Properties.BitConcurso.eq(1), TipoJogoDao.Properties.BitBrinde.eq(0), TipoJogoDao.Properties.BitInstantaneo.eq(0),TipoJogoDao.Properties.TipoJogoTipoInputId.eq(3))
                .list();
        for (TipoJogo jogo : lstTipoJogo) {
            jogo = GameTypeLoader.loadGameDetails(jogo);
            jogo.setPossuiItemFilho(!jogo.getLstItem().isEmpty());

        }
        return lstTipoJogo;

    }

    /**
     * Uses the category query, not the active-type filter. Names keep the order of their first
     * appearance, and the contains check drops repeats, including a second null. For example,
     * names A, B, A give [A, B].
     */
    public static List<String> listGroupNames(long intCategoria) {
        List<TipoJogo> tipoJogos = loadGameTypesByDraw(intCategoria);
        List<String> gameNames = new ArrayList<>();
        for (TipoJogo jogo : tipoJogos) {
            if (!gameNames.contains(jogo.getVchNomeAgrupamento())) {
                gameNames.add(jogo.getVchNomeAgrupamento());
            }
        }
        return gameNames;
    }

    /**
     * Uses the active-type query for every category and keeps types whose VchNomeAgrupamento
     * equals groupName, with null matching null. A type with items becomes its own
     * JogoCategoriaGroup. Each type with no items becomes one TipoJogoItem, and these are gathered
     * into a single group named groupName that is inserted at index 0, ahead of the others.
     */
    public static List<JogoCategoriaGroup> buildItemGroups(String groupName) {
        List<TipoJogo> tipoJogos = loadActiveGameTypes();
        List<JogoCategoriaGroup> items = new ArrayList<>();
        List<TipoJogoItem> itemsNullables = new ArrayList<>();
        // Sorting by SntTipoJogo first sets the order of both the per-type groups and the items
        // inside the gathered group.
        Collections.sort(tipoJogos, (first, second) -> compareGameTypes(first, second));

        for (TipoJogo jogo : tipoJogos) {
            if (groupName == null ? jogo.getVchNomeAgrupamento() == null : groupName.equals(jogo.getVchNomeAgrupamento())) {
                if (jogo.getLstItem().size() > 0) {
                    items.add(new JogoCategoriaGroup(jogo.getVchNome(), jogo.getLstItem()));
                } else {
                    // Builds the item with id 0L from the type's SntTipoJogo, VchNumeroDefault and
                    // VchNome, an empty string, and null for the last argument.
                    itemsNullables.add(new TipoJogoItem(0L,jogo.getSntTipoJogo(), jogo.getVchNumeroDefault(),jogo.getVchNome(),"",null));
                }
            }
        }
        if (itemsNullables.size() > 0) {
            items.add(0, new JogoCategoriaGroup(groupName, itemsNullables));
        }
        return items;
    }

    /**
     * Orders ascending by SntTipoJogo, returning the difference of the two values.
     */
    private static int compareGameTypes(TipoJogo first, TipoJogo second) {
        return (int) (first.getSntTipoJogo() - second.getSntTipoJogo());
    }

    /**
     * Returns every type whose TipoJogoCategoriaId equals intCategoria, with no flag filter,
     * loaded and flagged the same way as in loadActiveGameTypes.
     */
    public static List<TipoJogo> loadGameTypesByDraw(long intCategoria) {
        List<TipoJogo> lstTipoJogo = SportingApplication.getInstance().getDatabase().getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.TipoJogoCategoriaId.eq(intCategoria))
                .list();
        for (TipoJogo jogo : lstTipoJogo) {
            jogo = GameTypeLoader.loadGameDetails(jogo);
            jogo.setPossuiItemFilho(!jogo.getLstItem().isEmpty());
        }
        return lstTipoJogo;
    }
}
