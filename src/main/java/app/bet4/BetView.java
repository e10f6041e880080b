/*
 * Callbacks BetManager reads: the mega-ball flag and an error display.
 */
package app.bet4;

public interface BetView {
    boolean isMegaBola();

    void showError2(String erroAnteriorRifa);

}
