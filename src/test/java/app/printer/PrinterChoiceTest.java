package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import obnenia.sportingplay.info.cambistamobile.TestSportingApplication;
import printout.PrintOut;
import stubs.device.BluetoothPrinterSocket;
import support.App;

/**
 * Choosing and testing the printer on this device (SmartRed): the start screen asks for a printer,
 * the printer screen lists those the server gave, and the one chosen (the terminal's own, group 12)
 * prints the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class PrinterChoiceTest {
    private App app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    @Test
    public void theChosenPrinterPrintsTheTest() throws Exception {
        app = App.configured("W").login("1", "1234").tap("btn_continuar");
        assertTrue(app.describe(), app.shows("Nenhuma impressora selecionada. Configure a impressora."));
        app.answer("Configurar");
        assertEquals("obnenia.sportingplay.info.cambistamobile.terminal.mago.activities.impressora.ImpressoraActivity",
                app.activity().getClass().getName());

        PrintOut.clear();
        app.tap("POS INTEGRADA").tap("bt_configurar_impressora");
        assertEquals("-----------OK-----------", PrintOut.read().get(0));
        assertEquals(3, new PrinterManager().findSelectedPrinter().getImpressora_ID());

        // with a printer ready the screen can be left, and the start screen asks no more
        app.tap("back_mago");
        assertEquals("obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity",
                app.activity().getClass().getName());
        assertEquals(null, app.openDialog());
    }

    /**
     * Choosing and testing a paired Bluetooth printer (BLUETOOTH 58MM, group 01): it prints the test, and a JB sale in
     * cash prints its pule there, its logo and QR codes drawn, and ends at the start screen (on a POS-sized
     * screen, as the JB keypads need).
     */
    @Test
    @Config(qualifiers = "pt-rBR-w360dp-h640dp", shadows = BluetoothPrinterSocket.class)
    public void theBluetooth58mmPrintsTheTestAndASale() throws Exception {
        BluetoothPrinterSocket.pair();
        app = App.configured("W").login("1", "1234").tap("btn_continuar").answer("Configurar");
        PrintOut.clear();
        app.tap("BLUETOOTH 58MM").tap("bt_configurar_impressora");
        BluetoothPrinterSocket.feed();
        assertEquals("-----------OK-----------", PrintOut.read().get(0));

        app.tap("back_mago").fromBanners("action_me");
        if (app.openDialog() != null) app.answer("FECHAR");
        PrintOut.clear();
        venderGrupo16();
        BluetoothPrinterSocket.feed();
        List<String> linhas = PrintOut.read();
        String recibo = String.join("\n", linhas);
        assertTrue(recibo, recibo.contains(" TARDE") && recibo.contains("16..") && recibo.contains("Forma de pagamento:     Dinheiro"));
        // the logo fills the 384 dots; the result look-up's QR code prints as an image that reads back
        assertTrue(recibo, recibo.startsWith("[image image-1.pbm 384x96]"));
        String qr = linhas.get(linhas.indexOf("CONSULTE O RESULTADO PELO QR CODE") + 1);
        assertTrue(qr, qr.startsWith("[image ") && readQr(new File(PrintOut.directory(), qr.split(" ")[1])).contains("/MobileWeb/Pule?s=POS-0001&p="));
        assertEquals("obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity",
                app.activity().getClass().getName());
    }

    /** A paired Bluetooth printer of group 04, which the hub offers beside its own, connects and prints a sale, its result look-up QR code once. */
    @Test
    @Config(qualifiers = "pt-rBR-w360dp-h640dp", shadows = BluetoothPrinterSocket.class)
    public void aPrinterOfGroup04PrintsASale() throws Exception {
        List<String> linhas = saleOnPrinterOfGroup("04");
        String recibo = String.join("\n", linhas);
        assertTrue(recibo, recibo.contains("Forma de pagamento:     Dinheiro"));
        String qr = linhas.get(linhas.indexOf("CONSULTE O RESULTADO PELO QR CODE") + 1);
        assertTrue(qr, qr.startsWith("[image ") && printedOnce(qr));
    }

    /** A paired Bluetooth printer of group 05 connects and prints a sale to its end. */
    @Test
    @Config(qualifiers = "pt-rBR-w360dp-h640dp", shadows = BluetoothPrinterSocket.class)
    public void aPrinterOfGroup05PrintsASale() throws Exception {
        String recibo = String.join("\n", saleOnPrinterOfGroup("05"));
        assertTrue(recibo, recibo.contains("Forma de pagamento:     Dinheiro"));
    }

    /** A paired Bluetooth printer of group 09 prints a sale, its pule's QR code among it, to its end. */
    @Test
    @Config(qualifiers = "pt-rBR-w360dp-h640dp", shadows = BluetoothPrinterSocket.class)
    public void aPrinterOfGroup09PrintsASale() throws Exception {
        String recibo = String.join("\n", saleOnPrinterOfGroup("09"));
        assertTrue(recibo, recibo.contains("Forma de pagamento:     Dinheiro"));
    }

    /** On a paired Bluetooth printer of group 08 a sale's result look-up QR code prints as an image that reads back. */
    @Test
    @Config(qualifiers = "pt-rBR-w360dp-h640dp", shadows = BluetoothPrinterSocket.class)
    public void aPrinterOfGroup08PrintsTheResultQrCode() throws Exception {
        resultQrCodeReadsBackOnce("08");
    }

    /** On a paired Bluetooth printer of group 07 a sale's result look-up QR code prints each of its strips once. */
    @Test
    @Config(qualifiers = "pt-rBR-w360dp-h640dp", shadows = BluetoothPrinterSocket.class)
    public void aPrinterOfGroup07PrintsTheResultQrCodeOnce() throws Exception {
        List<String> linhas = saleOnPrinterOfGroup("07");
        String qr = linhas.get(linhas.indexOf("CONSULTE O RESULTADO PELO QR CODE") + 1);
        assertTrue(qr, qr.startsWith("[image ") && printedOnce(qr));
    }

    /** A paired Bluetooth printer of group 02 connects, and a sale's result look-up QR code prints as an image that reads back, each strip once. */
    @Test
    @Config(qualifiers = "pt-rBR-w360dp-h640dp", shadows = BluetoothPrinterSocket.class)
    public void aPrinterOfGroup02PrintsTheResultQrCode() throws Exception {
        resultQrCodeReadsBackOnce("02");
    }

    /** On a paired Bluetooth printer of group 11 a sale's result look-up QR code prints as an image that reads back, each strip once. */
    @Test
    @Config(qualifiers = "pt-rBR-w360dp-h640dp", shadows = BluetoothPrinterSocket.class)
    public void aPrinterOfGroup11PrintsTheResultQrCode() throws Exception {
        resultQrCodeReadsBackOnce("11");
    }

    /** On a paired Bluetooth printer of group 08, where the locality prints the pule number as a barcode, the barcode prints as an image and the receipt to its end. */
    @Test
    @Config(qualifiers = "pt-rBR-w360dp-h640dp", shadows = BluetoothPrinterSocket.class)
    public void aPrinterOfGroup08PrintsThePuleBarcode() throws Exception {
        TestSportingApplication.server.jb.localidade(1001).getAsJsonObject("config").addProperty("tnyTipoBarcode", 0);
        String recibo = String.join("\n", saleOnPrinterOfGroup("08"));
        assertTrue(recibo, recibo.matches("(?s).*\\n\\[image [^\\n]*\\n +POS-0001\\n.*Forma de pagamento:     Dinheiro.*"));
    }

    /** A sale on a printer of this group prints its result look-up QR code as an image that reads back, each strip once. */
    private void resultQrCodeReadsBackOnce(String grupo) throws Exception {
        List<String> linhas = saleOnPrinterOfGroup(grupo);
        String qr = linhas.get(linhas.indexOf("CONSULTE O RESULTADO PELO QR CODE") + 1);
        assertTrue(qr, qr.startsWith("[image ") && readQr(new File(PrintOut.directory(), qr.split(" ")[1])).contains("/MobileWeb/Pule?s=POS-0001&p="));
        assertTrue(qr, printedOnce(qr));
    }

    /** An image line of a QR code drawn 3 dots wide and 2 high a module, each strip once: as high as 2/3 of its width. */
    /** A bicho sale from the Mago home: GRUPO 16, R$ 5,00 on TARDE, printed and paid in cash. */
    private void venderGrupo16() {
        app.tap("JOGO DO BICHO").tap("GRUPO").tap("1").tap("6").tap("OK").tap("5").tap("0").tap("0").tap("OK");
        app.tap("modalidadeCarrinho").tap("TARDE").tap("preview_bottombar_finalizar").answer("Confirmar");
        app.tap("IMPRESSO").answer("Ok").tap("DINHEIRO").tap("btnConfirmar");
    }

    private static boolean printedOnce(String imageLine) {
        String[] size = imageLine.split(" ")[2].replace("]", "").split("x");
        return Integer.parseInt(size[0]) * 2 == Integer.parseInt(size[1]) * 3;
    }

    /** A W sale in cash, on a paired Bluetooth printer of the given group that the hub offers beside its own: the printout. */
    private List<String> saleOnPrinterOfGroup(String group) throws Exception {
        JsonArray models = TestSportingApplication.server.jb.hub.getAsJsonArray("impressoras");
        JsonObject model = models.get(0).getAsJsonObject().deepCopy();
        model.addProperty("Impressora_ID", 100 + Integer.parseInt(group));
        model.addProperty("vchNome", "BLUETOOTH GRUPO " + group);
        model.addProperty("vchGrupoImpressao_ID", group);
        models.add(model);
        BluetoothPrinterSocket.pair();
        app = App.configured("W").login("1", "1234").tap("btn_continuar").answer("Configurar");
        app.tap("BLUETOOTH GRUPO " + group).tap("bt_configurar_impressora").tap("back_mago").fromBanners("action_me");
        if (app.openDialog() != null) app.answer("FECHAR");
        PrintOut.clear();
        venderGrupo16();
        BluetoothPrinterSocket.feed();
        assertEquals(app.describe(), "obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity",
                app.activity().getClass().getName());
        return PrintOut.read();
    }

    /** The text of the QR code in a printed image (a PBM file). */
    private static String readQr(File pbm) throws Exception {
        byte[] data = Files.readAllBytes(pbm.toPath());
        String[] header = new String(data, 0, 20, "US-ASCII").split("\n");
        int width = Integer.parseInt(header[1].split(" ")[0]), height = Integer.parseInt(header[1].split(" ")[1]);
        int offset = header[0].length() + header[1].length() + 2;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width, y = i / width;
            pixels[i] = (data[offset + y * ((width + 7) / 8) + x / 8] & (0x80 >> (x % 8))) != 0 ? 0xFF000000 : 0xFFFFFFFF;
        }
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    /**
     * The settings dialog's printer (on SmartRed its list has no placeholder in front): the
     * dialog stores none when opened, the printer chosen is the one stored and tested, and the dialog opens
     * again on it.
     */
    @Test
    public void theSettingsStoreThePrinterChosen() throws Exception {
        app = App.configured("LE").login("ana@banca.local", "1234").tap("Continuar").tap("btn_more").tap("action_configuraracoes");
        // opened with none stored, the printer shown first is not taken for a choice
        assertEquals(null, new PrinterManager().findSelectedPrinter());
        PrintOut.clear();
        app.choose("dialog_config_w_impressora_spinner", "POS INTEGRADA").tap("bt_dialog_config_w_testar_impressora");
        assertEquals(3, new PrinterManager().findSelectedPrinter().getImpressora_ID());
        assertEquals("-----------OK-----------", PrintOut.read().get(0));

        app.openDialog().cancel();
        app.tap("btn_more").tap("action_configuraracoes");
        assertTrue(app.describe(), app.screen().contains("dialog_config_w_impressora_spinner: POS INTEGRADA (spinner)"));
    }
}
