// Stand-in for the team-logo host (logos.json with ETag, and the team images under /football/team/),
// which can't be had here. The JSON lists the matches of the SportingPlay catalogue whose teams have a
// logo in seed.json ("logos"); each image is drawn here as a PNG crest in the team's colour with its
// initials. The JSON needs the token and an unexpired "expires" in its query, as the app sends them.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Logos implements Family {
    private static final String IMAGES = "/football/team/";

    private final JsonObject logos;
    private final SpCatalog catalog;

    public Logos(StandInServer server, SportingPlay sp) {
        this.logos = SpUtil.obj(server.seed, "logos");
        this.catalog = sp.catalog;
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        if (ex.path.equals("/logos.json")) {
            json(ex);
            return true;
        }
        if (ex.path.startsWith(IMAGES)) {
            image(ex, ex.path.substring(IMAGES.length()));
            return true;
        }
        return false;
    }

    private JsonObject team(String name) {
        return SpUtil.obj(SpUtil.obj(logos, "times"), name);
    }

    private JsonObject teamLogo(String name) {
        JsonObject t = new JsonObject();
        t.addProperty("name", name);
        t.addProperty("logo", SpUtil.str(team(name), "arquivo", ""));
        return t;
    }

    private void json(Exchange ex) throws IOException {
        String token = ex.query.get("token");
        long expires = SpUtil.queryLong(ex, "expires") == null ? 0 : SpUtil.queryLong(ex, "expires");
        if (token == null || !token.equals(SpUtil.str(logos, "token")) || expires * 1000 < System.currentTimeMillis()) {
            ex.reply(403, "text/plain", "token inválido ou expirado".getBytes(StandardCharsets.UTF_8));
            return;
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray matches = new JsonArray();
        for (SpCatalog.Event e : catalog.events.values()) {
            if (team(e.home()).size() == 0 && team(e.away()).size() == 0) continue;
            JsonObject m = new JsonObject();
            m.addProperty("date", iso.format(new Date(e.start)));
            m.add("home", teamLogo(e.home()));
            m.add("away", teamLogo(e.away()));
            matches.add(m);
        }
        JsonObject body = new JsonObject();
        body.add("matches", matches);
        byte[] bytes = Exchange.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + sha1(bytes) + "\"";
        ex.http.getResponseHeaders().set("ETag", etag);
        if (etag.equals(ex.header("If-None-Match"))) {
            ex.reply(304, "application/json", new byte[0]);
            return;
        }
        ex.reply(200, "application/json; charset=utf-8", bytes);
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) s.append(String.format("%02x", b));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void image(Exchange ex, String file) throws IOException {
        String name = null;
        for (Map.Entry<String, com.google.gson.JsonElement> t : SpUtil.obj(logos, "times").entrySet()) {
            if (file.equals(SpUtil.str(t.getValue().getAsJsonObject(), "arquivo"))) name = t.getKey();
        }
        if (name == null) {
            ex.reply(404, "text/plain", ("sem escudo: " + file).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Color cor = Color.decode(SpUtil.str(team(name), "cor", "#336699"));
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(cor);
        g.fillRoundRect(4, 2, 56, 60, 24, 24);
        g.setColor(cor.getRed() + cor.getGreen() + cor.getBlue() > 380 ? Color.BLACK : Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        StringBuilder initials = new StringBuilder();
        for (String w : name.split("\\s+")) if (!w.isEmpty() && initials.length() < 3) initials.append(Character.toUpperCase(w.charAt(0)));
        FontMetrics fm = g.getFontMetrics();
        g.drawString(initials.toString(), 32 - fm.stringWidth(initials.toString()) / 2, 32 + fm.getAscent() / 2 - 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.reply(200, "image/png", out.toByteArray());
    }
}
