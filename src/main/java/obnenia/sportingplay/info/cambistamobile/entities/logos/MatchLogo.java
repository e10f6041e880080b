/*
 * One match, made of a date string plus home and away TeamLogo objects. The convenience getters
 * reach into each side and tolerate a missing side.
 */
package obnenia.sportingplay.info.cambistamobile.entities.logos;

import com.google.gson.annotations.SerializedName;

public class MatchLogo {

    @SerializedName("date")
    private String date;

    @SerializedName("home")
    private TeamLogo home;

    @SerializedName("away")
    private TeamLogo away;

    public MatchLogo() {}

    public MatchLogo(String date, TeamLogo home, TeamLogo away) {
        this.date = date;
        this.home = home;
        this.away = away;
    }

    public TeamLogo getAway() {
        return away;
    }

    public String getAwayLogoUrl() {
        // A missing side gives null here, while the name getters return an empty string, so check
        // URLs for null before loading them.
        return away != null ? away.getFullLogoUrl() : null;
    }

    public String getAwayName() {
        return away != null ? away.getName() : "";
    }

    /**
     * Kept as the raw JSON string; nothing here parses or checks its format.
     */
    public String getDate() {
        return date;
    }

    public TeamLogo getHome() {
        return home;
    }

    public String getHomeLogoUrl() {
        return home != null ? home.getFullLogoUrl() : null;
    }

    public String getHomeName() {
        return home != null ? home.getName() : "";
    }

    public void setAway(TeamLogo away) {
        this.away = away;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHome(TeamLogo home) {
        this.home = home;
    }
}
