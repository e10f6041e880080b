package app.logo;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.lang.ref.WeakReference;

/**
 * Task para carregar logo em background.
 */
class LogoLoadTask implements Runnable {
        final LogoImageLoader loader;
        final WeakReference<ImageView> viewRef;
        final String expectedTag;
        final String url;
        final boolean useFallback;

        LogoLoadTask(LogoImageLoader loader,
                WeakReference<ImageView> viewRef,
                String expectedTag,
                String url,
                boolean useFallback) {
            this.loader = loader;
            this.viewRef = viewRef;
            this.expectedTag = expectedTag;
            this.url = url;
            this.useFallback = useFallback;
        }

        @Override
        public void run() {
            ImageView imageView = viewRef.get();
            if (imageView == null) {
                return; // ImageView foi destruído
            }

            // Verifica novamente a tag antes de iniciar o download
            Object tag = imageView.getTag(R.id.img_escudo_tag);
            // Checking before downloading avoids network work for a view already rebound to
            // another item.
            if (tag == null || !expectedTag.equals(tag.toString())) {
                Log.d("LogoImageLoader", "loadAsync: ImageView reciclado. Tag esperada: " + expectedTag + ", Tag atual: " + tag);
                return; // View foi reciclado; não aplica
            }

            // Faz o download do bitmap
            final Bitmap bitmap = loader.downloadBitmap(url);

            // Aplica na UI thread
            loader.mainHandler.post(new LogoApplyTask(this, bitmap));
        }
    }
