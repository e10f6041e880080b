/*
 * Holds one live event record from the server and carries it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor are a pair that must write and read the
 * same fields in the same order, because a Parcel carries no field names; CREATOR hands that
 * constructor to the platform. Nullable numbers and flags use a leading marker byte so that null
 * survives the round trip. A few getters turn raw values into display defaults, and toString dumps
 * every field as JSON through Gson.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventosAoVivo;

import android.os.Parcel;
import android.os.Parcelable;

import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;

import com.google.gson.Gson;

import java.util.ArrayList;

public class EventosAoVivoFull implements Parcelable {

	/**
	 * Android calls createFromParcel to rebuild an instance from a Parcel; newArray only allocates
	 * an empty typed array for the platform to fill.
	 */
	public static final Creator<EventosAoVivoFull> CREATOR = new Creator<EventosAoVivoFull>() {
		@Override
		public EventosAoVivoFull createFromParcel(Parcel in) {
			return new EventosAoVivoFull(in);
		}

		@Override
		public EventosAoVivoFull[] newArray(int size) {
			return new EventosAoVivoFull[size];
		}
	};
	private String nomeGrupo;
	private String tournamentID;
	private Integer idCampeonato;
	private Integer id;
	private String titulo;
	private String momento;
	private String periodo;
	/**
	 * Score text such as "3:1": getPlacarCasa reads the part before ':' and getPlacarFora reads
	 * the part after it.
	 */
	private String placar;
	private Integer tempoDecorrido;
	private Integer tempoDecorridoMin;
	private String tipoPeriodo;
	private Integer matchID;
	private String seqBuscaDiario;
	/**
	 * Boxed flag with three states (null, true, false), and the parcel byte encoding keeps all
	 * three.
	 */
	private Boolean isLiveNow;
	private String cornersAway;
	private String cornersHome;
	private String redcardsAway;
	private String redcardsHome;
	private String yellowcardsAway;
	private String yellowcardsHome;
	private String yellowredCardsAway;
	private String yellowredCardsHome;
	private String matchtimeExtended;
	private String remainingTime;
	private String remainingTimeInPeriod;
	private String clockStopped;
	private Boolean stopped;
	private String gameScore;
	private String server;
	private String tiebreak;
	private Boolean tiebreakBool;
	private String setscores;
	private Boolean hasTVStream;
	private String idHome;
	private String idAway;
	/**
	 * Neither written to nor read from the Parcel, so an instance rebuilt through CREATOR has this
	 * list null, though toString still includes it.
	 */
	private ArrayList<OpcoesPrincipaisEventos> opcoesPrincipais;
	/**
	 * A stored null stays null here, but getActiveMarketsTotal reports it as 0.
	 */
	private Integer activeMarketsTotal;
	private Integer activeOddsTotal;
	/**
	 * Set after parsing by EventosAoVivoFullResponse.UpdateTipoEsporte, and carried through the
	 * Parcel like the other nullable integers.
	 */
	private Integer tipoEsporte;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field on only one side shifts every later read and corrupts the rest of the object.
	 */
	protected EventosAoVivoFull(Parcel in) {
		nomeGrupo = in.readString();
		tournamentID = in.readString();
		// A 0 marker means the writer had null and no int follows; any other byte means an int
		// value comes next.
		if (in.readByte() == 0) {
			idCampeonato = null;
		} else {
			idCampeonato = in.readInt();
		}
		if (in.readByte() == 0) {
			id = null;
		} else {
			id = in.readInt();
		}
		titulo = in.readString();
		momento = in.readString();
		periodo = in.readString();
		placar = in.readString();
		if (in.readByte() == 0) {
			tempoDecorrido = null;
		} else {
			tempoDecorrido = in.readInt();
		}
		if (in.readByte() == 0) {
			tempoDecorridoMin = null;
		} else {
			tempoDecorridoMin = in.readInt();
		}
		tipoPeriodo = in.readString();
		if (in.readByte() == 0) {
			matchID = null;
		} else {
			matchID = in.readInt();
		}
		seqBuscaDiario = in.readString();
		// Each flag comes back from a single byte: 0 is null, 1 is true, and any other value (the
		// writer uses 2) is false.
		byte tmpIsLiveNow = in.readByte();
		isLiveNow = tmpIsLiveNow == 0 ? null : tmpIsLiveNow == 1;
		cornersAway = in.readString();
		cornersHome = in.readString();
		redcardsAway = in.readString();
		redcardsHome = in.readString();
		yellowcardsAway = in.readString();
		yellowcardsHome = in.readString();
		yellowredCardsAway = in.readString();
		yellowredCardsHome = in.readString();
		matchtimeExtended = in.readString();
		remainingTime = in.readString();
		remainingTimeInPeriod = in.readString();
		clockStopped = in.readString();
		byte tmpStopped = in.readByte();
		stopped = tmpStopped == 0 ? null : tmpStopped == 1;
		gameScore = in.readString();
		server = in.readString();
		tiebreak = in.readString();
		byte tmpTiebreakBool = in.readByte();
		tiebreakBool = tmpTiebreakBool == 0 ? null : tmpTiebreakBool == 1;
		setscores = in.readString();
		byte tmpHasTVStream = in.readByte();
		hasTVStream = tmpHasTVStream == 0 ? null : tmpHasTVStream == 1;
		idHome = in.readString();
		idAway = in.readString();
		// The last three nullable integers end the stream; opcoesPrincipais is skipped on both
		// sides.
		if (in.readByte() == 0) {
			activeMarketsTotal = null;
		} else {
			activeMarketsTotal = in.readInt();
		}
		if (in.readByte() == 0) {
			activeOddsTotal = null;
		} else {
			activeOddsTotal = in.readInt();
		}
		if (in.readByte() == 0) {
			tipoEsporte = null;
		} else {
			tipoEsporte = in.readInt();
		}

	}

	/**
	 * Treats a missing count as zero so callers can compare or display it without a null check;
	 * the field itself is left unchanged.
	 */
	public Integer getActiveMarketsTotal() {
		if(activeMarketsTotal == null) return 0;
		return activeMarketsTotal;
	}

	/**
	 * Same null-to-zero rule as getActiveMarketsTotal.
	 */
	public Integer getActiveOddsTotal() {
		if(activeOddsTotal == null) return 0;
		return activeOddsTotal;
	}

	/**
	 * Returns "0" when placar is null or one character or shorter, and otherwise the text before
	 * the first ':'; for "3:1" split gives ["3","1"] and this returns "3". Text longer than one
	 * character with no colon comes back whole.
	 */
	public String getPlacarCasa() {
		if(this.placar == null) return "0";
		if(this.placar.length() <=1) return "0";
		return this.placar.split(":")[0];
	}

	/**
	 * Returns "0" for a null placar or one of one character or less; for "3:1" it returns "1".
	 * Longer text must contain a colon with something after it, because split drops trailing empty
	 * strings and index 1 has to exist.
	 */
	public String getPlacarFora() {
		if(this.placar == null) return "0";
		if(this.placar.length() <=1) return "0";
		return this.placar.split(":")[1];
	}

	/**
	 * Zero, since no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nomeGrupo);
		dest.writeString(tournamentID);
		if (idCampeonato == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(idCampeonato);
		}
		if (id == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(id);
		}
		dest.writeString(titulo);
		dest.writeString(momento);
		dest.writeString(periodo);
		dest.writeString(placar);
		if (tempoDecorrido == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(tempoDecorrido);
		}
		if (tempoDecorridoMin == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(tempoDecorridoMin);
		}
		dest.writeString(tipoPeriodo);
		if (matchID == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(matchID);
		}
		dest.writeString(seqBuscaDiario);
		// Packs the Boolean into one byte: null is 0, true is 1 and false is 2.
		dest.writeByte((byte) (isLiveNow == null ? 0 : isLiveNow ? 1 : 2));
		dest.writeString(cornersAway);
		dest.writeString(cornersHome);
		dest.writeString(redcardsAway);
		dest.writeString(redcardsHome);
		dest.writeString(yellowcardsAway);
		dest.writeString(yellowcardsHome);
		dest.writeString(yellowredCardsAway);
		dest.writeString(yellowredCardsHome);
		dest.writeString(matchtimeExtended);
		dest.writeString(remainingTime);
		dest.writeString(remainingTimeInPeriod);
		dest.writeString(clockStopped);
		dest.writeByte((byte) (stopped == null ? 0 : stopped ? 1 : 2));
		dest.writeString(gameScore);
		dest.writeString(server);
		dest.writeString(tiebreak);
		dest.writeByte((byte) (tiebreakBool == null ? 0 : tiebreakBool ? 1 : 2));
		dest.writeString(setscores);
		dest.writeByte((byte) (hasTVStream == null ? 0 : hasTVStream ? 1 : 2));
		dest.writeString(idHome);
		dest.writeString(idAway);
		if (activeMarketsTotal == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(activeMarketsTotal);
		}
		if (activeOddsTotal == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(activeOddsTotal);
		}
		if (tipoEsporte == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(tipoEsporte);
		}
	}

	public String getClockStopped() {
		return clockStopped;
	}

	public String getCornersAway() {
		return cornersAway;
	}

	public String getCornersHome() {
		return cornersHome;
	}

	public String getGameScore() {
		return gameScore;
	}

	public Boolean getHasTVStream() {
		return hasTVStream;
	}

	public Integer getId() {
		return id;
	}

	public String getIdAway() {
		return idAway;
	}

	public Integer getIdCampeonato() {
		return idCampeonato;
	}

	public String getIdHome() {
		return idHome;
	}

	/**
	 * May return null, so unboxing it directly, as in an if condition, throws
	 * NullPointerException.
	 */
	public Boolean getLiveNow() {
		return isLiveNow;
	}

	public Integer getMatchID() {
		return matchID;
	}

	public String getMatchtimeExtended() {
		return matchtimeExtended;
	}

	public String getMomento() {
		return momento;
	}

	public String getNomeGrupo() {
		return nomeGrupo;
	}

	/**
	 * Returns the stored list reference itself, so changes the caller makes show up in this
	 * object.
	 */
	public ArrayList<OpcoesPrincipaisEventos> getOpcoesPrincipais() {
		return opcoesPrincipais;
	}

	public String getPeriodo() {
		return periodo;
	}

	public String getPlacar() {
		return placar;
	}

	public String getRedcardsAway() {
		return redcardsAway;
	}

	public String getRedcardsHome() {
		return redcardsHome;
	}

	public String getRemainingTime() {
		return remainingTime;
	}

	public String getRemainingTimeInPeriod() {
		return remainingTimeInPeriod;
	}

	public String getSeqBuscaDiario() {
		return seqBuscaDiario;
	}

	public String getServer() {
		return server;
	}

	public String getSetscores() {
		return setscores;
	}

	public Boolean getStopped() {
		return stopped;
	}

	public Integer getTempoDecorrido() {
		return tempoDecorrido;
	}

	public Integer getTempoDecorridoMin() {
		return tempoDecorridoMin;
	}

	public String getTiebreak() {
		return tiebreak;
	}

	public Boolean getTiebreakBool() {
		return tiebreakBool;
	}

	public Integer getTipoEsporte() {
		return tipoEsporte;
	}

	public String getTipoPeriodo() {
		return tipoPeriodo;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getTournamentID() {
		return tournamentID;
	}

	public String getYellowcardsAway() {
		return yellowcardsAway;
	}

	public String getYellowcardsHome() {
		return yellowcardsHome;
	}

	public String getYellowredCardsAway() {
		return yellowredCardsAway;
	}

	public String getYellowredCardsHome() {
		return yellowredCardsHome;
	}

	public void setActiveMarketsTotal(Integer activeMarketsTotal) {
		this.activeMarketsTotal = activeMarketsTotal;
	}

	public void setActiveOddsTotal(Integer activeOddsTotal) {
		this.activeOddsTotal = activeOddsTotal;
	}

	public void setClockStopped(String clockStopped) {
		this.clockStopped = clockStopped;
	}

	public void setCornersAway(String cornersAway) {
		this.cornersAway = cornersAway;
	}

	public void setCornersHome(String cornersHome) {
		this.cornersHome = cornersHome;
	}

	public void setGameScore(String gameScore) {
		this.gameScore = gameScore;
	}

	public void setHasTVStream(Boolean hasTVStream) {
		this.hasTVStream = hasTVStream;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIdAway(String idAway) {
		this.idAway = idAway;
	}

	public void setIdCampeonato(Integer idCampeonato) {
		this.idCampeonato = idCampeonato;
	}

	public void setIdHome(String idHome) {
		this.idHome = idHome;
	}

	public void setLiveNow(Boolean liveNow) {
		isLiveNow = liveNow;
	}

	public void setMatchID(Integer matchID) {
		this.matchID = matchID;
	}

	public void setMatchtimeExtended(String matchtimeExtended) {
		this.matchtimeExtended = matchtimeExtended;
	}

	public void setMomento(String momento) {
		this.momento = momento;
	}

	public void setNomeGrupo(String nomeGrupo) {
		this.nomeGrupo = nomeGrupo;
	}

	public void setOpcoesPrincipais(ArrayList<OpcoesPrincipaisEventos> opcoesPrincipais) {
		this.opcoesPrincipais = opcoesPrincipais;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public void setPlacar(String placar) {
		this.placar = placar;
	}

	public void setRedcardsAway(String redcardsAway) {
		this.redcardsAway = redcardsAway;
	}

	public void setRedcardsHome(String redcardsHome) {
		this.redcardsHome = redcardsHome;
	}

	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}

	public void setRemainingTimeInPeriod(String remainingTimeInPeriod) {
		this.remainingTimeInPeriod = remainingTimeInPeriod;
	}

	public void setSeqBuscaDiario(String seqBuscaDiario) {
		this.seqBuscaDiario = seqBuscaDiario;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setSetscores(String setscores) {
		this.setscores = setscores;
	}

	public void setStopped(Boolean stopped) {
		this.stopped = stopped;
	}

	public void setTempoDecorrido(Integer tempoDecorrido) {
		this.tempoDecorrido = tempoDecorrido;
	}

	public void setTempoDecorridoMin(Integer tempoDecorridoMin) {
		this.tempoDecorridoMin = tempoDecorridoMin;
	}

	public void setTiebreak(String tiebreak) {
		this.tiebreak = tiebreak;
	}

	public void setTiebreakBool(Boolean tiebreakBool) {
		this.tiebreakBool = tiebreakBool;
	}

	public void setTipoEsporte(Integer tipoEsporte) {
		this.tipoEsporte = tipoEsporte;
	}

	public void setTipoPeriodo(String tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public void setTournamentID(String tournamentID) {
		this.tournamentID = tournamentID;
	}

	public void setYellowcardsAway(String yellowcardsAway) {
		this.yellowcardsAway = yellowcardsAway;
	}

	public void setYellowcardsHome(String yellowcardsHome) {
		this.yellowcardsHome = yellowcardsHome;
	}

	public void setYellowredCardsAway(String yellowredCardsAway) {
		this.yellowredCardsAway = yellowredCardsAway;
	}

	public void setYellowredCardsHome(String yellowredCardsHome) {
		this.yellowredCardsHome = yellowredCardsHome;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
