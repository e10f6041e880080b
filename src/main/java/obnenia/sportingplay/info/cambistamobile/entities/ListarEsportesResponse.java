/*
 * Holds the sports list answer and builds filtered copies of it. Entries whose tipo is -1 to -5
 * are the shortcut entries that ListarEsportesRequest inserts, and everything else counts as a
 * sport. Each filter builds a new list in the original order and leaves esportes untouched.
 */
package obnenia.sportingplay.info.cambistamobile.entities;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ListarEsportesResponse {
	private String codResposta, mensagem;

	private List<Esportes> esportes;

	/**
	 * Keeps only tipo above zero, so tipo 0 is dropped here although getListaEsportesFiltrar would
	 * keep it; a null list gives an empty result.
	 */
	public List<Esportes> getApenasEsportes() {
		List<Esportes> listaFiltrada = new ArrayList<>();

		if (esportes != null) {
			for (Esportes esp : this.esportes) {
				if(esp.getTipo() > 0) {
					listaFiltrada.add(esp);
				}
			}
		}

		return listaFiltrada;
	}

	/**
	 * Returns live entries without the shortcuts; an entry whose live flag is null is skipped
	 * rather than unboxed.
	 */
	public List<Esportes> getListaEsportesAoVivoFiltrar() {
		List<Esportes> listaFiltrada = new LinkedList<>();

		if (esportes != null) {
			for (Esportes esp : this.esportes) {
				if (esp.getAovivo() != null && esp.getAovivo()
						&& esp.getTipo() != -1 && esp.getTipo() != -2 &&
						esp.getTipo() != -3 && esp.getTipo() != -4 && esp.getTipo() != -5) {
					listaFiltrada.add(esp);
				}
			}
		}

		return listaFiltrada;
	}

	/**
	 * Returns the complement of getListaGamesFiltrar; esportes must be non-null before calling.
	 */
	public List<Esportes> getListaEsportesFiltrar() {
		List<Esportes> listaFiltrada = new LinkedList<>();

		for( Esportes esp : this.esportes ) {
			if( esp.getTipo() != -2 && esp.getTipo() != -1 && esp.getTipo() != -3 && esp.getTipo() != -4 && esp.getTipo() != -5 ) {
				listaFiltrada.add( esp );
			}
		}

		return listaFiltrada;
	}

	/**
	 * Example: for tipos -1, -2 and 7 this returns the first two entries, and
	 * getListaEsportesFiltrar returns the third.
	 */
	public List<Esportes> getListaGamesFiltrar() {
		List<Esportes> listaFiltrada = new LinkedList<>();

		for( Esportes esp : this.esportes ) {
			if( esp.getTipo() == -2 || esp.getTipo() == -1 || esp.getTipo() == -3 || esp.getTipo() == -4 || esp.getTipo() == -5 ) {
				listaFiltrada.add( esp );
			}
		}

		return listaFiltrada;
	}

	public String getCodResposta() {
		return this.codResposta;
	}

	/**
	 * Returns the stored list itself, so edits by callers, such as the inserted shortcuts, change
	 * this response.
	 */
	public List<Esportes> getEsportes() {
		return this.esportes;
	}

	public String getMensagem() {
		return this.mensagem;
	}

	public void setCodResposta(String value) {
		this.codResposta = value;
	}

	public void setEsportes(List<Esportes> value) {
		this.esportes = value;
	}

	public void setMensagem(String value) {
		this.mensagem = value;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
