// Stand-in for the coleta (cash collection) server, Cobranca.svc: point balances worked out from the
// pules sold and the collector's entries, entries added and removed, pule look-up, cancellation of a
// pule, and the collector's and points' positions. Data in JbState ("coleta" key of the seed).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.JbGateway.SESSAO_INVALIDA;
import static stubs.server.JbGateway.erro;
import static stubs.server.JbGateway.ok;
import static stubs.server.JbState.*;

public class Coleta implements Family {
    private final JbState st;

    public Coleta(JbState st) {
        this.st = st;
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        if (!ex.path.startsWith("/Cobranca.svc/")) return false;
        JsonObject r = JbGateway.body(ex);
        Session sess = st.session(s(r, "strToken"));
        JsonObject b;
        if (sess == null) {
            b = erro("002", SESSAO_INVALIDA);
        } else {
            switch (ex.path.substring("/Cobranca.svc/".length())) {
                case "Saldo": b = saldo(sess, r); break;
                case "SaldoBoletim": b = saldoBoletim(sess, r); break;
                case "LancamentosDia": b = lancamentosDia(sess, r); break;
                case "InserirLancamento": b = inserir(sess, r); break;
                case "ExcluirLancamento": b = excluir(sess, r); break;
                case "ResumoPonto": b = resumoPonto(sess, r); break;
                case "ConsultaPule": b = consultaPule(r); break;
                case "ConsultarCancelamento": b = consultarCancelamento(r); break;
                case "ConfirmarCancelamento": b = confirmarCancelamento(sess, r); break;
                case "Localizacao": b = localizacao(sess, r); break;
                case "EnviarLocalizacao": b = enviarLocalizacao(sess, r); break;
                default: return false;
            }
        }
        ex.json(200, b);
        return true;
    }

    // ---- balances ------------------------------------------------------------------------------

    JsonObject pontoColeta(String codigo) {
        for (JsonObject o : list(st.coleta, "pontos")) if (s(o, "chrCodigoPonto").equals(codigo)) return o;
        return null;
    }

    /** The points this collector serves: its route, or every point with a coleta balance. */
    List<String> rota(Session sess) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr(sess.operador, "rota")) out.add(e.getAsString());
        if (out.isEmpty()) for (JsonObject p : list(st.coleta, "pontos")) out.add(s(p, "chrCodigoPonto"));
        return out;
    }

    /** Net the point owes from its sales since the last guide: sales less commission and prizes. */
    double liquido(String ponto) {
        JsonObject p = st.ponto(ponto);
        double vendas = 0, premios = 0;
        for (JsonObject t : st.tickets) {
            if (!s(t, "chrCodigoPonto").equals(ponto) || b(t, "bitCancelada")) continue;
            vendas += d(t, "numValor");
            premios += d(t, "numValorPremio");
        }
        return money(vendas - vendas * (p == null ? 0 : d(p, "numComissao")) - premios);
    }

    /** Today's entries of a point: collected (Coleta) less paid out (Pagamento). */
    double acertado(String ponto, String dia) {
        double v = 0;
        for (JsonObject x : st.lancamentos) {
            if (s(x, "chrCodigoPonto").equals(ponto) && s(x, "sdtDataHoraLancamento").startsWith(dia)) {
                v += s(x, "vchTipoLancamento").startsWith("C") ? d(x, "numValor") : -d(x, "numValor");
            }
        }
        return money(v);
    }

    double saldoAtual(String ponto) {
        JsonObject c = pontoColeta(ponto);
        double todos = 0;
        for (JsonObject x : st.lancamentos) {
            if (s(x, "chrCodigoPonto").equals(ponto)) todos += s(x, "vchTipoLancamento").startsWith("C") ? d(x, "numValor") : -d(x, "numValor");
        }
        return money((c == null ? 0 : d(c, "numSaldoAnterior")) + liquido(ponto) - todos);
    }

    String ultimaGuia(String ponto) {
        JsonObject c = pontoColeta(ponto);
        return today().minusDays(c == null ? 1 : l(c, "_diasUltimaGuia")).format(DAY);
    }

    JsonObject saldo(Session sess, JsonObject r) {
        LocalDate dia = day(s(r, "sdtData"));
        String d = (dia == null ? today() : dia).format(DAY);
        JsonArray out = new JsonArray();
        for (String codigo : rota(sess)) {
            JsonObject p = st.ponto(codigo);
            JsonObject c = pontoColeta(codigo);
            if (p == null || c == null) continue;
            double atual = saldoAtual(codigo);
            if (l(r, "tnyTipoGuia") == 2 && atual >= 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("chrCodigoPonto", codigo);
            o.addProperty("vchNome", s(p, "vchNome"));
            o.addProperty("sdtUltimaGuia", ultimaGuia(codigo));
            o.addProperty("numValorGuia", money(d(c, "numSaldoAnterior") + liquido(codigo)));
            o.addProperty("numValorLancamento", acertado(codigo, d));
            // what the day's entries settled, added to the guide: a collection takes from it (negative)
            o.addProperty("numValorAcertado", 0 - acertado(codigo, d));
            out.add(o);
        }
        JsonObject o = ok();
        o.add("arrSaldo", out);
        return o;
    }

    JsonObject saldoBoletim(Session sess, JsonObject r) {
        String codigo = s(r, "chrCodigoPonto").trim();
        JsonObject o = ok();
        JsonObject p = st.ponto(codigo);
        JsonObject c = pontoColeta(codigo);
        if (p == null || c == null || !rota(sess).contains(codigo)) {
            o.addProperty("Boletim_ID", 0);
            return o;
        }
        String hoje = today().format(DAY);
        double vendas = 0, premios = 0;
        for (JsonObject t : st.tickets) {
            if (s(t, "chrCodigoPonto").equals(codigo) && !b(t, "bitCancelada")) {
                vendas += d(t, "numValor");
                premios += d(t, "numValorPremio");
            }
        }
        o.addProperty("Boletim_ID", Long.parseLong(codigo) * 100000 + today().getDayOfYear());
        o.addProperty("chrCodigoPonto", codigo);
        o.addProperty("vchNome", s(p, "vchNome"));
        o.addProperty("sdtData", ultimaGuia(codigo));
        o.addProperty("GuiaAnterior", d(c, "numSaldoAnterior"));
        o.addProperty("Creditos", acertado(codigo, hoje));
        o.addProperty("Valor", liquido(codigo));
        o.addProperty("numValorSaldo", saldoAtual(codigo));
        o.addProperty("numValorComissao", money(vendas * d(p, "numComissao")));
        o.addProperty("valorPremio", money(premios));
        o.addProperty("numVendaME", 0.0);
        o.addProperty("numPremioME", 0.0);
        o.addProperty("numCmisME", 0.0);
        o.addProperty("numVendaBingo", 0.0);
        o.addProperty("numPremioBingo", 0.0);
        o.addProperty("numCmisBingo", 0.0);
        o.addProperty("numTotalVendaFutebol", 0.0);
        o.addProperty("numTotalPremiosFutebol", 0.0);
        o.addProperty("numCmisFutebol", 0.0);
        o.addProperty("numValorRecarga", vendasRecarga(codigo));
        o.addProperty("numCmisRecarga", money(vendasRecarga(codigo) * d(st.recarga, "comissao")));
        return o;
    }

    double vendasRecarga(String ponto) {
        double v = 0;
        for (JsonObject x : st.recargas) if (s(x, "vchCodigoPonto").equals(ponto) && "CONFIRMADA".equals(s(x, "status"))) v += d(x, "dblValor");
        return money(v);
    }

    JsonObject lancamentosDia(Session sess, JsonObject r) {
        String codigo = s(r, "chrCodigoPonto").trim();
        if (!rota(sess).contains(codigo)) return erro("001", "Ponto " + codigo + " fora da rota do coletor.");
        LocalDate dia = day(s(r, "sdtData"));
        String d = (dia == null ? today() : dia).format(DAY);
        JsonArray out = new JsonArray();
        for (int i = st.lancamentos.size() - 1; i >= 0; i--) { // newest first, as the screen puts a new entry in front
            JsonObject x = st.lancamentos.get(i);
            if (s(x, "chrCodigoPonto").equals(codigo) && s(x, "sdtDataHoraLancamento").startsWith(d)) out.add(comPermissao(x));
        }
        JsonObject o = ok();
        o.add("arrLancamentos", out);
        return o;
    }

    /** An entry as sent back, with whether it can still be removed. */
    JsonObject comPermissao(JsonObject x) {
        JsonObject c = wire(x);
        c.addProperty("bitPermiteExclusao", motivoNaoExclui(x) == null ? 1 : 0);
        return c;
    }

    String motivoNaoExclui(JsonObject x) {
        JsonObject loc = st.localidade(l(x, "_localidade"));
        long minutos = loc == null ? 0 : l(loc.getAsJsonObject("config"), "intQtdMinutosExclusaoMovimentoColeta");
        LocalDateTime quando = LocalDateTime.parse(s(x, "sdtDataHoraLancamento"), STAMP);
        if (minutos > 0 && ChronoUnit.MINUTES.between(quando, LocalDateTime.now()) >= minutos) {
            return "Lançamento com mais de " + minutos + " minutos não pode ser excluído.";
        }
        return null;
    }

    JsonObject inserir(Session sess, JsonObject r) {
        List<JsonObject> novos = list(r, "arrLancamentos");
        if (novos.isEmpty()) return erro("001", "Nenhum lançamento informado.");
        for (JsonObject x : novos) {
            String codigo = s(x, "chrCodigoPonto").trim();
            if (st.ponto(codigo) == null || pontoColeta(codigo) == null) return erro("001", "Ponto " + codigo + " não encontrado.");
            if (!rota(sess).contains(codigo)) return erro("001", "Ponto " + codigo + " fora da rota do coletor.");
            if (d(x, "numValor") <= 0) return erro("001", "Valor do lançamento deve ser maior que zero.");
            String tipo = s(x, "vchTipoLancamento");
            if (!tipo.equals("Coleta") && !tipo.equals("Pagamento")) return erro("001", "Tipo de lançamento " + tipo + " inválido.");
        }
        JsonArray out = new JsonArray();
        for (JsonObject x : novos) {
            String codigo = s(x, "chrCodigoPonto").trim();
            JsonObject l = new JsonObject();
            l.addProperty("Movimentacao_ID", st.next());
            l.addProperty("chrCodigoPonto", codigo);
            l.addProperty("vchNomePonto", s(st.ponto(codigo), "vchNome"));
            l.addProperty("numValor", money(d(x, "numValor")));
            l.addProperty("vchTipoLancamento", s(x, "vchTipoLancamento"));
            l.addProperty("vchObservacao", s(x, "vchObservacao"));
            l.addProperty("sdtDataHoraLancamento", now());
            l.addProperty("chrCodigoOperador", s(sess.operador, "login"));
            l.addProperty("_localidade", sess.localidade);
            st.lancamentos.add(l);
            l.addProperty("numValorSaldo", saldoAtual(codigo));
            out.add(comPermissao(l));
        }
        JsonObject o = ok();
        o.add("arrLancamentos", out);
        return o;
    }

    JsonObject excluir(Session sess, JsonObject r) {
        for (JsonObject x : st.lancamentos) {
            if (l(x, "Movimentacao_ID") != l(r, "Movimentacao_ID")) continue;
            if (!s(x, "chrCodigoOperador").equals(s(sess.operador, "login"))) return erro("001", "Lançamento de outro coletor.");
            String motivo = motivoNaoExclui(x);
            if (motivo != null) return erro("001", motivo);
            st.lancamentos.remove(x);
            return ok();
        }
        return erro("001", "Lançamento " + s(r, "Movimentacao_ID") + " não encontrado.");
    }

    JsonObject resumoPonto(Session sess, JsonObject r) {
        String codigo = s(r, "chrCodigoPonto").trim();
        JsonObject p = st.ponto(codigo);
        JsonObject c = pontoColeta(codigo);
        if (p == null || c == null) return erro("001", "Ponto " + codigo + " não encontrado.");
        JsonObject resumo = new JsonObject();
        resumo.addProperty("chrCodigoPonto", codigo);
        resumo.addProperty("vchNome", s(p, "vchNome"));
        resumo.addProperty("vchMapJSON", s(c, "vchMapJSON"));
        resumo.addProperty("sdtDataUltimaGuia", ultimaGuia(codigo));
        resumo.addProperty("numSaldoAtual", saldoAtual(codigo));
        resumo.addProperty("numSaldoDia", liquido(codigo));
        resumo.addProperty("numAcertadoDia", acertado(codigo, today().format(DAY)));
        JsonObject o = ok();
        o.add("resumoPonto", resumo);
        return o;
    }

    // ---- pules ---------------------------------------------------------------------------------

    JsonObject consultaPule(JsonObject r) {
        JsonObject t = st.ticket(s(r, "chrSerialPule"), l(r, "intNumeroPule"));
        if (t == null) return erro("001", "Pule " + s(r, "intNumeroPule") + " não encontrada.");
        JsonObject o = ok();
        for (String k : new String[]{"chrCodigoOperador", "chrCodigoPonto", "chrSerial", "sdtDataHora", "sdtDataJogo", "vchCodigoSeguranca", "vchNomeOperador"}) {
            o.addProperty(k, s(t, k));
        }
        o.addProperty("Cliente_ID", l(t, "Cliente_ID"));
        o.addProperty("intNumeroPule", l(t, "intNumeroPule"));
        // one row per bet and prize, as the app reads the look-up: the bet's numbers, its value on that prize
        JsonArray apostas = new JsonArray();
        Map<String, JsonObject> porPremio = new LinkedHashMap<>();
        for (JsonObject a : list(t, "arrApostas")) {
            String chave = l(a, "intIndiceInput") + "|" + s(a, "vchPremio");
            JsonObject c = porPremio.get(chave);
            if (c == null) {
                c = JbSales.comTipoPai(a.deepCopy());
                c.addProperty("numValor", 0.0);
                porPremio.put(chave, c);
                apostas.add(c);
            } else {
                c.addProperty("vchNumero", s(c, "vchNumero") + " " + s(a, "vchNumero"));
            }
            c.addProperty("numValor", money(d(c, "numValor") + d(a, "numValorTotal")));
        }
        o.add("arrApostas", apostas);
        JsonArray extracoes = new JsonArray();
        JsonObject ext = st.extracao(l(t, "tnyExtracao"));
        if (ext != null) extracoes.add(wire(ext));
        o.add("arrExtracao", extracoes);
        JsonObject data = new JsonObject();
        data.addProperty("sdtData", s(t, "sdtDataJogo"));
        data.addProperty("tnyExtracao", l(t, "tnyExtracao"));
        data.addProperty("tnyIndice", ext == null ? 0 : l(ext, "tnyIndice"));
        data.addProperty("intNumeroConcurso", l(t, "intNumeroConcurso"));
        data.addProperty("ConcursoData_ID", l(t, "intNumeroConcurso"));
        JsonArray datas = new JsonArray();
        datas.add(data);
        o.add("arrExtracaoData", datas);
        return o;
    }

    /** The pules sold together with this one (one per draw of the same sale). */
    List<JsonObject> mesmaVenda(JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.tickets) {
            boolean junto = s(x, "chrSerial").equals(s(t, "chrSerial")) && !s(t, "_sdtDataHoraTerminal").isEmpty()
                    && s(x, "_sdtDataHoraTerminal").equals(s(t, "_sdtDataHoraTerminal")) && l(x, "_numeroProposto") == l(t, "_numeroProposto");
            if (x == t || junto) out.add(x);
        }
        return out;
    }

    JsonObject doCodigo(JsonObject r) {
        JsonObject t = st.ticket(s(r, "chrSerial"), l(r, "intNumeroPule"));
        if (t == null) t = st.ticket(null, l(r, "intNumeroPule"));
        return t != null && s(t, "vchCodigoSeguranca").equalsIgnoreCase(s(r, "vchCodigoSeguranca").trim()) ? t : null;
    }

    JsonObject consultarCancelamento(JsonObject r) {
        JsonObject t = doCodigo(r);
        if (t == null) return erro("001", "Pule " + s(r, "intNumeroPule") + " não encontrada ou código de segurança não confere.");
        JsonArray out = new JsonArray();
        for (JsonObject x : mesmaVenda(t)) {
            JsonObject c = new JsonObject();
            JsonObject ext = st.extracao(l(x, "tnyExtracao"));
            c.addProperty("intNumeroPule", l(x, "intNumeroPule"));
            c.addProperty("numValorApostas", d(x, "numValor"));
            c.addProperty("chrSerial", s(x, "chrSerial"));
            c.addProperty("vchCodigoSeguranca", s(x, "vchCodigoSeguranca"));
            c.addProperty("chrCodigoOperador", s(x, "chrCodigoOperador"));
            c.addProperty("chrCodigoPonto", s(x, "chrCodigoPonto"));
            c.addProperty("Extracao", ext == null ? "" : s(ext, "vchDescricao") + " " + s(ext, "chrHorario"));
            c.addProperty("tnyExtracao", l(x, "tnyExtracao"));
            c.addProperty("sdtDataJogo", s(x, "sdtDataJogo"));
            c.addProperty("sdtDataCancelada", b(x, "bitCancelada") ? s(x, "sdtDataCancelada") : now());
            c.addProperty("dtmCadastroCanc", b(x, "bitCancelada") ? s(x, "sdtDataCancelada") : now());
            String motivo = motivoNaoCancela(st, x);
            if (motivo != null) c.addProperty("vchMotivo", motivo);
            out.add(c);
        }
        JsonObject o = ok();
        o.add("arrCancelamento", out);
        return o;
    }

    JsonObject confirmarCancelamento(Session sess, JsonObject r) {
        JsonObject t = doCodigo(r);
        if (t == null) return erro("001", "Pule " + s(r, "intNumeroPule") + " não encontrada ou código de segurança não confere.");
        for (JsonObject x : mesmaVenda(t)) {
            String motivo = motivoNaoCancela(st, x);
            if (motivo != null) return erro("001", "Pule " + l(x, "intNumeroPule") + ": " + motivo);
        }
        for (JsonObject x : mesmaVenda(t)) cancelar(st, x, s(sess.operador, "login"));
        return ok();
    }

    /** Why a pule can't be cancelled now, or null when it can. */
    static String motivoNaoCancela(JbState st, JsonObject t) {
        if (t == null) return "Pule não encontrada.";
        if (b(t, "bitCancelada")) return "Pule já cancelada em " + s(t, "sdtDataCancelada") + ".";
        if (b(t, "bitPromocional")) return "Pule promocional não pode ser cancelada.";
        JsonObject loc = st.localidade(l(t, "Cliente_ID"));
        if (loc != null && l(loc.getAsJsonObject("config"), "bitPermiteCancelamento") != 1) return "Cancelamento não permitido nesta localidade.";
        JsonObject ext = st.extracao(l(t, "tnyExtracao"));
        if (ext != null && l(ext, "bitInstantanea") == 1) return "Pule instantânea não pode ser cancelada.";
        LocalDate dia = day(s(t, "sdtDataJogo"));
        if (dia != null && (dia.isBefore(today()) || (dia.equals(today()) && ext != null
                && minutesNow() >= minutes(s(ext, "chrHorarioBloqueio"))))) {
            return "Extração já encerrada.";
        }
        return null;
    }

    /** Cancels a pule; null when done, otherwise why not. */
    static String cancelar(JbState st, JsonObject t, String por) {
        String motivo = motivoNaoCancela(st, t);
        if (motivo != null) return motivo;
        t.addProperty("bitCancelada", true);
        t.addProperty("sdtDataCancelada", now());
        t.addProperty("chrCodigoOperadorCancelamento", por);
        return null;
    }

    // ---- positions -----------------------------------------------------------------------------

    JsonObject localizacao(Session sess, JsonObject r) {
        if (d(r, "numLatitude") == 0 && d(r, "numLongitude") == 0) return erro("001", "Localização não informada.");
        JsonObject p = new JsonObject();
        p.addProperty("numLatitude", d(r, "numLatitude"));
        p.addProperty("numLongitude", d(r, "numLongitude"));
        p.addProperty("vchLocalizacaoProvider", s(r, "vchLocalizacaoProvider"));
        p.addProperty("vchModelo", s(r, "vchModelo"));
        p.addProperty("sdtDataHora", now());
        st.localizacoes.put(s(sess.operador, "login"), p);
        return ok();
    }

    JsonObject enviarLocalizacao(Session sess, JsonObject r) {
        String codigo = s(r, "pontoMap").trim();
        JsonObject c = pontoColeta(codigo.isEmpty() ? s(r, "chrCodigoPonto") : codigo);
        if (c == null) return erro("001", "Ponto " + codigo + " não encontrado.");
        if (s(r, "lat").isEmpty() || s(r, "lng").isEmpty()) return erro("001", "Localização não informada.");
        String mapa = s(r, "vchMapJson");
        if (mapa.isEmpty()) {
            JsonObject m = new JsonObject();
            m.addProperty("lat", d(r, "lat"));
            m.addProperty("lng", d(r, "lng"));
            mapa = m.toString();
        }
        c.addProperty("vchMapJSON", mapa);
        return ok();
    }
}
