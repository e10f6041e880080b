/*
 * Holds a betting cart: a list of selections, the stake and the possible payout (both in
 * hundredths), and a single or combined type. AdicionarItemCarrinho first checks the odd and the
 * Super Odds rules. preparaCarrinho then decides whether the pick is new, toggles an existing one
 * off, or replaces another pick of the same event. After that the type is reset from the item
 * count and AtualizarValorPago recomputes the payout from the product of all odds. Limits such as
 * max items, discount percent, fixed factor and max prize are read from the application singleton
 * on every call. Only the totals and type travel through a Parcel.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import android.os.Parcel;
import android.os.Parcelable;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import app.format.TextFormatter;

import java.util.ArrayList;
import java.util.Calendar;

public class DadosCarrinho implements Parcelable {
    /**
     * Values stored in tipo: the add and remove methods set SIMPLES for zero or one item and
     * CASADINHA for two or more.
     */
    public static final Integer TIPO_CARRINHO_SIMPLES = 1;
    public static final Integer TIPO_CARRINHO_CASADINHA = 2;
    public static final Integer TIPO_CARRINHO_ZENBEZA = 3;

    /**
     * Bounds in seconds for getTTLEvents: its result starts at 300 and is never below 30.
     */
    public static final Integer TTL_MAX_SECONDS = 300;
    public static final Integer TTL_MIN_SECONDS = 30;

    public DadosCarrinho(Integer totalPago, Long totalGanhoPossivel) {
        itens = new ArrayList<>();
        this.totalPago = totalPago;
        this.totalGanhoPossivel = totalGanhoPossivel;
        this.tipo = TIPO_CARRINHO_SIMPLES;
    }

    public DadosCarrinho() {
        this.itens = new ArrayList<>();
        this.totalPago = 0;
        this.totalGanhoPossivel = 0L;
        this.tipo = TIPO_CARRINHO_SIMPLES;
    }

    /**
     * Uses the given list itself as itens without copying, so cart changes also show in the
     * caller's list.
     */
    public DadosCarrinho(Integer totalPago, Long totalGanhoPossivel, Integer tipo, ArrayList<DadosItemCarrinho> itens) {
        this.itens = new ArrayList<>();
        this.totalPago = totalPago;
        this.totalGanhoPossivel = totalGanhoPossivel;
        this.tipo = tipo;
        this.itens = itens;
    }

    /**
     * Stake in hundredths of the currency unit; AtualizarValorPago divides it by 100 before
     * multiplying by the odds.
     */
    private Integer totalPago;
    /**
     * Possible payout in hundredths, recomputed by AtualizarValorPago and
     * recalcularRetornoPossivel.
     */
    private Long totalGanhoPossivel;
    private Integer tipo;
    private ArrayList<DadosItemCarrinho> itens;
    /**
     * Set only through setIdBilhete; it is neither written to the Parcel nor shown by toString.
     */
    private Long idBilhete;

    /**
     * An item counts as Super Odds when it has a positive previous odd or its superOdds flag is
     * TRUE; a null item counts as not Super Odds.
     */
    private boolean isItemSuperOdds(DadosItemCarrinho item){
        if(item == null){
            return false;
        }
        return (item.getCotacaoAnterior()!=null && item.getCotacaoAnterior() > 0) || (Boolean.TRUE.equals(item.getSuperOdds()));
    }

    /**
     * Returns 1 when the caller should append the pick, -1 when the same option was already there
     * and has now been removed, or -2 when the pick is for a new event but the cart is full. If
     * the event is present with another option, that item is removed and 1 is returned, so the new
     * pick replaces it. Example: the cart holds event 7 option 3; a call for event 7 option 4
     * removes it and returns 1.
     */
    private int preparaCarrinho(int idEvento, int idSubEvento, int idOpcao) {

        boolean ehNovoEvento = true;
        DadosItemCarrinho itemSemelhante = null;
        // Only the first item of this event is kept as the one to replace.
        for (DadosItemCarrinho item : this.itens) {
            if (item.getIdEvento() == idEvento) {
                if (itemSemelhante == null) {
                    itemSemelhante = item;
                }

                ehNovoEvento = false;
                break;
            }
        }

        // A new event only needs a free slot; the maximum count comes from the addon
        // configuration.
        if(ehNovoEvento) {
            if (verificaQtdeCotacaoCarrinho()) {
                return 1;
            }
            return -2;
        }


        DadosItemCarrinho itemRepetido = null;
        // Matches subevent and option across the whole cart, not only among items of this event.
        for (int i = 0; i < this.itens.size(); i++) {
            DadosItemCarrinho item = this.itens.get(i);

            if (item.getIdSubEvento() == idSubEvento) {
                if (item.getIdOpcao() == idOpcao) {
                    itemRepetido = item;
                    break;
                }
            }


        }

        if (itemRepetido != null) {
            // A mesma opção já estava no carrinho: é retirada
            removerItemCarrinho(itemRepetido);
            return -1;
        }else{
            if(itemSemelhante != null){
                //Há outro item do mesmo evento
                removerItemCarrinho(itemSemelhante);
            }
        }
        return 1;

    }
    /**
     * True while the item count is below the configured maximum; at an equal count a new event is
     * refused.
     */
    private boolean verificaQtdeCotacaoCarrinho(){
        //Quantidade
        return (getSizeCarrinho() < SportingApplication.getInstance().getClientFactory().getAccessOdin().getAddon().getQtdMaxItensCarrinho());
    }


    /**
     * Returns 1 when the pick was added, possibly replacing another pick of the same event.
     * Returns -1 when the same pick was toggled off, -2 when the cart is full, -3 for a zero or
     * negative odd, and -4 when Super Odds would mix with other items. cotacao and idEvento are
     * unboxed, so they must be non-null.
     */
    public int AdicionarItemCarrinho(Integer idSubEvento, Integer idOpcao, Integer cotacao, Integer valorPago,
                                     Integer retornoPossivel, String resultado, String nomeEvento, String nomeSubevento,
                                     Integer idEvento, String momento, Boolean superOdds, Integer cotacaoAnterior) {

        int unico = 1;


        if(cotacao <= 0){
            unico = -3;
        }else {
            // Uses the same rule that isItemSuperOdds applies to stored items: flagged, or
            // carrying a positive previous odd.
            boolean ehSuperOdds = Boolean.TRUE.equals(superOdds) || (cotacaoAnterior != null && cotacaoAnterior > 0);

            boolean jaNoCarrinho = false;
            DadosItemCarrinho itemMesmoEvento = null;
            // jaNoCarrinho stops at the first matching option with the same Super Odds status;
            // itemMesmoEvento ends as the last same-event item seen before that stop.
            for (DadosItemCarrinho item : this.itens) {
                if (item.getIdSubEvento().equals(idSubEvento)) {
                    if (item.getIdOpcao().equals(idOpcao)) {
                        if(isItemSuperOdds(item) == ehSuperOdds) {
                            jaNoCarrinho = true;
                            break;
                        }
                    }
                }
               if(item.getIdEvento().equals(idEvento)){
                   itemMesmoEvento = item;
               }
            }

            // Super Odds não podem ser combinadas com outros itens
            if (!jaNoCarrinho && carrinhoJaTemSuperOdds(ehSuperOdds)) {
                // These early returns leave the items, type and totals unchanged.
                return -4;
            }
            // Also refuses a pick whose Super Odds status differs from an item already chosen for
            // the same event.
            if (!jaNoCarrinho && itemMesmoEvento != null && isItemSuperOdds(itemMesmoEvento) != ehSuperOdds) {
                return -4;
            }

            // When the pick was already in the cart, this call removes it and returns -1, so a
            // second add acts as a toggle.
            unico = preparaCarrinho(idEvento, idSubEvento, idOpcao);
            if (unico == 1) {
                DadosItemCarrinho dadosItem = new DadosItemCarrinho(idSubEvento, idOpcao, cotacao, valorPago, retornoPossivel, resultado, nomeEvento, nomeSubevento, idEvento, momento, ehSuperOdds, cotacaoAnterior);
                this.itens.add(dadosItem);
            }

            // The type follows the count after a removal as well as after an addition.
            if (this.itens.size() > 1) {
                this.tipo = TIPO_CARRINHO_CASADINHA;
            } else {
                this.tipo = TIPO_CARRINHO_SIMPLES;
            }

            // Recomputes the payout for the new set of odds while keeping the current stake.
            AtualizarValorPago(this.totalPago);
        }
        return unico;
    }

    /**
     * Sets the stake and recomputes the payout: the product of all odds (each stored times 100),
     * capped by a positive fixed factor, times the stake, rounded to hundredths, minus the
     * discount percent, then capped by the max prize. Example: stake 1000 and odds 250 and 180
     * give 2.5 × 1.8 = 4.5. Then 4.5 × 10.00 = 45.00, and a 10% discount leaves 40.50, stored as
     * 4050.
     */
    public void AtualizarValorPago(Integer totalPago) {
        Double retornoPossivelTotal = 0d;
        Double valorApostado = totalPago / 100d;
        Double cotacoes = 1d;
        Double percentualDesconto = SportingApplication.getInstance().getClientFactory().getAccessOdin().getAddon().getPercentualDescontoRetornoPossivel();
        if (this.itens.size() > 0) {
            for (DadosItemCarrinho item : this.itens) {
                cotacoes = cotacoes * (item.getCotacao().doubleValue() / 100d);
            }
        }
        else {
            // With no items the product is 0, so the payout is 0 whatever the stake.
            cotacoes = 0d;
        }

        if(SportingApplication.getInstance().getAddon2().getFatorGanhoFixo() > 0
                && cotacoes > SportingApplication.getInstance().getAddon2().getFatorGanhoFixo()){
            cotacoes = Double.valueOf(SportingApplication.getInstance().getAddon2().getFatorGanhoFixo());
        }

        // Rounds the gross payout to two decimals before the discount is applied.
        retornoPossivelTotal += Math.round((cotacoes * valorApostado) * 100d) / 100d;
        retornoPossivelTotal -= (percentualDesconto * retornoPossivelTotal) / 100d;

        this.totalPago = totalPago;
        this.totalGanhoPossivel = Math.round(retornoPossivelTotal * 100);

        // The max prize is in whole units, so it is scaled by 100 to compare with the hundredths
        // total; a value of 0 or less turns the cap off.
        if(SportingApplication.getInstance().getAddon2().getValorMaxPremio() > 0
                && this.totalGanhoPossivel > Math.round(SportingApplication.getInstance().getAddon2().getValorMaxPremio() * 100f)){
            this.totalGanhoPossivel = (long) Math.round(SportingApplication.getInstance().getAddon2().getValorMaxPremio() * 100f);
        }

    }

    /**
     * Goes through preparaCarrinho, so it removes the matching option and returns -1. If only
     * another option of the same event is present, that one is removed and 1 is returned. If the
     * event is absent, nothing is removed and the result is 1 or -2. A non-positive cotacao turns
     * the return into -3 after the list has already changed.
     */
    public int RemoverItemCarrinho(Integer idSubEvento, Integer idOpcao, Integer cotacao, Integer valorPago, Integer retornoPossivel, String resultado, String nomeEvento, final String nomeSubevento, Integer idEvento, String momento) {
        int unico = preparaCarrinho(idEvento, idSubEvento, idOpcao);
        if (cotacao <= 0) {
            unico = -3;
        }
        if (this.itens.size() > 1) {
            this.tipo = TIPO_CARRINHO_CASADINHA;
        } else {
            this.tipo = TIPO_CARRINHO_SIMPLES;
        }
        AtualizarValorPago(this.totalPago);
        return unico;
    }

    public Long getIdBilhete() {
        return idBilhete;
    }

    /**
     * Returns the live list; edits made through it skip the type and total updates.
     */
    public ArrayList<DadosItemCarrinho> getItens() {
        return this.itens;
    }

    public int getSizeCarrinho() {
        return this.itens.size();
    }

    public Integer getTipo() {
        return this.tipo;
    }

    public Long getTotalGanhoPossivel() {
        return this.totalGanhoPossivel;
    }

    public Integer getTotalPago() {
        return this.totalPago;
    }

    public void setIdBilhete(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    public void setItens(ArrayList<DadosItemCarrinho> itens) {
        this.itens = itens;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public void setTotalGanhoPossivel(Long totalGanhoPossivel) {
        this.totalGanhoPossivel = totalGanhoPossivel;
    }

    public void setTotalPago(Integer totalPago) {
        this.totalPago = totalPago;
    }

    /**
     * True when any stored item is Super Odds, or when the incoming pick is Super Odds and the
     * cart is not empty, so a Super Odds pick can only stand alone.
     */
    public boolean carrinhoJaTemSuperOdds(boolean ehSuperOdds) {
        boolean carrinhoTemSuperOdds = false;
        //Checa se já há Super Odds no carrinho
        for (DadosItemCarrinho item : this.itens) {
            if(isItemSuperOdds(item)){
                carrinhoTemSuperOdds = true;
                break;
            }
        }
        return carrinhoTemSuperOdds || (ehSuperOdds && this.itens.size() > 0);
    }

    /**
     * Returns the seconds until the soonest item moment, capped at 300 and raised to at least 30.
     * Example: items starting in 120 s and 600 s give 120. An item whose moment has passed gives a
     * negative value, raised to 30. An empty cart gives 300.
     */
    public Integer getTTLEvents() {
        Integer ttlMax = TTL_MAX_SECONDS;
        long currentMillis = Calendar.getInstance().getTimeInMillis();
        for (DadosItemCarrinho dados : this.itens) {
            // momento is parsed with TextFormatter.parseDateTime; integer division truncates to
            // whole seconds.
            long seconds = (TextFormatter.parseDateTime(dados.getMomento()).getTimeInMillis() - currentMillis) / 1000;
            if (seconds < ttlMax) {
                ttlMax = (int) seconds;
            }
        }
        if(ttlMax <= TTL_MIN_SECONDS){
            ttlMax = TTL_MIN_SECONDS;
        }
        return ttlMax;
    }

    /**
     * Matches subevent, option and the superOdds flag against hasSuperOdds > 0; unlike
     * isItemSuperOdds, a positive previous odd alone does not count here.
     */
    public boolean isCarrinho(int idSubEvento, int idOpcao, Integer hasSuperOdds) {
        boolean isInCarrinho = false;
        boolean hasSuperOddsV = hasSuperOdds != null && hasSuperOdds > 0;
        for (DadosItemCarrinho dados : this.itens) {
            if(dados.getIdSubEvento().intValue() == idSubEvento && dados.getIdOpcao().intValue() == idOpcao){
                boolean dadosHasSuperOdds = dados.getSuperOdds() != null && dados.getSuperOdds();
                if(dadosHasSuperOdds == hasSuperOddsV) {
                    isInCarrinho = true;
                    break;
                }
            }
        }
        return isInCarrinho;
    }

    /**
     * Clears the list in place, so a list passed in through a constructor or setItens is emptied
     * too; idBilhete is kept.
     */
    public void limparCarrinho(){
        this.totalPago = 0;
        this.totalGanhoPossivel = 0L;
        this.tipo = TIPO_CARRINHO_SIMPLES;
        this.itens.clear();
    }

    /**
     * Repeats the AtualizarValorPago computation with the stored totalPago without reassigning it,
     * so both must be changed together to keep the payout rule identical.
     */
    public void recalcularRetornoPossivel(){
        Double retornoPossivelTotal = 0d;
        Double valorApostado = totalPago /100d;
        Double cotacoes = 1d;
        Double percentualDesconto = SportingApplication.getInstance().getClientFactory().getAccessOdin().getAddon().getPercentualDescontoRetornoPossivel();
        if(this.itens.size() > 0){
            for(DadosItemCarrinho item : this.itens){
                cotacoes = cotacoes * (item.getCotacao().doubleValue() / 100d);
            }
        }else{
            cotacoes = 0d;
        }
        
        if(SportingApplication.getInstance().getAddon2().getFatorGanhoFixo() > 0
                && cotacoes > SportingApplication.getInstance().getAddon2().getFatorGanhoFixo()){
            cotacoes = Double.valueOf(SportingApplication.getInstance().getAddon2().getFatorGanhoFixo());
        }

        retornoPossivelTotal += Math.round((cotacoes * valorApostado) * 100d) / 100d;
        retornoPossivelTotal -= (percentualDesconto * retornoPossivelTotal) / 100d;

        this.totalGanhoPossivel = Math.round(retornoPossivelTotal * 100);
        if(SportingApplication.getInstance().getAddon2().getValorMaxPremio() > 0
                && this.totalGanhoPossivel > Math.round(SportingApplication.getInstance().getAddon2().getValorMaxPremio() * 100f)){
            this.totalGanhoPossivel = (long) Math.round(SportingApplication.getInstance().getAddon2().getValorMaxPremio() * 100f);
        }
    }

    /**
     * Removes by equals, which DadosItemCarrinho does not override, so only the same instance is
     * removed. The type drops to SIMPLES at one item or fewer and is otherwise left as is; totals
     * are not recomputed.
     */
    public void removerItemCarrinho(DadosItemCarrinho dados) {
        this.itens.remove(dados);
        if (this.getSizeCarrinho() <= 1) {
            this.setTipo(TIPO_CARRINHO_SIMPLES);
        }
    }

    /**
     * Takes an int, so List.remove(int) removes by position; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removerItemCarrinho(int index) {
        this.itens.remove(index);
        if (this.getSizeCarrinho() <= 1) {
            this.setTipo(TIPO_CARRINHO_SIMPLES);
        }
    }


    /**
     * Copies the fields into the main overload, which builds a new item, so the passed object
     * itself is never stored.
     */
    public int AdicionarItemCarrinho(DadosItemCarrinho dados) {
        return AdicionarItemCarrinho(dados.getIdSubEvento(), dados.getIdOpcao(),
                dados.getCotacao(), dados.getValorPago(),
                dados.getRetornoPossivel(), dados.getResultado(),
                dados.getNomeEvento(), dados.getNomeSubevento(), dados.getIdEvento(), dados.getMomento(),
                dados.getSuperOdds(), dados.getCotacaoAnterior());
    }

    @Override
    public String toString() {
        return "DadosCarrinho{" +
                "totalPago=" + totalPago +
                ", totalGanhoPossivel=" + totalGanhoPossivel +
                ", tipo=" + tipo +
                ", itens=" + itens +
                '}';
    }


    //Parcelable
    protected DadosCarrinho(Parcel in) {
        // Items are not read from the Parcel, so a restored cart starts empty and keeps only the
        // totals and type.
        this.itens = new ArrayList<>();
        // Each field is preceded by a presence byte, with 0 meaning null; this read order must
        // match writeToParcel.
        if (in.readByte() == 0) {
            totalPago = null;
        } else {
            totalPago = in.readInt();
        }
        if (in.readByte() == 0) {
            totalGanhoPossivel = null;
        } else {
            totalGanhoPossivel = in.readLong();
        }
        if (in.readByte() == 0) {
            tipo = null;
        } else {
            tipo = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes totalPago, totalGanhoPossivel and tipo in that order, each behind a presence byte;
     * itens and idBilhete are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (totalPago == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalPago);
        }
        if (totalGanhoPossivel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(totalGanhoPossivel);
        }
        if (tipo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tipo);
        }

    }

    /**
     * Lets Android rebuild carts from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<DadosCarrinho> CREATOR = new Parcelable.Creator<DadosCarrinho>() {
        @Override
        public DadosCarrinho createFromParcel(Parcel in) {
            return new DadosCarrinho(in);
        }

        @Override
        public DadosCarrinho[] newArray(int size) {
            return new DadosCarrinho[size];
        }
    };
}
