/*
 * Checks the text typed into an EditText and, on failure, sets an error message on the field
 * itself, so each check has a visible side effect as well as its boolean result. The checks are
 * independent static methods that callers combine. Length and CPF checks first reduce the input,
 * through TextFormatter.stripFormatting or by removing non-digits, so that mask characters are not
 * counted.
 */
package app.format;

import android.widget.EditText;

/**
 * Validation utilities for text input fields.
 * Each method returns true if the value is valid; otherwise it sets an error on the field and returns false.
 */
public class FieldValidators {

    public static boolean checkLength(EditText typedText, int size) {
        String value = TextFormatter.stripFormatting(
                typedText.getText().toString());

        // The stripped length must equal size exactly. Both shorter and longer input fail with the
        // same message.
        if (value.length() != size) {
            typedText.setError("O campo deve possuir " + size + " caracteres");

            return false;
        }

        return true;
    }

    public static boolean checkRequired(EditText typedText) {
        if (typedText.getText().toString().isEmpty()) {
            typedText.setError("Campo Obrigatório");

            return false;
        }

        return true;
    }

    public static boolean checkEmail(EditText typedText) {
        String email = typedText.getText().toString();
        String[] emailParts = email.split("@");
        // split drops trailing empty pieces. "abc@def" gives two pieces of length 3 and passes.
        // "ab@cdef" fails because the first piece is shorter than 3. "a@b@c" gives three pieces
        // and fails.
        if (email.contains("@") && emailParts.length == 2 && emailParts[0].length() > 2 && emailParts[1].length() > 2) {
            return true;
        }

        typedText.setError("Formato de email inválido");
        return false;
    }

    public static boolean checkCpf(EditText typedText) {
        String cpf = typedText.getText().toString().replaceAll("[^\\d]", "");

        if (cpf.length() != 11) {
            typedText.setError("Formato de CPF inválido");
            return false;
        }

        // Eleven equal digits, such as 11111111111, satisfy the check-digit arithmetic below for
        // every digit value. They must therefore be rejected here.
        boolean allDigitsEqual = true;
        for (int i = 1; i < 11; i++) {
            if (cpf.charAt(i) != cpf.charAt(0)) {
                allDigitsEqual = false;
                break;
            }
        }
        if (allDigitsEqual) {
            typedText.setError("Formato de CPF inválido");
            return false;
        }

        int[] digits = new int[11];
        for (int i = 0; i < 11; i++) {
            digits[i] = cpf.charAt(i) - '0';
        }

        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += digits[i] * (10 - i);
        }
        // Worked example with 52998224725. The weighted sum of the first nine digits is 295, and
        // 295 % 11 = 9, so the first check digit is 11 - 9 = 2. The second sum, over ten digits
        // with weights 11 down to 2, is 347, and 347 % 11 = 6, giving 5. Both match the last two
        // digits, so the number passes.
        int remainder = sum % 11;
        int firstCheckDigit = remainder < 2 ? 0 : 11 - remainder;

        sum = 0;
        for (int i = 0; i < 10; i++) {
            sum += digits[i] * (11 - i);
        }
        remainder = sum % 11;
        int secondCheckDigit = remainder < 2 ? 0 : 11 - remainder;

        if (digits[9] == firstCheckDigit && digits[10] == secondCheckDigit) {
            return true;
        }

        typedText.setError("Formato de CPF inválido");
        return false;
    }
}
