/*
 * Maps named response outcomes to fixed three-digit code strings, read through getCode.
 */
package app.codes;

public enum ResponseCode {
    SUCCESS("000"),
    DEFAULT_ERROR("001"),
    WITHOUT_MOVEMENT("047"),
    CASHOUT_RECALCULADO("325");

    private String code;

    ResponseCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
