/*
 * Holds the data for one menu entry, which Android can pass between components as a Parcelable. It
 * stores several IDs, the strings vchNomeLabel, vchURL and vchTAG, two boolean flags, and a set of
 * numeric codes. writeToParcel and the Menu(Parcel) constructor must read and write the same
 * fields in the same order, and CREATOR links the second to the framework.
 * getFuncionalidadeTerminalTipo turns the raw int FuncionalidadeTerminalTipo_ID into a constant of
 * the nested enum by subtracting 1. Any ID outside the range falls back to not_defined.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Menu implements Parcelable {
    /**
     * Constant order is the mapping, because getFuncionalidadeTerminalTipo indexes values() by ID
     * minus 1. ID 1 gives Funcionalidade_Mobile and ID 4 gives Funcionalidade_Dinamica.
     * not_defined is last, so ID 5 also maps to it. Reordering or inserting a constant silently
     * changes what stored IDs mean.
     */
    public enum FuncionalidadeTerminalTipo {
        Funcionalidade_Mobile, MobileWeb_V1, MobileWeb_V2, Funcionalidade_Dinamica, not_defined
    }

    /**
     * This is a boxed Long, so it can be null, unlike the other IDs. That is why the parcel format
     * writes a presence byte before it.
     */
    private Long MenuTerminal_ID;
    private long MenuTerminalPai_ID;
    private String vchNomeLabel;
    private String vchURL;
    private long tnyExibicaoMob;
    private String vchTAG;
    private boolean bitConcurso;
    private boolean bitZenbeza;
    private long sntTipoJogo;
    private long tnyIndiceExibicao; /*indice em ordem de exibição*/
    private long tnyContexto;
    /**
     * Starts at 1 for the no-arg constructor. Every other numeric field starts at 0. A parcel read
     * or the full constructor overwrites it.
     */
    private long tipoInputTipoJogo = 1;
    private long
            FuncionalidadeTerminal_ID;
    /**
     * Stored raw as received. Only getFuncionalidadeTerminalTipo clamps it into the enum's range.
     */
    private int FuncionalidadeTerminalTipo_ID;

    /**
     * Leaves references null, numbers 0 and booleans false, except tipoInputTipoJogo, which keeps
     * its initializer of 1.
     */
    public Menu() {
    }

    /**
     * Assigns every field as given, with no validation. A null menuTerminal_ID is kept and later
     * parcelled as absent.
     */
    public Menu(Long menuTerminal_ID, long menuTerminalPai_ID, String vchNomeLabel, String vchURL, long tnyExibicaoMob, String vchTAG, boolean bitConcurso, boolean bitZenbeza, long sntTipoJogo, long tnyIndiceExibicao, long tnyContexto, long tipoInputTipoJogo, long funcionalidadeTerminal_ID, int funcionalidadeTerminalTipo_ID) {
        MenuTerminal_ID = menuTerminal_ID;
        MenuTerminalPai_ID = menuTerminalPai_ID;
        this.vchNomeLabel = vchNomeLabel;
        this.vchURL = vchURL;
        this.tnyExibicaoMob = tnyExibicaoMob;
        this.vchTAG = vchTAG;
        this.bitConcurso = bitConcurso;
        this.bitZenbeza = bitZenbeza;
        this.sntTipoJogo = sntTipoJogo;
        this.tnyIndiceExibicao = tnyIndiceExibicao;
        this.tnyContexto = tnyContexto;
        this.tipoInputTipoJogo = tipoInputTipoJogo;
        FuncionalidadeTerminal_ID = funcionalidadeTerminal_ID;
        FuncionalidadeTerminalTipo_ID = funcionalidadeTerminalTipo_ID;
    }

    public int getFuncionalidadeTerminalTipo_ID() {
        return FuncionalidadeTerminalTipo_ID;
    }

    public void setFuncionalidadeTerminalTipo_ID(int funcionalidadeTerminalTipo_ID) {
        FuncionalidadeTerminalTipo_ID = funcionalidadeTerminalTipo_ID;
    }


    // IDs start at 1; anything outside the enum's range maps to not_defined
    public FuncionalidadeTerminalTipo getFuncionalidadeTerminalTipo() {
        // Worked example: ID 3 gives index 2, which is MobileWeb_V2. ID 0, the default, gives -1.
        // ID 7 gives 6. Both of the last two are redirected below to index 4, which is
        // not_defined.
        int selecao = FuncionalidadeTerminalTipo_ID - 1;

        // Catches 0 and negative IDs, which would otherwise throw ArrayIndexOutOfBoundsException.
        if (selecao < 0)
            selecao = FuncionalidadeTerminalTipo.not_defined.ordinal();

        // Catches IDs past the last constant, which would also index out of bounds.
        if (selecao >= FuncionalidadeTerminalTipo.values().length)
            selecao = FuncionalidadeTerminalTipo.not_defined.ordinal();

        return FuncionalidadeTerminalTipo.values()[selecao];
    }

    public void setMenuTerminalPai_ID(long menuTerminalPai_ID) {
        MenuTerminalPai_ID = menuTerminalPai_ID;
    }

    /**
     * Widens the int to long, so it stores exactly what the long overload would.
     */
    public void setMenuTerminalPai_ID(int menuTerminalPai_ID) {
        MenuTerminalPai_ID = menuTerminalPai_ID;
    }

    public long getFuncionalidadeTerminal_ID() {
        return FuncionalidadeTerminal_ID;
    }

    public void setFuncionalidadeTerminal_ID(long funcionalidadeTerminal_ID) {
        FuncionalidadeTerminal_ID = funcionalidadeTerminal_ID;
    }

    public Long getMenuTerminal_ID() {
        return MenuTerminal_ID;
    }

    public void setMenuTerminal_ID(Long menuTerminal_ID) {
        MenuTerminal_ID = menuTerminal_ID;
    }

    /**
     * Autoboxes the primitive, so after this call MenuTerminal_ID is never null.
     */
    public void setMenuTerminal_ID(long menuTerminal_ID) {
        MenuTerminal_ID = menuTerminal_ID;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    /**
     * The int value widens to long, with the same effect as the long overload.
     */
    public void setSntTipoJogo(int sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public void setTnyExibicaoMob(long tnyExibicaoMob) {
        this.tnyExibicaoMob = tnyExibicaoMob;
    }

    /**
     * The int value widens to long, with the same effect as the long overload.
     */
    public void setTnyExibicaoMob(int tnyExibicaoMob) {
        this.tnyExibicaoMob = tnyExibicaoMob;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 when the ID is absent, or 1 followed by the long when it is present.
        // Menu(Parcel) reads this flag byte first to decide whether a long follows.
        if (MenuTerminal_ID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(MenuTerminal_ID);
        }

        // From here on, each write must match the read at the same position in Menu(Parcel).
        // Changing the type or order on one side only shifts every later value.
        dest.writeLong(MenuTerminalPai_ID);
        dest.writeString(this.vchNomeLabel);
        dest.writeString(this.vchURL);
        dest.writeLong(tnyExibicaoMob);
        dest.writeString(vchTAG);
        // Booleans travel as single bytes, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (bitConcurso ? 1 : 0));
        dest.writeByte((byte) (bitZenbeza ? 1 : 0));
        dest.writeLong(sntTipoJogo);
        dest.writeLong(tnyIndiceExibicao);
        dest.writeLong(tnyContexto);
        dest.writeLong(tipoInputTipoJogo);
        dest.writeLong(FuncionalidadeTerminal_ID);
        // This is the only int in the stream, so it must stay paired with readInt. A long here
        // would misalign the read.
        dest.writeInt(FuncionalidadeTerminalTipo_ID);
    }

    public boolean getBitZenbeza() {
        return this.bitZenbeza;
    }

    public void setBitZenbeza(boolean bitZenbeza) {
        this.bitZenbeza = bitZenbeza;
    }

    public boolean getBitConcurso() {
        return this.bitConcurso;
    }

    public void setBitConcurso(boolean bitConcurso) {
        this.bitConcurso = bitConcurso;
    }

    protected Menu(Parcel in) {
        // A flag of 0 means null. Any other value means a long follows.
        if (in.readByte() == 0) {
            MenuTerminal_ID = null;
        } else {
            MenuTerminal_ID = in.readLong();
        }
        MenuTerminalPai_ID = in.readLong();
        this.vchNomeLabel = in.readString();
        this.vchURL = in.readString();
        tnyExibicaoMob = in.readLong();
        this.vchTAG = in.readString();
        bitConcurso = in.readByte() != 0;
        bitZenbeza = in.readByte() != 0;
        sntTipoJogo = in.readLong();
        tnyIndiceExibicao = in.readLong();
        tnyContexto = in.readLong();
        tipoInputTipoJogo = in.readLong();
        FuncionalidadeTerminal_ID = in.readLong();
        FuncionalidadeTerminalTipo_ID = in.readInt();
    }

    /**
     * Parcelable requires this static field to be named CREATOR. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls for the framework to fill.
     */
    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel source) {
            return new Menu(source);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    public long getMenuTerminalPai_ID() {
        return this.MenuTerminalPai_ID;
    }

    public String getVchNomeLabel() {
        return this.vchNomeLabel;
    }

    public void setVchNomeLabel(String vchNomeLabel) {
        this.vchNomeLabel = vchNomeLabel;
    }

    public String getVchURL() {
        return this.vchURL;
    }

    public void setVchURL(String vchURL) {
        this.vchURL = vchURL;
    }

    public long getTnyExibicaoMob() {
        return this.tnyExibicaoMob;
    }

    public String getVchTAG() {
        return this.vchTAG;
    }

    public void setVchTAG(String vchTAG) {
        this.vchTAG = vchTAG;
    }

    public long getSntTipoJogo() {
        return this.sntTipoJogo;
    }

    public long getTnyIndiceExibicao() {
        return this.tnyIndiceExibicao;
    }

    public void setTnyIndiceExibicao(long tnyIndiceExibicao) {
        this.tnyIndiceExibicao = tnyIndiceExibicao;
    }

    public long getTnyContexto() {
        return this.tnyContexto;
    }

    public void setTnyContexto(long tnyContexto) {
        this.tnyContexto = tnyContexto;
    }

    public long getTipoInputTipoJogo() {
        return tipoInputTipoJogo;
    }

    public void setTipoInputTipoJogo(long tipoInputTipoJogo) {
        this.tipoInputTipoJogo = tipoInputTipoJogo;
    }
}
