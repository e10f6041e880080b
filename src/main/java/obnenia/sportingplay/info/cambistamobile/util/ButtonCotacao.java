/*
 * Button that shows a quote change: the previous quote struck through in red, then the current
 * quote, with an optional bet-type prefix. Each public setter stores a DadosItemCarrinho in dados.
 * Each one then calls setCotacaoData only when both quotes are positive; otherwise the button text
 * stays as it was. Quotes arrive as integers in hundredths. setCotacao uses whatever label is
 * already stored, so call setLabel before it, or use setCotacaoWithLabel instead. noCarrinho and
 * lineThrough are only stored here for callers.
 */
package obnenia.sportingplay.info.cambistamobile.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;

import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosItemCarrinho;

public class ButtonCotacao extends AppCompatButton {

    private String label;
    /**
     * Package-private and replaced by every setter, so getDados returns the data from the most
     * recent call.
     */
    DadosItemCarrinho dados;

    // Fields with getters and setters
    private Boolean noCarrinho;
    private Boolean lineThrough;

    /**
     * Example: tipoAposta "1", previous 150, current 175 gives "1 • 1.50 1.75". The prefix length
     * is 1+3=4, so the span covers positions 4 to 8, which is "1.50".
     */
    private void setCotacaoData(Integer cotacaoAnterior, Integer cotacaoAtual, String tipoAposta) {
        // Convert integer values to formatted decimals
        String cotacaoAnteriorFormatted = formatarCotacao(cotacaoAnterior);
        String cotacaoAtualFormatted = formatarCotacao(cotacaoAtual);

        // Build the display text
        String displayText = "";
        if (tipoAposta != null && !tipoAposta.isEmpty()) {
            displayText = tipoAposta + " • ";
        }
        displayText += cotacaoAnteriorFormatted + " " + cotacaoAtualFormatted;

        // Create SpannableString to style text
        SpannableString spannable = new SpannableString(displayText);

        // Calculate start/end positions for strikethrough
        int tipoApostaLength = tipoAposta == null || tipoAposta.isEmpty() ? 0 : tipoAposta.length() + 3; // "+3" for the " • " part
        // Offsets come from the formatted strings themselves, so they stay correct when the locale
        // uses a comma as the decimal separator.
        int strikeStart = tipoApostaLength;
        int strikeEnd = strikeStart + cotacaoAnteriorFormatted.length();

        // Apply strikethrough to previous quote
        spannable.setSpan(
                new StrikethroughSpan(),
                strikeStart,
                strikeEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new ForegroundColorSpan(Color.RED),
                strikeStart,
                strikeEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        setText(spannable);
    }

    public void setDados(DadosItemCarrinho dados) {
        this.dados = dados;

        // The prefix here is dados.getResultado(), not the label field.
        if (dados != null && dados.getCotacaoAnterior() != null && dados.getCotacaoAnterior().intValue() > 0
                && dados.getCotacao() != null && dados.getCotacao().intValue() > 0) {
            this.setCotacaoData(dados.getCotacaoAnterior(), dados.getCotacao(), dados.getResultado());
        }
    }

    public void setCotacao(Integer codigoJogo, Integer codigoMercado, Integer cotacao, Integer codigoOpcao,
            Integer codigoTipo, String descricaoJogo, String descricaoMercado, String descricaoOpcao,
            Integer ordem, String dataJogo, Boolean ativo, Integer cotacaoAnterior) {
        dados = new DadosItemCarrinho(codigoJogo, codigoMercado, cotacao, codigoOpcao, codigoTipo, descricaoJogo,
                descricaoMercado, descricaoOpcao, ordem, dataJogo, ativo, cotacaoAnterior);

        if (cotacaoAnterior != null && cotacaoAnterior.intValue() > 0 && cotacao != null && cotacao.intValue() > 0) {
            // label may be null here, and then no prefix is drawn.
            setCotacaoData(cotacaoAnterior, cotacao, label);
        }
    }

    public void setCotacaoWithLabel(Integer codigoJogo, Integer codigoMercado, Integer cotacao, Integer codigoOpcao,
            Integer codigoTipo, String descricaoJogo, String descricaoMercado, String descricaoOpcao,
            Integer ordem, String dataJogo, Boolean ativo, Integer cotacaoAnterior, String label) {
        // label is stored before formatting, so this call and later setCotacao calls use the same
        // prefix.
        this.label = label;

        dados = new DadosItemCarrinho(codigoJogo, codigoMercado, cotacao, codigoOpcao, codigoTipo, descricaoJogo,
                descricaoMercado, descricaoOpcao, ordem, dataJogo, ativo, cotacaoAnterior);

        if (cotacaoAnterior != null && cotacaoAnterior.intValue() > 0 && cotacao != null && cotacao.intValue() > 0) {
            setCotacaoData(cotacaoAnterior, cotacao, label);
        }
    }

    private String formatarCotacao(Integer cotacao) {
        // Null or nonpositive values become a placeholder; the public setters never reach this
        // case because they check both values first.
        if (cotacao == null || cotacao <= 0) return "---";
        // Divides by 100 and keeps two decimals in the default locale, for example 175 becomes
        // 1.75.
        return String.format("%.2f", (float) cotacao.intValue() / 100.0);
    }

    public ButtonCotacao(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DadosItemCarrinho getDados() {
        return dados;
    }


    public String getLabel() {
        return label;
    }

    public Boolean getNoCarrinho() {
        return noCarrinho;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getLineThrough() {
        // Treats an unset value as false, so callers never get null.
        return lineThrough == null ? false : lineThrough;
    }

    public void setLineThrough(Boolean lineThrough) {
        this.lineThrough = lineThrough;
    }

    public void setNoCarrinho(Boolean noCarrinho) {
        this.noCarrinho = noCarrinho;
    }
}
