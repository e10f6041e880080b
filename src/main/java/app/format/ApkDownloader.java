/*
 * Downloads an update APK through the system DownloadManager into an app-specific folder under
 * public Downloads, then hands it to the package installer. The constructor picks that folder into
 * the static downloadDir. startDownloadWith registers the broadcast receiver, empties the folder
 * and enqueues the URL. When the download finishes, the receiver checks the folder for a newer
 * valid APK, reports the update to the server on a background task, opens the installer and
 * unregisters itself. The static helpers read downloadDir, so selectDownloadDir must have run
 * first; until then the path ends in "null".
 */
package app.format;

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
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import app.betting3.PrinterSettings;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.atualizacao.ConfirmaAtualizacaoAppRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.io.File;

/**
 * Utils class to download an APK at the device Download
 */
public class ApkDownloader {

  /**
   * Read from resources once, at class load. The two DOWNLOAD_PATH values are relative paths such
   * as "Download/<name>", and the other methods prepend the external storage root to them.
   */
  public static final String APP_FILE_NAME = SportingApplication.getStringById(R.string.app_file_name);
  public static final String APP_FILE_NAME_MAGO = SportingApplication.getStringById(R.string.app_file_name_mago);
  public static final String DOWNLOAD_PATH = Environment.DIRECTORY_DOWNLOADS + "/" + SportingApplication.getStringById(R.string.app_file_name);
  public static final String DOWNLOAD_PATH_MAGO = Environment.DIRECTORY_DOWNLOADS + "/" + SportingApplication.getStringById(R.string.app_file_name_mago);


  /**
   * Static and shared by every instance and the static helpers; the latest call to
   * selectDownloadDir decides which folder all of them use.
   */
  private static String downloadDir;

  private Context context;
  private String url;
  private DownloadManager downloadManager;
  /**
   * Holds -1 when enqueueDownload could not set a destination; the receiver filters its query by
   * this id.
   */
  private long downloadId;
  private Boolean downloadDone = false;
  private Runnable onComplete = null;

  public ApkDownloader(Context context, String url) {
    this.context = context;
    this.url = url;
    selectDownloadDir();
  }

  /**
   * Clear old versions
   */
  private void deleteOldFiles() {
    // Deletes every entry in the folder, whatever its name. A missing folder makes listFiles
    // return null, so nothing is deleted. Entries that fail to delete, such as non-empty
    // subfolders, are only logged.
    String path = Environment.getExternalStorageDirectory().toString() + "/" + downloadDir;
    File directory = new File(path);
    File[] files = directory.listFiles();

    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        if (files[i].delete()) {
          Log.d("Files", "Remove FileName:" + files[i].getName());
        } else {
          Log.d("Files", "Err Remove FileName:" + files[i].getName());
        }
      }
    }

  }

  /**
   * Start the download
   */
  private long enqueueDownload(Uri uri) {
    // Data da url
    String outputfile = uri.toString();
    // The output name is the last "/" segment of the URL, so a URL ending in "/files/app.apk"
    // gives "app.apk".
    String[] temp = outputfile.split("/");
    outputfile = temp[temp.length - 1];

    DownloadManager.Request request = new DownloadManager.Request(uri);

    //Define o titulo da notificacao
    request.setTitle("LE APK");

    //Define o que sera exibido em baixo do titulo
    request.setDescription("Nova app LE - " + outputfile);

    // Define onde deve ser salvo: a pasta do app em Downloads (o tipo de pasta tem de ser um dos padrões)
    try {
      // The destination must be relative to the public Downloads folder. For example,
      // "Download/<name>" loses its "Download/" prefix (the standard folder name plus the slash)
      // and becomes "<name>/app.apk".
      request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
          downloadDir.substring(Environment.DIRECTORY_DOWNLOADS.length() + 1) + "/" + outputfile);
    } catch (Exception e) {
      Log.d("Erro", "Erro ao definir destino do download", e);
      // Undoes the registration made in startDownloadWith, because no completion broadcast will
      // ever arrive for this request.
      context.unregisterReceiver(receiver);
      // No download is queued, so the receiver never calls onComplete: it is called here.
      if (onComplete != null) {
        onComplete.run();
      }
      return -1;
    }

    //Request para solicitar a requisicao
    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

    return downloadManager.enqueue(request);
  }

  /**
   * Turns the status and reason columns into Portuguese text, shows it as a long toast and returns
   * the same text. A reason not listed leaves the detail empty. The file name from local_uri is
   * shown only on success.
   */
  private String showStatus(Cursor c) {
    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
    int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
    String filename = c.getString(c.getColumnIndex("local_uri"));
    String status_str = "";
    String detail_str = "";

    switch (status) {
      case DownloadManager.STATUS_FAILED:
        status_str = "Erro no Download";
        switch (reason) {
          case DownloadManager.ERROR_CANNOT_RESUME:
            detail_str = "N\u00e3o consegue retorna o Download";
            break;
          case DownloadManager.ERROR_DEVICE_NOT_FOUND:
            detail_str = "Dispositivo n\u00e3o encontrado";
            break;
          case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
            detail_str = "Arquivo j\u00e1 existe";
            break;
          case DownloadManager.ERROR_FILE_ERROR:
            detail_str = "Erro de arquivo";
            break;
          case DownloadManager.ERROR_HTTP_DATA_ERROR:
            detail_str = "Erro nos dados do HTTP";
            break;
          case DownloadManager.ERROR_INSUFFICIENT_SPACE:
            detail_str = "Espa\u00e7o Insuficiente";
            break;
          case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
            detail_str = "Muitos Redirects";
            break;
          case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
            detail_str = "Codigo HTTP Inv\u00e1lido";
            break;
          case DownloadManager.ERROR_UNKNOWN:
            detail_str = "Erro desconhecido";
            break;
        }
        break;
      case DownloadManager.STATUS_PAUSED:
        status_str = "Download Pausado";
        switch (reason) {
          case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
            detail_str = "Na Fila do Wifi";
            break;
          case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
            detail_str = "Esperando por conex\u00e3o";
            break;
          case DownloadManager.PAUSED_WAITING_TO_RETRY:
            detail_str = "Pausado esperando para retentar";
            break;
          case DownloadManager.PAUSED_UNKNOWN:
            detail_str = "Pausa Desconhecida";
            break;
        }
        break;
      case DownloadManager.STATUS_PENDING:
        status_str = "Pendente";
        break;
      case DownloadManager.STATUS_RUNNING:
        status_str = "Fazendo Download";
        break;
      case DownloadManager.STATUS_SUCCESSFUL:
        status_str = "Download com Sucesso";
        detail_str = "Filename:\n" + filename;
        break;
    }

    Toast
        .makeText(context, "Download Status:\n" + status_str + "\n" + detail_str, Toast.LENGTH_LONG)
        .show();

    return "Download Status:\n" + status_str + "\n" + detail_str;
  }

  /**
   * Open the APK at the mentioned location
   */
  public static Boolean openApk(Context context, String path) {

    try {
      path = stripFilePrefix(Uri.parse(path).toString());
    } catch (Exception e) {
      // ignore e
    }

    File file = new File(path);


    if (file.exists()) {

      try {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
          uri = FileProvider.getUriForFile(
              context, context.getApplicationContext().getPackageName() + ".provider", file);
        } else {
          uri = Uri.fromFile(file);
        }

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an Activity. The read grant lets the
        // installer open the content URI.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        context.startActivity(installIntent);
      } catch (ActivityNotFoundException e) {
        // Returns false when no installer handles the intent, and also when the file does not
        // exist.
        return false;
      }

      return true;
    } else {
      return false;
    }
  }

  /**
   * Check if newer version exists
   *
   * @param fileName downloaded file name
   * @return boolean
   */
  public static Boolean isNewerVersion(String fileName) {
    // Expects "<appName>-<major>.<minor>.<patch>_<rest>". A name with no "-", or more than one, is
    // rejected.
    String[] array1 = fileName.split("-");
    if (array1.length != 2) {
      return false;
    }

    String appName = array1[0];
    String versionHash = array1[1];

    if (!(appName.equals(APP_FILE_NAME) || appName.equals(APP_FILE_NAME_MAGO))) {
      return false;
    }

    String[] array2 = versionHash.split("_");
    if (array2.length <= 0) {
      return false;
    }

    String versionStr = array2[0];

    String[] ca = versionStr.split("\\.");

    if (ca.length < 3) {
      return false;
    }
    String vMajor = ca[0];
    String vMinor = ca[1];
    String vPatch = ca[2];

    // The running version comes from the versao_app resource in "a.b.c" form. For example, with
    // versao_app "1.9.300", the file version "1.10.200" is newer: the majors are equal and minor
    // 10 is greater than 9.
    String vAppMajor = SportingApplication.getStringById(R.string.versao_app).split("\\.")[0];
    String vAppMinor = SportingApplication.getStringById(R.string.versao_app).split("\\.")[1];
    String vAppPatch = SportingApplication.getStringById(R.string.versao_app).split("\\.")[2];

    // Lower parts only count when the higher parts are equal
    if (Integer.parseInt(vMajor) != Integer.parseInt(vAppMajor)) {
      return Integer.parseInt(vMajor) > Integer.parseInt(vAppMajor);
    } else if (Integer.parseInt(vMinor) != Integer.parseInt(vAppMinor)) {
      return Integer.parseInt(vMinor) > Integer.parseInt(vAppMinor);
    } else if (Integer.parseInt(vPatch) > Integer.parseInt(vAppPatch)) {
      return true;
    }

    return false;
  }

  /**
   * Verifica se existe um Apk baixado
   */
  public static String findDownloadedFile() {
    // Returns the absolute path of the first entry whose name contains either app file name or the
    // literal "le-336", or "" when there is none or the folder is missing. listFiles gives no
    // fixed order.
    String path = Environment.getExternalStorageDirectory().toString() + "/" + downloadDir;
    File directory = new File(path);
    File[] files = directory.listFiles();

    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        if (files[i].getName().contains(APP_FILE_NAME) || files[i].getName().contains("le-336")
          || files[i].getName().contains(APP_FILE_NAME_MAGO)) {
          return files[i].getAbsolutePath();
        }
      }
    }

    return "";
  }

  /**
   * Check if contains newer Apk
   *
   * @return boolean
   */
  public static Boolean hasNewerApk() {
    // Deletes every invalid or not-newer file it visits, and stops at the first newer one. Files
    // after that one are left untouched, whatever they are.
    String path = Environment.getExternalStorageDirectory().toString() + "/" + downloadDir;
    File directory = new File(path);
    File[] files = directory.listFiles();

    if (files != null) {

      for (int i = 0; i < files.length; i++) {
        String fileName = files[i].getName();

        if (!isValidFileName(fileName)) {
          files[i].delete();
          continue;
        }

        if (isNewerVersion(fileName)) {
          return true;
        } else {
          files[i].delete();
        }

      }
    }

    return false;
  }

  /**
   * Accepts only the same name shape as isNewerVersion, plus digit counts: 1.2.3 digits, as in
   * "1.10.200", or, on the variant where isSmartRed() is true, 2.2.2 digits, as in "10.11.12".
   */
  public static Boolean isValidFileName(String fileName){
    String[] array1 = fileName.split("-");
    if (array1.length != 2) {
      return false;
    }

    String appName = array1[0];
    String versionHash = array1[1];

    if (!(appName.equals(APP_FILE_NAME) || appName.equals(APP_FILE_NAME_MAGO))) {
      return false;
    }

    String[] array2 = versionHash.split("_");
    if (array2.length <= 0) {
      return false;
    }

    String versionStr = array2[0];

    String[] ca = versionStr.split("\\.");

    if (ca.length < 3) {
      return false;
    }
    String vMajor = ca[0];
    String vMinor = ca[1];
    String vPatch = ca[2];

    String vAppMajor = SportingApplication.getStringById(R.string.versao_app).split("\\.")[0];
    String vAppMinor = SportingApplication.getStringById(R.string.versao_app).split("\\.")[1];
    String vAppPatch = SportingApplication.getStringById(R.string.versao_app).split("\\.")[2];

    if((SportingApplication.getInstance().isSmartRed() && vPatch.length() == 2 && vMinor.length() == 2 && vMajor.length() == 2)
        || (vPatch.length() == 3 && vMinor.length() == 2 && vMajor.length() == 1)) {
      return true;
    }

    return false;
  }

  /**
   * The variant flag chooses which of the two folders the downloads and scans use.
   */
  public static void selectDownloadDir() {
    if (SportingApplication.getInstance().isSmartRed()) {
      downloadDir = DOWNLOAD_PATH_MAGO;
    } else {
      downloadDir = DOWNLOAD_PATH;
    }
  }

  // Strips off "file://" - returns a valid file path
  private static String stripFilePrefix(String unstrippedFile) {
    if (unstrippedFile.startsWith("file://")) {
      return unstrippedFile.substring(7);
    } else {
      return unstrippedFile;
    }
  }

  /**
   * Created as a field, so it exists before the constructor body runs. It is registered in
   * startDownloadWith and unregistered here, or in enqueueDownload.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      downloadDone = true;

      DownloadManager.Query query = new DownloadManager.Query();
      query.setFilterById(downloadId);

      // The query is filtered by downloadId, so the cursor describes this request no matter which
      // broadcast arrived.
      Cursor c = downloadManager.query(query);

      // A notification click only shows the status and keeps the receiver registered. A completion
      // or view-downloads broadcast goes to the install branch instead.
      if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
        if (c.moveToFirst()) {
          showStatus(c);
        }
      } else {
        String fileAbs = "";

        if (c.moveToFirst()) {
          fileAbs = c.getString(c.getColumnIndex("local_uri"));
        }

        // Installs only when the folder holds a newer valid APK. This check also deletes stale
        // files, so a downloaded file that is not newer is removed rather than opened.
        if (hasNewerApk()) {
          new ConfirmTask().execute();
          // getString returns null when the local_uri column is null, for example before the file
          // exists.
          if (fileAbs != null) {
            openApk(context, fileAbs);
          }
        }

        ApkDownloader.this.context.unregisterReceiver(this);
      }

      c.close();

      // Runs after every broadcast handled, including notification clicks, so the callback can
      // fire more than once.
      if (onComplete != null) {
        onComplete.run();
      }
    }
  };

  /**
   * The receiver is registered before enqueueing so a fast completion is not missed. The folder is
   * emptied before the new file is queued, so the new file is not deleted.
   */
  public void startDownloadWith(Runnable onComplete) {
    this.onComplete = onComplete;

    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
    filter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);

    context.registerReceiver(receiver, filter);

    deleteOldFiles();
    PrinterSettings.syncPrinterConfig();

    // Iniciar download
    downloadId = enqueueDownload(Uri.parse(url));
  }

  /**
   * Same as startDownloadWith, with no completion callback.
   */
  public void startDownload() {
    startDownloadWith(null);
  }

  /**
   * Sends the current app version to the server off the main thread. The result is not used.
   */
  private class ConfirmTask extends AsyncTask<String, Integer, Void> {

    @Override
    protected void onCancelled() {
    }

    @Override
    protected Void doInBackground(String... params) {
      ConfirmaAtualizacaoAppRequest request = new ConfirmaAtualizacaoAppRequest(SportingApplication.getAppVersion());
      request.transConfirmarAtualizacaoApp();

      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);

    }
  }
}
