package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.impressaoqrcodeaffiliate.FlagPrintQrCodeRequest;
import obnenia.sportingplay.info.cambistamobile.entities.impressaoqrcodeaffiliate.ImpressaoQrCodeRequest;
import obnenia.sportingplay.info.cambistamobile.entities.impressaoqrcodeaffiliate.ImpressaoQrCodeResponse;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.google.zxing.WriterException;

public class ImpressaoQrCodeActivity extends DatePickerActivity {

    private ImageView qrCodeView;

    private void showAlert2(String title, String msg){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ImpressaoQrCodeActivity.this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    private String saveBitmapToFile(Bitmap bitmap) {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        File file = new File(path, "shared_image.png");

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file.getPath();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impressao_qr_code);

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        loadingOverlay = findViewById(R.id.generic_progress_bar);
        loadingOverlay.bringToFront();

        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        new GerarQrCodeTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private class GerarQrCodeTask extends AsyncTask<ArrayList<String>, Void, ErroOdin> {

        public ImpressaoQrCodeRequest request;

        @Override
        protected ErroOdin doInBackground(ArrayList<String>... arrayLists) {
            request = new ImpressaoQrCodeRequest();
            return request.transGetImpressaoQrCode();
        }

        @Override
        protected void onPostExecute(ErroOdin result) {
            if (result == null) {
                final ImpressaoQrCodeResponse response = request.getRequestResponse();

                SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ImpressaoQrCodeActivity.this);
                qrCodeView = (ImageView) findViewById(R.id.qr_code_imageview);

                try {
                    com.google.zxing.MultiFormatWriter barcodeWriter = new com.google.zxing.MultiFormatWriter();
                    com.google.zxing.common.BitMatrix bitMatrix = barcodeWriter.encode(response.getQrcode().getLink(), com.google.zxing.BarcodeFormat.QR_CODE, 250, 250);
                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int i = 0; i < width; i++) {
                        for (int j = 0; j < height; j++) {
                            bmp.setPixel(i, j, bitMatrix.get(i, j) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
                        }
                    }
                    qrCodeView.setImageBitmap(bmp);
                } catch (WriterException e) {
                    e.printStackTrace();
                }

                final Button buttonImprimir = (Button) findViewById(R.id.button_imprimir);

                buttonImprimir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (response.getLimites().getTotalImpresso() < response.getLimites().getLimiteDiario()) {
                            Intent intent = new Intent(context(), CupomActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("linhasCupom", response.getLinhasCupom());
                            bundle.putBoolean("imprimirDireto", true);
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            new FlagImpressaoTask().execute();
                            startActivity(intent);
                        } else {
                            showAlert2("Limite de Impress\u00e3o", "N\u00e3o foi poss\u00edvel imprimir, limite de impress\u00f5es di\u00e1ria atingido.");
                        }
                    }
                });

                final Button buttonShare = (Button) findViewById(R.id.button_compartilhar);
                buttonShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView qrCodeImageView = findViewById(R.id.qr_code_imageview);
                        StringBuilder textBuilder = new StringBuilder();

                        for (String line : response.getLinhasCupom()) {
                            if (!line.equals("") && line.charAt(0) != '\u0001') {
                                textBuilder.append(line).append("\n");
                            }
                        }
                        // Adiciona o link do QR code
                        textBuilder.append(response.getQrcode().getLink()).append("\n");

                        // Obtenha o Bitmap da imagem do ImageView
                        Bitmap bitmap = ((BitmapDrawable) qrCodeImageView.getDrawable()).getBitmap();

                        // Salve o Bitmap como um arquivo
                        String imagePath = saveBitmapToFile(bitmap);
                        if (imagePath == null) {
                            return;
                        }

                        // Compartilhe a imagem junto com o texto
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ImpressaoQrCodeActivity.this,
                                getPackageName() + ".provider", new File(imagePath)));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, textBuilder.toString());

                        startActivity(Intent.createChooser(shareIntent, "Compartilhar usando..."));
                    }
                });
            } else {
                SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ImpressaoQrCodeActivity.this);
                Log.e("Erro", String.valueOf(result));
            }
        }
    }

    private class FlagImpressaoTask extends AsyncTask<Void, Void, ErroOdin> {

        @Override
        protected void onPostExecute(ErroOdin result) {
            new GerarQrCodeTask().execute();
            Log.d("Flag Print Qr Code: ", String.valueOf(result));
        }

        @Override
        protected ErroOdin doInBackground(Void... voids) {
            FlagPrintQrCodeRequest request = new FlagPrintQrCodeRequest();

            return request.transFlagConfirmaImpressaoQrCode();
        }
    }
}
