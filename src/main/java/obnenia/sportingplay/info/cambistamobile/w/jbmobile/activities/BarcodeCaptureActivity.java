/*
 * Scans a barcode with the camera and hands its text back to the calling activity. onCreate builds
 * a ZXingScannerView that accepts only Code 128 and QR codes, takes its title from a "TITULO"
 * extra or else the R.string.loterias default, and shows an Up button. onResume registers this
 * activity as the result handler before starting the camera, and onPause stops it, so the camera
 * runs only while the screen is in front. The first decoded result stops the camera, is returned
 * under the "data" extra with result code 1, and closes the activity.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;
import java.util.List;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeCaptureActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private String title = "";
    private ZXingScannerView scannerView;

    @Override
    public void handleResult(Result rawResult) {
        scannerView.stopCamera();
        Intent intent = new Intent();
        intent.putExtra("data", rawResult.getText());
        // Callers receive result code 1 here, not RESULT_OK (-1).
        setResult(1, intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        scannerView.setAspectTolerance(0.3f);
        scannerView.setFlash(false);
        scannerView.setAutoFocus(true);

        title = getString(R.string.loterias);

        Intent selItem = getIntent();

        if (selItem != null && selItem.getStringExtra("TITULO") != null) {
            // When the intent carries a "TITULO" extra, it replaces the default title.
            title = selItem.getStringExtra("TITULO");
        }

        setTitle(title);

        List<com.google.zxing.BarcodeFormat> formats = new ArrayList<>();
        formats.add(com.google.zxing.BarcodeFormat.CODE_128);
        formats.add(com.google.zxing.BarcodeFormat.QR_CODE);
        scannerView.setFormats(formats);
        scannerView.setLaserEnabled(true);
        setContentView(scannerView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
