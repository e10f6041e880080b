/*
 * Binds one checkable child row: a checkable description plus either a number text or a logo
 * image, normally with only one of the two visible.
 */
package aposta;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import app.logo.LogoImageLoader;

import obnenia.sportingplay.info.cambistamobile.mago.R;

public class JogoCategoriaItemHolder extends holders.CheckableChildViewHolder {
    /**
     * getCheckable returns this view, so the row's checked state is held by the description.
     */
    private CheckedTextView descricao;
    private TextView numero;
    private ImageView imagem;

    public JogoCategoriaItemHolder(View itemView) {
        super(itemView);
        descricao = itemView.findViewById(R.id.list_item_singlecheck_jogocategoria_descricao);
        numero = itemView.findViewById(R.id.list_item_jogocategoria_numero);
        imagem = itemView.findViewById(R.id.imgTime);
    }

    public void mostrarNumero() {
        numero.setVisibility(View.VISIBLE);
        imagem.setVisibility(View.GONE);
    }

    public void exibirImagem(LogoImageLoader loader, String urlImagem) {
        // Falls back to showing the number when the loader or the URL is missing or the URL is
        // empty.
        if (loader == null || urlImagem == null || urlImagem.isEmpty()) {
            mostrarNumero();
        } else {
            numero.setVisibility(View.GONE);
            imagem.setVisibility(View.VISIBLE);
            loader.loadLogo(urlImagem, imagem, true);
        }
    }

    public void exibirBitmap(Bitmap bitmap) {
        numero.setVisibility(View.GONE);
        imagem.setVisibility(View.VISIBLE);
        imagem.setImageBitmap(bitmap);
    }

    /**
     * "00" hides both the number and the image. Any other value only sets the text and leaves
     * visibility unchanged, so call mostrarNumero to show it. vchNumero must not be null.
     */
    public void exibirNumero(String vchNumero) {
        if (vchNumero.equals("00")) {
            numero.setVisibility(View.GONE);
            imagem.setVisibility(View.GONE);
        } else {
            numero.setText(vchNumero);
        }
    }

    @Override
    public Checkable getCheckable() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao.setText(descricao);
    }
}
