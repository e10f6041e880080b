/*
 * Static helpers for the recharge feature that read and write its local database tables and talk
 * to the recharge service. The service address comes from a stored service-configuration row and
 * is also kept in a static field. getOperadoras posts the device serial, the stored user codes and
 * the stored concessionária list to that address, then parses the reply. Other helpers clear,
 * update or read the stored user and concessionária rows. compartilhaComprovante turns a print
 * buffer into a PDF and offers it through the system share chooser.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.suporte;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import app.betting3.ErrorLogger;
import app.betting3.PrinterSettings;
import app.betting3.ReceiptPdfExporter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Operadora;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.greendao.model.MitsConfigServicoDao;

import app.bets.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperRecarga {
	public static final int FLUXO_SKY = 18;
	public static final int FLUXO_NORMAL = 0;
	private static String url;

	public static String getSolutionId() {
		return "100";
	}

	public static String getVersion() {
		return "1.0.0D";
	}

	public static String getDefaultClienteId() {
		return "90";
	}

	public static String getUrlMistConfig() {
		return "https://confmob.example/" + "Configuracao.svc/";
	}

	/**
	 * Looks up the configuration row whose type is the recharge service, returns its URL and
	 * caches it in url. greenDAO's unique() gives null when no row matches, so that row must be
	 * stored before this is called.
	 */
	public static String getUrl() {
		MitsConfigServico mitsConfigServico =
				SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao().queryBuilder()
						.where(MitsConfigServicoDao.Properties.SntTipo.eq(MitsConfigServico.SERVICO_RECARGA))
						.unique();
		url = mitsConfigServico.getVchURL();
		return url;
	}

	public static void setUrl(String m_url) {
		url = m_url;
	}

	/**
	 * The identifier source depends on the app mode: the printer settings' device id when
	 * isSmartRed is set, otherwise DeviceInfo's best device id.
	 */
	public static String getSerial(Context context) {
		if (SportingApplication.getInstance().isSmartRed()) {
			return PrinterSettings.getDeviceId(context);
		} else {
			return DeviceInfo.getBestDeviceId(context);
		}
	}

	/**
	 * Clears the stored concessionárias and the stored recharge user. After this, permiteRecarga
	 * returns false until a user is saved again.
	 */
	public static void limpaDadosRecarga() {
		SportingApplication.getInstance().getDatabase().getConcessionariaDao().deleteAll();
		SportingApplication.getInstance().getDatabase().getUsuarioRecargaDao().deleteAll();
	}

	public static void atualizaDadosRecarga(UsuarioRecarga usuarioRecarga) {
		SportingApplication.getInstance().getDatabase().getUsuarioRecargaDao().update(usuarioRecarga);
	}

	public static UsuarioRecarga getUsuarioRecarga() {
		return SportingApplication.getInstance().getDatabase().getUsuarioRecargaDao().queryBuilder().unique();
	}

	public static ArrayList<Concessionaria> getOperadoras(Context context, UsuarioRecarga user) {
		String str = getConcessionariasArrayJson();

		// When concessionárias are stored, their JSON is appended as an extra arrConcessionaria
		// field. With none stored, the serializer gives "[]" and the field is left out, so client
		// 5 and company 2 give
		// {"vchSerialTerminal":"…","intCodigoCliente":5,"sntCodigoEmpresa":2}.
		str = !str.equalsIgnoreCase("[]") ? ", \"arrConcessionaria\":" + (str) : "";

		// Locale.US keeps the %d numbers as plain ASCII digits, whatever the device locale.
		String bodyJsonOperadora = String.format(Locale.US,
				"{\"vchSerialTerminal\":\"%s\",\"intCodigoCliente\":%d,\"sntCodigoEmpresa\":%d%s}",
				DeviceInfo.getBestDeviceId(context),
				user.getIntCodigoCliente(),
				user.getSntCodigoEmpresa(),
				str);

		// retorno[0] holds the HTTP status as text, or "0" on a network failure, and retorno[1]
		// holds the body.
		String[] retorno = new WebService().post(getUrl() + "parametros.svc/", bodyJsonOperadora);
		ArrayList<Concessionaria> listaOperadoras = new ArrayList<>();
		if (retorno[0].equals("200")) {
			try {
				JSONObject jsonObj = new JSONObject(retorno[1]);
				JSONArray jsonArr = jsonObj.getJSONArray("arrConcessionaria");
				// An empty arrConcessionaria gives null, while a non-200 status gives an empty
				// list, so callers must handle two kinds of empty result.
				if (jsonArr.length() == 0) { // lista vazia
					return null;
				}

				// Each entry is parsed through Gson with the date format "yyyy-MM-dd HH:mm" to
				// fill a Concessionaria, including its arrOperadoras.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
				JsonParser parser = new JsonParser();

				for (int i = 0, size = jsonArr.length(); i < size; i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					Concessionaria concessionaria =
							gson.fromJson(parser.parse(obj.toString()), Concessionaria.class);
					// Entries without operadoras are dropped, and each kept entry gets its
					// operadoras copied into an ArrayList.
					if (concessionaria.arrOperadoras != null && concessionaria.arrOperadoras.size() > 0) {
						ArrayList<Operadora> arrListOperadoras =
								new ArrayList<>(concessionaria.arrOperadoras);
						concessionaria.setArrOperadoras(arrListOperadoras);
						listaOperadoras.add(concessionaria);
					}
				}

			} catch (JSONException e) {
				// On a JSON error, the entries parsed before the failure are still returned.
				e.printStackTrace();
			}
		}
		return listaOperadoras;
	}

	// concessionárias salvas, sem operadoras e sem nome, serializadas em JSON
	private static String getConcessionariasArrayJson() {
		ArrayList<Concessionaria> lista = new ArrayList<>();
		List<Concessionaria> concessionarias = getConcessionarias();
		if (concessionarias.size() > 0) {
			for (Concessionaria concessionaria : concessionarias) {
				// The loaded entities are changed in place before serializing, so the request
				// carries only their other fields.
				concessionaria.setArrOperadoras(null);
				concessionaria.setVchNome(null);
				lista.add(concessionaria);
			}
		}
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create().toJson(lista);
	}

	public static ArrayList<Concessionaria> getConcessionarias() {
		return new ArrayList<>(SportingApplication.getInstance().getDatabase().getConcessionariaDao().loadAll());
	}

	/** Stores the list as the whole table: it holds the stored rows merged with the server's. */
	public static void setConcessionarias(ArrayList<Concessionaria> lista) {
		SportingApplication.getInstance().getDatabase().getConcessionariaDao().deleteAll();
		SportingApplication.getInstance().getDatabase().getConcessionariaDao().insertInTx(lista);
	}

	/**
	 * Returns the stored tnyContextoInicial, or 0 when no general configuration row exists.
	 */
	public static int getContextoInicial() {
		ConfiguracaoGeral config =
				SportingApplication.getInstance().getDatabase()
						.getConfiguracaoGeralDao().queryBuilder().unique();
		if (config != null) {
			return config.getTnyContextoInicial();
		} else {
			return 0;
		}
	}

	public static boolean permiteRecarga() {
		Object user =
				SportingApplication.getInstance().getDatabase().getUsuarioRecargaDao().queryBuilder()
						.unique();
		// caso exista um usuário corrente é que podemos fazer recarga. sem
		// importar o que vem dentro dele.
		return user != null;
	}

	/* INICIO DO TRATAMENTO DE COMPARTILHAMENTO DE COMPROVANTE */

	public void compartilhaComprovante(final Context context, final String bufferImpressao) {
		// The Handler is bound to the calling thread's Looper, so the caller's thread must have
		// one. The new thread only posts the work back, so PDF creation and the share chooser run
		// on the caller's thread.
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							File file = ReceiptPdfExporter.createReceiptPdfFile("comprovante.pdf", bufferImpressao, context);
							// caminho do PDF
							final Uri pdfUri = FileProvider.getUriForFile(
									context, ".w.jbmobile", file);

							// cria intenção
							Intent intent = new Intent();
							// define ACTION para enviar o arquivo
							intent.setAction(Intent.ACTION_SEND);
							// EXTRA_STREAM com o caminho do arquivo pra ser
							// enviado informando o leitor de arquivo
							intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
							// define TYPE do arquivo para ser lido
							intent.setType("application/pdf");
							// Lets the app that receives the share read the FileProvider URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							context.startActivities(new Intent[] {
									Intent.createChooser(intent, "Compartilhar")
							});

						} catch (Exception e) {
							// Any failure in PDF creation or sharing is only logged, and the
							// caller gets no signal of it.
							ErrorLogger.logMessage("Falha ao gerar comprovante recarga: ", e.toString());
						}
					}
				});
			}
		};

		Thread t = new Thread(runnable);
		t.start();
	}
}
