/*
 * Fetches the full list of live events for one sport through the app's Retrofit service and turns
 * every failure into an ErroOdin. Callers build it with a sport and call
 * transGetEventosAoVivoFull, and only when that returns null do they read the parsed result from
 * getEventosAoVivoFullResponse, which otherwise stays null.
 */
package obnenia.sportingplay.info.cambistamobile.entities.eventosAoVivo;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class EventosAoVivoFullRequest {

	private Integer tipoEsporte;
	private EventosAoVivoFullResponse eventosAoVivoFullResponse;

	public EventosAoVivoFullRequest(Integer tipoEsporte) {
		this.tipoEsporte = tipoEsporte;
	}

	/**
	 * Runs the call synchronously on the calling thread through execute and returns null on
	 * success. Otherwise it returns error "001" when the service client chain throws
	 * NullPointerException, the server's JSON error body or a generic retry error when no body
	 * arrives, or the server's own code and message when codResposta is not "000".
	 */
	public ErroOdin transGetEventosAoVivoFull()
	{
		Call<EventosAoVivoFullResponse> data_session;
		try {
			data_session = SportingApplication.getInstance().getServiceHubClient().getLiveEventsFull(tipoEsporte);
		} catch (NullPointerException e){
			return new ErroOdin("001", "Erro ao solicitar eventos");
		}

		/**
		 * Realiza a requisicao HTTP e valida a resposta
		 */
		try{
			Response response = data_session.execute();
			EventosAoVivoFullResponse eventosAoVivoFullResponse = (EventosAoVivoFullResponse) response.body();


			/**
			 * Repassa mensagem de erro
			 */
			if(eventosAoVivoFullResponse==null){
				ErroOdin erroOdin = null;
				try {
					if (response.errorBody() != null) {
						// Reading the error bytes can throw IOException, which lands in the outer
						// catch and yields the generic network error; a body that is not valid
						// JSON for ErroOdin falls through to that same generic error.
						erroOdin = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				if (erroOdin == null) {
					erroOdin = ErroOdin.getTenteNovamenteNet();
				}
				return erroOdin;
			}

			/**
			 * Repassa mensagem de erro
			 */
			if(!eventosAoVivoFullResponse.getCodResposta().equals(new String("000"))){
				return new ErroOdin(eventosAoVivoFullResponse.getCodResposta(), eventosAoVivoFullResponse.getMensagem());
			}

			// Stamps the requested sport on every event before the response is kept, so each event
			// carries it, including through its Parcel form.
			eventosAoVivoFullResponse.UpdateTipoEsporte(tipoEsporte);
			this.eventosAoVivoFullResponse = eventosAoVivoFullResponse;

			// DEBUG
			Log.d(SportingApplication.getLogTag(), this.eventosAoVivoFullResponse.toString());

		}catch (IOException e) {
			e.printStackTrace();
			return ErroOdin.getTenteNovamenteNet();
		}
		return null;
	}

	public EventosAoVivoFullResponse getEventosAoVivoFullResponse() {
		return eventosAoVivoFullResponse;
	}

	public Integer getTipoEsporte() {
		return tipoEsporte;
	}

	public void setTipoEsporte(Integer tipoEsporte) {
		this.tipoEsporte = tipoEsporte;
	}
}
