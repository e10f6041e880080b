/*
 * Binds an expandable list whose groups show a title and whose children show a TipoJogoItem's
 * name, number and picture. A child's picture comes from its stored image bytes when present.
 * Otherwise it comes from a logo URL looked up in LogosManager and loaded through LogoImageLoader,
 * and if neither is found the holder is told to show the number. The context needed for the lookup
 * is captured when the first child holder is created.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.logo.LogoImageLoader;
import app.logo.LogosManager;

import aposta.JogoCategoriaExpandHolder;
import aposta.JogoCategoriaGroup;
import aposta.JogoCategoriaItemHolder;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;

import models.GroupEvent;

import checkable.TipoJogoGroup;

import ui.expandable.CheckableExpandableAdapter;

import java.util.List;

/**
 * Lida com os dados dos jogos para mostração em lista.
 */
public class GameCategoryAdapter extends CheckableExpandableAdapter<JogoCategoriaExpandHolder, JogoCategoriaItemHolder> {
    /**
     * Null until createChildViewHolder runs; applyImageFromCache returns false while it is null.
     */
    private Context context;

    /**
     * Returns a URL from the first key, in the map's iteration order, that contains the text and
     * has the form prefix:NAME1XNAME2.
     */
    private String findValueFor(LogosManager logosManager, String text) {
        if (logosManager.getLogosMap() == null) {
            return null;
        }
        // Matching uses contains, so a short text can match inside a longer key.
        for (String key : logosManager.getLogosMap().keySet()) {
            if (key.contains(text)) {
                String[] value = logosManager.getLogosMap().get(key);
                if (value != null) {
                    String[] keysplit = key.split(":");
                    if (keysplit.length > 1) {
                        // O formato é NOME1XNOME2. Verifica se o texto está em algum deles
                        // e pega a URL correspondente.
                        String candidate = keysplit[1];
                        // Example: for key 1:AXB, the text A yields value[0] and the text B yields
                        // value[1]. A key whose part after the colon has no X past its first
                        // character is skipped.
                        int splitIndex = candidate.indexOf("X");
                        if (splitIndex > 0) {
                            if (candidate.substring(0, splitIndex).equals(text) && value.length > 0) {
                                return value[0];
                            }
                            if (value.length > 1) {
                                return value[1];
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when a URL was passed to the holder. Any false result makes the caller
     * show the number instead. This needs context, which is set only once a child holder has been
     * created, and a loaded LogosManager.
     */
    private boolean applyImageFromCache(JogoCategoriaItemHolder holder, String localcaption) {
        if (context == null || localcaption == null || localcaption.isEmpty()) {
            return false;
        }
        LogosManager logosManager = LogosManager.getInstance();
        LogoImageLoader logoImageLoader = LogoImageLoader.getInstance();
        if (logosManager == null || !logosManager.isLoaded() || logoImageLoader == null) {
            return false;
        }
        String logoUrl = findValueFor(logosManager, localcaption);
        if (logoUrl != null && !logoUrl.isEmpty()) {
            holder.exibirImagem(logoImageLoader, logoUrl);
            return true;
        }
        return false;
    }

    @Override
    public void bindGroupData(JogoCategoriaExpandHolder jogoCategoriaExpandHolder, int position, GroupEvent event) {
        jogoCategoriaExpandHolder.setDescricao(event.getTitle());
    }

    @Override
    public void bindChildData(JogoCategoriaItemHolder jogoCategoriaItemHolder, int group, TipoJogoGroup eventGroup, int child) {
        // The cast assumes every entry in the group's item list is a TipoJogoItem.
        TipoJogoItem itemJogo = (TipoJogoItem)eventGroup.getItems().get(child);
        jogoCategoriaItemHolder.setDescricao(itemJogo.getVchNome());

        // Stored bytes take precedence over the logo lookup.
        if (itemJogo.getImage() != null) {
            Bitmap image = BitmapFactory.decodeByteArray(itemJogo.getImage(), 0, itemJogo.getImage().length);
            jogoCategoriaItemHolder.exibirBitmap(image);
        } else {
            if (!applyImageFromCache(jogoCategoriaItemHolder, itemJogo.getVchNome())) {
                jogoCategoriaItemHolder.mostrarNumero();
            }
        }
        // The number is set for every child, whichever picture branch ran.
        jogoCategoriaItemHolder.exibirNumero(itemJogo.getSntNumero());
    }

    @Override
    public JogoCategoriaItemHolder createChildViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jogo_categoria_list_item, viewGroup, false);
        // Stores the context for applyImageFromCache; group holders do not set it.
        context = viewGroup.getContext();
        return new JogoCategoriaItemHolder(view);
    }

    @Override
    public JogoCategoriaExpandHolder createGroupViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jogo_categoria_list_group, viewGroup, false);
        return new JogoCategoriaExpandHolder(view);
    }

    public GameCategoryAdapter(List<JogoCategoriaGroup> itens) {
        super(itens);
    }

    public void onSelectionChanged(boolean selectionOn, int selectionCount, int selectionPos) {
    }
}
