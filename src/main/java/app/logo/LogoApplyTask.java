package app.logo;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import obnenia.sportingplay.info.cambistamobile.mago.R;

/**
 * Task para aplicar logo na UI thread.
 */
 class LogoApplyTask implements Runnable {
        final LogoLoadTask task;
        final Bitmap bitmap;

        LogoApplyTask(LogoLoadTask task, Bitmap bitmap) {
            this.task = task;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            ImageView imageView = task.viewRef.get();
            if (imageView == null) {
                return; // ImageView foi destruído
            }

            // Verifica FINALMENTE se a tag ainda é válida antes de aplicar
            Object tag = imageView.getTag(R.id.img_escudo_tag);
            // Checked again because the view may be rebound while the download runs; only the last
            // request for a view applies.
            if (tag == null || !task.expectedTag.equals(tag.toString())) {
                Log.d("LogoImageLoader", "loadAsync: Tag não corresponde. Esperada: " + task.expectedTag + ", Atual: " + tag);
                return; // View foi reciclado para outro item
            }

            // The null branches give the same end state as the empty-path case in loadLogo: the
            // fallback when requested, otherwise GONE.
            if (bitmap != null) {
                // Download bem-sucedido; aplica bitmap
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                Log.d("LogoImageLoader", "loadAsync: Logo aplicada com sucesso: " + task.url);
            } else if (task.useFallback) {
                // Download falhou, mantém ou restaura fallback
                imageView.setImageResource(task.loader.fallbackResId);
                imageView.setVisibility(View.VISIBLE);
                Log.w("LogoImageLoader", "loadAsync: Download falhou, usando fallback: " + task.url);
            } else {
                // Download falhou e fallback desabilitado; oculta view
                imageView.setVisibility(View.GONE);
            }
        }
    }
