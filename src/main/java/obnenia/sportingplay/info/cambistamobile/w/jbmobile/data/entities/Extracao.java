/*
 * Holds one Extracao with its schedule and feature flags, and turns it into a Parcel and back.
 * writeToParcel emits every field in a fixed sequence, the protected Parcel constructor reads the
 * fields back in that same sequence, and CREATOR calls that constructor. The day-of-week and other
 * bit fields are long values rather than booleans, while isFederal and showDate are true booleans
 * that default to false. The 22-argument constructor sets neither position, strDataExtracao,
 * DataExtracao, isFederal nor showDate; these change only through their setters or by parcel
 * restore.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Extracao implements Parcelable {

	/**
	 * Nullable, so the parcel format writes a presence byte before it.
	 */
	private Long id;
	
	/**
	 * These fields are public and also have getters and setters, so other code can change them
	 * directly without going through a setter.
	 */
	public long tnyExtracao;
	public long tnySituacao;
	public String vchDescricao;
	public String chrHorario;
	public String chrHorarioBloqueio;
	public long bitSegunda;
	public long bitTerca;
	public long bitQuarta;
	public long bitQuinta;
	public long bitSexta;
	public long bitSabado;
	public long bitDomingo;
	public long bitHoje;
	public long bitInstantanea;
	public long tnyIndice;
	public long bitZenbeza;
	/**
	 * From here on the flags are private and reachable only through their accessors.
	 */
	private long bitConcurso;
	private long bitEsconderNoMenu;
	private long bitDefesa;
	private long bitME;
	
	private String strDataExtracao;
	/**
	 * Kept separately from strDataExtracao; nothing here converts between the string and the Date,
	 * so the two can disagree.
	 */
	private Date DataExtracao;
	/**
	 * The defaults are given explicitly; the 22-argument constructor does not touch isFederal or
	 * showDate, so they stay false unless set.
	 */
	private boolean isFederal = false;
	private int position;
	private boolean showDate =false;
    /**
     * Declared after the other flags, and the constructor and the parcel format both handle it
     * after bitME.
     */
    private long bitRifa;
	
	public long getBitRifa() {
        return bitRifa;
    }

   

    public void setBitRifa(long bitRifa) {
        this.bitRifa = bitRifa;
    }   

    public Extracao() {};
	
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isShowDate() {
		return showDate;
	}


	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}


	public long getBitZenbeza() {
		return bitZenbeza;
	}

	public long getBitConcurso() {
		return bitConcurso;
	}

	public long getBitDefesa() {
		return bitDefesa;
	}

	public long getBitDomingo() {
		return bitDomingo;
	}

	public long getBitEsconderNoMenu() {
		return bitEsconderNoMenu;
	}

	public long getBitHoje() {
		return bitHoje;
	}

	public long getBitInstantanea() {
		return bitInstantanea;
	}

	public long getBitME() {
		return bitME;
	}

	public long getBitQuarta() {
		return bitQuarta;
	}

	public long getBitQuinta() {
		return bitQuinta;
	}

	public long getBitSabado() {
		return bitSabado;
	}

	public long getBitSegunda() {
		return bitSegunda;
	}

	public long getBitSexta() {
		return bitSexta;
	}

	public long getBitTerca() {
		return bitTerca;
	}

	public String getChrHorario() {
		return chrHorario;
	}

	public String getChrHorarioBloqueio() {
		return chrHorarioBloqueio;
	}
	
	public Date getDataExtracao() {
		return DataExtracao;
	}

	
	public boolean getIsFederal() {
		return this.isFederal;
	}

	public void setIsFederal(boolean isFederal) {
		this.isFederal = isFederal;
	}

	public Long getId() {
		return id;
	}
	
	public String getStrDataExtracao() {
		return strDataExtracao;
	}

	public long getTnyExtracao() {
		return tnyExtracao;
	}

	public long getTnyIndice() {
		return tnyIndice;
	}

	public long getTnySituacao() {
		return tnySituacao;
	}

	public String getVchDescricao() {
		return vchDescricao;
	}
	
	public void setBitZenbeza(long bitZenbeza) {
		this.bitZenbeza = bitZenbeza;
	}
	
	public void setBitConcurso(long bitConcurso) {
		this.bitConcurso = bitConcurso;
	}

	public void setBitDefesa(long bitDefesa) {
		this.bitDefesa = bitDefesa;
	}

	public void setBitDomingo(long bitDomingo) {
		this.bitDomingo = bitDomingo;
	}

	public void setBitEsconderNoMenu(long bitEsconderNoMenu) {
		this.bitEsconderNoMenu = bitEsconderNoMenu;
	}
	public void setBitHoje(long bitHoje) {
		this.bitHoje = bitHoje;
	}

	public void setBitInstantanea(long bitInstantanea) {
		this.bitInstantanea = bitInstantanea;
	}

	public void setBitME(long bitME) {
		this.bitME = bitME;
	}

	public void setBitQuarta(long bitQuarta) {
		this.bitQuarta = bitQuarta;
	}

	public void setBitQuinta(long bitQuinta) {
		this.bitQuinta = bitQuinta;
	}

	public void setBitSabado(long bitSabado) {
		this.bitSabado = bitSabado;
	}

	public void setBitSegunda(long bitSegunda) {
		this.bitSegunda = bitSegunda;
	}

	public void setBitSexta(long bitSexta) {
		this.bitSexta = bitSexta;
	}

	public void setBitTerca(long bitTerca) {
		this.bitTerca = bitTerca;
	}

	public void setChrHorario(String chrHorario) {
		this.chrHorario = chrHorario;
	}

	public void setChrHorarioBloqueio(String chrHorarioBloqueio) {
		this.chrHorarioBloqueio = chrHorarioBloqueio;
	}

	public void setDataExtracao(Date dataExtracao) {
		DataExtracao = dataExtracao;
	}

	public void setId(Long id) {
		this.id = id;
	}
	public void setStrDataExtracao(String strDataExtracao) {
		this.strDataExtracao = strDataExtracao;
	}

	public void setTnyExtracao(long tnyExtracao) {
		this.tnyExtracao = tnyExtracao;
	}

	public void setTnyIndice(long tnyIndice) {
		this.tnyIndice = tnyIndice;
	}

	public void setTnySituacao(long tnySituacao) {
		this.tnySituacao = tnySituacao;
	}

	public void setVchDescricao(String vchDescricao) {
		this.vchDescricao = vchDescricao;
	}
	
	/**
	 * Assigns each argument to its field of the same name in declaration order; the fields not
	 * listed here keep their initial values.
	 */
	public Extracao(Long id, long tnyExtracao, long tnySituacao, String vchDescricao, String chrHorario, String chrHorarioBloqueio, long bitSegunda,
			long bitTerca, long bitQuarta, long bitQuinta, long bitSexta, long bitSabado, long bitDomingo, long bitHoje, long bitInstantanea, 
			long tnyIndice, long bitZenbeza, long bitConcurso, long bitEsconderNoMenu, long bitDefesa, long bitME, long bitRifa) {
		super();
		this.id = id;
		this.tnyExtracao = tnyExtracao;
		this.tnySituacao = tnySituacao;
		this.vchDescricao = vchDescricao;
		this.chrHorario = chrHorario;
		this.chrHorarioBloqueio = chrHorarioBloqueio;
		this.bitSegunda = bitSegunda;
		this.bitTerca = bitTerca;
		this.bitQuarta = bitQuarta;
		this.bitQuinta = bitQuinta;
		this.bitSexta = bitSexta;
		this.bitSabado = bitSabado;
		this.bitDomingo = bitDomingo;
		this.bitHoje = bitHoje;
		this.bitInstantanea = bitInstantanea;
		this.tnyIndice = tnyIndice;
		this.bitZenbeza = bitZenbeza;
		this.bitConcurso = bitConcurso;
		this.bitEsconderNoMenu = bitEsconderNoMenu;
		this.bitDefesa = bitDefesa;
		this.bitME = bitME;		
		this.bitRifa = bitRifa;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes a one-byte marker before id because writeLong cannot carry null: id = 42 writes
		// byte 1 then long 42, while id = null writes only byte 0 and no long.
		if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
		// From here each field is written in a fixed sequence. The Parcel constructor must read
		// the same sequence with matching types, so adding, removing or reordering a write without
		// the same change there shifts every later read.
		dest.writeLong(tnyExtracao);
		dest.writeLong(tnySituacao);
		dest.writeString(vchDescricao);
		dest.writeString(chrHorario);
		dest.writeString(chrHorarioBloqueio);
		dest.writeLong(bitSegunda);
		dest.writeLong(bitTerca);
		dest.writeLong(bitQuarta);
		dest.writeLong(bitQuinta);
		dest.writeLong(bitSexta);
		dest.writeLong(bitSabado);
		dest.writeLong(bitDomingo);
		dest.writeLong(bitHoje);
		dest.writeLong(bitInstantanea);
		dest.writeLong(tnyIndice);
		dest.writeLong(bitZenbeza);
		dest.writeLong(bitConcurso);
		dest.writeLong(bitEsconderNoMenu);
		dest.writeLong(bitDefesa);
		dest.writeLong(bitME);
		dest.writeLong(bitRifa);
		dest.writeInt(position);
		dest.writeString(strDataExtracao);
		// The Date goes through Java serialization and comes back with a cast in the reader.
		dest.writeSerializable(DataExtracao);
		// Each boolean is packed into one byte, 1 for true and 0 for false; the reader treats any
		// nonzero byte as true.
		dest.writeByte((byte) (isFederal ? 1 : 0));
		dest.writeByte((byte) (showDate ? 1 : 0));
	}

	protected Extracao(Parcel in) {
		// Reads the presence byte written first by writeToParcel: 0 means no long follows and id
		// stays null, and any other value means the next long is the id.
		if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
		tnyExtracao = in.readLong();
		tnySituacao = in.readLong();
		vchDescricao = in.readString();
		chrHorario = in.readString();
		chrHorarioBloqueio = in.readString();
		bitSegunda = in.readLong();
		bitTerca = in.readLong();
		bitQuarta = in.readLong();
		bitQuinta = in.readLong();
		bitSexta = in.readLong();
		bitSabado = in.readLong();
		bitDomingo = in.readLong();
		bitHoje = in.readLong();
		bitInstantanea = in.readLong();
		tnyIndice = in.readLong();
		bitZenbeza = in.readLong();
		bitConcurso = in.readLong();
		bitEsconderNoMenu = in.readLong();
		bitDefesa = in.readLong();
		bitME = in.readLong();
		bitRifa = in.readLong();
		// position, strDataExtracao, DataExtracao and the two booleans travel in the parcel even
		// though the constructor does not set them, so a restored instance keeps its list position
		// and display state.
		position = in.readInt();
		strDataExtracao = in.readString();
		// The cast relies on writeToParcel having placed a Date at this point in the sequence.
		DataExtracao = (Date) in.readSerializable();
		isFederal = in.readByte() != 0;
		showDate = in.readByte() != 0;
	}

	/**
	 * Android uses createFromParcel to rebuild an Extracao from the sequence above, and newArray
	 * to allocate an array with every slot null.
	 */
	public static final Creator<Extracao> CREATOR = new Creator<Extracao>() {
		@Override
		public Extracao createFromParcel(Parcel in) {
			return new Extracao(in);
		}

		@Override
		public Extracao[] newArray(int size) {
			return new Extracao[size];
		}
	};
}
