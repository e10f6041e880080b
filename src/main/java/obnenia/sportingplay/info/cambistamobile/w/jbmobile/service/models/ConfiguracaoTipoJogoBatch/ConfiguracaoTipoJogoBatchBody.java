/*
 * Request body listing the game-type IDs whose configurations are fetched together.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ConfiguracaoTipoJogoBatch;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

import java.util.ArrayList;
import java.util.List;

public class ConfiguracaoTipoJogoBatchBody extends BodyBase {

    public List<Integer> lstTiposJogos = new ArrayList<>();

}
