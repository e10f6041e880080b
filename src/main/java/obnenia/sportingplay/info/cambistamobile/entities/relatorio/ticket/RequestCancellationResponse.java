/*
 * ResponseOdin subtype that adds no fields of its own.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket;

import obnenia.sportingplay.info.cambistamobile.entities.ResponseOdin;

public class RequestCancellationResponse extends ResponseOdin{
}
