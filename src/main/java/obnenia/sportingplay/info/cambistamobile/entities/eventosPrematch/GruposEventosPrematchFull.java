/*
 * Groups pre-match events under a name, a competition id and header strings. Its lists can be
 * copied per group, and the name and headers can travel in an Android Parcel. The parcel form
 * carries only nome and cabecalho, so a group rebuilt from a Parcel has a null idCompeticao and
 * null eventos. equals and hashCode cover all four fields, so a parcelled copy is not equal to its
 * source when those two were set.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventosPrematch;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GruposEventosPrematchFull implements Parcelable {

    /**
     * Android uses this to rebuild groups from a Parcel, one at a time or as an empty array of the
     * given size.
     */
    public static final Creator<GruposEventosPrematchFull> CREATOR = new Creator<GruposEventosPrematchFull>() {
        @Override
        public GruposEventosPrematchFull createFromParcel(Parcel in) {
            return new GruposEventosPrematchFull(in);
        }

        @Override
        public GruposEventosPrematchFull[] newArray(int size) {
            return new GruposEventosPrematchFull[size];
        }
    };
    private String nome;
    private ArrayList<String> cabecalho;
    private Integer idCompeticao;
    private List<EventosPreMatchFull> eventos;

    /**
     * Reads must stay in the same order as the writes in writeToParcel: name first, then the
     * header list.
     */
    protected GruposEventosPrematchFull(Parcel in) {
        nome = in.readString();
        cabecalho = in.createStringArrayList();
    }

    /**
     * Builds a new list of the same length in which each group is a fresh copy. The
     * EventosPreMatchFull objects themselves are shared with the source groups. The argument must
     * not be null, because size() is called on it at once.
     */
    public static List<GruposEventosPrematchFull> clone(List<GruposEventosPrematchFull> grupoEventosPrematchFulls) {
        List<GruposEventosPrematchFull> gruposEventosPrematchFulls = new ArrayList<>(grupoEventosPrematchFulls.size());

        for (GruposEventosPrematchFull gruposEventosPrematchFull : grupoEventosPrematchFulls) {
            gruposEventosPrematchFulls.add(new GruposEventosPrematchFull(gruposEventosPrematchFull));
        }

        return gruposEventosPrematchFulls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nome);
        dest.writeStringList(cabecalho);
    }

    /**
     * The copy gets its own eventos and cabecalho lists, created empty and then filled from the
     * source when the source list is not null. A source with null eventos therefore yields a copy
     * with an empty list, and that copy does not equal its source.
     */
    private GruposEventosPrematchFull(GruposEventosPrematchFull gruposEventosPrematchFull) {
        nome = gruposEventosPrematchFull.getNome();
        idCompeticao = gruposEventosPrematchFull.getIdCompeticao();

        if (eventos == null) {
            eventos = new ArrayList<>();
        }

        if (gruposEventosPrematchFull.getEventos() != null) {
            eventos.addAll(gruposEventosPrematchFull.getEventos());
        }

        if (cabecalho == null) {
            cabecalho = new ArrayList<>();
        }

        if (gruposEventosPrematchFull.getCabecalho() != null) {
            cabecalho.addAll(gruposEventosPrematchFull.getCabecalho());
        }
    }

    /**
     * Checked from the other side in equals, so that a subclass overriding this can refuse
     * equality, keeping the comparison symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof GruposEventosPrematchFull;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GruposEventosPrematchFull)) {
            return false;
        }
        GruposEventosPrematchFull other = (GruposEventosPrematchFull) o;
        if (!other.canEqual(this)) {
            return false;
        }

        Integer thisIdCompeticao = getIdCompeticao();
        Integer otherIdCompeticao = other.getIdCompeticao();
        // Each field comparison treats two nulls as equal and a null against a non-null as
        // different, before calling equals.
        if (thisIdCompeticao == null ? otherIdCompeticao != null : !thisIdCompeticao.equals(otherIdCompeticao)) {
            return false;
        }

        String thisNome = getNome();
        String otherNome = other.getNome();
        if (thisNome == null ? otherNome != null : !thisNome.equals(otherNome)) {
            return false;
        }

        List<EventosPreMatchFull> thisEventos = getEventos();
        List<EventosPreMatchFull> otherEventos = other.getEventos();
        // The lists are compared element by element with each event's equals.
        if (thisEventos == null ? otherEventos != null : !thisEventos.equals(otherEventos)) {
            return false;
        }

        ArrayList<String> thisCabecalho = getCabecalho();
        ArrayList<String> otherCabecalho = other.getCabecalho();
        if (thisCabecalho == null ? otherCabecalho != null : !thisCabecalho.equals(otherCabecalho)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 plus its hash, with 43 standing for null. With
        // all four fields null: 1*59+43=102, then 6061, then 357642, then 21100921.
        final int prime = 59;
        int result = 1;

        Integer thisIdCompeticao = getIdCompeticao();
        result = result * prime + (thisIdCompeticao == null ? 43 : thisIdCompeticao.hashCode());

        String thisNome = getNome();
        result = result * prime + (thisNome == null ? 43 : thisNome.hashCode());

        List<EventosPreMatchFull> thisEventos = getEventos();
        result = result * prime + (thisEventos == null ? 43 : thisEventos.hashCode());

        ArrayList<String> thisCabecalho = getCabecalho();
        result = result * prime + (thisCabecalho == null ? 43 : thisCabecalho.hashCode());

        return result;
    }

    public ArrayList<String> getCabecalho() {
        return cabecalho;
    }

    public List<EventosPreMatchFull> getEventos() {
        return eventos;
    }

    public Integer getIdCompeticao() {
        return idCompeticao;
    }

    public String getNome() {
        return nome;
    }

    public void setCabecalho(ArrayList<String> cabecalho) {
        this.cabecalho = cabecalho;
    }

    public void setEventos(List<EventosPreMatchFull> eventos) {
        this.eventos = eventos;
    }

    public void setIdCompeticao(Integer idCompeticao) {
        this.idCompeticao = idCompeticao;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public String toString() {
        return "GruposEventosPrematchFull(nome=" + getNome() +
                ", idCompeticao=" + getIdCompeticao() +
                ", eventos=" + getEventos() +
                ", cabecalho=" + getCabecalho() + ")";
    }

}
