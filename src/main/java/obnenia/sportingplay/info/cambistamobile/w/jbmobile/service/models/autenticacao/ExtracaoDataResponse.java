/*
 * Pairs a date string with its Extracao list, exposed as public fields without accessors.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;

import java.util.List;

public class ExtracaoDataResponse {
    public String sdtData;
    public List<Extracao> arrExtracao;
}
