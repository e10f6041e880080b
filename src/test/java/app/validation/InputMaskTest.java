/*
 * Checks the input masks that run under Robolectric, each against a fixed input and its expected
 * text. The boleto and tax-id formatters are singletons whose format returns a new string. The
 * phone and money watchers instead rewrite the SpannableStringBuilder they are handed in
 * afterTextChanged, so each test reads the result back from that same builder.
 */
package app.validation;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import app.validation2.ValidationListener;

import masking.MoneyWatcher;
import masking.PhoneMaskWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The masks a sale or a payment form rests on: the boleto line's check digits, CPF/CNPJ, the
 * phone mask and the money fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputMaskTest {

    @Test
    public void barcodeLineGetsTheCheckDigitsOfEachBlock() {
        // Each 44-digit input must come back with its check digits inserted: 47 digits for the
        // bank slip and 48 for both arrecadação lines, which is four 11-digit blocks each followed
        // by one check digit.
        BarcodeLineFormatter formatter = BarcodeLineFormatter.getInstance();
        // Bank slip (módulo 10 over the reordered fields).
        assertEquals("00190500954014481606906809350314337370000000100",
                formatter.format("00193373700000001000500940144816060680935031"));
        // Arrecadação with '6' in third place: módulo 10 per 11-digit block.
        assertEquals("836400000011331201380002812884627116080136181551",
                formatter.format("83640000001331201380008128846271108013618155"));
        // Arrecadação with '8' in third place: módulo 11, remainder 1 gives 0 and remainder 10
        // gives 1.
        assertEquals("858900004609524601791605607594400100000000000051",
                formatter.format("85890000460524601791606075944001000000000005"));
    }

    @Test
    public void taxIdTakesTheCpfOrCnpjMaskByDigitCount() {
        TaxIdFormatter formatter = TaxIdFormatter.getInstance();
        // Eleven digits select the CPF mask.
        assertEquals("123.456.789-09", formatter.format("12345678909"));
        // Input that is already masked comes back unchanged, so the formatter can run on its own
        // output.
        assertEquals("123.456.789-09", formatter.format("123.456.789-09"));
        // Fourteen digits select the CNPJ mask.
        assertEquals("12.345.678/0001-95", formatter.format("12345678000195"));
    }

    @Test
    public void phoneMaskFollowsTheDigitCountAndReportsCompleteness() {
        StringBuilder states = new StringBuilder();
        // Each listener callback adds one word to states, so the order of the reports can be
        // checked at the end.
        PhoneMaskWatcher watcher = new PhoneMaskWatcher(new ValidationListener() {
            @Override
            public void invalido(String erro, String func) {
                states.append("invalido ");
            }

            @Override
            public void parcialmenteValido(String func) {
                states.append("parcial ");
            }

            @Override
            public void totalmenteValido(String func) {
                states.append("valido ");
            }
        });
        // Four digits fill only the area code and the start of the number, which is reported as
        // partial.
        SpannableStringBuilder text = new SpannableStringBuilder("1198");
        watcher.afterTextChanged(text);
        assertEquals("(11) 98", text.toString());
        // Ten digits fill the short mask completely, which is reported as valid.
        text.replace(0, text.length(), "1133334444");
        watcher.afterTextChanged(text);
        assertEquals("(11) 3333-4444", text.toString());
        // The eleventh digit typed at the end moves the number to the long mask.
        text.append("5");
        watcher.afterTextChanged(text);
        assertEquals("(11) 33334-4445", text.toString());
        // There is one report for each afterTextChanged call: partial at 4 digits, then valid at
        // 10 digits and again at 11.
        assertEquals("parcial valido valido ", states.toString());
    }

    @Test
    public void moneyFieldReadsTypedDigitsAsCents() {
        SpannableStringBuilder plain = new SpannableStringBuilder("123456");
        // The digits are read as cents, so 123456 becomes 1234 reais and 56 cents, with a dot
        // between thousands and a comma before the cents.
        new MoneyWatcher().afterTextChanged(plain);
        assertEquals("1.234,56", plain.toString());

        SpannableStringBuilder prefixed = new SpannableStringBuilder("R$ 5");
        // The watcher built with alternate symbols keeps the R$ prefix, and the single digit 5
        // becomes 5 cents.
        new MoneyWatcher.MoneyWatcherBuilder().withAlternateSymbols().build().afterTextChanged(prefixed);
        assertEquals("R$ 0,05", prefixed.toString());
    }
}
