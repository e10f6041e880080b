/*
 * Holds a group header row with a description and an arrow that rotates between 180 and 360
 * degrees. onAccepted runs one direction of the rotation and onRejected runs the reverse.
 */
package aposta;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;

public class JogoCategoriaExpandHolder extends app.ui.holder.ClickableViewHolder {
    private TextView descricao;
    private ImageView seta;


    public JogoCategoriaExpandHolder(View view) {
        super(view);

        descricao = view.findViewById(R.id.list_item_jogocategoria_descricao);
        seta = view.findViewById(R.id.list_item_jogocategoria_arrow);
    }

    private void animarExpandir() {
        // Rotates about the arrow's centre from 180 to 360 degrees over 300 ms. fillAfter keeps
        // the final angle once the animation ends.
        RotateAnimation rotate = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        seta.setAnimation(rotate);
    }

    private void animarRecolher() {
        // Mirror of animarExpandir, ending at 180 degrees so the arrow returns to its first angle.
        RotateAnimation rotate = new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        seta.setAnimation(rotate);
    }

    @Override
    public void onAccepted() {
        animarExpandir();
    }

    @Override
    public void onRejected() {
        animarRecolher();
    }

    public void setDescricao(String descricao) {
        this.descricao.setText(descricao);
    }
}
