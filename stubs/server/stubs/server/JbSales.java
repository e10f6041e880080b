// Stand-in for the JB gateway's sale side (see JbGateway): Jogo.svc sale and pre-validation, pule body,
// reprint, repeat, promotion draw, raffle numbers, gift-number check, and the JBWeb.svc pre-ticket and
// PIX calls. A sale is checked against the game types and draws in JbState and stored as tickets.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubs.server.JbGateway.SESSAO_INVALIDA;
import static stubs.server.JbGateway.erro;
import static stubs.server.JbGateway.ok;
import static stubs.server.JbState.*;

public class JbSales {
    /** Payment groups: cash, card (taken by the terminal's payment app), PIX (paid by the bettor). */
    static final int GRUPO_PIX = 5;

    private final JbState st;

    JbSales(JbState st) {
        this.st = st;
    }

    private Session sessao(JsonObject r) {
        return st.session(s(r, "strToken"));
    }

    /** One draw a pule is sold for. */
    static class Sorteio {
        LocalDate dia;
        long tnyExtracao;
        JsonObject extracao;
        long concurso;
    }

    // ---- sale ----------------------------------------------------------------------------------

    /** Sells a pule (one per draw), or with preValidacao only checks it and opens a payment. */
    JsonObject vender(JsonObject r, boolean preValidacao) {
        Session sess = sessao(r);
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        JsonObject loc = st.localidade(sess.localidade);
        JsonObject cfg = loc.getAsJsonObject("config");
        String serial = s(r, "chrSerial").isEmpty() ? sess.serial : s(r, "chrSerial");

        if (!preValidacao) {
            for (JsonObject t : st.tickets) {
                if (s(t, "chrSerial").equals(serial) && s(t, "_sdtDataHoraTerminal").equals(s(r, "sdtDataHoraTerminal"))
                        && l(t, "_numeroProposto") == l(r, "intNumeroPule") && !s(t, "_resposta").isEmpty()) {
                    return com.google.gson.JsonParser.parseString(s(t, "_resposta")).getAsJsonObject();
                }
            }
        }

        JsonObject pagamento = r.has("pagamentoTransacao") && r.get("pagamentoTransacao").isJsonObject()
                ? r.getAsJsonObject("pagamentoTransacao") : new JsonObject();
        String guid = s(r, "vchGuidPreValidacao").isEmpty() ? s(pagamento, "guidPreValidacao") : s(r, "vchGuidPreValidacao");
        JsonObject pv = null;
        if (!preValidacao && !guid.isEmpty()) {
            pv = st.preValidacoes.get(guid);
            if (pv == null) return erro("001", "Pré-validação " + guid + " não encontrada.");
            if (b(pv, "usada")) return erro("001", "Pré-validação já utilizada na pule " + s(pv, "intNumeroPule") + ".");
            if (!b(pv, "pago")) return erro("001", "Pagamento da pré-validação não confirmado.");
        }
        String preTicket = s(r, "vchPreTicket");
        if (!preTicket.isEmpty()) {
            if (preTicket(preTicket) == null) return erro("001", "Pré-ticket " + preTicket + " não encontrado.");
            if (st.preTicketsUsados.containsKey(preTicket.toUpperCase())) {
                return erro("001", "Pré-ticket já utilizado na pule " + st.preTicketsUsados.get(preTicket.toUpperCase()) + ".");
            }
        }

        List<Sorteio> sorteios = new ArrayList<>();
        for (JsonObject e : list(r, "arrExtracaoData")) {
            Sorteio x = new Sorteio();
            x.dia = day(s(e, "sdtData"));
            x.tnyExtracao = l(e, "tnyExtracao");
            x.concurso = l(e, "intNumeroConcurso");
            sorteios.add(x);
        }
        if (sorteios.isEmpty()) {
            Sorteio x = new Sorteio();
            x.dia = day(s(r, "sdtDataJogo"));
            x.tnyExtracao = l(r, "tnyExtracao");
            x.concurso = l(r, "intNumeroConcurso");
            sorteios.add(x);
        }
        JsonObject rifa = rifa(l(r, "Rifa_ID"));
        if (l(r, "Rifa_ID") != 0 && rifa == null) return erro("001", "Rifa " + s(r, "Rifa_ID") + " não encontrada.");
        String login = s(sess.operador, "login");
        for (Sorteio x : sorteios) {
            if (x.dia == null) return erro("001", "Data do jogo inválida.");
            x.extracao = st.extracao(x.tnyExtracao);
            if (rifa != null) {
                LocalDate sorteio = today().plusDays(l(rifa, "_diasSorteio"));
                if (x.dia.isAfter(sorteio) || x.dia.isBefore(today())) return erro("001", "Rifa fora do período de venda.");
                continue;
            }
            if (x.extracao == null && x.concurso != 0) continue;
            if (x.extracao == null) return erro("001", "Extração " + x.tnyExtracao + " não cadastrada.");
            String fechada = st.fechada(x.extracao, x.dia, l(cfg, "tnyQtdDiasPre"));
            if (fechada != null) return erro("001", fechada);
            if (x.dia.equals(today()) && today().format(DAY).equals(st.diaFechado.get(login))) {
                return erro("001", "Dia fechado. Não é possível vender para hoje.");
            }
        }

        List<JsonObject> apostas = list(r, "arrApostas");
        if (apostas.isEmpty()) return erro("001", "Pule sem apostas.");
        for (JsonObject a : apostas) {
            if (rifa != null && l(a, "sntTipoJogo") != l(rifa, "intTipoJogo")) {
                JsonObject t = st.tipoJogo(l(a, "sntTipoJogo"));
                return erro("001", (t == null ? "Tipo de jogo " + s(a, "sntTipoJogo") : s(tipo(t), "vchNome"))
                        + " não é jogo da rifa " + s(rifa, "intNumeroRifa") + ".");
            }
            String problema = validarAposta(a, cfg);
            if (problema != null) return erro("001", problema);
        }
        if (rifa != null) {
            Set<String> vendidos = vendidosNaRifa(l(rifa, "Rifa_ID"));
            for (JsonObject a : apostas) {
                for (String n : s(a, "vchNumero").trim().split("[\\s,;#]+")) {
                    if (vendidos.contains(digits(n))) return erro("001", "Número " + n + " já vendido nesta rifa.");
                }
            }
        }
        if (l(r, "intNumeroZenbeza") != 0 && zenbeza(l(r, "intNumeroZenbeza")) == null) {
            return erro("001", "Bolão " + s(r, "intNumeroZenbeza") + " não encontrado.");
        }
        for (Sorteio x : sorteios) {
            if (x.concurso != 0 && !concursoValido(x)) return erro("001", "Concurso " + x.concurso + " não está à venda.");
        }
        double valorPule = d(r, "numValorApostas");
        if (l(r, "bitPromocional") == 0 && !b(r, "bitPromocional")) {
            if (d(cfg, "numValorMaxPule") > 0 && valorPule > d(cfg, "numValorMaxPule") + 0.001) {
                return erro("001", String.format("Valor da pule (R$ %.2f) acima do máximo de R$ %.2f.", valorPule, d(cfg, "numValorMaxPule")));
            }
            if (valorPule + 0.001 < d(cfg, "numValorMinimoPule")) {
                return erro("001", String.format("Valor da pule abaixo do mínimo de R$ %.2f.", d(cfg, "numValorMinimoPule")));
            }
        }

        JsonArray excedidas = excedidas(apostas, sorteios, serial);
        if (excedidas.size() > 0) {
            if (!b(r, "bitDefesaOnline")) {
                JsonObject a = excedidas.get(0).getAsJsonObject();
                return erro("001", "Limite de aposta excedido no número " + s(a, "vchNumero") + ".");
            }
            JsonObject defesa = ok();
            defesa.addProperty("intRetorno", JbGateway.RETORNO_DEFESA_ONLINE);
            defesa.add("arrApostaOnline", excedidas);
            if (!preValidacao) return defesa;
            JsonObject o = ok();
            o.add("RetornoJogo", defesa);
            return o;
        }

        if (preValidacao) return abrirPreValidacao(r, pagamento, valorPule * sorteios.size(), sess);
        return registrar(r, sess, loc, serial, sorteios, apostas, rifa, pv, preTicket);
    }

    private JsonObject zenbeza(long numero) {
        for (JsonObject z : list(st.jb, "zenbezas")) if (l(z, "intNumeroZenbeza") == numero) return z;
        return null;
    }

    /** Whether the contest number is the one its game draws on that day (one numbered contest a day). */
    private boolean concursoValido(Sorteio x) {
        for (JsonObject c : list(st.jb, "concursos")) {
            long numero = numeroConcurso(c, x.dia);
            boolean aVenda = !x.dia.isBefore(today()) && x.dia.isBefore(today().plusDays(l(c, "dias")));
            if (numero == x.concurso && aVenda) return true;
        }
        return false;
    }

    private JsonObject rifa(long id) {
        if (id == 0) return null;
        for (JsonObject x : list(st.jb, "rifas")) if (l(x, "Rifa_ID") == id) return x;
        return null;
    }

    /** Why a bet doesn't fit its game type, or null when it does. */
    String validarAposta(JsonObject a, JsonObject cfg) {
        JsonObject t = st.tipoJogo(l(a, "sntTipoJogo"));
        if (t == null) return "Tipo de jogo " + s(a, "sntTipoJogo") + " não permitido.";
        JsonObject tj = tipo(t);
        String nome = s(tj, "vchNome");
        String numero = s(a, "vchNumero").trim();
        if (numero.isEmpty()) return nome + ": aposta sem número.";
        int unidade = (int) Math.max(1, l(tj, "tnyUnidade"));
        for (String n : numero.split("[\\s,;#]+")) {
            String dig = digits(n);
            if (dig.isEmpty()) continue;
            List<JsonObject> fixos = list(t, "lstTamanhoFixo");
            boolean tamanhoOk = dig.length() >= l(tj, "tnyTamanhoMin") && dig.length() <= l(tj, "tnyTamanhoMax");
            for (JsonObject f : fixos) tamanhoOk |= dig.length() == l(f, "tnyTamanho");
            if (!tamanhoOk || dig.length() % unidade != 0) return nome + ": número " + n + " com tamanho inválido.";
            for (int i = 0; i < dig.length(); i += unidade) {
                int v = Integer.parseInt(dig.substring(i, i + unidade));
                if (v < l(tj, "tnyNumeroMin") || v > l(tj, "tnyNumeroMax")) return nome + ": número " + n + " fora da faixa.";
            }
        }
        String premio = s(a, "vchPremio").trim();
        if (!premio.isEmpty() && l(tj, "bitRifa") == 0) {
            long menor = l(tj, "tnyPremioMenor"), maior = l(tj, "tnyPremioMaior");
            for (JsonObject pe : list(t, "lstPremioExtracao")) {
                if (l(pe, "tnyExtracao") == 0) {
                    menor = l(pe, "tnyPremioMenor");
                    maior = l(pe, "tnyPremioMaior");
                }
            }
            for (JsonObject f : list(t, "lstPremioFixo")) {
                List<Integer> p = premios(s(f, "vchPremioFixo"));
                if (!p.isEmpty()) {
                    menor = Math.min(menor, p.get(0));
                    maior = Math.max(maior, p.get(p.size() - 1));
                }
            }
            List<Integer> p;
            try {
                p = premios(premio);
            } catch (NumberFormatException e) {
                return nome + ": prêmio " + premio + " inválido.";
            }
            for (int x : p) if (x < menor || x > maior) return nome + ": prêmio " + premio + " não permitido.";
        }
        double valor = d(a, "numValor");
        boolean semValor = l(tj, "bitBrinde") == 1 || l(tj, "bitRifa") == 1;
        if (!semValor) {
            if (valor <= 0) return nome + ": aposta sem valor.";
            if (valor + 0.001 < d(tj, "numValorMinimoAposta")) return String.format("%s: valor mínimo da aposta é R$ %.2f.", nome, d(tj, "numValorMinimoAposta"));
            double max = d(tj, "numValorMaximoAposta") > 0 ? d(tj, "numValorMaximoAposta") : d(cfg, "numValorMaxAposta");
            if (max > 0 && valor > max + 0.001) return String.format("%s: valor máximo da aposta é R$ %.2f.", nome, max);
        }
        return null;
    }

    /** The game type's row with the defaults under it. */
    JsonObject tipo(JsonObject t) {
        JsonObject tj = st.jb.getAsJsonObject("tipoJogoPadrao").deepCopy();
        for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("objTipoJogo").entrySet()) tj.add(e.getKey(), e.getValue());
        return tj;
    }

    /** The prizes a prize text names: "1.5" is first to fifth, "135" first, third and fifth, "10" the tenth. */
    static List<Integer> premios(String premio) {
        List<Integer> out = new ArrayList<>();
        String p = premio.trim();
        if (p.contains(".")) {
            String[] ab = p.split("\\.");
            for (int i = Integer.parseInt(ab[0]); i <= Integer.parseInt(ab[1]); i++) out.add(i);
            return out;
        }
        boolean dez = p.contains("10");
        for (char c : p.replace("10", "").toCharArray()) if (Character.isDigit(c)) out.add(c - '0');
        if (dez) out.add(10);
        return out;
    }

    /** Bets that would take a number past its limit on a draw; numValor is the amount over. */
    JsonArray excedidas(List<JsonObject> apostas, List<Sorteio> sorteios, String serial) {
        JsonArray out = new JsonArray();
        Map<String, Double> nestaPule = new HashMap<>();
        for (Sorteio x : sorteios) {
            for (JsonObject a : apostas) {
                JsonObject t = st.tipoJogo(l(a, "sntTipoJogo"));
                double limite = 0;
                for (JsonObject v : list(t, "lstExtracaoValor")) {
                    if (l(v, "tnyExtracao") == 0 || l(v, "tnyExtracao") == x.tnyExtracao) limite = d(v, "numValorLimite");
                }
                if (limite <= 0) continue;
                String numero = digits(s(a, "vchNumero"));
                String chave = x.dia + "|" + x.tnyExtracao + "|" + s(a, "sntTipoJogo") + "|" + numero + "|" + s(a, "vchPremio");
                double antes = nestaPule.getOrDefault(chave, st.vendidoNoNumero(l(a, "sntTipoJogo"), numero, s(a, "vchPremio"), x.tnyExtracao, x.dia.format(DAY)));
                double depois = antes + d(a, "numValor");
                nestaPule.put(chave, depois);
                if (depois > limite + 0.001) {
                    JsonObject o = new JsonObject();
                    o.addProperty("chrSerial", serial);
                    o.addProperty("sdtDataJogo", x.dia.format(DAY));
                    o.addProperty("tnyExtracao", x.tnyExtracao);
                    o.addProperty("sntTipoJogo", l(a, "sntTipoJogo"));
                    o.addProperty("vchNumero", s(a, "vchNumero"));
                    o.addProperty("vchPremio", s(a, "vchPremio"));
                    o.addProperty("numValor", money(Math.min(depois - limite, d(a, "numValor"))));
                    out.add(o);
                }
            }
        }
        return out;
    }

    private JsonObject registrar(JsonObject r, Session sess, JsonObject loc, String serial, List<Sorteio> sorteios,
                                 List<JsonObject> apostas, JsonObject rifa, JsonObject pv, String preTicket) {
        long proposto = l(r, "intNumeroPule");
        long primeiro = Math.max(st.lastPule.getOrDefault(serial, 0L) + 1, proposto);
        JsonArray numeros = new JsonArray(), codigos = new JsonArray(), qrs = new JsonArray(), concursos = new JsonArray(),
                horarios = new JsonArray(), brindes = new JsonArray(), cotas = new JsonArray(), ji = new JsonArray();
        double premioJI = 0;
        Integer cartelaZenbeza = null;
        JsonObject primeiroTicket = null;
        for (int i = 0; i < sorteios.size(); i++) {
            Sorteio x = sorteios.get(i);
            long pule = primeiro + i;
            double valor = d(r, "numValorApostas");
            JsonObject t = new JsonObject();
            t.addProperty("intNumeroPule", pule);
            t.addProperty("chrSerial", serial);
            t.addProperty("Cliente_ID", sess.localidade);
            t.addProperty("chrCodigoPonto", s(r, "chrCodigoPonto").isEmpty() ? s(sess.operador, "ponto") : s(r, "chrCodigoPonto").trim());
            t.addProperty("chrCodigoOperador", s(sess.operador, "login"));
            t.addProperty("chrCodigoSecao", s(sess.operador, "secao"));
            t.addProperty("vchNomeOperador", s(sess.operador, "nome"));
            t.addProperty("sdtDataJogo", x.dia.format(DAY));
            // filed under the date the app sends (a contest's sale day, a bicho's draw day): its body and reprint send it back
            t.addProperty("_sdtDataPule", day(s(r, "sdtDataJogo")) == null ? x.dia.format(DAY) : day(s(r, "sdtDataJogo")).format(DAY));
            t.addProperty("tnyExtracao", x.tnyExtracao);
            t.addProperty("sdtDataHora", now());
            t.addProperty("numValor", money(valor));
            t.addProperty("vchCodigoSeguranca", codigoSeguranca(serial, pule, x.dia.format(DAY), valor));
            t.addProperty("bitCancelada", false);
            t.addProperty("bitPromocional", b(r, "bitPromocional"));
            t.addProperty("Rifa_ID", l(r, "Rifa_ID"));
            t.addProperty("intNumeroZenbeza", l(r, "intNumeroZenbeza"));
            t.addProperty("intNumeroConcurso", x.concurso);
            t.addProperty("vchPreTicket", preTicket);
            t.addProperty("vchGuidPreValidacao", pv == null ? "" : s(pv, "guid"));
            t.addProperty("intReimpressoes", 0);
            t.addProperty("vchNomeCliente", s(r, "vchNomeCliente"));
            t.addProperty("vchTelefone", s(r, "vchTelefone"));
            // the bettor's data the locality asks for come with the payment
            if (r.has("pagamentoTransacao") && r.get("pagamentoTransacao").isJsonObject()) {
                t.addProperty("dadosApostador", s(r.getAsJsonObject("pagamentoTransacao"), "dadosApostador"));
            }
            t.addProperty("_sdtDataHoraTerminal", s(r, "sdtDataHoraTerminal"));
            t.addProperty("_numeroProposto", proposto);
            JsonArray doTicket = new JsonArray();
            for (JsonObject a : apostas) {
                JsonObject c = a.deepCopy();
                c.addProperty("intNumeroPule", pule);
                c.addProperty("chrSerial", serial);
                c.addProperty("sdtDataJogo", x.dia.format(DAY));
                c.addProperty("tnyExtracao", x.tnyExtracao);
                doTicket.add(c);
                JsonObject tj = tipo(st.tipoJogo(l(a, "sntTipoJogo")));
                if (l(tj, "bitBrinde") == 1) brindes.add(digits(s(a, "vchNumero")) + "#" + x.tnyExtracao);
                if (rifa != null) cotas.add(s(a, "vchNumero").trim());
            }
            t.add("arrApostas", doTicket);
            if (x.extracao != null && l(x.extracao, "bitInstantanea") == 1) {
                premioJI += sorteioInstantaneo(t, ji);
            }
            if (l(r, "intNumeroZenbeza") != 0 && cartelaZenbeza == null) {
                int n = 1;
                for (JsonObject o : st.tickets) if (l(o, "intNumeroZenbeza") == l(r, "intNumeroZenbeza")) n++;
                cartelaZenbeza = n;
            }
            if (x.concurso != 0) {
                concursos.add(x.concurso);
                horarios.add(x.dia.format(DAY) + " " + (x.extracao == null ? "" : s(x.extracao, "chrHorario"))); // read as "date time"
            }
            st.tickets.add(t);
            numeros.add(pule);
            codigos.add(s(t, "vchCodigoSeguranca"));
            qrs.add(qrCode(t));
            if (primeiroTicket == null) primeiroTicket = t;
        }
        st.lastPule.put(serial, primeiro + sorteios.size() - 1);
        if (pv != null) {
            pv.addProperty("usada", true);
            pv.addProperty("intNumeroPule", primeiro);
        }
        if (!preTicket.isEmpty()) st.preTicketsUsados.put(preTicket.toUpperCase(), primeiro);

        JsonObject o = ok();
        o.addProperty("intRetorno", JbGateway.RETORNO_OK);
        o.addProperty("intNumeroPule", primeiro);
        o.add("arrIntNumeroPule", numeros);
        o.add("arrCodigoSeguranca", codigos);
        o.add("arrQrCode", qrs);
        o.add("arrConcursos", concursos);
        o.add("arrHorariosConcursos", horarios);
        o.add("arrBrindeExtracao", brindes);
        o.add("arrCotasRifa", cotas);
        o.add("arrETicket", new JsonArray());
        if (ji.size() > 0) o.add("arrJI", ji); // only an instant sale carries results
        o.addProperty("numValorPremio", money(premioJI));
        if (ji.size() > 0) {
            o.addProperty("intTipoRetornoJogoInstantaneo", premioJI > 0 ? 1 : 2);
            o.addProperty("strMsgPremioJogoInstantaneo", premioJI > 0
                    ? String.format("PARABÉNS! PRÊMIO DE R$ %.2f", premioJI) : "NÃO FOI DESSA VEZ. BOA SORTE NA PRÓXIMA!");
        }
        if (cartelaZenbeza != null) o.addProperty("intNumeroCartelaZenbezaInicial", cartelaZenbeza);
        o.addProperty("bitPreValidacao", false);
        o.addProperty("vchVersaoParametros", s(loc, "vchVersaoParametros"));
        o.addProperty("vchMensagemAutorizador", "");
        o.add("vchURLQrCodeAutorizador", new JsonArray());
        JsonObject promo = st.jb.getAsJsonObject("promocao");
        double total = d(r, "numValorApostas") * sorteios.size();
        if (promo != null && l(loc.getAsJsonObject("config"), "PromocaoVenda_ID") != 0 && total + 0.001 >= d(promo, "numValorMinimo")) {
            o.add("objPromocao", promocao(sess, "PULE " + primeiro, total));
        }
        primeiroTicket.addProperty("_resposta", o.toString());
        return o;
    }

    /** What a pule's QR code carries: enough to find it again (serial, pule and its code). */
    String qrCode(JsonObject t) {
        return st.base + "MobileWeb/Pule?s=" + s(t, "chrSerial") + "&p=" + s(t, "intNumeroPule") + "&c=" + s(t, "vchCodigoSeguranca");
    }

    /** Draws an instant ticket's results, adds them to arrJI and returns what the bets won. */
    private double sorteioInstantaneo(JsonObject t, JsonArray ji) {
        Random rnd = new Random(hex(sha(s(t, "vchCodigoSeguranca") + s(t, "sdtDataHora"))).hashCode());
        int qtd = (int) Math.max(1, l(st.jb.getAsJsonObject("instantanea"), "premios"));
        List<String> milhares = new ArrayList<>();
        for (int p = 1; p <= qtd; p++) {
            String m = String.format("%04d", rnd.nextInt(10000));
            milhares.add(m);
            JsonObject o = new JsonObject();
            o.addProperty("tnyPremio", String.valueOf(p));
            o.addProperty("vchNumero", m);
            o.addProperty("vchGrupo", String.format("%02d", grupo(m)));
            ji.add(o);
        }
        double ganho = 0;
        for (JsonObject a : list(t, "arrApostas")) {
            JsonObject tipo = st.tipoJogo(l(a, "sntTipoJogo"));
            JsonObject tj = tipo(tipo);
            List<Integer> faixa = premios(s(a, "vchPremio").isEmpty() ? "1" : s(a, "vchPremio"));
            String n = digits(s(a, "vchNumero"));
            int acertos = 0;
            for (int p : faixa) {
                if (p < 1 || p > milhares.size()) continue;
                String m = milhares.get(p - 1);
                boolean acertou;
                if (l(tj, "tnyNumeroMax") == 25 && n.length() == 2) acertou = grupo(m) == Integer.parseInt(n);
                else acertou = n.length() <= 4 && m.endsWith(n) && l(tj, "tnyUnidade") == n.length();
                if (acertou) acertos++;
            }
            if (acertos > 0) ganho += d(a, "numValor") * d(tipo, "_cotacao") * acertos / faixa.size();
        }
        t.addProperty("numValorPremio", money(ganho));
        return ganho;
    }

    /** The bicho group (1 to 25) of a drawn number, from its last two digits. */
    static int grupo(String milhar) {
        int dezena = Integer.parseInt(milhar.substring(milhar.length() - 2));
        return dezena == 0 ? 25 : (dezena - 1) / 4 + 1;
    }

    // ---- payment: pre-validation and PIX -------------------------------------------------------

    private JsonObject abrirPreValidacao(JsonObject r, JsonObject pagamento, double valor, Session sess) {
        long grupo = l(pagamento, "grupoPagamento");
        for (JsonObject p : list(pagamento, "pagamentos")) if (l(p, "idGrupo") != 0) grupo = l(p, "idGrupo");
        JsonObject pv = cobranca(valor, grupo, l(pagamento, "formaPagamento"), s(sess.operador, "login"));
        if (grupo != GRUPO_PIX) pv.addProperty("pago", true);
        JsonObject retorno = ok();
        retorno.addProperty("intRetorno", JbGateway.RETORNO_OK);
        retorno.addProperty("bitPreValidacao", true);
        JsonObject o = ok();
        o.addProperty("vchGuidPreValidacao", s(pv, "guid"));
        o.addProperty("vchInvoice", s(pv, "invoice"));
        o.addProperty("vchUrlQrCodePagamento", grupo == GRUPO_PIX ? st.base + "MobileWeb/Pix/" + s(pv, "invoice") : "");
        o.add("RetornoJogo", retorno);
        return o;
    }

    /** A new charge of the given value, kept with the pre-validations. */
    JsonObject cobranca(double valor, long grupo, long forma, String operador) {
        JsonObject pv = new JsonObject();
        long n = st.next();
        String guid = hex(sha("pv|" + n + "|" + System.nanoTime())).substring(0, 32);
        pv.addProperty("guid", guid);
        pv.addProperty("invoice", "INV" + n);
        pv.addProperty("valor", money(valor));
        pv.addProperty("grupo", grupo);
        pv.addProperty("forma", forma);
        pv.addProperty("operador", operador);
        pv.addProperty("criada", System.currentTimeMillis());
        pv.addProperty("ttl", pixTtl());
        pv.addProperty("pago", false);
        pv.addProperty("usada", false);
        st.preValidacoes.put(guid, pv);
        return pv;
    }

    long pixTtl() {
        for (JsonObject g : list(st.jb, "metodosPagamento")) {
            for (JsonObject w : list(g, "wallets")) if (l(w, "pixTTL") > 0) return l(w, "pixTTL");
        }
        return 600;
    }

    static boolean expirada(JsonObject pv) {
        return !b(pv, "pago") && System.currentTimeMillis() - l(pv, "criada") > l(pv, "ttl") * 1000;
    }

    /** Marks a PIX charge paid, as the bettor's bank would; null when done, otherwise why not. */
    public String pagar(String invoice) {
        JsonObject pv = porInvoice(invoice);
        if (pv == null) return "Cobrança " + invoice + " não encontrada.";
        if (b(pv, "pago")) return "Cobrança já paga.";
        if (expirada(pv)) return "Cobrança expirada.";
        pv.addProperty("pago", true);
        return null;
    }

    public JsonObject porInvoice(String invoice) {
        for (JsonObject pv : st.preValidacoes.values()) if (s(pv, "invoice").equals(invoice)) return pv;
        return null;
    }

    JsonObject solicitarQR(JsonObject r) {
        Session sess = sessao(r);
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        double valor = d(r, "value");
        if (valor <= 0) return erro("001", "Valor do PIX inválido.");
        JsonObject pv;
        String guid = s(r, "vchGuidPreValidacao");
        if (!guid.isEmpty()) {
            pv = st.preValidacoes.get(guid);
            if (pv == null) return erro("001", "Pré-validação " + guid + " não encontrada.");
            if (Math.abs(d(pv, "valor") - valor) > 0.005) return erro("001", "Valor difere do valor pré-validado.");
        } else {
            pv = cobranca(valor, GRUPO_PIX, l(r, "methodType"), s(sess.operador, "login"));
        }
        JsonObject o = ok();
        o.addProperty("invoice", s(pv, "invoice"));
        o.addProperty("statusID", 1);
        o.addProperty("statusMsg", "AGUARDANDO PAGAMENTO");
        o.addProperty("mensagem", String.format("PIX de R$ %.2f gerado.", valor));
        o.addProperty("urlRedirect", st.base + "MobileWeb/Pix/" + s(pv, "invoice"));
        o.addProperty("sync", false);
        JsonObject extra = new JsonObject();
        extra.addProperty("pixEMV", pixEmv(pv));
        extra.addProperty("pixTTL", String.valueOf(l(pv, "ttl")));
        o.add("extraInfo", extra);
        return o;
    }

    /** A PIX copy-and-paste text: EMV fields ID+length+value, ending in the CRC16 of the rest. */
    String pixEmv(JsonObject pv) {
        String url = st.base + "MobileWeb/Pix/" + s(pv, "invoice");
        String conta = f("00", "br.gov.bcb.pix") + f("25", url);
        // Fields 59 and 60 hold a fixed merchant name and city in this stub, whereas under the PIX
        // BR Code standard they carry the name and city of the receiving account's holder, so
        // every copy-and-paste text built here names the same payee whatever the locality.
        String semCrc = f("00", "01") + f("26", conta) + f("52", "0000") + f("53", "986")
                + f("54", String.format(java.util.Locale.US, "%.2f", d(pv, "valor"))) + f("58", "BR")
                + f("59", "BANCA STAND-IN") + f("60", "SAO PAULO") + f("62", f("05", s(pv, "invoice"))) + "6304";
        return semCrc + String.format("%04X", crc16(semCrc));
    }

    private static String f(String id, String v) {
        return id + String.format("%02d", v.length()) + v;
    }

    static int crc16(String s) {
        int crc = 0xFFFF;
        for (byte x : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            crc ^= (x & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    JsonObject statusQR(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        JsonObject pv = porInvoice(s(r, "vchExternalInvoice"));
        if (pv == null) pv = st.preValidacoes.get(s(r, "vchGuidPreValidacao"));
        if (pv == null) return erro("001", "Cobrança não encontrada.");
        int status = b(pv, "pago") ? 4 : expirada(pv) ? 5 : 1;
        JsonObject o = ok();
        o.addProperty("statusID", status);
        o.addProperty("statusMsg", status == 4 ? "PAGO" : status == 5 ? "EXPIRADO" : "AGUARDANDO PAGAMENTO");
        o.addProperty("mensagem", s(o, "statusMsg"));
        return o;
    }

    JsonObject statusPreValidacao(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        JsonObject pv = st.preValidacoes.get(s(r, "vchGuidPreValidacao"));
        if (pv == null) return erro("001", "Pré-validação não encontrada.");
        boolean pago = b(pv, "pago"), expirou = expirada(pv);
        JsonObject o = ok();
        o.addProperty("tnyStatusPreValidacao", pago ? 1 : expirou ? 3 : 0);
        o.addProperty("tnyStatusPagamento", pago ? 1 : expirou ? 2 : 0);
        o.addProperty("estadoFinal", pago || expirou);
        o.addProperty("strStatus", pago ? "PAGO" : expirou ? "EXPIRADO" : "AGUARDANDO PAGAMENTO");
        o.addProperty("tnyMeioPagamentoTransacao", l(pv, "forma"));
        o.addProperty("tnyGrupoMeioPagamento", l(pv, "grupo"));
        return o;
    }

    // ---- after the sale ------------------------------------------------------------------------

    private JsonObject ticketDoCorpo(JsonObject r) {
        JsonObject t = st.ticket(s(r, "chrSerial"), l(r, "intNumeroPule"));
        LocalDate dia = day(s(r, "strDataJogo"));
        return t != null && (dia == null || dia.format(DAY).equals(dataPule(t))) ? t : null;
    }

    /** The date a pule is filed under: the one its sale sent (a seeded pule's, its draw day). */
    static String dataPule(JsonObject t) {
        return s(t, "_sdtDataPule").isEmpty() ? s(t, "sdtDataJogo") : s(t, "_sdtDataPule");
    }

    JsonObject corpoPule(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        JsonObject t = ticketDoCorpo(r);
        if (t == null) return erro("001", "Pule " + s(r, "intNumeroPule") + " não encontrada.");
        if (s(r, "strCorpo").isEmpty()) return erro("001", "Corpo da pule vazio.");
        t.addProperty("strCorpo", s(r, "strCorpo"));
        return ok();
    }

    JsonObject getCorpoPule(JsonObject r) {
        JsonObject t = sessao(r) == null ? null : ticketDoCorpo(r);
        JsonObject o = t == null ? erro("001", "Pule " + s(r, "intNumeroPule") + " não encontrada.") : ok();
        o.addProperty("intNumeroPule", l(r, "intNumeroPule"));
        o.addProperty("strDataJogo", t == null ? s(r, "strDataJogo") : s(t, "sdtDataJogo"));
        o.addProperty("tnyExtracao", t == null ? l(r, "tnyExtracao") : l(t, "tnyExtracao"));
        o.addProperty("strCorpo", t == null ? "" : s(t, "strCorpo"));
        o.addProperty("chrSerial", s(r, "chrSerial"));
        return o;
    }

    /** Whether the pule was sold under its operator's ME point. */
    boolean me(JsonObject t) {
        JsonObject dono = st.operador(s(t, "chrCodigoOperador"));
        return dono != null && !s(dono, "pontoME").isEmpty() && s(dono, "pontoME").equals(s(t, "chrCodigoPonto"));
    }

    JsonObject reimpressao(JsonObject r, boolean me) {
        Session sess = sessao(r);
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        JsonObject t = st.ticket(s(r, "chrSerial"), l(r, "intNumeroPule"));
        LocalDate dia = day(s(r, "sdtDataJogo"));
        if (t == null || (dia != null && !dia.format(DAY).equals(dataPule(t)))) {
            return erro("001", "Pule " + s(r, "intNumeroPule") + " não encontrada para reimpressão.");
        }
        if (me(t) != me) return erro("001", me ? "A pule não é da modalidade ME." : "A pule é da modalidade ME.");
        if (!s(r, "strPonto").isEmpty() && !s(r, "strPonto").trim().equals(s(t, "chrCodigoPonto"))) {
            return erro("001", "Pule vendida em outro ponto.");
        }
        if (b(t, "bitCancelada")) return erro("001", "Pule cancelada não pode ser reimpressa.");
        long max = l(st.localidade(sess.localidade), "maxReimpressoes");
        if (max > 0 && l(t, "intReimpressoes") >= max) return erro("001", "Limite de " + max + " reimpressões atingido.");
        t.addProperty("intReimpressoes", l(t, "intReimpressoes") + 1);
        return ok();
    }

    JsonObject repeticao(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        String serial = s(r, "chrSerialPule");
        long pule = l(r, "intNumeroPule");
        String codigo = "";
        String qr = s(r, "QRCodeData");
        if (!qr.isEmpty()) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]s=([^&]*)&p=(\\d+)(?:&c=([^&]*))?").matcher(qr);
            if (!m.find()) return erro("001", "QR Code não é de uma pule.");
            serial = m.group(1);
            pule = Long.parseLong(m.group(2));
            codigo = m.group(3) == null ? "" : m.group(3);
        }
        JsonObject t = st.ticket(serial, pule);
        if (t == null) return erro("001", "Pule " + pule + " não encontrada.");
        if (!codigo.isEmpty() && !codigo.equals(s(t, "vchCodigoSeguranca"))) return erro("001", "Código de segurança não confere.");
        JsonObject o = ok();
        o.addProperty("bitME", me(t) ? 1 : 0);
        JsonArray apostas = new JsonArray();
        int i = 0;
        for (JsonObject a : list(t, "arrApostas")) {
            JsonObject c = a.deepCopy();
            c.addProperty("Aposta_ID", s(t, "intNumeroPule") + "-" + (++i));
            apostas.add(comTipoPai(c));
        }
        o.add("lstApostas", apostas);
        return o;
    }

    /** A bet as the app reads it back: a bet of a plain game type is its own parent type (the app looks its type up by the parent). */
    static JsonObject comTipoPai(JsonObject aposta) {
        if (l(aposta, "sntTipoJogoPai") == 0) aposta.addProperty("sntTipoJogoPai", l(aposta, "sntTipoJogo"));
        return aposta;
    }

    /** A promotional pule of drawn numbers on the next open draw; the JSON the app prints. */
    JsonObject promocao(Session sess, String origem, double valor) {
        JsonObject promo = st.jb.getAsJsonObject("promocao");
        JsonObject ext = null;
        LocalDate dia = today();
        for (int i = 0; i < 7 && ext == null; i++) {
            dia = today().plusDays(i);
            for (JsonObject e : list(st.jb, "extracoes")) {
                if (ext == null && l(e, "bitInstantanea") == 0 && st.fechada(e, dia, 7) == null) ext = e;
            }
        }
        if (ext == null) return erro("001", "Nenhuma extração aberta para a promoção.");
        JsonObject tipo = tipo(st.tipoJogo(l(promo, "sntTipoJogo")));
        Random rnd = new Random(hex(sha(origem + sess.serial + st.next())).hashCode());
        List<String> numeros = new ArrayList<>();
        JsonArray apostas = new JsonArray();
        for (int i = 0; i < l(promo, "quantidade"); i++) {
            String n = String.format("%0" + l(tipo, "tnyTamanhoMax") + "d",
                    l(tipo, "tnyNumeroMin") + rnd.nextInt((int) (l(tipo, "tnyNumeroMax") - l(tipo, "tnyNumeroMin") + 1)));
            numeros.add(n);
            JsonObject a = new JsonObject();
            a.addProperty("sntTipoJogo", l(tipo, "sntTipoJogo"));
            a.addProperty("vchNumero", n);
            a.addProperty("vchPremio", "1");
            a.addProperty("numValor", 0.0);
            apostas.add(a);
        }
        long pule = st.lastPule.getOrDefault(sess.serial, 0L) + 1;
        st.lastPule.put(sess.serial, pule);
        JsonObject t = new JsonObject();
        t.addProperty("intNumeroPule", pule);
        t.addProperty("chrSerial", sess.serial);
        t.addProperty("Cliente_ID", sess.localidade);
        t.addProperty("chrCodigoPonto", s(sess.operador, "ponto"));
        t.addProperty("chrCodigoOperador", s(sess.operador, "login"));
        t.addProperty("sdtDataJogo", dia.format(DAY));
        t.addProperty("tnyExtracao", l(ext, "tnyExtracao"));
        t.addProperty("sdtDataHora", now());
        t.addProperty("numValor", 0.0);
        t.addProperty("bitPromocional", true);
        t.addProperty("bitCancelada", false);
        t.addProperty("vchOrigemPromocao", origem);
        t.addProperty("vchCodigoSeguranca", codigoSeguranca(sess.serial, pule, dia.format(DAY), valor));
        t.add("arrApostas", apostas);
        st.tickets.add(t);
        JsonObject o = ok();
        o.addProperty("intNumeroPule", pule);
        o.add("arrPromocao", strings(numeros));
        o.addProperty("sdtDataJogo", dia.format(DAY));
        o.addProperty("vchExtracaoDescricao", s(ext, "vchDescricao") + " " + s(ext, "chrHorario"));
        o.addProperty("strMensagem", s(promo, "strMensagem"));
        return o;
    }

    JsonObject sortearPromocao(JsonObject r) {
        Session sess = sessao(r);
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        JsonObject promo = st.jb.getAsJsonObject("promocao");
        if (promo == null) return erro("001", "Nenhuma promoção ativa.");
        String bilhete = s(r, "chrNumeroBilheteLE");
        if (bilhete.isEmpty()) return erro("001", "Bilhete não informado.");
        if (st.promocoesSorteadas.containsKey(bilhete)) {
            return erro("001", "Promoção já sorteada para o bilhete " + bilhete + " (pule " + st.promocoesSorteadas.get(bilhete) + ").");
        }
        if (d(r, "numValorApostas") + 0.001 < d(promo, "numValorMinimo")) {
            return erro("001", String.format("Bilhete abaixo do valor mínimo da promoção (R$ %.2f).", d(promo, "numValorMinimo")));
        }
        JsonObject o = promocao(sess, "BILHETE " + bilhete, d(r, "numValorApostas"));
        if (!b(o, "isError")) st.promocoesSorteadas.put(bilhete, l(o, "intNumeroPule"));
        return o;
    }

    /** Numbers of a raffle already sold (in pules not cancelled). */
    private Set<String> vendidosNaRifa(long rifaId) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject t : st.tickets) {
            if (l(t, "Rifa_ID") != rifaId || b(t, "bitCancelada")) continue;
            for (JsonObject a : list(t, "arrApostas")) {
                for (String n : s(a, "vchNumero").trim().split("[\\s,;#]+")) if (!digits(n).isEmpty()) out.add(digits(n));
            }
        }
        return out;
    }

    /** ProcessaSorteioRifa (sortear) draws free numbers; ValidaNumerosRifa lists the taken ones and free alternatives. */
    JsonObject numerosRifa(JsonObject r, boolean sortear) {
        // The app sends no token here: the terminal and operator identify the session (the draw
        // sends the terminal alone).
        Session sess = sessao(r);
        String op = s(r, "chrCodigoOperador");
        for (Session x : st.sessions.values()) {
            if (sess == null && x.serial.equals(s(r, "chrSerial")) && (op.isEmpty() || s(x.operador, "login").equals(op))) sess = x;
        }
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        JsonObject rifa = rifa(l(r, "Rifa_ID"));
        if (rifa == null) return erro("001", "Rifa " + s(r, "Rifa_ID") + " não encontrada.");
        if (today().isAfter(today().plusDays(l(rifa, "_diasSorteio")))) return erro("001", "Rifa encerrada.");
        JsonObject tj = tipo(st.tipoJogo(l(rifa, "intTipoJogo")));
        Set<String> vendidos = vendidosNaRifa(l(rifa, "Rifa_ID"));
        long min = l(tj, "tnyNumeroMin"), max = l(tj, "tnyNumeroMax");
        int tamanho = (int) l(tj, "tnyTamanhoMax");
        Random rnd = new Random(l(r, "intNumeroPule") * 31 + vendidos.size() + st.next());
        List<String> livres = new ArrayList<>();
        int qtd = (int) Math.max(1, l(r, "intQtdNumeros"));
        List<String> pedidos = new ArrayList<>();
        for (String n : s(r, "strNumeros").split("#")) if (!digits(n).isEmpty()) pedidos.add(digits(n));
        if (max - min + 1 - vendidos.size() < qtd) return erro("001", "Não há números livres suficientes nesta rifa.");
        List<String> tomados = new ArrayList<>();
        for (String n : pedidos) if (vendidos.contains(n)) tomados.add(n);
        int quantos = sortear ? qtd : tomados.size();
        while (livres.size() < quantos) {
            String n = String.format("%0" + tamanho + "d", min + rnd.nextInt((int) (max - min + 1)));
            if (!vendidos.contains(n) && !livres.contains(n) && !pedidos.contains(n)) livres.add(n);
        }
        JsonObject o = ok();
        o.add("arrNumeros", strings(sortear ? livres : tomados));
        o.add("arrNumerosSugeridos", strings(sortear ? new ArrayList<>() : livres));
        return o;
    }

    JsonObject validarBrinde(JsonObject r) {
        Session sess = st.session(s(r, "strToken"));
        if (sess == null) for (Session x : st.sessions.values()) if (x.serial.equals(s(r, "chrSerial"))) sess = x;
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        String numero = digits(s(r, "vchNumero"));
        LocalDate dia = day(s(r, "strDataJogo"));
        if (dia == null) return erro("001", "Data do jogo inválida.");
        List<String> invalidas = new ArrayList<>();
        JsonObject cfg = st.localidade(sess.localidade).getAsJsonObject("config");
        for (JsonElement e : arr(r, "lstTnyExtracao")) {
            long tny = Long.parseLong(digits(e.getAsString()));
            JsonObject ext = st.extracao(tny);
            boolean usado = false;
            if (l(cfg, "bitSorteioBrindeUnico") == 1) {
                for (JsonObject t : st.tickets) {
                    if (b(t, "bitCancelada") || l(t, "tnyExtracao") != tny || !s(t, "sdtDataJogo").equals(dia.format(DAY))) continue;
                    for (JsonObject a : list(t, "arrApostas")) {
                        JsonObject tipo = st.tipoJogo(l(a, "sntTipoJogo"));
                        if (tipo != null && l(tipo(tipo), "bitBrinde") == 1 && digits(s(a, "vchNumero")).equals(numero)) usado = true;
                    }
                }
            }
            boolean tamanhoOk = l(r, "intTamanhoNumero") == 0 || numero.length() == l(r, "intTamanhoNumero");
            if (ext == null || usado || !tamanhoOk) invalidas.add(ext == null ? String.valueOf(tny) : s(ext, "vchDescricao"));
        }
        JsonObject o = ok();
        o.addProperty("valido", !numero.isEmpty() && invalidas.isEmpty());
        o.addProperty("extNaoValida", numero.isEmpty() ? "número vazio" : String.join(", ", invalidas));
        return o;
    }

    // ---- pre-tickets ---------------------------------------------------------------------------

    JsonObject preTicket(String codigo) {
        for (JsonObject p : list(st.jb, "preTickets")) if (s(p, "vchPreTicket").equalsIgnoreCase(codigo.trim())) return p;
        return null;
    }

    JsonObject preTicket(JsonObject r) {
        // the app asks with the terminal's serial alone (no token): a terminal with a session
        Session sess = sessao(r);
        for (Session x : st.sessions.values()) if (sess == null && x.serial.equals(s(r, "chrSerial"))) sess = x;
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        JsonObject p = preTicket(s(r, "vchPreTicket"));
        if (p == null) return erro("001", "Pré-ticket " + s(r, "vchPreTicket") + " não encontrado.");
        Long usado = st.preTicketsUsados.get(s(p, "vchPreTicket").toUpperCase());
        if (usado != null) return erro("001", "Pré-ticket já utilizado na pule " + usado + ".");
        JsonObject ext = st.extracao(l(p, "tnyExtracao"));
        LocalDate dia = today().plusDays(l(p, "_diasExtracao"));
        while (st.fechada(ext, dia, 7) != null && dia.isBefore(today().plusDays(7))) dia = dia.plusDays(1);
        JsonObject pt = new JsonObject();
        double total = 0;
        JsonArray apostas = new JsonArray();
        for (JsonObject a : list(p, "arrApostas")) {
            JsonObject c = a.deepCopy();
            c.addProperty("sdtDataJogo", dia.format(DAY));
            c.addProperty("numValorTotal", d(a, "numValor"));
            total += d(a, "numValor");
            apostas.add(c);
        }
        JsonObject e = new JsonObject();
        e.addProperty("sdtData", dia.format(DAY)); // read as yyyy-MM-dd
        e.addProperty("tnyExtracao", l(ext, "tnyExtracao"));
        e.addProperty("chrHorarioBloqueio", s(ext, "chrHorarioBloqueio"));
        e.addProperty("bitME", l(ext, "bitME"));
        for (JsonObject c : list(st.jb, "concursos")) {
            // a contest game's pre-ticket is for that day's numbered contest
            if (l(c, "sntTipojogo") != l(list(p, "arrApostas").get(0), "sntTipoJogo")) continue;
            long numero = numeroConcurso(c, dia);
            e.addProperty("ConcursoData_ID", numero);
            e.addProperty("intNumeroConcurso", numero);
            e.addProperty("sntConcurso", l(c, "sntTipojogo"));
            e.addProperty("vcHorarioSorteio", s(c, "chrHorario"));
        }
        JsonArray datas = new JsonArray();
        datas.add(e);
        pt.addProperty("vchPreTicket", s(p, "vchPreTicket"));
        pt.addProperty("intQtdConcursos", l(p, "intQtdConcursos"));
        pt.addProperty("sntQuantidadeApostas", apostas.size());
        pt.addProperty("numValorApostas", money(total));
        pt.addProperty("valorTotal", money(total));
        pt.addProperty("sdtDataHora", now());
        pt.addProperty("dtmCadastro", today().format(DAY) + " 00:00:00");
        pt.addProperty("Cliente_ID", String.valueOf(sess.localidade));
        pt.addProperty("chrSerial", "");
        pt.add("arrExtracaoData", datas);
        pt.add("arrApostas", apostas);
        JsonObject o = ok();
        o.add("preTicket", pt);
        return o;
    }
}
