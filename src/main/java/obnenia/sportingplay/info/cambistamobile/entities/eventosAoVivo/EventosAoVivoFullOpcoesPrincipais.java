/*
 * Subclass of OpcoesPrincipaisEventos that adds no fields. Its only behaviour is a toString that
 * lists seven inherited values, read through the parent's getters, with the text values wrapped in
 * single quotes.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventosAoVivo;

import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;

public class EventosAoVivoFullOpcoesPrincipais extends OpcoesPrincipaisEventos {

	public EventosAoVivoFullOpcoesPrincipais() {
	}

	@Override
	public String toString() {
		return "EventosAoVivoFullOpcoesPrincipais{" +
						"idSubEvento=" + getIdSubEvento() +
						", tituloSubEvento='" + getTituloSubEvento() + '\'' +
						", idOpcao=" + getIdOpcao() +
						", idTipoResultado=" + getIdTipoResultado() +
						", resultado='" + getResultado() + '\'' +
						", cotacao=" + getCotacao() +
						", resultadoFormatado='" + getResultadoFormatado() + '\'' +
						'}';
	}
}
