/*
 * Callback receiving the tapped view and the ticket bound to its row.
 */
package app.ui;

import android.view.View;

import obnenia.sportingplay.info.cambistamobile.entities.relatorio.DadosListagembilhetes;

public interface BetClickListener
{
    void onBetClick(View view, DadosListagembilhetes ticket);
}
