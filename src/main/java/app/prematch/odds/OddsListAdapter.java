/*
 * Binds pre-match markets into a RecyclerView, one row per SubEventosModalidades, and builds each
 * row's title, group headings and odds buttons from freshly inflated views on every bind. setData
 * copies the incoming list into a full list and a visible list. filter and its wrappers rebuild
 * the visible list from the full one and then call notifyDataSetChanged, so setData must run
 * before any filtering does anything. Tapping a button with a positive odd sends its data to the
 * application cart, and unless the cart returns -4, every row is rebound so selected buttons show
 * the highlighted style. Odds are integers in hundredths and are displayed with two decimals.
 */
package app.prematch.odds;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch.SubEventosCotacoes;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch.SubEventosCotacoesOpcoes;
import obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch.SubEventosModalidades;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.util.ButtonCotacao;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import eventos.CotacaoCallback;

public class OddsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Used by setTextAppearance when styling each odds button, so it must be the same context that
     * was passed to the constructor.
     */
    private Context context = null;

    private CotacaoCallback cotacaoCallback;

    public OddsListAdapter(Context context)
    {
        this.context = context;
        // The inflater is created once here and reused for every view that onBindViewHolder
        // inflates.
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * These view and layout fields are scratch slots that each bind overwrites. They only hold
     * meaningful values during a single onBindViewHolder call and refer to the last row bound, not
     * to any particular position.
     */
    private View layoutView = null;
    private RecyclerView.ViewHolder holder = null;
    private TextView exampleTextView = null;
    private TextView exampleTextView2 = null;

    private ButtonCotacao exampleButton = null;
    private TextView exampleLabel = null;
    //três listas para permitir busca local rápida
    //visibleModalidades = lista atual mostrada na tela
    //snapshotModalidades = cópia auxiliar
    //allModalidades = dados originais recebidos do setData()
    private List<SubEventosModalidades> visibleModalidades = null;
    private List<SubEventosModalidades> snapshotModalidades = null;
    private List<SubEventosModalidades> allModalidades = null;
    private LayoutInflater inflater = null;
    private View subeventoContainerTitulos = null;
    private LinearLayout subeventoContainerTitulosLayout = null;
    private View subevento_titulo = null;
    private View subevento_titulo_cotacoes = null;
    private View subevento_cotacoes = null;
    private FlowLayout subevento_container_cotacoes = null;
    private FlowLayout.LayoutParams subevento_container_cotacoes_layout = null;
    private View subevento_botao_cotacoes = null;
    private LinearLayout.LayoutParams layoutParams = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Passing the parent with attachToRoot false lets the row get layout params from the
        // RecyclerView without being added to it; RecyclerView attaches the view itself.
        layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subevento_linha_recycler, viewGroup, false);
        holder = new EventRowHolder(layoutView);
        return holder;
    }

    /**
     * Rebuilds the whole row from scratch. It clears the holder's container, inflates a title,
     * then adds one heading and one set of odds buttons for each group in item.getCotacoes().
     * getCotacoes() must not be null, because the loop iterates it without a check.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        ((EventRowHolder) viewHolder).container.removeAllViewsInLayout();


        subeventoContainerTitulos = inflater.inflate(R.layout.subevento_container_titulos, null, false);
        subeventoContainerTitulosLayout = (LinearLayout) subeventoContainerTitulos.findViewById(R.id.subevento_container_titulos);

        // Indexes the filtered list, so position refers to the current filter result, not to the
        // list passed to setData.
        final SubEventosModalidades item = visibleModalidades.get(position);

        subevento_titulo = inflater.inflate(R.layout.titulo_evento, null, false);
        exampleTextView = (TextView) subevento_titulo.findViewById(R.id.titulo_evento);
        exampleTextView.setText(item.getTitulo());

        // getSuperOdds is a Boolean, and the null check comes first so that unboxing a missing
        // value cannot throw.
        if(item.getSuperOdds() != null && item.getSuperOdds())
        {
            exampleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_trend_up,0);
            exampleTextView.setCompoundDrawablePadding(8);
        }
        else
        {
            // Clearing the drawable is needed because a recycled or rebound title would otherwise
            // keep the trend icon from an earlier item.
            exampleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        {
            // The literal "smart_red" contains "smart", so this test is true and the title gets
            // the 4/16 margins whatever isRestrictedBrand returns.
            if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand())
            {
                layoutParams = new LinearLayout.LayoutParams
                        (
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );

                layoutParams.setMargins(4, 16, 0, 0);
                exampleTextView.setLayoutParams(layoutParams);
            }
        }

        subeventoContainerTitulosLayout.addView(exampleTextView);

            // Both counters are declared outside the group loop, so they add up across every group
            // of the item rather than resetting per group.
            Integer Botoes = 0;
            Integer Botoes0 = 0;

            for (final SubEventosCotacoes itemsub : item.getCotacoes())
            {
                // This test is the negation of the one above, so with "smart_red" it is false and
                // group subtitles are not added.
                if(!"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isRestrictedBrand())
                {
                    subevento_titulo_cotacoes = inflater.inflate(R.layout.sub_titulo, null, false);
                    exampleTextView2 = (TextView) subevento_titulo_cotacoes.findViewById((R.id.sub_titulo));
                    exampleTextView2.setText(itemsub.getTitulo());
                    subeventoContainerTitulosLayout.addView(exampleTextView2);
                }

                subevento_cotacoes = inflater.inflate(R.layout.subevento_container_cotacoes, null, false);

                subevento_container_cotacoes = (FlowLayout) subevento_cotacoes.findViewById(R.id.container_button);

                //array com botões das cotações
                if (itemsub.getSubeventos() != null)
                {
                    for (final SubEventosCotacoesOpcoes cotacoes : itemsub.getSubeventos())
                    {
                        //conta os botões e os que estão com cotação zerada
                        Botoes++;
                        // A zero odd is counted here. BindButtonText later hides such a button,
                        // and the comparison after the loop uses this count.
                        if (cotacoes.getCotacao() == 0)
                        {
                            Botoes0++;
                        }

                        subevento_botao_cotacoes = inflater.inflate(R.layout.subevento_btn_cotacao, null, false);
                        exampleButton = (ButtonCotacao) subevento_botao_cotacoes.findViewById(R.id.cotacao_subevento);
                        exampleLabel = (TextView) subevento_botao_cotacoes.findViewById(R.id.tvLabelButtonCotacao);

                        // A null previous odd is treated as 0, which leaves canChangeBet false and
                        // lets the label be shown below.
                        Integer cotacaoAnterior = 0;

                        if (cotacoes.getCotacaoAnterior() != null)
                        {
                            cotacaoAnterior = cotacoes.getCotacaoAnterior();
                        }
                        Boolean canChangeBet = false;

                        // Betting may change when there was an earlier positive odd or the item is
                        // flagged as super odds. For example, cotacaoAnterior 0 with super odds
                        // true gives true, and 0 with super odds null gives false.
                        if((cotacaoAnterior > 0) || (item.getSuperOdds() != null && item.getSuperOdds()))
                        {
                            canChangeBet = true;

                        }

                        //Mudança de cor do botão quando já está no carrinho
                        if (SportingApplication.getInstance().getCart().isCarrinho(cotacoes.getId(), cotacoes.getIdOpcao(), cotacaoAnterior))
                        {
                            exampleButton.setBackgroundResource(R.drawable.style_cotacao_selecionado);
                            exampleButton.setTextAppearance(context, R.style.ButtonCotacaoStyleSelect);
                        } else
                        {
                            exampleButton.setBackgroundResource(R.drawable.style_cotacao_default);
                            exampleButton.setTextAppearance(context, R.style.ButtonCotacaoStyle);
                        }

                        String lbl ="";
                        lbl = cotacoes.getNome();

                        // For Handicap and Resultado Certo markets the stored name combines the
                        // title and option, for example "Título (Nome)", because the option name
                        // alone is not unique there.
                        if(cotacoes.getNomeSubEvento().contains("Handicap") || cotacoes.getNomeSubEvento().contains("Resultado Certo"))
                        {
                            exampleButton.setCotacaoWithLabel(cotacoes.getId(), cotacoes.getIdOpcao(),
                                    cotacoes.getCotacao(), 0, 0,
                                    cotacoes.getTitulo() + " (" + cotacoes.getNome() + ")", cotacoes.getNomeEvento(),
                                    cotacoes.getNomeSubEvento(), cotacoes.getIdEvento(),
                                    item.getMomentoEvento(), canChangeBet, cotacaoAnterior, lbl);
                        }
                        else
                        {
                            exampleButton.setCotacaoWithLabel(cotacoes.getId(), cotacoes.getIdOpcao(),
                                    cotacoes.getCotacao(), 0, 0,
                                    cotacoes.getNome(), cotacoes.getNomeEvento(),
                                    cotacoes.getNomeSubEvento(), cotacoes.getIdEvento(),
                                    item.getMomentoEvento(), canChangeBet, cotacaoAnterior, lbl);
                        }

                        // The label is only shown when there is no previous odd; otherwise it is
                        // hidden.
                        if (cotacaoAnterior <= 0)
                        {
                            // "smart_red" does not contain "basic", so execution goes to the else
                            // branch. Because the literal contains "smart", the inner else at the
                            // label-and-odd binding is the path taken.
                            if("smart_red".toLowerCase().contains("basic".toLowerCase()))
                            {
                                exampleLabel.setText(cotacoes.getLabel());
                                BindButtonText(exampleButton, cotacoes.getLabel(), cotacoes.getCotacao());
                            }
                            else
                            {
                                final String compile = "smart_red".toLowerCase();
                                final String smart = "smart";

                                if (!compile.contains(smart.toLowerCase()) && !SportingApplication.getInstance().isRestrictedBrand())
                                {
                                    exampleLabel.setVisibility(View.GONE);
                                    BindButtonText(exampleButton, cotacoes.getLabel(), cotacoes.getCotacao());
                                }
                                else
                                {
                                    exampleLabel.setText(cotacoes.getLabel());
                                    BindButtonLabelText(exampleLabel, cotacoes);
                                    BindButtonText(exampleButton, cotacoes.getLabel(), cotacoes.getCotacao());
                                }
                            }
                        }  else {
                            exampleLabel.setVisibility(View.GONE);
                        }

                        exampleButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                final ButtonCotacao b = (ButtonCotacao) v;
                                // Buttons with a zero or negative odd ignore taps, even if they
                                // were left visible.
                                if (b.getDados().getCotacao() > 0)
                                {
                                    int enviado = SportingApplication.getInstance().getCart().AdicionarItemCarrinho(b.getDados());

                                    // Any result except -4 triggers a full rebind so that button
                                    // highlighting reflects the cart.
                                    if (enviado != -4)
                                    {
                                        refreshAfterCart();
                                    }
                                }
                            }
                        });

                        // With the current literal this test is false, so each button gets
                        // 16-pixel side margins and goes straight into the titles layout instead
                        // of the FlowLayout.
                        if(!"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isRestrictedBrand())
                        {
                            subevento_container_cotacoes.addView(subevento_botao_cotacoes);
                        }
                        else
                        {
                            layoutParams = new LinearLayout.LayoutParams
                                    (
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );

                            layoutParams.setMargins(16, 0, 16, 0);
                            subevento_botao_cotacoes.setLayoutParams(layoutParams);
                            subeventoContainerTitulosLayout.addView(subevento_botao_cotacoes);
                        }

                    }

                    //Condição que esconde o título do evento quando todas as cotações estão zeradas
                    if (Botoes.equals(Botoes0))
                    {
                        subeventoContainerTitulos.setVisibility(View.GONE);
                    }
                    else
                    {
                        subeventoContainerTitulos.setVisibility(View.VISIBLE);
                    }
                }

                layoutParams = new LinearLayout.LayoutParams
                (
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // The titles layout is given new params for every group, but they are always the
                // same, so the last assignment has the same effect as the first.
                layoutParams.setMargins(4, 4, 4, 16);
                subeventoContainerTitulosLayout.setLayoutParams(layoutParams);
                if(!"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isRestrictedBrand())
                {
                    subeventoContainerTitulosLayout.addView(subevento_container_cotacoes);
                }
            }

            ((EventRowHolder) viewHolder).container.addView(subeventoContainerTitulosLayout);
    }

    @Override
    public int getItemCount()
    {
        // Returns 0 before setData has been called, so the RecyclerView shows nothing instead of
        // failing on a null list.
        return visibleModalidades != null ? visibleModalidades.size() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position gets its own view type. RecyclerView pools holders by type, so a holder
        // built for one position is not reused for a different one.
        return position;
    }

    /**
     * Wraps the row's inner LinearLayout. onBindViewHolder empties and refills it on every bind.
     */
    public class EventRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private LinearLayout container;

        public EventRowHolder(View v)
        {
            super(v);
            // The row layout must contain a LinearLayout with id container, or the casts and view
            // additions during binding fail.
            container = (LinearLayout) v.findViewById(R.id.container);
        }

        @Override
        public void onClick(View v)
        {
        }
    }

    //Busca por texto, Número e confronto
    //Mode: 2 = títulos, 3 = preço/opções, demais = busca completa
    public void filter(String text, int mode)
    {
        //verificação de segurança
        if(allModalidades == null)
        {
            // Does nothing until setData has supplied data. Because setData fills both lists
            // together, passing this check also means visibleModalidades is not null.
            return;
        }

        //validação para verificar se o usuário digitou um texto válido.
        String normalized = "";

        // Null, empty and whitespace-only text all leave normalized empty, which restores the full
        // list. The text is lower-cased once here, and containsIgnoreCase relies on that because
        // it only lower-cases the source.
        if (text != null && !text.trim().isEmpty())
        {
            normalized = text.toLowerCase().trim();
        }

        //fluxo de busca vazia.
        //quando não existem dados de busca, restaura todos os eventos.
        if (normalized.isEmpty())
        {
            //limpa a lista visível atual
            visibleModalidades.clear();

            //copia todos os eventos originais
            visibleModalidades.addAll(allModalidades);
        }
        else
        {
            //limpa a lista visível para aplicar novo filtro.
            visibleModalidades.clear();

            //percorre todos os eventos
            for(SubEventosModalidades ev : allModalidades)
            {
                //variável que validará se o evento atende ao texto pesquisado.
                boolean match = false;

                // Modes 1 and default call the same matcher. Mode 2 checks only the event title
                // and the group titles. Mode 3 compares odds when the text is numeric and option
                // names or labels otherwise.
                switch (mode)
                {
                    case 1:
                    {
                        //busca padrão
                        //procura no nome do evento.
                        //ou procura nome das opções/cotações.
                        match = matchesModalidade(ev, normalized);
                    }
                    break;
                    case 2:
                    {
                        //busca apenas nos títulos.
                        //título principal
                        match = containsIgnoreCase(ev.getTitulo(), normalized);

                        if(ev.getCotacoes() != null)
                        {
                            //compara texto com o título de cada grupo de cotações.
                            for(SubEventosCotacoes cotacoes : ev.getCotacoes())
                            {
                                if(containsIgnoreCase(cotacoes.getTitulo(), normalized))
                                {
                                    match = true;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                    case 3:
                    {
                        //cota
                        if(isNumeric(normalized))
                        {
                            //verifica se alguma cotação contém o número digitado
                            match = matchesCotacaoValue(ev, normalized);
                        }
                        else
                        {

                            if(ev.getCotacoes() != null)
                            {
                                for(SubEventosCotacoes grupo : ev.getCotacoes())
                                {
                                    if(grupo.getSubeventos() != null)
                                    {
                                        //compara texto com mercados/opções
                                        for(SubEventosCotacoesOpcoes opcao : grupo.getSubeventos())
                                        {
                                            // The break only leaves the inner option loop, so the
                                            // remaining groups are still scanned; match stays true
                                            // once set.
                                            if(matchesOpcao(opcao, normalized))
                                            {
                                                match = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                    default:
                    {
                        //comportamento padrão/fallback.
                        //aceita texto comum, número ou label.
                        match = matchesModalidade(ev, normalized);
                    }
                    break;
                }

                //se encontrou resultado válido,
                //adiciona o evento na lista visível.
                if (match)
                {
                    // Events are added in the same order as in allModalidades, so filtering keeps
                    // the original order.
                    visibleModalidades.add(ev);
                }
            }
        }

        //atualiza a renderização da RecyclerView.
        notifyDataSetChanged();
    }

    /**
     * Copies the caller's list into new ArrayLists. Later filtering clears and refills those
     * copies, not the caller's list. A null argument makes the ArrayList constructor throw
     * NullPointerException. Nothing is redrawn here.
     */
    public void setData(List<SubEventosModalidades> items)
    {
        //backup original dos eventos.
        allModalidades = new ArrayList<>(items);
        //lista visível inicial
        visibleModalidades = new ArrayList<>(items);
        //cópia auxiliar
        snapshotModalidades = new ArrayList<>(items);
    }

    private boolean containsIgnoreCase(String source, String search)
    {
        // A null source never matches. search must already be lower-case, because only source is
        // lower-cased here.
        return (source != null && source.toLowerCase().contains(search));
    }

    /**
     * Checks in order the event title, each group title, and then each option, returning on the
     * first hit. For numeric text an option can match by its odd value or by its name, label or
     * title.
     */
    private boolean matchesModalidade(SubEventosModalidades ev, String text)
    {
        if (containsIgnoreCase(ev.getTitulo(), text))
        {
            return true;
        }

        if (ev.getCotacoes() == null)
        {
            return false;
        }

        for (SubEventosCotacoes grupo : ev.getCotacoes())
        {
            if (containsIgnoreCase(grupo.getTitulo(), text))
            {
                return true;
            }

            if (grupo.getSubeventos() == null)
            {
                continue;
            }

            for (SubEventosCotacoesOpcoes opcoes : grupo.getSubeventos())
            {
                // isNumeric is evaluated again for every option. Only numeric text is compared
                // against odds, so a word like "gol" cannot match the digits of an odd.
                if (isNumeric(text) && matchesCotacao(opcoes, text))
                {
                    return true;
                }

                if (matchesOpcao(opcoes, text))
                {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean matchesCotacao(SubEventosCotacoesOpcoes opcoes, String text)
    {
        return oddContains(opcoes.getCotacao(), text);
    }

    /**
     * Only compares odd values and ignores titles and names. It returns false when the event has
     * no groups or every group has no options.
     */
    private boolean matchesCotacaoValue(SubEventosModalidades ev, String text)
    {
        if (ev.getCotacoes() == null)
        {
            return false;
        }

        for (SubEventosCotacoes grupo : ev.getCotacoes())
        {
            if (grupo.getSubeventos() == null)
            {
                continue;
            }

            for (SubEventosCotacoesOpcoes opcoes : grupo.getSubeventos())
            {
                if (oddContains(opcoes.getCotacao(), text))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true if the name, label or title contains the text; any of these may be null without
     * causing a failure.
     */
    private boolean matchesOpcao(SubEventosCotacoesOpcoes opcoes, String text)
    {
        return containsIgnoreCase(opcoes.getNome(), text)
                || containsIgnoreCase(opcoes.getLabel(), text)
                || containsIgnoreCase(opcoes.getTitulo(), text);
    }

    /**
     * Compares the odd as a plain integer string against the search with separators removed. For
     * example, 185 becomes "185", and the searches "1.85", "1,8" and "85" all match it, while
     * "2.0" becomes "20" and does not.
     */
    private boolean oddContains(int cotacao, String search)
    {
        if (search == null)
        {
            return false;
        }

        String normalizedSearch = search.replace(".", "").replace(",", "").replace(" ", "").trim();

        // A search made only of dots, commas or spaces becomes empty and is rejected here.
        // Otherwise every odd would contain "" and match.
        if (normalizedSearch.isEmpty())
        {
            return false;
        }

        return String.valueOf(cotacao).contains(normalizedSearch);
    }

    private boolean isNumeric(String value)
    {
        if (value == null)
        {
            return false;
        }

        String clean = value.replace(".", "").replace(",", "").replace(" ", "").trim();

        // Strips the same separators as oddContains before checking that only digits remain. "1,5"
        // passes as "15", while "1.5x" and "." fail.
        return !clean.isEmpty() && clean.matches("\\d+");
    }

    //region Metodos aux

    public void filterByText(String text)
    {
        // Mode 1 searches titles, group titles, option text and, for numeric input, odd values.
        filter(text, 1);
    }

    private void BindButtonLabelText(final TextView lbl, final SubEventosCotacoesOpcoes dados)
    {
        // A zero or negative odd hides the label entirely, matching how BindButtonText hides the
        // button for the same value.
        if (dados.getCotacao() <= 0)
        {
            lbl.setVisibility(View.GONE);
        }

        else
        {
            // Handicap and Resultado Certo options show "titulo • nome"; every other market shows
            // only the name.
            lbl.setText(!dados.getNomeSubEvento().contains("Handicap") && !dados.getNomeSubEvento().contains("Resultado Certo") ? dados.getNome() : dados.getTitulo() + " " + "\u2022" + " " + dados.getNome());
        }
    }

    private void refreshAfterCart()
    {
        // Rebinds every visible row so each button asks the cart again whether it is selected.
        notifyDataSetChanged();
    }


    public void setCallback(CotacaoCallback cotacaoCallback)
    {
        this.cotacaoCallback = cotacaoCallback;
    }

    private void BindButtonText(final TextView btn, final String label, final int cotacao)
    {
        // Hides the button when the odd is zero or negative. Such buttons are also the ones
        // counted as zeroed during binding.
        if (cotacao <= 0)
        {
            btn.setVisibility(View.GONE);
        }
        else
        {
            final String compile = "smart_red".toLowerCase();
            final String smart = "smart";
            // Because "smart_red" contains "smart", this test is false and the else branch writes
            // only the odd.
            if (!compile.contains("basic".toLowerCase()) && !compile.contains(smart.toLowerCase()) && !SportingApplication.getInstance().isRestrictedBrand())
            {
                btn.setText(label + " " + "\u2022" + " " + String.format("%.2f", (float) cotacao / 100.0));
            }
            else
            {
                // The odd is stored in hundredths, so 185 is shown as "1.85" and 200 as "2.00".
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                btn.setText(String.format("%.2f", (float) cotacao / 100.0));
            }
        }
    }

    public void resetFilter()
    {
        // An empty search clears the visible list and refills it with all events before notifying
        // the RecyclerView.
        filterByText("");
    }

    //endregion

}
