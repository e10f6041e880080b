/*
 * Shows a recharge report passed as HTML in the dadoRel extra and lets the user print or share it.
 * onCreate loads the HTML into a WebView and also turns it into LinhaImpressao lines kept in
 * arrLinhas. The print button asks ReceiptPrinter.selectPrintMode for a delivery type.
 * printComprovante then wraps the lines in a ComprovanteRecarga and prints it or shares its
 * buffer, per ReceiptPrinter.tipoEntrega.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import app.betting3.ImpressoraHelper;

import app.printer.BasePrinter.PrintMode;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.BaseRecargaActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.ComprovanteRecarga;

import java.util.LinkedList;
import java.util.List;

public class RelatorioWebView extends BaseRecargaActivity
{
	/**
	 * Filled by preparaTextoImpressao in onCreate; it stays null if that conversion throws.
	 */
	private List<LinhaImpressao> arrLinhas;

	private Button mBtnImprimir;

	private void init()
	{
		//Verificando estado das impressoras
		if (!ImpressoraHelper.permiteRecurso())
		{
			showMessageDialog("Atenção", "Impressora não selecionada.");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recarga_relatorio_webview);

		mBtnImprimir = (Button) findViewById(R.id.recarga_relatorio_btn_imprimir);
		// The listener is non-null here because the constructor assigns it before the system calls
		// onCreate.
		mBtnImprimir.setOnClickListener(onBtnImprimirClickListener);

		if(SportingApplication.getInstance().isPosTerminal())
		{
			createMagoNavigation(new ConfigTooBar(){{title = "Recarga Relatorio";}});
		}
		else
		{
			createNavigation();
		}
		final Intent intent = getIntent();
		// Without a dadoRel key the value is null: the page shows the text null and the conversion
		// below throws.
		final String dadoRel = (String) intent.getExtras().get("dadoRel");

		WebView wv;
		wv = (WebView) findViewById(R.id.web_engine);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + dadoRel, "text/html; charset=UTF-8", null);

		try{
			// Errors are ignored so the report still shows when it cannot be turned into print
			// lines.
			preparaTextoImpressao(dadoRel);
		}catch(Exception ignore){

        }

		init();
	}

	public RelatorioWebView(){
		// The first callback runs once a delivery type is chosen, and the second returns to the
		// previous screen. A print failure shows a Toast posted to the UI thread.
		onBtnImprimirClickListener = (View v) -> {
            try{
                ReceiptPrinter.selectPrintMode(this, ()-> {
                    //Ação que o usuário deseja efetuar após ter selecionado a forma de entrega do recibo.
                    try{
                        printComprovante();
                    }catch(Exception ex){
                        ex.printStackTrace();
                        runOnUiThread(() -> Toast.makeText(this,"Falha ao efetuar a impressão do recibo.",Toast.LENGTH_LONG).show());
                    }
                }, ()-> {
                    onBackPressed();
                });
            }catch(Exception ex){
                Toast.makeText(this,"Falha ao efetuar a impressão do recibo.",Toast.LENGTH_LONG).show();
            }
        };
	}//onBtnImprimirClickListener

    View.OnClickListener onBtnImprimirClickListener;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	private void preparaTextoImpressao(final String dado) {

		// Strips style blocks, even multi-line ones, converts the HTML to text and collapses
		// newline pairs. The replace is not repeated, so three newlines become two; the loop skips
		// the resulting empty line.
		final String txt =
                        Html.fromHtml(
			                dado.replaceAll("<style([\\s\\S]+?)</style>", "")
		                ).toString().replace("\n\n", "\n");

		final String[] linhas = txt.split("\n");

		arrLinhas = new LinkedList<>();
		LinhaImpressao oLinha = null;

		for (final String linha : linhas)
		{
			if(!linha.equals(""))
			{
				oLinha = new LinhaImpressao();
				// Lines containing == or -- become separators: a feed printing a single dash
				// instead of their text.
				if (linha.contains("==") || linha.contains("--")) {
					oLinha.setTipoImpresao(PrintMode.FEED);
					oLinha.setLinha("-");
				} else {
					oLinha.setTipoImpresao(PrintMode.PLAIN);
					oLinha.setLinha(linha);
				}
				oLinha.setCentralizado(false);
				oLinha.setConfiguracaoColunas("");

				arrLinhas.add(oLinha);
			}
		}
	}

	private void printComprovante() throws Exception {
		final Comprovante oComp = new Comprovante();
		oComp.setArrRelLinhasImpressao(arrLinhas);

		final ReceiptPrinter comp = new ComprovanteRecarga(oComp);

		// Only eImpresso and eEnvioWhatsApp are handled; any other delivery type does nothing
		// here.
		if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
			comp.imprimirComprovante();
		} else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
			comp.gerarComprovante();
			compartilhaComprovante(comp.getBufferImpressao());
		}
	}

	/**
	 * Posted to the UI thread so it can be called from any thread. The dialog cannot be cancelled;
	 * only OK closes it.
	 */
	@Override public void showMessageDialog(String title, String message){ runOnUiThread(() -> {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    });
    }
}
