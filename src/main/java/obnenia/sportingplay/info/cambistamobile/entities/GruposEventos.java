/*
 * The class serves both as the request and as the Retrofit reply type. The constructor takes the
 * query parameters, and transGetGrupos runs the call synchronously and copies the returned list
 * into this same instance. For example, a failed call leaves gruposItens unchanged and returns an
 * ErroOdin instead.
 */
package obnenia.sportingplay.info.cambistamobile.entities;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The championships of a sport (/sp/gruposEvento). The same class asks for them and holds the
 * reply: transGetGrupos fills gruposItens.
 */
public class GruposEventos {
	private String codResposta, mensagem;
	private List<GruposItem> gruposItens;

	/**
	 * Gson skips transient fields, so these stay request-only and are null on any instance Gson
	 * parses from a reply.
	 */
	private transient Integer tipoEsporte;
	private transient Integer idFornecedor;

	public GruposEventos(Integer tipoEsporte, int idFornecedor) {
		this.tipoEsporte = tipoEsporte;
		this.idFornecedor = idFornecedor;
	}

	/**
	 * Blocking. Returns null on success, with the list in getGruposItens, or the error to show.
	 */
	public ErroOdin transGetGrupos() {
		Call<GruposEventos> call;
		try {
			call = SportingApplication.getInstance().getServiceHubClient().getEventGroups(tipoEsporte, idFornecedor);
		} catch (NullPointerException e) {
			// If the service client cannot be obtained, a NullPointerException is thrown here, and
			// the generic retry error is returned without sending any request.
			return new ErroOdin("001", "Tente Novamente");
		}
		try {
			Response<GruposEventos> response = call.execute();
			GruposEventos resposta = response.body();
			// A null body means the reply was not 2xx, so the error body is parsed as ErroOdin. If
			// that body is empty or not JSON, the code falls back to the generic "001" error.
			if (resposta == null) {
				ErroOdin erro;
				try {
					erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
				} catch (JsonParseException e) {
					erro = null;
				}
				return erro != null ? erro : new ErroOdin("001", "Tente Novamente");
			}
			// A 2xx reply still fails unless codResposta is "000", and in that case the server's
			// own code and message are passed on.
			if (!resposta.getCodResposta().equals("000")) {
				return new ErroOdin(resposta.getCodResposta(), resposta.getMensagem());
			}
			// Only the list is copied, so codResposta and mensagem of this instance stay null.
			this.gruposItens = resposta.getGruposItens();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return ErroOdin.getTenteNovamenteNet();
		}
	}

	public String getCodResposta() {
		return this.codResposta;
	}

	public String getMensagem() {
		return this.mensagem;
	}

	public List<GruposItem> getGruposItens() {
		return this.gruposItens;
	}
}
