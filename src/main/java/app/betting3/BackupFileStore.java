/*
 * Persists two small encrypted text records, an update record and a serial, in a folder under the
 * public Downloads directory so they can be read back later, and writes a plain device id file.
 * The save methods encrypt with CryptoUtil and write through writeFileContent, and the get methods
 * read through readFileContent and decrypt, so a record is only readable after a matching save.
 * The folder and file names are fixed by the constructor and shared by every instance method. All
 * failures are logged and swallowed: getters then return an empty string and savers write nothing
 * or partial data.
 */
package app.betting3;

import android.os.Environment;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class BackupFileStore {
    /**
     * Set only in the constructor; the leading slash is harmless because File(parent, child)
     * resolves the child under the Downloads directory.
     */
    private String folderName;
    private String updateFileName;
    private String serialFileName;
    private int fileVersion = 23;

    /**
     * Reads the whole file into a String, or returns null when the file is missing or unreadable;
     * the get methods treat null as "no backup".
     */
    private String readFileContent(File dataFile) {
        StringBuffer stringBuffer = new StringBuffer();
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(dataFile);
            int readChar;
            // Each byte becomes one char, so content is read byte for byte rather than decoded as
            // a multi-byte charset.
            while ((readChar = inputStream.read()) != -1) {
                stringBuffer.append((char) readChar);
            }

            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Writes the id as raw bytes to id.txt in a fixed temporary directory, creating that directory
     * first if needed.
     */
    public static void saveIdToTempDir(String id) {
        File temporario = new File("/data/local/tmp");

        if (!temporario.exists()) {
            temporario.mkdirs();
        }

        File temporario_id = new File(temporario, "id.txt");
        try (FileOutputStream outputStream = new FileOutputStream(temporario_id)){
            outputStream.write(id.getBytes());
        } catch (IOException e) {
            Log.e("SALVAID", e.toString());
            e.printStackTrace();
            // On any write failure the same id is written to Downloads instead, so one of the two
            // locations normally holds it.
            saveIdToDownloads(id);
        }
    }

    /**
     * Replaces any existing id.txt in Downloads; failures are logged, not thrown.
     */
    public static void saveIdToDownloads(String id) {
        try{
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "id.txt");
            if(file.exists())
                file.delete();

            try (PrintStream ps = new PrintStream(file)) {
                ps.printf("%s", id);
            } catch(IOException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            Log.e("SALVAID", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file with the platform-default bytes of content; the stream is closed in
     * finally even if the write fails.
     */
    private void writeFileContent(File dataFile, String content) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(dataFile);
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteUpdateBackup() {
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folderName);
            File dataFile = new File(dir, updateFileName);

            if (dataFile.exists()) {
                dataFile.delete();
            }
        } catch (Exception ex) {
            Log.e("Erro ao apagar arquivo", ex.toString());
        }
    }

    /**
     * Returns the decrypted update record, or "" when the file is absent, unreadable or fails to
     * decrypt.
     */
    public String getUpdateBackup() {
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folderName);
            // Only one level is created with mkdir, which assumes the Downloads directory already
            // exists.
            if (!dir.exists()) {
                dir.mkdir();
            }

            File f = new File(dir, updateFileName);
            String file_content = readFileContent(f);

            if (file_content != null) {
                try {
                    return CryptoUtil.decrypt(file_content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            Log.e("GETATUALIZACAOBACKUP", ex.toString());
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Same read-and-decrypt path as getUpdateBackup, but for the serial file.
     */
    public String getSerialBackup() {
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folderName);
            if (!dir.exists()) {
                dir.mkdir();
            }

            File f = new File(dir, serialFileName);
            String file_content = readFileContent(f);

            if (file_content != null) {
                try {
                    return CryptoUtil.decrypt(file_content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            Log.e("GETSERIALBACKUP", ex.toString());
            ex.printStackTrace();
        }
        return "";
    }

    public void saveUpdateBackup(String appPackageName, long appCode, int appBuild, int dbVersion) {
        try {
            // Fields are joined with "|", e.g. ("pkg", 42, 7, 3) gives "pkg|42|7|3" before
            // encryption.
            String backup_txt = appPackageName + "|" + String.valueOf(appCode) + "|" + String.valueOf(appBuild) + "|" + String.valueOf(dbVersion);

            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folderName);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File f = new File(dir, updateFileName);

            try {
                backup_txt = CryptoUtil.encrypt(backup_txt);
            } catch (Exception e) {
                e.printStackTrace();
            }

            writeFileContent(f, backup_txt);
        } catch (Exception ex) {
            Log.e("SAVEBACKUPATUALIZACAO", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Encrypts the serial and overwrites the serial file; as in saveUpdateBackup, the plain serial
     * is written if encryption throws.
     */
    public void saveSerialBackup(String serial) {
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folderName);
            if (!dir.exists()) {
                dir.mkdir();
            }

            File f = new File(dir, serialFileName);

            try {
                serial = CryptoUtil.encrypt(serial);
            } catch (Exception e) {
                e.printStackTrace();
            }

            writeFileContent(f, serial);
        } catch (Exception ex) {
            Log.e("SAVESERIAL", ex.toString());
            ex.printStackTrace();
        }
    }

    public BackupFileStore() {
        this.folderName = "/lewconf";
        this.updateFileName = "att.txt";
        this.serialFileName = "sr.txt";

        // When isSmartRed() is true, all three names switch together to the alternate set, so both
        // flavours keep separate backups.
        if (SportingApplication.getInstance().isSmartRed()) {
            this.folderName = "/ibdata";
            this.updateFileName = "ibupd.txt";
            this.serialFileName = "trm.txt";
        }
    }
}
