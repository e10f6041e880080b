/*
 * Saves a view's parent state plus a map of named Bundles through a Parcel. writeToParcel writes
 * the super state, the entry count, a string array of keys and a typed array of Bundles. The
 * private Parcel constructor reads them back in the same order, so both must change together.
 * CREATOR selects that constructor and passes a class loader when one is offered.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.util.SimpleArrayMap;

/**
 * Saved state that keeps a map of named {@link Bundle}s alongside the super state.
 */
public class ExtendableSavedState extends android.support.v4.view.AbsSavedState {

    /**
     * The reference is final but the map is mutable, so callers add or read Bundles by key before
     * the state is written.
     */
    public final SimpleArrayMap<String, Bundle> states;

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        final int N = states.size();
        out.writeInt(N);
        String[] keys = new String[N];
        Bundle[] values = new Bundle[N];
        // Keys and values are copied by index into parallel arrays, so entry i keeps its key and
        // its Bundle together.
        for (int i = 0; i < N; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(values, 0);
    }

    public static final Creator<ExtendableSavedState> CREATOR
            = new ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }

    private ExtendableSavedState(Parcel p, ClassLoader loader) {
        super(p, loader);
        final int N = p.readInt();
        String[] keys = new String[N];
        p.readStringArray(keys);
        Bundle[] values = new Bundle[N];
        p.readTypedArray(values, Bundle.CREATOR);
        // The map is sized to N up front, so it does not need to grow while the entries are
        // inserted.
        this.states = new SimpleArrayMap<>(N);
        for (int i = 0; i < N; i++) {
            states.put(keys[i], values[i]);
        }
    }
}
