/*
 * Location-send reply; carries only the inherited status code, message and error flag.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.coletor_localizacao;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;

public class ColetorLocalizacaoResponse extends ResponseBase{
}
