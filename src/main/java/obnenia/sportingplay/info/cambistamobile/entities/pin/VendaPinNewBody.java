/*
 * Holds one valor amount, and toString returns it as Gson JSON, so 10.0 becomes {"valor":10.0}.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import com.google.gson.Gson;

public class VendaPinNewBody {
	private Double valor;

	public VendaPinNewBody(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
