/*
 * Holds the constants used to build request URLs for a remote API, the JSON key names used to read
 * its replies, and name tables for days and months. A URL is formed by concatenating IPSERVIDOR,
 * VERSION, an endpoint name, then query fragments, each followed by its value where the fragment
 * ends in "=". The mutable public static fields below the constants form one shared, process-wide
 * state. Each part of the app reads and writes the same session, channel list, seven day lists and
 * current-date values.
 */
package com.renlelix.niibo;

import com.renlelix.be.Canal;
import com.renlelix.libs.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class Config {
    /**
     * The trailing slash lets VERSION be appended directly, and VERSION's own trailing slash does
     * the same for the endpoint names.
     */
    public static final String IPSERVIDOR = "https://api.streaming.example/";

    public static final String APPVERSION = "1.0";
    public static final String VERSION = "v7.0/";
    /**
     * Every endpoint name ends with "?", so the query fragments can be appended straight after it.
     */
    public static final String JSONVERSION = "version.php?";
    public static final String JSONUSUARIO = "usuarios.php?";
    public static final String JSONDESTACADO = "destacados.php?";
    public static final String JSONCANAL = "canales.php?";
    public static final String JSONVIVO = "vivo.php?";
    public static final String JSONNPVR = "npvr.php?";
    public static final String JSONPROGRAMA = "programa.php?";
    public static final String JSONVOD = "vod.php?";
    public static final String JSONPROGRAMAVOD = "programa_vod.php?";
    public static final String JSONGRUPO = "grupo.php?";
    public static final String JSONLOGIN = "autentificacion.php?";
    public static final String JSONDISP = "dispositivo.php?";
    public static final String JSONLATIDO = "latido.php?";
    public static final String JSONRECOVERY = "pass_recovery.php?";
    public static final String JSONLATIDOACTIVIDAD = "latido_actividad.php?";
    public static final String JSONLATIDOPLAY = "latido_play.php?";
    public static final String JSONREGISTRO = "nuevo_usuario.php?";

    /**
     * CLAVE, IDIOMA, DISPOSITIVO and FORMATO already carry their value, so they are appended as
     * they are. Most other fragments end in "=" and need a value concatenated after them.
     */
    public static final String CLAVE = "&clave=YOUR_API_KEY";
    public static final String IDIOMA = "&idioma=es";
    public static final String GRUPO = "&grupo=";
    public static final String DISPOSITIVO = "&dispositivo=17";
    public static final String SECCION = "&seccion=";
    public static final String DATO = "&dato=";
    public static final String PROGRAMA = "&programa=";
    public static final String USUARIO = "&user=";
    public static final String PASW = "&pasw=";
    public static final String EMAIL = "&email=";
    public static final String NOMBRES = "&nombres=";
    public static final String APELLIDOS = "&apellidos=";
    /**
     * From here the short names without "&" are JSON keys or plain words, not query fragments.
     */
    public static final String APIID = "id";
    public static final String APINOMBRE = "nombre";
    public static final String APIDESCRIPCION = "descripcion";
    public static final String APIURL = "url";
    public static final String APIIMAGEN = "imagen";
    public static final String UIR="UI";
    public static final String UIDR="&uid=";
    public static final String TIEMPO = "&tiempo=";
    public static final String APINEW = "new";
    public static final String DATAR="&data=";
    public static final String TEMPORADAR="&temporada=";
    public static final String CAPITULOR="&capitulo=";
    /**
     * CAPITULO and CAPITULOR hold the same text but are separate constants, so editing one leaves
     * the other unchanged.
     */
    public static final String CAPITULO="&capitulo=";
    public static final String ACCION="&accion=";
    public static final String TOKEN="&token=";
    public static final String FORMATO="&formato=json";
    public static final String SEXO="&sexo=";
    /**
     * This is the only query fragment without a leading "&", so it can sit directly after an
     * endpoint's "?".
     */
    public static final String CLIENTER="cliente=";
    public static final String OKR="OK";
    public static final String PLAYLISTM3U8="playlist.m3u8";
    public static final String LIMITR="&limite=";
    public static final String PAGINAR="&pagina=";
    public static final String DIAR="&dia=";

    //Parametros json
    public static final String APIDESTACADOS="destacados";
    /**
     * Several keys repeat the same text under different names (APICODIGO, APIGRUPOID,
     * APIIMAGENANDROID, APITIENENPVR, APITIENEVOD). Changing one does not change its twin.
     */
    public static final String APICANALID="codigo";
    public static final String APINOMBREGRUPO="nombre_grupo";
    public static final String APIPROGRAMA="programa";
    public static final String APIPROGRAMAS="programas";
    public static final String APIRESPUESTA="respuesta";
    public static final String APIRESPUESTAS="respuestas";
    public static final String APITOKEN="token";
    public static final String APIVAL="val";
    public static final String APICODIGO = "codigo";
    public static final String APINOMBRES = "nombres";
    public static final String APISIGUIENTE = "siguiente";
    public static final String APITEMPORADAS = "temporadas";
    public static final String APITEMPORADA = "temporada";
    public static final String APITIENENPVR = "npvr";
    public static final String APITIENEVOD = "vod";
    public static final String APIVIVO = "vivo";
    public static final String APIGRUPOS = "grupos";
    public static final String APIGRUPO = "grupo";
    public static final String APICANALES = "canales";
    public static final String APIGRUPOID = "grupo";
    public static final String APIRATING = "rating";
    public static final String APIHORARIO = "horario";
    public static final String APIGENERO = "genero";
    public static final String APIMENSAJE = "mensaje";
    public static final String APIEMAIL = "email";
    public static final String APIANDROID = "android";
    public static final String APIIMAGENANDROID = "android";
    public static final String APINPVR = "npvr";
    public static final String APIVOD = "vod";
    public static final String APIVERSION = "version";
    public static final String APIMANTENIMIENTOIMG = "mantenimiento_img";
    public static final String APIMANTENIMIENTO = "mantenimiento";
    public static final String APIACTIVIDAD = "actividad";
    public static final String APICLIENTE = "cliente";
    public static final String APICOMMING = "comming";
    public static final String APIPAGINAS = "paginas";
    public static final String APIUSUARIO = "usuario";

    // View configs
    public static final String PAGINACION = "20";
    /**
     * These are LIMITR and PAGINAR pre-joined with fixed values, page 0 with limit 12 or limit 0.
     */
    public static final String PAGINA_LIMITE = "&limite=12&pagina=0";
    public static final String PAGINA_LIMITE_CERO = "&limite=0&pagina=0";
    public static final boolean DEVELOPER_MODE = false;

    public static final double VOLUME_INCREMENT = .1;
    /**
     * This is the standard media type for HLS playlists such as PLAYLISTM3U8.
     */
    public static final String CONTENTTYPE = "application/vnd.apple.mpegurl";
    public static final String PREFS_NAME = "Actividad";
    public static SessionManager session;
    public static final String EXTENSIONIMAGEN=".jpg";
    public static final String DISPOSITIVOV="17";
    /**
     * Monday-first, so index 0 is "Lun" and index 6 is "Dom"; diasnormal uses the same order.
     */
    public static final String[] dias = new String[]{
            "Lun", "Mar", "Mie", "Jue", "Vie", "Sab", "Dom"
    };

    /**
     * The empty first entry shifts the names so Sunday is at 1 and Saturday at 7, matching
     * java.util.Calendar.DAY_OF_WEEK values.
     */
    public static final String[] diasnpvr = new String[]{
            "", "Dom", "Lun", "Mar", "Mie", "Jue", "Vie", "Sab"
    };

    public static final String[] diasnormal = new String[]{
            "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "S\u00e1bado", "Domingo"
    };

    /**
     * Zero-based like java.util.Calendar.MONTH, so index 0 is January and index 11 is December.
     */
    public static final String[] mesnpvr = new String[]{
            "Ene", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Ago", "Set", "Oct", "Nov", "Dic"
    };

    public static final String[] mes = new String[]{
            "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Setiembre", "Octubre", "Noviembre", "Diciembre"
    };

    // Se obtiene la lista de canales
    public static ArrayList<Canal> lstCanales = null;

    public static int posactual=0;

    /**
     * Starts at 7, the same as the number of lista fields below.
     */
    public static Integer totalnpvr=7;

    /**
     * The lista1 to lista7 fields each start null and are filled by callers. Code reading them
     * must cope with a list that has not been set yet.
     */
    public static JSONArray lista1 = null;

    public static JSONArray lista2 = null;

    public static JSONArray lista3 = null;

    public static JSONArray lista4 = null;

    public static JSONArray lista5 = null;

    public static JSONArray lista6 = null;

    public static JSONArray lista7 = null;

    /**
     * Day, month and year start at 0, which is not a valid calendar date, until a caller stores
     * real values.
     */
    public static Integer dian=0;
    public static Integer mesn=0;
    public static Integer anion=0;
    public static Integer permite=0;
    public static Integer entroNpvr=0;

    public static Integer activoVod=0;

    /**
     * An empty string here means no current channel has been recorded yet.
     */
    public static String canalact="";

    public static String uid="";

    public static Integer canalactindex=0;

    public static Integer active = 1;

    public static boolean splash=false;

    public static final String APP_ID = "YOUR_CAST_APP_ID";

    public static final String CANALNIIBO="niibo";



}
