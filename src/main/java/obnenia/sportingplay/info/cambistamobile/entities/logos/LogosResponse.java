/*
 * Holds the list read from the matches key. Both constructors and the setter replace a null list
 * with an empty one, and getMatchCount and hasMatches still tolerate null.
 */
package obnenia.sportingplay.info.cambistamobile.entities.logos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LogosResponse {

    @SerializedName("matches")
    private List<MatchLogo> matches;

    public LogosResponse() {
        this.matches = new ArrayList<>();
    }

    public LogosResponse(List<MatchLogo> matches) {
        // A non-null list is stored as given, not copied.
        this.matches = matches != null ? matches : new ArrayList<>();
    }

    public int getMatchCount() {
        return matches != null ? matches.size() : 0;
    }

    public List<MatchLogo> getMatches() {
        return matches;
    }

    public boolean hasMatches() {
        return matches != null && !matches.isEmpty();
    }

    public void setMatches(List<MatchLogo> matches) {
        this.matches = matches != null ? matches : new ArrayList<>();
    }
}
