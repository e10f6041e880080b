// Stand-in for the SportingPlay API (see SportingPlay): the sports catalogue it keeps, read from
// seed.json ("sp": esportes, competicoes, eventos, boloes). Event times in the seed are minutes from the
// server's start, so pre-match, live and finished events stay so on every run; whether an event is on sale,
// live or settled is computed from the clock.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SpCatalog {
    static final String MOMENTO = "yyyyMMddHHmmss";

    static final class Sport {
        int tipo;
        String nome;
        JsonArray cabecalho;
    }

    static final class Competition {
        int id;
        int esporte;
        String nome;
        String grupo;
    }

    static final class Option {
        int id;
        int tipo;
        String label;
        String nome;
        int cotacao;
        int cotacaoAnterior;
        Market market;
    }

    static final class Market {
        int id;
        String titulo;
        String grupo;
        boolean principal;
        boolean superOdds;
        final List<Option> opcoes = new ArrayList<>();
        Event event;
    }

    static final class Event {
        int id;
        Competition comp;
        String titulo;
        long start;
        long end;
        boolean aoVivo;
        String placar;
        /** Winning option ids, once the event has a result. */
        Set<Integer> vencedoras;
        String placarFinal;
        int golsCasa = -1;
        int golsFora = -1;
        final List<Market> mercados = new ArrayList<>();

        boolean prematch(long now) {
            return now < start;
        }

        boolean live(long now) {
            return aoVivo && now >= start && now < end;
        }

        boolean onSale(long now) {
            return prematch(now) || live(now);
        }

        boolean settled(long now) {
            return vencedoras != null && now >= end;
        }

        String home() {
            String[] p = titulo.split(" x ");
            return p[0];
        }

        String away() {
            String[] p = titulo.split(" x ");
            return p.length > 1 ? p[1] : "";
        }

        /** Minutes of play: the clock stops for a 15-minute interval after 45. */
        int minute(long now) {
            int elapsed = (int) Math.max(0, (now - start) / 60000);
            if (elapsed <= 45) return elapsed;
            if (elapsed < 60) return 45;
            return Math.min(90, elapsed - 15);
        }

        String periodo(long now) {
            if (prematch(now)) return "Não Iniciado";
            if (now >= end) return "Encerrado";
            int elapsed = (int) ((now - start) / 60000);
            if (elapsed <= 45) return "1º Tempo";
            if (elapsed < 60) return "Intervalo";
            return "2º Tempo";
        }

        Market principal() {
            for (Market m : mercados) if (m.principal) return m;
            return mercados.isEmpty() ? null : mercados.get(0);
        }
    }

    static final class Bolao {
        int id;
        String nome;
        int tipo;
        int vlrCota;
        int maxCombinacoes;
        int maxDuplas;
        int maxTriplas;
        final List<Event> eventos = new ArrayList<>();

        long inicio() {
            long s = Long.MAX_VALUE;
            for (Event e : eventos) s = Math.min(s, e.start);
            return s;
        }

        long fim() {
            long f = 0;
            for (Event e : eventos) f = Math.max(f, e.end);
            return f;
        }

        boolean onSale(long now) {
            return now < inicio();
        }
    }

    final long started = System.currentTimeMillis();
    final Map<Integer, Sport> sports = new LinkedHashMap<>();
    final Map<Integer, Competition> comps = new LinkedHashMap<>();
    final Map<Integer, Event> events = new LinkedHashMap<>();
    final Map<Integer, Market> markets = new LinkedHashMap<>();
    final Map<Integer, Option> options = new LinkedHashMap<>();
    final Map<Integer, Bolao> boloes = new LinkedHashMap<>();

    SpCatalog(JsonObject sp) {
        for (JsonElement e : SpUtil.arr(sp, "esportes")) {
            JsonObject o = e.getAsJsonObject();
            Sport s = new Sport();
            s.tipo = (int) SpUtil.num(o, "tipo", 0);
            s.nome = SpUtil.str(o, "nome");
            s.cabecalho = SpUtil.arr(o, "cabecalho");
            sports.put(s.tipo, s);
        }
        for (JsonElement e : SpUtil.arr(sp, "competicoes")) {
            JsonObject o = e.getAsJsonObject();
            Competition c = new Competition();
            c.id = (int) SpUtil.num(o, "id", 0);
            c.esporte = (int) SpUtil.num(o, "esporte", 0);
            c.nome = SpUtil.str(o, "nome");
            c.grupo = SpUtil.str(o, "grupo", "");
            comps.put(c.id, c);
        }
        for (JsonElement e : SpUtil.arr(sp, "eventos")) {
            JsonObject o = e.getAsJsonObject();
            Event ev = new Event();
            ev.id = (int) SpUtil.num(o, "id", 0);
            ev.comp = comps.get((int) SpUtil.num(o, "competicao", 0));
            ev.titulo = SpUtil.str(o, "titulo");
            ev.start = started + SpUtil.num(o, "inicioMin", 0) * 60000;
            ev.end = ev.start + SpUtil.num(o, "duracaoMin", 105) * 60000;
            ev.aoVivo = SpUtil.bool(o, "aoVivo", false);
            // The API sends a live score as "home:away".
            ev.placar = SpUtil.str(o, "placar", "0-0").replace('-', ':');
            if (o.has("resultado")) {
                JsonObject r = o.getAsJsonObject("resultado");
                ev.vencedoras = new HashSet<>();
                for (JsonElement w : SpUtil.arr(r, "vencedoras")) ev.vencedoras.add(w.getAsInt());
                ev.placarFinal = SpUtil.str(r, "placar", "");
                String[] g = ev.placarFinal.split("-");
                if (g.length == 2) {
                    ev.golsCasa = Integer.parseInt(g[0].trim());
                    ev.golsFora = Integer.parseInt(g[1].trim());
                }
            }
            for (JsonElement me : SpUtil.arr(o, "mercados")) {
                JsonObject mo = me.getAsJsonObject();
                Market m = new Market();
                m.id = (int) SpUtil.num(mo, "id", 0);
                m.titulo = SpUtil.str(mo, "titulo");
                m.grupo = SpUtil.str(mo, "grupo", "Principais");
                m.principal = SpUtil.bool(mo, "principal", false);
                m.superOdds = SpUtil.bool(mo, "superOdds", false);
                m.event = ev;
                for (JsonElement oe : SpUtil.arr(mo, "opcoes")) {
                    JsonObject oo = oe.getAsJsonObject();
                    Option op = new Option();
                    op.id = (int) SpUtil.num(oo, "id", 0);
                    op.tipo = (int) SpUtil.num(oo, "tipo", 0);
                    op.label = SpUtil.str(oo, "label", "");
                    op.nome = SpUtil.str(oo, "nome", op.label);
                    op.cotacao = (int) SpUtil.num(oo, "cotacao", 0);
                    op.cotacaoAnterior = (int) SpUtil.num(oo, "cotacaoAnterior", 0);
                    op.market = m;
                    m.opcoes.add(op);
                    options.put(op.id, op);
                }
                ev.mercados.add(m);
                markets.put(m.id, m);
            }
            events.put(ev.id, ev);
        }
        for (JsonElement e : SpUtil.arr(sp, "boloes")) {
            JsonObject o = e.getAsJsonObject();
            Bolao b = new Bolao();
            b.id = (int) SpUtil.num(o, "id", 0);
            b.nome = SpUtil.str(o, "nome");
            b.tipo = (int) SpUtil.num(o, "tipo", 2);
            b.vlrCota = (int) SpUtil.num(o, "vlrCota", 100);
            b.maxCombinacoes = (int) SpUtil.num(o, "maxCombinacoes", 0);
            b.maxDuplas = (int) SpUtil.num(o, "maxCombinacoesDuplas", 0);
            b.maxTriplas = (int) SpUtil.num(o, "maxCombinacoesTriplas", 0);
            for (JsonElement id : SpUtil.arr(o, "eventos")) {
                Event ev = events.get(id.getAsInt());
                if (ev != null) b.eventos.add(ev);
            }
            boloes.put(b.id, b);
        }
    }

    static String momento(long millis) {
        return SpUtil.format(millis, MOMENTO);
    }

    /** The events of one day in start order: their position is the event's daily search number. */
    String seqBuscaDiario(Event ev) {
        long day = SpUtil.startOfDay(ev.start);
        List<Event> sameDay = new ArrayList<>();
        for (Event e : events.values()) {
            if (SpUtil.startOfDay(e.start) == day) sameDay.add(e);
        }
        sameDay.sort((a, b) -> a.start != b.start ? Long.compare(a.start, b.start) : Integer.compare(a.id, b.id));
        return SpUtil.pad(String.valueOf(sameDay.indexOf(ev) + 1), 3);
    }

    /** Whether the option won, lost, or is still open (null). */
    static Boolean outcome(Option op, long now) {
        Event ev = op.market.event;
        if (!ev.settled(now)) return null;
        return ev.vencedoras.contains(op.id);
    }

    int activeOdds(Event ev) {
        int n = 0;
        for (Market m : ev.mercados) n += m.opcoes.size();
        return n;
    }

    JsonObject opcaoPrincipal(Option op) {
        JsonObject o = new JsonObject();
        o.addProperty("idSubEvento", op.market.id);
        o.addProperty("tituloSubEvento", op.market.titulo);
        o.addProperty("idOpcao", op.id);
        o.addProperty("idTipoResultado", op.tipo);
        o.addProperty("resultado", op.label);
        o.addProperty("cotacao", op.cotacao);
        o.addProperty("cotacaoAnterior", op.cotacaoAnterior / 100f);
        o.addProperty("resultadoFormatado", op.nome);
        o.addProperty("superOdds", op.market.superOdds);
        return o;
    }

    JsonArray opcoesPrincipais(Event ev) {
        JsonArray a = new JsonArray();
        Market m = ev.principal();
        if (m != null) for (Option op : m.opcoes) a.add(opcaoPrincipal(op));
        return a;
    }

    /** Option as the sub-event screens list it. */
    static JsonObject subevento(Option op) {
        Event ev = op.market.event;
        JsonObject o = new JsonObject();
        o.addProperty("id", op.market.id);
        o.addProperty("idOpcao", op.id);
        o.addProperty("cotacao", op.cotacao);
        o.addProperty("cotacaoAnterior", op.cotacaoAnterior);
        o.addProperty("label", op.label);
        o.addProperty("nome", op.nome);
        o.addProperty("titulo", op.market.titulo);
        o.addProperty("nomeEvento", ev.titulo);
        o.addProperty("nomeSubevento", op.market.titulo);
        o.addProperty("idEvento", ev.id);
        return o;
    }

    /** The markets of an event grouped as the sub-event screens show them. */
    JsonArray modalidades(Event ev, boolean onlySuperOdds) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        String momento = momento(ev.start);
        for (Market m : ev.mercados) {
            if (onlySuperOdds && !m.superOdds) continue;
            JsonObject g = groups.get(m.grupo);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("titulo", m.grupo);
                g.addProperty("momentoEvento", momento);
                g.addProperty("superOdds", m.superOdds);
                g.add("cotacoes", new JsonArray());
                groups.put(m.grupo, g);
            }
            JsonObject c = new JsonObject();
            c.addProperty("titulo", m.titulo);
            c.addProperty("momentoEvento", momento);
            JsonArray subs = new JsonArray();
            for (Option op : m.opcoes) subs.add(subevento(op));
            c.add("subeventos", subs);
            g.getAsJsonArray("cotacoes").add(c);
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : groups.values()) a.add(g);
        return a;
    }
}
