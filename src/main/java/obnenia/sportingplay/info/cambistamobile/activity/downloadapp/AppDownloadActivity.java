/*
 * Downloads an APK from the "URL_DOWNLOAD_APP" extra through the system DownloadManager, shows its
 * progress and then starts the package installer. onCreate registers downloadReceiver, enqueues
 * the request and starts DownloadProgressTask, which polls the DownloadManager row for downloadId
 * on a background thread and posts percentages to the UI thread. A completion broadcast makes the
 * receiver run ConfirmUpdateTask on success, open the APK and finish. If polling ends and no
 * completion was seen, the task sends the user to LoginActivity. onDestroy unregisters the
 * receiver and removes the download unless it succeeded.
 */
package obnenia.sportingplay.info.cambistamobile.activity.downloadapp;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.login.LoginActivity;
import obnenia.sportingplay.info.cambistamobile.entities.atualizacao.ConfirmaAtualizacaoAppRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.io.File;

public class AppDownloadActivity extends AppCompatActivity {

    /**
     * Id returned by enqueue. The receiver, the polling loop and onDestroy all use it to select
     * the one DownloadManager row.
     */
    private long downloadId;
    private DownloadProgressTask progressTask = null;
    private DownloadManager downloadManager;
    /**
     * Written only by isDownloadFailed, and only when the status is STATUS_FAILED.
     */
    private String statusText = "";
    /**
     * Set to true by every broadcast the receiver gets and by the polling loop on
     * STATUS_SUCCESSFUL. onPostExecute reads it to decide whether to go back to login.
     */
    private Boolean downloadDone = false;


    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // This is set before the action is checked, so even a notification click counts as
            // done and prevents the login redirect in onPostExecute.
            downloadDone = true;
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            // A click on the download notification only reads the row's status through
            // describeDownloadStatus. The activity stays open and nothing is installed.
            if(intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED))
            {
                if( c.moveToFirst()) {
                    describeDownloadStatus(c);
                }
            }else
            {
                // Every other registered action ends here, both ACTION_DOWNLOAD_COMPLETE and
                // ACTION_VIEW_DOWNLOADS. If the row is gone, filePath stays empty and success
                // stays false, so openApk finds no file and returns false, and the activity still
                // finishes.
                String filePath ="";
                boolean success = false;
                if( c.moveToFirst()) {
                     filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                     success = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                }

                if (success) {
                    // The update confirmation runs only for STATUS_SUCCESSFUL. It runs on its own
                    // background thread and is not waited for before finish().
                    new ConfirmUpdateTask().execute();
                }
                openApk(filePath);
                finish();
            }
            // The cursor is closed on both branches, after all reads from it.
            c.close();

        }
    };

    /**
     * Builds a ConfirmaAtualizacaoAppRequest with the version from
     * SportingApplication.getAppVersion() and calls transConfirmarAtualizacaoApp off the UI
     * thread. The params are not read, and nothing is handed back to the UI.
     */
    public class ConfirmUpdateTask extends AsyncTask<String, Integer, Void> {


        @Override
        protected Void doInBackground(String... params) {

            ConfirmaAtualizacaoAppRequest getRequest = new ConfirmaAtualizacaoAppRequest(SportingApplication.getAppVersion());
            getRequest.transConfirmarAtualizacaoApp();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

        }


        @Override
        protected void onCancelled() {

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_download);

        String urlApp = getIntent().getStringExtra("URL_DOWNLOAD_APP");

        IntentFilter itFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        itFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        itFilter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);

        // The receiver is registered before the download is enqueued, so a completion broadcast
        // cannot arrive before anyone is listening.
        registerReceiver(downloadReceiver, itFilter);

        // enqueueDownload also assigns downloadManager, so it must run before the progress task
        // starts polling through that field.
        downloadId = enqueueDownload(Uri.parse(urlApp));
        progressTask = new DownloadProgressTask();
        progressTask.execute();
    }



    /**
     * Gets the DownloadManager service, stores it in the shared field and enqueues a request
     * titled for the app with destination file le-336-armv7.apk in the app's external Downloads
     * directory. It returns the id DownloadManager assigns.
     */
    private long enqueueDownload(Uri Uri) {

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri);

        request.setTitle("LE APK");
        request.setDescription("Nova app LE");

        // If setting the destination throws, the exception is logged and the request is still
        // enqueued with DownloadManager's default destination.
        try {
            request.setDestinationInExternalFilesDir(getApplicationContext(),Environment.DIRECTORY_DOWNLOADS, "le-336-armv7.apk");
        } catch (Exception e) {
            Log.d("Erro", e.getMessage());
        }

        return downloadManager.enqueue(request);
    }

    /**
     * onPreExecute looks up the progress views on the UI thread. doInBackground loops over
     * DownloadManager queries and posts each percentage through runOnUiThread. onPostExecute then
     * decides whether to fall back to LoginActivity.
     */
    public class DownloadProgressTask extends AsyncTask<Void, Integer, Void> {

        private ProgressBar progressBar;
        private TextView progressText;

        @Override
        protected Void doInBackground(Void... params) {

            boolean downloading = true;

            // The loop has no delay between queries. It ends when the row no longer exists, when
            // the status becomes STATUS_SUCCESSFUL, or when the download has failed and been
            // removed.
            while (downloading) {

                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(q);
                // A missing row, for example after remove() here or in onDestroy, stops polling.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    break;
                }

                int bytes_downloaded = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));


                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    downloadDone = true;
                    downloading = false;
                }


                // Multiplying by the long 100l before dividing keeps bytes*100 from overflowing
                // int. For example, 30,000,000 of 40,000,000 bytes gives 3,000,000,000 /
                // 40,000,000 = 75.
                final int download_progress = (int) ((bytes_downloaded * 100l) / bytes_total);

                // A final local copy is made so the Runnable can capture the bar. progressText is
                // reached through the enclosing task instead.
                final ProgressBar bar = progressBar;

                runOnUiThread(new Runnable() {
                    public void run() {

                        // At 2% or less, including negative values, the bar is indeterminate and
                        // the text is left unchanged. Above that, the bar and the text show the
                        // exact percentage.
                        if(download_progress <= 2){
                            bar.setIndeterminate(true);
                        }else{
                            bar.setIndeterminate(false);
                            bar.setProgress(download_progress);
                            progressText.setText("Baixou " + download_progress + "%");

                        }
                    }
                });


                // On STATUS_FAILED the entry is removed from DownloadManager and polling stops.
                // downloadDone is not set here, so onPostExecute sends the user to login unless a
                // broadcast already arrived.
                if( isDownloadFailed(cursor) ) {
                    downloadManager.remove(downloadId);
                    downloading = false;

                }

                cursor.close();

            }
            return null;
        }


        /**
         * Runs on the UI thread after polling ends. When no completion was seen, it starts
         * LoginActivity with NEW_TASK and CLEAR_TASK, which replaces the whole back stack.
         * Otherwise the receiver handles the install.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if(!downloadDone){
                Intent vaiTela = new Intent(AppDownloadActivity.this, LoginActivity.class);
                vaiTela.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(vaiTela);
            }

        }

        /**
         * Runs on the UI thread before doInBackground, so both views are set before the first
         * progress Runnable reads them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar = (ProgressBar) findViewById(R.id.progressBar2);
            progressText = (TextView) findViewById(R.id.textViewProgressoDownload);
            progressText.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Maps the row's status, and for failed or paused downloads its reason code, to a title and a
     * description. It returns "Download Status:\n" + title + "\n" + description. A status or
     * reason with no matching case leaves that part as an empty string.
     */
    private String describeDownloadStatus(Cursor c) {

        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));

        String localUri =
                c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

        String title = "";
        String description = "";
        switch (status) {
            case DownloadManager.STATUS_FAILED:

                switch (reason) {
                    case DownloadManager.ERROR_UNKNOWN:
                        description = "Erro desconhecido";
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        description = "Erro de arquivo";
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        description = "Codigo HTTP Inválido";
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        description = "Erro nos dados do HTTP";
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        description = "Muitos Redirects";
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        description = "Espaço Insuficiente";
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        description = "Dispositivo não encontrado";
                        break;
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        description = "Não consegue retorna o Download";
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        description = "Arquivo já existe";
                        break;
                    default:
                        break;
                }

                title = "Erro no Download";
                break;
            case DownloadManager.STATUS_PAUSED:

                switch (reason) {
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        description="Na Fila do Wifi";
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        description = "Esperando por conexão";
                        break;
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        description = "Pausado esperando para retentar";
                        break;
                    case DownloadManager.PAUSED_UNKNOWN:
                        description = "Pausa Desconhecida";
                        break;
                }

                title = "Download Pausado";
                break;
            case DownloadManager.STATUS_PENDING:
                title = "Pendente";
                break;
            case DownloadManager.STATUS_RUNNING:
                title = "Fazendo Download";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                description = "Filename:\n" + localUri;
                title = "Download com Sucesso";
                break;
            default:
                break;
        }

        return "Download Status:\n" + title + "\n" + description;
    }

    /**
     * Returns true only for STATUS_FAILED, and then stores title + "\n" + description in
     * statusText. For example, a failure with ERROR_INSUFFICIENT_SPACE stores "Erro no
     * Download\nEspaço Insuficiente". Every other status returns false and leaves statusText
     * unchanged.
     */
    private Boolean isDownloadFailed(Cursor c) {

        Boolean ok = false;

        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));

        String localUri =
                c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

        String title = "";
        String description = "";
        switch (status) {
            case DownloadManager.STATUS_FAILED:
                ok = true;

                switch (reason) {
                    case DownloadManager.ERROR_UNKNOWN:
                        description = "Erro desconhecido";
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        description = "Erro de arquivo";
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        description = "Codigo HTTP Inválido";
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        description = "Erro nos dados do HTTP";
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        description = "Muitos Redirects";
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        description = "Espaço Insuficiente";
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        description = "Dispositivo não encontrado";
                        break;
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        description = "Não consegue retorna o Download";
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        description = "Arquivo já existe";
                        break;
                    default:
                        break;
                }

                title = "Erro no Download";
                break;
            case DownloadManager.STATUS_PAUSED:

                switch (reason) {
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        description="Na Fila do Wifi";
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        description = "Esperando por conexão";
                        break;
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        description = "Pausado esperando para retentar";
                        break;
                    case DownloadManager.PAUSED_UNKNOWN:
                        description = "Pausa Desconhecida";
                        break;
                }

                title = "Download Pausado";
                break;
            case DownloadManager.STATUS_PENDING:
                title = "Pendente";
                break;
            case DownloadManager.STATUS_RUNNING:
                title = "Fazendo Download";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                description = "Filename:\n" + localUri;
                title = "Download com Sucesso";
                break;
            default:
                break;
        }

        if(ok) {
            statusText = title + "\n" + description;
        }

        return ok;
    }

    /**
     * Turns DownloadManager's local URI into a file path. If the file exists, it starts
     * ACTION_VIEW with the APK MIME type so the package installer opens it. It returns true only
     * when an activity was actually started.
     */
    private Boolean openApk(String pathApk) {
        boolean returnvalue = false;
        try {

            pathApk = Uri.parse(pathApk).toString();
            // Modify the url to point to the APK
            pathApk =stripFileScheme(pathApk);

        } catch (Exception e) {
        }

        File file = new File(pathApk);
        if (!file.exists()) {
            return false;
        } else {

            try {

                Uri contentUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    contentUri = FileProvider.getUriForFile(getBaseContext(),
                            getBaseContext().getApplicationContext().getPackageName() + ".provider", file);

                } else {

                    contentUri = Uri.fromFile(file);

                }


                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the installer open the content URI. NEW_TASK is added to the
                // launch flags.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                returnvalue = true;

            } catch (ActivityNotFoundException e) {
                returnvalue = false;
            }
        }
        return returnvalue;
    }

    private String stripFileScheme(String apkFileUri) {
        final String fileScheme = "file://";
        if (apkFileUri.startsWith(fileScheme)) {
            return apkFileUri.substring(fileScheme.length());
        }
        return apkFileUri;
    }

    /**
     * After unregistering the receiver, it removes the download unless the row exists with
     * STATUS_SUCCESSFUL. remove() also deletes any partial file, and a finished APK is left in
     * place for the installer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        boolean success = c.moveToFirst()
                && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        c.close();
        if (!success) {
            downloadManager.remove(downloadId);
        }

    }

}
