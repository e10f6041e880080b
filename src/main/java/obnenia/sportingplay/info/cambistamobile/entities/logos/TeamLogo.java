/*
 * Name and logo for one team. getFullLogoUrl turns the logo value into a usable address.
 */
package obnenia.sportingplay.info.cambistamobile.entities.logos;

import com.google.gson.annotations.SerializedName;

public class TeamLogo {

    @SerializedName("name")
    private String name;

    @SerializedName("logo")
    private String logo;

    public TeamLogo() {}

    public String getFullLogoUrl() {
        if (logo != null && !logo.isEmpty()) {
            if (logo.startsWith("http://") || logo.startsWith("https://")) {
                return logo;
            }
            return "https://img.thesports.com/football/team/" + logo;
        }
        return null;
    }

    public TeamLogo(String name, String logo) {
        this.name = name;
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    /**
     * Uses the same test as getFullLogoUrl, so it is true exactly when that method returns
     * non-null.
     */
    public boolean hasLogo() {
        return logo != null && !logo.isEmpty();
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
