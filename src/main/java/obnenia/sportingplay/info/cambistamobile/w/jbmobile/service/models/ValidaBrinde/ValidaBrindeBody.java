/*
 * Request body extending BodyBase with a number length, a formatted game date, a list of
 * extraction strings and a number. It exposes only setters, so its values can be written but not
 * read back through this class.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ValidaBrinde;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BodyBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ValidaBrindeBody extends BodyBase {

  private int intTamanhoNumero;
  private String strDataJogo;
  private List<String> lstTnyExtracao;
  private String vchNumero;

  public void setIntTamanhoNumero(int intTamanhoNumero) {
    this.intTamanhoNumero = intTamanhoNumero;
  }

  /**
   * Stores the Date as text in the yyyy-MM-dd pattern, using the default time zone; a null Date
   * makes format throw.
   */
  public void setStrDataJogo(Date strDataJogo) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    this.strDataJogo = sdf.format(strDataJogo);
  }

  /**
   * The setter name differs from the field lstTnyExtracao. The list reference passed in is stored
   * as is.
   */
  public void setStrTnyExtracao(List<String> lstTnyExtracao) {
    this.lstTnyExtracao = lstTnyExtracao;
  }

  public void setVchNumero(String vchNumero) {
    this.vchNumero = vchNumero;
  }
}
