/*
 * Contract for the bolão betting screen's presenter: load the current bolão, drive its number
 * picker, and build bets at the bolão's pule value.
 */
package app.zenbeza;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface ZenbezaPresenter {
    void generateApostas(int qtd);
    void initialize(Context context);
    void autoFillNumbers();
    void updateApostasWithZenbeza(Zenbeza zenbeza, List<Aposta> result);
    void clearSelection();
    void addAposta(boolean surpresinha);
}
