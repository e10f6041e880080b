/*
 * Adds no state to OpcoesPrincipaisEventos and only replaces toString with a listing of the
 * inherited getter values.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch;

import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;

public class OpcoesPrincipaisPrematchFull extends OpcoesPrincipaisEventos {
    @Override
    public String toString() {
        // String values are wrapped in single quotes and numbers are not, so a null string prints
        // as 'null' while a null number prints as null.
        return "OpcoesPrincipaisPrematchFull{" +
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
