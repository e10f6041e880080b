/*
 * Empty class with no fields or methods.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.EnviarLocalizacao;

public class EnviarLocalizacaoRequest {
}
