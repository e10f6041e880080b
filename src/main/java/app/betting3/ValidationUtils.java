/*
 * Checks Brazilian CPF and CNPJ check digits, strict dd/MM/yyyy dates inside a window around
 * today, and email shape. It also builds a TextWatcher that fills a '#'-based mask into an
 * EditText. Every document check first strips non-digits with somenteDigitos, so punctuated input
 * is accepted.
 */
package app.betting3;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utilitários de validação.
 */
public class ValidationUtils {

    // =========================================================================
    // CPF/CNPJ
    // =========================================================================
    public static boolean isCnpj(String cnpj){
        // Punctuation is removed first, so "11.222.333/0001-81" is checked as 14 digits. A null
        // argument throws NullPointerException in somenteDigitos.
        cnpj = somenteDigitos(cnpj);
        if (cnpj.length() != 14)
            return false;
        // Check if all characters are the same
        if (cnpj.matches("(\\d)\\1{13}")){
            return false;
        }

        // Calculate first verification
        int[] digitos = new int[]{5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        int soma = 0;
        for (int i = 0; i < 12; i++) {
            soma += Character.getNumericValue(cnpj.charAt(i)) * digitos[i];
        }
        int resto = soma % 11;
        // Remainder 0 or 1 gives check digit 0, and any other remainder r gives 11 - r. Example: a
        // weighted sum of 102 leaves remainder 3, so the digit must be 8.
        int digito1 = resto < 2 ? 0 : 11 - resto;
        if(Character.getNumericValue(cnpj.charAt(12)) != digito1)
            return false;
        // Calculate second verification
        digitos = new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        // The second digit uses the first 12 digits plus the first check digit, with weights
        // starting at 6.
        soma = 0;
        for (int i = 0; i < 13; i++) {
            soma += Character.getNumericValue(cnpj.charAt(i)) * digitos[i];
        }
        resto = soma % 11;
        int digito2 = resto < 2 ? 0 : 11 - resto;

        return Character.getNumericValue(cnpj.charAt(13)) == digito2;
    }

    public static boolean isCpf(String cpf){
        cpf = somenteDigitos(cpf);
        if (cpf.length() != 11)
            return false;
        // Check if all digits are the same
        if(cpf.matches("(\\d)\\1{10}"))
            return false;

        // The first check digit weights digits 1 to 9 by 10 down to 2.
        int soma = 0, resto;
        for (int i = 1; i <= 9; i++)
            soma = soma + Character.getNumericValue(cpf.charAt(i-1)) * (11 - i);
        // A sum whose remainder is 0 gives 11 and a remainder of 1 gives 10, and both map to check
        // digit 0.
        resto = 11 - (soma % 11);
        if (resto == 10 || resto == 11)
            resto = 0;
        if (Character.getNumericValue(cpf.charAt(9)) != resto)
            return false;

        soma = 0;
        // The second pass also covers the first check digit, with weights 11 down to 2.
        for (int i = 1; i <= 10; i++)
            soma = soma + Character.getNumericValue(cpf.charAt(i - 1)) * (12 - i);
        resto = 11 - (soma % 11);
        if (resto == 10 || resto == 11)
            resto = 0;
        return Character.getNumericValue(cpf.charAt(10)) == resto;
    }

    // =========================================================================
    // DATA
    // =========================================================================

    public static boolean isDataValida(String data){
        if(TextUtils.isEmpty(data))
            return false;
        // The length check rejects dates written without zero padding, such as "1/2/2020".
        if(data.length() != 10)
            return false;

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Non-lenient parsing rejects impossible days such as 31/02 instead of rolling them into
        // the next month.
        format.setLenient(false);

        try{
            Date date = format.parse(data);
            if(date == null)
                return false;

            Calendar maxYear = Calendar.getInstance();
            maxYear.add(Calendar.YEAR, -150);

            Calendar minYear = Calendar.getInstance();
            minYear.add(Calendar.YEAR, 50);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Accepts dates strictly after 150 years ago and strictly before 50 years from now,
            // both measured from the current time. Despite their names, maxYear is the lower bound
            // and minYear the upper bound.
            return calendar.after(maxYear) && calendar.before(minYear);
        }
        catch (ParseException e){
            return false;
        }

    }

    // =========================================================================
    // EMAIL
    // =========================================================================

    public static boolean isEmailValido(String email){
        if(TextUtils.isEmpty(email))
            return false;

        // matches requires the whole string to fit, and the final part after the last dot must
        // have at least two letters.
        return email.matches("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");
    }

    // =========================================================================
    // MÁSCARA
    // =========================================================================

    public static TextWatcher criarMascara(String mask, EditText editText) {
        return new TextWatcher() {

            // Set before the watcher's own setText, so the nested onTextChanged call only records
            // the digits and returns.
            boolean isUpdating;
            // Digits from the last accepted text. Comparing with them tells typing apart from
            // deleting.
            String old = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = somenteDigitos(s.toString());
                String maskReturn = "";
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }
                int i = 0;
                for (char m : mask.toCharArray()) {
                    // While typing, literal mask characters are inserted. While deleting, every
                    // mask position takes a digit, so the separators disappear. Example: mask
                    // "##/##" and text "12" after "1" gives "12/", and deleting back to "12" gives
                    // "12".
                    if (m != '#' && str.length() > old.length()) {
                        maskReturn += m;
                        continue;
                    }
                    try {
                        maskReturn += str.charAt(i);
                    } catch (Exception e) {
                        // Running out of digits ends the loop. A literal reached just before that
                        // point is already appended, which is where a trailing separator comes
                        // from.
                        break;
                    }
                    i++;
                }
                isUpdating = true;
                editText.setText(maskReturn);
                // The cursor goes to the end of the rebuilt text.
                editText.setSelection(maskReturn.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) { }

        };
    }

    // =========================================================================
    // UTILITÁRIOS
    // =========================================================================

    public static String somenteDigitos(String str){
        // Removes every non-digit character and keeps digits in their order.
        return str.replaceAll("[^0-9]*", "");
    }
}
