// Stand-in for the external payment app com.prognostico.centralpagamento (card payments on the terminal),
// under Robolectric: install() puts the package, with an activity for its PAGAR_ACTION, on the test
// device, so the app finds it and starts it for a result; approve() is the answer it gives for a paid
// request, the "buffer" of key:value pairs the app reads (amount, guidPreValidacao, card data).
// A declined or cancelled payment is answered with RESULT_CANCELED and no data.
package stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import java.util.Locale;

public final class PaymentApp {
    public static final String PACKAGE = "com.prognostico.centralpagamento";
    public static final String PAGAR = PACKAGE + ".PAGAR_ACTION";
    private static long nsu = 100000;

    private PaymentApp() {
    }

    public static void install(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        ComponentName pagar = new ComponentName(PACKAGE, PACKAGE + ".PagarActivity");
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(pagar);
        IntentFilter filter = new IntentFilter(PAGAR);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(pagar, filter);
    }

    /** The answer to a request the card paid in full; null when the request lacks what a payment needs. */
    public static Intent approve(Intent request) {
        double valor = request.getDoubleExtra("numValor", 0);
        String guid = request.getStringExtra("guidPreValidacao");
        if (valor <= 0 || guid == null || guid.isEmpty() || request.getStringExtra("equipamento") == null) return null;
        String buffer = String.format(Locale.US, "amount:%.2f#guidPreValidacao:%s#nsu:%d#brand:VISA#typeCard:DEBITO#panMasked:411111******1111#type:1",
                valor, guid, ++nsu);
        return new Intent().putExtra("buffer", buffer);
    }
}
