/*
 * Holds one ticket row from a ticket listing and lets Android pass it between components as a
 * Parcelable. Boxed fields stay null when no value was set; only getValorCashout turns a missing
 * value into 0. writeToParcel and the Parcel constructor share one fixed field order and one
 * presence-byte scheme, so the two must always change together. CREATOR calls that constructor,
 * and ListarBilhetesResponse uses CREATOR to rebuild its list of these rows.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio;

import android.os.Parcel;
import android.os.Parcelable;

public class DadosListagembilhetes implements Parcelable{



    /**
     * Boxed so that a missing value stays null; every Integer and Long field goes into the parcel
     * behind a presence byte.
     */
    private Integer qtdEventos;
    private Integer valorPremio;
    private Integer valorPago;
    private Integer valorCashout;
    private Integer idStatus;
    private String nomeStatus;
    private String momento;
    private String autenticacao;
    /**
     * Has three states (null, true, false), carried in the parcel as one byte: 0, 1 or 2.
     */
    private Boolean impresso;
    private String idbilhete;
    private Long numeroBilhete;
    /**
     * Is an empty string only for objects built with the no-argument constructor; the Parcel
     * constructor replaces it with whatever string it reads, which may be null.
     */
    private String nomeCliente = "";
    private Integer comissao;
    private Integer comissaoRetida;
    private String nomeUsuarioVenda;

    /*Status do bilhete*/
    public static final Integer AGUARDANDO_RESULTADO = 1	;
    /**
     * These are the status codes held in idStatus; isCanceled is the only check in this class, and
     * it uses this one.
     */
    public static final Integer BILHETE_CANCELADO = 2	;
    public static final Integer BILHETE_PREMIADO = 3	;
    public static final Integer BILHETE_NAO_PREMIADO = 4	;
    public static final Integer BILHETE_INVALIDO = 5	;
    public static final Integer BILHETE_CASH_OUT = 6	;


    /**
     * Leaves every field null except nomeCliente.
     */
    public DadosListagembilhetes() {
    }

    public Integer getQtdEventos() {
        return qtdEventos;
    }

    public void setQtdEventos(Integer qtdEventos) {
        this.qtdEventos = qtdEventos;
    }

    public Integer getValorPremio() {
        return valorPremio;
    }

    public void setValorPremio(Integer valorPremio) {
        this.valorPremio = valorPremio;
    }

    public Integer getValorPago() {
        return valorPago;
    }

    public void setValorPago(Integer valorPago) {
        this.valorPago = valorPago;
    }

    public Integer getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(Integer idStatus) {
        this.idStatus = idStatus;
    }

    public String getNomeStatus() {
        return nomeStatus;
    }

    public void setNomeStatus(String nomeStatus) {
        this.nomeStatus = nomeStatus;
    }

    public String getMomento() {
        return momento;
    }

    public void setMomento(String momento) {
        this.momento = momento;
    }

    public String getAutenticacao() {
        return autenticacao;
    }

    public void setAutenticacao(String autenticacao) {
        this.autenticacao = autenticacao;
    }

    public Boolean getImpresso() {
        return impresso;
    }

    public void setImpresso(Boolean impresso) {
        this.impresso = impresso;
    }

    public String getIdbilhete() {
        return idbilhete;
    }

    public void setIdbilhete(String idbilhete) {
        this.idbilhete = idbilhete;
    }

    public Long getNumeroBilhete() {
        return numeroBilhete;
    }

    public void setNumeroBilhete(Long numeroBilhete) {
        this.numeroBilhete = numeroBilhete;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public Integer getComissao() {
        return comissao;
    }

    public void setComissao(Integer comissao) {
        this.comissao = comissao;
    }

    public Integer getComissaoRetida() {
        return comissaoRetida;
    }

    public void setComissaoRetida(Integer comissaoRetida) {
        this.comissaoRetida = comissaoRetida;
    }

    public String getNomeUsuarioVenda() {
        return nomeUsuarioVenda;
    }

    public void setNomeUsuarioVenda(String nomeUsuarioVenda) {
        this.nomeUsuarioVenda = nomeUsuarioVenda;
    }

    public void setValorCashout(Integer valorCashout) {
        this.valorCashout = valorCashout;
    }

    /**
     * Reports 0 when no cash-out is set, but the field itself stays null, so writeToParcel still
     * marks it as absent and a parcel round trip keeps the null.
     */
    public Integer getValorCashout() {
        if (this.valorCashout == null) {
            return 0;
        } else {
            return valorCashout;
        }
    }


    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. Each nullable
     * Integer or Long is preceded by a byte, 0 for null and 1 for present, and the value follows
     * only when present. Strings go straight through writeString, which accepts null. For example,
     * qtdEventos = 3 writes byte 1 and then int 3, while a null writes the single byte 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (qtdEventos == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(qtdEventos);
        }
        if (valorPremio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(valorPremio);
        }
        if (valorPago == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(valorPago);
        }
        if (idStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(idStatus);
        }
        dest.writeString(nomeStatus);
        dest.writeString(momento);
        dest.writeString(autenticacao);
        // Encodes null as 0, true as 1 and false as 2, so the reader can tell an unset flag from
        // false.
        dest.writeByte((byte) (impresso == null ? 0 : impresso ? 1 : 2));
        dest.writeString(idbilhete);
        if (numeroBilhete == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(numeroBilhete);
        }
        dest.writeString(nomeCliente);
        if (comissao == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(comissao);
        }
        if (comissaoRetida == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(comissaoRetida);
        }
        // valorCashout comes last in the stream, after nomeUsuarioVenda; a new field must go at
        // the same position here and in the constructor.
        dest.writeString(nomeUsuarioVenda);
        if (valorCashout == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(valorCashout);
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel step for step; reading one field out of order shifts every later read
     * and corrupts the rest of the object.
     */
    protected DadosListagembilhetes(Parcel in) {
        if (in.readByte() == 0) {
            qtdEventos = null;
        } else {
            qtdEventos = in.readInt();
        }
        if (in.readByte() == 0) {
            valorPremio = null;
        } else {
            valorPremio = in.readInt();
        }
        if (in.readByte() == 0) {
            valorPago = null;
        } else {
            valorPago = in.readInt();
        }
        if (in.readByte() == 0) {
            idStatus = null;
        } else {
            idStatus = in.readInt();
        }
        nomeStatus = in.readString();
        momento = in.readString();
        autenticacao = in.readString();
        byte impressoVal = in.readByte();
        // Decodes the flag byte: 0 gives null, 1 gives true, and 2 or any other value gives false.
        impresso = impressoVal == 0 ? null : impressoVal == 1;
        idbilhete = in.readString();
        if (in.readByte() == 0) {
            numeroBilhete = null;
        } else {
            numeroBilhete = in.readLong();
        }
        nomeCliente = in.readString();
        if (in.readByte() == 0) {
            comissao = null;
        } else {
            comissao = in.readInt();
        }
        if (in.readByte() == 0) {
            comissaoRetida = null;
        } else {
            comissaoRetida = in.readInt();
        }
        nomeUsuarioVenda = in.readString();
        if (in.readByte() == 0) {
            valorCashout = null;
        } else {
            valorCashout = in.readInt();
        }
    }

    /**
     * Used by Android, and by createTypedArrayList in ListarBilhetesResponse, to rebuild single
     * rows and arrays of rows.
     */
    public static final Creator<DadosListagembilhetes> CREATOR = new Creator<DadosListagembilhetes>() {
        @Override
        public DadosListagembilhetes createFromParcel(Parcel in) {
            return new DadosListagembilhetes(in);
        }

        @Override
        public DadosListagembilhetes[] newArray(int size) {
            return new DadosListagembilhetes[size];
        }
    };

    /**
     * Compares two Integer objects with ==, so nothing is unboxed and a null idStatus returns
     * false instead of throwing.
     */
    public Boolean isCanceled() {
        return  (this.idStatus == BILHETE_CANCELADO);
    }
}
