/*
 * Value object for a ticket's number, moment and two amounts, passed between Android components as
 * a Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order (long, string, int, int), because a Parcel is read back in sequence with no field
 * names.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketDetailCashoutVO implements Parcelable {
    private Long ticketNumber;
    private String moment;
    private Integer amountPaid;
    private Integer amountPremium;

    /**
     * CREATOR is the static field Android looks up to rebuild instances, and it delegates to the
     * private Parcel constructor. newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<TicketDetailCashoutVO> CREATOR = new Parcelable.Creator<TicketDetailCashoutVO>() {
        @Override
        public TicketDetailCashoutVO createFromParcel(Parcel parcel) {
            return new TicketDetailCashoutVO(parcel);
        }

        @Override
        public TicketDetailCashoutVO[] newArray(int size) {
            return new TicketDetailCashoutVO[size];
        }
    };


    public TicketDetailCashoutVO(Long ticketNumber, String moment, Integer amountPaid, Integer amountPremium ) {

        this.ticketNumber = ticketNumber;
        this.moment = moment;
        this.amountPaid = amountPaid;
        this.amountPremium = amountPremium;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The boxed ticketNumber, amountPaid and amountPremium are unboxed here, so each must be
        // non-null before the object is written.
        parcel.writeLong (ticketNumber);
        parcel.writeString(moment);
        parcel.writeInt(amountPaid);
        parcel.writeInt(amountPremium);
    }

    private TicketDetailCashoutVO(Parcel parcel) {
        // Reads must mirror writeToParcel exactly; swapping any two of them would shift every
        // later value.
        this.ticketNumber = parcel.readLong ();
        this.moment = parcel.readString();
        this.amountPaid = parcel.readInt();
        this.amountPremium = parcel.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    
    //Getters

    public Integer getAmountPaid() {
        return amountPaid;
    }

    public Integer getAmountPremium() {
        return amountPremium;
    }

    public String getMoment() {
        return moment;
    }

    public Long getTicketNumber() {
        return ticketNumber;
    }

    //Setters

    public void setAmountPaid(Integer amountPaid) {
        this.amountPaid = amountPaid;
    }

    public void setAmountPremium(Integer amountPremium) {
        this.amountPremium = amountPremium;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public void setTicketNumber(Long ticketNumber) {
        this.ticketNumber = ticketNumber;
    }
}
