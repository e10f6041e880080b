/*
 * Decides which TipoJogo options the bet screen offers and narrows them as digits are typed.
 * atualizarJogos reads the view's bets and picks a rule set: the simple rules when show-all is on
 * or an instantaneous bet exists, otherwise the full rules with unique, gift and weekday checks.
 * It stores the result in jogosFiltrados, which onDigitar filters by prefix, so typing does
 * nothing until atualizarJogos has produced a non-empty list. exibirModalidades builds buttons
 * straight from repository lists.
 */
package app.jogos;

import android.content.Context;
import android.widget.FrameLayout;

import app.betting3.GameTypeLoader;
import app.betting3.ListFunctions;
import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoDiaSemana;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.ArrayList;
import java.util.List;

import ui.button.ModalityButton;

public class BetListPresenterImpl implements BetListPresenter {

	private BetListView view;
	
	private TipoJogoRepository repositorio;
	private ConfiguracaoLocalidade localidade;
	
	private boolean tecladoModalidade;
	/**
	 * Digits typed so far, matched as a prefix of each type's display code; cleared by
	 * limparDigitacao or when nothing matches.
	 */
	private String digitacao;
	private List<TipoJogo> jogosFiltrados;
	
	/**
	 * Locality settings are read once and cached here. When keypad mode is on, view.exibirTeclado
	 * is called during construction, so the view must already be able to handle it.
	 */
	public BetListPresenterImpl(BetListView view) {
		tecladoModalidade = false;
		digitacao = "";
		
		this.view = view;
		this.repositorio = new TipoJogoRepositoryImpl();
		this.localidade = this.repositorio.getConfiguracaoLocalidade();
		
		this.tecladoModalidade = this.repositorio.isTecladoModalidade();
		if (this.tecladoModalidade) {
			view.exibirTeclado();
		}
		
	}
	
	/**
	 * No bets gives the hidden non-gift list. Dezena with a last bet gives that bet's repetition
	 * types, or an empty list when no repetitions exist. Otherwise a gift or unique bet leaves the
	 * list empty, a unique TipoJogo leaves only that type, and anything else gives all available
	 * types plus gifts when the total qualifies.
	 */
	private List<TipoJogo> buscarJogos(List<Aposta> apostasAtuais, boolean dezena, Aposta ultimaAposta) {

		List<TipoJogo> jogosDisponiveis = new ArrayList<TipoJogo>();
		
		try {
		
			if (apostasAtuais == null || apostasAtuais.size() == 0) {
				jogosDisponiveis = this.repositorio.getTiposJogoInstantaneosOcultos();
				return jogosDisponiveis;
			}
			
			if (dezena && ultimaAposta != null) {
				
				if (this.temRepeticoes()) {
					jogosDisponiveis = this.repositorio.getTiposJogoRepeticao(ultimaAposta.getTipoJogo().getSntTipoJogo());
					jogosDisponiveis = BetDescriber.filterAvailableGames(jogosDisponiveis, ultimaAposta);
				}
				
				return jogosDisponiveis;
			}

			Aposta apostaBrinde = ListFunctions.findFirst(apostasAtuais, (ap -> ap.getBitBrinde()));
			Aposta apostaUnica = ListFunctions.findFirst(apostasAtuais, (ap -> isApostaUnica(ap)));
			// Yields the TipoJogo of the first bet whose type has BitTipoJogoUnico = 1; for bets
			// [A, B] where only B's type is unique, this is B's type.
			TipoJogo tipoJogoUnico = ListFunctions.findFirstMapped(apostasAtuais, (ap -> isTipoJogoUnico(ap)), Aposta::getTipoJogo);
			
			if (apostaBrinde == null && apostaUnica == null) {
				if (tipoJogoUnico != null) {
					jogosDisponiveis.add(tipoJogoUnico);
				} else {
					jogosDisponiveis = this.repositorio.getTiposJogoDisponiveis();
					adicionarJogosBrinde(jogosDisponiveis);
				}
			}
				
		} finally {
			// This runs on every path, including the early returns, and hands the very list that
			// is returned to excludeGamesForToday together with the weekday rows.
			List<TipoJogoDiaSemana> diasSemana = this.repositorio.getTiposJogoDiaSemana();
			GameTypeLoader.excludeGamesForToday(diasSemana, jogosDisponiveis);
		}

		return jogosDisponiveis;
	}
	
	/**
	 * Has no weekday, gift or unique checks; outside the dezena branch it always returns
	 * getTiposJogoAtivos.
	 */
	private List<TipoJogo> buscarJogosSimples(List<Aposta> apostasAtuais, boolean dezena, Aposta ultimaAposta) {

		List<TipoJogo> jogosDisponiveis = new ArrayList<TipoJogo>();
		
		if (apostasAtuais == null || apostasAtuais.size() == 0) {
			jogosDisponiveis = this.repositorio.getTiposJogoAtivos();
			return jogosDisponiveis;
		}
		
		if (dezena && ultimaAposta != null) {
			
			if (this.temRepeticoes()) {
				jogosDisponiveis = this.repositorio.getTiposJogoRepeticao(ultimaAposta.getTipoJogo().getSntTipoJogo());
				jogosDisponiveis = BetDescriber.filterAvailableGames(jogosDisponiveis, ultimaAposta);
			}
			
			return jogosDisponiveis;
		}
			
		return this.repositorio.getTiposJogoAtivos();
	}
	
	private void adicionarJogosBrinde(List<TipoJogo> jogosDisponiveis) {
		
		double totalAtual = this.view.getTotalValue();
		ConfiguracaoLocalidade cLocalidade = this.repositorio.getConfiguracaoLocalidade();
				
		// With a minimum of 10 and the single-draw flag 0, a total of 12.5 appends the gift types
		// but 9.99 does not.
		if (totalAtual >= cLocalidade.getNumValorMinimoBrinde() && cLocalidade.getBitSorteioBrindeUnico() == 0x0) {
			List<TipoJogo> jogosBrinde = this.repositorio.getTiposJogoInstantaneos();
			jogosDisponiveis.addAll(jogosBrinde);
		}
		
	}

	private void filtrarJogos(boolean showDezena, boolean showAll, List<Aposta> apostasAtuais, Aposta ultimaAposta) {

		// Reads the bets from the view again instead of using apostasAtuais; a single
		// instantaneous bet selects the simple rules.
		List<Aposta> apostasInstantaneas = ListFunctions.filter(
				this.view.getApostas(),
				(ap -> isApostaInstantanea(ap))
		);
		
		boolean jogosApenasInstantaneos = apostasInstantaneas.size() > 0;

		if (showAll || jogosApenasInstantaneos) {
			jogosFiltrados = buscarJogosSimples(apostasAtuais, showDezena, ultimaAposta);
		} else {
			jogosFiltrados = buscarJogos(apostasAtuais, showDezena, ultimaAposta);
		}

	}
	
	@Override
	public void exibirModalidades(Context context, boolean showAll) {

		// Mode 0 gives compact buttons showing the sigla. Any other value gives full-width buttons
		// with an empty shortening, except in keypad mode.
		boolean onlyShortening = this.localidade.getTnyMobileExibicaoListaModalidade() == 0;
		
		List<Aposta> apostasInstantaneas = ListFunctions.filter(
				this.view.getApostas(),
				(ap -> isInstantaneo(ap))
		);			

		boolean hasInstantaneos = apostasInstantaneas.size() > 0;

		// The showAll argument picks the source list. The view's isMostrarTodos flag below decides
		// whether types without BitMobileExibeTelaModalidade = 1 are still shown.
		List<TipoJogo> jogosDisponiveis = (showAll || hasInstantaneos)
				? this.repositorio.getTiposJogoAtivos()
				: this.repositorio.getTiposJogoOcultos();
		boolean todos = this.view.isMostrarTodos();

		for (TipoJogo tipoJogo : jogosDisponiveis) {
			
			if (todos || tipoJogo.getBitMobileExibeTelaModalidade() == 0x1) {
				
				ModalityButton botaoModalidade = new ModalityButton(context, onlyShortening);

				if (!onlyShortening) {
					botaoModalidade.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT
					));
				}
				
				botaoModalidade.setTitle(tipoJogo.getVchNome());
				
				if (!tecladoModalidade) {
					if (!onlyShortening) {
						botaoModalidade.setShortening("");
					} else {
						botaoModalidade.setShortening(tipoJogo.getVchSigla());
					}
				} else {
					// Shows the numeric display code, the same value that onDigitar matches typed
					// digits against.
					botaoModalidade.setShortening(String.valueOf(tipoJogo.getSntTipoJogoExibicao()));
				}
					
				botaoModalidade.setTag(tipoJogo);
				
				this.view.adicionarBotao(botaoModalidade);
				
			} 
			
		}
		
	}

	@Override
	public boolean temApostaUnica(List<Aposta> apostasAtuais) {
		// Stops at the first match; an empty list gives false.
		for (Aposta a : apostasAtuais) {
			if (a.getTipoJogo().getBitApostaUnica() == 0x1) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean temTipoJogoUnico(List<Aposta> apostasAtuais) {
		for (Aposta a : apostasAtuais) {
			if (a.getTipoJogo().getBitTipoJogoUnico() == 0x1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void atualizarJogos(boolean showDezena, boolean showAll) {
		List<Aposta> apostasAtuais = this.view.getApostas();

		Aposta ultimaAposta = null;
		if (showDezena) {
			// The last valid bet is needed only by the dezena branch of the search rules.
			ultimaAposta = BetDescriber.getLastValidBet(apostasAtuais);
		}

		filtrarJogos(showDezena, showAll, apostasAtuais, ultimaAposta);
		
		this.view.atualizarListaModalidades(jogosFiltrados, false);
	}
	
	/**
	 * An empty digitacao matches every code, since startsWith("") is true. "1" matches 1, 10 and
	 * 12, while "12" matches 12 and 120.
	 */
	private boolean correspondeDigitacao(TipoJogo tipoJogo) {
		String cod = String.valueOf(tipoJogo.getSntTipoJogoExibicao());
		return cod.startsWith(digitacao);
	}

	private static boolean correspondeSequencia(CharSequence sequencia, TipoJogo tipoJogo) {
		String cod = String.valueOf(tipoJogo.getSntTipoJogoExibicao());
		return cod.startsWith(sequencia.toString());
	}

	private static boolean isInstantaneo(Aposta aposta) {
		return aposta.getTipoJogo().getBitInstantaneo() == 0x1;
	}

	private static boolean isApostaUnica(Aposta aposta) {
		return aposta.getTipoJogo().getBitApostaUnica() == 0x1;
	}

	private static boolean isTipoJogoUnico(Aposta aposta) {
		return aposta.getTipoJogo().getBitTipoJogoUnico() == 0x1;
	}

	private static boolean isApostaInstantanea(Aposta ap) {
		return ap.getTipoJogo().getBitInstantaneo() == 0x1;
	}

	private boolean temRepeticoes() {
		return this.repositorio.hasRepeticoes();
	}
	
	@Override
	public void onDigitar(CharSequence seletor) {

		List<TipoJogo> jogosExibidos = jogosFiltrados;

		// Returns before the try, so the finally block does not run and the view is left
		// unchanged.
		if (jogosFiltrados == null || jogosFiltrados.size() == 0) {
			return;
		}

		try {

			// OK adds nothing, but the finally block still runs and refreshes or clears.
			if (seletor.equals("OK")) {
				return;
			}

			if (seletor.equals("-1")) {
				if (digitacao.length() > 0) {
					digitacao = digitacao.substring(0, digitacao.length() - 1);
				}
				return;
			}

			digitacao += seletor;

		} finally {

			// Example with codes 10, 12 and 25: typing 1 shows 10 and 12. Typing 5 next makes
			// "15", which matches nothing, so typing restarts at "5". That also matches nothing,
			// so the full list returns and digitacao is cleared.
			jogosExibidos = ListFunctions.filter(jogosFiltrados, (jogo -> correspondeDigitacao(jogo)));

			if (jogosExibidos.isEmpty()) {
				jogosExibidos = ListFunctions.filter(jogosFiltrados, (jogo -> correspondeSequencia(seletor, jogo)));
				digitacao = seletor.toString();
			}

			if (jogosExibidos.isEmpty()) {
				jogosExibidos = jogosFiltrados;
				digitacao = "";
			}

			// OK with nothing typed clears the view's bets when there are any. Otherwise the list
			// is refreshed, focused only for OK.
			if (seletor.equals("OK") &&
					digitacao.length() == 0 &&
					this.view.getApostas().size() > 0) {
				this.view.limparApostas();
			} else {
				this.view.atualizarListaModalidades(jogosExibidos, seletor.equals("OK"));
			}
		}
	}

	@Override
	public void limparDigitacao() {
		this.digitacao = "";
	}

	@Override
	public long getProximaPule() {
		// A stored last pule of 41 gives 42.
		return this.repositorio.getUltimaPule() + 0x1;
	}

}
