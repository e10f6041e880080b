/*
 * Screen callbacks the presenter relies on: reading current bets, total value and the show-all
 * flag, and adding buttons, showing the keypad, refreshing the list and clearing bets.
 */
package app.jogos;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

import ui.button.ModalityButton;

public interface BetListView {
	
	boolean isMostrarTodos();
	
	void adicionarBotao(ModalityButton botaoModalidade);

	void exibirTeclado();

	double getTotalValue();
	
	List<Aposta> getApostas();

	void limparApostas();

	void atualizarListaModalidades(List<TipoJogo> tiposJogos, boolean focused);

}
