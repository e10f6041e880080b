/*
 * Holds a ticket's id, code, title, amount, description and count, and lets Android pass it
 * between components as a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order, because fields are read back by position.
 */
package app.betting4;

import android.os.Parcel;
import android.os.Parcelable;

public class Ticket implements Parcelable {

    private String id;
    private Integer code;
    private String title;
    private double amount;
    private String description;
    private int count;

    /**
     * The argument order (id, amount, title, description, count, code) differs from the field
     * order. The code may be null.
     */
    public Ticket(String id, double amount, String title, String description,
                  int count, Integer code) {
        this.id = id;
        this.title = title;
        this.amount = amount;
        this.description = description;
        this.count = count;
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.amount);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.count);
        // Code is written as a value, so a null code reads back as null.
        dest.writeValue(this.code);
    }

    protected Ticket(Parcel in) {
        this.id = in.readString();
        this.amount = in.readDouble();
        this.title = in.readString();
        this.description = in.readString();
        this.count = in.readInt();
        // readValue needs a class loader to rebuild the boxed value. The cast relies on writeValue
        // having put an Integer or null in this slot.
        this.code = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    // Getter methods

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Integer getCode() {
        return code;
    }

    public double getAmount() {
        return amount;
    }
}
