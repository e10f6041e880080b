/*
 * Sends JSON POSTs and plain GETs over Apache HttpClient. Each address goes through
 * ApiClient.serverUrl, and all calls share one client from HttpClientSingleton. Each call returns
 * a two-element array holding the status code text and the body text. postAsync runs post on an
 * AsyncTask, waits for it to finish and hands the result over through a static field.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.suporte;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

import api.ApiClient;

public class WebService {
	/**
	 * Shared by every instance and overwritten by each postAsync call.
	 */
	private static String[] asyncRetorno = new String[2];

	public final String[] post(String url, String data) {
		String[] retorno = new String[2];
		try {
			HttpPost httpPost = new HttpPost(new URI(ApiClient.serverUrl(url)));
			StringEntity jsonEntity = new StringEntity(data, "UTF8");
			httpPost.setEntity(jsonEntity);
			httpPost.setHeader("content-type", "application/json");
			httpPost.setHeader("Accept", "application/json");
			HttpClient httpClient = HttpClientSingleton.getHttpClientInstace();

			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity resEntity = response.getEntity();
			// With no response entity, both slots stay null, so callers reading retorno[0] must
			// allow for null.
			if (resEntity != null) {
				retorno[0] = String.valueOf(response.getStatusLine()
						.getStatusCode());
				InputStream in = resEntity.getContent();
				try {
					retorno[1] = toString(in);
				} finally {
					in.close();
				}
				Log.d("post","Result from post JsonPost : " + retorno[0] + " : " + retorno[1]);
			}
		} catch (Exception e) {
			Log.e("NGVL", "Falha ao acessar Web service", e);
			// "0" marks a failure that happened before any HTTP status existed, such as a bad URI
			// or a network error.
			retorno[0] = "0";
			retorno[1] = "Falha na rede!";
		}
		return retorno;
	}

	private String toString(InputStream is) throws
			IOException {
		byte[] bytes = new byte[1024];

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int lidos;
		// Reads 1024-byte chunks until read returns -1 or 0, then decodes the bytes with the
		// platform default charset.
		while ((lidos = is.read(bytes)) > 0) {
			baos.write(bytes, 0, lidos);
		}

		return new String(baos.toByteArray());
	}

	public final String[] get(String url) {
		String[] retorno = new String[2];
		HttpGet get = new HttpGet(ApiClient.serverUrl(url));
		try {
			HttpClient httpClient = HttpClientSingleton.getHttpClientInstace();
			HttpResponse response = httpClient.execute(get);

			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {
				retorno[0] = String.valueOf(response.getStatusLine()
						.getStatusCode());
				InputStream in = resEntity.getContent();
				try {
					retorno[1] = toString(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			Log.e("NGVL", "Falha ao acessar Web service", e);
			retorno[0] = "0";
			retorno[1] = "Falha na rede!";
		}
		return retorno;

	}

	public final String[] postAsync(String url, String data) {
		try {
			// AsyncTask requires execute to be called on the main thread, and get() blocks the
			// caller until doInBackground ends. If the wait is interrupted or the task fails, the
			// method returns whatever asyncRetorno held before.
			new LongOperation().execute(new String[] { url, data }).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return asyncRetorno;
	}

	private class LongOperation extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];

			String data = params[1];

			asyncRetorno = post(url, data);

			// The return value is not used; the result travels through asyncRetorno instead.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
}
