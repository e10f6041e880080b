/*
 * Models one prize entry: a contiguous range of prize positions with an amount, display and print
 * texts and several flags, and carries it between Android components as a Parcelable. The range
 * constructors and setPremio(int, int) set three fields together: the label "inicio.fim", the list
 * of every position in the range and the count of positions. A static counter shared by all
 * instances gives each newly built object an internal id, while objects rebuilt from a Parcel keep
 * the id that was written. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, ending with the list and sntQtdMultiploValorFixo.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PremioValor implements Parcelable {
    /**
     * Shared id counter; each public constructor pre-increments it and resets it to 0 once it
     * passes 50000. Starting from 50000, the next object gets 0 and the one after gets 1, so ids
     * cycle through 0 to 50000. The Parcel constructor does not touch it.
     */
    private static int Id = 0;
    private String premio;
    private String premioVisualizacao;
    private double valor;
    private double valorPorAposta;
    private String valorVisualizacao;
    private int qtdPremios;
    private boolean valorFixo;
    private boolean novoFoco;
    private int position;
    private long sntFatorAdcional;
    private String premioImpressao;
    private String valorImpressao;
    private boolean isPremioSeco = false;
    private boolean bitMultQtdPremios;
    private boolean isFilhoPremioSeco;
    private int idInterno;
    private double premioCotada;
    /**
     * Starts as an empty list and is replaced, not appended to, by setPremio(int, int) and
     * setListaPremios.
     */
    private List<Integer> listaPremios = new ArrayList<>();

    public static final Parcelable.Creator<PremioValor> CREATOR = new Parcelable.Creator<PremioValor>() {
        @Override
        public PremioValor createFromParcel(Parcel source) {
            return new PremioValor(source);
        }

        @Override
        public PremioValor[] newArray(int size) {
            return new PremioValor[size];
        }
    };

    private long sntQtdMultiploValorFixo;


    /**
     * Sets the label and position list for the inclusive range inicio..fim. For 2 and 5 the label
     * is "2.5", the list is [2, 3, 4, 5] and qtdPremios is 4. When inicio is greater than fim the
     * loop never runs, so the list is empty and qtdPremios is 0, but the label is still written.
     */
    public  void setPremio(int inicio, int fim) {
        setPremio(String.format("%s.%s", inicio, fim));
        List<Integer> lista = new ArrayList<>();

        while(inicio <= fim){
            //adiciona um item da combinacao a lista de items
            lista.add(inicio);

            // inicio is the parameter's own copy, so advancing it leaves the label that was
            // already built unchanged.
            inicio++;
        }

        setListaPremios(lista);
        // qtdPremios is made to match the list size only here; setListaPremios on its own leaves
        // the count as it was.
        setQtdPremios(lista.size());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.premio);
        dest.writeString(this.premioVisualizacao);
        dest.writeDouble(this.valor);
        dest.writeDouble(this.valorPorAposta);
        dest.writeString(this.valorVisualizacao);
        dest.writeInt(this.qtdPremios);
        dest.writeByte(this.valorFixo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.novoFoco ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeLong(this.sntFatorAdcional);
        dest.writeString(this.premioImpressao);
        dest.writeString(this.valorImpressao);
        dest.writeByte(this.isPremioSeco ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFilhoPremioSeco ? (byte) 1 : (byte) 0);
        dest.writeInt(this.idInterno);
        dest.writeByte(this.bitMultQtdPremios ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.premioCotada);
        dest.writeList(this.listaPremios);

        // Written last, so the Parcel constructor must read it last.
        dest.writeLong(this.getSntQtdMultiploValorFixo());
    }

    public void setPremio(String premio){
        this.premio = premio;
    }

    /**
     * Takes the next id from the shared counter; label, amount and flags stay at their defaults,
     * the list stays empty and the multiplier is 0.
     */
    public PremioValor(){

        if (++Id > 50000){
            Id = 0;
        }

        idInterno = Id;

        setSntQtdMultiploValorFixo(0);
    }

    /**
     * Same id handling as the no-argument constructor, then fills the label, positions and count
     * from the range and sets the amount; premioVisualizacao is left null.
     */
    public PremioValor(int inicio, int fim, double valor){

        if (++Id > 50000){
            Id = 0;
        }

        idInterno = Id;

        setPremio(inicio, fim);
        setValor(valor);

        setSntQtdMultiploValorFixo(0);
    }

    /**
     * Also stores a display name and the fixed-amount flag; the display name is set first, and
     * setPremio(int, int) does not overwrite it.
     */
    public PremioValor(String valueName, int inicio, int fim, double valor, boolean isValorFixo) {
        if (++Id > 50000){
            Id = 0;
        }

        idInterno = Id;

        setPremioVisualizacao(valueName);
        setPremio(inicio, fim);
        setValor(valor);
        setValorFixo(isValorFixo);

        setSntQtdMultiploValorFixo(0);
    }

    /**
     * Restores fields in exactly the order writeToParcel writes them; changing one side without
     * the other makes every later field read from the wrong place. The shared counter is not
     * advanced, so the written id is kept.
     */
    protected PremioValor(Parcel in) {
        this.premio = in.readString();
        this.premioVisualizacao = in.readString();
        this.valor = in.readDouble();
        this.valorPorAposta = in.readDouble();
        this.valorVisualizacao = in.readString();
        this.qtdPremios = in.readInt();
        this.valorFixo = in.readByte() != 0;
        this.novoFoco = in.readByte() != 0;
        this.position = in.readInt();
        this.sntFatorAdcional = in.readLong();
        this.premioImpressao = in.readString();
        this.valorImpressao = in.readString();
        this.isPremioSeco = in.readByte() != 0;
        this.isFilhoPremioSeco = in.readByte() != 0;
        this.idInterno = in.readInt();
        this.bitMultQtdPremios = in.readByte() != 0;
        this.premioCotada = in.readDouble();
        // A new list is created because readList appends into the list it is given; Integer's
        // class loader is passed so the boxed values can be read back.
        this.listaPremios = new ArrayList<>();
        in.readList(this.listaPremios, Integer.class.getClassLoader());
        this.setSntQtdMultiploValorFixo(in.readLong());

    }

    // getters e setters

    public int getId() {
        // Returns the counter-based internal id, not a value from the prize data; after the
        // counter wraps, or when an object is rebuilt from a Parcel, two objects can hold the same
        // id.
        return idInterno;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object and are not
     * reflected in qtdPremios.
     */
    public List<Integer> getListaPremios() {
        return listaPremios;
    }

    public boolean getNovoFoco() {
        return novoFoco;
    }

    public int getPosition() {
        return position;
    }

    public String getPremio() {
        return premio;
    }

    public double getPremioCotada() {
        return premioCotada;
    }

    public String getPremioImpressao() {
        return premioImpressao;
    }

    public String getPremioVisualizacao() {
        return premioVisualizacao;
    }

    public int getQtdPremios() {
        return qtdPremios;
    }

    public long getSntFatorAdcional() {
        return sntFatorAdcional;
    }

    public long getSntQtdMultiploValorFixo() {
        return sntQtdMultiploValorFixo;
    }

    public double getValor() {
        return valor;
    }

    public boolean getValorFixo() {
        return valorFixo;
    }

    public String getValorImpressao() {
        return valorImpressao;
    }

    public double getValorPorAposta() {
        return valorPorAposta;
    }

    public String getValorVisualizacao() {
        return valorVisualizacao;
    }

    public boolean isBitMultQtdPremios() {
        return bitMultQtdPremios;
    }

    public boolean isFilhoPremioSeco() {
        return isFilhoPremioSeco;
    }

    public boolean isPremioSeco() {
        return isPremioSeco;
    }

    public void setBitMultQtdPremios(boolean bitMultQtdPremios) {
        this.bitMultQtdPremios = bitMultQtdPremios;
    }

    public void setFilhoPremioSeco(boolean filhoPremioSeco) {
        isFilhoPremioSeco = filhoPremioSeco;
    }

    /**
     * Keeps the reference it is given and does not update qtdPremios.
     */
    public void setListaPremios(List<Integer> listaPremios) {
        this.listaPremios = listaPremios;
    }

    public void setNovoFoco(boolean novoFoco) {
        this.novoFoco = novoFoco;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPremioCotada(double premioCotada) {
        this.premioCotada = premioCotada;
    }

    public void setPremioImpressao(String premioImpressao) {
        this.premioImpressao = premioImpressao;
    }

    public void setPremioSeco(boolean premioSeco) {
        this.isPremioSeco = premioSeco;
    }

    public void setPremioVisualizacao(String premioVisualizacao) {
        this.premioVisualizacao = premioVisualizacao;
    }

    public void setQtdPremios(int qtdPremios) {
        this.qtdPremios = qtdPremios;
    }

    public void setSntFatorAdcional(long sntFatorAdcional) {
        this.sntFatorAdcional = sntFatorAdcional;
    }

    public void setSntQtdMultiploValorFixo(long sntQtdMultiploValorFixo) {
        this.sntQtdMultiploValorFixo = sntQtdMultiploValorFixo;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public void setValorFixo(boolean valorFixo) {
        this.valorFixo = valorFixo;
    }

    public void setValorImpressao(String valorImpressao) {
        this.valorImpressao = valorImpressao;
    }

    public void setValorPorAposta(double valorPorAposta) {
        this.valorPorAposta = valorPorAposta;
    }

    public void setValorVisualizacao(String valorVisualizacao) {
        this.valorVisualizacao = valorVisualizacao;
    }
}
