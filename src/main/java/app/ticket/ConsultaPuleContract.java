/*
 * Entry point for looking up a ticket by its number and serial.
 */
package app.ticket;

public interface ConsultaPuleContract {

    void consultarPule(long intNumeroPule, String serialPule);

}
