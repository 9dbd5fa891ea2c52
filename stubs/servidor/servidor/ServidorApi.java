// Stand-in for the app's JSON API server (the v7.0 *.php API), which can't be had here.
// It answers /v7.0/<name>.php?<query> from the data in /servidor/datos.json; the app's
// RESTClient sends its requests here through the System property "niibo.servidor".
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServidorApi {

    /** The served data (channels, programs, users, app version); read on every request. */
    public JsonObject datos;
    /** Parameters of every latido.php call, plus "codigo" (its number, from 1) and, after latido_play, "tiempo". */
    public final List<Map<String, String>> latidos = Collections.synchronizedList(new ArrayList<>());
    /** Parameters of every latido_play.php call. */
    public final List<Map<String, String>> plays = Collections.synchronizedList(new ArrayList<>());
    /** Parameters of every latido_actividad.php call. */
    public final List<Map<String, String>> actividades = Collections.synchronizedList(new ArrayList<>());

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer servidor;
    private final String base;
    private int ultimaActividad = 100;
    private JsonObject ultimoUsuario;

    private ServidorApi(JsonObject datos) throws IOException {
        this.datos = datos;
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    public static ServidorApi iniciar() {
        try (Reader r = new InputStreamReader(ServidorApi.class.getResourceAsStream("/servidor/datos.json"),
                StandardCharsets.UTF_8)) {
            ServidorApi s = new ServidorApi(JsonParser.parseReader(r).getAsJsonObject());
            System.setProperty("niibo.servidor", s.base);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void detener() {
        servidor.stop(0);
    }

    private synchronized void atender(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath();
        JsonObject r = null;
        try {
            if (ruta.startsWith("/v7.0/") && ruta.endsWith(".php")) {
                r = responder(ruta.substring(6, ruta.length() - 4), parametros(ex.getRequestURI().getRawQuery()));
            }
        } catch (RuntimeException e) {
            r = respuesta("ERROR", "Error del servidor: " + e);
        }
        if (r == null) { // /cdn/ (images, playlists) and unknown pages
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] cuerpo = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(cuerpo);
        }
    }

    private JsonObject responder(String nombre, Map<String, String> q) {
        switch (nombre) {
            case "version": {
                JsonObject r = new JsonObject();
                r.add("android", datos.get("android").deepCopy());
                return r;
            }
            case "canales": return canales();
            case "dispositivo": return dispositivo(canal(q.get("cliente")));
            case "vivo": return vivo(canal(q.get("cliente")));
            case "vod": return vod(canal(q.get("cliente")));
            case "programa": return programa(programa(q.get("data")));
            case "programa_vod": return programaVod(programa(q.get("data")), q);
            case "npvr": return npvr(canal(q.get("cliente")), entero(q.get("dia"), 1));
            case "autentificacion": return autentificacion(q.get("email"), q.get("pasw"));
            case "nuevo_usuario": return nuevoUsuario(q);
            case "latido": return latido(q);
            case "latido_play": return latidoPlay(q);
            case "latido_actividad": return latidoActividad(q);
            default: return null;
        }
    }

    private JsonObject canales() {
        JsonArray lista = new JsonArray();
        for (JsonElement e : datos.getAsJsonArray("canales")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            String cliente = c.get("cliente").getAsString();
            o.addProperty("cliente", cliente);
            o.addProperty("codigo", c.get("codigo").getAsInt());
            o.addProperty("nombre", c.get("nombre").getAsString());
            o.addProperty("android", base + "cdn/logos/" + cliente + ".png");
            o.addProperty("new", c.get("new").getAsInt());
            o.addProperty("comming", c.get("comming").getAsInt());
            o.addProperty("mantenimiento", c.get("mantenimiento").getAsInt());
            o.addProperty("mantenimiento_img", base + "cdn/mantenimiento/" + cliente + ".jpg");
            lista.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("canales", lista);
        return r;
    }

    private JsonObject dispositivo(JsonObject c) {
        if (c == null) return respuesta("ERROR", "Canal no encontrado");
        String cliente = c.get("cliente").getAsString();
        JsonObject r = ok(), o = cabecera(r);
        o.addProperty("cdn", base + "cdn/");
        o.addProperty("cdn_vivo", base + "cdn/vivo/" + cliente + "/");
        o.addProperty("cdn_npvr", base + "cdn/npvr/" + cliente);
        o.addProperty("cdn_vod", base + "cdn/vod/" + cliente);
        o.addProperty("programas", "programas/");
        o.addProperty("capitulos", "capitulos/");
        for (String f : new String[] {"vivo", "vod", "npvr"}) o.addProperty(f, String.valueOf(c.get(f).getAsInt()));
        return r;
    }

    private JsonObject vivo(JsonObject c) {
        if (c == null) return respuesta("ERROR", "Canal no encontrado");
        List<JsonObject> ps = horario(c);
        if (ps.isEmpty()) return respuesta("ERROR", "Sin programacion");
        // on air: the last program started at or before now; before the first start, yesterday's last one
        String ahora = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        int i = ps.size() - 1;
        while (i >= 0 && ps.get(i).get("hora").getAsString().compareTo(ahora) > 0) i--;
        if (i < 0) i = ps.size() - 1;
        JsonObject actual = ps.get(i), o = resumen(actual);
        o.addProperty("grupo", actual.get("grupo").getAsInt());
        o.addProperty("siguiente", ps.get((i + 1) % ps.size()).get("nombre").getAsString());
        JsonArray vivo = new JsonArray(), destacados = new JsonArray();
        vivo.add(o);
        for (JsonObject p : ps) if (p != actual) destacados.add(resumen(p));
        JsonObject r = ok();
        r.add("vivo", vivo);
        r.add("destacados", destacados);
        return r;
    }

    private JsonObject vod(JsonObject c) {
        if (c == null || c.get("vod").getAsInt() == 0) return respuesta("ERROR", "El canal no tiene VOD");
        JsonArray lista = new JsonArray();
        for (JsonObject p : horario(c)) if (p.get("vod").getAsInt() == 1) lista.add(resumen(p));
        JsonObject r = ok();
        r.add("programas", lista);
        return r;
    }

    private JsonObject programa(JsonObject p) {
        if (p == null) return respuesta("ERROR", "Programa no encontrado");
        JsonObject o = resumen(p);
        o.addProperty("descripcion", p.get("descripcion").getAsString());
        o.addProperty("horario", "Todos los dias " + p.get("hora").getAsString());
        o.addProperty("grupo", p.get("grupo").getAsInt());
        for (String f : new String[] {"nombre_grupo", "genero", "rating"}) o.addProperty(f, p.get(f).getAsString());
        String ultima = "0";
        JsonArray temporadas = new JsonArray();
        for (JsonElement t : p.getAsJsonArray("temporadas")) {
            String val = t.getAsJsonObject().get("temporada").getAsString();
            if (val.equals("0")) continue;
            JsonObject v = new JsonObject();
            v.addProperty("val", val);
            temporadas.add(v);
            ultima = val;
        }
        o.addProperty("temporada", ultima);
        o.addProperty("vod", String.valueOf(p.get("vod").getAsInt()));
        o.addProperty("npvr", String.valueOf(p.get("npvr").getAsInt()));
        o.add("temporadas", temporadas);
        JsonArray lista = new JsonArray();
        lista.add(o);
        JsonObject r = ok();
        r.add("programa", lista);
        return r;
    }

    private JsonObject programaVod(JsonObject p, Map<String, String> q) {
        if (p == null) return respuesta("ERROR", "Programa no encontrado");
        JsonObject temporada = null;
        for (JsonElement t : p.getAsJsonArray("temporadas")) {
            if (t.getAsJsonObject().get("temporada").getAsString().equals(q.getOrDefault("temporada", "0"))) {
                temporada = t.getAsJsonObject();
            }
        }
        if (temporada == null) return respuesta("ERROR", "Temporada no encontrada");
        int total = temporada.get("capitulos").getAsInt(), desde = temporada.get("desde").getAsInt();
        int limite = entero(q.get("limite"), 0), pagina = Math.max(0, entero(q.get("pagina"), 0));
        if (limite <= 0) limite = Math.max(total, 1);
        JsonArray lista = new JsonArray();
        for (int k = pagina * limite; k < Math.min(total, (pagina + 1) * limite); k++) {
            JsonObject cap = new JsonObject();
            cap.addProperty("id", desde + k);
            cap.addProperty("titulo", "Capitulo " + (k + 1));
            lista.add(cap);
        }
        JsonObject r = ok();
        cabecera(r).addProperty("paginas", (total + limite - 1) / limite);
        r.add("programas", lista);
        return r;
    }

    private JsonObject npvr(JsonObject c, int dia) {
        if (c == null || c.get("npvr").getAsInt() == 0) return respuesta("ERROR", "El canal no tiene grabaciones");
        if (dia < -6 || dia > 0) return respuesta("ERROR", "Dia fuera de rango");
        LocalDate fecha = LocalDate.now().plusDays(dia);
        JsonObject r = ok(), o = cabecera(r);
        o.addProperty("fecha", String.valueOf(fecha.getDayOfMonth()));
        o.addProperty("mes", String.valueOf(fecha.getMonthValue()));
        o.addProperty("anio_data", String.valueOf(fecha.getYear()));
        // every program of the day's schedule that is recorded (npvr 1), in the order it aired
        JsonArray lista = new JsonArray();
        for (JsonObject p : horario(c)) {
            if (p.get("npvr").getAsInt() == 0) continue;
            JsonObject g = resumen(p);
            g.addProperty("hora", p.get("hora").getAsString());
            g.addProperty("id_npvr", fecha.format(DateTimeFormatter.BASIC_ISO_DATE) + p.get("id").getAsInt());
            g.addProperty("descripcion", p.get("descripcion").getAsString());
            lista.add(g);
        }
        r.add("programas", lista);
        return r;
    }

    private JsonObject autentificacion(String email, String pasw) {
        for (JsonElement e : datos.getAsJsonArray("usuarios")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("email").getAsString().equalsIgnoreCase(email == null ? "" : email)
                    && u.get("pasw").getAsString().equals(pasw)) {
                u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                u.addProperty("actividad", String.valueOf(++ultimaActividad));
                u.addProperty("consultas", 0);
                ultimoUsuario = u;
                JsonObject o = new JsonObject();
                for (String f : new String[] {"id", "nombres", "token", "actividad"}) o.add(f, u.get(f));
                JsonArray lista = new JsonArray();
                lista.add(o);
                JsonObject r = ok();
                r.add("usuario", lista);
                return r;
            }
        }
        return respuesta("ERROR", "Correo o contraseña incorrectos");
    }

    private JsonObject nuevoUsuario(Map<String, String> q) {
        String email = q.getOrDefault("email", ""), pasw = q.getOrDefault("pasw", "");
        if (email.isEmpty() || pasw.isEmpty()) return respuesta("ERROR", "Ingrese su correo y su contraseña");
        JsonArray usuarios = datos.getAsJsonArray("usuarios");
        int id = 0;
        for (JsonElement e : usuarios) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("email").getAsString().equalsIgnoreCase(email)) return respuesta("UI", "El correo ya está registrado");
            id = Math.max(id, u.get("id").getAsInt());
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(id + 1));
        u.addProperty("email", email);
        u.addProperty("pasw", pasw);
        for (String f : new String[] {"nombres", "apellidos", "sexo"}) u.addProperty(f, q.getOrDefault(f, ""));
        usuarios.add(u);
        return respuesta("OK", "Usuario registrado");
    }

    private JsonObject latido(Map<String, String> q) {
        int codigo;
        synchronized (latidos) {
            codigo = latidos.size() + 1;
            q.put("codigo", String.valueOf(codigo));
            latidos.add(q);
        }
        JsonObject r = ok();
        cabecera(r).addProperty("codigo", codigo);
        return r;
    }

    private JsonObject latidoPlay(Map<String, String> q) {
        plays.add(q);
        int dato = entero(q.get("dato"), 0);
        if (dato < 1 || dato > latidos.size()) return respuesta("ERROR", "Latido no encontrado");
        latidos.get(dato - 1).put("tiempo", q.getOrDefault("tiempo", ""));
        return ok();
    }

    private JsonObject latidoActividad(Map<String, String> q) {
        actividades.add(q);
        JsonObject u = ultimoUsuario;
        for (JsonElement e : datos.getAsJsonArray("usuarios")) {
            JsonObject v = e.getAsJsonObject();
            if (v.has("actividad") && v.get("nombres").getAsString().equals(q.get("user"))) u = v;
        }
        if (u == null) return respuesta("ERROR", "Sin sesion");
        String actividad = u.get("actividad").getAsString();
        // a poll reporting the current actividad gets "0", except every second one, which moves it on to a new actividad
        if (actividad.equals(q.get("dato"))) {
            int consultas = u.get("consultas").getAsInt() + 1;
            u.addProperty("consultas", consultas);
            if (consultas % 2 == 1) {
                actividad = "0";
            } else {
                actividad = String.valueOf(++ultimaActividad);
                u.addProperty("actividad", actividad);
            }
        }
        JsonObject r = ok();
        cabecera(r).addProperty("actividad", actividad);
        return r;
    }

    private JsonObject canal(String cliente) {
        for (JsonElement e : datos.getAsJsonArray("canales")) {
            if (e.getAsJsonObject().get("cliente").getAsString().equals(cliente)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject programa(String id) {
        for (JsonElement c : datos.getAsJsonArray("canales")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("programas")) {
                if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The channel's programs in order of their daily start hour. */
    private static List<JsonObject> horario(JsonObject c) {
        List<JsonObject> ps = new ArrayList<>();
        for (JsonElement p : c.getAsJsonArray("programas")) ps.add(p.getAsJsonObject());
        ps.sort(Comparator.comparing(p -> p.get("hora").getAsString()));
        return ps;
    }

    private static JsonObject resumen(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsInt());
        o.addProperty("nombre", p.get("nombre").getAsString());
        return o;
    }

    private static JsonObject respuesta(String estado, String mensaje) {
        JsonObject o = new JsonObject(), r = new JsonObject();
        o.addProperty("respuesta", estado);
        o.addProperty("mensaje", mensaje);
        JsonArray a = new JsonArray();
        a.add(o);
        r.add("respuestas", a);
        return r;
    }

    private static JsonObject ok() {
        return respuesta("OK", "Correcto");
    }

    private static JsonObject cabecera(JsonObject r) {
        return r.getAsJsonArray("respuestas").get(0).getAsJsonObject();
    }

    private static int entero(String s, int siNo) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return siNo;
        }
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> m = Collections.synchronizedMap(new LinkedHashMap<>());
        if (query == null) return m;
        for (String par : query.split("&")) {
            if (par.isEmpty()) continue;
            int i = par.indexOf('=');
            m.put(decodificar(i < 0 ? par : par.substring(0, i)), decodificar(i < 0 ? "" : par.substring(i + 1)));
        }
        return m;
    }

    private static String decodificar(String s) { // %XX only: a "+" stays a "+"
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
