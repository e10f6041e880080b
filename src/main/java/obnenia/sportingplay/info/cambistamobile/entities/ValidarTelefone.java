/*
 * Validation listener that records whether a phone field holds exactly 11 characters once
 * TextFormatter.stripMask has removed its mask. All three callbacks apply the same test, whatever
 * state the validator reports. getValido returns the outcome of the latest callback.
 */
package obnenia.sportingplay.info.cambistamobile.entities;

import app.validation2.ValidationListener;

import app.format.TextFormatter;

public class ValidarTelefone implements ValidationListener {
    /**
     * Stays false until the first callback runs.
     */
    private Boolean isValido = false;

    @Override
    public void invalido(String mte, String silent) {
        if( TextFormatter.stripMask( mte ).length() != 11 ) {
            this.isValido = false;
        }
        else {
            this.isValido = true;
        }
    }

    @Override
    public void parcialmenteValido(String mte) {
        if( TextFormatter.stripMask( mte ).length() != 11 ) {
            this.isValido = false;
        }
        else {
            this.isValido = true;
        }
    }

    @Override
    public void totalmenteValido(String mte) {
        if( TextFormatter.stripMask( mte ).length() != 11 ) {
            this.isValido = false;
        }
        else {
            this.isValido = true;
        }
    }

    public Boolean getValido() { return this.isValido; }
}
