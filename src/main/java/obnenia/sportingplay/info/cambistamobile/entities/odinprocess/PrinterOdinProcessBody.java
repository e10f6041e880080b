/*
 * Declares eight private fields and no constructor or methods, so only reflection-based code, such
 * as a JSON mapper, can set or read them.
 */
package obnenia.sportingplay.info.cambistamobile.entities.odinprocess;

import java.util.ArrayList;

public class PrinterOdinProcessBody {
    private Integer idModelPrinter;
    private String connection;
    private Integer baudRate;
    private String portaCom;
    private ArrayList<String> linhas;
    private Integer recuoDireita;
    private Integer saltoRodapeLinhas;
    private Boolean cortarPapel;
}
