/*
 * Builds the sale request body for a bolão ticket. UI code records picks per event through the add
 * methods and reads them back to show selected columns and scores. It checks the ticket is
 * complete with vendaZenbezaValido, then hands the body to VendaZenbezaLERequest for sending.
 * Every method shares the eventos list and finds entries by a linear scan on idEvento, so picks
 * for one event merge into one entry. Column types store a result code per event, score types
 * store home and away goals, and initVendaZenbeza empties the body for reuse.
 */
package obnenia.sportingplay.info.cambistamobile.entities.zenbeza;

import com.google.gson.Gson;

import java.util.ArrayList;

import zenbeza.CombinacoesCount;

/**
 * Sale body for one bolão ticket. It holds at most one EventosVendaZenbeza per idEvento, because
 * every add method reuses an existing entry before creating one. Every lookup unboxes idEvento, so
 * a null id throws.
 */
public class VendaZenbezaLEBody{

    /**
     * Result codes for home win, draw and away win; the multi-code cases in addEventoColuna expand
     * into these three.
     */
    public final static Integer TIPO_RESULTADO_ZENBEZA_CASA = 1;
    public final static Integer TIPO_RESULTADO_ZENBEZA_EMPATE = 2;
    public final static Integer TIPO_RESULTADO_ZENBEZA_FORA = 3;

    private Integer idZenbeza;
    private Integer qtdCotas;
    private String nomeCliente;
    private String telefoneCliente;
    private Boolean confirmaPrinterAuto;
    /**
     * A null list, passed through setEventos or the five-argument constructor, makes every scan
     * below throw.
     */
    private ArrayList<EventosVendaZenbeza> eventos;

    public VendaZenbezaLEBody() {
        eventos = new ArrayList<>();
    }

    /**
     * For the multiple-column type, selections on the same event build up on one entry. For other
     * types, a new selection replaces the old one. The first selection for an event creates the
     * entry with the code as given; for the multiple-column type it is then added as above.
     */
    public EventosVendaZenbeza addEventoColuna(Integer idEvento, Integer idTipoResultado, Integer tipoZenbeza, Boolean isAposta) {

        // The type test sits inside the loop, so with an empty list neither branch runs and
        // control goes straight to creating the entry.
        for (EventosVendaZenbeza item : eventos) {
            if(tipoZenbeza == BoloesResponse.TIPO_ZENBEZA_COLUNA_MULTIPLAS){
                if(idEvento.intValue() == item.getIdEvento().intValue()){
                    // codes 4, 5, 6 and 54 select several results at once
                    if(idTipoResultado.intValue() == 5 ||
                            idTipoResultado.intValue() == 6 ||
                            idTipoResultado.intValue() == 4 ||
                            idTipoResultado.intValue() == 54) {
                        // Example: code 6 on an existing entry adds draw (2) and away (3), then
                        // replaces idTipoResultado with the entry's getTipoResultadoMultiplo().
                        switch (idTipoResultado) {
                            case 54:
                                item.addTipoResultado(TIPO_RESULTADO_ZENBEZA_CASA, isAposta);
                                item.addTipoResultado(TIPO_RESULTADO_ZENBEZA_EMPATE, isAposta);
                                item.addTipoResultado(TIPO_RESULTADO_ZENBEZA_FORA, isAposta);
                                item.setIdTipoResultado(item.getTipoResultadoMultiplo());
                                return item;
                            case 6:
                                item.addTipoResultado(TIPO_RESULTADO_ZENBEZA_EMPATE, isAposta);
                                item.addTipoResultado(TIPO_RESULTADO_ZENBEZA_FORA, isAposta);
                                item.setIdTipoResultado(item.getTipoResultadoMultiplo());
                                return item;
                            case 5:
                                item.addTipoResultado(TIPO_RESULTADO_ZENBEZA_CASA, isAposta);
                                item.addTipoResultado(TIPO_RESULTADO_ZENBEZA_EMPATE, isAposta);
                                item.setIdTipoResultado(item.getTipoResultadoMultiplo());
                                return item;
                            case 4:
                                item.addTipoResultado(TIPO_RESULTADO_ZENBEZA_CASA, isAposta);
                                item.addTipoResultado(TIPO_RESULTADO_ZENBEZA_FORA, isAposta);
                                item.setIdTipoResultado(item.getTipoResultadoMultiplo());
                                return item;
                        }
                    }else{
                        // Single codes such as 1, 2 or 3 go to addTipoResultado on their own.
                        item.addTipoResultado(idTipoResultado, isAposta);
                        // If the selected list is empty after the call, idTipoResultado becomes
                        // null; vendaZenbezaValido then reports this event as incomplete and
                        // colunaSelecionada skips it.
                        item.setIdTipoResultado(item.getIdTiposResultadosSelecionados().isEmpty() ? null : item.getTipoResultadoMultiplo());
                        return item;
                    }
                }
            }else{
                // Other types keep one result per event, so a later pick overwrites the earlier
                // one.
                if (idEvento.intValue() == item.getIdEvento().intValue()) {
                    item.setIdTipoResultado(idTipoResultado);
                    return item;
                }
            }
        }

        // No entry for this event yet, so one is created holding the raw code.
        EventosVendaZenbeza item = new EventosVendaZenbeza();
        item.setIdTipoResultado(idTipoResultado);
        item.setIdEvento(idEvento);
        eventos.add(item);
        // The recursive call finds the new entry and every matching path in the loop returns, so
        // it recurses only once and turns the raw code into the selected list. A null code skips
        // this and leaves an entry that vendaZenbezaValido treats as incomplete.
        if (tipoZenbeza == BoloesResponse.TIPO_ZENBEZA_COLUNA_MULTIPLAS && idTipoResultado != null) {
            return addEventoColuna(idEvento, idTipoResultado, tipoZenbeza, isAposta);
        }
        return item;
    }

    /**
     * Sets the home score, creating an entry with only that score if the event is new; the away
     * score stays null until addEventoPalpiteFora is called.
     */
    public void addEventoPalpiteCasa(Integer idEvento, Integer casa) {
        for (EventosVendaZenbeza item : eventos) {
            if (idEvento.intValue() == item.getIdEvento().intValue()) {
                item.setCasa(casa);
                return;
            }
        }
        EventosVendaZenbeza item = new EventosVendaZenbeza();
        item.setCasa(casa);
        item.setIdEvento(idEvento);
        eventos.add(item);
    }

    /**
     * Mirror of addEventoPalpiteCasa for the away score.
     */
    public void addEventoPalpiteFora(Integer idEvento, Integer fora) {
        for (EventosVendaZenbeza item : eventos) {
            if (idEvento.intValue() == item.getIdEvento().intValue()) {
                item.setFora(fora);
                return;
            }
        }
        EventosVendaZenbeza item = new EventosVendaZenbeza();
        item.setFora(fora);
        item.setIdEvento(idEvento);
        eventos.add(item);
    }

    public boolean colunaSelecionada(Integer idEvento, Integer idTipoResultado, Integer tipoZenbeza) {
        // Multiple-column type: true if the code is in the entry's selected list, ignoring entries
        // whose idTipoResultado is null.
        if(tipoZenbeza == BoloesResponse.TIPO_ZENBEZA_COLUNA_MULTIPLAS){
            for (EventosVendaZenbeza item : eventos){
                if(idEvento.intValue() == item.getIdEvento().intValue() && item.getIdTipoResultado() != null){
                    for (Integer idTipoRes: item.getIdTiposResultadosSelecionados()) {
                        if(idTipoRes.intValue() == idTipoResultado.intValue()){
                            return true;
                        }
                    }
                }
            }
            return false;
        }else{
            // Other types: true only if the code equals the single stored result; false when the
            // event has no entry.
            for (EventosVendaZenbeza item : eventos){
                if(idEvento.intValue() == item.getIdEvento().intValue()){
                    if(item.getIdTipoResultado() != null && idTipoResultado.intValue() == item.getIdTipoResultado().intValue()){
                        return true;
                    }
                }
            }
            return false;
        }

    }

    /**
     * Returns null when the event has no entry.
     */
    public EventosVendaZenbeza getEventosVendaZenbeza(Integer idEvento) {
        for (EventosVendaZenbeza item : eventos) {
            if (idEvento.intValue() == item.getIdEvento().intValue()) {
                return item;
            }
        }
        return null;
    }

    /**
     * -1 stands for both a missing event and an unset home score, so callers cannot tell them
     * apart.
     */
    public Integer getPlacarCasaEventoZenbeza(Integer idEvento) {
        for (EventosVendaZenbeza item : eventos) {
            if (idEvento.intValue() == item.getIdEvento().intValue()) {
                if (item.getCasa() != null) {
                    return item.getCasa();
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Same -1 rule as the home score.
     */
    public Integer getPlacarForaEventoZenbeza(Integer idEvento) {
        for (EventosVendaZenbeza item : eventos) {
            if (idEvento.intValue() == item.getIdEvento().intValue()) {
                if (item.getFora() != null) {
                    return item.getFora();
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns (total, doubles, triples), where events with 0 or 1 selections are not counted.
     * Example: selection sizes 1, 2, 3 and 2 give CombinacoesCount(3, 2, 1).
     */
    public CombinacoesCount getQtdCombinaCoes() {
        Integer multi2 = 0;
        Integer multi3 = 0;

        for (EventosVendaZenbeza item : eventos) {
            // Sizes other than 2 and 3 fall through the switch uncounted.
            switch (item.getIdTiposResultadosSelecionados().size()) {
                case 2:
                    multi2++;
                    break;
                case 3:
                    multi3++;
                    break;
            }
        }

        Integer multi = multi2 + multi3;

        return new CombinacoesCount(multi, multi2, multi3);
    }

    /**
     * Resets for a new ticket. The list is cleared in place, so references obtained from
     * getEventos see it empty too. confirmaPrinterAuto goes back to true, as in the five-argument
     * constructor.
     */
    public void initVendaZenbeza(){
        idZenbeza = null;
        qtdCotas= null;
        nomeCliente = null;
        telefoneCliente = null;
        confirmaPrinterAuto = true;
        eventos.clear();
    }

    public boolean isEventoNoCarrinhoZenbeza(Integer idEvento) {
        for (EventosVendaZenbeza item : eventos) {
            if (idEvento.intValue() == item.getIdEvento().intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the id of the first incomplete event, or -1 when every entry is complete or the list
     * is empty. Column types need a result code, other types need both scores. Example: on a score
     * type, entries {10: casa 2, fora null} and {11: casa 1, fora 0} return 10.
     */
    public Integer vendaZenbezaValido(Integer tipoZenbeza) {
        for (EventosVendaZenbeza item : eventos) {

            if (tipoZenbeza == BoloesResponse.TIPO_ZENBEZA_COLUNA || tipoZenbeza == BoloesResponse.TIPO_ZENBEZA_COLUNA_MULTIPLAS) {
                if (item.getIdTipoResultado() == null) {
                    return item.getIdEvento();
                }
            } else {
                if (item.getCasa() == null || item.getFora() == null) {
                    return item.getIdEvento();
                }
            }


        }
        return -1;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public VendaZenbezaLEBody(Integer idZenbeza, Integer qtdCotas, String nomeCliente, String telefoneCliente, ArrayList<EventosVendaZenbeza> eventos) {
        this.idZenbeza = idZenbeza;
        this.qtdCotas = qtdCotas;
        this.nomeCliente = nomeCliente;
        this.telefoneCliente = telefoneCliente;
        this.confirmaPrinterAuto = true;
        this.eventos = eventos;
    }

    public Boolean getConfirmaPrinterAuto() {
        return confirmaPrinterAuto;
    }

    /**
     * Returns the live list, so changes made by the caller alter the body.
     */
    public ArrayList<EventosVendaZenbeza> getEventos() {
        return eventos;
    }

    public Integer getIdZenbeza() {
        return idZenbeza;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public Integer getQtdCotas() {
        return qtdCotas;
    }

    public String getTelefoneCliente() {
        return telefoneCliente;
    }

    public void setConfirmaPrinterAuto(Boolean confirmaPrinterAuto) {
        this.confirmaPrinterAuto = confirmaPrinterAuto;
    }

    public void setEventos(ArrayList<EventosVendaZenbeza> eventos) {
        this.eventos = eventos;
    }

    public void setIdZenbeza(Integer idZenbeza) {
        this.idZenbeza = idZenbeza;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public void setQtdCotas(Integer qtdCotas) {
        this.qtdCotas = qtdCotas;
    }

    public void setTelefoneCliente(String telefoneCliente) {
        this.telefoneCliente = telefoneCliente;
    }

    @Override
    public String toString() {
        // Serializes every field, eventos included, as JSON.
        return new Gson().toJson(this);
    }
}
