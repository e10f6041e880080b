// Stand-in for the JB server's MobileWeb site, the pages the app's WebViews load: the reports
// (/MobileWeb/Reports/… and /MobileWeb/Mago/…, opened by RelatorioActivity with the JS bridge
// "JSInterface"; print, PDF and back buttons), the lobby (/MobileWeb/Lobby, bridge "lobby"), a pule's QR code page and the PIX
// charge page whose "pay" link stands in for the bettor's bank. Pages are plain HTML built from JbState.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.JbState.*;

public class MobileWeb implements Family {
    /** The salt the app puts before the password when it hashes it into the report URL's hp. */
    static final String SALT = "SALT_PLACEHOLDER";

    private final JbState st;
    private final JbSales sales;

    public MobileWeb(JbState st) {
        this.st = st;
        this.sales = new JbSales(st);
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        String p = ex.path;
        if (p.equals("/MobileWeb/Lobby")) {
            ex.html(lobby());
        } else if (p.equals("/MobileWeb/Lobby/Resumo")) {
            ex.json(200, resumo(ex.query.get("token")));
        } else if (p.equals("/MobileWeb/Pule")) {
            ex.html(pule(ex.query));
        } else if (p.startsWith("/MobileWeb/Pix/")) {
            String resto = p.substring("/MobileWeb/Pix/".length());
            boolean pagar = resto.endsWith("/pagar");
            ex.html(pix(pagar ? resto.substring(0, resto.length() - "/pagar".length()) : resto, pagar));
        } else if (p.startsWith("/MobileWeb/Reports/") || p.startsWith("/MobileWeb/Mago/")) {
            ex.html(relatorio(p.substring(p.lastIndexOf('/') + 1), ex.query));
        } else {
            return false;
        }
        return true;
    }

    // ---- page frame ----------------------------------------------------------------------------

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String js(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
    }

    static String pagina(String titulo, String corpo, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(titulo) + "</title><style>body{font-family:sans-serif;margin:8px}table{width:100%;border-collapse:collapse}"
                + "td,th{border-bottom:1px solid #ccc;padding:4px;text-align:left}.v{text-align:right}button{width:100%;padding:10px;margin:4px 0}"
                + ".erro{color:#b00}</style><script>function pronto(){if(window.JSInterface)JSInterface.hideProgress();}"
                + script + "</script></head><body onload=\"pronto()\"><h3>" + esc(titulo) + "</h3>" + corpo + "</body></html>";
    }

    static String erroPagina(String msg) {
        return pagina("Relatório", "<p class=\"erro\">" + esc(msg) + "</p>"
                + "<button onclick=\"if(window.JSInterface)JSInterface.voltar()\">Voltar</button>", "");
    }

    static String hp(String senha) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(SALT.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(senha.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A print line in the app's "mode|text|centred#" form, at most n columns. */
    static String linha(int modo, String texto, boolean centro, int n) {
        String t = texto.replace("|", "/").replace("#", "Nº");
        if (n > 0 && t.length() > n) t = t.substring(0, n);
        return modo + "|" + t + "|" + (centro ? "1" : "0") + "#";
    }

    /** Two texts on one line, the second pushed to the right edge of n columns. */
    static String colunas(String a, String b, int n) {
        int espacos = Math.max(1, n - a.length() - b.length());
        return a + " ".repeat(espacos) + b;
    }

    static String botoes(String titulo, String corpo) {
        return "<button onclick=\"imprimir()\">Imprimir</button><button onclick=\"if(window.JSInterface)JSInterface.getBase64FromBlobData('"
                + pdf(titulo, corpo) + "')\">Salvar PDF</button><button onclick=\"if(window.JSInterface)JSInterface.voltar()\">Voltar</button>";
    }

    /** The report's print lines as a PDF, in the data URL form the app's getBase64FromBlobData takes. */
    static String pdf(String titulo, String corpo) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        com.lowagie.text.Document doc = new com.lowagie.text.Document();
        com.lowagie.text.pdf.PdfWriter.getInstance(doc, out);
        doc.open();
        com.lowagie.text.Font fonte = com.lowagie.text.FontFactory.getFont(com.lowagie.text.FontFactory.COURIER, 10);
        doc.add(new com.lowagie.text.Paragraph(titulo, fonte));
        for (String l : corpo.split("#")) {
            String[] partes = l.split("\\|", -1);
            if (partes.length > 1) doc.add(new com.lowagie.text.Paragraph(partes[1], fonte));
        }
        doc.close();
        return "data:application/pdf;base64," + java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static String scriptImprimir(String titulo, String corpo) {
        return "function imprimir(){if(window.JSInterface)JSInterface.printRelatorio(0,0,'" + js(titulo) + "','" + js(corpo) + "','');}";
    }

    // ---- reports -------------------------------------------------------------------------------

    String relatorio(String nome, Map<String, String> q) {
        Session sess = st.session(q.get("token"));
        if (sess == null) return erroPagina("Sessão inválida. Efetue o login novamente.");
        if (q.containsKey("hp") && !q.get("hp").equalsIgnoreCase(hp(s(sess.operador, "senha")))) {
            return erroPagina("Senha do operador não confere.");
        }
        int n = q.containsKey("qn") && q.get("qn").matches("\\d+") ? Integer.parseInt(q.get("qn")) : 32;
        boolean filtroPonto = "true".equals(q.get("bitFiltroPonto"));
        String ponto = q.getOrDefault("chrCodigoPonto", s(sess.operador, "ponto")).trim();
        switch (nome.toLowerCase()) {
            case "guiamovimento": return guiaMovimento(sess, ponto.isEmpty() ? s(sess.operador, "ponto") : ponto, q.get("data"), n);
            case "vendas": return vendas(sess, filtroPonto, n);
            case "caixa": return caixa(sess, n);
            case "cancelarpule": return cancelarPule(sess, q, n);
            case "resumo": return resumoPontos(sess, n);
            case "boletim": return boletim(ponto, n);
            default: return erroPagina("Relatório " + nome + " não disponível.");
        }
    }

    /** Tickets of today (sold today) of the operator, or of its point. */
    List<JsonObject> doDia(Session sess, boolean ponto, String dia) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.tickets) {
            boolean dono = ponto ? s(t, "chrCodigoPonto").equals(s(sess.operador, "ponto")) : s(t, "chrCodigoOperador").equals(s(sess.operador, "login"));
            if (dono && s(t, "sdtDataHora").startsWith(dia)) out.add(t);
        }
        return out;
    }

    String extracaoNome(long tny) {
        JsonObject e = st.extracao(tny);
        return e == null ? String.valueOf(tny) : s(e, "vchDescricao");
    }

    String vendas(Session sess, boolean ponto, int n) {
        String dia = today().format(DAY);
        StringBuilder html = new StringBuilder("<p>" + esc(dia) + (ponto ? " — ponto " + esc(s(sess.operador, "ponto")) : " — operador " + esc(s(sess.operador, "nome"))) + "</p><table><tr><th>Pule</th><th>Extração</th><th class=\"v\">Valor</th><th>Situação</th></tr>");
        StringBuilder corpo = new StringBuilder(linha(1, "VENDAS " + dia, true, n));
        double total = 0;
        int qtd = 0;
        for (JsonObject t : doDia(sess, ponto, dia)) {
            boolean canc = b(t, "bitCancelada");
            html.append("<tr><td>").append(l(t, "intNumeroPule")).append("</td><td>").append(esc(extracaoNome(l(t, "tnyExtracao"))))
                    .append(" ").append(esc(s(t, "sdtDataJogo"))).append("</td><td class=\"v\">").append(String.format("%.2f", d(t, "numValor")))
                    .append("</td><td>").append(canc ? "CANCELADA" : "VÁLIDA").append("</td></tr>");
            corpo.append(linha(0, colunas(l(t, "intNumeroPule") + (canc ? " C" : ""), String.format("%.2f", d(t, "numValor")), n), false, n));
            if (!canc) {
                total += d(t, "numValor");
                qtd++;
            }
        }
        html.append("<tr><th>").append(qtd).append(" pules</th><th></th><th class=\"v\">").append(String.format("%.2f", total)).append("</th><th></th></tr></table>");
        corpo.append(linha(1, colunas("TOTAL", String.format("%.2f", total), n), false, n));
        return pagina("Vendas do dia", html + botoes("Vendas", corpo.toString()), scriptImprimir("VENDAS DO DIA", corpo.toString()));
    }

    /** Sales, cancellations, commission and balance of a point on a day. */
    double[] movimento(String ponto, String dia) {
        double vendas = 0, canc = 0, premios = 0;
        for (JsonObject t : st.tickets) {
            if (!s(t, "chrCodigoPonto").equals(ponto) || !s(t, "sdtDataHora").startsWith(dia)) continue;
            if (b(t, "bitCancelada")) canc += d(t, "numValor");
            else {
                vendas += d(t, "numValor");
                premios += d(t, "numValorPremio");
            }
        }
        JsonObject p = st.ponto(ponto);
        double comissao = money(vendas * (p == null ? 0 : d(p, "numComissao")));
        return new double[]{money(vendas), money(canc), comissao, money(premios), money(vendas - comissao - premios)};
    }

    String caixa(Session sess, int n) {
        String dia = today().format(DAY);
        double[] m = movimento(s(sess.operador, "ponto"), dia);
        String[] nomes = {"Vendas", "Cancelamentos", "Comissão", "Prêmios pagos", "Líquido"};
        StringBuilder html = new StringBuilder("<p>Ponto " + esc(s(sess.operador, "ponto")) + " — " + dia + "</p><table>");
        StringBuilder corpo = new StringBuilder(linha(1, "CAIXA " + dia, true, n));
        for (int i = 0; i < nomes.length; i++) {
            html.append("<tr><td>").append(nomes[i]).append("</td><td class=\"v\">").append(String.format("%.2f", m[i])).append("</td></tr>");
            corpo.append(linha(i == 4 ? 1 : 0, colunas(nomes[i].toUpperCase(), String.format("%.2f", m[i]), n), false, n));
        }
        html.append("</table>");
        return pagina("Caixa", html + botoes("Caixa", corpo.toString()), scriptImprimir("CAIXA", corpo.toString()));
    }

    String guiaMovimento(Session sess, String ponto, String data, int n) {
        LocalDate dia = day(data);
        if (dia == null) dia = today();
        JsonObject p = st.ponto(ponto);
        if (p == null) return erroPagina("Ponto " + ponto + " não encontrado.");
        double[] m = movimento(ponto, dia.format(DAY));
        double lancado = 0;
        for (JsonObject x : st.lancamentos) {
            if (s(x, "chrCodigoPonto").equals(ponto) && s(x, "sdtDataHoraLancamento").startsWith(dia.format(DAY))) {
                lancado += s(x, "vchTipoLancamento").startsWith("C") ? -d(x, "numValor") : d(x, "numValor");
            }
        }
        String[] nomes = {"Vendas", "Cancelamentos", "Comissão", "Prêmios", "Líquido", "Coletas/Pagamentos", "Saldo do dia"};
        double[] v = {m[0], m[1], m[2], m[3], m[4], money(lancado), money(m[4] + lancado)};
        StringBuilder html = new StringBuilder("<p>" + esc(ponto + " " + s(p, "vchNome")) + " — " + dia.format(DAY) + "</p><table>");
        StringBuilder corpo = new StringBuilder(linha(1, "GUIA DE MOVIMENTO", true, n) + linha(0, ponto + " " + s(p, "vchNome"), false, n)
                + linha(0, "DATA " + dia.format(DAY), false, n));
        for (int i = 0; i < nomes.length; i++) {
            html.append("<tr><td>").append(esc(nomes[i])).append("</td><td class=\"v\">").append(String.format("%.2f", v[i])).append("</td></tr>");
            corpo.append(linha(i == nomes.length - 1 ? 1 : 0, colunas(nomes[i].toUpperCase(), String.format("%.2f", v[i]), n), false, n));
        }
        html.append("</table>");
        return pagina("Guia de movimento", html + botoes("Guia", corpo.toString()), scriptImprimir("GUIA DE MOVIMENTO", corpo.toString()));
    }

    /** The collector's entries of today at a point (LANÇAMENTO BOLETIM): collected, paid out, their net. */
    String boletim(String ponto, int n) {
        JsonObject p = st.ponto(ponto);
        if (p == null) return erroPagina("Ponto " + ponto + " não encontrado.");
        String dia = today().format(DAY);
        StringBuilder html = new StringBuilder("<p>" + esc(ponto + " " + s(p, "vchNome")) + " — " + dia + "</p><table><tr><th>Hora</th><th>Tipo</th><th class=\"v\">Valor</th><th>Obs.</th></tr>");
        StringBuilder corpo = new StringBuilder(linha(1, "BOLETIM", true, n) + linha(0, ponto + " " + s(p, "vchNome"), false, n) + linha(0, "DATA " + dia, false, n));
        double coletado = 0, pago = 0;
        for (JsonObject x : st.lancamentos) {
            if (!s(x, "chrCodigoPonto").equals(ponto) || !s(x, "sdtDataHoraLancamento").startsWith(dia)) continue;
            String hora = s(x, "sdtDataHoraLancamento").substring(11);
            html.append("<tr><td>").append(esc(hora)).append("</td><td>").append(esc(s(x, "vchTipoLancamento"))).append("</td><td class=\"v\">")
                    .append(String.format("%.2f", d(x, "numValor"))).append("</td><td>").append(esc(s(x, "vchObservacao"))).append("</td></tr>");
            corpo.append(linha(0, colunas(hora.substring(0, 5) + " " + s(x, "vchTipoLancamento").toUpperCase(), String.format("%.2f", d(x, "numValor")), n), false, n));
            if (s(x, "vchTipoLancamento").startsWith("C")) coletado += d(x, "numValor");
            else pago += d(x, "numValor");
        }
        String[] nomes = {"Coletado", "Pago", "Acertado no dia"};
        double[] v = {money(coletado), money(pago), money(coletado - pago)};
        for (int i = 0; i < nomes.length; i++) {
            html.append("<tr><th>").append(nomes[i]).append("</th><th></th><th class=\"v\">").append(String.format("%.2f", v[i])).append("</th><th></th></tr>");
            corpo.append(linha(i == nomes.length - 1 ? 1 : 0, colunas(nomes[i].toUpperCase(), String.format("%.2f", v[i]), n), false, n));
        }
        html.append("</table>");
        return pagina("Boletim", html + botoes("Boletim", corpo.toString()), scriptImprimir("BOLETIM", corpo.toString()));
    }

    String resumoPontos(Session sess, int n) {
        StringBuilder html = new StringBuilder("<table><tr><th>Ponto</th><th class=\"v\">Vendas</th><th class=\"v\">Líquido</th></tr>");
        StringBuilder corpo = new StringBuilder(linha(1, "RESUMO DOS PONTOS", true, n));
        String dia = today().format(DAY);
        for (JsonElement e : arr(sess.operador, "rota")) {
            double[] m = movimento(e.getAsString(), dia);
            html.append("<tr><td>").append(esc(e.getAsString())).append("</td><td class=\"v\">").append(String.format("%.2f", m[0]))
                    .append("</td><td class=\"v\">").append(String.format("%.2f", m[4])).append("</td></tr>");
            corpo.append(linha(0, colunas(e.getAsString(), String.format("%.2f", m[4]), n), false, n));
        }
        html.append("</table>");
        return pagina("Resumo dos pontos", html + botoes("Resumo", corpo.toString()), scriptImprimir("RESUMO DOS PONTOS", corpo.toString()));
    }

    /** The operator's pules of today that can still be cancelled; "cancelar" cancels one. */
    String cancelarPule(Session sess, Map<String, String> q, int n) {
        String aviso = "";
        if (q.containsKey("cancelar")) {
            JsonObject t = st.ticket(sess.serial, Long.parseLong(digits("0" + q.get("cancelar"))));
            String erro = Coleta.cancelar(st, t, s(sess.operador, "login"));
            aviso = erro == null ? "<p>Pule " + esc(q.get("cancelar")) + " cancelada.</p>" : "<p class=\"erro\">" + esc(erro) + "</p>";
        }
        StringBuilder html = new StringBuilder(aviso + "<table><tr><th>Pule</th><th>Extração</th><th class=\"v\">Valor</th><th></th></tr>");
        StringBuilder base = new StringBuilder("?");
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("cancelar")) base.append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        for (JsonObject t : doDia(sess, false, today().format(DAY))) {
            if (b(t, "bitCancelada") || Coleta.motivoNaoCancela(st, t) != null) continue;
            html.append("<tr><td>").append(l(t, "intNumeroPule")).append("</td><td>").append(esc(extracaoNome(l(t, "tnyExtracao"))))
                    .append("</td><td class=\"v\">").append(String.format("%.2f", d(t, "numValor"))).append("</td><td><a href=\"")
                    .append(esc(base + "cancelar=" + l(t, "intNumeroPule"))).append("\">Cancelar</a></td></tr>");
        }
        html.append("</table><button onclick=\"if(window.JSInterface)JSInterface.voltar()\">Voltar</button>");
        return pagina("Cancelar pule", html.toString(), "");
    }

    // ---- lobby ---------------------------------------------------------------------------------

    String lobby() {
        StringBuilder html = new StringBuilder("<p id=\"resumo\"></p>");
        StringBuilder script = new StringBuilder();
        for (JsonObject e : list(st.jb, "lobby")) {
            String abrir = "lobby.StartActivity('" + js(s(e, "activity")) + "','" + js(e.has("data") ? e.get("data").toString() : "{}") + "')";
            html.append("<button onclick=\"").append(esc("if(window.lobby){var r=" + abrir + ";if(r)alert(r);}")).append("\">")
                    .append(esc(s(e, "label"))).append("</button>");
        }
        script.append("function carregar(){if(!window.lobby)return;var d=JSON.parse(lobby.GetData());var x=new XMLHttpRequest();")
                .append("x.open('GET','/MobileWeb/Lobby/Resumo?token='+encodeURIComponent(d.strToken));x.onload=function(){var r=JSON.parse(x.responseText);")
                .append("document.getElementById('resumo').textContent=r.mensagem;};x.send();}window.addEventListener('load',carregar);");
        return pagina("Lobby", html.toString(), script.toString());
    }

    JsonObject resumo(String token) {
        Session sess = st.session(token);
        if (sess == null) return JbGateway.erro("002", "Sessão inválida.");
        List<JsonObject> hoje = doDia(sess, false, today().format(DAY));
        double total = 0;
        for (JsonObject t : hoje) if (!b(t, "bitCancelada")) total += d(t, "numValor");
        JsonObject o = JbGateway.ok();
        o.addProperty("intQtdPules", hoje.size());
        o.addProperty("numValorVendido", money(total));
        o.addProperty("mensagem", String.format("%s: %d pules hoje, R$ %.2f", s(sess.operador, "nome"), hoje.size(), total));
        return o;
    }

    // ---- pule QR page, PIX charge page ---------------------------------------------------------

    String pule(Map<String, String> q) {
        JsonObject t = st.ticket(q.get("s"), Long.parseLong(digits("0" + q.get("p"))));
        if (t == null || !s(t, "vchCodigoSeguranca").equals(q.get("c"))) return erroPagina("Pule não encontrada.");
        StringBuilder html = new StringBuilder("<p>Pule " + l(t, "intNumeroPule") + " — " + esc(extracaoNome(l(t, "tnyExtracao"))) + " " + esc(s(t, "sdtDataJogo"))
                + "</p><p>Situação: " + (b(t, "bitCancelada") ? "CANCELADA" : "VÁLIDA") + "</p><table>");
        for (JsonObject a : list(t, "arrApostas")) {
            html.append("<tr><td>").append(esc(s(a, "vchNumero"))).append("</td><td>").append(esc(s(a, "vchPremio"))).append("</td><td class=\"v\">")
                    .append(String.format("%.2f", d(a, "numValor"))).append("</td></tr>");
        }
        html.append("</table>");
        return pagina("Consulta de pule", html.toString(), "");
    }

    String pix(String invoice, boolean pagar) {
        JsonObject pv = sales.porInvoice(invoice);
        if (pv == null) return erroPagina("Cobrança " + invoice + " não encontrada.");
        String aviso = "";
        if (pagar) {
            String erro = sales.pagar(invoice);
            aviso = erro == null ? "<p>Pagamento confirmado.</p>" : "<p class=\"erro\">" + esc(erro) + "</p>";
        }
        String situacao = b(pv, "pago") ? "PAGO" : JbSales.expirada(pv) ? "EXPIRADO" : "AGUARDANDO PAGAMENTO";
        String corpo = aviso + "<p>Cobrança " + esc(invoice) + "</p><p>Valor: R$ " + String.format("%.2f", d(pv, "valor")) + "</p><p>" + situacao + "</p>"
                + (situacao.startsWith("AGUARDANDO") ? "<p><a href=\"/MobileWeb/Pix/" + esc(invoice) + "/pagar\">Pagar</a></p>" : "");
        return pagina("PIX", corpo, "");
    }
}
