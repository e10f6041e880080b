package app.logo;

import api.ApiClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.entities.logos.LogosResponse;
import obnenia.sportingplay.info.cambistamobile.entities.logos.MatchLogo;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gerenciador de logos de times com cache.
 */
public class LogosManager {

	private static final String TAG = "LogosManager";

	// URL do JSON de logos
	private static final String LOGOS_URL =
			"https://logos-data.example/logos.json?token=YOUR_TOKEN_HERE&expires=2396280206";

	// Preferências para cache
	private static final String PREFS_NAME = "logos_cache";
	private static final String KEY_LOGOS_JSON = "logos_json_cache";
	private static final String KEY_ETAG = "logos_etag";

	// Instância singleton
	private static LogosManager instance;

	private Context appContext;
	private OkHttpClient httpClient;
	private Gson gson;

	// Flag para indicar se os logos foram carregados
	private boolean loaded = false;

	// Map de logos: chave = "date:homeNameXawayName", valor = [homeLogoUrl, awayLogoUrl]
	private Map<String, String[]> logosMap;

	private LogosManager(Context context) {
		// Only the application context is kept, so the singleton never holds an Activity alive.
		this.appContext = context.getApplicationContext();
		this.httpClient = new OkHttpClient();
		this.gson = new Gson();
		this.logosMap = new HashMap<String, String[]>();
	}

	/**
	 * Obtém o contexto da aplicação via reflexão no SportingApplication.
	 * Retorna null se não encontrado.
	 */
	private static Context findAppContext() {
		try {
			Class<?> appClass = Class.forName(
					"obnenia.sportingplay.info.cambistamobile.SportingApplication");
			java.lang.reflect.Method getInstance = appClass.getMethod("getInstance");
			Object instance = getInstance.invoke(null);
			// getAppContext is called only once getInstance returned non-null. Any reflection
			// failure is logged and yields null.
			if (instance != null) {
				java.lang.reflect.Method getAppContext = appClass.getMethod("getAppContext");
				return (Context) getAppContext.invoke(null);
			}
		} catch (Exception e) {
			Log.w(TAG, "Não foi possível obter contexto através do SportingApplication", e);
		}
		return null;
	}

	/**
	 * Obtém ou cria a instância singleton do LogosManager.
	 * Tenta obter o contexto automaticamente via SportingApplication.
	 * 
	 * @return instância do LogosManager ou null se contexto não disponível
	 */
	public static synchronized LogosManager getInstance() {
		// If no context can be found, the instance stays null and every later call retries the
		// lookup through reflection.
		if (instance == null) {
			try {
				Context context = findAppContext();
				if (context != null) {
					instance = new LogosManager(context);
					// Carrega cache se disponível
					instance.loadFromCache();
					// Inicia carregamento assíncrono automaticamente
					instance.fetchLogosAsync(null);
				}
			} catch (Exception e) {
				Log.e(TAG, "Erro ao inicializar LogosManager automaticamente", e);
			}
		}
		return instance;
	}

	/**
	 * Obtém ou cria a instância singleton do LogosManager com contexto.
	 * 
	 * @param context Contexto da aplicação
	 * @return instância do LogosManager
	 */
	public static synchronized LogosManager getInstanceWithContext(Context context) {
		// Unlike getInstance(), this neither reads the cache nor starts a fetch. The caller must
		// call loadFromCache() and fetchLogosAsync() itself. Whichever factory runs first fixes
		// the instance, and later contexts are ignored.
		if (instance == null) {
			instance = new LogosManager(context);
		}
		return instance;
	}

	/**
	 * Callback para notificar quando os logos foram carregados.
	 */
	public interface LogosCallback {
		void onLogosFetched(boolean success);
	}

	/**
	 * Carrega logos do cache se disponível.
	 */
	public void loadFromCache() {
		Log.e(TAG, "=== loadFromCache: INICIANDO ===");
		Log.d(TAG, "=== loadFromCache: INICIANDO ===");
		
		String cachedJson = readCachedJson();
		// An empty stored string counts as no cache.
		if (cachedJson != null && !cachedJson.isEmpty()) {
			Log.e(TAG, "loadFromCache: Cache encontrado, tamanho: " + cachedJson.length() + " caracteres");
			Log.d(TAG, "loadFromCache: Cache encontrado, tamanho: " + cachedJson.length() + " caracteres");
			try {
				LogosResponse logosResponse = gson.fromJson(cachedJson, LogosResponse.class);
				buildLogosMap(logosResponse);
				loaded = true;
				Log.e(TAG, "loadFromCache: SUCESSO - Logos carregados do cache: " + logosMap.size() + " partidas | isLoaded=" + loaded);
				Log.d(TAG, "loadFromCache: SUCESSO - Logos carregados do cache: " + logosMap.size() + " partidas | isLoaded=" + loaded);
			} catch (Exception e) {
				Log.e(TAG, "loadFromCache: ERRO ao carregar logos do cache", e);
				Log.e(TAG, "loadFromCache: ERRO ao carregar logos do cache", e);
				e.printStackTrace();
				loaded = false;
			}
		} else {
			Log.e(TAG, "loadFromCache: NENHUM CACHE ENCONTRADO | isLoaded=" + loaded);
			Log.d(TAG, "loadFromCache: NENHUM CACHE ENCONTRADO | isLoaded=" + loaded);
		}
	}

	/**
	 * Lê JSON cacheado do SharedPreferences.
	 */
	private String readCachedJson() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(KEY_LOGOS_JSON, null);
	}

	/**
	 * Lê ETag cacheado.
	 */
	private String readCachedEtag() {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(KEY_ETAG, null);
	}

	/**
	 * Obtém as preferências.
	 */
	private SharedPreferences getPreferences() {
		return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Salva JSON no cache.
	 */
	private void writeCachedJson(String json) {
		SharedPreferences prefs = getPreferences();
		prefs.edit()
				.putString(KEY_LOGOS_JSON, json)
				.apply();
	}

	/**
	 * Salva ETag no cache.
	 */
	private void writeCachedEtag(String etag) {
		SharedPreferences prefs = getPreferences();
		prefs.edit()
				.putString(KEY_ETAG, etag)
				.apply();
	}

	/**
	 * Inicia captura assíncrona de logos.
	 */
	public void fetchLogosAsync(LogosCallback callback) {
		Log.e(TAG, "=== fetchLogosAsync: INICIANDO REQUISIÇÃO ASSÍNCRONA ===");
		Log.d(TAG, "=== fetchLogosAsync: INICIANDO REQUISIÇÃO ASSÍNCRONA ===");
		// Every call starts a new request, and overlapping calls are not merged. The callback runs
		// on the main thread through onPostExecute.
		new FetchLogosTask(callback).execute();
	}

	/**
	 * AsyncTask para buscar logos em background.
	 */
	private class FetchLogosTask extends AsyncTask<Void, Void, Boolean> {

		private LogosCallback listener;

		FetchLogosTask(LogosCallback listener) {
			this.listener = listener;
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			Log.d(TAG, "FetchLogosTask.doInBackground: INICIADO");
			try {
				String etagToSend = readCachedEtag();
				Request.Builder builder = new Request.Builder()
						.url(ApiClient.serverUrl(LOGOS_URL));
				// The header is sent only when an ETag was stored, so a 304 is expected only when
				// a cached body exists.
				if (etagToSend != null && !etagToSend.isEmpty()) {
					builder.addHeader("If-None-Match", etagToSend);
				}
				Request request = builder.build();

				Log.d(TAG, "=== INICIANDO REQUISIÇÃO DE LOGOS ===");
				Log.d(TAG, "URL: " + LOGOS_URL);
				Log.d(TAG, "ETag no cache: " + (etagToSend != null ? etagToSend : "null"));

				Response response = httpClient.newCall(request).execute();

				int statusCode = response.code();
				Log.d(TAG, "API response status: " + statusCode);
				Headers headers = response.headers();
				Log.d(TAG, "Response headers: " + headers.toString());

				// 304 Not Modified: usar cache
				if (statusCode == 304) {
					Log.d(TAG, "304 Not Modified - usando cache");
					String cachedJson = readCachedJson();
					if (cachedJson != null) {
						LogosResponse logosResponse = gson.fromJson(cachedJson, LogosResponse.class);
						buildLogosMap(logosResponse);
						loaded = true;
						Log.d(TAG, "FetchLogosTask: 304 - Logos carregados do cache, isLoaded=" + loaded);
						response.close();
						return true;
					} else {
						Log.w(TAG, "FetchLogosTask: 304 mas cache não encontrado!");
					}
				} else if (statusCode == 200) {
					String responseBody = null;
					if (response.body() != null) {
						responseBody = response.body().string();
					}

					// An empty 200 body changes nothing here and falls through to the cache
					// fallback.
					if (responseBody != null && !responseBody.isEmpty()) {
						// Salva JSON e ETag no cache
						writeCachedJson(responseBody);

						// A 200 without an ETag keeps the previously stored ETag beside the new
						// JSON.
						String newETag = response.header("ETag");
						if (newETag != null) {
							writeCachedEtag(newETag);
							Log.d(TAG, "Novo ETag salvo: " + newETag);
						}

						Log.d(TAG, "Tamanho da resposta JSON: " + responseBody.length() + " caracteres");
						
						// Parseia e constrói o map
						LogosResponse logosResponse = gson.fromJson(responseBody, LogosResponse.class);
						buildLogosMap(logosResponse);
						loaded = true;
						
						Log.d(TAG, "Logos carregados da API: " + (logosResponse != null ? logosResponse.getMatchCount() : 0) + " partidas");
						Log.d(TAG, "LogosMap construído com " + logosMap.size() + " entradas");
						Log.d(TAG, "FetchLogosTask: 200 - SUCESSO, isLoaded=" + loaded);
						return true;
					}
				} else {
					Log.e(TAG, "Erro na requisição: HTTP " + statusCode);
				}

				// This line is reached only when no branch returned true.
				response.close();
			} catch (IOException exception) {
				Log.e(TAG, "FetchLogosTask: ERRO de conexão ao buscar logos", exception);
				exception.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG, "FetchLogosTask: ERRO ao processar logos", e);
				e.printStackTrace();
			}

			// Se falhou (erro de rede, timeout, etc.), tenta usar cache como fallback
			Log.d(TAG, "FetchLogosTask: Tentando usar cache após falha na requisição");
			// This fallback is reached after an exception, a status other than 200 or 304, an
			// empty 200 body, or a 304 without a cache.
			String cachedJson = readCachedJson();
			if (cachedJson != null && !cachedJson.isEmpty()) {
				try {
					LogosResponse logosResponse = gson.fromJson(cachedJson, LogosResponse.class);
					buildLogosMap(logosResponse);
					loaded = true;
					Log.d(TAG, "FetchLogosTask: Usando cache após falha, isLoaded=" + loaded);
					return true;
				} catch (Exception e) {
					Log.e(TAG, "FetchLogosTask: Erro ao carregar cache de fallback", e);
				}
			} else {
				Log.w(TAG, "FetchLogosTask: Nenhum cache disponível para fallback");
			}

			Log.d(TAG, "FetchLogosTask: FALHOU, isLoaded=" + loaded);
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.d(TAG, "FetchLogosTask.onPostExecute: success=" + result + ", isLoaded=" + loaded);
			if (listener != null) {
				listener.onLogosFetched(result);
			}
		}
	}

	/**
	 * Constrói o map de logos a partir da resposta JSON.
	 * Chave: "date:homeNameXawayName"
	 * Valor: [homeLogoUrl, awayLogoUrl]
	 */
	private synchronized void buildLogosMap(LogosResponse response) {
		// The map is cleared before the null check, so a null response or one without matches
		// leaves it empty. Callers still set loaded to true in that case.
		logosMap.clear();
		if (response == null || !response.hasMatches()) {
			return;
		}

		for (MatchLogo match : response.getMatches()) {
			try {
				// Formata a data (extrai só a data, sem hora)
				String dateStr = formatMatchDate(match.getDate());
				// Matches without a usable date are skipped. Any exception skips only that match.
				if (dateStr == null) {
					continue;
				}

				// Constrói a chave: "date:homeNameXawayName"
				String key = buildKey(dateStr, match.getHomeName(), match.getAwayName());
				
				// Armazena os logos: [homeLogo, awayLogo]
				String[] logos = new String[] {
						match.getHomeLogoUrl(),
						match.getAwayLogoUrl()
				};

				// A later match with the same date and names overwrites the earlier entry.
				logosMap.put(key, logos);
			} catch (Exception e) {
				Log.e(TAG, "Erro ao processar partida: " + match.getHomeName() + " x " + match.getAwayName(), e);
			}
		}

		Log.d(TAG, "LogosMap construído com " + logosMap.size() + " partidas");
	}

	/**
	 * Constrói a chave do logo.
	 * Formato: "date:homeNameXawayName"
	 * 
	 * @param date Data no formato yyyy-MM-dd
	 * @param homeName Nome do time da casa
	 * @param awayName Nome do time visitante
	 * @return Chave formatada "data:casaXfora"
	 */
	private String buildKey(String date, String homeName, String awayName) {
		// A null name becomes the text "null" through string concatenation. For home team A and
		// away team B on day d, the key is d + ":AXB".
		String key = date + ":" + homeName + "X" + awayName;
		Log.v(TAG, "buildKey: date=" + date + ", timeCasa=" + homeName + ", timeFora=" + awayName + " -> key=" + key);
		return key;
	}

	/**
	 * Converte a data ISO 8601 (UTC) para "yyyy-MM-dd" no fuso America/Sao_Paulo.
	 * Em caso de erro de parse, usa os 10 primeiros caracteres.
	 * 
	 * @param dateStr Data em ISO 8601
	 * @return Data formatada ou null
	 */
	private String formatMatchDate(String dateStr) {
		if (dateStr == null || dateStr.isEmpty()) {
			return null;
		}

		try {
			// Tenta parsear com ISO 8601
			SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
			isoFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
			
			java.util.Date parsed = null;
			try {
				parsed = isoFormat.parse(dateStr);
			} catch (java.text.ParseException e) {
				// Tenta sem timezone
				isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
				isoFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
				parsed = isoFormat.parse(dateStr);
			}

			if (parsed == null) {
				return null;
			}

			// Reformata apenas a data no fuso de São Paulo
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			// The output date can differ from the date in the input. For example, 01:30 UTC is
			// 22:30 of the previous day at UTC−3.
			outputFormat.setTimeZone(java.util.TimeZone.getTimeZone("America/Sao_Paulo"));
			return outputFormat.format(parsed);
		} catch (java.text.ParseException e) {
			Log.e(TAG, "Erro ao converter data: " + dateStr, e);
		}

		// Fallback: extrai a porção da data
		if (dateStr.length() >= 10) {
			return dateStr.substring(0, 10);
		}
		return null;
	}

	/**
	 * Obtém os logos de uma partida.
	 * 
	 * @param date Data no formato yyyy-MM-dd
	 * @param homeName Nome do time da casa
	 * @param awayName Nome do time visitante
	 * @return Array de Strings: [homeLogoUrl, awayLogoUrl] ou null se não encontrado
	 */
	public synchronized String[] getLogos(String date, String homeName, String awayName) {
		// Returns null until a cache load or a fetch has succeeded. The date must be the São Paulo
		// day in yyyy-MM-dd format to match a stored key.
		if (!loaded || logosMap == null) {
			Log.d(TAG, "getLogos: LogosManager não está carregado. isLoaded=" + loaded + ", logosMap=" + (logosMap != null ? "not null" : "null"));
			return null;
		}
		
		// Usa buildKey para garantir consistência com o map
		String key = buildKey(date, homeName, awayName);
		String[] result = logosMap.get(key);
		
		if (result != null) {
			Log.d(TAG, "getLogos: ENCONTRADO - Key: " + key + " | Logo Casa: " + result[0] + " | Logo Fora: " + (result.length > 1 ? result[1] : "null"));
		} else {
			// Log de diagnóstico: mostra algumas chaves do map
			Log.d(TAG, "getLogos: NÃO ENCONTRADO - Key: " + key + " | Total de partidas no map: " + logosMap.size());
			int count = 0;
			for (String mapKey : logosMap.keySet()) {
				// At most five keys are logged, taken in the map's unspecified iteration order.
				if (count++ < 5) {
					Log.d(TAG, "  Exemplo de chave no map: " + mapKey);
				}
			}
		}
		
		return result;
	}

	/**
	 * Obtém o mapa completo de logos.
	 */
	public Map<String, String[]> getLogosMap() {
		// This is the live map, which is cleared and refilled on every load.
		return logosMap;
	}

	/**
	 * Verifica se os logos estão carregados.
	 */
	public boolean isLoaded() {
		return loaded;
	}
}
