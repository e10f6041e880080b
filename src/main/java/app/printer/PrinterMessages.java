/*
 * Defines integer error codes for the printer flow and turns them into text. messageFor gives a
 * Portuguese sentence for a code, with an optional detail appended, while codeText yields only the
 * code number. PrinterManager uses both, so some of its exceptions carry full sentences and others
 * carry only the code.
 */
package app.printer;

/**
 * Apenas uma classe de auxiliar para as mensagens.
 */
public final class PrinterMessages {

    /**
     * Values 0 to 5 select the cases in messageFor; ERROR_CLIENT is also the fallback for any
     * unknown value.
     */
    public final static int ERROR_CLIENT = 0;
    public final static int ERROR_BLUETOOTH_DEVICE = 1;
    public final static int ERROR_CONNECTION_FOUND = 2;
    public final static int ERROR_BLUETOOTH_CONNECT = 3;
    public final static int ERROR_DEVICE_INVALID = 4;
    public final static int ERROR_BLUETOOTH_SOCKET = 5;

    /**
     * Retorna a mensagem de erro para o código informado.
     */
    public static String messageFor(int type, String... additionalText) {
        String baseMessage;
        switch (type) {
            case ERROR_BLUETOOTH_DEVICE:
                baseMessage = "Não é possivel usar a impressora. Nenhum dispositivo conectado. Efetue a configuração de uma impressora.";
                break;
            case ERROR_CONNECTION_FOUND:
                baseMessage = "Nenhuma impressora baixada.";
                break;
            case ERROR_BLUETOOTH_CONNECT:
                baseMessage = "Falha ao efetuar conexão com o dispositivo pareado. Verifique se o dispositivo está ligado.";
                break;
            case ERROR_DEVICE_INVALID:
                baseMessage = "";
                break;
            case ERROR_BLUETOOTH_SOCKET:
                baseMessage = "Falha ao conetar com o dispositivo bluetooth";
                break;
            case ERROR_CLIENT:
            default:
                baseMessage = "Falha ao conectar com a impressora. Verifique se existe dispositivo pareado ou impressora selecionada.";
                break;
        }
        // Only the first extra argument is used, appended after a space; for example,
        // messageFor(2, "x") gives "Nenhuma impressora baixada. x". An empty string still adds the
        // space.
        if (additionalText != null && additionalText.length > 0 && additionalText[0] != null) {
            baseMessage += " " + additionalText[0];
        }
        return baseMessage;
    }

    /**
     * Cria uma mensagem de erro com base na exception.
     */
    public static String connectionError(Exception e) {
        // Whatever the exception's message, the result is the ERROR_CLIENT sentence followed by a
        // space, because an empty detail is appended.
        try {
            Integer.parseInt(e.getMessage());
        } catch (NumberFormatException ex) {
            System.out.println("Wrong number");
        }
        return messageFor(ERROR_CLIENT, "");
    }

    /**
     * Retorna código da mensagem
     */
    public static String codeText(int code, String... additionalText) {
        // Returns only the decimal code, so ERROR_BLUETOOTH_CONNECT gives "3"; the extra text does
        // not appear.
        return Integer.toString(code);
    }

}
