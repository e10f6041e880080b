package obnenia.sportingplay.info.cambistamobile.entities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.login.LoginActivity;

import java.util.Arrays;

import util.ConfigStore;

/**
 * Error reply of the Odin API, or a local error built by the request classes. A non-2xx reply
 * carries it as JSON in the error body ({codResposta, mensagem}); a sale that asks for a new
 * authorisation also brings novoGanho and hashb.
 */
public class ErroOdin
{
	private String codResposta, mensagem;

	private Integer novoGanho;

	private String hashb;

	public ErroOdin(String codResposta, String mensagem) {
		this.codResposta = codResposta;
		this.mensagem = mensagem;
	}

	/**
	 * The request reached no server (an IOException on the call).
	 */
	public static ErroOdin getTenteNovamenteNet() {
		return new ErroOdin("001", "Tente Novamente. Verifique sua conexão com a Internet");
	}

	public static ErroOdin getErroInternet() {
		return new ErroOdin("001", "Verifique sua conexão com a Internet");
	}

	/**
	 * When codResposta is one of the login codes the session is over: the login screen opens, the
	 * message is shown and the activity closes. Returns whether that happened.
	 */
	public boolean sessaoFinalizada(Activity activity, Context context) {
		if (!Arrays.asList(ConfigStore.loginCodes).contains(codResposta))
			return false;

		Intent intent = new Intent(context, LoginActivity.class);
		SportingApplication.setDefaultTypeId(1);
		activity.startActivity(intent);
		Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
		activity.finish();
		return true;
	}

	public String getCodResposta() {
		return this.codResposta;
	}

	public String getMensagem() {
		return this.mensagem;
	}

	public Integer getNovoGanho() {
		return this.novoGanho;
	}

	public String getHashb() {
		return this.hashb;
	}

	public void setCodResposta(String codResposta) {
		this.codResposta = codResposta;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public void setNovoGanho(Integer novoGanho) {
		this.novoGanho = novoGanho;
	}

	public void setHashb(String hashb) {
		this.hashb = hashb;
	}
}
