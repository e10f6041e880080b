/*
 * Contract for the bet-list logic: building TipoJogo buttons, refreshing the selectable list and
 * narrowing it by typed codes, testing bet flags, and giving the next pule number.
 */
package app.jogos;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

public interface BetListPresenter {

	void exibirModalidades(Context context, boolean todos);
	
	void limparDigitacao();
	
	long getProximaPule();

	boolean temApostaUnica(List<Aposta> apostasAtuais);

	boolean temTipoJogoUnico(List<Aposta> apostasAtuais);

	void atualizarJogos(boolean showDezena, boolean mostrarTodosTeclado);
	
	void onDigitar(CharSequence c);
	
}
