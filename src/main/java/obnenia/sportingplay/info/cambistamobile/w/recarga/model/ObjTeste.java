/*
 * Holds seven fields behind plain getters and setters with no logic. The ints start at 0, and the
 * strings and the Date start null.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model;

import java.util.Date;

public class ObjTeste {

    private int id;
    private String initials;
    private int level;
    private int par;
    private String quote;
    private int time_in_secs;
    private Date time_stamp;

    public int getId() {
        return id;
    }

    public String getInitials() {
        return initials;
    }

    public int getLevel() {
        return level;
    }

    public int getPar() {
        return par;
    }

    public String getQuote() {
        return quote;
    }

    public int getTime_in_secs() {
        return time_in_secs;
    }

    public Date getTime_stamp() {
        return time_stamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPar(int par) {
        this.par = par;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setTime_in_secs(int time_in_secs) {
        this.time_in_secs = time_in_secs;
    }

    /**
     * Stores the Date object itself, not a copy, so a later change to that Date by the caller also
     * changes what getTime_stamp returns.
     */
    public void setTime_stamp(Date time_stamp) {
        this.time_stamp = time_stamp;
    }
}
