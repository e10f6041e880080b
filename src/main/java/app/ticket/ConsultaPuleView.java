/*
 * Screen callbacks the presenter uses for errors, loading state and the ticket number.
 */
package app.ticket;

public interface ConsultaPuleView {
    void showError2(String strMensagem);

    void showLoader(boolean show);


    long getNumeroPuleAtual();
}
