/*
 * Builds a bingo request body holding Sistema_ID and Ambiente_ID. The constructor reads the stored
 * service configuration with SntTipo 9. If its URL has an integer Ambiente_ID query parameter,
 * that value replaces the default and is copied into the static Ambiente_ID_Static. Otherwise the
 * defaults stay.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models;

import app.betting3.ListFunctions;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;

import com.greendao.model.MitsConfigServicoDao;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class BaseBingoBody {

    /**
     * Field initializers run before this body, so a parsed value overwrites the initial 6.
     */
    public BaseBingoBody() {

        // Obtém o Ambiente_ID a partir da URL do serviço de tipo 9
        MitsConfigServicoDao mitsConfigServicoDao = SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao();
        MitsConfigServico mitsConfigServico = mitsConfigServicoDao.queryBuilder().where(MitsConfigServicoDao.Properties.SntTipo.eq(9)).unique();

        if (mitsConfigServico == null) {
            return;
        }

        try {

            String vchUrlBingo = mitsConfigServico.getVchURL();

            // Splits the query into decoded pairs, e.g. ?Ambiente_ID=12&x=1 yields Ambiente_ID/12
            // and x/1.
            List<NameValuePair> parse =
                    URLEncodedUtils.parse(new URI(vchUrlBingo), "UTF-8");

            NameValuePair nameValuePair =
                    ListFunctions.findFirst(parse, item -> item.getName().equals("Ambiente_ID"));

            if (nameValuePair == null) {
                return;
            }

            Ambiente_ID = Integer.parseInt(nameValuePair.getValue());

            // Set only after a successful parse, so the static stays null until some instance
            // succeeds.
            Ambiente_ID_Static = Ambiente_ID;

        } catch (URISyntaxException | NumberFormatException e) {
            e.printStackTrace();
        }
    }







    /**
     * Sistema ID.
     */
    public int Sistema_ID = 2;


    /**
     * Fake :'(
     */
    public int Ambiente_ID = 6;

    public static Integer Ambiente_ID_Static = null;

}
