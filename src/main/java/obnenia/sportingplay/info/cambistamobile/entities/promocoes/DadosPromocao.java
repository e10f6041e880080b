/*
 * Holds the data of one promotion as the service returns it, and moves it between Android
 * components through Parcelable. It extends ResponseDefaultOdin, so a reply of this type also
 * carries the result code and message that the request classes check. The Parcel constructor and
 * writeToParcel must handle the fields in exactly the same order. Each nullable boxed number is
 * preceded by a presence byte. toString renders the object as JSON through Gson.
 */
package obnenia.sportingplay.info.cambistamobile.entities.promocoes;

import android.os.Parcel;
import android.os.Parcelable;

import obnenia.sportingplay.info.cambistamobile.entities.ResponseDefaultOdin;

import com.google.gson.Gson;

import java.util.ArrayList;

public class DadosPromocao extends ResponseDefaultOdin implements Parcelable {

    private String id;
    private String nome;
    private String validade;
    private String mercado;
    private Long valor;
    private String descricao;
    private Integer available;
    private Integer total;
    private String idCodePromo;
    private String codigo;
    private String categoria;
    private ArrayList<String> milhares;
    private String msgPromoMilhar;

    /**
     * Android rebuilds instances through this public static CREATOR, so it must keep this name and
     * type; createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<DadosPromocao> CREATOR = new Creator<DadosPromocao>() {
        @Override
        public DadosPromocao createFromParcel(Parcel in) {
            return new DadosPromocao(in);
        }

        @Override
        public DadosPromocao[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the platform fills it.
            return new DadosPromocao[size];
        }
    };

    // Construtor
    public DadosPromocao(String id, String nome, String validade, String mercado, Long valor,
                         String descricao, Integer available, Integer total, String idCodePromo,
                         String codigo, String categoria, ArrayList<String> milhares,
                         String msgPromoMilhar) {
        // Fields are stored as given with no checks; the milhares list is kept by reference, so
        // later changes to the caller's list show here.
        this.id = id;
        this.nome = nome;
        this.validade = validade;
        this.mercado = mercado;
        this.valor = valor;
        this.descricao = descricao;
        this.available = available;
        this.total = total;
        this.idCodePromo = idCodePromo;
        this.codigo = codigo;
        this.categoria = categoria;
        this.milhares = milhares;
        this.msgPromoMilhar = msgPromoMilhar;
    }

    // unparcelable
    protected DadosPromocao(Parcel in) {
        // Reads must mirror writeToParcel step by step. One field read out of order shifts every
        // later value and misreads the presence bytes.
        this.id = in.readString();
        this.nome = in.readString();
        this.validade = in.readString();
        this.mercado = in.readString();

        // A 0 byte means valor was null and no long follows. Any other byte means a long follows.
        // For example, valor 500 is written as byte 1 then long 500 and read back as 500, while
        // null is written as byte 0 alone.
        if (in.readByte() == 0) {
            this.valor = null;
        } else {
            this.valor = in.readLong();
        }

        this.descricao = in.readString();

        // The same presence-byte scheme as valor, applied to an Integer; the int is read only when
        // the byte is non-zero.
        if (in.readByte() == 0) {
            this.available = null;
        } else {
            this.available = in.readInt();
        }

        if (in.readByte() == 0) {
            this.total = null;
        } else {
            this.total = in.readInt();
        }

        this.idCodePromo = in.readString();
        this.codigo = in.readString();
        this.categoria = in.readString();
        // Must stay in the same position as writeStringList in writeToParcel, since the two form a
        // matched pair.
        this.milhares = in.createStringArrayList();
        this.msgPromoMilhar = in.readString();
    }

    //parcelable
    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and numbers, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.nome);
        dest.writeString(this.validade);
        dest.writeString(this.mercado);

        // Writing only the byte for null avoids the NullPointerException that unboxing a null Long
        // into writeLong would throw.
        if (this.valor == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.valor);
        }

        dest.writeString(this.descricao);

        if (this.available == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.available);
        }

        if (this.total == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.total);
        }

        dest.writeString(this.idCodePromo);
        dest.writeString(this.codigo);
        dest.writeString(this.categoria);
        dest.writeStringList(this.milhares);
        // This is the last field written and must stay the last field read by the Parcel
        // constructor.
        dest.writeString(this.msgPromoMilhar);
    }

    // getters and setters

    public Integer getAvailable() {
        return available;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }

    public String getIdCodePromo() {
        return idCodePromo;
    }

    public String getMercado() {
        return mercado;
    }

    public ArrayList<String> getMilhares() {
        return milhares;
    }

    public String getMsgPromoMilhar() {
        return msgPromoMilhar;
    }

    public String getNome() {
        return nome;
    }

    public Integer getTotal() {
        return total;
    }

    public String getValidade() {
        return validade;
    }

    public Long getValor() {
        return valor;
    }

    public void setAvailable(Integer available) {
        this.available = available;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCodePromo(String idCodePromo) {
        this.idCodePromo = idCodePromo;
    }

    public void setMercado(String mercado) {
        this.mercado = mercado;
    }

    public void setMilhares(ArrayList<String> milhares) {
        this.milhares = milhares;
    }

    public void setMsgPromoMilhar(String msgPromoMilhar) {
        this.msgPromoMilhar = msgPromoMilhar;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setValidade(String validade) {
        this.validade = validade;
    }

    public void setValor(Long valor) {
        this.valor = valor;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call. Gson includes inherited instance fields and skips static
        // ones such as CREATOR.
        return new Gson().toJson(this);
    }
}
