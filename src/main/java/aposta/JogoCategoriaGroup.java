/*
 * A titled group of list children that can be put in a Parcel, passing construction and parcel
 * reading and writing to TipoJogoGroup.
 */
package aposta;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JogoCategoriaGroup extends checkable.TipoJogoGroup {

    public JogoCategoriaGroup(String title, List children) {
        super(title, children);
    }

    protected JogoCategoriaGroup(Parcel in) {
        super(in);
    }

    /**
     * Android needs this static CREATOR to rebuild the group, through the Parcel constructor, when
     * it is read back from a Parcel.
     */
    public static final Parcelable.Creator<JogoCategoriaGroup> CREATOR = new Parcelable.Creator<JogoCategoriaGroup>() {
        @Override
        public JogoCategoriaGroup createFromParcel(Parcel in) {
            return new JogoCategoriaGroup(in);
        }

        @Override
        public JogoCategoriaGroup[] newArray(int size) {
            return new JogoCategoriaGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only what TipoJogoGroup writes, which matches what the Parcel constructor reads back
     * through super(in).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
