/*
 * Renders a boleto's data as two bitmaps: a full payment form with an ITF barcode stacked below
 * it, and a smaller stub, both turned 270 degrees. gerarBoleto is the entry point. It fills null
 * fields through tratarStrings, draws the grid and text onto the form using the layout fields, and
 * appends the barcode from gerarCodBarras. It then calls gerarCanhoto and publishes BitmapBoleto
 * and BitmapCanhoto. The layout fields are shared state that the helpers getLinha, getCampoBoleto,
 * getAlturaLinha and getTopoLinha read at call time. gerarCanhoto overwrites several of them and
 * relies on boletoTexto having been created first, so it must run after the form is drawn.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model.impressao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Boleto;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import com.google.zxing.common.BitMatrix;

public class BoletoPrint {

    /**
     * Pixel layout of the form: 1300 wide, grid from Topo 30 down to Altura 230 in rows of
     * AltCampo 20; TamImpressora 384 is the form bitmap's height, which becomes its width after
     * the 270-degree turn. gerarCanhoto reassigns AltCampo, Largura and Altura, so a second
     * gerarBoleto call on the same instance would lay out with the changed values.
     */
    private int TamImpressora = 384, Altura = 230, AltCampo = 20, Topo = 30, Largura = 1300;
    /**
     * Width of each cell in the form's second data row; getCampoBoleto multiplies it, and
     * gerarCanhoto later sets it to 250 and then 187.5.
     */
    private float LargCampo = 110;
    /**
     * InicioColuna is the x where the right-hand value column starts; LarguraCodBarras is the
     * width requested from the barcode writer and the bound of the left-margin scan.
     */
    private int InicioColuna = 1000, LarguraCodBarras = 1000;
    /**
     * AlturaFonte is added to a row's top to get a text baseline; LarguraFonte is an assumed
     * per-character width, doubled when spacing the size-25 header text.
     */
    private int AlturaFonte = 16, LarguraFonte = 8;
    /**
     * Both stay null until gerarBoleto finishes, and both hold the rotated images.
     */
    public Bitmap BitmapBoleto, BitmapCanhoto;
    /**
     * Evaluated once at construction as 384 / 3 = 128 pixel rows of bars.
     */
    private int AlturaCodBarras =  TamImpressora/3;

    private Boleto dadosBoleto;
    /**
     * Created inside gerarBoleto; gerarCanhoto draws with it, so it must not run before that
     * point.
     */
    private TextPaint boletoTexto;

    /**
     * Keeps the reference, not a copy, so the normalisation done in tratarStrings writes back into
     * the caller's Boleto.
     */
    public BoletoPrint(Boleto dadosBoleto) {
        this.dadosBoleto = dadosBoleto;
    }

    /**
     * Places bitmap2 100 pixels to the right of bitmap1 on a transparent canvas; the height comes
     * from bitmap1 alone, so any part of bitmap2 below that height is cut off.
     */
    private Bitmap combinarBitmapHorizontalmente(Bitmap bitmap1, Bitmap bitmap2) {
        int width = bitmap1.getWidth() + bitmap2.getWidth() + 100;
        int height = bitmap1.getHeight();

        // Cria um novo bitmap com as dimensões corretas
        Bitmap bitmapCombinado = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Desenha o primeiro bitmap à esquerda
        Canvas canvas = new Canvas(bitmapCombinado);
        canvas.drawBitmap(bitmap1, 0f, 0f, null);

        // Desenha o segundo bitmap à direita
        canvas.drawBitmap(bitmap2, bitmap1.getWidth() + 100, 0f, null);

        return bitmapCombinado;
    }


    /**
     * Stacks bitmap2 under bitmap1. The extra 200 pixels of width turn the 1300-wide form into
     * 1500, which matches the width gerarCodBarras stretches the barcode to.
     */
    private Bitmap combinarBitmapVerticalmente(Bitmap bitmap1, Bitmap bitmap2) {
        int width = bitmap1.getWidth() + 200;
        int height = bitmap1.getHeight() + bitmap2.getHeight();

        // Cria um novo bitmap com as dimensões corretas
        Bitmap bitmapCombinado = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Desenha o primeiro bitmap na parte superior
        Canvas canvas = new Canvas(bitmapCombinado);
        canvas.drawBitmap(bitmap1, 0f, 0f, null);

        // Desenha o segundo bitmap na parte inferior
        canvas.drawBitmap(bitmap2, 0f, bitmap1.getHeight(), null);

        return bitmapCombinado;
    }


    /**
     * Draws the stub as its own bitmap, reusing the instance fields with new values: AltCampo
     * becomes 35 and Altura 310. Largura minus (Largura minus InicioColuna) simply equals
     * InicioColuna, which is 1000 on the first call.
     */
    private Bitmap gerarCanhoto() {
        Bitmap bitmap;
        Canvas canvas;
        Paint paint = new Paint();

        AltCampo = 35;
        Largura = Largura - (Largura - InicioColuna);
        Altura = 310;

        // The 10-pixel margin keeps the right and bottom borders, drawn at x = Largura and y =
        // Altura, inside the bitmap.
        bitmap = Bitmap.createBitmap(Largura+10, Altura+10, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);


        paint.setAntiAlias(false);
        paint.setColor(Color.BLACK);

        // Linha superior
        canvas.drawLine(0, Topo, Largura, Topo, paint);

        // Linha vertical lateral esquerda
        canvas.drawLine(0, Topo, 0, Altura, paint);

        // Linha na parte inferior
        canvas.drawLine(0, Altura, Largura, Altura, paint);
        // Linha vertical lado direito
        canvas.drawLine(Largura, Topo, Largura, Altura, paint);

        paint.setStyle(Paint.Style.STROKE);


        // Desenha linhas Informações adicionais
        canvas.drawLine(0, getAlturaLinha(2), Largura, getAlturaLinha(2), paint);
        canvas.drawLine(0, getAlturaLinha(3), Largura, getAlturaLinha(3), paint);
        canvas.drawLine(0, getAlturaLinha(4), Largura, getAlturaLinha(4), paint);
        canvas.drawLine(0, getAlturaLinha(7), Largura, getAlturaLinha(7), paint);
        // Linha divisória da coluna de valores
        InicioColuna = Largura - 250;
        // Integer division happens before the float assignment: (1000 - 250) / 3 = 250, so the
        // value column starts at 750 and the three-cell row splits at 250 and 500.
        LargCampo = (Largura - 250) / 3;
        canvas.drawLine( InicioColuna, Topo, InicioColuna, getAlturaLinha(7), paint);
        // These short rules only span the value column from x 750 to Largura, dividing it into
        // rows at 65, 205 and 240.
        canvas.drawLine(InicioColuna, Topo + AltCampo, Largura, Topo + AltCampo, paint);
        canvas.drawLine(InicioColuna, getAlturaLinha(5), Largura, getAlturaLinha(5), paint);
        canvas.drawLine(InicioColuna, getAlturaLinha(6), Largura, getAlturaLinha(6), paint);
        // Splits the y 100..135 band into the three cells for document number, processing date and
        // issue date.
        canvas.drawLine(LargCampo, getAlturaLinha(2), LargCampo, getAlturaLinha(3), paint);
        canvas.drawLine(LargCampo*2, getAlturaLinha(2), LargCampo*2, getAlturaLinha(3), paint);
        // Informações (Beneficiario, Instruções...)
        canvas.drawText("BENEFICIÁRIO:", 5, (float) (Topo + 16), boletoTexto);
        canvas.drawText(dadosBoleto.parte1.getBeneficiario(), 5, (Topo + AlturaFonte*2), boletoTexto);
        canvas.drawText(dadosBoleto.parte1.getEndereco(), 5, (Topo + AlturaFonte*3), boletoTexto);
        canvas.drawText("CNPJ: "+dadosBoleto.parte1.getCnpj(), 5, (Topo + AlturaFonte*4), boletoTexto);

        // The baseline sits 13 pixels above the row's bottom rule: 30 + 105 - (17 - 4) = 122 under
        // the 135 rule; AltCampo / 2 is integer division, giving 17.
        canvas.drawText("NÚM. DOC.: "+dadosBoleto.parte1.getNumDoc(), 5, (float) (Topo + AltCampo*3 - ((AltCampo/2)-4)), boletoTexto);
        canvas.drawText("DATA PROC.: "+dadosBoleto.parte1.getDataProcess(), 5+LargCampo, (float) (Topo + AltCampo*3 - ((AltCampo/2)-4)), boletoTexto);
        canvas.drawText("DATA EMIS.: "+dadosBoleto.parte1.getDataEmissao(), 5+LargCampo*2, (float) (Topo + AltCampo*3 - ((AltCampo/2)-4)), boletoTexto);

        // Linhas adicionais
        LargCampo = 187.5f;
        // The next row uses LargCampo 187.5, with offsets that put its splits at 187.5, 275 and
        // 412.5 between y 135 and 170.
        canvas.drawLine(LargCampo, getAlturaLinha(3), LargCampo, getAlturaLinha(4), paint);
        canvas.drawLine(LargCampo*2-100, getAlturaLinha(3), LargCampo*2-100, getAlturaLinha(4), paint);
        canvas.drawLine(LargCampo*3-150, getAlturaLinha(3), LargCampo*3-150, getAlturaLinha(4), paint);

        canvas.drawText("ESP. DOC.: "+dadosBoleto.parte1.getEspDoc(), 5, (float) (Topo + AltCampo*4 - ((AltCampo/2)-4)), boletoTexto);
        canvas.drawText("ACEITE: "+dadosBoleto.parte1.getAceite(), 5+LargCampo, (float) (Topo + AltCampo*4 - ((AltCampo/2)-4)), boletoTexto);
        canvas.drawText("ESPÉCIE: "+dadosBoleto.parte1.getEspecie(), 5+LargCampo*2-100, (float) (Topo + AltCampo*4 - ((AltCampo/2)-4)), boletoTexto);
        canvas.drawText("CARTEIRA: "+dadosBoleto.parte1.getCarteira(), 5+LargCampo*3-150, (float) (Topo + AltCampo*4 - ((AltCampo/2)-4)), boletoTexto);

        // Instruction lines start one font height below the 170 rule, at y 186, 202 and 218.
        canvas.drawText(dadosBoleto.parte1.getInstrucoesLinha1(), 5, (Topo + AltCampo*4 + AlturaFonte), boletoTexto);
        if (dadosBoleto.parte1.getInstrucoesLinha2() != null) {
            canvas.drawText(dadosBoleto.parte1.getInstrucoesLinha2(), 5, (Topo + AltCampo*4 + AlturaFonte*2), boletoTexto);
        }
        if (dadosBoleto.parte1.getInstrucoesLinha3() != null) {
            canvas.drawText(dadosBoleto.parte1.getInstrucoesLinha3(), 5, (Topo + AltCampo*4 + AlturaFonte*3), boletoTexto);
        }

        // Baseline 30 + 280 - 13 = 297, inside the last band above the 310 bottom border.
        canvas.drawText("PAGADOR: "+dadosBoleto.parte1.getPagador(), 5, (float) (Topo + AltCampo*8 - ((AltCampo/2)-4)), boletoTexto);

        // Informações do lado direito
        canvas.drawText("VENCIMENTO:", InicioColuna+5, (Topo + 16), boletoTexto);
        // Right-aligns the value by treating each character as 8 pixels wide; a 10-character value
        // starts at 1000 - 80 - 5 = 915.
        canvas.drawText(dadosBoleto.parte2.getVencimento(), Largura - dadosBoleto.parte2.getVencimento().length()*8 - 5,  (Topo + AlturaFonte*2), boletoTexto);

        canvas.drawText("(=)VALOR DOC.:", InicioColuna+5, (float) (Topo + AltCampo*2 - ((AltCampo/2)-4)), boletoTexto);
        canvas.drawText(dadosBoleto.parte2.getValorDoc(), Largura - dadosBoleto.parte2.getValorDoc().length()*8 - 5, (float) (Topo + AltCampo*2 - ((AltCampo/2)-4)), boletoTexto);

        canvas.drawText("(-)DESC/ABAT.:", InicioColuna+5,  (float) (Topo + AltCampo*3 - ((AltCampo/2)-4)), boletoTexto);
        canvas.drawText(dadosBoleto.parte2.getDesc(), Largura - dadosBoleto.parte2.getDesc().length()*8 - 5, (float) (Topo + AltCampo*3 - ((AltCampo/2)-4)), boletoTexto);

        canvas.drawText("(-)OUTRAS DED.:", InicioColuna+5,  (float) (Topo + AltCampo*4 - ((AltCampo/2)-4)), boletoTexto);
        canvas.drawText(dadosBoleto.parte2.getOutrasDed(), Largura - dadosBoleto.parte2.getOutrasDed().length()*8 - 5,  (float) (Topo + AltCampo*4 - ((AltCampo/2)-4)), boletoTexto);

        canvas.drawText("(+)MULTA/MORA:", InicioColuna+5, (float) (Topo + AltCampo*5 - ((AltCampo/2)-4)), boletoTexto);
        canvas.drawText(dadosBoleto.parte2.getMulta(), Largura - dadosBoleto.parte2.getMulta().length()*8 - 5,  (float) (Topo + AltCampo*5 - ((AltCampo/2)-4)), boletoTexto);

        canvas.drawText("(+)OUTROS ACRES.:", InicioColuna+5,  (float) (Topo + AltCampo*6 - ((AltCampo/2)-4)), boletoTexto);
        canvas.drawText(dadosBoleto.parte2.getOutrosAcresc(), Largura - dadosBoleto.parte2.getOutrosAcresc().length()*8 - 5,  (float) (Topo + AltCampo*6 - ((AltCampo/2)-4)), boletoTexto);

        // Both "VALOR COBRADO" and the value in the next line use getValorDoc; the label sits at y
        // 256 and the value one font height lower, at 272.
        canvas.drawText("(=)VALOR COBRADO:", InicioColuna+5, (Topo + AltCampo*6 + 16), boletoTexto);
        canvas.drawText(dadosBoleto.parte2.getValorDoc(), Largura - dadosBoleto.parte2.getValorDoc().length()*8 - 5,  (Topo + AltCampo*6 + AlturaFonte*2), boletoTexto);

        return bitmap;
    }


    /**
     * Rotating by 270 degrees swaps the dimensions, so the 1300x384 form becomes 384x1300; the
     * final true asks for filtered sampling while rotating.
     */
    private Bitmap rotacionarBitmap(Bitmap bitmap, int graus) {
        Matrix matrix = new Matrix();
        matrix.postRotate(graus);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Builds the form in bitmapCodBarras, stacks the barcode under it onto the main bitmap, then
     * adds the stub and rotates both into the public fields.
     */
    public void gerarBoleto(){

        Bitmap bitmap, bitmapCodBarras;
        Canvas canvas, canvasCodBarras;
        Paint paint = new Paint();

        paint.setAntiAlias(false);
        paint.setColor(Color.BLACK);


        // The main bitmap is 1300x384, and the form drawn into it is 1300x250, leaving 134 pixels
        // below the form.
        bitmap = Bitmap.createBitmap(Largura, TamImpressora, Bitmap.Config.ARGB_8888);
        bitmapCodBarras = Bitmap.createBitmap(Largura, Altura+20, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmap);
        canvasCodBarras = new Canvas(bitmapCodBarras);


        // Linha vertical lateral esquerda
        canvasCodBarras.drawLine(0, Topo, 0, Altura, paint);

        // Linha superior
        canvasCodBarras.drawLine(0, Topo, Largura, Topo, paint);

        // Linha vertical lado direito
        canvasCodBarras.drawLine(Largura-1, Topo, Largura-1, Altura, paint);
        // Linha na parte inferior
        canvasCodBarras.drawLine(0, Altura, Largura, Altura, paint);

        // The border above was drawn with the default paint; its right edge sits at Largura - 1 =
        // 1299, because x = 1300 lies outside a 1300-wide bitmap.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(.3f);
        paint.setStrokeWidth(.2f);

        // Linha divisória da coluna de valores
        canvasCodBarras.drawLine(InicioColuna, Topo, 1000, Altura, paint);
        // Desenha linhas para preenchimento dos campos
        canvasCodBarras.drawLine(0, Topo + AltCampo, Largura, Topo + AltCampo, paint);
        // Row k's rule is at Topo + AltCampo * k, so k = 1..9 gives y 50 through 210. Rows 1, 3,
        // 5, 8 and 9 span the full width; rows 2, 4, 6 and 7 only divide the value column.
        canvasCodBarras.drawLine(InicioColuna, Topo + AltCampo*2, Largura, Topo + AltCampo*2, paint);
        canvasCodBarras.drawLine(0, Topo + AltCampo*3, Largura, Topo + AltCampo*3, paint);
        canvasCodBarras.drawLine(InicioColuna, Topo + AltCampo*4, Largura, Topo + AltCampo*4, paint);
        canvasCodBarras.drawLine(0, Topo + AltCampo*5, Largura, Topo + AltCampo*5, paint);
        canvasCodBarras.drawLine(InicioColuna, Topo + AltCampo*6, Largura, Topo + AltCampo*6, paint);
        canvasCodBarras.drawLine(InicioColuna, Topo + AltCampo*7, Largura, Topo + AltCampo*7, paint);
        canvasCodBarras.drawLine(0, Topo + AltCampo*8, Largura, Topo + AltCampo*8, paint);
        canvasCodBarras.drawLine(0, Topo + AltCampo*9, Largura, Topo + AltCampo*9, paint);

        // Desenha as linhas separadoras da segunda linha de dados
        for (int i = 2; i <= 7; i++) {
            // Vertical separators between y 90 and 130 at getCampoBoleto(2..7) = 110, 220, 330,
            // 440, 770 and 880; the jump from 440 to 770 gives the fifth cell a triple width.
            canvasCodBarras.drawLine(getCampoBoleto(i), getTopoLinha(3), getCampoBoleto(i), getTopoLinha(5), paint);
        }

        // Header font: the same asset typeface at size 25, used only for the bank name, bank code
        // and payment line.
        TextPaint paintMonospace = new TextPaint();
        // Fonte monoespaçada carregada dos assets
        Typeface monospaceTypeface = Typeface.createFromAsset(SportingApplication.getInstance().getAssets(), "fonts/ibm2.ttf");

        paintMonospace.setTypeface(monospaceTypeface);
        paintMonospace.setTextSize(25);

        boletoTexto  = new TextPaint();
        // boletoTexto uses size 15 and is reused later by gerarCanhoto.
        boletoTexto.setTypeface(monospaceTypeface);
        boletoTexto.setTextSize(15);


        // Must run before any drawing, because the sacador and instruction texts are concatenated
        // below and a null would be drawn as the text "null".
        tratarStrings();

        // Informações Iniciais
        canvasCodBarras.drawLine(dadosBoleto.cabecalho.getNomeBanco().length()*LarguraFonte*2+10, 0, dadosBoleto.cabecalho.getNomeBanco().length()*LarguraFonte*2+10, Topo, paint);
        // Separators follow the text lengths at 16 pixels per character. A 5-character bank name
        // puts the first separator at 90 and the code at x 100; a 5-character code puts the second
        // separator at 180 and the payment line at x 200.
        canvasCodBarras.drawLine( dadosBoleto.cabecalho.getNomeBanco().length()*LarguraFonte*2+10 + dadosBoleto.cabecalho.getCodBanco().length()*LarguraFonte*2+10, 0, dadosBoleto.cabecalho.getNomeBanco().length()*LarguraFonte*2+10 + dadosBoleto.cabecalho.getCodBanco().length()*LarguraFonte*2+10, Topo, paint);

        // Baseline 20 keeps the header text inside the band above Topo 30.
        canvasCodBarras.drawText(dadosBoleto.cabecalho.getNomeBanco(), 0, 20, paintMonospace);
        canvasCodBarras.drawText(dadosBoleto.cabecalho.getCodBanco(), dadosBoleto.cabecalho.getNomeBanco().length()*LarguraFonte*2+20, 20, paintMonospace);
        canvasCodBarras.drawText(dadosBoleto.cabecalho.getLinhaDigitavel(), dadosBoleto.cabecalho.getNomeBanco().length()*LarguraFonte*2+20 + dadosBoleto.cabecalho.getCodBanco().length()*LarguraFonte*2+20, 20, paintMonospace);

        // Primeira linha de dados
        canvasCodBarras.drawText("LOCAL DE PAGAMENTO: "+dadosBoleto.parte1.getLocalPagamento(), 5, getLinha(1), boletoTexto);
        // getLinha(n) = 16 + 30 + 20 * (n - 1), so rows 1 to 3 sit at y 46, 66 and 86.
        canvasCodBarras.drawText("BENEFICIARIO: "+dadosBoleto.parte1.getBeneficiario(), 5, getLinha(2), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte1.getEndereco(), 5, getLinha(3), boletoTexto);

        // Segunda linha de dados
        canvasCodBarras.drawText("DT. EMISSÃO:", 5+getCampoBoleto(1), getLinha(4), boletoTexto);
        // Labels go on getLinha(4) = 106 and values on getLinha(5) = 126, inside the 90..130 band
        // split by the separators above.
        canvasCodBarras.drawText(dadosBoleto.parte1.getDataEmissao(), 5+getCampoBoleto(1), getLinha(5), boletoTexto);

        canvasCodBarras.drawText("DT. PROCESS:", 5+getCampoBoleto(2), getLinha(4), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte1.getDataProcess(), 5+getCampoBoleto(2), getLinha(5), boletoTexto);

        canvasCodBarras.drawText("ESPÉCIE:", 5+getCampoBoleto(3), getLinha(4), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte1.getEspecie(), 5+getCampoBoleto(3), getLinha(5), boletoTexto);

        canvasCodBarras.drawText("ACEITE:", 5+getCampoBoleto(4), getLinha(4), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte1.getAceite(), 5+getCampoBoleto(4), getLinha(5), boletoTexto);

        canvasCodBarras.drawText("CARTEIRA:", 5+getCampoBoleto(5), getLinha(4), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte1.getCarteira(), 5+getCampoBoleto(5), getLinha(5), boletoTexto);

        canvasCodBarras.drawText("ESP. DOC", 5+getCampoBoleto(6), getLinha(4), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte1.getEspDoc(), 5+getCampoBoleto(6), getLinha(5), boletoTexto);

        canvasCodBarras.drawText("NÚM. DOC:", 5+getCampoBoleto(7), getLinha(4), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte1.getNumDoc(), 5+getCampoBoleto(7), getLinha(5), boletoTexto);

        // Terceira linha de dados
        canvasCodBarras.drawText("INSTRUÇÕES: "+dadosBoleto.parte1.getInstrucoesLinha1(), 5, getLinha(6), boletoTexto);
        if (dadosBoleto.parte1.getInstrucoesLinha2() != null) {
            canvasCodBarras.drawText(dadosBoleto.parte1.getInstrucoesLinha2(), 5, getLinha(7), boletoTexto);
        }
        if (dadosBoleto.parte1.getInstrucoesLinha3() != null) {
            canvasCodBarras.drawText(dadosBoleto.parte1.getInstrucoesLinha3(), 5, getLinha(8), boletoTexto);
        }
        canvasCodBarras.drawText("PAGADOR: "+dadosBoleto.parte1.getPagador(), 5, getLinha(9), boletoTexto);
        canvasCodBarras.drawText("SACADOR: "+dadosBoleto.parte1.getSacador(), 5, getLinha(10), boletoTexto);

        // Primeira linha
        canvasCodBarras.drawText("VENCIMENTO:", InicioColuna+5, getLinha(1), boletoTexto);
        // Each right-column value ends near Largura - 5 under the 8-pixel-per-character
        // assumption; a 9-character amount starts at 1295 - 72 = 1223.
        canvasCodBarras.drawText(dadosBoleto.parte2.getVencimento(), (Largura - 5) - dadosBoleto.parte2.getVencimento().length()*8, getLinha(1), boletoTexto);

        // Segunda linha
        canvasCodBarras.drawText("AG./CONTA:", InicioColuna+5, getLinha(2), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte2.getAgConta(), (Largura - 5) - dadosBoleto.parte2.getAgConta().length()*8, getLinha(2), boletoTexto);

        // Terceira linha
        canvasCodBarras.drawText("NOSSO NUM.:", InicioColuna+5, getLinha(3), boletoTexto);
        // The "NOSSO NUM." row shows the same getNumDoc value used for the document number.
        canvasCodBarras.drawText(dadosBoleto.parte1.getNumDoc(), (Largura - 5) - dadosBoleto.parte1.getNumDoc().length()*8, getLinha(3), boletoTexto);

        // Quarta linha
        canvasCodBarras.drawText("(=)VALOR DOC.:", InicioColuna+5, getLinha(4), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte2.getValorDoc(), (Largura - 5) - dadosBoleto.parte2.getValorDoc().length()*8, getLinha(4), boletoTexto);

        // Quinta linha
        canvasCodBarras.drawText("(-)DESC/ABAT.:", InicioColuna+5, getLinha(5), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte2.getDesc(), (Largura - 5) - dadosBoleto.parte2.getDesc().length()*8, getLinha(5), boletoTexto);

        // Sexta linha
        canvasCodBarras.drawText("(-)OUTRAS DED.:", InicioColuna+5, getLinha(6), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte2.getOutrasDed(), (Largura - 5) - dadosBoleto.parte2.getOutrasDed().length()*8, getLinha(6), boletoTexto);

        // Setima linha
        canvasCodBarras.drawText("(+)MULTA/MORA:", InicioColuna+5, getLinha(7), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte2.getMulta(), (Largura - 5) - dadosBoleto.parte2.getMulta().length()*8, getLinha(7), boletoTexto);

        // Oitava linha
        canvasCodBarras.drawText("(+)OUTROS ACRES.:", InicioColuna+5, getLinha(8), boletoTexto);
        canvasCodBarras.drawText(dadosBoleto.parte2.getOutrosAcresc(), (Largura - 5) - dadosBoleto.parte2.getOutrosAcresc().length()*8, getLinha(8), boletoTexto);

        canvasCodBarras.drawText("(=)VALOR COBRADO:", InicioColuna+5, getLinha(9), boletoTexto);
        // The charged amount repeats getValorDoc and is drawn on row 10, one row below its label.
        canvasCodBarras.drawText(dadosBoleto.parte2.getValorDoc(), (Largura - 5) - dadosBoleto.parte2.getValorDoc().length()*8, getLinha(10), boletoTexto);

        // The stacked image is 1500 wide but drawn on a 1300-wide canvas, so only its left 1300
        // pixels remain. The form occupies y 0..249 and the 128-row barcode occupies y 250..377.
        canvas.drawBitmap(combinarBitmapVerticalmente(bitmapCodBarras, gerarCodBarras(dadosBoleto.valorCodigoBarras)), 0, 0, null);

        // These lines go straight onto the main bitmap at getLinha(12..14) = 266, 286 and 306,
        // inside the barcode's vertical band.
        canvas.drawText("CÓDIGO DE BAIXA: ", InicioColuna+5, getLinha(12), boletoTexto);
        canvas.drawText("FICHA DE COMPENSAÇÃO", InicioColuna+5, getLinha(13), boletoTexto);
        canvas.drawText("AUTENTICAÇÃO NO VERSO", InicioColuna+5, getLinha(14), boletoTexto);
        canvas.drawText(dadosBoleto.parte1.getNumDoc(), (Largura - 5) - dadosBoleto.parte1.getNumDoc().length()*8, getLinha(12), boletoTexto);

        // Gerar canhoto do boleto
        BitmapCanhoto = gerarCanhoto();
        // gerarCanhoto has already run by this point. It is called only after all form drawing
        // because it overwrites AltCampo, Largura, Altura, InicioColuna and LargCampo.
        BitmapBoleto = bitmap;

        // Both outputs are turned 270 degrees: the form becomes 384x1300 and the stub becomes
        // 320x1010.
        BitmapBoleto = rotacionarBitmap(bitmap, 270);
        BitmapCanhoto = rotacionarBitmap(BitmapCanhoto, 270);
    }

    /**
     * Encodes the code as a one-row ITF pattern, trims the blank left margin, repeats the row 128
     * times, and stretches the result to 1500 pixels wide.
     */
    public Bitmap gerarCodBarras(String codigo) {

        // Gera padrão do código de barras
        Bitmap bitmapTratado;
        BitMatrix bitMatrix = null;
        int[] bitMatrixPixels;
        int menorX = 0;
        Bitmap barCode = null;

        try {
            // A height of 1 is enough because every bar is a full column; the single row is copied
            // down later.
            bitMatrix =  new MultiFormatWriter().encode(codigo, BarcodeFormat.ITF, LarguraCodBarras, 1);
        } catch (Exception e) {
            // Any encode exception, for example content the ITF format cannot encode, makes this
            // method return null instead of a bitmap.
            return null;
        }

        // Remove espaços vazios a esquerda
        for (int i = 0; i < LarguraCodBarras; i++) {
            // Finds the first dark module; setting i to the bound ends the loop. If no module is
            // dark, menorX stays 0 and nothing is trimmed.
            if (bitMatrix.get(i,0)) {
                menorX = i;
                i = LarguraCodBarras;
            }
        }

        int width = bitMatrix.getWidth();
        // One int per pixel for width x 128 rows, laid out row by row with stride width.
        bitMatrixPixels = new int[width * AlturaCodBarras];

        int y, o;
        for (y = 0; y < AlturaCodBarras; y++) {
            o = y * width;
            for (int x = menorX; x < width; x++) {
                // Each row copies row 0 shifted left by menorX; with menorX = 37, column 37 lands
                // at o + 0. The last menorX slots of each row keep their initial 0, which is
                // transparent.
                bitMatrixPixels[o + x - menorX] = bitMatrix.get(x, 0) ? Color.BLACK : Color.TRANSPARENT;
            }
        }
        barCode = Bitmap.createBitmap(Largura, AlturaCodBarras, Bitmap.Config.ARGB_8888);
        // The stride matches the buffer's row length, so pixels land in the top-left width x 128
        // region of the 1300-wide bitmap.
        barCode.setPixels(bitMatrixPixels, 0, width, 0,0, width, AlturaCodBarras);
        // Filtering is off, so the horizontal stretch to 1500 keeps the bar edges hard with no
        // grey blending; the height stays 128.
        bitmapTratado = Bitmap.createScaledBitmap(barCode, 1500, barCode.getHeight(), false);

        return bitmapTratado;
    }

    /**
     * Mutates the shared Boleto: null instruction lines and sacador become empty strings, and
     * especie is cut to its first 30 characters, so a 45-character value keeps characters 0 to 29.
     */
    public void tratarStrings() {
        dadosBoleto.parte1.setInstrucoesLinha1(dadosBoleto.parte1.getInstrucoesLinha1() == null ? "" : dadosBoleto.parte1.getInstrucoesLinha1());
        dadosBoleto.parte1.setInstrucoesLinha2(dadosBoleto.parte1.getInstrucoesLinha2() == null ? "" : dadosBoleto.parte1.getInstrucoesLinha2());
        dadosBoleto.parte1.setInstrucoesLinha3(dadosBoleto.parte1.getInstrucoesLinha3() == null ? "" : dadosBoleto.parte1.getInstrucoesLinha3());
        dadosBoleto.parte1.setSacador(dadosBoleto.parte1.getSacador() != null ? dadosBoleto.parte1.getSacador() : "");
        if (dadosBoleto.parte1.getEspecie().length() > 30) {
            dadosBoleto.parte1.setEspecie(dadosBoleto.parte1.getEspecie().substring(0, 30));
        }
    }

    /**
     * Bottom rule of row linha under the current AltCampo; in the stub, where AltCampo is 35, row
     * 2 gives 30 + 70 = 100.
     */
    private int getAlturaLinha(int linha) {
       return Topo + (AltCampo * linha);
    }

    /**
     * Left x of cell campo. Cells above 5 are shifted by two extra widths, so with LargCampo 110,
     * cell 5 starts at 440, cell 6 at 770 and cell 7 at 880.
     */
    private float getCampoBoleto(int campo) {
        float resultado;
        if (campo > 5) {
            campo = campo + 2;
        }
        resultado = LargCampo *(campo-1);
        return resultado;
    }

    /**
     * Baseline for text in row linha, one font height below the row's top: row 1 gives 30 + 0 + 16
     * = 46, and row 10 gives 226.
     */
    private float getLinha(int linha) {
        int resultado;
        resultado = Topo + (AltCampo * (linha-1));
        return AlturaFonte + resultado;
    }

    /**
     * Same formula as getAlturaLinha; in the form, where AltCampo is 20, row 3 gives 90 and row 5
     * gives 130.
     */
    private int getTopoLinha(int linha) {
        int resultado;
        resultado = Topo + (AltCampo * linha);
        return resultado;
    }
}
