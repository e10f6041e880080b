/*
 * Builds a bingo variant of the pre-validation status body by passing the six constructor values
 * of an existing StatusPrevalidacaoBody to the parent constructor and adding Sistema_ID and
 * Ambiente_ID. The constructor looks up the MitsConfigServico row whose SntTipo is 9 and parses
 * the query string of its URL. If an Ambiente_ID parameter is found, its integer value is written
 * to the instance field and to the shared static Ambiente_ID_Static.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao;

import app.betting3.ListFunctions;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;

import com.greendao.model.MitsConfigServicoDao;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class StatusPrevalidacaoBingoBody extends StatusPrevalidacaoBody {

    public int Sistema_ID = 2;
    public int Ambiente_ID = 6;
    /**
     * Starts null and stays null until some instance finds an Ambiente_ID parameter; it is shared
     * by all instances, and each later successful constructor overwrites it.
     */
    public static Integer Ambiente_ID_Static = null;

    public StatusPrevalidacaoBingoBody(StatusPrevalidacaoBody sportBody){
        // bitConsultaPSP of the source body is not carried over, because the parent constructor
        // resets it to false.
        super(sportBody.getCliente_ID(),sportBody.getChrSerial(),sportBody.getStrToken(),sportBody.getChrCodigoPonto(),sportBody.getChrCodigoOperador(),sportBody.getVchGuidPreValidacao());

        // The environment id is read from the "Ambiente_ID" query parameter of the configured service URL
        MitsConfigServico parQuery = SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao().queryBuilder()
                .where(MitsConfigServicoDao.Properties.SntTipo.eq(9)).unique();
        // When no row has SntTipo 9, query stays null, found stays null and both fields keep their
        // defaults.
        try {
            // For a URL ending in "?Ambiente_ID=7", both fields become 7. A non-numeric value
            // keeps the defaults.
            List<NameValuePair> query = parQuery == null ? null : URLEncodedUtils.parse(new URI(parQuery.getVchURL()), "UTF-8");
            NameValuePair found = query == null ? null : ListFunctions.findFirst(query,(p)->p.getName().equals("Ambiente_ID"));
            if (found != null) {
                String para = found.getValue();
                // The value is parsed twice; if it is not numeric the first parse throws before
                // either field changes, so the pair stays consistent.
                Ambiente_ID=Integer.parseInt(para);
                Ambiente_ID_Static= Integer.parseInt(para);
            }
        } catch (URISyntaxException | NumberFormatException e) {
            // Errors are only printed, so construction still completes and the body is sent with
            // the default environment id.
            e.printStackTrace();
        }

    }

}
