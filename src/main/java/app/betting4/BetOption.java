/*
 * Holds one betting option (its number, label, enabled state, quantity, odds, stake limits and an
 * optional note) and flattens it into an Android Parcel so it can be passed between components.
 * writeToParcel and the Parcel constructor must keep the same field order, because the Parcel is
 * read back by position. CREATOR is the hook Android calls to rebuild instances and arrays.
 */
package app.betting4;

import android.os.Parcel;
import android.os.Parcelable;

public class BetOption implements Parcelable {

    private double oddsValue;
    private double minStake;
    private double maxStake;
    private boolean enabled;
    private int number;
    private String label;
    private int quantity;
    private String note;

    /**
     * The note is not taken here and stays null until setNote is called. Odds and stake limits go
     * through their setters, which only assign the value.
     */
    public BetOption(int opcao, String label, boolean aposta, int quantidade,
                     double odds, double aposta_minima, double aposta_maxima) {
        this.label = label;
        this.number = opcao;
        this.enabled = aposta;
        this.quantity = quantidade;
        setMinStake(aposta_minima);
        setOddsValue(odds);
        setMaxStake(aposta_maxima);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.number);
        dest.writeString(this.label);
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(this.quantity);
        dest.writeDouble(this.oddsValue);
        dest.writeDouble(this.minStake);
        dest.writeDouble(this.maxStake);
        // A null note is written as a null string and reads back as null.
        dest.writeString(this.note);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: number, label, enabled,
     * quantity, odds, min stake, max stake, note. Adding a field means changing both methods
     * together.
     */
    protected BetOption(Parcel in) {
        this.number = in.readInt();
        this.label = in.readString();
        this.enabled = in.readByte() != 0;
        this.quantity = in.readInt();
        this.oddsValue = in.readDouble();
        this.minStake = in.readDouble();
        this.maxStake = in.readDouble();
        this.note = in.readString();
    }

    public static final Creator<BetOption> CREATOR = new Creator<BetOption>() {
        @Override
        public BetOption createFromParcel(Parcel source) {
            return new BetOption(source);
        }

        @Override
        public BetOption[] newArray(int size) {
            return new BetOption[size];
        }
    };

    // Getter methods

    public String getLabel() {
        return label;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getMaxStake() {
        return maxStake;
    }

    public int getNumber() {
        return number;
    }

    public double getMinStake() {
        return minStake;
    }

    public double getOddsValue() {
        return oddsValue;
    }

    public String getNote() {
        return note;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Setter methods

    public void setMaxStake(double maxStake) {
        this.maxStake = maxStake;
    }

    public void setMinStake(double minStake) {
        this.minStake = minStake;
    }

    public void setOddsValue(double odds) {
        this.oddsValue = odds;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
