/*
 * Pairs a barcode scanner and a barcode generator around one text field. The read button starts
 * BarcodeCaptureActivity with request code 1, and onActivityResult copies the returned "data"
 * extra into the field. The generate button encodes the field's text as a Code 128 barcode of
 * BasePrinter.barcodeWidth by BasePrinter.barcodeHeight and shows the bitmap in the image view.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.printer.BasePrinter;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class QrCodeReaderActivity extends AppCompatActivity {

    private EditText textInput;
    private Button readButton;
    private Button generateButton;
    private ImageView qrImageView;

    /**
     * Returns null when encoding fails. An IllegalArgumentException does so silently, while a
     * WriterException also shows its message in a toast.
     */
    private Bitmap buildBarcodeBitmap() {
        try {
            String barcodeContent = textInput.getText().toString();
            BitMatrix bitMatrix;
            try {
                bitMatrix = new MultiFormatWriter().encode(barcodeContent, com.google.zxing.BarcodeFormat.CODE_128,
                        BasePrinter.barcodeWidth, BasePrinter.barcodeHeight, null);
            } catch (IllegalArgumentException e) {
                return null;
            }

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                // Pixels are stored row by row, so (x, y) lands at y * width + x; with width 300,
                // pixel (5, 2) is index 605.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            // ARGB_8888 keeps the opaque BLACK and WHITE ints as given, one pixel per cell of the
            // matrix.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
        catch (WriterException e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
    }

    private void generateCode(View view) {
        // A null bitmap clears the image view, so a failed encode leaves it empty.
        qrImageView.setImageBitmap(buildBarcodeBitmap());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1, used by the read button, is handled here, and the result code is
        // not checked.
        if (requestCode == 1) {
            // The scanner returns no data when it is closed without a result
            if (data != null) {
                String value = data.getStringExtra("data");
                textInput.setText(value);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_reader);

        textInput = (EditText) findViewById(R.id.text_qrCodeReader);
        qrImageView = (ImageView) findViewById(R.id.imageView_qrCode);

        readButton = (Button) findViewById(R.id.button_read_qrcode);
        readButton.setOnClickListener(v -> {
            try {
                // Request code 1 must match the check in onActivityResult.
                Intent barcodeCapture = new Intent(getApplicationContext(), BarcodeCaptureActivity.class);
                startActivityForResult(barcodeCapture, 1);
            }
            catch (ActivityNotFoundException ex) {
                Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        generateButton = (Button) findViewById(R.id.button_generate_qrcode);
        generateButton.setOnClickListener(v -> generateCode(v));

        setTitle("Leitor");
    }
}
