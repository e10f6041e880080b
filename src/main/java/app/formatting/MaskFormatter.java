package app.formatting;

import android.text.Editable;

/**
 * Valida a entrada de um campo com máscara enquanto ela é digitada.
 */
public interface MaskFormatter {

    /**
     * Retorna o valor sem os caracteres da máscara.
     */
    String unmask(String value);

    /**
     * Fills validation with the state of the text typed so far and returns it.
     */
    MaskValidation format(Editable value, MaskValidation validation);

    /**
     * Estado da validação: valid while the text can still become a complete value, complete once
     * it is one; errorIndex is the message of an invalid text.
     */
    final class MaskValidation {
        private boolean valid = true;
        private boolean complete;
        private String error;

        public MaskValidation update(boolean valid, boolean complete, String error) {
            this.valid = valid;
            this.complete = complete;
            this.error = error;
            return this;
        }

        public boolean isValid() {
            return valid;
        }

        public boolean isComplete() {
            return complete;
        }

        public String errorIndex() {
            return error;
        }
    }
}
