/*
 * One selectable choice for a FieldsInput, made of a display label and an id.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.models;

public class Options {

    public String label;

    public Integer id;
}
