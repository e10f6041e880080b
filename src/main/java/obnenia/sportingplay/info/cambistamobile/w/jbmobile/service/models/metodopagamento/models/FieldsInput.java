/*
 * Describes one input field of a payment method; any selectable choices are held in options.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.models;

import java.util.List;

public class FieldsInput {

    public String label;

    public String type;

    public boolean resgate;

    public String nameRequest;

    public List<Options> options;
}
