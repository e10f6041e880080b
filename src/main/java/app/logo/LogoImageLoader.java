package app.logo;

import api.ApiClient;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loader de logos de times com LruCache e ExecutorService.
 * <p>
 * Detalhes de implementação:
 * <p>
 * 1. Cache LRU (até 10MB) para armazenar bitmaps decodificados e evitar
 * downloads redundantes.
 * <p>
 * 2. Pool fixo de 4 threads para paralelizar downloads de múltiplas logos
 * sem bloquear a UI thread.
 * <p>
 * 3. Tag system em ImageViews para evitar aplicar logos em um ImageView
 * que já foi reutilizado para outro item.
 * <p>
 * 4. Conversão entre caminho relativo e URL completa do CDN
 * (prefixo https://img.thesports.com/football/team/).
 */
public class LogoImageLoader {

    /**
     * Only obtain creates this; getInstance returns null until obtain has run once.
     */
    private static LogoImageLoader instance;

    /**
     * Cache LRU de bitmaps em memória (limite: 1/8 da heap disponível, máximo 10MB).
     */
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * Executor de tasks para downloads paralelos de logos.
     */
    private ExecutorService executor;

    /**
     * Handler para aplicar bitmaps na UI thread.
     */
    Handler mainHandler;

    /**
     * Set sincronizado de URLs (não utilizado pelo loader).
     */
    private Set<String> pendingUrls;

    /**
     * Drawable padrão usado como fallback (ic_escudo_default).
     */
    int fallbackResId = R.drawable.ic_escudo_default;

    /**
     * Context da aplicação.
     */
    private Context appContext;

    /**
     * Construtor privado (Singleton) – inicializa cache e executor.
     */
    private LogoImageLoader(Context context) {
        // The application context is kept because the singleton outlives any Activity it is first
        // obtained from.
        appContext = context.getApplicationContext();

        // Calcula tamanho máximo do cache baseado em memória disponível
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024); // KB
        // The cache is sized in KB. With a 256 MB heap, 262144 / 8 = 32768 KB, capped to 10240 KB.
        final int cacheSize = Math.min(maxMemory / 8, 10 * 1024); // Max 10MB

        // sizeOf must use the same unit as cacheSize. A 128x128 RGB_565 logo is 32768 bytes, or 32
        // KB, so about 320 fit.
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Retorna tamanho em KB
                return bitmap.getByteCount() / 1024;
            }
        };

        // The fixed pool queues extra tasks without limit; only four downloads run at once.
        executor = Executors.newFixedThreadPool(4);
        mainHandler = new Handler(Looper.getMainLooper());
        pendingUrls = Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * Retorna a instância singleton, criando-a se necessário.
     */
    public static synchronized LogoImageLoader obtain(Context context) {
        if (instance == null) {
            instance = new LogoImageLoader(context);
        }
        return instance;
    }

    /**
     * Retorna instância singleton (pode ser null se obtain não foi chamado).
     */
    public static LogoImageLoader getInstance() {
        return instance;
    }

    /**
     * Carrega uma logo do cache ou faz download se não estiver em cache.
     * Usa tag do ImageView para garantir que a logo seja aplicada apenas se o ImageView ainda representa o mesmo time.
     *
     * @param logoPath      Caminho ou URL da logo (será convertido para URL completa CDN).
     * @param imageView     ImageView onde a logo será exibida.
     * @param showFallback  Se true, mostra ic_escudo_default enquanto carrega ou quando não há logo.
     */
    public void loadLogo(String logoPath, ImageView imageView, boolean showFallback) {
        if (imageView == null) {
            Log.w("LogoImageLoader", "loadLogo: ImageView é null");
            return;
        }

        // Extrai o identificador único da URL para usar como tag
        String uniqueKey = stripUrlPrefix(logoPath);

        // Associa a tag AGORA, antes de iniciar o download
        imageView.setTag(R.id.img_escudo_tag, uniqueKey);

        // The tag is set above even for an empty path, so a task still pending for this view's
        // previous item fails its tag check and leaves it alone.
        if (logoPath == null || logoPath.isEmpty()) {
            // Não há logo, usa fallback se solicitado
            Log.d("LogoImageLoader", "loadLogo: logoUrl é null ou vazio, usando fallback=" + showFallback);
            if (showFallback) {
                imageView.setImageResource(fallbackResId);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            return;
        }

        // Converte o caminho para URL completa do CDN
        final String fullUrl = buildFullUrl(logoPath);
        Log.d("LogoImageLoader", "loadLogo: logoUrl=" + logoPath + " -> fullUrl=" + fullUrl + " -> normalizedTag=" + uniqueKey);

        // Verifica se já está em cache
        Bitmap cachedBitmap = bitmapCache.get(fullUrl);
        // The cache is keyed by the full URL while the tag uses the stripped path, so a relative
        // path and its full CDN URL share one entry.
        if (cachedBitmap != null) {
            Log.d("LogoImageLoader", "loadLogo: Logo encontrada no cache: " + fullUrl);
            // Logo em cache; aplica imediatamente
            imageView.setImageBitmap(cachedBitmap);
            imageView.setVisibility(View.VISIBLE);
            return;
        }

        Log.d("LogoImageLoader", "loadLogo: Logo não está no cache, iniciando download: " + fullUrl);
        // Mostra fallback enquanto carrega
        if (showFallback) {
            imageView.setImageResource(fallbackResId);
        } else {
            // Clears the previous item's image so a reused view doesn't show the wrong logo while
            // loading.
            imageView.setImageBitmap(null);
        }
        // Visible even without a fallback, since an earlier empty path may have set GONE; a failed
        // download hides it again.
        imageView.setVisibility(View.VISIBLE);

        // Faz download assincronamente
        executeLoad(fullUrl, imageView, showFallback, uniqueKey);
    }

    /**
     * Executa o download assincronamente e aplica o bitmap ao ImageView.
     */
    private void executeLoad(final String url, final ImageView imageView, final boolean showFallback, final String uniqueKey) {
        // The weak reference keeps queued tasks from holding a destroyed view and its Activity in
        // memory.
        final WeakReference<ImageView> imageViewRef = new WeakReference<>(imageView);

        executor.execute(new LogoLoadTask(this, imageViewRef, uniqueKey, url, showFallback));
    }

    /**
     * Faz download do bitmap da URL especificada.
     */
    Bitmap downloadBitmap(String urlString) {
        if (urlString == null || urlString.isEmpty()) return null;

        InputStream inputStream = null;
        HttpURLConnection connection = null;

        try {
            Log.d("LogoImageLoader", "=== INICIANDO DOWNLOAD DE LOGO ===");
            Log.d("LogoImageLoader", "URL: " + urlString);

            URL url = new URL(ApiClient.serverUrl(urlString));
            connection = (HttpURLConnection) url.openConnection();
            // Times are in milliseconds; a slow host can hold one of the four threads for about 25
            // seconds.
            connection.setConnectTimeout(10000); // 10 segundos
            connection.setReadTimeout(15000); // 15 segundos
            connection.setDoInput(true);

            connection.connect();

            int responseCode = connection.getResponseCode();
            Log.d("LogoImageLoader", "Response Code: " + responseCode);

            // Non-200 responses are not cached, so the next loadLogo for the same URL tries again.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.w("LogoImageLoader", "Erro ao baixar logo: HTTP " + responseCode + " - " + urlString);
                return null;
            }

            inputStream = connection.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4 but has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565; // Menor que ARGB_8888

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            // Se bitmap for extraído, salva em cache
            if (bitmap != null) {
                // Decodes at full size first, then scales. For example, 256x200 becomes 128x100.
                bitmap = scaleBitmap(bitmap, 128, 128); // Redimensiona para cache mais eficiente
                // Runs on a worker thread; LruCache synchronizes its own access. The result is
                // cached even if the requesting view has been reused.
                bitmapCache.put(urlString, bitmap);
                Log.d("LogoImageLoader", "Logo carregada: " + urlString);
            }

            return bitmap;

        } catch (Exception e) {
            Log.e("LogoImageLoader", "Erro ao baixar logo: " + urlString, e);
            return null;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (connection != null) connection.disconnect();
            } catch (Exception e) {
                // Ignora erro ao fechar
            }
        }
    }

    /**
     * Remove o prefixo do CDN para obter apenas o caminho relativo, usado como tag.
     */
    private String stripUrlPrefix(String logoUrl) {
        // Null and empty are returned unchanged, so loadLogo may set a null tag.
        if (logoUrl == null || logoUrl.isEmpty()) {
            return logoUrl;
        }

        // URL completa do CDN
        final String fullPrefix = "https://img.thesports.com/football/team/";

        if (logoUrl.startsWith(fullPrefix)) {
            return logoUrl.replace(fullPrefix, "");
        }

        // Outras URLs completas são mantidas como estão
        if (logoUrl.startsWith("http://") || logoUrl.startsWith("https://")) {
            return logoUrl;
        }

        return logoUrl;
    }

    /**
     * Constrói URL completa CDN.
     */
    private String buildFullUrl(String logoPath) {
        // loadLogo returns before calling this with an empty path, so null is not expected here.
        if (logoPath == null || logoPath.isEmpty()) {
            return null;
        }

        // Se já é URL completa, usa como está
        if (logoPath.startsWith("http://") || logoPath.startsWith("https://")) {
            return logoPath;
        }

        // Constrói URL completa do CDN
        final String baseUrl = "https://img.thesports.com/football/team/";
        return baseUrl + logoPath;
    }

    /**
     * Redimensiona bitmap para tamanho máximo especificado (mantém aspecto ratio).
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Smaller images are never scaled up.
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap; // Já é pequeno o suficiente
        }

        float scaleWidth = (float) maxWidth / width;
        float scaleHeight = (float) maxHeight / height;
        // Uses the smaller ratio so both sides fit within the limits and the aspect ratio is kept.
        float scale = Math.min(scaleWidth, scaleHeight);

        int newWidth = Math.round(width * scale);
        int newHeight = Math.round(height * scale);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        if (scaledBitmap != bitmap) {
            // The original is neither cached nor returned, so it can be freed; createScaledBitmap
            // may return the same instance, which must not be recycled.
            bitmap.recycle(); // Libera memória do bitmap original
        }

        return scaledBitmap;
    }

}
