/*
 * Holds one bet as a mutable record: identifiers, game-type codes, monetary values, display
 * strings, flags, and lists of numbers, prize/value entries and quotas. It moves between Android
 * components as a Parcelable. The no-arg constructor assigns a random UUID and empty lists, so the
 * list-walking methods can run without null checks. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. getQtdNumeros counts the numbers held in
 * lstNumeros, and getTotalGeral adds up the per-bet values of lstPremioValor and multiplies the
 * result by the summed quotas.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.betting3.BetNumberValidator;
import app.betting3.ListFunctions;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Parcelable bet entry. A parcel round trip keeps only the fields written in writeToParcel.
 * lstNumeroInput, lstNumeroPremioValor, lstNumeroCota, apostaZenbeza and apostaJogoCategoriaItem are
 * not written.
 */
public class Aposta implements Parcelable {
    /**
     * Set to a fresh random UUID string by the no-arg constructor and written first to the parcel,
     * so each newly built bet gets its own identifier while a parcel copy keeps the sender's.
     */
    private String        Aposta_ID;
    private String        sdtDataJogo;
    private String        chrSerial;
    private long          intNumeroPule;
    private long          sntTipoJogo;
    private long          sntTipoJogoPai;
    /**
     * Returned by both getNumValorTotal and getNumValorTotalOriginal; no separate original amount
     * is kept, so setNumValorTotal changes what both getters report.
     */
    private double        numValorTotal;
    private boolean       bitSurpresinha;
    /**
     * Starts at 1 in the no-arg constructor; the parcel constructor takes whatever value was
     * written instead.
     */
    private long          bitT;
    /**
     * Starts at 0; its setter accepts an int and widens it, while a parcel copy can carry any
     * long.
     */
    private long          bitRepeticao;
    private String        vchPuleOrigem;
    private String        vchNumero;
    private String        vchPremio;
    private double        numValor;
    private long          intIndiceInput;
    private long          intAgrupamento;
    private boolean       bitPadraoInvalido;
    private double        numValorComissao;
    private String        vchNumeroExibicao;
    private double        numValorPossivelPremio;
    private boolean       bitApostaDigitada;
    private boolean       bitPodeApagar;
    private String        vchPremioExibicao;
    private boolean       bitBrinde;
    private boolean       bitConcurso;
    private long          intNumeroConcurso;
    private long          intNumeroZenbeza;
    private long          intQtdConcursos;
    private double        numValorRateado;
    private String        vchTelefone;
    private String        vchNomeCliente;
    private boolean       apostaMago;
    private boolean       valorRecalculado;
    /**
     * Filled only by the no-arg constructor or its setter; after unparceling it is null, so
     * callers of getLstNumeroInput must handle null.
     */
    private List<NumeroInput> lstNumeroInput;
    private List<PremioValor> lstPremioValor;
    private Zenbeza               apostaZenbeza;
    private ApostaJogoCategoriaItem apostaJogoCategoriaItem;
    private List<NumeroPremioValor> lstNumeroPremioValor;
    /**
     * Summed by getTotalGeral to scale the total; null after unparceling, which getTotalGeral
     * tolerates through its null check.
     */
    private List<NumeroCota> lstNumeroCota;
    private List<String> lstCotadaOnline;
    /**
     * Each entry may hold more than one number, which is why getQtdNumeros counts inside each
     * string instead of using the list size.
     */
    private List<String> lstNumeros;
    private TipoJogo            tipoJogo;
    private ApostaRifa apostaRifa;
    private String           numeroMilharBrindeRepeticao;
    private boolean          bitMegaBola;
    private boolean          bitCotada;
    private boolean          rateiaExtracao;
    private String           vchPreTicket;
    private boolean    bitImpressaoCompleta;
    /**
     * Set to 0 through its setter in the no-arg constructor and carried as the second-to-last long
     * in the parcel.
     */
    private long sntQtdMultiploValorFixo;
    /**
     * Last value in the parcel layout; a new field written after it must be read after
     * setTnyExtracao in the Parcel constructor.
     */
    private long tnyExtracao;

    /**
     * Adds BetNumberValidator.countNumeros over every string in lstNumeros. For example, entries
     * counted as 2 and 3 give 5. An empty list gives 0, and lstNumeros must not be null.
     */
    public int getQtdNumeros() {
        int intTotal = 0;
        for(String item : lstNumeros) {
            intTotal += BetNumberValidator.countNumeros(item);
        }

        return intTotal;
    }


    /**
     * Adds getValorPorAposta over lstPremioValor, then multiplies by the sum of getQtdCota over
     * lstNumeroCota. For example, values 1.5 and 2.0 give 3.5, and quotas 2 and 1 sum to 3, giving
     * 10.5. A quota sum of 0 or an empty or null quota list leaves 3.5.
     */
    public double getTotalGeral() {
        double total = 0;

        for (PremioValor item : getLstPremioValor()) {
            total += item.getValorPorAposta();
        }

        // multiplica pela soma das cotas; soma zero conta como 1
        if (lstNumeroCota != null && !lstNumeroCota.isEmpty()) {
            // Folds the quota counts into an int starting from 0, so an empty list would yield 0;
            // the isEmpty guard skips the fold in that case.
            int cota = ListFunctions.fold(
                    getLstNumeroCota(),
                    (x, y) -> x.getQtdCota() + y,
                    0
            );

            // The comparison is true only when cota is 0, so that case keeps the unscaled sum and
            // any other value multiplies the total.
            total = (Integer.compare(0, cota) == 0) ? total * 1 : total * cota;
        }

        return total;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public String getVchNumero() {
        return vchNumero;
    }

    public double getNumValor() {
        return numValor;
    }

    public String getVchNumeroExibicao() {
        return vchNumeroExibicao;
    }

    public double getNumValorPossivelPremio() {
        return numValorPossivelPremio;
    }

    public String getVchPremioExibicao() {
        return vchPremioExibicao;
    }

    /**
     * Builds a new bet with a fresh UUID, bitT = 1, bitRepeticao = 0, empty phone and client name,
     * and empty lists for numbers, inputs, number/prize values, online quoted numbers and quotas.
     * This lets getQtdNumeros and getTotalGeral run right away.
     */
    public Aposta() {
        this.bitT = 1;
        this.bitRepeticao = 0;
        this.vchTelefone = "";
        this.vchNomeCliente = "";
        this.apostaMago = false;
        this.Aposta_ID = UUID.randomUUID().toString();
        this.valorRecalculado = false;
        this.bitMegaBola = false;
        this.rateiaExtracao = false;
        this.bitCotada = false;
        this.tnyExtracao = 0L;
        this.lstPremioValor = new ArrayList<>();
        setLstNumeros(new ArrayList<>());
        setLstNumeroInput(new ArrayList<>());
        setLstNumeroPremioValor(new ArrayList<>());
        setLstCotadaOnline(new ArrayList<>());
        setLstNumeroCota(new ArrayList<>());
        setSntQtdMultiploValorFixo(0L);
    }
    public long getIntQtdConcursos() {
        return intQtdConcursos;
    }

    public void setIntQtdConcursos(long intQtdConcursos) {
        this.intQtdConcursos = intQtdConcursos;
    }

    public String getVchPreTicket() {
        return vchPreTicket;
    }

    public void setVchPreTicket(String vchPreTicket) {
        this.vchPreTicket = vchPreTicket;
    }

    public boolean isBitMegaBola() {
        return bitMegaBola;
    }

    public void setBitMegaBola(boolean bitMegaBola) {
        this.bitMegaBola = bitMegaBola;
    }

    public boolean isBitCotada() {
        return bitCotada;
    }

    public void setBitCotada(boolean bitCotada) {
        this.bitCotada = bitCotada;
    }

    public String getNumeroMilharBrindeRepeticao() {
        return numeroMilharBrindeRepeticao;
    }

    public void setNumeroMilharBrindeRepeticao(String numeroMilharBrindeRepeticao) {
        this.numeroMilharBrindeRepeticao = numeroMilharBrindeRepeticao;
    }

    /**
     * Returns the live list, so adding to it changes this bet and the next getQtdNumeros result.
     */
    public List<String> getLstNumeros() {
        return lstNumeros;
    }

    public void setLstNumeros(List<String> lstNumeros) {
        this.lstNumeros = lstNumeros;
    }

    /**
     * Returns the live list that getTotalGeral walks; edits through it change the computed total.
     */
    public List<PremioValor> getLstPremioValor() {
        return lstPremioValor;
    }

    public void setLstPremioValor(List<PremioValor> lstPremioValor) {
        this.lstPremioValor = lstPremioValor;
    }

    /**
     * Takes an int although the field and getter are long, so this setter cannot store values
     * outside the int range.
     */
    public void setBitRepeticao(int bitRepeticao) {
        this.bitRepeticao = bitRepeticao;
    }

    public long getBitRepeticao() {
        return bitRepeticao;
    }

    public void setBitT(long bitT) {
        this.bitT = bitT;
    }

    public long getBitT() {
        return bitT;
    }

    public TipoJogo getTipoJogo() {
        return tipoJogo;
    }

    public void setTipoJogo(TipoJogo tipoJogo) {
        this.tipoJogo = tipoJogo;
    }

    public long getIntAgrupamento() {
        return intAgrupamento;
    }

    public double getNumValorTotal() { return numValorTotal; }

    public void setNumValorTotal(double numValorTotal) { this.numValorTotal = numValorTotal; }

    public long getIntIndiceInput() { return intIndiceInput; }

    public void setBitSurpresinha(boolean isSurpresa) {
        this.bitSurpresinha = isSurpresa;
    }

    public boolean getBitSurpresinha() {
        return bitSurpresinha;
    }

    public long getIntNumeroConcurso() {
        return intNumeroConcurso;
    }

    /**
     * Reads the same field as getNumValorTotal.
     */
    public double getNumValorTotalOriginal() {
        return numValorTotal;
    }

    public ApostaRifa getApostaRifa() {
        return apostaRifa;
    }

    public void setApostaRifa(ApostaRifa apostaRifa) {
        this.apostaRifa = apostaRifa;
    }

    /**
     * Stores the given reference without copying; a null here is written to the parcel as a null
     * string list.
     */
    public void setLstCotadaOnline(List<String> lstCotadaOnline) {
        this.lstCotadaOnline = lstCotadaOnline;
    }

    public List<String> getLstCotadaOnline() {
        return lstCotadaOnline;
    }

    public boolean isApostaMago() {
        return apostaMago;
    }

    public void setApostaMago(boolean apostaMago) {
        this.apostaMago = apostaMago;
    }

    public String getVchTelefone() {
        return vchTelefone;
    }

    public void setVchTelefone(String vchTelefone) {
        this.vchTelefone = vchTelefone;
    }

    public String getVchNomeCliente() {
        return vchNomeCliente;
    }

    public void setVchNomeCliente(String vchNomeCliente) {
        this.vchNomeCliente = vchNomeCliente;
    }

    public boolean getBitApostaDigitada() {
        return bitApostaDigitada;
    }

    public void setBitApostaDigitada(boolean bitApostaDigitada) {
        this.bitApostaDigitada = bitApostaDigitada;
    }

    public boolean isValorRecalculado() {
        return valorRecalculado;
    }

    public long getSntTipoJogoPai() {
        return sntTipoJogoPai;
    }

    public String getChrSerial() {
        return chrSerial;
    }

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    public void setChrSerial(String chrSerial) {
        this.chrSerial = chrSerial;
    }

    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public void setValorRecalculado(boolean valorRecalculado) {
        this.valorRecalculado = valorRecalculado;
    }

    public boolean getBitBrinde() {
        return bitBrinde;
    }

    public void setBitBrinde(boolean bitBrinde) {
        this.bitBrinde = bitBrinde;
    }

    public long getIntNumeroZenbeza() {
        return intNumeroZenbeza;
    }

    public Zenbeza getApostaZenbeza() {
        return apostaZenbeza;
    }

    public void setApostaZenbeza(Zenbeza apostaZenbeza) {
        this.apostaZenbeza = apostaZenbeza;
    }

    public ApostaJogoCategoriaItem getApostaJogoCategoriaItem() {
        return apostaJogoCategoriaItem;
    }

    public void setApostaJogoCategoriaItem(ApostaJogoCategoriaItem apostaJogoCategoriaItem) {
        this.apostaJogoCategoriaItem = apostaJogoCategoriaItem;
    }

    public double getNumValorRateado() {
        return numValorRateado;
    }

    public void setNumValorRateado(double numValorRateado) {
        this.numValorRateado = numValorRateado;
    }
    public List<NumeroPremioValor> getLstNumeroPremioValor() {
        return lstNumeroPremioValor;
    }

    public void setLstNumeroPremioValor(List<NumeroPremioValor> lstNumeroPremioValor) {
        this.lstNumeroPremioValor = lstNumeroPremioValor;
    }

    public double getNumValorComissao() {
        return numValorComissao;
    }

    public void setNumValorComissao(double numValorComissao) {
        this.numValorComissao = numValorComissao;
    }

    /**
     * Returns null on a bet rebuilt from a parcel, since the Parcel constructor never assigns this
     * list.
     */
    public List<NumeroInput> getLstNumeroInput() {
        return lstNumeroInput;
    }

    public void setLstNumeroInput(List<NumeroInput> lstNumeroInput) {
        this.lstNumeroInput = lstNumeroInput;
    }
    public String getAposta_ID() {
        return Aposta_ID;
    }

    public boolean getBitPadraoInvalido() {
        return bitPadraoInvalido;
    }

    public String getVchPuleOrigem() {
        return vchPuleOrigem;
    }

    public boolean getBitPodeApagar() {
        return bitPodeApagar;
    }

    public String getVchPremio() {
        return vchPremio;
    }

    public void setIntNumeroConcurso(long intNumeroConcurso) {
        this.intNumeroConcurso = intNumeroConcurso;
    }

    public void setIntNumeroZenbeza(long intNumeroZenbeza) {
        this.intNumeroZenbeza = intNumeroZenbeza;
    }

    public void setNumValor(double numValor) {
        this.numValor = numValor;
    }

    public void setVchNumero(String vchNumero) {
        this.vchNumero = vchNumero;
    }

    public void setVchPremio(String vchPremio) {
        this.vchPremio = vchPremio;
    }

    public void setIntIndiceInput(long intIndiceInput) {
        this.intIndiceInput = intIndiceInput;
    }

    public void setSntTipoJogoPai(long sntTipoJogoPai) {
        this.sntTipoJogoPai = sntTipoJogoPai;
    }

    public void setIntAgrupamento(long intAgrupamento) {
        this.intAgrupamento = intAgrupamento;
    }

    public void setBitPadraoInvalido(boolean bitPadraoInvalido) {
        this.bitPadraoInvalido = bitPadraoInvalido;
    }

    public void setVchNumeroExibicao(String vchNumeroExibicao) {
        this.vchNumeroExibicao = vchNumeroExibicao;
    }

    public void setNumValorPossivelPremio(double numValorPossivelPremio) {
        this.numValorPossivelPremio = numValorPossivelPremio;
    }

    public void setBitPodeApagar(boolean bitPodeApagar) {
        this.bitPodeApagar = bitPodeApagar;
    }

    public void setVchPremioExibicao(String vchPremioExibicao) {
        this.vchPremioExibicao = vchPremioExibicao;
    }

    /**
     * Replaces the UUID set at construction; callers that match bets by this ID see the new value
     * afterwards.
     */
    public void setAposta_ID(String aposta_ID) {
        Aposta_ID = aposta_ID;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public void setVchPuleOrigem(String vchPuleOrigem) {
        this.vchPuleOrigem = vchPuleOrigem;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public boolean isRateiaExtracao() {
        return rateiaExtracao;
    }

    public void setRateiaExtracao(boolean rateiaExtracao) {
        this.rateiaExtracao = rateiaExtracao;
    }

    public boolean getBitImpressaoCompleta() {
        return bitImpressaoCompleta;
    }

    public void setBitImpressaoCompleta(boolean bitImpressaoCompleta) {
        this.bitImpressaoCompleta = bitImpressaoCompleta;
    }

    /**
     * On an unparceled bet this is null until setLstNumeroCota is called.
     */
    public List<NumeroCota> getLstNumeroCota() {
        return lstNumeroCota;
    }

    /**
     * The list given here is what getTotalGeral multiplies by; passing null makes it skip the
     * quota scaling.
     */
    public void setLstNumeroCota(List<NumeroCota> lstNumeroCota) {
        this.lstNumeroCota = lstNumeroCota;
    }

    public long getSntQtdMultiploValorFixo() {
        return sntQtdMultiploValorFixo;
    }

    public void setSntQtdMultiploValorFixo(long sntQtdMultiploValorFixo) {
        this.sntQtdMultiploValorFixo = sntQtdMultiploValorFixo;
    }

    public long getTnyExtracao() {
        return tnyExtracao;
    }

    public void setTnyExtracao(long tnyExtracao) {
        this.tnyExtracao = tnyExtracao;
    }

    /**
     * Android calls createFromParcel to rebuild a bet through the protected Parcel constructor,
     * and newArray to allocate typed arrays for parcelled collections.
     */
    public static final Creator<Aposta> CREATOR = new Creator<Aposta>() {
        @Override
        public Aposta createFromParcel(Parcel in) {
            return new Aposta(in);
        }

        @Override
        public Aposta[] newArray(int size) {
            return new Aposta[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the layout the Parcel constructor reads back. Any field added,
     * removed or moved must change at the same position in both places, or every later read gets
     * the wrong bytes. Booleans go out as a byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Aposta_ID);
        dest.writeString(this.sdtDataJogo);
        dest.writeString(this.chrSerial);
        dest.writeLong(this.intNumeroPule);
        dest.writeLong(this.sntTipoJogo);
        dest.writeLong(this.sntTipoJogoPai);
        dest.writeDouble(this.numValorTotal);
        dest.writeByte(this.bitSurpresinha ? (byte) 1 : (byte) 0);
        dest.writeLong(this.bitT);
        dest.writeLong(this.bitRepeticao);
        dest.writeString(this.vchPuleOrigem);
        dest.writeString(this.vchNumero);
        dest.writeString(this.vchPremio);
        dest.writeDouble(this.numValor);
        dest.writeLong(this.intIndiceInput);
        dest.writeLong(this.intAgrupamento);
        dest.writeByte(this.bitPadraoInvalido ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.numValorComissao);
        dest.writeString(this.vchNumeroExibicao);
        dest.writeDouble(this.numValorPossivelPremio);
        dest.writeByte(this.bitApostaDigitada ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bitPodeApagar ? (byte) 1 : (byte) 0);
        dest.writeString(this.vchPremioExibicao);
        dest.writeByte(this.bitBrinde ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bitConcurso ? (byte) 1 : (byte) 0);
        dest.writeLong(this.intNumeroConcurso);
        dest.writeLong(this.intNumeroZenbeza);
        dest.writeDouble(this.numValorRateado);
        dest.writeString(this.vchTelefone);
        dest.writeString(this.vchNomeCliente);
        // Requires PremioValor to be Parcelable; the matching read uses PremioValor.CREATOR.
        dest.writeTypedList(this.lstPremioValor);
        // Nested Parcelables are written with their class name, so the reader needs a class loader
        // that can find TipoJogo.
        dest.writeParcelable(this.tipoJogo, flags);
        dest.writeStringList(this.lstNumeros);
        dest.writeParcelable(this.apostaRifa, flags);
        dest.writeString(this.numeroMilharBrindeRepeticao);
        dest.writeByte(this.apostaMago ? (byte) 1 : (byte) 0);
        dest.writeByte(this.valorRecalculado ? (byte) 1 : (byte) 0);
        dest.writeLong(this.intQtdConcursos);
        dest.writeString(this.vchPreTicket);
        dest.writeByte(this.bitMegaBola ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bitCotada ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rateiaExtracao ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bitImpressaoCompleta ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.lstCotadaOnline);
        // Uses getters, which return the same values as the fields, so the layout is unchanged.
        dest.writeLong(this.getSntQtdMultiploValorFixo());
        dest.writeLong(this.getTnyExtracao());
    }
    /**
     * Restores fields in writeToParcel's order. It does not run the no-arg constructor, so
     * lstNumeroInput, lstNumeroPremioValor, lstNumeroCota, apostaZenbeza and
     * apostaJogoCategoriaItem stay null.
     */
    protected Aposta(Parcel in) {
        // These two defaults are later replaced by the values read near the end of the parcel.
        this.bitCotada = false;
        this.tnyExtracao = 0L;
        this.Aposta_ID = in.readString();
        this.sdtDataJogo = in.readString();
        this.chrSerial = in.readString();
        this.intNumeroPule = in.readLong();
        this.sntTipoJogo = in.readLong();
        this.sntTipoJogoPai = in.readLong();
        this.numValorTotal = in.readDouble();
        // Any nonzero byte reads as true, matching the 1/0 bytes written for booleans.
        this.bitSurpresinha = in.readByte() != 0;
        this.bitT = in.readLong();
        this.bitRepeticao = in.readLong();
        this.vchPuleOrigem = in.readString();
        this.vchNumero = in.readString();
        this.vchPremio = in.readString();
        this.numValor = in.readDouble();
        this.intIndiceInput = in.readLong();
        this.intAgrupamento = in.readLong();
        this.bitPadraoInvalido = in.readByte() != 0;
        this.numValorComissao = in.readDouble();
        this.vchNumeroExibicao = in.readString();
        this.numValorPossivelPremio = in.readDouble();
        this.bitApostaDigitada = in.readByte() != 0;
        this.bitPodeApagar = in.readByte() != 0;
        this.vchPremioExibicao = in.readString();
        this.bitBrinde = in.readByte() != 0;
        this.bitConcurso = in.readByte() != 0;
        this.intNumeroConcurso = in.readLong();
        this.intNumeroZenbeza = in.readLong();
        this.numValorRateado = in.readDouble();
        this.vchTelefone = in.readString();
        this.vchNomeCliente = in.readString();
        // Rebuilds the list through PremioValor.CREATOR, giving a new list instance rather than
        // the sender's.
        this.lstPremioValor = in.createTypedArrayList(PremioValor.CREATOR);
        // The class loader lets the parcel find TipoJogo when it reads the class name written with
        // it.
        this.tipoJogo = in.readParcelable(TipoJogo.class.getClassLoader());
        this.lstNumeros = in.createStringArrayList();
        this.apostaRifa = in.readParcelable(ApostaRifa.class.getClassLoader());
        this.numeroMilharBrindeRepeticao = in.readString();
        this.apostaMago = in.readByte() != 0;
        this.valorRecalculado = in.readByte() != 0;
        this.intQtdConcursos = in.readLong();
        this.vchPreTicket = in.readString();
        this.bitMegaBola = in.readByte() != 0;
        this.bitCotada = in.readByte() != 0;
        this.rateiaExtracao = in.readByte() != 0;
        this.bitImpressaoCompleta = in.readByte() != 0;
        this.lstCotadaOnline = in.createStringArrayList();
        // Read through setters in the same order as the final two writes.
        this.setSntQtdMultiploValorFixo(in.readLong());
        this.setTnyExtracao(in.readLong());
    }
}
