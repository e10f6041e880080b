/*
 * Wraps one hashb string as the body of the authorizeNewWinBet call, and its toString renders the
 * whole object as JSON with Gson.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import com.google.gson.Gson;

public class AutorizarNovoGanhoBilheteBody {
    private String hashb;

    public AutorizarNovoGanhoBilheteBody(String hashb) {
        this.hashb = hashb;
    }

    public String getHashb() {
        return hashb;
    }

    public void setHashb(String hashb) {
        this.hashb = hashb;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
