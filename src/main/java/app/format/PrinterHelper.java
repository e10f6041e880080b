/*
 * Reads '#'-separated printer messages and turns them into print settings. After splitting, field
 * 1 holds a numeric message type and the later fields depend on it: isPrinterStatusError and
 * extractPrintText read status and text, while buildPrintFlags packs alignment, bold and a
 * printer-model bit into one byte. The model bit and the column count come from the single stored
 * general configuration and the application's printer model id, so these methods need the
 * application database to be available.
 */
package app.format;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;

import java.util.List;

public class PrinterHelper {

    /**
     * Boxed codes shared by the aliases below, so ALIGN_LEFT and BOLD_FLAG are the same Integer 1,
     * and DEFAULT_CODE and FALLBACK_CODE are the same 0.
     */
    private static final Integer CODE_NONE  = Integer.valueOf(0);
    private static final Integer CODE_ONE   = Integer.valueOf(1);
    private static final Integer CODE_TWO   = Integer.valueOf(2);
    private static final Integer CODE_THREE = Integer.valueOf(3);

    private static final Integer DEFAULT_CODE = CODE_NONE;
    private static final Integer ALIGN_LEFT   = CODE_ONE;
    private static final Integer ALIGN_CENTER = CODE_TWO;
    private static final Integer ALIGN_RIGHT  = CODE_THREE;
    private static final Integer FALLBACK_CODE = DEFAULT_CODE;
    private static final Integer BOLD_FLAG     = ALIGN_LEFT;
    private static final Integer NO_VALUE     =Integer.valueOf(-1);

    /**
     * True only when the first character has code 1; an empty string gives false.
     */
    public static Boolean isAckMessage(String data) {
        if (data.length() > 0 && data.toCharArray()[0] == 1) {
            return true;
        }
        return false;
    }

    /**
     * Field 1 is the status code: 3 is an error, and 4 is one only when field 2 is 1, so "x#4#1"
     * gives true and "x#4#0" false. A missing or non-numeric field throws.
     */
    public static Boolean isPrinterStatusError(String data) {
        String[] parts = data.split("#");
        Integer code = Integer.parseInt(parts[CODE_ONE.intValue()]);

        if (code.intValue() == CODE_THREE.intValue()) {
            return true;
        }
        if (code.intValue() == 4) {
            Integer flag = Integer.parseInt(parts[CODE_TWO.intValue()]);
            if (flag.intValue() == CODE_ONE.intValue()) {
                return true;
            }
            return false;
        }
        return false;
    }

    // Alignment goes into bits 4-5, bold into bit 3, the printer model flag into bit 0.
    public static byte buildPrintFlags(String data) {
        // All codes start at 0, so any message that is not parsed below leaves lineType at 0 and
        // the method returns 0.
        byte result = (byte) 0;
        Integer lineType = FALLBACK_CODE;
        Integer alignCode = FALLBACK_CODE;
        Integer boldCode = FALLBACK_CODE;

        String[] parts = data.split("#");
        ConfiguracaoGeral config =
                SportingApplication.getInstance()
                        .getDatabase()
                        .getConfiguracaoGeralDao()
                        .queryBuilder()
                        .unique();
        byte printerFlag = (byte) 0;

        // Only messages whose first field starts with character code 1 are parsed; an empty first
        // field throws.
        if (parts[0].toCharArray()[0] == 1) {
            Integer type = Integer.parseInt(parts[CODE_ONE.intValue()]);

            // Types 1 and 2 carry the alignment in field 2 and the bold flag in field 3; every
            // other type keeps both at 0.
            if (type.intValue() == CODE_ONE.intValue() || type.intValue() == CODE_TWO.intValue()) {
                alignCode = Integer.parseInt(parts[CODE_TWO.intValue()]);
                boldCode = Integer.parseInt(parts[CODE_THREE.intValue()]);
                lineType = type;
            } else if (type.intValue() == CODE_THREE.intValue()) {
                String imageAlign = parts[CODE_TWO.intValue()];

                lineType = type;
            } else {
                lineType = type;
            }
        }

        // Only text lines of type 1 or 2 get flags; other types return 0 before the printer model
        // is checked.
        if (lineType.intValue() != CODE_ONE.intValue() && lineType.intValue() != CODE_TWO.intValue()) {
            return result;
        }

        // Model id 10 or 26, or selected printer 4 in the stored configuration, sets bit 0.
        int printerCheck = SportingApplication.getInstance().getAddon2().getIdModelPrinter().intValue();
        if (printerCheck == 10 ||
                printerCheck == 26 ||
                config.getImpressoraSelecionada() == 4) {
            printerFlag = (byte) 1;
        }

        // These compare Integer references; they match because autoboxing small values such as 1
        // to 3 returns cached instances, the same ones held by the constants.
        if (alignCode == ALIGN_LEFT) {
            result = (byte) (printerFlag | 0x10);
        } else if (alignCode == ALIGN_CENTER) {
            result = (byte) (printerFlag | 0x20);
        } else if (alignCode == ALIGN_RIGHT) {
            result = (byte) (printerFlag | 0x30);
        } else {
            // -49 as a byte mask is 0xCF and clears bits 4 and 5; since printerFlag is 0 or 1, the
            // result is just printerFlag.
            result = (byte) (printerFlag & -49);
        }

        // Example: centre alignment (2) with bold (1) on a flagged model gives 0x01 | 0x20 = 0x21,
        // then | 8 = 0x29.
        if (boldCode == BOLD_FLAG) {
            result = (byte) (result | 8);
        }
        return result;
    }

    /**
     * Applies the same model test as buildPrintFlags without parsing any message, returning 1 when
     * it matches and 0 otherwise.
     */
    public static byte getPrinterModelFlag() {
        ConfiguracaoGeral config =
                SportingApplication.getInstance()
                        .getDatabase()
                        .getConfiguracaoGeralDao()
                        .queryBuilder()
                        .unique();
        return SportingApplication.getInstance().getAddon2().getIdModelPrinter().intValue() == 10 ||
                SportingApplication.getInstance().getAddon2().getIdModelPrinter().intValue() == 26 ||
                config.getImpressoraSelecionada() == 4 ?
                (byte) 1 : (byte) 0;
    }

    /**
     * Type 3 returns field 2; type 4 returns field 3 only when field 2 is 1, so "x#4#1#abc" gives
     * "abc"; every other case gives an empty string.
     */
    public static String extractPrintText(String message) {
        String[] parts = message.split("#");
        Integer type = Integer.parseInt(parts[CODE_ONE.intValue()]);

        if (type.intValue() == CODE_THREE.intValue()) {
            return parts[CODE_TWO.intValue()];
        } else if (!(type.intValue() != 4 ||
                Integer.parseInt(parts[CODE_TWO.intValue()]) != CODE_ONE.intValue())) {
            return parts[CODE_THREE.intValue()];
        }
        return "";
    }

    /**
     * Returns the column count of the stored printer whose ID equals the selected printer,
     * checking printers in load order and taking the first match.
     */
    public static int getColumnCount() {
        int columns = ReceiptPrinter.qtdColunasDefault;
        try {
            ConfiguracaoGeral config =
                    SportingApplication.getInstance()
                            .getDatabase()
                            .getConfiguracaoGeralDao()
                            .queryBuilder()
                            .unique();
            List<Impressora> impressoras = SportingApplication.getInstance()
                    .getDatabase()
                    .getImpressoraDao()
                    .loadAll();
            for (Impressora imp : impressoras) {
                if (config.getImpressoraSelecionada() == imp.getImpressora_ID()) {
                    return imp.getIntQtdColunas();
                }
            }
            // No printer matched the selection, so the default column count is used.
            return columns;
        } catch (Exception ignored) {
            // Any failure while reading the configuration or printers also falls back to the
            // default.
            return columns;
        }
    }
}
