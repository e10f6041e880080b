// Stand-in for the bingo sales API (/api/Venda...), which can't be had here: rooms and their rounds,
// round data, PIX pre-validation and its status, the sale of cards, print confirmation, cancellation and
// the terminal's last sale. Rooms come from seed.json ("bingo"); each room runs a round every few
// minutes from the server's start, sold until it begins. Sales, their cards (90-ball, 3 x 9) and
// pre-validations are kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Bingo implements Family {
    static final int OK = 0;
    static final int NAO_ENCONTRADO = 1;
    static final int INVALIDO = 2;
    /** The app closes the sale screen on this code: the round is no longer on sale. */
    static final int RODADA_ENCERRADA = 56;
    private static final String DATA = "yyyy-MM-dd'T'HH:mm:ss";

    private final JsonObject bingo;
    private final long started = System.currentTimeMillis();
    private final Map<Long, JsonObject> salas = new LinkedHashMap<>();
    /** Sales by transaction id (the app's uuid). */
    private final Map<String, JsonObject> vendas = new LinkedHashMap<>();
    private final Map<String, JsonObject> preValidacoes = new LinkedHashMap<>();
    private long nextVenda;
    private long nextCartela;

    public Bingo(StandInServer server) {
        this.bingo = SpUtil.obj(server.seed, "bingo");
        for (JsonElement e : SpUtil.arr(bingo, "salas")) {
            JsonObject s = e.getAsJsonObject();
            salas.put(SpUtil.num(s, "salaId", 0), s);
        }
        nextVenda = SpUtil.num(bingo, "proximaVenda", 50001);
        nextCartela = SpUtil.num(bingo, "proximaCartela", 900001);
    }

    @Override
    public synchronized boolean handle(Exchange ex) throws IOException {
        String[] p = ex.path.split("/");
        if (p.length < 3 || !p[1].equals("api") || !p[2].equals("Venda")) return false;
        long now = System.currentTimeMillis();
        JsonObject body = ex.json().isJsonObject() ? ex.json().getAsJsonObject() : new JsonObject();
        String op = p.length > 3 ? p[3] : "";
        JsonObject r;
        if (p.length == 3) {
            r = venda(body, now);
        } else if (op.equals("GetSalas") && p.length == 6) {
            r = ambiente(body) ? salas(parse(p[4]), now) : erro(INVALIDO, "Ambiente inválido.");
        } else if (op.equals("GetDadosRodada") && p.length == 6) {
            r = ambiente(body) ? dadosRodada(parse(p[4]), parse(p[5]), now) : erro(INVALIDO, "Ambiente inválido.");
        } else if (op.equals("Prevalidacao")) {
            r = preValidacao(body, now);
        } else if (op.equals("VerificaStatusPreValidacao")) {
            r = statusPreValidacao(body, now);
        } else if (op.equals("VerificaStatusPagamentoQR")) {
            r = statusQr(body, now);
        } else if (op.equals("FinalizadaImpressao")) {
            r = finalizar(uuid(ex));
        } else if (op.equals("cancelarBilhete")) {
            r = cancelar(uuid(ex), now);
        } else if (op.equals("GetUltimaVenda")) {
            r = ultimaVenda(body);
        } else {
            return false;
        }
        ex.json(200, r);
        return true;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The cancel and print calls send the transaction id as a bare JSON string. */
    private static String uuid(Exchange ex) {
        JsonElement e = ex.json();
        return e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private boolean ambiente(JsonObject body) {
        long esperado = SpUtil.num(bingo, "ambienteId", 0);
        return esperado == 0 || SpUtil.num(body, "Ambiente_ID", -1) == esperado;
    }

    private static JsonObject erro(int codigo, String mensagem) {
        JsonObject o = new JsonObject();
        o.addProperty("intCodigoRetorno", codigo);
        o.addProperty("strMensagem", mensagem);
        o.addProperty("isError", true);
        o.addProperty("strErrorMessage", mensagem);
        return o;
    }

    private static JsonObject ok(String mensagem) {
        JsonObject o = new JsonObject();
        o.addProperty("intCodigoRetorno", OK);
        o.addProperty("strMensagem", mensagem);
        o.addProperty("isError", false);
        o.addProperty("codResposta", "000");
        return o;
    }

    // ------------------------------------------------------------------ rooms and rounds

    private long intervalo(JsonObject sala) {
        return Math.max(1, SpUtil.num(sala, "intervaloMin", 10)) * 60000;
    }

    /** Round n of a room starts n intervals after the server's start; its id carries the room and n. */
    private long inicio(JsonObject sala, long rodadaId) {
        long n = rodadaId - SpUtil.num(sala, "salaId", 0) * 1_000_000;
        return started + n * intervalo(sala);
    }

    private long proximaRodada(JsonObject sala, long now) {
        long n = (now - started) / intervalo(sala) + 1;
        return SpUtil.num(sala, "salaId", 0) * 1_000_000 + n;
    }

    private boolean aVenda(JsonObject sala, long rodadaId, long now) {
        long n = rodadaId - SpUtil.num(sala, "salaId", 0) * 1_000_000;
        return n > 0 && n < 1_000_000 && inicio(sala, rodadaId) > now;
    }

    private JsonObject rodada(JsonObject sala, long rodadaId, boolean programada) {
        long inicio = inicio(sala, rodadaId);
        JsonObject premios = SpUtil.obj(sala, "premios");
        JsonObject r = new JsonObject();
        r.addProperty("rodadaId", rodadaId);
        r.addProperty("vchNome", "Rodada " + SpUtil.format(inicio, "HH:mm"));
        r.addProperty("numValorCartela", SpUtil.dbl(sala, "numValorCartela", 1));
        r.addProperty("numValorPremiacaoInicial", SpUtil.dbl(premios, "bingo", 0));
        r.addProperty("bitProgramada", programada);
        r.addProperty("bitAtivo", true);
        r.addProperty("bitRodadaManual", false);
        r.addProperty("sdtDataRodada", SpUtil.format(SpUtil.startOfDay(inicio), DATA));
        r.addProperty("sdtHoraRodada", SpUtil.format(inicio, DATA));
        r.addProperty("strHoraRodada", SpUtil.format(inicio, "HH:mm"));
        r.addProperty("numValorExibicaoQuadra", SpUtil.dbl(premios, "quadra", 0));
        r.addProperty("numValorExibicaoLinha", SpUtil.dbl(premios, "linha", 0));
        r.addProperty("numValorExibicaoBingo", SpUtil.dbl(premios, "bingo", 0));
        return r;
    }

    private JsonObject salaJson(JsonObject sala, JsonArray rodadas) {
        JsonObject s = new JsonObject();
        s.addProperty("salaId", SpUtil.num(sala, "salaId", 0));
        s.addProperty("vchNome", SpUtil.str(sala, "vchNome"));
        s.addProperty("numValorMinimoVenda", SpUtil.dbl(sala, "numValorMinimoVenda", 0));
        if (sala.has("tnyQtdCartelasVendaImprimeSomenteCodigo")) {
            s.add("tnyQtdCartelasVendaImprimeSomenteCodigo", sala.get("tnyQtdCartelasVendaImprimeSomenteCodigo"));
        }
        JsonArray jackpots = new JsonArray();
        JsonObject jp = SpUtil.obj(sala, "jackpot");
        if (jp.size() > 0) {
            // The jackpot grows with every card sold in the room.
            double acumulado = SpUtil.dbl(jp, "valorInicial", 0);
            for (JsonObject v : vendas.values()) {
                if (SpUtil.num(v, "salaId", -1) == SpUtil.num(sala, "salaId", 0) && !v.has("cancelada")) {
                    acumulado += SpUtil.dbl(v, "numTotalVenda", 0) * SpUtil.dbl(jp, "percentualVenda", 0) / 100;
                }
            }
            double max = SpUtil.dbl(jp, "valorMaximo", Double.MAX_VALUE);
            JsonObject j = new JsonObject();
            j.addProperty("modeloJackpotId", SpUtil.num(jp, "id", 1));
            j.addProperty("vchNome", SpUtil.str(jp, "vchNome", "Acumulado"));
            j.addProperty("numValorPremioMaximo", max);
            j.addProperty("numValorAtualPremio", Math.min(max, Math.round(acumulado * 100) / 100d));
            j.addProperty("numValorPremioExibicao", Math.min(max, Math.round(acumulado * 100) / 100d));
            j.addProperty("intQtdAtualBolas", SpUtil.num(jp, "bolas", 40));
            jackpots.add(j);
        }
        s.add("modeloJackpots", jackpots);
        s.add("rodadas", rodadas);
        return s;
    }

    private boolean bancaValida(long bancaId) {
        JsonArray bancas = SpUtil.arr(bingo, "bancas");
        if (bancas.size() == 0) return true;
        for (JsonElement b : bancas) if (b.getAsLong() == bancaId) return true;
        return false;
    }

    private JsonObject salas(long bancaId, long now) {
        if (!bancaValida(bancaId)) return erro(INVALIDO, "Banca " + bancaId + " sem bingo.");
        int programadas = (int) SpUtil.num(bingo, "rodadasProgramadas", 3);
        JsonArray items = new JsonArray();
        for (JsonObject sala : salas.values()) {
            JsonArray rodadas = new JsonArray();
            long first = proximaRodada(sala, now);
            for (int i = 0; i <= programadas; i++) rodadas.add(rodada(sala, first + i, i > 0));
            items.add(salaJson(sala, rodadas));
        }
        JsonObject r = ok("");
        r.add("items", items);
        return r;
    }

    private JsonObject dadosRodada(long salaId, long rodadaId, long now) {
        JsonObject sala = salas.get(salaId);
        if (sala == null) return erro(NAO_ENCONTRADO, "Sala " + salaId + " não encontrada.");
        if (!aVenda(sala, rodadaId, now)) return erro(RODADA_ENCERRADA, "Rodada encerrada para vendas.");
        JsonArray rodadas = new JsonArray();
        rodadas.add(rodada(sala, rodadaId, rodadaId != proximaRodada(sala, now)));
        JsonObject r = ok("");
        JsonArray items = new JsonArray();
        items.add(salaJson(sala, rodadas));
        r.add("items", items);
        return r;
    }

    // ------------------------------------------------------------------ sale

    /** Null when the sale body is valid now, else the error to answer. */
    private JsonObject checkVenda(JsonObject body, long now) {
        if (!ambiente(body)) return erro(INVALIDO, "Ambiente inválido.");
        if (!bancaValida(SpUtil.num(body, "bancaId", -1))) return erro(INVALIDO, "Banca sem bingo.");
        JsonObject sala = salas.get(SpUtil.num(body, "salaId", -1));
        if (sala == null) return erro(NAO_ENCONTRADO, "Sala não encontrada.");
        if (!aVenda(sala, SpUtil.num(body, "rodadaId", -1), now)) return erro(RODADA_ENCERRADA, "Rodada encerrada para vendas.");
        long qtd = SpUtil.num(body, "intQtdCartelas", 0);
        if (qtd < 1 || qtd > SpUtil.num(bingo, "maxCartelas", 999)) return erro(INVALIDO, "Quantidade de cartelas inválida.");
        double total = SpUtil.dbl(body, "numTotalVenda", 0);
        double esperado = qtd * SpUtil.dbl(sala, "numValorCartela", 1);
        if (Math.abs(total - esperado) > 0.005) {
            return erro(INVALIDO, String.format(java.util.Locale.ROOT, "Valor da venda divergente: esperado %.2f.", esperado));
        }
        if (total < SpUtil.dbl(sala, "numValorMinimoVenda", 0)) return erro(INVALIDO, "Valor abaixo do mínimo da sala.");
        if (SpUtil.str(body, "chrSerial", "").isEmpty()) return erro(INVALIDO, "Terminal não informado.");
        return null;
    }

    /** One 90-ball card: 3 rows of 9 columns, 5 numbers a row, column c holding c*10 to c*10+9. */
    static String cartela(long cartelaId) {
        Random rnd = new Random(cartelaId);
        int[][] grid = new int[3][9];
        for (int row = 0; row < 3; row++) {
            List<Integer> cols = new ArrayList<>();
            for (int c = 0; c < 9; c++) cols.add(c);
            java.util.Collections.shuffle(cols, rnd);
            for (int k = 0; k < 5; k++) grid[row][cols.get(k)] = -1;
        }
        for (int c = 0; c < 9; c++) {
            int lo = c == 0 ? 1 : c * 10;
            int hi = c == 8 ? 90 : c * 10 + 9;
            List<Integer> pool = new ArrayList<>();
            for (int n = lo; n <= hi; n++) pool.add(n);
            java.util.Collections.shuffle(pool, rnd);
            List<Integer> picked = new ArrayList<>();
            for (int row = 0; row < 3; row++) if (grid[row][c] == -1) picked.add(pool.get(picked.size()));
            java.util.Collections.sort(picked);
            int i = 0;
            for (int row = 0; row < 3; row++) if (grid[row][c] == -1) grid[row][c] = picked.get(i++);
        }
        StringBuilder s = new StringBuilder();
        for (int row = 0; row < 3; row++) {
            for (int c = 0; c < 9; c++) s.append(s.length() > 0 ? "," : "").append(grid[row][c]);
        }
        return s.toString();
    }

    private JsonObject venda(JsonObject body, long now) {
        JsonObject erro = checkVenda(body, now);
        if (erro != null) return erro;
        JsonObject pagamento = SpUtil.obj(body, "dadosPagamento");
        String transacao = SpUtil.str(pagamento, "transacaoId", "");
        if (transacao.isEmpty()) return erro(INVALIDO, "Transação sem identificador.");
        if (vendas.containsKey(transacao)) return erro(INVALIDO, "Transação já registrada.");
        String guid = SpUtil.str(body, "vchGuidPreValidacao", "");
        if (!guid.isEmpty()) {
            JsonObject pv = preValidacoes.get(guid);
            if (pv == null || Pix.status(pv, now) != Pix.PAGO) {
                return erro(INVALIDO, "Pré-validação inexistente ou pagamento não confirmado.");
            }
        }
        JsonObject sala = salas.get(SpUtil.num(body, "salaId", -1));
        long vendaId = nextVenda++;
        int qtd = (int) SpUtil.num(body, "intQtdCartelas", 0);
        double total = SpUtil.dbl(body, "numTotalVenda", 0);
        double comissao = Math.round(total * SpUtil.dbl(bingo, "percentualComissao", 0)) / 100d;
        JsonObject v = new JsonObject();
        for (String k : new String[]{"bancaId", "salaId", "rodadaId", "chrCodigoPonto", "chrCodigoSecao", "chrCodigoOperador",
                "chrSerial", "vchNomePonto"}) {
            if (body.has(k)) v.add(k, body.get(k).deepCopy());
        }
        v.addProperty("vendaId", vendaId);
        v.addProperty("intQtdCartelas", qtd);
        v.addProperty("numTotalVenda", total);
        v.addProperty("numTotalComissao", comissao);
        v.addProperty("numTotalComissaoRetida", comissao);
        String codigo = "BNG" + vendaId;
        v.addProperty("vchCodVenda", codigo);
        v.addProperty("vchQrCode", codigo);
        v.addProperty("vchNumeroSorte", String.format("%05d", new Random(vendaId).nextInt(100000)));
        v.addProperty("vchNome", SpUtil.str(pagamento, "dadosApostador", ""));
        v.addProperty("vchTelefone", "");
        v.addProperty("mensagemTicketVendaQrCodeConsultaResultado",
                "Consulte o resultado da " + SpUtil.str(sala, "vchNome") + " com o código " + codigo);
        v.addProperty("isPreValidacao", false);
        JsonArray cartelas = new JsonArray();
        for (int i = 0; i < qtd; i++) {
            long id = nextCartela++;
            JsonObject c = new JsonObject();
            c.addProperty("cartelaId", id);
            c.addProperty("vchNumeros", cartela(id));
            cartelas.add(c);
        }
        v.add("cartelasVendaDto", cartelas);
        v.addProperty("_transacao", transacao);
        v.addProperty("_momento", now);
        vendas.put(transacao, v);
        JsonObject r = ok("Venda registrada.");
        r.addProperty("bitPreValidacao", false);
        r.add("item", publico(v));
        return r;
    }

    private static JsonObject publico(JsonObject venda) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : venda.entrySet()) {
            if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    private JsonObject finalizar(String transacao) {
        JsonObject v = vendas.get(transacao);
        if (v == null || v.has("cancelada")) return erro(NAO_ENCONTRADO, "Venda não encontrada.");
        v.addProperty("_impressa", true);
        return ok("Impressão confirmada.");
    }

    private JsonObject cancelar(String transacao, long now) {
        JsonObject v = vendas.get(transacao);
        if (v == null) return erro(NAO_ENCONTRADO, "Venda não encontrada.");
        JsonObject sala = salas.get(SpUtil.num(v, "salaId", -1));
        if (!aVenda(sala, SpUtil.num(v, "rodadaId", -1), now)) return erro(RODADA_ENCERRADA, "Rodada já iniciada: venda não pode ser cancelada.");
        v.addProperty("cancelada", true);
        return ok("Venda cancelada.");
    }

    private JsonObject ultimaVenda(JsonObject body) {
        String serial = SpUtil.str(body, "chrSerial", "");
        String ponto = SpUtil.str(body, "chrCodigoPonto", "");
        JsonObject last = null;
        for (JsonObject v : vendas.values()) {
            if (v.has("cancelada") || !serial.equals(SpUtil.str(v, "chrSerial"))) continue;
            if (!ponto.isEmpty() && !ponto.equals(SpUtil.str(v, "chrCodigoPonto"))) continue;
            last = v;
        }
        if (last == null) return erro(NAO_ENCONTRADO, "Nenhuma venda de bingo neste terminal.");
        JsonObject sala = salas.get(SpUtil.num(last, "salaId", -1));
        long rodadaId = SpUtil.num(last, "rodadaId", 0);
        JsonObject item = new JsonObject();
        item.add("rodada", rodada(sala, rodadaId, false));
        item.add("sala", salaJson(sala, new JsonArray()));
        item.add("venda", publico(last));
        item.add("cartelas", last.get("cartelasVendaDto").deepCopy());
        JsonObject r = ok("");
        r.add("item", item);
        return r;
    }

    // ------------------------------------------------------------------ PIX pre-validation

    private long segundosParaPagamento() {
        return SpUtil.num(bingo, "segundosParaPagamento", 3);
    }

    private JsonObject preValidacao(JsonObject body, long now) {
        JsonObject erro = checkVenda(body, now);
        if (erro != null) return erro;
        String guid = UUID.randomUUID().toString();
        String invoice = "INV" + guid.replace("-", "").substring(0, 16).toUpperCase();
        long cents = Math.round(SpUtil.dbl(body, "numTotalVenda", 0) * 100);
        JsonObject pv = new JsonObject();
        pv.addProperty("criado", now);
        pv.addProperty("expira", now + SpUtil.num(bingo, "pixTTL", 300) * 1000);
        pv.addProperty("invoice", invoice);
        pv.addProperty("valor", cents);
        pv.addProperty("emv", Pix.emv(SpUtil.str(bingo, "recebedor", "BINGO"), cents, invoice));
        preValidacoes.put(guid, pv);
        JsonObject r = ok("Pré-validação criada.");
        r.addProperty("vchGuidPreValidacao", guid);
        r.addProperty("vchInvoice", invoice);
        r.addProperty("vchUrlQrCodePagamento", SpUtil.str(pv, "emv"));
        return r;
    }

    /** The bettor pays the PIX charge shown (a test does it in the bettor's place); false when it no longer waits. */
    public synchronized boolean pagar(String brCode) {
        for (JsonObject pv : preValidacoes.values()) {
            if (brCode.equals(SpUtil.str(pv, "emv"))) return Pix.pagar(pv, System.currentTimeMillis());
        }
        return false;
    }

    /** The pre-validated charge whose BR Code carries this transaction id, or null. */
    synchronized JsonObject cobranca(String txid) {
        for (JsonObject pv : preValidacoes.values()) {
            if (Pix.txid(SpUtil.str(pv, "invoice", "")).equals(txid)) return pv;
        }
        return null;
    }

    private JsonObject statusPreValidacao(JsonObject body, long now) {
        JsonObject pv = preValidacoes.get(SpUtil.str(body, "vchGuidPreValidacao", ""));
        if (pv == null) return erro(NAO_ENCONTRADO, "Pré-validação não encontrada.");
        int st = Pix.status(pv, now);
        JsonObject r = ok(Pix.nome(st));
        r.addProperty("strStatus", Pix.nome(st));
        r.addProperty("estadoFinal", st != Pix.AGUARDANDO);
        r.addProperty("tnyStatusPreValidacao", st == Pix.EXPIRADO ? 3 : 1);
        r.addProperty("tnyStatusPagamento", st == Pix.PAGO ? 1 : st == Pix.EXPIRADO ? 2 : 0);
        r.addProperty("tnyMeioPagamentoTransacao", SpUtil.num(bingo, "formaPagamentoPix", 40));
        r.addProperty("tnyGrupoMeioPagamento", 5);
        return r;
    }

    private JsonObject statusQr(JsonObject body, long now) {
        JsonObject pv = preValidacoes.get(SpUtil.str(body, "vchGuidPreValidacao", ""));
        if (pv == null) {
            String invoice = SpUtil.str(body, "vchExternalInvoice", "");
            for (JsonObject x : preValidacoes.values()) if (invoice.equals(SpUtil.str(x, "invoice"))) pv = x;
        }
        if (pv == null) return erro(NAO_ENCONTRADO, "Cobrança não encontrada.");
        int st = Pix.status(pv, now);
        JsonObject r = ok(Pix.nome(st));
        r.addProperty("statusID", st);
        r.addProperty("StatusID", st);
        r.addProperty("statusMsg", Pix.nome(st));
        r.addProperty("StatusMsg", Pix.nome(st));
        return r;
    }
}
