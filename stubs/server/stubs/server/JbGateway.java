// Stand-in for the JB gateway (the W lottery server): Autenticacao.svc (login, logoff, UpdateLEData),
// Configuracao.svc (configuration, game types, messages, images, cotadas, balance, day close,
// password, ping), Jogo.svc (sale of a pule and the calls around it) and JBWeb.svc (pre-tickets,
// payment methods, PIX and pre-validation status). Answers are computed from JbState.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import static stubs.server.JbState.*;

public class JbGateway implements Family {
    /** Sale results the app's code tests intRetorno against. */
    static final int RETORNO_OK = 0;
    static final int RETORNO_DEFESA_ONLINE = 9;
    /** tnySituacaoDia values sent at login. */
    static final int DIA_ABERTO = 0;
    static final int DIA_FECHADO = 1;

    private final JbState st;
    private final JbSales sales;

    public JbGateway(JbState st) {
        this.st = st;
        this.sales = new JbSales(st);
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        JsonObject b;
        switch (ex.path) {
            case "/Autenticacao.svc/": b = autenticar(body(ex)); break;
            case "/Autenticacao.svc/logoff": b = logoff(body(ex)); break;
            case "/Autenticacao.svc/UpdateLEData": b = updateLEData(body(ex)); break;
            case "/Configuracao.svc/": b = configuracao(body(ex)); break;
            case "/Configuracao.svc/TipoJogoBatch": b = tipoJogoBatch(body(ex)); break;
            case "/Configuracao.svc/TipoJogo": b = tipoJogo(body(ex)); break;
            case "/Configuracao.svc/Mensagem": b = mensagem(body(ex)); break;
            case "/Configuracao.svc/Imagem": b = imagem(body(ex)); break;
            case "/Configuracao.svc/ImagemPropaganda": b = propaganda(body(ex)); break;
            case "/Configuracao.svc/Cotadas": b = cotadas(body(ex)); break;
            case "/Configuracao.svc/SaldoOperador": b = saldoOperador(body(ex)); break;
            case "/Configuracao.svc/FechamentoDiaManual": b = fechamentoDia(body(ex)); break;
            case "/Configuracao.svc/AlterarSenhaOperador": b = alterarSenha(body(ex)); break;
            case "/Configuracao.svc/TestePing": b = testePing(); break;
            case "/Jogo.svc/": b = jogo(body(ex)); break;
            case "/Jogo.svc/PreValidacao": b = sales.vender(body(ex), true); break;
            case "/Jogo.svc/CotadasOnline": b = cotadasOnline(body(ex)); break;
            case "/Jogo.svc/CorpoPule": b = sales.corpoPule(body(ex)); break;
            case "/Jogo.svc/GetCorpoPule": b = sales.getCorpoPule(body(ex)); break;
            case "/Jogo.svc/ReimpressaoPule": b = sales.reimpressao(body(ex), false); break;
            case "/Jogo.svc/ReimpressaoPuleME": b = sales.reimpressao(body(ex), true); break;
            case "/Jogo.svc/RepeteTransacao": b = sales.repeticao(body(ex)); break;
            case "/Jogo.svc/SortearPromocao": b = sales.sortearPromocao(body(ex)); break;
            case "/Jogo.svc/ProcessaSorteioRifa": b = sales.numerosRifa(body(ex), true); break;
            case "/Jogo.svc/ValidaNumerosRifa": b = sales.numerosRifa(body(ex), false); break;
            case "/Jogo.svc/ValidarNumeroBrinde": b = sales.validarBrinde(body(ex)); break;
            case "/JBWeb.svc/GetPreTicket": b = sales.preTicket(body(ex)); break;
            case "/JBWeb.svc/ListarMetodosPagamentoV2": b = metodosPagamento(body(ex)); break;
            case "/JBWeb.svc/SolicitarQR": b = sales.solicitarQR(body(ex)); break;
            case "/JBWeb.svc/VerificaStatusPagamentoQR": b = sales.statusQR(body(ex)); break;
            case "/JBWeb.svc/VerificaStatusPreValidacao": b = sales.statusPreValidacao(body(ex)); break;
            default: return false;
        }
        ex.json(200, b);
        return true;
    }

    static JsonObject body(Exchange ex) {
        JsonElement e = ex.json();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A sale; one sent with bitPreValidacao is pre-validated as on PreValidacao and answered with its RetornoJogo. */
    private JsonObject jogo(JsonObject r) {
        if (!b(r, "bitPreValidacao")) return sales.vender(r, false);
        JsonObject o = sales.vender(r, true);
        return o.has("RetornoJogo") ? o.getAsJsonObject("RetornoJogo") : o;
    }

    // ---- answers -------------------------------------------------------------------------------

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("isError", false);
        o.addProperty("codResposta", "000");
        o.addProperty("strErrorMessage", "");
        return o;
    }

    /** An error the app's ResponseBase handling shows; the code goes in both code fields. */
    static JsonObject erro(String codigo, String mensagem) {
        JsonObject o = new JsonObject();
        o.addProperty("isError", true);
        o.addProperty("codResposta", codigo);
        o.addProperty("intCodigoRetorno", codigo);
        o.addProperty("strErrorMessage", mensagem);
        o.addProperty("mensagem", mensagem);
        return o;
    }

    static final String SESSAO_INVALIDA = "Sessão inválida. Efetue o login novamente.";

    // ---- Autenticacao.svc ----------------------------------------------------------------------

    JsonObject autenticar(JsonObject r) {
        long cliente = l(r, "Cliente_ID");
        JsonObject loc = st.localidade(cliente);
        if (loc == null) return erro("001", "Localidade " + cliente + " não cadastrada.");
        String serial = s(r, "chrSerial");
        if (serial.isEmpty()) return erro("001", "Terminal sem número de série.");
        String relogio = s(r, "sdtDataHoraTerminal");
        if (!relogio.isEmpty()) {
            try {
                LocalDateTime t = LocalDateTime.parse(relogio, STAMP);
                if (Math.abs(ChronoUnit.MINUTES.between(t, LocalDateTime.now())) > 10) {
                    return erro("001", "Terminal com data/hora inválida. Ajuste o relógio do aparelho.");
                }
            } catch (Exception e) {
                return erro("001", "Terminal com data/hora inválida: " + relogio);
            }
        }
        String tokenCfg = s(r, "strTokenConfiguracao");
        JsonObject hubLoc = ConfigHub.localidade(st, cliente);
        if (!tokenCfg.isEmpty() && hubLoc != null && !tokenCfg.equals(s(hubLoc, "strTokenConfiguracao"))) {
            return erro("001", "Terminal não configurado para esta localidade. Refaça a configuração.");
        }

        String integrador = s(r, "vchLoginIntegrador");
        boolean integrado = !integrador.isEmpty();
        JsonObject op = st.operador(s(r, "strLogin"));
        if (integrado) {
            if (op == null || s(r, "vchTokenIntegrador").isEmpty() || !op.equals(st.operadorPorLoginLE(integrador))) {
                return erro("001", "Usuário integrado não confere com o operador " + s(r, "strLogin") + ".");
            }
        } else if (op == null || !s(op, "senha").equals(s(r, "strSenha"))) {
            return erro("001", "Usuário ou senha inválidos.");
        }
        if (l(op, "localidade_ID") != cliente) return erro("001", "Operador não pertence à localidade " + cliente + ".");
        if (b(op, "bloqueado")) return erro("001", "Operador bloqueado. Procure a central.");
        if (b(op, "exigeLocalizacao") && d(r, "numLatitude") == 0 && d(r, "numLongitude") == 0) {
            return erro("102", "Ative a localização do aparelho para entrar.");
        }

        Session sess = st.open(op, cliente, serial, integrado);
        return autenticacaoResponse(sess, loc, versaoAntiga(s(r, "strVersao"), s(loc, "versaoMinima")));
    }

    static boolean versaoAntiga(String versao, String minima) {
        if (minima.isEmpty()) return false;
        String[] a = versao.split("\\D+"), m = minima.split("\\D+");
        for (int i = 0; i < Math.max(a.length, m.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < m.length && !m[i].isEmpty() ? Long.parseLong(m[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    JsonObject autenticacaoResponse(Session sess, JsonObject loc, boolean atualiza) {
        JsonObject op = sess.operador;
        JsonObject ponto = st.ponto(s(op, "ponto"));
        int perfil = (int) l(op, "perfil");
        JsonObject o = ok();
        o.addProperty("strToken", sess.token);
        o.addProperty("chrCodigoOperador", s(op, "login"));
        o.addProperty("chrCodigoPonto", s(op, "ponto"));
        o.addProperty("chrCodigoSecao", s(op, "secao"));
        JsonObject pontoME = st.ponto(s(op, "pontoME"));
        if (pontoME != null) {
            o.addProperty("chrCodigoPontoME", s(pontoME, "chrCodigoPonto"));
            o.addProperty("chrCodigoOperadorME", s(op, "login"));
            o.addProperty("chrCodigoSecaoME", s(op, "secao"));
            o.addProperty("vchNomePontoME", s(pontoME, "vchNome"));
        }
        o.addProperty("vchNomeOperador", s(op, "nome"));
        o.addProperty("vchNomePonto", ponto == null ? "" : s(ponto, "vchNome"));
        o.addProperty("vchNomeSecao", "SECAO " + s(op, "secao"));
        o.addProperty("vchEndereco", ponto == null ? s(loc, "vchEndereco") : s(ponto, "vchEndereco"));
        o.addProperty("vchTelefone", ponto == null ? s(loc, "vchTelefone") : s(ponto, "vchTelefone"));
        o.addProperty("vchSigla", s(loc, "vchSigla"));
        o.addProperty("vchLoginIntegrador", sess.integrado ? s(op, "email") : "");
        o.addProperty("strDataServidor", now());
        o.addProperty("strMensagemDia", s(loc, "strMensagemDia"));
        String fechado = st.diaFechado.get(s(op, "login"));
        boolean diaFechado = today().format(DAY).equals(fechado);
        o.addProperty("tnySituacaoDia", diaFechado ? DIA_FECHADO : DIA_ABERTO);
        o.addProperty("strDataAFechar", today().format(DAY));
        o.addProperty("bitBloqueado", 0);
        o.addProperty("bitAtualiza", atualiza ? 1 : 0);
        o.addProperty("intNumeroVersao", l(loc, "intNumeroVersao"));
        o.addProperty("lngUltimaPule", st.lastPule.getOrDefault(sess.serial, 0L));
        o.addProperty("bitPermiteColeta", perfil == 1 ? 1 : 0);
        o.addProperty("intTestePingPeriod", l(loc, "intTestePingPeriod"));
        o.addProperty("bitLobbyTelaInicialMobile", l(loc, "bitLobbyTelaInicialMobile"));
        o.addProperty("Banca_ID_Integracao", l(loc, "Banca_ID_Integracao"));
        o.addProperty("bitVendeBingoME", 0);
        o.addProperty("strTokenBingo", sess.token);
        o.add("objConfig", configLocalidade(loc));
        // the profile of the operator logged in (1: collector)
        o.getAsJsonObject("objConfig").addProperty("tnyTipoPerfilOperador", perfil);

        JsonArray menus = new JsonArray();
        for (JsonObject m : list(st.jb, "menus")) {
            boolean doPerfil = false;
            for (JsonElement p : arr(m, "_perfis")) doPerfil |= p.getAsInt() == perfil;
            if (doPerfil) menus.add(wire(m));
        }
        o.add("arrMenu", menus);

        JsonArray extracoes = new JsonArray();
        for (JsonObject e : list(st.jb, "extracoes")) {
            JsonObject w = wire(e);
            w.addProperty("bitHoje", st.fechada(e, today(), 0) == null ? 1 : 0);
            extracoes.add(w);
        }
        o.add("arrExtracoes", extracoes);
        o.add("arrProgramacaoExtracao", programacao(loc));
        o.add("lstTipoEnvioComprovante", arr(st.jb, "tiposEnvioComprovante").deepCopy());
        o.add("arrRifa", rifas());
        o.add("arrMensagemMobile", arr(st.jb, "mensagensMobile").deepCopy());
        o.add("arrMensagemProgramada", arr(st.jb, "mensagensProgramadas").deepCopy());
        o.add("arrConcurso", concursos(false));
        o.add("arrConcursoGame", concursos(true));
        o.add("arrZenbeza", zenbezas(false));
        o.add("arrZenbezaME", zenbezas(true));
        o.add("arrPuleApostadorChave", arr(st.jb, "puleApostadorChave").deepCopy());
        JsonArray props = new JsonArray();
        for (JsonObject p : list(st.jb, "propagandas")) {
            JsonObject w = wire(p);
            w.addProperty("vchDataVigencia", today().plusDays(l(p, "_diasVigencia")).format(DAY) + " 23:59:59");
            props.add(w);
        }
        o.add("arrImagemPropaganda", props);
        return o;
    }

    JsonObject configLocalidade(JsonObject loc) {
        JsonObject c = loc.getAsJsonObject("config").deepCopy();
        c.addProperty("vchVersaoParametros", s(loc, "vchVersaoParametros"));
        c.addProperty("vchURLLOBBY", st.base + "MobileWeb/Lobby");
        return c;
    }

    /** Each of the next days (today plus the pre-dating window) with the draws that run on it. */
    JsonArray programacao(JsonObject loc) {
        JsonArray dias = new JsonArray();
        long pre = l(loc.getAsJsonObject("config"), "tnyQtdDiasPre");
        for (int i = 0; i <= pre; i++) {
            LocalDate dia = today().plusDays(i);
            JsonArray doDia = new JsonArray();
            for (JsonObject e : list(st.jb, "extracoes")) {
                if (!runsOn(e, dia)) continue;
                JsonObject x = new JsonObject();
                x.addProperty("tnyExtracao", l(e, "tnyExtracao"));
                x.addProperty("chrHorarioBloqueio", s(e, "chrHorarioBloqueio"));
                x.addProperty("vchDescricao", s(e, "vchDescricao"));
                x.addProperty("chrHorario", s(e, "chrHorario"));
                x.addProperty("bitME", l(e, "bitME"));
                doDia.add(x);
            }
            JsonObject d = new JsonObject();
            d.addProperty("sdtData", dia.format(DAY) + " 00:00");
            d.add("arrExtracao", doDia);
            dias.add(d);
        }
        return dias;
    }

    JsonArray rifas() {
        JsonArray out = new JsonArray();
        for (JsonObject r : list(st.jb, "rifas")) {
            JsonObject w = wire(r);
            JsonObject ext = st.extracao(l(r, "tnyExtracao"));
            LocalDate sorteio = today().plusDays(l(r, "_diasSorteio"));
            String bloqueio = ext == null ? "18:50" : s(ext, "chrHorarioBloqueio");
            // the draw's day; the app checks its block time against the extraction's
            w.addProperty("sdtSorteio", sorteio.format(DAY) + " 00:00:00");
            w.addProperty("sdtInicioVenda", today().minusDays(1).format(DAY) + " 00:00:00");
            w.addProperty("sdtFimVenda", sorteio.format(DAY) + " " + bloqueio + ":00");
            out.add(w);
        }
        return out;
    }

    /**
     * The numbered contests of each contest game for the next days, one per day; with rodadas, the
     * contests of the category games (each with its rounds).
     */
    JsonArray concursos(boolean rodadas) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list(st.jb, "concursos")) {
            if (c.has("_rodadas") != rodadas) continue;
            for (int i = 0; i < l(c, "dias"); i++) {
                LocalDate dia = today().plusDays(i);
                long numero = numeroConcurso(c, dia);
                JsonObject o = new JsonObject();
                o.addProperty("ConcursoData_ID", numero);
                o.addProperty("sntConcurso", l(c, "sntTipojogo"));
                o.addProperty("sdtData", dia.format(DAY) + " 00:00:00");
                o.addProperty("vchDescricao", s(c, "vchDescricao"));
                o.addProperty("tnyExtracao", l(c, "tnyExtracao"));
                o.addProperty("sntTipojogo", l(c, "sntTipojogo"));
                o.addProperty("vchMensagemConcurso", s(c, "vchMensagemConcurso"));
                o.addProperty("intLimiteVenda", minutes(s(c, "chrHorario")) - 10);
                o.addProperty("intNumeroConcurso", numero);
                o.addProperty("tnyTipoExibicaoPossivelGanho", l(c, "tnyTipoExibicaoPossivelGanho"));
                o.addProperty("TipoJogoCategoria_ID", l(c, "TipoJogoCategoria_ID"));
                o.addProperty("vcHorarioSorteio", s(c, "chrHorario"));
                JsonArray sorteios = new JsonArray();
                for (JsonObject rd : list(c, "_rodadas")) {
                    JsonObject x = new JsonObject();
                    x.addProperty("ConcursoData_ID", numero);
                    x.addProperty("intHorarioRodada", minutes(s(rd, "chrHorario")));
                    x.addProperty("vchDescricaoRodada", s(rd, "vchDescricao"));
                    sorteios.add(x);
                }
                o.add("arrConcursoSorteio", sorteios);
                out.add(o);
            }
        }
        return out;
    }

    JsonArray zenbezas(boolean me) {
        JsonArray out = new JsonArray();
        for (JsonObject z : list(st.jb, "zenbezas")) {
            if ((l(z, "bitME") == 1) != me) continue;
            JsonObject w = wire(z);
            LocalDate fim = today().plusDays(l(z, "_diasDuracao"));
            w.addProperty("sdtDataInicial", today().minusDays(1).format(DAY) + " 00:00:00");
            w.addProperty("sdtDataFinal", fim.format(DAY) + " 23:59:59");
            w.addProperty("sdtDataHoraInicialVenda", today().minusDays(1).format(DAY) + " 00:00");
            w.addProperty("sdtDataHoraFimVenda", fim.format(DAY) + " " + s(z, "chrHoraLimiteZenbeza"));
            out.add(w);
        }
        return out;
    }

    JsonObject logoff(JsonObject r) {
        Session sess = st.session(s(r, "strToken"));
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        st.sessions.remove(sess.token);
        return ok();
    }

    JsonObject updateLEData(JsonObject r) {
        // Sent before the app stores the new session's token, so the terminal and operator also identify it.
        Session sess = st.session(s(r, "strToken"));
        for (Session x : st.sessions.values()) {
            if (sess == null && x.serial.equals(s(r, "chrSerial")) && s(x.operador, "login").equals(s(r, "chrCodigoOperador"))) sess = x;
        }
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        String usuario = s(r, "vchNomeUsuarioLE");
        if (usuario.isEmpty()) return erro("001", "Usuário da loteria esportiva não informado.");
        sess.operador.addProperty("_usuarioLE", usuario);
        return ok();
    }

    // ---- Configuracao.svc ----------------------------------------------------------------------

    /** The session a body belongs to: by its token, or for bodies without one by its terminal. */
    Session sessao(JsonObject r) {
        Session sess = st.session(s(r, "strToken"));
        if (sess == null && s(r, "strToken").isEmpty()) {
            for (Session x : st.sessions.values()) if (x.serial.equals(s(r, "chrSerial"))) sess = x;
        }
        return sess;
    }

    static JsonObject kv(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty("Key", k);
        o.addProperty("Value", v);
        return o;
    }

    JsonObject configuracao(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        JsonObject o = ok();
        JsonArray imagens = new JsonArray();
        for (JsonObject i : list(st.jb, "imagens")) imagens.add(kv(s(i, "Imagem_ID"), s(i, "sdtModificacao")));
        for (JsonObject t : list(st.jb, "tiposJogo")) {
            JsonObject tj = t.getAsJsonObject("objTipoJogo");
            if (l(tj, "Imagem_ID") != 0) imagens.add(kv(s(tj, "Imagem_ID"), s(t, "sdtModificacao")));
        }
        JsonArray mensagens = new JsonArray();
        for (JsonObject m : list(st.jb, "mensagensTipoJogo")) mensagens.add(kv(s(m, "Mensagem_ID"), s(m, "sdtModificacao")));
        JsonArray tipos = new JsonArray();
        for (JsonObject t : list(st.jb, "tiposJogo")) {
            tipos.add(kv(s(t.getAsJsonObject("objTipoJogo"), "sntTipoJogoExibicao"), s(t, "sdtModificacao")));
        }
        JsonArray cotadas = new JsonArray();
        cotadas.add(kv(today().format(DAY), String.valueOf(arr(st.jb, "cotadas").size())));
        o.add("Imagens", imagens);
        o.add("Mensagens", mensagens);
        o.add("TipoJogos", tipos);
        o.add("Cotadas", cotadas);
        return o;
    }

    /** A game type as the app stores it: its row with defaults filled in, and its child lists. */
    JsonObject tipoJogoConfig(JsonObject t) {
        JsonObject o = ok();
        JsonObject tj = st.jb.getAsJsonObject("tipoJogoPadrao").deepCopy();
        for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("objTipoJogo").entrySet()) tj.add(e.getKey(), e.getValue());
        tj.addProperty("sdtModificacao", s(t, "sdtModificacao"));
        long snt = l(tj, "sntTipoJogo");
        for (Map.Entry<String, JsonElement> e : wire(t).entrySet()) {
            if (!e.getKey().startsWith("lst")) continue;
            JsonArray lista = e.getValue().getAsJsonArray();
            for (JsonElement x : lista) if (x.isJsonObject()) x.getAsJsonObject().addProperty("sntTipoJogo", snt);
            o.add(e.getKey(), lista);
        }
        o.add("objTipoJogo", tj);
        return o;
    }

    JsonObject tipoJogoBatch(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        JsonArray lista = new JsonArray();
        for (JsonElement k : arr(r, "lstTiposJogos")) {
            JsonObject t = st.tipoJogoExibicao(k.getAsLong());
            if (t == null) return erro("001", "Tipo de jogo " + k.getAsLong() + " não existe.");
            lista.add(tipoJogoConfig(t));
        }
        JsonObject o = ok();
        o.add("lstTipoJogo", lista);
        return o;
    }

    JsonObject tipoJogo(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        JsonObject t = st.tipoJogoExibicao(l(r, "sntTipoJogo"));
        if (t == null) t = st.tipoJogo(l(r, "sntTipoJogo"));
        return t == null ? erro("001", "Tipo de jogo " + s(r, "sntTipoJogo") + " não existe.") : tipoJogoConfig(t);
    }

    JsonObject mensagem(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        for (JsonObject m : list(st.jb, "mensagensTipoJogo")) {
            if (l(m, "Mensagem_ID") == l(r, "Mensagem_ID")) {
                JsonObject o = ok();
                o.addProperty("vchMensagem", s(m, "vchMensagem"));
                return o;
            }
        }
        return erro("001", "Mensagem " + s(r, "Mensagem_ID") + " não existe.");
    }

    /** A PNG of the given size: a frame in the given colour around a lighter band. */
    static byte[] png(int largura, int altura, String cor) {
        try {
            BufferedImage img = new BufferedImage(Math.max(largura, 8), Math.max(altura, 8), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Color c = new Color(Integer.parseInt(cor.isEmpty() ? "000000" : cor, 16));
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(c);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(c.brighter().brighter());
            g.fillRect(img.getWidth() / 8, img.getHeight() / 3, img.getWidth() * 3 / 4, img.getHeight() / 3);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject imagem(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        for (JsonObject i : list(st.jb, "imagens")) {
            if (l(i, "Imagem_ID") != l(r, "Imagem_ID")) continue;
            JsonObject o = ok();
            JsonArray bytes = new JsonArray();
            // the printers' raster: one bit a dot, largura / 8 bytes a row (a solid block)
            for (long n = l(i, "tnyLargura") / 8 * l(i, "tnyAltura"); n > 0; n--) bytes.add((byte) 0xFF);
            o.add("arrImagem", bytes);
            o.addProperty("intLargura", l(i, "tnyLargura"));
            o.addProperty("intAltura", l(i, "tnyAltura"));
            return o;
        }
        return erro("001", "Imagem " + s(r, "Imagem_ID") + " não existe.");
    }

    JsonObject propaganda(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        for (JsonObject p : list(st.jb, "propagandas")) {
            if (l(p, "Imagem_ID") != l(r, "Imagem_ID")) continue;
            JsonObject o = ok();
            o.addProperty("base64Img", Base64.getEncoder().encodeToString(png((int) l(p, "_largura"), (int) l(p, "_altura"), s(p, "_cor"))));
            o.addProperty("sntTipoLink", l(p, "sntTipoLink"));
            o.addProperty("vchLink", s(p, "vchLink"));
            o.addProperty("vchDataAtualizacao", s(p, "vchDataAtualizacao"));
            o.addProperty("vchDataVigencia", today().plusDays(l(p, "_diasVigencia")).format(DAY) + " 23:59:59");
            return o;
        }
        return erro("001", "Propaganda " + s(r, "Imagem_ID") + " não existe.");
    }

    JsonObject cotadas(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        LocalDate dia = day(s(r, "sdtData"));
        if (dia == null) return erro("001", "Data das cotadas inválida.");
        JsonArray out = new JsonArray();
        for (JsonObject c : list(st.jb, "cotadas")) out.add(wire(c));
        JsonObject o = ok();
        o.add("arrCotadas", out);
        return o;
    }

    JsonObject cotadasOnline(JsonObject r) {
        if (sessao(r) == null) return erro("002", SESSAO_INVALIDA);
        TreeSet<Long> extracoes = new TreeSet<>();
        for (String x : s(r, "strExtracoes").split("\\D+")) if (!x.isEmpty()) extracoes.add(Long.parseLong(x));
        JsonArray out = new JsonArray();
        for (JsonObject pedida : list(r, "arrCotadas")) {
            for (JsonObject c : list(st.jb, "cotadas")) {
                boolean mesmaExtracao = l(c, "tnyExtracao") == 0 || l(c, "tnyExtracao") == l(pedida, "tnyExtracao")
                        || (l(pedida, "tnyExtracao") == 0 && extracoes.contains(l(c, "tnyExtracao")));
                if (l(c, "sntTipoJogo") == l(pedida, "sntTipoJogo") && digits(s(c, "strJogo")).equals(digits(s(pedida, "strJogo"))) && mesmaExtracao) {
                    JsonObject x = new JsonObject();
                    x.addProperty("sntTipoJogo", l(c, "sntTipoJogo"));
                    x.addProperty("strJogo", s(pedida, "strJogo"));
                    x.addProperty("tnyExtracao", l(pedida, "tnyExtracao"));
                    x.addProperty("numValorPagoCotada", d(c, "numValorPagoCotada"));
                    out.add(x);
                }
            }
        }
        JsonObject o = ok();
        o.add("arrCotadas", out);
        return o;
    }

    JsonObject saldoOperador(JsonObject r) {
        Session sess = sessao(r);
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        String hoje = today().format(DAY);
        double dia = 0, pre = 0;
        for (JsonObject t : st.tickets) {
            if (b(t, "bitCancelada") || !s(t, "chrCodigoOperador").equals(s(sess.operador, "login"))) continue;
            if (!s(t, "sdtDataHora").startsWith(hoje)) continue;
            if (s(t, "sdtDataJogo").equals(hoje)) dia += d(t, "numValor");
            else pre += d(t, "numValor");
        }
        JsonObject o = ok();
        o.addProperty("numSaldoJogoDia", money(dia));
        o.addProperty("numSaldoPreDatado", money(pre));
        return o;
    }

    JsonObject fechamentoDia(JsonObject r) {
        Session sess = sessao(r);
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        LocalDate dia = day(s(r, "strData"));
        if (dia == null || dia.isAfter(today())) return erro("001", "Data de fechamento inválida.");
        String login = s(sess.operador, "login");
        if (dia.format(DAY).equals(st.diaFechado.get(login))) return erro("001", "O dia " + dia.format(DAY) + " já está fechado.");
        long pules = 0, canc = 0;
        double valor = 0, valorCanc = 0;
        for (JsonObject t : st.tickets) {
            if (!s(t, "chrCodigoOperador").equals(login) || !s(t, "sdtDataHora").startsWith(dia.format(DAY))) continue;
            if (b(t, "bitCancelada")) {
                canc++;
                valorCanc += d(t, "numValor");
            } else {
                pules++;
                valor += d(t, "numValor");
            }
        }
        st.diaFechado.put(login, dia.format(DAY));
        JsonObject o = ok();
        o.addProperty("sntQuantidadePules", pules);
        o.addProperty("sntQuantidadeCanc", canc);
        o.addProperty("numValorPules", money(valor));
        o.addProperty("numValorCanc", money(valorCanc));
        return o;
    }

    JsonObject alterarSenha(JsonObject r) {
        Session sess = sessao(r);
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        JsonObject loc = st.localidade(sess.localidade);
        if (loc != null && l(loc.getAsJsonObject("config"), "bitPermitirMudarSenha") != 1) {
            return erro("001", "Alteração de senha não permitida nesta localidade.");
        }
        JsonObject op = sess.operador;
        if (!s(op, "senha").equals(s(r, "chrSenha"))) return erro("001", "Senha atual não confere.");
        String nova = s(r, "chrSenhaNova");
        if (nova.length() < 4) return erro("001", "A nova senha deve ter ao menos 4 caracteres.");
        if (nova.equals(s(op, "senha"))) return erro("001", "A nova senha deve ser diferente da atual.");
        op.addProperty("senha", nova);
        JsonObject o = ok();
        o.addProperty("chrSenhaNova", nova);
        return o;
    }

    JsonObject testePing() {
        JsonObject o = ok();
        o.addProperty("intCodigoRetorno", String.valueOf(st.sessions.size() + 1));
        o.addProperty("strVersaoParametros", now());
        return o;
    }

    // ---- JBWeb.svc -----------------------------------------------------------------------------

    JsonObject metodosPagamento(JsonObject r) {
        Session sess = sessao(r);
        if (sess == null) return erro("002", SESSAO_INVALIDA);
        JsonArray grupos = new JsonArray();
        for (JsonObject g : list(st.jb, "metodosPagamento")) {
            JsonArray loc = arr(g, "_localidades");
            boolean daLocalidade = loc.size() == 0;
            for (JsonElement x : loc) daLocalidade |= x.getAsLong() == sess.localidade;
            if (daLocalidade) grupos.add(wire(g));
        }
        JsonObject o = ok();
        o.add("groups", grupos);
        o.addProperty("mensagem", grupos.size() + " grupos de pagamento");
        return o;
    }
}
