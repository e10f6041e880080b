/*
 * Keeps a bet's two lists in step: one holds the plain number strings, the other holds NumeroInput
 * entries that also carry a surprise flag. Adding appends to both lists, and removing by value
 * drops the first matching entry from each. Removing the last number trims the tail of both lists,
 * so the two must have been changed together for their ends to match.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroInput;

public class BetNumbers {

    public static void addNumber(Aposta aposta, String numeroHex, boolean surpresa){
        aposta.getLstNumeros().add(numeroHex);
        aposta.getLstNumeroInput().add(new NumeroInput(numeroHex, surpresa));
    }

    /**
     * Looks only at the NumeroInput list, and the first entry with an equal number decides the
     * result. A number that isn't there gives false, the same as a normal number.
     */
    public static boolean isSurpriseNumber(Aposta aposta, String numero) {

        NumeroInput numeroInput = ListFunctions.findFirst(aposta.getLstNumeroInput(), n -> hasNumber(numero, n));
        if (numeroInput != null) {
            return numeroInput.isSurpresa();
        }

        return false;
    }

    public static void removeNumber(Aposta aposta, String numero){
        aposta.getLstNumeros().remove(numero);
        NumeroInput numeroInput = ListFunctions.findFirst(aposta.getLstNumeroInput(), n -> hasNumberEntry(numero, n));
        if(numeroInput != null){
            aposta.getLstNumeroInput().remove(numeroInput);
        }
    }

    public static void removeLastNumber(Aposta aposta){
        // On an empty bet, size() - 1 is -1, which is not a valid index for either list.
        aposta.getLstNumeros().remove(aposta.getLstNumeros().size() - 1);
        aposta.getLstNumeroInput().remove(aposta.getLstNumeroInput().size() - 1);
    }

    public static void addNormalNumber(Aposta aposta, String numero) {
        addNumber(aposta, numero, false);
    }

    private static boolean hasNumber(String numero, NumeroInput item) {
        return item.getNumero().equals(numero);
    }

    private static boolean hasNumberEntry(String numero, NumeroInput n) {
        return n.getNumero().equals(numero);
    }
}
