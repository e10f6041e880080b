package obnenia.sportingplay.info.cambistamobile.entities.configuracaoAplicativo;

import java.util.List;

/**
 * The menus each application may show (/sp/menu/exibicao): per application slug, the menu slugs
 * with the name to show and whether they are on.
 */
public class ConfiguracaoAplicativo {
	private List<Aplicaco> aplicacoes;

	public List<Aplicaco> getAplicacoes() {
		return this.aplicacoes;
	}

	public static class Aplicaco {
		private String slug;
		private List<Menus> menus;

		public String getSlug() {
			return this.slug;
		}

		public List<Menus> getMenus() {
			return this.menus;
		}
	}

	public static class Menus {
		private String slug;
		private String nome;
		private boolean ativo;

		public String getSlug() {
			return this.slug;
		}

		public String getNome() {
			return this.nome;
		}

		public boolean isAtivo() {
			return this.ativo;
		}
	}
}
