// Stand-in for the recarga (phone top-up and bank slip) server the app calls with raw JSON posts:
// autenticacao.svc/ (operator login), parametros.svc/ (concessionárias and products), transacao.svc/
// and Transacoes/ProcessRetorno (top-up and its confirmation), Parametros.svc/boletosemaberto, boleto
// and confirmaboleto (open slips), relatorios.svc/ (HTML reports of the top-ups). Errors come back as
// {"isError":true,"strErrorMensage":…}, the spelling the app reads. Data: "recarga" key of the seed.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.JbState.*;

public class Recarga implements Family {
    static final DateTimeFormatter BR = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final JbState st;
    /** Recarga operator logged in on each terminal serial. */
    private final Map<String, JsonObject> logados = new HashMap<>();
    /** Last control code used by each operator. */
    private final Map<String, Long> controle = new HashMap<>();
    private final Set<Long> boletosConfirmados = new HashSet<>();

    public Recarga(JbState st) {
        this.st = st;
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        JsonObject r;
        JsonObject b;
        switch (ex.path) {
            case "/autenticacao.svc/": b = autenticar(JbGateway.body(ex)); break;
            case "/parametros.svc/": b = parametros(JbGateway.body(ex)); break;
            case "/transacao.svc/": b = transacao(JbGateway.body(ex)); break;
            case "/Transacoes/ProcessRetorno": b = processRetorno(JbGateway.body(ex)); break;
            case "/Parametros.svc/boletosemaberto": b = boletosEmAberto(JbGateway.body(ex)); break;
            case "/Parametros.svc/boleto": b = boleto(JbGateway.body(ex)); break;
            case "/Parametros.svc/confirmaboleto": b = confirmaBoleto(JbGateway.body(ex)); break;
            case "/relatorios.svc/": b = relatorio(JbGateway.body(ex)); break;
            default: return false;
        }
        ex.json(200, b);
        return true;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("isError", false);
        o.addProperty("strErrorMensage", "");
        return o;
    }

    static JsonObject erro(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("isError", true);
        o.addProperty("strErrorMensage", msg);
        return o;
    }

    JsonObject empresa() {
        return st.recarga.getAsJsonObject("empresa");
    }

    /** The operator logged in on the terminal, if the body's client is the company's. */
    JsonObject logado(JsonObject r, String serialKey) {
        if (l(r, "intCodigoCliente") != l(empresa(), "intCodigoCliente")) return null;
        return logados.get(s(r, serialKey));
    }

    // ---- login, parameters ---------------------------------------------------------------------

    JsonObject autenticar(JsonObject r) {
        JsonObject op = st.operador(s(r, "vchLoginOperador"));
        String integrador = s(r, "vchLoginIntegrador");
        if (op == null) return erro("Operador " + s(r, "vchLoginOperador") + " não cadastrado na recarga.");
        if (!integrador.isEmpty()) {
            if (s(r, "vchTokenIntegrador").isEmpty() || !op.equals(st.operadorPorLoginLE(integrador))) return erro("Usuário integrado não confere.");
        } else {
            String senha = op.has("senhaRecarga") ? s(op, "senhaRecarga") : s(op, "senha");
            if (!senha.equals(s(r, "vchSenha"))) return erro("Senha inválida.");
        }
        if (b(op, "bloqueado")) return erro("Operador bloqueado.");
        JsonObject hubLoc = ConfigHub.localidade(st, l(op, "localidade_ID"));
        if (hubLoc == null || !ConfigHub.temServico(hubLoc, ConfigHub.SERVICO_RECARGA)) return erro("Recarga não habilitada para a localidade.");
        String serial = s(r, "vchSerialTerminal");
        if (serial.isEmpty()) return erro("Terminal sem número de série.");
        logados.put(serial, op);
        JsonObject e = empresa();
        JsonObject o = ok();
        o.addProperty("sntCodigoEmpresa", l(e, "sntCodigoEmpresa"));
        o.addProperty("intCodigoCliente", l(e, "intCodigoCliente"));
        o.addProperty("vchNomeCliente", s(e, "vchNomeCliente"));
        o.addProperty("vchMensagem", s(e, "vchMensagem"));
        o.addProperty("numValorMaxTransacao", d(e, "numValorMaxTransacao"));
        o.addProperty("vchCodigoPonto", s(op, "ponto"));
        o.addProperty("vchLoginOperador", s(op, "login"));
        o.addProperty("intCodigoControle", controle.getOrDefault(s(op, "login"), 0L));
        o.addProperty("celImei", serial);
        o.addProperty("dtmHoraServidor", now());
        o.addProperty("bitAtualiza", JbGateway.versaoAntiga(s(r, "vchVersaoTerminal"), s(e, "versaoMinima")));
        o.addProperty("urlAtualizacao", "");
        return o;
    }

    /** The concessionárias the terminal lacks or holds an older copy of. */
    JsonObject parametros(JsonObject r) {
        if (l(r, "intCodigoCliente") != l(empresa(), "intCodigoCliente")) return erro("Cliente " + s(r, "intCodigoCliente") + " inválido.");
        Map<Long, String> tem = new HashMap<>();
        for (JsonObject c : list(r, "arrConcessionaria")) tem.put(l(c, "Concessionaria_ID"), s(c, "sdtAtualizacao"));
        JsonArray out = new JsonArray();
        for (JsonObject c : list(st.recarga, "concessionarias")) {
            String copia = tem.get(l(c, "Concessionaria_ID"));
            if (copia == null || copia.compareTo(s(c, "sdtAtualizacao")) < 0) out.add(c.deepCopy());
        }
        JsonObject o = ok();
        o.add("arrConcessionaria", out);
        return o;
    }

    // ---- top-up --------------------------------------------------------------------------------

    JsonObject transacao(JsonObject r) {
        JsonObject op = st.operador(s(r, "vchLogin"));
        if (op == null || l(r, "intCodigoCliente") != l(empresa(), "intCodigoCliente")) return erro("Operador ou cliente inválido.");
        String senha = op.has("senhaRecarga") ? s(op, "senhaRecarga") : s(op, "senha");
        if (!senha.equals(s(r, "strSenha"))) return erro("Senha do operador inválida.");
        long codigo = l(r, "intCodControle");
        if (codigo <= controle.getOrDefault(s(op, "login"), 0L)) return erro("Código de controle " + codigo + " já utilizado.");
        controle.put(s(op, "login"), codigo);

        JsonObject conc = null, operadora = null;
        for (JsonObject c : list(st.recarga, "concessionarias")) {
            for (JsonObject o : list(c, "arrOperadoras")) if (l(o, "sntCodigoOperadora") == l(r, "sntCodigoOperadora")) {
                conc = c;
                operadora = o;
            }
        }
        if (operadora == null) return erro("Operadora " + s(r, "sntCodigoOperadora") + " não encontrada.");
        double valor = d(r, "dblValor");
        long produto = l(r, "sntCodigoProduto");
        JsonObject prod = null;
        for (JsonObject p : list(operadora, "arrProduto")) if (l(p, "intCodigoProduto") == produto) prod = p;
        if (prod != null) {
            if (Math.abs(d(prod, "numPrecoFace") - valor) > 0.005) return erro("Valor difere do preço do produto.");
        } else if (produto == l(operadora, "sntCodigoProdutoVar")) {
            if (valor < d(operadora, "numValorMin") || valor > d(operadora, "numValorMax")) {
                return erro(String.format("Valor deve estar entre %.2f e %.2f.", d(operadora, "numValorMin"), d(operadora, "numValorMax")));
            }
        } else {
            return erro("Produto " + produto + " não encontrado.");
        }
        if (valor > d(empresa(), "numValorMaxTransacao")) return erro("Valor acima do máximo por transação.");
        boolean assinante = l(conc, "tnyFluxo") == 18;
        if (assinante) {
            if (digits(s(r, "strCodAssinante")).length() < 6) return erro("Código de assinante inválido.");
        } else {
            boolean dddOk = arr(operadora, "arrDDD").size() == 0;
            for (JsonElement e : arr(operadora, "arrDDD")) dddOk |= e.getAsLong() == l(r, "sntDDD");
            if (!dddOk) return erro("DDD " + s(r, "sntDDD") + " não atendido pela operadora.");
            String cel = digits(s(r, "vchCelular"));
            if (cel.length() < 8 || cel.length() > 9) return erro("Número de celular inválido.");
        }
        long id = st.next();
        JsonObject t = new JsonObject();
        t.addProperty("Transacao_ID", id);
        t.addProperty("NSUHost", String.format("%09d", id * 7919 % 1000000000L));
        t.addProperty("status", "PENDENTE");
        t.addProperty("dblValor", money(valor));
        t.addProperty("vchCodigoPonto", s(op, "ponto"));
        t.addProperty("vchLogin", s(op, "login"));
        t.addProperty("strSerial", s(r, "strSerial"));
        t.addProperty("vchOperadora", s(operadora, "vchNome"));
        t.addProperty("vchProduto", prod == null ? "VALOR LIVRE" : s(prod, "vchNome"));
        t.addProperty("vchDestino", assinante ? s(r, "strCodAssinante") : "(" + s(r, "sntDDD") + ") " + s(r, "vchCelular"));
        t.addProperty("sdtDataHora", now());
        st.recargas.add(t);
        JsonObject o = ok();
        o.addProperty("Transacao_ID", id);
        o.addProperty("NSUHost", s(t, "NSUHost"));
        o.addProperty("vchNumeroPin", assinante ? hex(sha("pin|" + id)).substring(0, 12).toUpperCase() : "");
        o.addProperty("strMensagemHabilitacao", assinante ? "SINAL LIBERADO EM ATE 30 MINUTOS" : "");
        return o;
    }

    JsonObject processRetorno(JsonObject r) {
        if (l(r, "intCodigoCliente") != l(empresa(), "intCodigoCliente")) return erro("Cliente inválido.");
        int n = 0;
        for (JsonElement e : arr(r, "lstTransacoes")) {
            JsonObject t = null;
            for (JsonObject x : st.recargas) if (l(x, "Transacao_ID") == e.getAsLong()) t = x;
            if (t == null) return erro("Transação " + e.getAsString() + " não encontrada.");
            if ("PENDENTE".equals(s(t, "status"))) {
                t.addProperty("status", "CONFIRMADA");
                n++;
            }
        }
        JsonObject o = ok();
        o.addProperty("intQtdConfirmadas", n);
        return o;
    }

    // ---- bank slips ----------------------------------------------------------------------------

    JsonObject boletoSeed(long fatura) {
        for (JsonObject x : list(st.recarga, "boletos")) if (l(x, "intCodigoFatura") == fatura) return x;
        return null;
    }

    JsonObject boletosEmAberto(JsonObject r) {
        if (logado(r, "vchSerialTerminal") == null) return erro("Operador não autenticado na recarga.");
        JsonArray ids = new JsonArray();
        for (JsonObject x : list(st.recarga, "boletos")) {
            if (s(x, "vchCodigoPonto").equals(s(r, "vchCodigoPonto")) && !boletosConfirmados.contains(l(x, "intCodigoFatura"))) {
                ids.add(l(x, "intCodigoFatura"));
            }
        }
        JsonObject o = ok();
        o.add("arrBoletos", ids);
        return o;
    }

    JsonObject boleto(JsonObject r) {
        if (logado(r, "vchSerialTerminal") == null) return erro("Operador não autenticado na recarga.");
        JsonObject x = boletoSeed(l(r, "intCodigoFatura"));
        if (x == null) return erro("Fatura " + s(r, "intCodigoFatura") + " não encontrada.");
        LocalDate vencimento = today().plusDays(l(x, "_diasVencimento"));
        double valor = d(x, "numValorTitulo") - d(x, "numDeducoes") + d(x, "numValorMulta") + d(x, "numOutrosAcrescimos");
        String barras = codigoBarras(s(x, "intCodigoBanco"), vencimento, valor,
                s(x, "vchCodigoCarteira") + s(x, "vchNossoNumero") + digits(s(x, "vchCodigoCedente")));
        JsonObject o = ok();
        for (String k : new String[]{"vchNomeBanco", "intCodigoBanco", "chrAceite", "vchNomeCliente", "vchCodigoCarteira", "vchCNPJ", "vchEspecie",
                "vchMoeda", "vchLocalPagamento", "vchNossoNumero", "vchNomeSacado", "vchNomeCedente", "vchCodigoCedente"}) {
            o.addProperty(k, s(x, k));
        }
        o.addProperty("intCodigoFatura", l(x, "intCodigoFatura"));
        o.addProperty("numDeducoes", String.format("%.2f", d(x, "numDeducoes")));
        o.addProperty("numValorMulta", String.format("%.2f", d(x, "numValorMulta")));
        o.addProperty("numOutrosAcrescimos", String.format("%.2f", d(x, "numOutrosAcrescimos")));
        o.addProperty("numValorTitulo", String.format("%.2f", d(x, "numValorTitulo")));
        o.addProperty("vchDataVencimento", vencimento.format(BR));
        o.addProperty("vchDataDocumento", today().format(BR));
        o.addProperty("vchObservacao1", "NÃO RECEBER APÓS O VENCIMENTO");
        o.addProperty("vchObservacao2", String.format("VALOR COBRADO R$ %.2f", valor));
        o.addProperty("vchNumeroCodigoBarra", barras);
        o.addProperty("vchNumeroIPTE", linhaDigitavel(barras));
        return o;
    }

    JsonObject confirmaBoleto(JsonObject r) {
        JsonObject op = logado(r, "vchSerialTerminal");
        if (op == null || !s(op, "login").equals(st.operador(s(r, "vchLoginOperador")) == null ? "" : s(st.operador(s(r, "vchLoginOperador")), "login"))) {
            return erro("Operador não autenticado na recarga.");
        }
        long fatura = l(r, "intCodigoFatura");
        if (boletoSeed(fatura) == null) return erro("Fatura " + fatura + " não encontrada.");
        if (!boletosConfirmados.add(fatura)) return erro("Boleto " + fatura + " já confirmado.");
        return ok();
    }

    /** A 44-digit bank slip barcode: bank, currency 9, check digit, due factor, value, free field. */
    static String codigoBarras(String banco, LocalDate vencimento, double valor, String livre) {
        long dias = vencimento.toEpochDay() - LocalDate.of(1997, 10, 7).toEpochDay();
        long fator = dias > 9999 ? vencimento.toEpochDay() - LocalDate.of(2025, 2, 22).toEpochDay() + 1000 : dias;
        String campoLivre = (digits(livre) + "0".repeat(25)).substring(0, 25);
        String semDv = String.format("%03d", Long.parseLong(digits(banco))) + "9" + String.format("%04d", fator)
                + String.format("%010d", Math.round(valor * 100)) + campoLivre;
        int soma = 0, peso = 2;
        for (int i = semDv.length() - 1; i >= 0; i--) {
            soma += (semDv.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int dv = 11 - soma % 11;
        if (dv == 0 || dv == 10 || dv == 11) dv = 1;
        return semDv.substring(0, 4) + dv + semDv.substring(4);
    }

    static int mod10(String s) {
        int soma = 0, peso = 2;
        for (int i = s.length() - 1; i >= 0; i--) {
            int p = (s.charAt(i) - '0') * peso;
            soma += p / 10 + p % 10;
            peso = peso == 2 ? 1 : 2;
        }
        return (10 - soma % 10) % 10;
    }

    /** The typed line of a barcode: three fields with their mod-10 digits, the check digit, factor and value. */
    static String linhaDigitavel(String b) {
        String c1 = b.substring(0, 4) + b.substring(19, 24), c2 = b.substring(24, 34), c3 = b.substring(34, 44);
        c1 += mod10(c1);
        c2 += mod10(c2);
        c3 += mod10(c3);
        return c1.substring(0, 5) + "." + c1.substring(5) + " " + c2.substring(0, 5) + "." + c2.substring(5) + " "
                + c3.substring(0, 5) + "." + c3.substring(5) + " " + b.charAt(4) + " " + b.substring(5, 19);
    }

    // ---- reports -------------------------------------------------------------------------------

    /** A report names its operator; the app sends it the serial of another device id than the login's. */
    JsonObject relatorio(JsonObject r) {
        JsonObject op = logado(r, "vchSerialTerminal");
        for (JsonObject o : logados.values()) {
            if (op == null && l(r, "intCodigoCliente") == l(empresa(), "intCodigoCliente") && s(o, "login").equals(s(r, "strCodigoOperador"))) op = o;
        }
        if (op == null) return erro("Operador não autenticado na recarga.");
        int tipo = (int) l(r, "intTipo");
        LocalDate ini = day(s(r, "strDataIni")), fim = day(s(r, "strDataFim"));
        if (tipo == 1 || tipo == 2) {
            ini = tipo == 1 ? day(s(r, "sdtData")) : LocalDate.MIN;
            fim = tipo == 1 ? ini : LocalDate.MAX;
        }
        if (ini == null || fim == null || fim.isBefore(ini)) return erro("Período do relatório inválido.");
        boolean porPonto = tipo == 1 || tipo % 2 == 1;
        String ponto = s(r, "strPonto"), operador = s(r, "strCodigoOperador");
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject t : st.recargas) {
            LocalDate dia = day(s(t, "sdtDataHora"));
            boolean dono = tipo == 2 ? s(t, "strSerial").equals(s(r, "vchSerialTerminal"))
                    : porPonto ? s(t, "vchCodigoPonto").equals(ponto) : s(t, "vchLogin").equals(operador);
            if (dono && !dia.isBefore(ini) && !dia.isAfter(fim)) lista.add(t);
        }
        if (tipo == 2 && lista.size() > 10) lista = lista.subList(lista.size() - 10, lista.size());
        String[] titulos = {"", "Cobrança", "Últimas transações", "Vendas do dia por ponto", "Vendas do dia por operador",
                "Vendas no período por ponto", "Vendas no período por operador", "Extrato do dia por ponto", "Extrato do dia por operador",
                "Extrato no período por ponto", "Extrato no período por operador"};
        if (tipo < 1 || tipo >= titulos.length) return erro("Relatório " + tipo + " inexistente.");
        boolean detalhe = tipo == 2 || tipo >= 7;
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>" + MobileWeb.esc(titulos[tipo]) + "</h3><p>"
                + (porPonto ? "Ponto " + MobileWeb.esc(ponto) : "Operador " + MobileWeb.esc(operador)) + "</p><table width=\"100%\">");
        double total = 0;
        int qtd = 0;
        for (JsonObject t : lista) {
            if (!"CONFIRMADA".equals(s(t, "status")) && tipo != 2) continue;
            total += d(t, "dblValor");
            qtd++;
            if (detalhe) {
                h.append("<tr><td>").append(MobileWeb.esc(s(t, "sdtDataHora"))).append(" </td><td>").append(MobileWeb.esc(s(t, "vchOperadora")))
                        .append(" ").append(MobileWeb.esc(s(t, "vchDestino"))).append(" </td><td>").append(MobileWeb.esc(s(t, "status")))
                        .append(" </td><td align=\"right\">").append(String.format("%.2f", d(t, "dblValor"))).append("<br></td></tr>");
            }
        }
        double comissao = money(total * d(st.recarga, "comissao"));
        // the app prints the page's text (Html.fromHtml), which keeps no table layout: a space ends
        // each cell and a line break each row, so every row prints as a line of its own
        h.append("<tr><th>").append(qtd).append(" transações </th><th colspan=\"3\" align=\"right\">").append(String.format("%.2f", total)).append("<br></th></tr>");
        if (tipo == 1) {
            h.append("<tr><td>Comissão </td><td colspan=\"3\" align=\"right\">").append(String.format("%.2f", comissao)).append("<br></td></tr>")
                    .append("<tr><th>A pagar </th><th colspan=\"3\" align=\"right\">").append(String.format("%.2f", total - comissao)).append("<br></th></tr>");
        }
        h.append("</table></body></html>");
        JsonObject o = ok();
        o.addProperty("strHTML", h.toString());
        return o;
    }
}
