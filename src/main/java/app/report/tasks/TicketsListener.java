/*
 * Receives the loaded ticket list, or null when loading failed.
 */
package app.report.tasks;

import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ListarBilhetesResponse;

public interface TicketsListener {
    void onTicketsLoaded(ListarBilhetesResponse response);
}
