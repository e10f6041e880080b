/*
 * Server reply to a bet submission, deserialized by Gson into its public fields and made
 * Parcelable so it can be passed between Android components. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, because a Parcel has no field
 * names. Only fields handled in both travel, so lists such as arrJI and arrApostaOnline are not
 * carried and stay null on the rebuilt copy.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo;

import android.os.Parcel;
import android.os.Parcelable;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao.PromocaoResponse;

import java.util.List;

public class JogoResponse extends ResponseBase implements Parcelable {

    public long intNumeroPule;
    public int intTipoRetornoJogoInstantaneo;
    public double numValorPremio;
    public int intRetorno;
    public String strImageBase64;
    public String strMsgPremioJogoInstantaneo;
    public List<JogoInstantaneo> arrJI;
    public String[] arrCodigoSeguranca;
    public int[] arrIntNumeroPule;
    public String[] arrETicket;
    public boolean bitPreValidacao;

    public String vchVersaoParametros;
    public int[] arrConcursos;
    public String[] arrHorariosConcursos;
    public String[] arrQrCode;
    public String vchMensagemAutorizador;
    public String[] vchURLQrCodeAutorizador;
    public String[] arrCotasRifa;
    public String[] arrBrindeExtracao;
    public PromocaoResponse objPromocao;

    //Zenbeza
    public Integer intNumeroCartelaZenbezaInicial;
    public List<ApostaOnline> arrApostaOnline;


    /**
     * Reads values in exactly the order writeToParcel writes them, so moving or adding a line here
     * without the matching write shifts every later value.
     */
    protected JogoResponse(Parcel in) {
        intNumeroPule = in.readLong();
        intTipoRetornoJogoInstantaneo = in.readInt();
        numValorPremio = in.readDouble();
        intRetorno = in.readInt();
        strImageBase64 = in.readString();
        strMsgPremioJogoInstantaneo = in.readString();
        vchVersaoParametros = in.readString();
        // A 0 byte means the field was null and no int follows; otherwise the int value comes
        // next.
        if (in.readByte() == 0) {
            intNumeroCartelaZenbezaInicial = null;
        } else {
            intNumeroCartelaZenbezaInicial = in.readInt();
        }
        arrCodigoSeguranca = in.createStringArray();
        arrIntNumeroPule = in.createIntArray();
        arrETicket = in.createStringArray();
        arrConcursos = in.createIntArray();
        arrHorariosConcursos = in.createStringArray();
        // Booleans travel as one byte, with any nonzero value meaning true.
        bitPreValidacao = in.readByte() != 0;
        arrQrCode = in.createStringArray();
        arrCotasRifa = in.createStringArray();
        objPromocao = in.readParcelable(PromocaoResponse.class.getClassLoader());
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<JogoResponse> CREATOR = new Creator<JogoResponse>() {
        @Override
        public JogoResponse createFromParcel(Parcel in) {
            return new JogoResponse(in);
        }

        @Override
        public JogoResponse[] newArray(int size) {
            return new JogoResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(intNumeroPule);
        dest.writeInt(intTipoRetornoJogoInstantaneo);
        dest.writeDouble(numValorPremio);
        dest.writeInt(intRetorno);
        dest.writeString(strImageBase64);
        dest.writeString(strMsgPremioJogoInstantaneo);
        dest.writeString(vchVersaoParametros);
        // For example, a value of 42 is written as byte 1 then int 42, while null is written as
        // byte 0 alone.
        if (intNumeroCartelaZenbezaInicial == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(intNumeroCartelaZenbezaInicial);
        }
        dest.writeStringArray(arrCodigoSeguranca);
        dest.writeIntArray(arrIntNumeroPule);
        dest.writeStringArray(arrETicket);
        dest.writeIntArray(arrConcursos);
        dest.writeStringArray(arrHorariosConcursos);
        dest.writeByte((byte) (bitPreValidacao ? 1 : 0));
        dest.writeStringArray(arrQrCode);
        dest.writeStringArray(arrCotasRifa);
        dest.writeParcelable(objPromocao, flags);
    }
}
