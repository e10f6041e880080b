/*
 * Checks that, under the pt-BR locale, digits typed into a field watched by CurrencyTextWatcher
 * are read as cents: "1234" shows as 12,34, and "12,345" becomes 123,45.
 */
package app.money;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CurrencyTextWatcherTest {

    @Test
    public void typedDigitsBecomeCents() {
        // The default locale provides the decimal comma checked below, and it stays set for later
        // code in the same JVM.
        Locale.setDefault(new Locale("pt", "BR"));
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new CurrencyTextWatcher(field));
        field.setText("1234");
        assertEquals("12,34", field.getText().toString().trim());
        field.setText("12,345");
        assertEquals("123,45", field.getText().toString().trim());
    }
}
