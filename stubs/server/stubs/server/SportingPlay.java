// Stand-in for the SportingPlay business API (/sp/...), which can't be had here: sports, events and odds,
// sub-events, live, cart sales with the "new prize" authorization, e-tickets, bolões, PIN and withdrawals,
// cancellations, cashout, prize payment, reports, promotions, circulars, the menu display, app update,
// daily limits, the affiliate QR code and retail payments; and the APK files its update answer (and the
// config hub's vchIPDownload) name, under /downloads/. Every answer is computed from the request, the
// caller's Odin session (OdinAuth) and what it keeps: the catalogue (SpCatalog), the tickets it sold
// (SpTickets) and the products, promotions and charges below, all seeded from seed.json ("sp").
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SportingPlay implements Family {
    static final String COD_SAQUE = "126";
    static final String COD_PROMOCAO = "127";
    static final String COD_PIN = "129";
    static final String COD_PAGAMENTO = "130";
    static final String COD_QRCODE = "131";

    private final StandInServer server;
    private final OdinAuth odin;
    private final JsonObject sp;
    final SpCatalog catalog;
    final SpTickets tickets;
    /** Money that isn't a ticket (PIN sales in, withdrawals out): {login, momento, valor, tipo}. */
    private final List<JsonObject> produtos = new ArrayList<>();
    private final Map<String, JsonObject> saques = new LinkedHashMap<>();
    private final Map<String, JsonObject> etickets = new LinkedHashMap<>();
    private final Map<String, JsonObject> promocoes = new LinkedHashMap<>();
    private final Map<String, Set<String>> promoTelefones = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> charges = new ConcurrentHashMap<>();
    private final Map<String, Integer> qrImpressos = new ConcurrentHashMap<>();
    /** The session logs and update confirmations the app sent, for tests that look at them. */
    public final List<JsonObject> sessoes = new ArrayList<>();
    private long nextTransacao;

    public SportingPlay(StandInServer server, OdinAuth odin) {
        this.server = server;
        this.odin = odin;
        this.sp = SpUtil.obj(server.seed, "sp");
        this.catalog = new SpCatalog(sp);
        this.tickets = new SpTickets(catalog, sp, odin);
        this.nextTransacao = SpUtil.num(sp, "proximaTransacao", 700001);
        for (JsonElement e : SpUtil.arr(sp, "saques")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            saques.put(SpUtil.str(o, "codigo"), o);
        }
        for (JsonElement e : SpUtil.arr(sp, "etickets")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            etickets.put(SpUtil.str(o, "codigo"), o);
        }
        for (JsonElement e : SpUtil.arr(sp, "promocoes")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            promocoes.put(SpUtil.str(o, "id"), o);
        }
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        if (ex.path.startsWith("/downloads/")) return download(ex);
        if (!ex.path.startsWith("/sp/")) return false;
        OdinAuth.Session s = odin.session(ex);
        if (s == null) {
            SpUtil.error(ex, 401, OdinAuth.COD_SESSAO, "Sessão finalizada. Faça o login novamente.");
            return true;
        }
        long now = System.currentTimeMillis();
        String key = ex.method + " " + ex.path;
        switch (key) {
            case "GET /sp/esportes": esportes(ex, now); break;
            case "GET /sp/gruposEvento": gruposEvento(ex, now); break;
            case "GET /sp/gruposEvento/full": prematch(ex, now); break;
            case "GET /sp/gruposEvento/full/aovivo": aoVivo(ex, now); break;
            case "GET /sp/subeventos/mobile": subeventos(ex, now, false); break;
            case "GET /sp/subeventos/mobile/superodds": subeventos(ex, now, true); break;
            case "GET /sp/subeventos/aovivo/mobile": subeventosAoVivo(ex, now); break;
            case "POST /sp/venda/": venda(ex, s, now); break;
            case "POST /sp/venda/autorizar/novoganho/bilhete/combinacao": autorizarNovoGanho(ex, s, now); break;
            case "POST /sp/confirmaImpressao/": confirmaImpressao(ex, s); break;
            case "POST /sp/venda/eticket/preconsulta": preconsultaEticket(ex, now); break;
            case "POST /sp/venda/eticket": vendaEticket(ex, s, now); break;
            case "GET /sp/zenbeza": boloes(ex, now); break;
            case "GET /sp/zenbeza/eventos": bolaoEventos(ex); break;
            case "GET /sp/zenbeza/rascunho": rascunho(ex); break;
            case "GET /sp/zenbeza/raking": ranking(ex, now); break;
            case "POST /sp/venda/zenbeza/": ex.json(200, tickets.sellBolao(s, ex.json().getAsJsonObject(), now, null)); break;
            case "GET /sp/pin/sitesParceiros": sitesParceiros(ex); break;
            case "POST /sp/venda/pin/": vendaPin(ex, s, now); break;
            case "POST /sp/venda/pin/in": vendaPinNova(ex, s, now); break;
            case "POST /sp/venda/pin/out": saque(ex, s, now, true); break;
            case "POST /sp/venda/pin/confirmaImpressao": confirmaPin(ex, s); break;
            case "GET /sp/saque/preconsulta": preconsultaSaque(ex); break;
            case "POST /sp/saque/": saque(ex, s, now, false); break;
            case "GET /sp/relatorio/bilhete/listar": listar(ex, s, now); break;
            case "GET /sp/relatorio/bilhete/detalheEventos/listar": detalhe(ex, s, now); break;
            case "GET /sp/venda/reimpressao": reimpressao(ex, s); break;
            case "GET /sp/operacional/cancelamento/bilhete": consultaCancelamento(ex, s, now); break;
            case "POST /sp/operacional/cancelamento/bilhete/pedido/": cancelamento(ex, s, now); break;
            case "GET /sp/operacional/venda/cashout": preCashout(ex, s, now); break;
            case "POST /sp/operacional/venda/cashout": cashout(ex, s, now); break;
            case "GET /sp/operacional/pagamento/bilhete/autenticacao": consultaPremiado(ex, s, now); break;
            case "POST /sp/operacional/pagamento/bilhete/autenticacao": pagaPremio(ex, s, now); break;
            case "GET /sp/relatorio/caixa": caixa(ex, s, now); break;
            case "GET /sp/relatorio/guiaMovimento": guiaMovimento(ex, s, now); break;
            case "GET /sp/relatorio/comissoesPorFaixas": comissoes(ex, s, now); break;
            case "GET /sp/relatorio/tabelaResultado": tabelaResultado(ex, now); break;
            case "GET /sp/tabelaCampeonato": tabelaCampeonato(ex, now); break;
            case "GET /sp/usuario/limites/estabelecimento/usoDiario": limites(ex, s, now); break;
            case "GET /sp/promocoes/usuario": listarPromocoes(ex); break;
            case "GET /sp/promocao": promocao(ex); break;
            case "POST /sp/promocao/habilitar/usuario": habilitarPromocao(ex); break;
            case "GET /sp/circular": circulares(ex, s, now); break;
            case "GET /sp/menu/exibicao": menuExibicao(ex, s); break;
            case "GET /sp/aplicacao/atualizar": atualizar(ex); break;
            case "POST /sp/aplicacao/atualizar/": confirmaAtualizacao(ex, s); break;
            case "POST /sp/log/passador/sessao/": logSessao(ex, s, now); break;
            case "GET /sp/affiliate/qrcode": affiliateQr(ex, s, now); break;
            case "POST /sp/affiliate/qrcode/printer": affiliateQrImpresso(ex, s, now); break;
            case "POST /sp/util/image/cupom": cupomImagem(ex); break;
            case "GET /sp/v2/payments/methods": metodosPagamento(ex); break;
            case "POST /sp/payments/checkout/retail": checkout(ex, s, now); break;
            case "GET /sp/payments/checkout/status": statusCheckout(ex, s, now); break;
            default:
                SpUtil.error(ex, 404, "404", "Recurso inexistente: " + key);
        }
        return true;
    }

    private static JsonObject body(Exchange ex) {
        JsonElement b = ex.json();
        return b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
    }

    // ------------------------------------------------------------------ catalogue

    private void esportes(Exchange ex, long now) throws IOException {
        JsonArray list = new JsonArray();
        for (SpCatalog.Sport sport : catalog.sports.values()) {
            int qtd = 0;
            boolean live = false;
            for (SpCatalog.Event e : catalog.events.values()) {
                if (e.comp.esporte != sport.tipo || !e.onSale(now)) continue;
                qtd++;
                live |= e.live(now);
            }
            if (qtd == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("tipo", sport.tipo);
            o.addProperty("id", sport.tipo);
            o.addProperty("nome", sport.nome);
            o.addProperty("aovivo", live);
            o.addProperty("qtdEventos", qtd);
            list.add(o);
        }
        if (list.size() == 0) {
            SpUtil.error(ex, 404, "004", "Nenhum esporte com eventos disponíveis.");
            return;
        }
        JsonObject r = SpUtil.ok();
        r.add("esportes", list);
        ex.json(200, r);
    }

    private static boolean sportMatches(SpCatalog.Event e, Long tipo) {
        return tipo == null || tipo <= 0 || e.comp.esporte == tipo;
    }

    private JsonArray cabecalho(Long tipo) {
        SpCatalog.Sport s = tipo == null ? null : catalog.sports.get(tipo.intValue());
        return s == null ? new JsonArray() : s.cabecalho.deepCopy();
    }

    private List<SpCatalog.Event> sorted(List<SpCatalog.Event> list) {
        list.sort((a, b) -> a.start != b.start ? Long.compare(a.start, b.start) : Integer.compare(a.id, b.id));
        return list;
    }

    /** The championships of a sport with games ahead (those the championship table lists). */
    private void gruposEvento(Exchange ex, long now) throws IOException {
        Long tipo = SpUtil.queryLong(ex, "tipoEsporte");
        Map<Integer, JsonObject> grupos = new LinkedHashMap<>();
        for (SpCatalog.Event e : sorted(new ArrayList<>(catalog.events.values()))) {
            if (!e.prematch(now) || !sportMatches(e, tipo) || grupos.containsKey(e.comp.id)) continue;
            JsonObject g = new JsonObject();
            g.addProperty("id", e.comp.id);
            g.addProperty("nome", e.comp.nome);
            g.addProperty("nomeSecundario", e.comp.grupo.isEmpty() ? e.comp.nome : e.comp.grupo + " - " + e.comp.nome);
            grupos.put(e.comp.id, g);
        }
        if (grupos.isEmpty()) {
            SpUtil.error(ex, 404, "004", "Nenhum campeonato com jogos disponíveis.");
            return;
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : grupos.values()) a.add(g);
        JsonObject r = SpUtil.ok();
        r.add("gruposItens", a);
        ex.json(200, r);
    }

    private void prematch(Exchange ex, long now) throws IOException {
        Long tipo = SpUtil.queryLong(ex, "tipoEsporte");
        Map<Integer, JsonObject> grupos = new LinkedHashMap<>();
        List<SpCatalog.Event> evs = new ArrayList<>();
        for (SpCatalog.Event e : catalog.events.values()) {
            if (e.prematch(now) && sportMatches(e, tipo)) evs.add(e);
        }
        for (SpCatalog.Event e : sorted(evs)) {
            JsonObject g = grupos.get(e.comp.id);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("nome", e.comp.grupo.isEmpty() ? e.comp.nome : e.comp.grupo + " - " + e.comp.nome);
                g.addProperty("idCompeticao", e.comp.id);
                g.add("cabecalho", catalog.sports.get(e.comp.esporte).cabecalho.deepCopy());
                g.add("eventos", new JsonArray());
                grupos.put(e.comp.id, g);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", e.id);
            o.addProperty("titulo", e.titulo);
            o.addProperty("momento", SpCatalog.momento(e.start));
            o.addProperty("activeMarketsTotal", e.mercados.size());
            o.addProperty("activeOddsTotal", catalog.activeOdds(e));
            o.addProperty("seqBuscaDiario", catalog.seqBuscaDiario(e));
            o.add("opcoesPrincipais", catalog.opcoesPrincipais(e));
            g.getAsJsonArray("eventos").add(o);
        }
        JsonObject r = SpUtil.ok();
        r.add("cabecalho", cabecalho(tipo));
        JsonArray a = new JsonArray();
        for (JsonObject g : grupos.values()) a.add(g);
        r.add("grupos", a);
        ex.json(200, r);
    }

    private JsonObject liveEvent(SpCatalog.Event e, long now) {
        JsonObject o = new JsonObject();
        o.addProperty("nomeGrupo", e.comp.nome);
        o.addProperty("idCampeonato", e.comp.id);
        o.addProperty("tournamentID", String.valueOf(e.comp.id));
        o.addProperty("id", e.id);
        o.addProperty("matchID", e.id);
        o.addProperty("titulo", e.titulo);
        o.addProperty("momento", SpCatalog.momento(e.start));
        o.addProperty("periodo", e.periodo(now));
        o.addProperty("tipoPeriodo", e.periodo(now));
        o.addProperty("placar", e.placar);
        o.addProperty("tempoDecorrido", e.minute(now));
        o.addProperty("tempoDecorridoMin", e.minute(now));
        o.addProperty("isLiveNow", e.live(now));
        o.addProperty("stopped", "Intervalo".equals(e.periodo(now)));
        o.addProperty("seqBuscaDiario", catalog.seqBuscaDiario(e));
        o.addProperty("idHome", e.id + "-1");
        o.addProperty("idAway", e.id + "-2");
        o.addProperty("hasTVStream", false);
        o.add("opcoesPrincipais", catalog.opcoesPrincipais(e));
        o.addProperty("activeMarketsTotal", e.mercados.size());
        o.addProperty("activeOddsTotal", catalog.activeOdds(e));
        o.addProperty("tipoEsporte", e.comp.esporte);
        return o;
    }

    private void aoVivo(Exchange ex, long now) throws IOException {
        Long tipo = SpUtil.queryLong(ex, "tipoEsporte");
        List<SpCatalog.Event> evs = new ArrayList<>();
        for (SpCatalog.Event e : catalog.events.values()) {
            if (e.live(now) && sportMatches(e, tipo)) evs.add(e);
        }
        JsonArray a = new JsonArray();
        for (SpCatalog.Event e : sorted(evs)) a.add(liveEvent(e, now));
        JsonObject r = SpUtil.ok();
        r.add("cabecalho", cabecalho(tipo != null && tipo > 0 ? tipo : evs.isEmpty() ? null : (long) evs.get(0).comp.esporte));
        r.add("eventos", a);
        ex.json(200, r);
    }

    private SpCatalog.Event eventoQuery(Exchange ex) {
        Long id = SpUtil.queryLong(ex, "idEvento");
        return id == null ? null : catalog.events.get(id.intValue());
    }

    private void subeventos(Exchange ex, long now, boolean superOdds) throws IOException {
        SpCatalog.Event e = eventoQuery(ex);
        if (e == null || !e.prematch(now)) {
            SpUtil.error(ex, 200, SpTickets.COD_EVENTO_INDISPONIVEL, "Evento indisponível para apostas.");
            return;
        }
        JsonObject r = SpUtil.ok();
        r.addProperty("idCampeonato", e.comp.id);
        r.addProperty("idEvento", e.id);
        r.addProperty("idTipoEsporte", e.comp.esporte);
        r.addProperty("nomeEvento", e.titulo);
        r.addProperty("momentoEvento", SpCatalog.momento(e.start));
        r.add("modalidades", catalog.modalidades(e, superOdds));
        ex.json(200, r);
    }

    private void subeventosAoVivo(Exchange ex, long now) throws IOException {
        SpCatalog.Event e = eventoQuery(ex);
        if (e == null || !e.live(now)) {
            SpUtil.error(ex, 200, SpTickets.COD_EVENTO_INDISPONIVEL, "Evento ao vivo encerrado ou inexistente.");
            return;
        }
        JsonObject r = SpUtil.ok();
        r.addProperty("nomeEvento", e.titulo);
        r.addProperty("horario", SpUtil.format(e.start, "HH:mm"));
        r.addProperty("placar", e.placar);
        r.addProperty("idCampeonato", e.comp.id);
        r.addProperty("idEvento", e.id);
        r.addProperty("periodo", e.periodo(now));
        r.addProperty("tipoPeriodo", e.periodo(now));
        r.addProperty("tempoDecorrido", String.valueOf(e.minute(now)));
        r.addProperty("tempoDecorridoMin", String.valueOf(e.minute(now)));
        r.add("modalidades", catalog.modalidades(e, false));
        ex.json(200, r);
    }

    // ------------------------------------------------------------------ sales

    private void venda(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonObject body = body(ex);
        if (SpUtil.num(body, "tipo", 1) == 3) {
            ex.json(200, SpUtil.result(SpTickets.COD_ITENS, "Bolão é vendido pela venda de bolão."));
            return;
        }
        ex.json(200, sellCart(s, body, SpUtil.obj(body, "carrinho"), null, now));
    }

    /** Checks and stores a sports cart; answers the sale, or the error with what the app needs to go on. */
    private JsonObject sellCart(OdinAuth.Session s, JsonObject body, JsonObject carrinho, String eticket, long now) {
        JsonObject addon = odin.addon(s.user);
        Long tipo = body.has("tipo") && !body.get("tipo").isJsonNull() ? SpUtil.num(body, "tipo", 1) : null;
        synchronized (tickets) {
            SpTickets.Check c = tickets.checkCart(s.user, addon, carrinho, tipo == null ? null : tipo.intValue(), now);
            if (c.error != null) return c.error;
            JsonObject risco = tickets.checkRisk(c, s.login(), withEticket(body, eticket), now);
            if (risco != null) return risco;
            if (SpUtil.bool(body, "preconsulta", false)) {
                JsonObject r = SpUtil.result("000", "Bilhete válido.");
                JsonObject cart = carrinho.deepCopy();
                cart.addProperty("totalGanhoPossivel", c.retorno);
                r.add("carrinho", cart);
                return r;
            }
            SpTickets.Ticket t = tickets.newTicket(s, c, body, now);
            t.eticket = eticket;
            return tickets.saleAnswer(t, promocaoVenda(t), true);
        }
    }

    private static JsonObject withEticket(JsonObject body, String eticket) {
        JsonObject b = body.deepCopy();
        if (eticket != null) b.addProperty("eticket", eticket);
        return b;
    }

    private void autorizarNovoGanho(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        String hashb = SpUtil.str(body(ex), "hashb", "");
        SpTickets.Pending p = tickets.pending.remove(hashb);
        if (p == null || !p.login.equals(s.login()) || now > p.expires) {
            ex.json(200, SpUtil.result(SpTickets.COD_NOVO_GANHO, "Autorização de novo prêmio inexistente ou expirada."));
            return;
        }
        JsonObject addon = odin.addon(s.user);
        synchronized (tickets) {
            SpTickets.Check c = tickets.checkCart(s.user, addon, SpUtil.obj(p.body, "carrinho"), null, now);
            if (c.error != null) {
                ex.json(200, c.error);
                return;
            }
            long disponivel = Long.MAX_VALUE;
            for (SpTickets.Item it : c.itens) disponivel = Math.min(disponivel, tickets.riscoDisponivel(it.op, now));
            if (disponivel < p.novoGanho) {
                ex.json(200, SpUtil.result(SpTickets.COD_LIMITE_DIARIO, "Limite de risco mudou. Refaça a aposta."));
                return;
            }
            c.retorno = p.novoGanho;
            SpTickets.Ticket t = tickets.newTicket(s, c, p.body, now);
            String eticket = SpUtil.str(p.body, "eticket");
            if (eticket != null) {
                t.eticket = eticket;
                useEticket(eticket, t.id);
            }
            ex.json(200, tickets.saleAnswer(t, promocaoVenda(t), true));
        }
    }

    private void confirmaImpressao(Exchange ex, OdinAuth.Session s) throws IOException {
        JsonObject body = body(ex);
        SpTickets.Ticket t = tickets.find(SpUtil.num(body, "idBilhete", -1));
        if (t == null || !t.login.equals(s.login())) {
            ex.json(200, SpUtil.result(SpTickets.COD_BILHETE, "Bilhete não encontrado."));
            return;
        }
        JsonArray linhas = new JsonArray();
        synchronized (t) {
            t.impresso = true;
            t.confirmado = true;
            JsonObject pagamento = SpUtil.obj(body, "dadosPayment");
            if (SpUtil.bool(body, "removerPendencia", false) && pagamento.size() > 0) {
                t.pagamento = pagamento;
                JsonObject metodo = metodo((int) SpUtil.num(pagamento, "methodType", -1));
                linhas.add("--------------------------------");
                linhas.add(SpUtil.line("Pagamento:", metodo == null ? "Outro" : SpUtil.str(metodo, "nome")));
                linhas.add(SpUtil.line("Valor pago:", "R$ " + SpUtil.money(Math.round(SpUtil.dbl(pagamento, "value", 0) * 100))));
            }
        }
        JsonObject r = SpUtil.result("000", "Impressão confirmada.");
        r.add("linhasCupom", linhas);
        ex.json(200, r);
    }

    // ------------------------------------------------------------------ e-tickets

    private JsonObject eticketCart(JsonObject et, long now) {
        JsonArray itens = new JsonArray();
        List<SpTickets.Item> list = new ArrayList<>();
        int valor = (int) SpUtil.num(et, "valorPago", 0);
        for (JsonElement id : SpUtil.arr(et, "opcoes")) {
            SpCatalog.Option op = catalog.options.get(id.getAsInt());
            if (op == null || !op.market.event.onSale(now)) return null;
            SpTickets.Item it = new SpTickets.Item();
            it.op = op;
            it.cotacao = op.cotacao;
            list.add(it);
        }
        for (SpTickets.Item it : list) itens.add(SpTickets.cartItem(it, list.size() == 1 ? valor : 0));
        JsonObject cart = new JsonObject();
        cart.addProperty("totalPago", valor);
        cart.addProperty("totalGanhoPossivel", Math.round(valor * SpTickets.product(list)));
        cart.addProperty("tipo", list.size() == 1 ? 1 : 2);
        cart.add("itens", itens);
        return cart;
    }

    private JsonObject eticketFor(String codigo, JsonObject r) {
        JsonObject et = codigo == null ? null : etickets.get(codigo.trim().toUpperCase());
        if (et == null) {
            r.addProperty("codResposta", SpTickets.COD_ETICKET);
            r.addProperty("mensagem", "E-ticket não encontrado.");
            return null;
        }
        if (et.has("idBilhete")) {
            r.addProperty("codResposta", SpTickets.COD_ETICKET);
            r.addProperty("mensagem", "E-ticket já utilizado no bilhete " + SpUtil.num(et, "idBilhete", 0) + ".");
            return null;
        }
        return et;
    }

    private void preconsultaEticket(Exchange ex, long now) throws IOException {
        JsonObject r = new JsonObject();
        JsonObject et = eticketFor(SpUtil.str(body(ex), "eticket"), r);
        if (et == null) {
            ex.json(200, r);
            return;
        }
        r = SpUtil.ok();
        r.addProperty("nomeCliente", SpUtil.str(et, "nomeCliente", ""));
        r.addProperty("telefoneCliente", SpUtil.str(et, "telefoneCliente", ""));
        if (et.has("idZenbeza")) {
            SpCatalog.Bolao b = catalog.boloes.get((int) SpUtil.num(et, "idZenbeza", 0));
            if (b == null || !b.onSale(now)) {
                ex.json(200, SpUtil.result(SpTickets.COD_EVENTO_INDISPONIVEL, "Bolão do e-ticket encerrado."));
                return;
            }
            int cotas = (int) SpUtil.num(et, "qtdCotas", 1);
            r.addProperty("tipo", 3);
            r.addProperty("idZenbeza", b.id);
            r.addProperty("qtdCotas", cotas);
            r.addProperty("valorPago", b.vlrCota * cotas);
            r.add("dadosZenbeza", bolaoJson(b));
            r.add("eventos", SpUtil.arr(et, "eventos"));
        } else {
            JsonObject cart = eticketCart(et, now);
            if (cart == null) {
                ex.json(200, SpUtil.result(SpTickets.COD_EVENTO_INDISPONIVEL, "Há eventos do e-ticket que não estão mais disponíveis."));
                return;
            }
            r.addProperty("tipo", SpUtil.num(cart, "tipo", 1));
            r.addProperty("valorPago", SpUtil.num(cart, "totalPago", 0));
            r.add("carrinho", cart);
        }
        ex.json(200, r);
    }

    private void useEticket(String codigo, long idBilhete) {
        JsonObject et = etickets.get(codigo);
        if (et != null) et.addProperty("idBilhete", idBilhete);
    }

    private void vendaEticket(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonObject body = body(ex);
        JsonObject r = new JsonObject();
        String codigo = SpUtil.str(body, "eticket", "").trim().toUpperCase();
        synchronized (etickets) {
            JsonObject et = eticketFor(codigo, r);
            if (et == null) {
                ex.json(200, r);
                return;
            }
            JsonObject answer;
            if (et.has("idZenbeza")) {
                JsonObject bolao = new JsonObject();
                bolao.addProperty("idZenbeza", SpUtil.num(et, "idZenbeza", 0));
                bolao.addProperty("qtdCotas", SpUtil.num(et, "qtdCotas", 1));
                bolao.addProperty("nomeCliente", SpUtil.str(body, "nomeCliente", SpUtil.str(et, "nomeCliente", "")));
                bolao.addProperty("telefoneCliente", SpUtil.str(body, "telefoneCliente", SpUtil.str(et, "telefoneCliente", "")));
                bolao.addProperty("confirmaPrinterAuto", SpUtil.bool(body, "confirmaPrinterAuto", true));
                bolao.add("eventos", SpUtil.arr(et, "eventos"));
                answer = tickets.sellBolao(s, bolao, now, codigo);
            } else {
                JsonObject carrinho = body.has("carrinho") && body.get("carrinho").isJsonObject()
                        ? body.getAsJsonObject("carrinho") : eticketCart(et, now);
                if (carrinho == null) {
                    ex.json(200, SpUtil.result(SpTickets.COD_EVENTO_INDISPONIVEL, "Há eventos do e-ticket que não estão mais disponíveis."));
                    return;
                }
                JsonObject sale = body.deepCopy();
                sale.remove("tipo");
                answer = sellCart(s, sale, carrinho, codigo, now);
            }
            if ("000".equals(SpUtil.str(answer, "codResposta"))) useEticket(codigo, SpUtil.num(answer, "idBilhete", 0));
            ex.json(200, answer);
        }
    }

    // ------------------------------------------------------------------ bolões

    private JsonObject bolaoJson(SpCatalog.Bolao b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("nome", b.nome);
        o.addProperty("tipo", b.tipo);
        o.addProperty("inicio", SpCatalog.momento(b.inicio()));
        o.addProperty("fim", SpCatalog.momento(b.fim()));
        o.addProperty("vlrCota", b.vlrCota);
        o.addProperty("maxCombinacoes", b.maxCombinacoes);
        o.addProperty("maxCombinacoesDuplas", b.maxDuplas);
        o.addProperty("maxCombinacoesTriplas", b.maxTriplas);
        JsonArray eventos = new JsonArray();
        for (SpCatalog.Event e : b.eventos) {
            JsonObject eo = new JsonObject();
            eo.addProperty("id", e.id);
            eo.addProperty("idTipoEsporte", String.valueOf(e.comp.esporte));
            eo.addProperty("momentoRealizacao", SpCatalog.momento(e.start));
            eo.addProperty("nome", e.titulo);
            eo.addProperty("nomeCompeticao", e.comp.nome);
            JsonArray opcoes = new JsonArray();
            String[] nomes = {"Casa", "Empate", "Fora"};
            for (int i = 0; i < 3; i++) {
                JsonObject op = new JsonObject();
                op.addProperty("IDTipoResultado", i + 1);
                op.addProperty("Resultado", nomes[i]);
                opcoes.add(op);
            }
            eo.add("opcoes", opcoes);
            eventos.add(eo);
        }
        o.add("eventos", eventos);
        return o;
    }

    private void boloes(Exchange ex, long now) throws IOException {
        boolean ativos = !"false".equalsIgnoreCase(ex.query.get("ativos"));
        JsonArray a = new JsonArray();
        for (SpCatalog.Bolao b : catalog.boloes.values()) {
            if (ativos && !b.onSale(now)) continue;
            JsonObject o = bolaoJson(b);
            o.remove("eventos");
            a.add(o);
        }
        JsonObject r = SpUtil.ok();
        r.add("boloes", a);
        ex.json(200, r);
    }

    private SpCatalog.Bolao bolaoQuery(Exchange ex) {
        Long id = SpUtil.queryLong(ex, "idZenbeza");
        return id == null ? null : catalog.boloes.get(id.intValue());
    }

    private void bolaoEventos(Exchange ex) throws IOException {
        SpCatalog.Bolao b = bolaoQuery(ex);
        if (b == null) {
            ex.json(200, SpUtil.result(SpTickets.COD_BOLAO, "Bolão não encontrado."));
            return;
        }
        JsonObject r = bolaoJson(b);
        r.addProperty("codResposta", "000");
        r.addProperty("mensagem", "");
        ex.json(200, r);
    }

    private void rascunho(Exchange ex) throws IOException {
        SpCatalog.Bolao b = bolaoQuery(ex);
        if (b == null) {
            ex.json(200, SpUtil.result(SpTickets.COD_BOLAO, "Bolão não encontrado."));
            return;
        }
        JsonArray l = new JsonArray();
        l.add("RASCUNHO - " + b.nome);
        l.add(SpUtil.line("Valor da cota:", "R$ " + SpUtil.money(b.vlrCota)));
        l.add("--------------------------------");
        for (SpCatalog.Event e : b.eventos) {
            l.add(SpUtil.format(e.start, "dd/MM HH:mm") + " " + e.titulo);
            l.add(b.tipo == 1 ? "   [   ] x [   ]" : "   ( ) Casa  ( ) Empate  ( ) Fora");
        }
        l.add("--------------------------------");
        l.add("Nome:");
        l.add("Telefone:");
        cupom(ex, l);
    }

    private void ranking(Exchange ex, long now) throws IOException {
        SpCatalog.Bolao b = bolaoQuery(ex);
        if (b == null) {
            ex.json(200, SpUtil.result(SpTickets.COD_BOLAO, "Bolão não encontrado."));
            return;
        }
        List<SpTickets.Ticket> list = new ArrayList<>();
        for (SpTickets.Ticket t : tickets.snapshot()) {
            if (t.bolao == b && !t.cancelado) list.add(t);
        }
        list.sort((x, y) -> Integer.compare(tickets.pontos(y, now), tickets.pontos(x, now)));
        JsonArray l = new JsonArray();
        l.add("RESULTADO - " + b.nome);
        for (SpCatalog.Event e : b.eventos) {
            l.add(SpUtil.line(e.titulo, e.settled(now) ? e.placarFinal : "--"));
        }
        l.add("--------------------------------");
        l.add("Pos  Bilhete         Pontos");
        int pos = 0;
        int last = -1;
        for (int i = 0; i < list.size(); i++) {
            int pts = tickets.pontos(list.get(i), now);
            if (pts != last) pos = i + 1;
            last = pts;
            l.add(SpUtil.line(pos + "o  " + list.get(i).id, String.valueOf(pts)));
        }
        if (list.isEmpty()) l.add("Nenhum bilhete neste bolão.");
        cupom(ex, l);
    }

    private static void cupom(Exchange ex, JsonArray linhas) throws IOException {
        JsonObject r = SpUtil.ok();
        r.add("linhasCupom", linhas);
        ex.json(200, r);
    }

    // ------------------------------------------------------------------ PIN and withdrawals

    private void sitesParceiros(Exchange ex) throws IOException {
        JsonObject r = SpUtil.ok();
        r.add("sitesParceiros", SpUtil.arr(sp, "sitesParceiros"));
        ex.json(200, r);
    }

    private synchronized long transacao() {
        return nextTransacao++;
    }

    private void produto(String login, long valor, String tipo, long id, long now) {
        JsonObject p = new JsonObject();
        p.addProperty("login", login);
        p.addProperty("momento", now);
        p.addProperty("valor", valor);
        p.addProperty("tipo", tipo);
        p.addProperty("id", id);
        synchronized (produtos) {
            produtos.add(p);
        }
    }

    private List<JsonObject> produtos() {
        synchronized (produtos) {
            return new ArrayList<>(produtos);
        }
    }

    /** Sells a PIN of the given value; answers the transaction and the receipt or the error. */
    private JsonObject sellPin(OdinAuth.Session s, long valor, String destino, long now) {
        JsonObject pin = SpUtil.obj(sp, "pin");
        long min = SpUtil.num(pin, "valorMinimo", 100);
        long max = SpUtil.num(pin, "valorMaximo", 0);
        if (valor < min || (max > 0 && valor > max)) {
            return SpUtil.result(COD_PIN, "Valor do PIN deve estar entre R$ " + SpUtil.money(min) + " e R$ " + SpUtil.money(max) + ".");
        }
        long id = transacao();
        String codigo = tickets.newAuth() + tickets.newAuth().substring(0, 2);
        produto(s.login(), valor, "PIN", id, now);
        JsonArray l = new JsonArray();
        l.add(SpUtil.str(sp, "nomeSite", "SportingPlay"));
        l.add("VENDA DE PIN");
        l.add(SpUtil.line("Transacao:", String.valueOf(id)));
        l.add(SpUtil.line("Data:", SpUtil.format(now, "dd/MM/yyyy HH:mm")));
        if (destino != null) l.add(destino);
        l.add(SpUtil.line("Valor:", "R$ " + SpUtil.money(valor)));
        l.add("PIN: " + codigo.replaceAll("(.{4})(?!$)", "$1-"));
        l.add("Use este PIN para creditar sua conta.");
        JsonObject r = SpUtil.result("000", "PIN vendido.");
        r.addProperty("idTransacao", id);
        r.add("linhasCupom", l);
        return r;
    }

    private void vendaPin(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonObject body = body(ex);
        String destino = null;
        if (SpUtil.bool(body, "vendaParceira", false)) {
            long site = SpUtil.num(body, "idSiteParceiro", -1);
            for (JsonElement e : SpUtil.arr(sp, "sitesParceiros")) {
                if (SpUtil.num(e.getAsJsonObject(), "id", -2) == site) destino = "Site: " + SpUtil.str(e.getAsJsonObject(), "nome");
            }
            if (destino == null) {
                ex.json(200, SpUtil.result(COD_PIN, "Site parceiro inválido."));
                return;
            }
        }
        String login = SpUtil.str(body, "loginUsuario");
        if (SpUtil.bool(odin.addon(s.user), "vendaPinComTelefone", false) && (login == null || login.length() < 10)) {
            ex.json(200, SpUtil.result(COD_PIN, "Informe o telefone do apostador com DDD."));
            return;
        }
        if (login != null && !login.isEmpty()) destino = (destino == null ? "" : destino + "  ") + "Tel: " + login;
        ex.json(200, sellPin(s, SpUtil.num(body, "valorPin", 0), destino, now));
    }

    /** The first number (reais) or text the body holds: the new PIN bodies carry one value each. */
    private static JsonElement onlyValue(JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) return e.getValue();
        }
        return null;
    }

    private void vendaPinNova(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonElement v = onlyValue(body(ex));
        long valor = v == null ? 0 : Math.round(v.getAsDouble() * 100);
        ex.json(200, sellPin(s, valor, null, now));
    }

    private void confirmaPin(Exchange ex, OdinAuth.Session s) throws IOException {
        long id = SpUtil.num(body(ex), "idTransacao", -1);
        for (JsonObject p : produtos()) {
            if (SpUtil.num(p, "id", 0) == id && s.login().equals(SpUtil.str(p, "login"))) {
                p.addProperty("impresso", true);
                ex.json(200, SpUtil.result("000", "Impressão confirmada."));
                return;
            }
        }
        ex.json(200, SpUtil.result(COD_PIN, "Transação " + id + " não encontrada."));
    }

    private void preconsultaSaque(Exchange ex) throws IOException {
        String codigo = ex.query.getOrDefault("codigoSaque", "").trim();
        JsonObject saque = saques.get(codigo);
        if (saque == null || saque.has("pagoEm")) {
            ex.json(200, SpUtil.result(COD_SAQUE, saque == null ? "Código de saque inválido." : "Saque já realizado."));
            return;
        }
        JsonObject r = SpUtil.ok();
        r.addProperty("codigoSaque", codigo);
        r.addProperty("valor", SpUtil.num(saque, "valor", 0));
        ex.json(200, r);
    }

    /** Pays a withdrawal code (the bettor's request or, for pin/out, a PIN withdrawal). */
    private void saque(Exchange ex, OdinAuth.Session s, long now, boolean pin) throws IOException {
        JsonObject body = body(ex);
        String codigo = SpUtil.str(body, "codigoSaque");
        if (codigo == null) {
            JsonElement v = onlyValue(body);
            codigo = v == null ? "" : v.getAsString();
        }
        codigo = codigo.trim();
        JsonObject saque;
        synchronized (saques) {
            saque = saques.get(codigo);
            if (saque == null || saque.has("pagoEm")) {
                ex.json(200, SpUtil.result(COD_SAQUE, saque == null ? "Código de saque inválido." : "Saque já realizado."));
                return;
            }
            saque.addProperty("pagoEm", now);
        }
        long valor = SpUtil.num(saque, "valor", 0);
        long id = transacao();
        String autenticacao = tickets.newAuth();
        produto(s.login(), -valor, pin ? "PIN_OUT" : "SAQUE", id, now);
        JsonArray l = new JsonArray();
        l.add(SpUtil.str(sp, "nomeSite", "SportingPlay"));
        l.add(pin ? "SAQUE DE PIN" : "SAQUE");
        l.add(SpUtil.line("Transacao:", String.valueOf(id)));
        l.add(SpUtil.line("Data:", SpUtil.format(now, "dd/MM/yyyy HH:mm")));
        l.add(SpUtil.line("Valor:", "R$ " + SpUtil.money(valor)));
        l.add("Codigo Autenticacao: " + autenticacao);
        JsonObject r = SpUtil.result("000", "Saque realizado.");
        r.addProperty("idTransacao", id);
        r.addProperty("autenticacao", autenticacao);
        JsonObject dados = new JsonObject();
        dados.addProperty("idSolicitacao", id);
        dados.addProperty("momentoSolicitacao", SpCatalog.momento(now));
        dados.addProperty("valorSaque", valor);
        dados.addProperty("idStatusSolicitacao", 2);
        dados.addProperty("nomeStatusSolicitacao", "Pago");
        dados.addProperty("codigoAutorizacao", codigo);
        JsonArray da = new JsonArray();
        da.add(dados);
        r.add("DadosSaque", da);
        r.add("linhasCupom", l);
        ex.json(200, r);
    }

    // ------------------------------------------------------------------ tickets: list, reprint, cancel, cashout, prize

    private SpTickets.Ticket ownTicket(Exchange ex, OdinAuth.Session s, Long id) throws IOException {
        SpTickets.Ticket t = id == null ? null : tickets.find(id);
        if (t == null || !t.login.equals(s.login())) {
            ex.json(200, SpUtil.result(SpTickets.COD_BILHETE, "Bilhete não encontrado."));
            return null;
        }
        return t;
    }

    private void listar(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        long today = SpUtil.startOfDay(now);
        long de = SpUtil.day(ex.query.get("dataInicio"), today);
        long ate = SpUtil.day(ex.query.get("dataFim"), de);
        Long status = SpUtil.queryLong(ex, "idStatus");
        JsonArray a = new JsonArray();
        long pago = 0;
        long premios = 0;
        long comissao = 0;
        long comissaoListada = 0; // with the cancelled and invalid tickets' (the app takes theirs off)
        for (SpTickets.Ticket t : tickets.snapshot()) {
            if (!t.login.equals(s.login()) || t.momento < de || t.momento >= ate + SpUtil.DAY) continue;
            int st = tickets.status(t, now);
            if (status != null && status > 0 && st != status) continue;
            a.add(tickets.listagem(t, now));
            comissaoListada += t.comissao;
            if (st == SpTickets.CANCELADO || st == SpTickets.INVALIDO) continue;
            pago += t.valorPago;
            comissao += t.comissao;
            if (st == SpTickets.PREMIADO) premios += tickets.premio(t, now);
            if (st == SpTickets.CASH_OUT) premios += t.cashout;
        }
        JsonObject r = a.size() == 0
                ? SpUtil.result(SpTickets.COD_SEM_MOVIMENTO, "Nenhum bilhete no período.")
                : SpUtil.ok();
        r.add("bilhetes", a);
        r.addProperty("saldoPeriodo", pago - premios - comissao);
        r.addProperty("totalComissao", comissaoListada);
        r.addProperty("totalComissaoRetida", comissao);
        ex.json(200, r);
    }

    private void detalhe(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        SpTickets.Ticket t = ownTicket(ex, s, SpUtil.queryLong(ex, "idBilhete"));
        if (t != null) ex.json(200, tickets.detalhe(t, now));
    }

    private void reimpressao(Exchange ex, OdinAuth.Session s) throws IOException {
        if (!SpUtil.bool(odin.addon(s.user), "liberarReimpressao", false)) {
            ex.json(200, SpUtil.result(SpTickets.COD_BILHETE, "Reimpressão não liberada para este usuário."));
            return;
        }
        Long id = SpUtil.queryLong(ex, "idBilhete");
        SpTickets.Ticket t = null;
        if (id == null) {
            for (SpTickets.Ticket x : tickets.snapshot()) if (x.login.equals(s.login())) t = x;
            if (t == null) {
                ex.json(200, SpUtil.result(SpTickets.COD_BILHETE, "Nenhum bilhete para reimprimir."));
                return;
            }
        } else {
            t = ownTicket(ex, s, id);
            if (t == null) return;
        }
        cupom(ex, tickets.cupom(t, true));
    }

    private void consultaCancelamento(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        SpTickets.Ticket t = ownTicket(ex, s, SpUtil.queryLong(ex, "idBilhete"));
        if (t == null) return;
        Long valor = SpUtil.queryLong(ex, "valorPago");
        if (valor != null && valor != t.valorPago) {
            ex.json(200, SpUtil.result(SpTickets.COD_BILHETE, "Valor pago não confere com o bilhete."));
            return;
        }
        String negado = tickets.cancelamentoNegado(t, now);
        ex.json(200, negado == null
                ? SpUtil.result("000", "Bilhete " + t.id + " pode ser cancelado.")
                : SpUtil.result(SpTickets.COD_NAO_CANCELAVEL, negado));
    }

    private void cancelamento(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonObject body = body(ex);
        SpTickets.Ticket t = ownTicket(ex, s, SpUtil.num(body, "idBilhete", -1));
        if (t == null) return;
        if (!t.autenticacao.equals(SpUtil.str(body, "autenticacao", "").trim())) {
            ex.json(200, SpUtil.result(SpTickets.COD_AUTENTICACAO, "Código de autenticação inválido."));
            return;
        }
        if (body.has("valorPago") && SpUtil.num(body, "valorPago", 0) != t.valorPago) {
            ex.json(200, SpUtil.result(SpTickets.COD_BILHETE, "Valor pago não confere com o bilhete."));
            return;
        }
        synchronized (t) {
            String negado = tickets.cancelamentoNegado(t, now);
            if (negado != null) {
                ex.json(200, SpUtil.result(SpTickets.COD_NAO_CANCELAVEL, negado));
            } else if (!SpUtil.bool(odin.addon(s.user), "cancelamentoPassador", false)) {
                ex.json(200, SpUtil.result(SpTickets.COD_NAO_CANCELAVEL, "Cancelamento não permitido para este usuário."));
            } else {
                t.cancelado = true;
                t.momentoCancelamento = now;
                ex.json(200, SpUtil.result("000", "Bilhete " + t.id + " cancelado."));
            }
        }
    }

    private void preCashout(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        SpTickets.Ticket t = ownTicket(ex, s, SpUtil.queryLong(ex, "idBilhete"));
        if (t == null) return;
        long valor = SpUtil.bool(odin.addon(s.user), "permiteCashOut", false) ? tickets.cashoutValue(t, now) : -1;
        if (valor < 0) {
            ex.json(200, SpUtil.result(SpTickets.COD_CASHOUT, "Cash out indisponível para este bilhete."));
            return;
        }
        JsonObject r = SpUtil.ok();
        r.addProperty("autenticar", true);
        r.addProperty("cashout", valor / 100d);
        ex.json(200, r);
    }

    private void cashout(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonObject body = body(ex);
        SpTickets.Ticket t = ownTicket(ex, s, SpUtil.num(body, "idBilhete", -1));
        if (t == null) return;
        if (!t.autenticacao.equals(SpUtil.str(body, "autentic", "").trim())) {
            ex.json(200, SpUtil.result(SpTickets.COD_AUTENTICACAO, "Código de autenticação inválido."));
            return;
        }
        synchronized (t) {
            long valor = SpUtil.bool(odin.addon(s.user), "permiteCashOut", false) ? tickets.cashoutValue(t, now) : -1;
            if (valor < 0) {
                ex.json(200, SpUtil.result(SpTickets.COD_CASHOUT, "Cash out indisponível para este bilhete."));
                return;
            }
            long pedido = Math.round(SpUtil.dbl(body, "cashout", 0) * 100);
            if (pedido != valor) {
                JsonObject r = SpUtil.result(SpTickets.COD_CASHOUT_RECALCULADO, "Valor de cash out recalculado.");
                r.addProperty("cashout", valor / 100f);
                ex.json(200, r);
                return;
            }
            t.cashout = valor;
            t.momentoCashout = now;
        }
        JsonObject r = SpUtil.result("000", "Cash out realizado.");
        r.addProperty("cashout", t.cashout / 100f);
        ex.json(200, r);
    }

    private JsonObject premiado(SpTickets.Ticket t, long now) {
        JsonObject r = SpUtil.ok();
        JsonArray eventos = new JsonArray();
        for (SpTickets.Item it : t.itens) {
            SpCatalog.Event e = it.op.market.event;
            JsonObject d = new JsonObject();
            d.addProperty("nomeGrupoPrimario", e.comp.grupo);
            d.addProperty("nomeGrupoSecundario", e.comp.nome);
            d.addProperty("nomeEvento", e.titulo);
            d.addProperty("nomeSubevento", it.op.market.titulo);
            d.addProperty("resultado", it.op.nome);
            d.addProperty("valorPago", t.valorPago);
            d.addProperty("retornoPossivel", Math.round(t.valorPago * it.cotacao / 100d));
            eventos.add(d);
        }
        long premio = tickets.premio(t, now);
        r.add("eventosBilhetePremiado", eventos);
        r.addProperty("grupoPagamentoRestrito", t.grupoPagamento);
        r.addProperty("localVenda", t.nomeUsuario);
        r.addProperty("momentoVenda", SpCatalog.momento(t.momento));
        r.addProperty("tipoVenda", t.tipo);
        r.addProperty("totalImposto", tickets.imposto(premio, t.valorPago));
        r.addProperty("totalPago", t.valorPago);
        r.addProperty("totalPremio", premio);
        r.addProperty("ehCashOut", false);
        if (t.pago) {
            r.addProperty("codResposta", SpTickets.COD_JA_PAGO);
            r.addProperty("mensagem", "Bilhete já pago.");
            r.addProperty("momentoPgto", SpCatalog.momento(t.momentoPgto));
            r.addProperty("localPgto", SpUtil.str(SpUtil.obj(t.pagamento, "usuario"), "nome", t.nomeUsuario));
        }
        return r;
    }

    /** The ticket a prize request names, checked against its authentication; null after answering the error. */
    private SpTickets.Ticket prizeTicket(Exchange ex, long id, String autenticacao, long now) throws IOException {
        SpTickets.Ticket t = tickets.find(id);
        if (t == null) {
            ex.json(200, SpUtil.result(SpTickets.COD_BILHETE, "Bilhete não encontrado."));
            return null;
        }
        if (autenticacao == null || !t.autenticacao.equals(autenticacao.trim())) {
            ex.json(200, SpUtil.result(SpTickets.COD_AUTENTICACAO, "Código de autenticação inválido."));
            return null;
        }
        int st = tickets.status(t, now);
        if (st != SpTickets.PREMIADO) {
            ex.json(200, SpUtil.result(SpTickets.COD_NAO_PREMIADO, "Bilhete " + SpTickets.nomeStatus(st).toLowerCase() + "."));
            return null;
        }
        return t;
    }

    private void consultaPremiado(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        Long id = SpUtil.queryLong(ex, "idBilhete");
        SpTickets.Ticket t = prizeTicket(ex, id == null ? -1 : id, ex.query.get("autenticacao"), now);
        if (t != null) ex.json(200, premiado(t, now));
    }

    private void pagaPremio(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonObject body = body(ex);
        if (SpUtil.bool(odin.addon(s.user), "bloquearPagamentoPremio", false)) {
            ex.json(200, SpUtil.result(SpTickets.COD_NAO_PREMIADO, "Pagamento de prêmios bloqueado para este usuário."));
            return;
        }
        SpTickets.Ticket t = prizeTicket(ex, SpUtil.num(body, "idBilhete", -1), SpUtil.str(body, "autenticacao"), now);
        if (t == null) return;
        synchronized (t) {
            if (t.pago) {
                ex.json(200, SpUtil.result(SpTickets.COD_JA_PAGO, "Bilhete já pago em " + SpUtil.format(t.momentoPgto, "dd/MM/yyyy HH:mm") + "."));
                return;
            }
            t.pago = true;
            t.momentoPgto = now;
            t.imposto = tickets.imposto(tickets.premio(t, now), t.valorPago);
            JsonObject pagamento = new JsonObject();
            JsonObject usuario = new JsonObject();
            usuario.addProperty("nome", SpUtil.str(s.user, "nome", s.login()));
            pagamento.add("usuario", usuario);
            pagamento.add("dadosUsuario", SpUtil.obj(body, "dadosUsuario"));
            pagamento.addProperty("methodType", SpUtil.num(body, "methodType", 0));
            pagamento.addProperty("login", s.login());
            t.pagamento = pagamento;
        }
        JsonObject r = SpUtil.result("000", "Prêmio pago.");
        r.addProperty("momentoPgto", SpCatalog.momento(now));
        ex.json(200, r);
    }

    // ------------------------------------------------------------------ reports

    private long[] periodo(Exchange ex, long now) {
        long today = SpUtil.startOfDay(now);
        long de = SpUtil.day(ex.query.get("dataInicio"), today);
        long ate = SpUtil.day(ex.query.get("dataFim"), de);
        return new long[]{Math.min(de, ate), Math.max(de, ate)};
    }

    private SpTickets.Movimento movimento(OdinAuth.Session s, long de, long ate, long now) {
        return tickets.movimento(s.login(), de, ate, produtos(), now);
    }

    private void caixa(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        long[] p = periodo(ex, now);
        SpTickets.Movimento m = movimento(s, p[0], p[1], now);
        JsonObject r = SpUtil.ok();
        long total = m.entradas - m.saidas;
        r.addProperty("entradas", m.entradas);
        r.addProperty("entradasEmAberto", m.entradasEmAberto);
        r.addProperty("saidas", m.saidas);
        r.addProperty("comissoes", m.comissoes);
        r.addProperty("total", total);
        r.addProperty("saldo", total - m.comissoes);
        JsonArray l = new JsonArray();
        if (!"true".equalsIgnoreCase(ex.query.get("naoRetornaCupom"))) {
            l.add("CAIXA - " + SpUtil.str(s.user, "nome", s.login()));
            l.add(SpUtil.format(p[0], "dd/MM/yyyy") + " a " + SpUtil.format(p[1], "dd/MM/yyyy"));
            l.add(SpUtil.line("Entradas:", SpUtil.money(m.entradas)));
            l.add(SpUtil.line("Em aberto:", SpUtil.money(m.entradasEmAberto)));
            l.add(SpUtil.line("Saidas:", SpUtil.money(m.saidas)));
            l.add(SpUtil.line("Comissoes:", SpUtil.money(m.comissoes)));
            l.add(SpUtil.line("Total:", SpUtil.money(total)));
            l.add(SpUtil.line("Saldo:", SpUtil.money(total - m.comissoes)));
        }
        r.add("linhasCupom", l);
        ex.json(200, r);
    }

    private void guiaMovimento(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        long[] p = periodo(ex, now);
        JsonArray l = new JsonArray();
        l.add("GUIA DE MOVIMENTO");
        l.add(SpUtil.line("Usuario:", SpUtil.str(s.user, "nome", s.login())));
        l.add(SpUtil.format(p[0], "dd/MM/yyyy") + " a " + SpUtil.format(p[1], "dd/MM/yyyy"));
        l.add("Dia    Bilh.  Entradas   Saidas");
        SpTickets.Movimento total = new SpTickets.Movimento();
        for (long d = p[0]; d <= p[1]; d = SpUtil.startOfDay(d + SpUtil.DAY + 3600_000)) {
            SpTickets.Movimento m = movimento(s, d, d, now);
            total.entradas += m.entradas;
            total.saidas += m.saidas;
            total.comissoes += m.comissoes;
            total.bilhetes += m.bilhetes;
            if (m.bilhetes == 0 && m.entradas == 0 && m.saidas == 0) continue;
            l.add(String.format(java.util.Locale.ROOT, "%s %5d %10s %9s", SpUtil.format(d, "dd/MM"), m.bilhetes,
                    SpUtil.money(m.entradas), SpUtil.money(m.saidas)));
        }
        l.add("--------------------------------");
        l.add(SpUtil.line("Bilhetes:", String.valueOf(total.bilhetes)));
        l.add(SpUtil.line("Entradas:", SpUtil.money(total.entradas)));
        l.add(SpUtil.line("Saidas:", SpUtil.money(total.saidas)));
        l.add(SpUtil.line("Comissoes:", SpUtil.money(total.comissoes)));
        l.add(SpUtil.line("Liquido:", SpUtil.money(total.entradas - total.saidas - total.comissoes)));
        cupom(ex, l);
    }

    private void comissoes(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        long[] p = periodo(ex, now);
        JsonArray l = new JsonArray();
        l.add("COMISSOES POR FAIXA");
        l.add(SpUtil.format(p[0], "dd/MM/yyyy") + " a " + SpUtil.format(p[1], "dd/MM/yyyy"));
        JsonObject c = SpUtil.obj(s.user, "comissao");
        long total = 0;
        for (JsonElement fe : SpUtil.arr(c, "faixas")) {
            JsonObject f = fe.getAsJsonObject();
            long de = SpUtil.num(f, "de", 0);
            long ate = SpUtil.num(f, "ate", 999);
            long vendido = 0;
            long comissao = 0;
            int qtd = 0;
            for (SpTickets.Ticket t : tickets.snapshot()) {
                int st = tickets.status(t, now);
                if (!t.login.equals(s.login()) || t.tipo == 3 || st == SpTickets.CANCELADO || st == SpTickets.INVALIDO) continue;
                if (t.momento < p[0] || t.momento >= p[1] + SpUtil.DAY) continue;
                if (t.itens.size() < de || t.itens.size() > ate) continue;
                qtd++;
                vendido += t.valorPago;
                comissao += t.comissao;
            }
            total += comissao;
            l.add((de == ate ? de + " evento(s)" : de + " a " + ate + " eventos") + " - " + SpUtil.dbl(f, "percentual", 0) + "%");
            l.add(SpUtil.line("  " + qtd + " bilhete(s)  R$ " + SpUtil.money(vendido), SpUtil.money(comissao)));
        }
        l.add("--------------------------------");
        l.add(SpUtil.line("Total comissoes:", SpUtil.money(total)));
        cupom(ex, l);
    }

    private void tabelaResultado(Exchange ex, long now) throws IOException {
        long[] p = periodo(ex, now);
        JsonArray l = new JsonArray();
        l.add("RESULTADOS");
        l.add(SpUtil.format(p[0], "dd/MM/yyyy") + " a " + SpUtil.format(p[1], "dd/MM/yyyy"));
        int n = 0;
        List<SpCatalog.Event> evs = new ArrayList<>(catalog.events.values());
        for (SpCatalog.Event e : sorted(evs)) {
            if (!e.settled(now) || e.start < p[0] || e.start >= p[1] + SpUtil.DAY) continue;
            n++;
            l.add(SpUtil.format(e.start, "dd/MM HH:mm") + " " + e.comp.nome);
            l.add(SpUtil.line(e.titulo, e.placarFinal));
        }
        if (n == 0) l.add("Nenhum resultado no período.");
        cupom(ex, l);
    }

    private void tabelaCampeonato(Exchange ex, long now) throws IOException {
        boolean diario = "true".equalsIgnoreCase(ex.query.get("diario"));
        Long tipo = SpUtil.queryLong(ex, "tipoEsporte");
        Long grupo = SpUtil.queryLong(ex, "idGrupoEvento");
        long today = SpUtil.startOfDay(now);
        JsonArray l = new JsonArray();
        l.add(diario ? "JOGOS DO DIA " + SpUtil.format(now, "dd/MM/yyyy") : "PROXIMOS JOGOS");
        int n = 0;
        List<SpCatalog.Event> evs = new ArrayList<>(catalog.events.values());
        for (SpCatalog.Event e : sorted(evs)) {
            if (!e.prematch(now) || !sportMatches(e, tipo)) continue;
            if (grupo != null && grupo > 0 && e.comp.id != grupo) continue;
            if (diario && SpUtil.startOfDay(e.start) != today) continue;
            n++;
            l.add(catalog.seqBuscaDiario(e) + " " + SpUtil.format(e.start, diario ? "HH:mm" : "dd/MM HH:mm") + " " + e.titulo);
            StringBuilder odds = new StringBuilder("    ");
            SpCatalog.Market m = e.principal();
            if (m != null) for (SpCatalog.Option op : m.opcoes) odds.append(op.label).append(':').append(SpUtil.odds(op.cotacao)).append("  ");
            l.add(odds.toString().replaceAll("\\s+$", ""));
        }
        if (n == 0) l.add("Nenhum jogo disponível.");
        cupom(ex, l);
    }

    private void limites(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonObject lim = SpUtil.obj(s.user, "limites");
        JsonObject r = SpUtil.ok();
        r.addProperty("limiteDiarioGeral", SpUtil.dbl(lim, "diarioGeral", 0));
        r.addProperty("limiteDiarioSimples", SpUtil.dbl(lim, "diarioSimples", 0));
        r.addProperty("limiteDiarioCasado", SpUtil.dbl(lim, "diarioCasado", 0));
        r.addProperty("showLimitesSimplesCasado", SpUtil.dbl(lim, "diarioSimples", 0) > 0 || SpUtil.dbl(lim, "diarioCasado", 0) > 0);
        r.addProperty("totalArrecadado", tickets.vendidoHoje(s.login(), null, now) / 100f);
        ex.json(200, r);
    }

    // ------------------------------------------------------------------ promotions

    private JsonObject promoJson(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("valorMinimoVenda");
        o.remove("validadeDias");
        o.addProperty("validade", SpCatalog.momento(catalog.started + SpUtil.num(p, "validadeDias", 30) * SpUtil.DAY));
        o.addProperty("codResposta", "000");
        o.addProperty("mensagem", "");
        if (!o.has("milhares")) o.add("milhares", new JsonArray());
        if (!o.has("msgPromoMilhar")) o.addProperty("msgPromoMilhar", "");
        return o;
    }

    private boolean promoAtiva(JsonObject p) {
        return SpUtil.num(p, "available", 0) > 0;
    }

    /** A promotion the sale qualifies for (stake at or above its minimum, codes left), or null. */
    private JsonObject promocaoVenda(SpTickets.Ticket t) {
        for (JsonObject p : promocoes.values()) {
            if (promoAtiva(p) && t.valorPago >= SpUtil.num(p, "valorMinimoVenda", Long.MAX_VALUE)) return promoJson(p);
        }
        return null;
    }

    private void listarPromocoes(Exchange ex) throws IOException {
        JsonArray a = new JsonArray();
        for (JsonObject p : promocoes.values()) if (promoAtiva(p)) a.add(promoJson(p));
        JsonObject r = SpUtil.ok();
        r.add("promocoes", a);
        ex.json(200, r);
    }

    private void promocao(Exchange ex) throws IOException {
        JsonObject p = promocoes.get(ex.query.getOrDefault("id", ""));
        ex.json(200, p == null ? SpUtil.result(COD_PROMOCAO, "Promoção não encontrada.") : promoJson(p));
    }

    private void habilitarPromocao(Exchange ex) throws IOException {
        JsonObject body = body(ex);
        String telefone = SpUtil.str(body, "login", "").replaceAll("\\D", "");
        String code = SpUtil.str(body, "idCodePromo", "");
        JsonObject p = null;
        for (JsonObject x : promocoes.values()) if (code.equals(SpUtil.str(x, "idCodePromo"))) p = x;
        if (p == null) {
            ex.json(200, SpUtil.result(COD_PROMOCAO, "Promoção não encontrada."));
            return;
        }
        if (telefone.length() < 10) {
            ex.json(200, SpUtil.result(COD_PROMOCAO, "Telefone inválido."));
            return;
        }
        synchronized (p) {
            Set<String> fones = promoTelefones.computeIfAbsent(code, k -> new HashSet<>());
            if (fones.contains(telefone)) {
                ex.json(200, SpUtil.result(COD_PROMOCAO, "Promoção já habilitada para este telefone."));
            } else if (!promoAtiva(p)) {
                ex.json(200, SpUtil.result(COD_PROMOCAO, "Promoção esgotada."));
            } else {
                fones.add(telefone);
                p.addProperty("available", SpUtil.num(p, "available", 0) - 1);
                ex.json(200, SpUtil.result("000", "Promoção " + SpUtil.str(p, "nome") + " habilitada para " + telefone + "."));
            }
        }
    }

    // ------------------------------------------------------------------ session-level answers

    private void circulares(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonArray a = new JsonArray();
        for (JsonElement e : SpUtil.arr(sp, "circulares")) {
            JsonObject c = e.getAsJsonObject();
            long ate = catalog.started + SpUtil.num(c, "validadeMin", Long.MAX_VALUE / 120000) * 60000;
            JsonArray para = SpUtil.arr(c, "usuarios");
            boolean paraMim = para.size() == 0;
            for (JsonElement u : para) paraMim |= u.getAsString().equalsIgnoreCase(s.login());
            if (now > ate || !paraMim) continue;
            JsonObject o = new JsonObject();
            o.addProperty("titulo", SpUtil.str(c, "titulo"));
            o.addProperty("mensagem", SpUtil.str(c, "mensagem"));
            a.add(o);
        }
        JsonObject r = SpUtil.ok();
        r.add("circulares", a);
        ex.json(200, r);
    }

    private void menuExibicao(Exchange ex, OdinAuth.Session s) throws IOException {
        JsonObject config = s.user.has("configAplicativo") ? SpUtil.obj(s.user, "configAplicativo") : SpUtil.obj(sp, "configAplicativo");
        JsonObject r = SpUtil.ok();
        r.add("configAplicativo", config.deepCopy());
        ex.json(200, r);
    }

    /** Dotted version numbers compared part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private void atualizar(Exchange ex) throws IOException {
        JsonObject app = SpUtil.obj(sp, "aplicacao");
        String versao = ex.query.getOrDefault("versao", "");
        String atual = SpUtil.str(app, "versao", "0");
        if (versao.isEmpty()) {
            ex.json(200, SpUtil.result("400", "Informe a versão do aplicativo."));
            return;
        }
        boolean nova = compareVersions(versao, atual) < 0;
        JsonObject r = SpUtil.result("000", nova ? "Nova versão disponível: " + atual : "Aplicativo atualizado.");
        r.addProperty("atualizar", nova);
        r.addProperty("novaVersao", atual);
        if (nova) {
            String host = ex.header("Host");
            r.addProperty("url", "http://" + (host == null ? "127.0.0.1:" + server.port() : host) + "/downloads/" + apk());
        }
        ex.json(200, r);
    }

    /** The current version's APK file: the app's file name and the version, as the app parses them ("mago-01.00.01.apk"). */
    private String apk() {
        JsonObject app = SpUtil.obj(sp, "aplicacao");
        return SpUtil.str(app, "arquivo", "app") + "-" + SpUtil.str(app, "versao", "0") + ".apk";
    }

    /** A small file under each APK name that the update answer or a locality's vchIPDownload gives; 404 for others. */
    private boolean download(Exchange ex) throws IOException {
        String nome = ex.path.substring("/downloads/".length());
        boolean servido = nome.equals(apk());
        for (JsonElement e : SpUtil.arr(SpUtil.obj(server.seed, "hub"), "localidades")) {
            servido |= !nome.isEmpty() && SpUtil.str(e.getAsJsonObject(), "vchIPDownload", "").endsWith("/" + nome);
        }
        if (servido) ex.reply(200, "application/vnd.android.package-archive", ("APK " + nome + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        else ex.reply(404, "text/plain", ("no file " + nome).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return true;
    }

    private void confirmaAtualizacao(Exchange ex, OdinAuth.Session s) throws IOException {
        JsonElement v = onlyValue(body(ex));
        String versao = v == null ? "" : v.getAsString();
        String atual = SpUtil.str(SpUtil.obj(sp, "aplicacao"), "versao", "0");
        synchronized (sessoes) {
            JsonObject o = new JsonObject();
            o.addProperty("login", s.login());
            o.addProperty("versaoInstalada", versao);
            sessoes.add(o);
        }
        JsonObject r = SpUtil.result("000", "Atualização registrada.");
        r.addProperty("atualizar", !versao.isEmpty() && compareVersions(versao, atual) < 0);
        r.addProperty("novaVersao", atual);
        ex.json(200, r);
    }

    private void logSessao(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonObject body = body(ex);
        if (SpUtil.str(body, "versao") == null || SpUtil.str(body, "serial") == null) {
            ex.json(200, SpUtil.result("400", "Versão e serial são obrigatórios."));
            return;
        }
        JsonObject o = body.deepCopy();
        o.addProperty("login", s.login());
        o.addProperty("momento", now);
        synchronized (sessoes) {
            sessoes.add(o);
        }
        ex.json(200, SpUtil.result("000", "Sessão registrada."));
    }

    // ------------------------------------------------------------------ affiliate QR code

    private String qrKey(OdinAuth.Session s, long now) {
        return s.login() + "@" + SpUtil.startOfDay(now);
    }

    private JsonObject qrLimites(OdinAuth.Session s, long now) {
        JsonObject lim = new JsonObject();
        lim.addProperty("limiteDiario", SpUtil.num(SpUtil.obj(sp, "afiliados"), "limiteDiario", 0));
        lim.addProperty("totalImpresso", qrImpressos.getOrDefault(qrKey(s, now), 0));
        return lim;
    }

    private void affiliateQr(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        String codigo = SpUtil.str(s.user, "afiliado");
        if (codigo == null) {
            ex.json(200, SpUtil.result(COD_QRCODE, "Usuário sem código de afiliado."));
            return;
        }
        String link = SpUtil.str(SpUtil.obj(sp, "afiliados"), "url", "") + codigo;
        JsonObject r = SpUtil.ok();
        JsonObject qr = new JsonObject();
        qr.addProperty("link", link);
        r.add("qrcode", qr);
        r.add("limites", qrLimites(s, now));
        JsonArray l = new JsonArray();
        l.add(SpUtil.str(sp, "nomeSite", "SportingPlay"));
        l.add("Aposte com o codigo " + codigo);
        l.add("\u0001#3#" + link); // a line "\u0001#3#text" is printed as a QR code of the text (the share adds the link)
        r.add("linhasCupom", l);
        ex.json(200, r);
    }

    private void affiliateQrImpresso(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        long limite = SpUtil.num(SpUtil.obj(sp, "afiliados"), "limiteDiario", 0);
        synchronized (qrImpressos) {
            int feitos = qrImpressos.getOrDefault(qrKey(s, now), 0);
            if (limite > 0 && feitos >= limite) {
                ex.json(200, SpUtil.result(COD_QRCODE, "Limite diário de impressões atingido."));
                return;
            }
            qrImpressos.put(qrKey(s, now), feitos + 1);
        }
        ex.json(200, SpUtil.result("000", "Impressão registrada."));
    }

    // ------------------------------------------------------------------ coupon image

    private void cupomImagem(Exchange ex) throws IOException {
        JsonObject body = body(ex);
        JsonArray linhas = SpUtil.arr(body, "linhasCupom");
        int porImagem = (int) Math.max(1, SpUtil.num(body, "maxQtdLinhasPorImagem", 60));
        if (linhas.size() == 0) {
            ex.json(200, SpUtil.result("400", "Cupom sem linhas."));
            return;
        }
        JsonArray imagens = new JsonArray();
        for (int from = 0; from < linhas.size(); from += porImagem) {
            int to = Math.min(linhas.size(), from + porImagem);
            imagens.add(renderPng(linhas, from, to));
        }
        JsonObject r = SpUtil.ok();
        r.add("imageCupomBase64", imagens);
        r.addProperty("imageType", "png");
        r.add("linhasCupom", linhas);
        ex.json(200, r);
    }

    private static String renderPng(JsonArray linhas, int from, int to) throws IOException {
        int lineHeight = 18;
        BufferedImage img = new BufferedImage(384, (to - from) * lineHeight + 16, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        for (int i = from; i < to; i++) {
            g.drawString(linhas.get(i).getAsString(), 8, 8 + (i - from + 1) * lineHeight - 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ------------------------------------------------------------------ payments

    private JsonObject metodo(int tipo) {
        for (JsonElement g : SpUtil.arr(SpUtil.obj(sp, "pagamentos"), "groups")) {
            for (String kind : new String[]{"wallets", "cards"}) {
                for (JsonElement m : SpUtil.arr(g.getAsJsonObject(), kind)) {
                    if (SpUtil.num(m.getAsJsonObject(), "tipo", -1) == tipo) return m.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private void metodosPagamento(Exchange ex) throws IOException {
        JsonObject r = SpUtil.ok();
        r.addProperty("error", false);
        r.addProperty("isError", false);
        r.add("groups", SpUtil.arr(SpUtil.obj(sp, "pagamentos"), "groups"));
        ex.json(200, r);
    }

    private static JsonObject paymentError(String msg) {
        JsonObject r = SpUtil.result(COD_PAGAMENTO, msg);
        r.addProperty("isError", true);
        r.addProperty("strErrorMessage", msg);
        r.addProperty("statusID", 0);
        r.addProperty("statusMsg", msg);
        return r;
    }

    private void checkout(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonObject body = body(ex);
        int tipo = (int) SpUtil.num(body, "methodType", -1);
        long valor = Math.round(SpUtil.dbl(body, "value", 0) * 100);
        JsonObject m = metodo(tipo);
        if (m == null || !SpUtil.bool(m, "permiteDeposito", false)) {
            ex.json(200, paymentError("Meio de pagamento indisponível."));
            return;
        }
        long min = Math.round(SpUtil.dbl(m, "valorMin", 0) * 100);
        long max = Math.round(SpUtil.dbl(m, "valorMax", 0) * 100);
        if (valor <= 0 || valor < min || (max > 0 && valor > max)) {
            ex.json(200, paymentError("Valor fora dos limites do meio de pagamento (R$ " + SpUtil.money(min) + " a R$ " + SpUtil.money(max) + ")."));
            return;
        }
        long idBilhete = SpUtil.num(body, "idBilhete", 0);
        if (idBilhete > 0) {
            SpTickets.Ticket t = tickets.find(idBilhete);
            if (t == null || !t.login.equals(s.login()) || t.valorPago != valor) {
                ex.json(200, paymentError("Bilhete " + idBilhete + " não confere com o pagamento."));
                return;
            }
        }
        String invoice = java.util.UUID.randomUUID().toString();
        int ttl = (int) SpUtil.num(SpUtil.obj(body, "additional"), "pixTTL", SpUtil.num(m, "pixTTL", 300));
        JsonObject charge = new JsonObject();
        charge.addProperty("login", s.login());
        charge.addProperty("valor", valor);
        charge.addProperty("criado", now);
        charge.addProperty("expira", now + ttl * 1000L);
        charge.addProperty("idBilhete", idBilhete);
        charge.addProperty("emv", Pix.emv(SpUtil.str(sp, "nomeSite", "SportingPlay"), valor, invoice));
        charges.put(invoice, charge);
        JsonObject r = SpUtil.result("000", "Cobrança criada.");
        r.addProperty("isError", false);
        r.addProperty("invoice", invoice);
        r.addProperty("statusID", 1);
        r.addProperty("statusMsg", "Aguardando pagamento");
        r.addProperty("idDeposito", charges.size());
        r.addProperty("sync", false);
        JsonObject extra = new JsonObject();
        extra.addProperty("pixEMV", SpUtil.str(charge, "emv"));
        extra.addProperty("pixTTL", String.valueOf(ttl));
        r.add("extraInfo", extra);
        ex.json(200, r);
    }

    /** The bettor's bank pays the charge whose BR Code it read; false when none is waiting for it. */
    public boolean pagar(String brCode) {
        for (JsonObject charge : charges.values()) {
            if (brCode.equals(SpUtil.str(charge, "emv"))) return Pix.pagar(charge, System.currentTimeMillis());
        }
        return false;
    }

    /** The charge whose BR Code carries this transaction id, or null. */
    JsonObject cobranca(String txid) {
        for (Map.Entry<String, JsonObject> e : charges.entrySet()) {
            if (Pix.txid(e.getKey()).equals(txid)) return e.getValue();
        }
        return null;
    }

    private void statusCheckout(Exchange ex, OdinAuth.Session s, long now) throws IOException {
        JsonObject charge = charges.get(ex.query.getOrDefault("invoice", ""));
        if (charge == null || !s.login().equals(SpUtil.str(charge, "login"))) {
            ex.json(200, paymentError("Cobrança não encontrada."));
            return;
        }
        int status = Pix.status(charge, now);
        JsonObject r = SpUtil.ok();
        r.addProperty("isError", false);
        r.addProperty("statusID", status);
        r.addProperty("StatusID", status);
        r.addProperty("statusMsg", Pix.nome(status));
        r.addProperty("StatusMsg", Pix.nome(status));
        ex.json(200, r);
    }
}
