/*
 * Receipt model that adds a public list of ConsultarCancelamento rows to ComprovanteBaseModel; the
 * list is null until assigned.
 */
package obnenia.sportingplay.info.cambistamobile.app.coleta.model;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBaseModel;

import java.util.List;

public class ReciboConfirmarCancelamento extends ComprovanteBaseModel {
    public List<ConsultarCancelamento> cancelamentoList;
}
