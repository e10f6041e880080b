/*
 * Moves a record of seventeen fields between Android components through the Parcelable contract.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The two sequences must stay in lockstep: adding,
 * removing or reordering a field on one side only shifts every later read and rebuilds a corrupted
 * object. getTipoSorteioRifa maps the stored int tnyTipoSorteio onto the nested enum, and the
 * public constructors build instances directly without a Parcel.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Rifa implements Parcelable {

    /**
     * Plain ints compared against the long ModeloRifa_ID by widening. The values are not
     * contiguous, because 99 stands apart, so a range check over 0..2 would not cover
     * MODELO_MULTILOCALIDADE.
     */
    public static final int MODELO_PADRAO = 0;
    public static final int MODELO_INTEGRADA = 1;
    public static final int MODELO_PADRAO_INTEGRADA = 2;
    public static final int MODELO_MULTILOCALIDADE = 99;

    /**
     * Values 0, 1 and 2; nothing in this class links these constants to a field or checks any
     * field against them.
     */
    public static final int TIPO_DIGITACAO_SEM_VALIDACAO = 0;
    public static final int TIPO_SORTEIO = 1;
    public static final int TIPO_DIGITACAO_COM_VALIDACAO = 2;

    /**
     * getTipoSorteioRifa indexes these constants from 1, so a stored 1 maps to Padrao and a stored
     * 2 to GrandeQtdDeNumeros. Reordering or inserting constants changes which stored code maps to
     * which constant.
     */
    public enum TipoSorteioRifa {
        Padrao,
        GrandeQtdDeNumeros
    }

    /**
     * Boxed so it can be null; the parcel format marks this with a leading flag byte rather than a
     * sentinel long.
     */
    private Long id;
    private long Rifa_ID;
    private long intNumeroRifa;
    private String sdtSorteio;
    private long tnyExtracao;
    private long intTipoJogo;
    private String sdtInicioVenda;
    private String sdtFimVenda;
    private String vchPremio;
    private String vchMensagem;
    private long ModeloRifa_ID;
    private long TipoRifa_ID;
    private int bitApuracaoTotalVenda;
    private int tnyTipoSorteio;
    private boolean bitME;
    private long qtdCotas;
    private long intNumeroMinimoCota;

    /**
     * Reads in exactly the order writeToParcel writes. The first byte says whether an id follows:
     * 0 gives a null id, and any other value consumes the next long. bitME comes back true for any
     * nonzero byte.
     */
    protected Rifa(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        Rifa_ID = in.readLong();
        intNumeroRifa = in.readLong();
        sdtSorteio = in.readString();
        tnyExtracao = in.readLong();
        intTipoJogo = in.readLong();
        sdtInicioVenda = in.readString();
        sdtFimVenda = in.readString();
        vchPremio = in.readString();
        vchMensagem = in.readString();
        ModeloRifa_ID = in.readLong();
        TipoRifa_ID = in.readLong();
        bitApuracaoTotalVenda = in.readInt();
        tnyTipoSorteio = in.readInt();
        bitME = in.readByte() != 0;
        qtdCotas = in.readLong();
        intNumeroMinimoCota = in.readLong();
    }

    /**
     * The platform uses this to rebuild instances and arrays. newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Creator<Rifa> CREATOR = new Creator<Rifa>() {
        @Override
        public Rifa createFromParcel(Parcel in) {
            return new Rifa(in);
        }

        @Override
        public Rifa[] newArray(int size) {
            return new Rifa[size];
        }
    };

    /**
     * Turns the 1-based stored code into a 0-based enum index after checking that 1 <= code <= the
     * number of constants. With two constants, 1 gives Padrao and 2 gives GrandeQtdDeNumeros,
     * while 0, 3 or any negative value gives null. Callers must handle null, which is also what an
     * object built by the empty constructor returns, since its code defaults to 0.
     */
    public TipoSorteioRifa getTipoSorteioRifa(){
        if (TipoSorteioRifa.values().length >= getTnyTipoSorteio() && getTnyTipoSorteio() >= 1) {
            return TipoSorteioRifa.values()[getTnyTipoSorteio() - 1];
        } else {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flag byte comes first so the reader knows whether to read an id. writeLong cannot
        // carry null, and unboxing a null id would throw.
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(id);
        }
        parcel.writeLong(Rifa_ID);
        parcel.writeLong(intNumeroRifa);
        parcel.writeString(sdtSorteio);
        parcel.writeLong(tnyExtracao);
        parcel.writeLong(intTipoJogo);
        parcel.writeString(sdtInicioVenda);
        parcel.writeString(sdtFimVenda);
        parcel.writeString(vchPremio);
        parcel.writeString(vchMensagem);
        parcel.writeLong(ModeloRifa_ID);
        parcel.writeLong(TipoRifa_ID);
        parcel.writeInt(bitApuracaoTotalVenda);
        parcel.writeInt(tnyTipoSorteio);
        // The boolean goes out as one byte, 1 or 0, which matches the nonzero test on the read
        // side.
        parcel.writeByte((byte) (bitME ? 1 : 0));
        parcel.writeLong(qtdCotas);
        parcel.writeLong(intNumeroMinimoCota);
    }

    /**
     * Assigns each argument as given and validates none, so tnyTipoSorteio may hold a value that
     * getTipoSorteioRifa maps to null.
     */
    public Rifa(Long id, long Rifa_ID, long intNumeroRifa, String sdtSorteio, long tnyExtracao, long intTipoJogo, String sdtInicioVenda, String sdtFimVenda, String vchPremio, String vchMensagem, long ModeloRifa_ID, long TipoRifa_ID, int bitApuracaoTotalVenda, int tnyTipoSorteio, boolean bitME, long qtdCotas, long intNumeroMinimoCota) {
        this.id = id;
        this.Rifa_ID = Rifa_ID;
        this.intNumeroRifa = intNumeroRifa;
        this.sdtSorteio = sdtSorteio;
        this.tnyExtracao = tnyExtracao;
        this.intTipoJogo = intTipoJogo;
        this.sdtInicioVenda = sdtInicioVenda;
        this.sdtFimVenda = sdtFimVenda;
        this.vchPremio = vchPremio;
        this.vchMensagem = vchMensagem;
        this.ModeloRifa_ID = ModeloRifa_ID;
        this.TipoRifa_ID = TipoRifa_ID;
        this.bitApuracaoTotalVenda = bitApuracaoTotalVenda;
        this.tnyTipoSorteio = tnyTipoSorteio;
        this.bitME = bitME;
        this.qtdCotas = qtdCotas;
        this.intNumeroMinimoCota = intNumeroMinimoCota;
    }

    /**
     * Leaves id and the strings null and the numbers at 0 or false; with tnyTipoSorteio at 0,
     * getTipoSorteioRifa returns null.
     */
    public Rifa() {
    }

    /**
     * Returns 0 because the flattened fields are only numbers and strings, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getBitApuracaoTotalVenda() {
        return bitApuracaoTotalVenda;
    }

    public boolean getBitME() {
        return bitME;
    }

    public Long getId() {
        return id;
    }

    public long getIntNumeroMinimoCota() {
        return intNumeroMinimoCota;
    }

    public long getIntNumeroRifa() {
        return intNumeroRifa;
    }

    public long getIntTipoJogo() {
        return intTipoJogo;
    }

    public long getModeloRifa_ID() {
        return ModeloRifa_ID;
    }

    public long getQtdCotas() {
        return qtdCotas;
    }

    public long getRifa_ID() {
        return Rifa_ID;
    }

    public String getSdtFimVenda() {
        return sdtFimVenda;
    }

    public String getSdtInicioVenda() {
        return sdtInicioVenda;
    }

    public String getSdtSorteio() {
        return sdtSorteio;
    }

    public long getTipoRifa_ID() {
        return TipoRifa_ID;
    }

    public long getTnyExtracao() {
        return tnyExtracao;
    }

    public int getTnyTipoSorteio() {
        return tnyTipoSorteio;
    }

    public String getVchMensagem() {
        return vchMensagem;
    }

    public String getVchPremio() {
        return vchPremio;
    }

    public void setBitApuracaoTotalVenda(int bitApuracaoTotalVenda) {
        this.bitApuracaoTotalVenda = bitApuracaoTotalVenda;
    }

    public void setBitME(boolean bitME) {
        this.bitME = bitME;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntNumeroMinimoCota(long intNumeroMinimoCota) {
        this.intNumeroMinimoCota = intNumeroMinimoCota;
    }

    public void setIntNumeroRifa(long intNumeroRifa) {
        this.intNumeroRifa = intNumeroRifa;
    }

    public void setIntTipoJogo(long intTipoJogo) {
        this.intTipoJogo = intTipoJogo;
    }

    public void setModeloRifa_ID(long ModeloRifa_ID) {
        this.ModeloRifa_ID = ModeloRifa_ID;
    }

    public void setQtdCotas(long qtdCotas) {
        this.qtdCotas = qtdCotas;
    }

    public void setRifa_ID(long Rifa_ID) {
        this.Rifa_ID = Rifa_ID;
    }

    public void setSdtFimVenda(String sdtFimVenda) {
        this.sdtFimVenda = sdtFimVenda;
    }

    public void setSdtInicioVenda(String sdtInicioVenda) {
        this.sdtInicioVenda = sdtInicioVenda;
    }

    public void setSdtSorteio(String sdtSorteio) {
        this.sdtSorteio = sdtSorteio;
    }

    public void setTipoRifa_ID(long TipoRifa_ID) {
        this.TipoRifa_ID = TipoRifa_ID;
    }

    public void setTnyExtracao(long tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }

    public void setTnyTipoSorteio(int tnyTipoSorteio) {
        this.tnyTipoSorteio = tnyTipoSorteio;
    }

    public void setVchMensagem(String vchMensagem) {
        this.vchMensagem = vchMensagem;
    }

    public void setVchPremio(String vchPremio) {
        this.vchPremio = vchPremio;
    }
}
