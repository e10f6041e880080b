/*
 * Holds the result of a ticket listing: the ticket rows plus the period aggregates, with the
 * response code and message inherited from ResponseOdin. The commission totals read as 0 when
 * absent, while saldoPeriodo can still return null. The object is Parcelable so the whole list can
 * be handed between Android components. Only the three aggregates and the row list go through the
 * parcel; the inherited code and message do not.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio;

import android.os.Parcel;
import android.os.Parcelable;

import obnenia.sportingplay.info.cambistamobile.entities.ResponseOdin;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ListarBilhetesResponse extends ResponseOdin implements Parcelable {
    /*Campo retornado em caso da chamada */
    private ArrayList<DadosListagembilhetes> bilhetes;
    /*Agregados*/
    private Integer saldoPeriodo;
    /**
     * Nullable, but the getter reports 0 when it is unset.
     */
    private Integer totalComissao;
    private Integer totalComissaoRetida;

    public ArrayList<DadosListagembilhetes> getBilhetes() {
        return bilhetes;
    }

    public void setBilhetes(ArrayList<DadosListagembilhetes> bilhetes) {
        this.bilhetes = bilhetes;
    }

    @Override
    public String getCodResposta() {
        return this.codResposta;
    }

    @Override
    public String getMensagem() {
        return  this.mensagem;
    }

    @Override
    public void setCodResposta(String erro) {
        this.codResposta = erro;
    }

    @Override
    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * Unlike the commission totals, this returns null when the value is absent.
     */
    public Integer getSaldoPeriodo() {
        return saldoPeriodo;
    }

    public void setSaldoPeriodo(Integer saldoPeriodo) {
        this.saldoPeriodo = saldoPeriodo;
    }

    /**
     * Returns 0 when no total was set, so callers can unbox it directly.
     */
    public Integer getTotalComissao() {
        if (this.totalComissao != null){
            return totalComissao;
        }else{
            return 0;
        }

    }

    public void setTotalComissao(Integer totalComissao) {
        this.totalComissao = totalComissao;
    }

    /**
     * Returns 0 when no total was set, the same as getTotalComissao.
     */
    public Integer getTotalComissaoRetida() {
        if (this.totalComissaoRetida != null){
            return totalComissaoRetida;
        }else {
            return  0;
        }
    }

    public void setTotalComissaoRetida(Integer totalComissaoRetida) {
        this.totalComissaoRetida = totalComissaoRetida;
    }

    @Override
    public String toString(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }


    /**
     * Writes each aggregate behind a presence byte (0 for null, 1 followed by the int) and then
     * the list. The order must match the Parcel constructor. writeTypedList writes a count of -1
     * for a null list, which createTypedArrayList reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (saldoPeriodo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(saldoPeriodo);
        }
        if (totalComissao == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalComissao);
        }
        if (totalComissaoRetida == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalComissaoRetida);
        }
        dest.writeTypedList(bilhetes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel wrote. codResposta and mensagem are not read here,
     * so they keep whatever values ResponseOdin gives them.
     */
    protected ListarBilhetesResponse(Parcel in) {
        if (in.readByte() == 0) {
            saldoPeriodo = null;
        } else {
            saldoPeriodo = in.readInt();
        }
        if (in.readByte() == 0) {
            totalComissao = null;
        } else {
            totalComissao = in.readInt();
        }
        if (in.readByte() == 0) {
            totalComissaoRetida = null;
        } else {
            totalComissaoRetida = in.readInt();
        }
        // Rebuilds each row with the CREATOR of DadosListagembilhetes; a parcel with an empty list
        // gives an empty list, not null.
        bilhetes = in.createTypedArrayList(DadosListagembilhetes.CREATOR);
    }

    public static final Creator<ListarBilhetesResponse> CREATOR = new Creator<ListarBilhetesResponse>() {
        @Override
        public ListarBilhetesResponse createFromParcel(Parcel in) {
            return new ListarBilhetesResponse(in);
        }

        @Override
        public ListarBilhetesResponse[] newArray(int size) {
            return new ListarBilhetesResponse[size];
        }
    };
}
