// Stand-in for the SportingPlay API (see SportingPlay): the tickets it sells and keeps. A sale checks the
// cart against the catalogue, the user's stake and daily limits and the house's risk per option, then
// stores the ticket with a number and an authentication code; reprints, cancellations, cashouts, prize
// payments, the ticket list and the reports read and change the stored tickets.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SpTickets {
    static final int AGUARDANDO = 1;
    static final int CANCELADO = 2;
    static final int PREMIADO = 3;
    static final int NAO_PREMIADO = 4;
    static final int INVALIDO = 5;
    static final int CASH_OUT = 6;

    static final String COD_CARRINHO_VAZIO = "072";
    static final String COD_EVENTO_INDISPONIVEL = "113";
    static final String COD_VALOR = "114";
    static final String COD_LIMITE_DIARIO = "115";
    static final String COD_COTACAO_ALTERADA = "116";
    static final String COD_NOVO_GANHO = "117";
    static final String COD_COTACAO_MAXIMA = "118";
    static final String COD_ITENS = "119";
    static final String COD_BILHETE = "120";
    static final String COD_AUTENTICACAO = "121";
    static final String COD_NAO_CANCELAVEL = "122";
    static final String COD_CASHOUT = "123";
    static final String COD_NAO_PREMIADO = "124";
    static final String COD_ETICKET = "125";
    static final String COD_BOLAO = "128";
    static final String COD_JA_PAGO = "138";
    static final String COD_SEM_MOVIMENTO = "047";
    static final String COD_CASHOUT_RECALCULADO = "325";

    static final class Item {
        SpCatalog.Option op;
        int cotacao;
    }

    static final class Ticket {
        long id;
        String autenticacao;
        String login;
        String nomeUsuario;
        int tipo;
        long momento;
        int valorPago;
        long retornoPossivel;
        final List<Item> itens = new ArrayList<>();
        String nomeCliente = "";
        String telefoneCliente = "";
        String eticket;
        boolean confirmado;
        boolean impresso;
        boolean cancelado;
        long momentoCancelamento;
        long cashout = -1;
        long momentoCashout;
        boolean pago;
        long momentoPgto;
        long imposto;
        int comissao;
        JsonObject pagamento;
        /** The payment group a prize is paid in (1 cash, 4 card, 5 PIX to the bettor's key); 0 none. */
        int grupoPagamento;
        // bolão
        SpCatalog.Bolao bolao;
        int qtdCotas;
        int combinacoes;
        /** idEvento to the picked results (1 home, 2 draw, 3 away) or, for a score bolão, {home, away}. */
        final Map<Integer, int[]> palpites = new LinkedHashMap<>();
    }

    /** A cart waiting for the seller to accept a lower prize (hashb). */
    static final class Pending {
        final String login;
        final JsonObject body;
        final long novoGanho;
        final long expires;

        Pending(String login, JsonObject body, long novoGanho) {
            this.login = login;
            this.body = body;
            this.novoGanho = novoGanho;
            this.expires = System.currentTimeMillis() + 5 * 60_000;
        }
    }

    final SpCatalog catalog;
    final JsonObject sp;
    final OdinAuth odin;
    final Map<Long, Ticket> tickets = Collections.synchronizedMap(new LinkedHashMap<>());
    final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId;

    SpTickets(SpCatalog catalog, JsonObject sp, OdinAuth odin) {
        this.catalog = catalog;
        this.sp = sp;
        this.odin = odin;
        this.nextId = SpUtil.num(sp, "proximoBilhete", 100001);
        for (JsonElement e : SpUtil.arr(sp, "bilhetes")) seedTicket(e.getAsJsonObject());
    }

    private void seedTicket(JsonObject o) {
        Ticket t = new Ticket();
        t.login = SpUtil.str(o, "login");
        JsonObject user = odin.user(t.login);
        t.nomeUsuario = SpUtil.str(user, "nome", t.login);
        t.momento = catalog.started + SpUtil.num(o, "momentoMin", -1440) * 60000;
        t.autenticacao = SpUtil.str(o, "autenticacao", newAuth());
        t.nomeCliente = SpUtil.str(o, "nomeCliente", "");
        t.grupoPagamento = (int) SpUtil.num(o, "grupoPagamento", 0);
        t.confirmado = true;
        t.impresso = true;
        if (o.has("idZenbeza")) {
            t.tipo = 3;
            t.bolao = catalog.boloes.get((int) SpUtil.num(o, "idZenbeza", 0));
            t.qtdCotas = (int) SpUtil.num(o, "qtdCotas", 1);
            for (JsonElement p : SpUtil.arr(o, "palpites")) {
                JsonArray pa = p.getAsJsonArray();
                int[] pick = new int[pa.size() - 1];
                for (int i = 1; i < pa.size(); i++) pick[i - 1] = pa.get(i).getAsInt();
                t.palpites.put(pa.get(0).getAsInt(), pick);
            }
            t.combinacoes = 1;
            t.valorPago = t.bolao.vlrCota * t.qtdCotas;
        } else {
            for (JsonElement id : SpUtil.arr(o, "opcoes")) {
                Item it = new Item();
                it.op = catalog.options.get(id.getAsInt());
                it.cotacao = it.op.cotacao;
                t.itens.add(it);
            }
            t.tipo = t.itens.size() == 1 ? 1 : 2;
            t.valorPago = (int) SpUtil.num(o, "valorPago", 1000);
            t.retornoPossivel = Math.round(t.valorPago * product(t.itens));
        }
        t.comissao = comissao(user, t.tipo, t.tipo == 3 ? t.bolao.eventos.size() : t.itens.size(), t.valorPago);
        store(t);
    }

    // ---------------------------------------------------------------- state

    synchronized void store(Ticket t) {
        t.id = nextId++;
        tickets.put(t.id, t);
    }

    String newAuth() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 10; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    static double product(List<Item> itens) {
        double p = 1;
        for (Item it : itens) p *= it.cotacao / 100d;
        return p;
    }

    int status(Ticket t, long now) {
        if (t.cancelado) return CANCELADO;
        if (t.cashout >= 0) return CASH_OUT;
        long pendencia = SpUtil.num(sp, "minutosPendencia", 10) * 60000;
        if (!t.confirmado && now > t.momento + pendencia) return INVALIDO;
        if (t.tipo == 3) {
            for (SpCatalog.Event e : t.bolao.eventos) if (!e.settled(now)) return AGUARDANDO;
            return zenbezaWinner(t, now) ? PREMIADO : NAO_PREMIADO;
        }
        boolean open = false;
        for (Item it : t.itens) {
            Boolean won = SpCatalog.outcome(it.op, now);
            if (won == null) open = true;
            else if (!won) return NAO_PREMIADO;
        }
        return open ? AGUARDANDO : PREMIADO;
    }

    static String nomeStatus(int status) {
        switch (status) {
            case AGUARDANDO: return "Aguardando resultado";
            case CANCELADO: return "Cancelado";
            case PREMIADO: return "Premiado";
            case NAO_PREMIADO: return "Não premiado";
            case INVALIDO: return "Inválido";
            case CASH_OUT: return "Cash out";
            default: return "";
        }
    }

    /** The prize a ticket pays: its possible return, or for a bolão its share of the pool. */
    long premio(Ticket t, long now) {
        if (t.tipo != 3) return t.retornoPossivel;
        long pool = 0;
        int winners = 0;
        for (Ticket o : snapshot()) {
            if (o.bolao != t.bolao || o.cancelado) continue;
            pool += o.valorPago;
            if (zenbezaWinner(o, now)) winners += o.qtdCotas;
        }
        long share = Math.round(pool * SpUtil.dbl(sp, "percentualPremioBolao", 70) / 100);
        return winners == 0 ? 0 : share * t.qtdCotas / winners;
    }

    List<Ticket> snapshot() {
        synchronized (tickets) {
            return new ArrayList<>(tickets.values());
        }
    }

    Ticket find(long id) {
        return tickets.get(id);
    }

    // ---------------------------------------------------------------- bolão points

    static int resultTipo(SpCatalog.Event e) {
        if (e.golsCasa < 0) return 0;
        return e.golsCasa > e.golsFora ? 1 : e.golsCasa == e.golsFora ? 2 : 3;
    }

    int pontos(Ticket t, long now) {
        int pts = 0;
        for (SpCatalog.Event e : t.bolao.eventos) {
            if (!e.settled(now)) continue;
            int[] pick = t.palpites.get(e.id);
            if (pick == null) continue;
            if (t.bolao.tipo == 1) {
                if (pick[0] == e.golsCasa && pick[1] == e.golsFora) pts += 3;
                else if (Integer.compare(pick[0], pick[1]) == Integer.compare(e.golsCasa, e.golsFora)) pts += 1;
            } else {
                for (int r : pick) if (r == resultTipo(e)) pts++;
            }
        }
        return pts;
    }

    boolean zenbezaWinner(Ticket t, long now) {
        for (SpCatalog.Event e : t.bolao.eventos) if (!e.settled(now)) return false;
        int mine = pontos(t, now);
        int best = 0;
        for (Ticket o : snapshot()) {
            if (o.bolao == t.bolao && !o.cancelado) best = Math.max(best, pontos(o, now));
        }
        return mine == best && best > 0;
    }

    // ---------------------------------------------------------------- user rules

    int comissao(JsonObject user, int tipo, int qtdEventos, int valorPago) {
        JsonObject c = SpUtil.obj(user, "comissao");
        double pct = 0;
        if (tipo == 3) {
            pct = SpUtil.dbl(c, "zenbeza", 0);
        } else {
            for (JsonElement f : SpUtil.arr(c, "faixas")) {
                JsonObject fo = f.getAsJsonObject();
                if (qtdEventos >= SpUtil.num(fo, "de", 0) && qtdEventos <= SpUtil.num(fo, "ate", 999)) {
                    pct = SpUtil.dbl(fo, "percentual", 0);
                }
            }
        }
        return (int) Math.round(valorPago * pct / 100);
    }

    /** Cents the user sold today (valid tickets), all or of one cart type (1 simples, 2 casadinha). */
    long vendidoHoje(String login, Integer tipo, long now) {
        long today = SpUtil.startOfDay(now);
        long sum = 0;
        for (Ticket t : snapshot()) {
            if (!t.login.equals(login) || t.momento < today) continue;
            int st = status(t, now);
            if (st == CANCELADO || st == INVALIDO) continue;
            if (tipo == null || t.tipo == tipo) sum += t.valorPago;
        }
        return sum;
    }

    /** Null when the stake fits the user's daily limits (reais), else the error message. */
    String checkDailyLimits(JsonObject user, int tipo, int valor, long now) {
        JsonObject lim = SpUtil.obj(user, "limites");
        String login = SpUtil.str(user, "login");
        long geral = Math.round(SpUtil.dbl(lim, "diarioGeral", 0) * 100);
        if (geral > 0 && vendidoHoje(login, null, now) + valor > geral) {
            return "Limite diário excedido. Disponível: R$ " + SpUtil.money(Math.max(0, geral - vendidoHoje(login, null, now)));
        }
        String key = tipo == 1 ? "diarioSimples" : tipo == 2 ? "diarioCasado" : null;
        long porTipo = key == null ? 0 : Math.round(SpUtil.dbl(lim, key, 0) * 100);
        if (porTipo > 0 && vendidoHoje(login, tipo, now) + valor > porTipo) {
            return "Limite diário de apostas " + (tipo == 1 ? "simples" : "casadas") + " excedido.";
        }
        return null;
    }

    /** Possible return as the app computes it: odds product capped, discount, prize cap. */
    static long retorno(JsonObject addon, List<Item> itens, int valorPago) {
        double odds = product(itens);
        double fator = SpUtil.dbl(addon, "fatorGanhoFixo", 0);
        if (fator > 0 && odds > fator) odds = fator;
        double ret = Math.round(odds * valorPago) / 100d;
        ret -= SpUtil.dbl(addon, "percentualDescontoRetornoPossivel", 0) * ret / 100d;
        long cents = Math.round(ret * 100);
        long max = Math.round(SpUtil.dbl(addon, "valorMaxPremio", 0) * 100);
        return max > 0 && cents > max ? max : cents;
    }

    /** House risk left on an option: the seed's limit minus what open tickets would pay on it. */
    long riscoDisponivel(SpCatalog.Option op, long now) {
        long limite = SpUtil.num(sp, "riscoMaximoOpcao", 0);
        if (limite <= 0) return Long.MAX_VALUE;
        long exposto = 0;
        for (Ticket t : snapshot()) {
            if (t.tipo == 3 || status(t, now) != AGUARDANDO) continue;
            for (Item it : t.itens) if (it.op == op) exposto += t.retornoPossivel;
        }
        return limite - exposto;
    }

    // ---------------------------------------------------------------- the sale

    /** The outcome of checking a cart: an error body to answer, or the items and amounts to store. */
    static final class Check {
        JsonObject error;
        final List<Item> itens = new ArrayList<>();
        int tipo;
        int valorPago;
        long retorno;
    }

    Check checkCart(JsonObject user, JsonObject addon, JsonObject carrinho, Integer tipoPedido, long now) {
        Check c = new Check();
        JsonArray itens = SpUtil.arr(carrinho, "itens");
        if (itens.size() == 0) {
            c.error = SpUtil.result(COD_CARRINHO_VAZIO, "Carrinho vazio");
            return c;
        }
        int max = (int) SpUtil.num(addon, "qtdMaxItensCarrinho", 0);
        if (max > 0 && itens.size() > max) {
            c.error = SpUtil.result(COD_ITENS, "O bilhete admite no máximo " + max + " eventos.");
            return c;
        }
        JsonArray atualizados = new JsonArray();
        boolean alterado = false;
        List<Integer> eventos = new ArrayList<>();
        for (JsonElement e : itens) {
            JsonObject io = e.getAsJsonObject();
            SpCatalog.Option op = catalog.options.get((int) SpUtil.num(io, "idOpcao", -1));
            if (op == null || op.market.id != SpUtil.num(io, "idSubEvento", -1) || !op.market.event.onSale(now)) {
                c.error = SpUtil.result(COD_EVENTO_INDISPONIVEL, "Evento indisponível para apostas: "
                        + SpUtil.str(io, "nomeEvento", op == null ? "?" : op.market.event.titulo) + ".");
                return c;
            }
            if (eventos.contains(op.market.event.id)) {
                c.error = SpUtil.result(COD_ITENS, "Apenas uma opção por evento: " + op.market.event.titulo + ".");
                return c;
            }
            eventos.add(op.market.event.id);
            Item it = new Item();
            it.op = op;
            it.cotacao = op.cotacao;
            c.itens.add(it);
            if (SpUtil.num(io, "cotacao", -1) != op.cotacao) alterado = true;
            atualizados.add(cartItem(it, (int) SpUtil.num(io, "valorPago", 0)));
        }
        if (c.itens.size() > 1) {
            for (Item it : c.itens) {
                if (it.op.market.superOdds) {
                    c.error = SpUtil.result(COD_ITENS, "Super Odds não podem ser combinadas com outros eventos.");
                    return c;
                }
            }
        }
        c.tipo = c.itens.size() == 1 ? 1 : 2;
        if (tipoPedido != null && tipoPedido != 3 && tipoPedido != c.tipo) {
            c.error = SpUtil.result(COD_ITENS, "Tipo de bilhete não confere com a quantidade de eventos.");
            return c;
        }
        c.valorPago = (int) SpUtil.num(carrinho, "totalPago", 0);
        if (alterado) {
            JsonObject r = SpUtil.result(COD_COTACAO_ALTERADA, "As cotações de alguns eventos foram alteradas.");
            JsonObject cart = new JsonObject();
            cart.addProperty("totalPago", c.valorPago);
            cart.addProperty("totalGanhoPossivel", retorno(addon, c.itens, c.valorPago));
            cart.addProperty("tipo", c.tipo);
            cart.add("itens", atualizados);
            r.add("carrinho", cart);
            c.error = r;
            return c;
        }
        long min = SpUtil.num(addon, "valorPagoMin", 0);
        long maxValor = SpUtil.num(addon, "valorPagoMax", 0);
        if (c.valorPago <= 0 || c.valorPago < min) {
            c.error = SpUtil.result(COD_VALOR, "Valor pago abaixo do mínimo: R$ " + SpUtil.money(min) + ".");
            return c;
        }
        if (maxValor > 0 && c.valorPago > maxValor) {
            c.error = SpUtil.result(COD_VALOR, "Valor pago acima do máximo: R$ " + SpUtil.money(maxValor) + ".");
            return c;
        }
        double limiteCotacao = SpUtil.dbl(addon, "limiteCotacaoMaximo", 0);
        if (limiteCotacao > 0 && product(c.itens) > limiteCotacao) {
            c.error = SpUtil.result(COD_COTACAO_MAXIMA, "Cotação total acima do limite de " + limiteCotacao + ".");
            return c;
        }
        String limite = checkDailyLimits(user, c.tipo, c.valorPago, now);
        if (limite != null) {
            c.error = SpUtil.result(COD_LIMITE_DIARIO, limite);
            return c;
        }
        c.retorno = retorno(addon, c.itens, c.valorPago);
        return c;
    }

    static JsonObject cartItem(Item it, int valorPago) {
        SpCatalog.Event ev = it.op.market.event;
        JsonObject o = new JsonObject();
        o.addProperty("idSubEvento", it.op.market.id);
        o.addProperty("idOpcao", it.op.id);
        o.addProperty("cotacao", it.cotacao);
        o.addProperty("valorPago", valorPago);
        o.addProperty("retornoPossivel", Math.round(valorPago * it.cotacao / 100d));
        o.addProperty("resultado", it.op.nome);
        o.addProperty("nomeEvento", ev.titulo);
        o.addProperty("nomeSubevento", it.op.market.titulo);
        o.addProperty("idEvento", ev.id);
        o.addProperty("momento", SpCatalog.momento(ev.start));
        o.addProperty("momentoEvento", SpCatalog.momento(ev.start));
        o.addProperty("superOdds", it.op.market.superOdds);
        o.addProperty("cotacaoAnterior", it.op.cotacaoAnterior);
        return o;
    }

    JsonObject carrinho(Ticket t) {
        JsonObject cart = new JsonObject();
        cart.addProperty("totalPago", t.valorPago);
        cart.addProperty("totalGanhoPossivel", t.retornoPossivel);
        cart.addProperty("tipo", t.tipo);
        cart.addProperty("idBilhete", t.id);
        JsonArray a = new JsonArray();
        for (Item it : t.itens) a.add(cartItem(it, t.itens.size() == 1 ? t.valorPago : 0));
        cart.add("itens", a);
        return cart;
    }

    /**
     * Checks the house risk on every option; when the prize doesn't fit, keeps the cart as pending and
     * answers the lower prize with the hash that authorizes it. Null when the full prize fits.
     */
    JsonObject checkRisk(Check c, String login, JsonObject body, long now) {
        long disponivel = Long.MAX_VALUE;
        for (Item it : c.itens) disponivel = Math.min(disponivel, riscoDisponivel(it.op, now));
        if (c.retorno <= disponivel) return null;
        if (disponivel <= c.valorPago) {
            return SpUtil.result(COD_LIMITE_DIARIO, "Limite de risco atingido para este evento. Aposta não aceita.");
        }
        String hashb = newAuth() + newAuth();
        pending.put(hashb, new Pending(login, body, disponivel));
        JsonObject r = SpUtil.result(COD_NOVO_GANHO, "O prêmio deste bilhete excede o limite de risco da banca.");
        r.addProperty("novoGanho", disponivel);
        r.addProperty("hashb", hashb);
        return r;
    }

    Ticket newTicket(OdinAuth.Session s, Check c, JsonObject body, long now) {
        Ticket t = new Ticket();
        t.login = s.login();
        t.nomeUsuario = SpUtil.str(s.user, "nome", t.login);
        t.tipo = c.tipo;
        t.momento = now;
        t.valorPago = c.valorPago;
        t.retornoPossivel = c.retorno;
        t.itens.addAll(c.itens);
        t.autenticacao = newAuth();
        t.nomeCliente = SpUtil.str(body, "nomeCliente", "");
        t.telefoneCliente = SpUtil.str(body, "telefoneCliente", "");
        t.confirmado = SpUtil.bool(body, "confirmaPrinterAuto", true);
        t.comissao = comissao(s.user, t.tipo, t.itens.size(), t.valorPago);
        store(t);
        return t;
    }

    /** The sale answer: ticket, authentication, cart, commission, receipt lines and any promotion. */
    JsonObject saleAnswer(Ticket t, JsonObject promocao, boolean comCupom) {
        JsonObject r = SpUtil.result("000", "Bilhete " + t.id + " registrado.");
        r.addProperty("idBilhete", t.id);
        r.addProperty("autenticacao", t.autenticacao);
        if (t.tipo != 3) r.add("carrinho", carrinho(t));
        r.addProperty("comissao", t.comissao);
        r.addProperty("comissaoRetida", t.comissao);
        r.add("linhasCupom", comCupom ? cupom(t, false) : new JsonArray());
        if (promocao != null) r.add("promocao", promocao);
        return r;
    }

    // ---------------------------------------------------------------- bolão sale

    /** Reads the picks of a bolão bet; fills t.palpites and t.combinacoes or returns the error message. */
    String readPalpites(Ticket t, JsonArray eventos) {
        SpCatalog.Bolao b = t.bolao;
        int duplas = 0;
        int triplas = 0;
        for (JsonElement e : eventos) {
            JsonObject o = e.getAsJsonObject();
            int idEvento = (int) SpUtil.num(o, "idEvento", -1);
            boolean noBolao = false;
            for (SpCatalog.Event ev : b.eventos) noBolao |= ev.id == idEvento;
            if (!noBolao) return "Evento " + idEvento + " não pertence ao bolão.";
            int[] pick;
            if (b.tipo == 1) {
                long casa = SpUtil.num(o, "casa", -1);
                long fora = SpUtil.num(o, "fora", -1);
                if (casa < 0 || fora < 0) return "Informe o placar de todos os eventos.";
                pick = new int[]{(int) casa, (int) fora};
            } else {
                List<Integer> sel = new ArrayList<>();
                for (JsonElement s : SpUtil.arr(o, "idTiposResultadosSelecionados")) sel.add(s.getAsInt());
                if (sel.isEmpty()) sel.addAll(decodeTipo((int) SpUtil.num(o, "idTipoResultado", 0)));
                for (int r : sel) if (r < 1 || r > 3) return "Resultado inválido no evento " + idEvento + ".";
                if (sel.isEmpty() || (b.tipo == 2 && sel.size() != 1)) return "Escolha um resultado para cada evento.";
                if (sel.size() == 2) duplas++;
                if (sel.size() == 3) triplas++;
                pick = sel.stream().mapToInt(Integer::intValue).toArray();
            }
            t.palpites.put(idEvento, pick);
        }
        if (t.palpites.size() != b.eventos.size()) return "Palpite incompleto: escolha todos os eventos do bolão.";
        if (b.tipo == 3) {
            if (b.maxDuplas > 0 && duplas > b.maxDuplas) return "Máximo de duplas: " + b.maxDuplas + ".";
            if (b.maxTriplas > 0 && triplas > b.maxTriplas) return "Máximo de triplas: " + b.maxTriplas + ".";
            if (b.maxCombinacoes > 0 && duplas + triplas > b.maxCombinacoes) return "Máximo de combinações: " + b.maxCombinacoes + ".";
        }
        t.combinacoes = (int) (Math.pow(2, duplas) * Math.pow(3, triplas));
        return null;
    }

    /** The app's code for a multiple pick (13 home/away, 12 home/draw, 23 draw/away, 123 all). */
    static List<Integer> decodeTipo(int code) {
        switch (code) {
            case 1: case 2: case 3: return List.of(code);
            case 4: return List.of(1, 3);
            case 5: return List.of(1, 2);
            case 6: return List.of(2, 3);
            case 54: return List.of(1, 2, 3);
            default: return List.of();
        }
    }

    /** Sells a bolão bet; answers the sale or the error. */
    JsonObject sellBolao(OdinAuth.Session s, JsonObject body, long now, String eticket) {
        SpCatalog.Bolao b = catalog.boloes.get((int) SpUtil.num(body, "idZenbeza", -1));
        if (b == null || !b.onSale(now)) return SpUtil.result(COD_EVENTO_INDISPONIVEL, "Bolão encerrado ou inexistente.");
        Ticket t = new Ticket();
        t.bolao = b;
        t.tipo = 3;
        t.qtdCotas = (int) SpUtil.num(body, "qtdCotas", 0);
        if (t.qtdCotas < 1) return SpUtil.result(COD_BOLAO, "Informe a quantidade de cotas.");
        String erro = readPalpites(t, SpUtil.arr(body, "eventos"));
        if (erro != null) return SpUtil.result(COD_BOLAO, erro);
        t.valorPago = b.vlrCota * t.qtdCotas * t.combinacoes;
        String limite = checkDailyLimits(s.user, 3, t.valorPago, now);
        if (limite != null) return SpUtil.result(COD_LIMITE_DIARIO, limite);
        t.login = s.login();
        t.nomeUsuario = SpUtil.str(s.user, "nome", t.login);
        t.momento = now;
        t.autenticacao = newAuth();
        t.nomeCliente = SpUtil.str(body, "nomeCliente", "");
        t.telefoneCliente = SpUtil.str(body, "telefoneCliente", "");
        t.confirmado = SpUtil.bool(body, "confirmaPrinterAuto", true);
        t.comissao = comissao(s.user, 3, b.eventos.size(), t.valorPago);
        t.eticket = eticket;
        store(t);
        return saleAnswer(t, null, true);
    }

    // ---------------------------------------------------------------- receipts

    /** A bolão pick as printed: the score, or the picked results (Casa/Empate/Fora). */
    static String palpite(Ticket t, int idEvento) {
        int[] pick = t.palpites.get(idEvento);
        if (pick == null) return "";
        if (t.bolao.tipo == 1) return pick[0] + " x " + pick[1];
        StringBuilder p = new StringBuilder();
        for (int r : pick) p.append(p.length() > 0 ? "/" : "").append(r == 1 ? "Casa" : r == 2 ? "Empate" : "Fora");
        return p.toString();
    }

    JsonArray cupom(Ticket t, boolean reimpressao) {
        JsonArray l = new JsonArray();
        l.add(SpUtil.str(sp, "nomeSite", "SportingPlay"));
        if (reimpressao) l.add("*** REIMPRESSAO ***");
        l.add(t.tipo == 3 ? "BOLAO - " + t.bolao.nome : t.tipo == 1 ? "APOSTA SIMPLES" : "APOSTA MULTIPLA");
        l.add(SpUtil.line("Bilhete:", String.valueOf(t.id)));
        l.add(SpUtil.line("Data:", SpUtil.format(t.momento, "dd/MM/yyyy HH:mm")));
        l.add(SpUtil.line("Vendedor:", t.nomeUsuario));
        if (!t.nomeCliente.isEmpty()) l.add(SpUtil.line("Cliente:", t.nomeCliente));
        l.add("--------------------------------");
        if (t.tipo == 3) {
            for (SpCatalog.Event e : t.bolao.eventos) {
                l.add(e.titulo);
                l.add(SpUtil.line(SpUtil.format(e.start, "dd/MM HH:mm"), palpite(t, e.id)));
            }
            l.add("--------------------------------");
            l.add(SpUtil.line("Cotas:", String.valueOf(t.qtdCotas)));
            l.add(SpUtil.line("Combinacoes:", String.valueOf(t.combinacoes)));
        } else {
            for (Item it : t.itens) {
                SpCatalog.Event e = it.op.market.event;
                l.add(e.titulo);
                l.add(SpUtil.format(e.start, "dd/MM HH:mm") + " " + it.op.market.titulo);
                l.add(SpUtil.line(it.op.nome, SpUtil.odds(it.cotacao)));
            }
            l.add("--------------------------------");
            l.add(SpUtil.line("Eventos:", String.valueOf(t.itens.size())));
            l.add(SpUtil.line("Cotacao total:", String.format(java.util.Locale.ROOT, "%.2f", product(t.itens)).replace('.', ',')));
            l.add(SpUtil.line("Retorno possivel:", "R$ " + SpUtil.money(t.retornoPossivel)));
        }
        l.add(SpUtil.line("Valor apostado:", "R$ " + SpUtil.money(t.valorPago)));
        l.add("Codigo Autenticacao: " + t.autenticacao);
        if (t.eticket != null) l.add("E-ticket: " + t.eticket);
        return l;
    }

    // ---------------------------------------------------------------- listing and details

    JsonObject listagem(Ticket t, long now) {
        int st = status(t, now);
        JsonObject o = new JsonObject();
        o.addProperty("qtdEventos", t.tipo == 3 ? t.bolao.eventos.size() : t.itens.size());
        o.addProperty("valorPremio", premio(t, now));
        o.addProperty("valorPago", t.valorPago);
        o.addProperty("valorCashout", t.cashout >= 0 ? t.cashout : 0);
        o.addProperty("idStatus", st);
        o.addProperty("nomeStatus", nomeStatus(st));
        o.addProperty("momento", SpCatalog.momento(t.momento));
        o.addProperty("autenticacao", t.autenticacao);
        o.addProperty("impresso", t.impresso);
        o.addProperty("idbilhete", String.valueOf(t.id));
        o.addProperty("numeroBilhete", t.id);
        o.addProperty("nomeCliente", t.nomeCliente);
        o.addProperty("comissao", t.comissao);
        o.addProperty("comissaoRetida", t.comissao);
        o.addProperty("nomeUsuarioVenda", t.nomeUsuario);
        return o;
    }

    JsonObject detalhe(Ticket t, long now) {
        JsonObject o = listagem(t, now);
        o.addProperty("codResposta", "000");
        o.addProperty("mensagem", "");
        o.addProperty("loginUsuarioVenda", t.login);
        o.addProperty("qtdCotas", t.qtdCotas);
        o.addProperty("pontosZenbeza", t.tipo == 3 ? pontos(t, now) : 0);
        JsonArray eventos = new JsonArray();
        if (t.tipo == 3) {
            for (SpCatalog.Event e : t.bolao.eventos) {
                JsonObject d = new JsonObject();
                d.addProperty("cotacao", 0);
                d.addProperty("momentoEvento", SpCatalog.momento(e.start));
                d.addProperty("nomeStatus", e.settled(now) ? "Encerrado " + e.placarFinal : "Aguardando");
                d.addProperty("resultadoFormatado", palpite(t, e.id));
                d.addProperty("retornoPossivel", 0);
                d.addProperty("tituloEvento", e.titulo);
                d.addProperty("tituloSubEvento", t.bolao.nome);
                d.addProperty("valorPago", 0);
                eventos.add(d);
            }
        } else {
            for (Item it : t.itens) {
                Boolean won = SpCatalog.outcome(it.op, now);
                JsonObject d = new JsonObject();
                d.addProperty("cotacao", it.cotacao);
                d.addProperty("momentoEvento", SpCatalog.momento(it.op.market.event.start));
                d.addProperty("nomeStatus", won == null ? "Aguardando" : won ? "Acertou" : "Errou");
                d.addProperty("resultadoFormatado", it.op.nome);
                d.addProperty("retornoPossivel", Math.round(t.valorPago * it.cotacao / 100d));
                d.addProperty("tituloEvento", it.op.market.event.titulo);
                d.addProperty("tituloSubEvento", it.op.market.titulo);
                d.addProperty("valorPago", t.valorPago);
                eventos.add(d);
            }
        }
        o.add("eventosBilhetes", eventos);
        return o;
    }

    // ---------------------------------------------------------------- cancellation, cashout, prize

    /** Null when the ticket may be cancelled now, else the reason. */
    String cancelamentoNegado(Ticket t, long now) {
        if (status(t, now) != AGUARDANDO) return "Bilhete " + nomeStatus(status(t, now)).toLowerCase() + " não pode ser cancelado.";
        long prazo = SpUtil.num(sp, "minutosCancelamento", 10) * 60000;
        if (now > t.momento + prazo) return "Prazo para cancelamento esgotado.";
        List<SpCatalog.Event> evs = new ArrayList<>();
        if (t.tipo == 3) evs.addAll(t.bolao.eventos);
        for (Item it : t.itens) evs.add(it.op.market.event);
        for (SpCatalog.Event e : evs) {
            if (now >= e.start) return "Evento já iniciado: " + e.titulo + ".";
        }
        return null;
    }

    /** What the house pays now to close the ticket, in cents; negative when cashout isn't offered. */
    long cashoutValue(Ticket t, long now) {
        if (t.tipo == 3 || status(t, now) != AGUARDANDO) return -1;
        double valor = t.retornoPossivel;
        for (Item it : t.itens) {
            Boolean won = SpCatalog.outcome(it.op, now);
            if (won == null) valor /= it.op.cotacao / 100d;
        }
        valor *= 1 - SpUtil.dbl(sp, "margemCashout", 10) / 100;
        return Math.min(Math.round(valor), t.retornoPossivel);
    }

    /** Tax on a prize: a share of the net gain above the exemption. */
    long imposto(long premio, int valorPago) {
        JsonObject imp = SpUtil.obj(sp, "impostoPremio");
        long isencao = Math.round(SpUtil.dbl(imp, "isencaoAte", 0) * 100);
        long ganho = premio - valorPago;
        if (isencao <= 0 || ganho <= isencao) return 0;
        return Math.round(ganho * SpUtil.dbl(imp, "percentual", 0) / 100);
    }

    // ---------------------------------------------------------------- reports

    static final class Movimento {
        long entradas;
        long entradasEmAberto;
        long saidas;
        long comissoes;
        int bilhetes;
    }

    /** Money in and out for a user between two days (inclusive), from the stored tickets and products. */
    Movimento movimento(String login, long de, long ate, List<JsonObject> produtos, long now) {
        Movimento m = new Movimento();
        long fim = ate + SpUtil.DAY;
        for (Ticket t : snapshot()) {
            // Prizes leave the cash of whoever paid them, wherever the ticket was sold.
            if (t.pago && t.momentoPgto >= de && t.momentoPgto < fim && login.equals(SpUtil.str(t.pagamento, "login"))) {
                m.saidas += premio(t, now) - t.imposto;
            }
            if (!t.login.equals(login)) continue;
            int st = status(t, now);
            if (t.momento >= de && t.momento < fim && st != CANCELADO && st != INVALIDO) {
                m.entradas += t.valorPago;
                m.comissoes += t.comissao;
                m.bilhetes++;
                if (st == AGUARDANDO) m.entradasEmAberto += t.valorPago;
            }
            if (t.cashout >= 0 && t.momentoCashout >= de && t.momentoCashout < fim) m.saidas += t.cashout;
        }
        for (JsonObject p : produtos) {
            long when = SpUtil.num(p, "momento", 0);
            if (!login.equals(SpUtil.str(p, "login")) || when < de || when >= fim) continue;
            long valor = SpUtil.num(p, "valor", 0);
            if (valor >= 0) m.entradas += valor;
            else m.saidas += -valor;
        }
        return m;
    }
}
