/*
 * Callback interface with three validation outcomes; only the invalid one also receives an error
 * text.
 */
package app.validation2;

public interface ValidationListener {
    void invalido(String erro, String func);
    void parcialmenteValido(String func);
    void totalmenteValido(String func);
}
