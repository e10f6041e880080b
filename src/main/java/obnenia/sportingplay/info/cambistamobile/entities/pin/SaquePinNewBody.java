/*
 * Holds one codigoSaque string, and toString returns it as Gson JSON, where a null code gives {}.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import com.google.gson.Gson;

public class SaquePinNewBody {
	private String codigoSaque;

	public SaquePinNewBody(String codigoSaque) {
		this.codigoSaque = codigoSaque;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
