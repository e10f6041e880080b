/*
 * Reads the locality id, initial context and conferencia flag, and writes the initial context.
 */
package app.config;

public interface ConfigDataSource {
    long getLocalidadeId();

    int getContextoInicial();

    boolean isConferencia();

    void setContextoInicial(int contextoInicial);
}
