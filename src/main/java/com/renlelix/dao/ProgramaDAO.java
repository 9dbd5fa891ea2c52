/*
 * Fetches program and chapter data from a remote video-on-demand service and builds the program
 * screens' views in code. Each public fetch method builds a query URL from the channel, the
 * current uid and the session user's name, then starts an AsyncTask. The task's doInBackground
 * downloads the text through RESTClient, and its onPostExecute parses the JSON on the UI thread
 * and fills views found under rootView. Loading a single program starts the chapter-list task when
 * the program is marked as VOD, and the chapter list starts itself again for later pages through
 * its "more" button. Separately, ObtenerMenuNpvr builds a seven-day strip that selects pages of a
 * ViewPager.
 */
package com.renlelix.dao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlelix.be.Capitulo;
import com.renlelix.be.Dispositivo;
import com.renlelix.be.DispositivoSingleton;
import com.renlelix.be.Grupo;
import com.renlelix.be.Programa;
import com.renlelix.libs.DeviceManager;
import com.renlelix.libs.SessionManager;
import com.renlelix.niibo.Config;
import com.renlelix.niibo.LoginActivity;
import com.renlelix.niibo.PlayDialog;
import com.renlelix.niibo.Player;
import com.renlelix.niibo.ProgramaActivity;
import com.renlelix.niibo.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramaDAO {

    /**
     * Session used by the chapter tiles to decide between login, the local player and casting; it
     * is built from the same Activity passed to the constructor.
     */
    SessionManager session;

    /**
     * Every findViewById in this class goes through this view, so its layout must contain all the
     * ids the tasks look up.
     */
    private View rootView;

    /**
     * Activity used to start other activities, show toasts and reach the fragment manager for the
     * cast dialog.
     */
    Activity main;
    private VideoCastManager mCastManager;


    /**
     * Shared image loader and display options used for every program and chapter thumbnail created
     * here.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * The constructor only stores references and prepares shared helpers; no request is made until
     * one of the fetch methods is called.
     */
    public ProgramaDAO(View rootView, Activity main) {
        this.rootView = rootView;
        this.main = main;

        this.imageLoader = ImageLoader.getInstance();

        this.mCastManager = VideoCastManager.getInstance();
        session = new SessionManager(main);
        // Shows empty_photo while a thumbnail loads or when its URL is empty, caches results in
        // memory and on disk, and decodes as RGB_565, which uses two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


    }

    /**
     * Requests the list of VOD programs for a channel; the grid is filled later by
     * ObtenerProgramasVodAsync.onPostExecute, not by this method.
     */
    public void obtenerProgramasVod(String canal) {
        // limite=0 and pagina=0 are sent unchanged, and the user name from Config.session is
        // passed through Uri.encode so spaces or accents do not break the query string.
        String url = "http://api.vodservice.example/v7.0/vod.php?cliente="+canal+"&idioma=es&clave=YOUR_API_KEY&dispositivo=17&formato=json&limite=0&pagina=0&uid="+Config.uid+"&user="+Uri.encode(Config.session.getUserDetails().get("name"));
        try {
            ObtenerProgramasVodAsync mAsync = new ObtenerProgramasVodAsync();
            mAsync.setCanal(canal);
            // execute returns immediately; exceptions thrown while creating or starting the task
            // are swallowed, and the caller gets no result either way.
            mAsync.execute(url);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the details of one program; the task fills the detail views and may go on to load
     * its chapters.
     */
    public void obtenerPrograma(String canal,int idprograma) {
        String url = "http://api.vodservice.example/v7.0/programa.php?cliente="+canal+"&idioma=es&clave=YOUR_API_KEY&dispositivo=17&formato=json&limite=0&pagina=0&uid="+Config.uid+"&data="+idprograma+"&user="+Uri.encode(Config.session.getUserDetails().get("name"));
        try {
            ObtenerProgramaAsync mAsync = new ObtenerProgramaAsync();
            mAsync.setCanal(canal);
            mAsync.execute(url);
        } catch (Exception e) {
        }
    }

    /**
     * Requests one page of chapters for a season of a program and draws them into gridprvod; page
     * 0 replaces the grid's content and later pages are appended.
     */
    public void obtenerCapituloLista(String canal,Programa programa,int pagina,String temporada) {
        // limite=20 caps each page at 20 chapters, and pagina is zero-based, matching the "more"
        // button check against the page count the server returns.
        String url = "http://api.vodservice.example/v7.0/programa_vod.php?cliente="+canal+"&idioma=es&clave=YOUR_API_KEY&dispositivo=17&formato=json&limite=20&pagina="+pagina+"&data="+programa.getId()+"&temporada="+temporada+"&uid="+Config.uid+"&user="+Uri.encode(Config.session.getUserDetails().get("name"));
        try {
            ObtenerCapituloListaAsync mAsync = new ObtenerCapituloListaAsync();
            mAsync.setCanal(canal);
            mAsync.setPagina(pagina);
            mAsync.setPrograma(programa);
            // programa must already carry a Grupo, because its id is read here; the id is kept as
            // a string and parsed back into an int when the next page is requested.
            mAsync.setGrupo(String.valueOf(programa.getGrupo().getId()));
            mAsync.setTemporada(temporada);

            mAsync.execute(url);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a one-week day selector the first time it is called, then highlights the day at
     * Config.posactual and adds an arrow under it; tapping a day moves the DVR ViewPager to that
     * day's page.
     */
    public void ObtenerMenuNpvr() {
        // Final so the click listeners created in the loop can switch its page.
        final ViewPager pagertmp = (ViewPager) rootView.findViewById(R.id.contentpagerDvr);

        LinearLayout lineamenu = (LinearLayout) rootView.findViewById(R.id.lineamenu);
        // The strip is built only when lineamenu is still empty, so later calls skip straight to
        // the highlight step.
        if (lineamenu.getChildCount() == 0) {
            Calendar datafecha = Calendar.getInstance();
            // 5dp converted to pixels for this screen; on a density-1.0 screen that is exactly 5,
            // which the next line raises to 7.
            int pageMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5, main.getResources().getDisplayMetrics());
            if (pageMargin == 5) pageMargin += 2;
            // i runs from -6 to 0, giving seven days that end on the date stored in Config.
            for (int i = -6; i < 1; i++) {
                // The calendar is reset to the Config date on every pass before the offset is
                // added, so offsets do not pile up; for example i=-6 yields six days before that
                // date.
                datafecha.set(Config.anion, Config.mesn, Config.dian);
                datafecha.add(Calendar.DAY_OF_MONTH, i);

                int mes = datafecha.get(Calendar.MONTH);
                // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday and is used directly as the
                // index into Config.diasnpvr. MONTH is zero-based and indexes Config.mesnpvr.
                int dia = datafecha.get(Calendar.DAY_OF_WEEK);

                LinearLayout item = new LinearLayout(rootView.getContext());
                // The tag maps i to a pager index from 0 to 6: i=-6 becomes page 0 (the oldest
                // day) and i=0 becomes page 6 (the Config date).
                item.setTag(i + 6);
                item.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams parametro = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.1);
                item.setLayoutParams(parametro);
                item.setPadding(0, pageMargin, 0, 0);
                item.setBackgroundResource(R.drawable.fondo_dvr);

                TextView diafecha = new TextView(rootView.getContext());
                diafecha.setText(Config.diasnpvr[dia]);
                diafecha.setTextColor(Color.WHITE);
                diafecha.setGravity(Gravity.CENTER);
                TextView diafechat = new TextView(rootView.getContext());
                diafechat.setText(datafecha.get(Calendar.DAY_OF_MONTH) + " " + Config.mesnpvr[mes]);
                diafechat.setTextColor(Color.WHITE);
                diafechat.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
                diafechat.setGravity(Gravity.CENTER);
                item.addView(diafecha);
                item.addView(diafechat);
                // The listener reads the day's own tag, so each tap selects the page matching the
                // day that was tapped.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pagertmp.setCurrentItem((Integer) item.getTag());
                    }
                });


                // Bottom bar under each day, twice the margin high (14px on a density-1.0 screen);
                // it is always the third child of the day item, which the highlight step below
                // relies on.
                LinearLayout bottomItem=new LinearLayout(rootView.getContext());
                LinearLayout.LayoutParams parametroBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2*pageMargin, (float) 0.1);
                bottomItem.setBackgroundColor(Color.parseColor("#636468"));
                bottomItem.setLayoutParams(parametroBottom);
                item.addView(bottomItem);

                lineamenu.addView(item);
            }

        }
            // Runs on every call, including when the strip already existed; Config.posactual must
            // be a valid child index (0 to 6) of lineamenu.
            lineamenu.getChildAt(Config.posactual).setBackgroundResource(R.drawable.fondo_dvr_activo);
            // Child 2 of the day item is the bottom bar, since the day name and the date text are
            // children 0 and 1.
            LinearLayout bottomImage=(LinearLayout)(((LinearLayout) lineamenu.getChildAt(Config.posactual)).getChildAt(2));
            bottomImage.setBackgroundColor(Color.parseColor("#2976b3"));
            // The arrow is centered inside the highlighted day's bottom bar by weight and gravity.
            ImageView flechita=new ImageView(rootView.getContext());
            flechita.setImageResource(R.drawable.flechita);
            LinearLayout.LayoutParams parflechita = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parflechita.weight=1;
            parflechita.gravity=Gravity.CENTER;
            flechita.setLayoutParams(parflechita);
            bottomImage.addView(flechita);
    }

    /**
     * Toggle flags shared by the detail task's click listeners; 1 means the info panel is hidden,
     * and listaVodOculta 0 means the chapter list is shown. They live on the DAO, so their state
     * survives later loads made through the same instance.
     */
    public int infoOculta=1;
    public int listaVodOculta=0;
    /**
     * Loads one program's details; canal must be set before execute, because onPostExecute uses it
     * to pick the Dispositivo and to request chapters.
     */
    private class ObtenerProgramaAsync extends AsyncTask<String, Void, String> {
        private String canal;
        public void setCanal(String _canal) {
            canal = _canal;
        }

        /**
         * Runs off the UI thread. Only the last URL's response is kept, and a failed download
         * leaves "", which new JSONObject rejects in onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            String response = "";
            for (String url : params) {
                try {
                    response = RESTClient.connectAndReturnResponse(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }
        /**
         * Runs on the UI thread, so it can touch rootView's views directly.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                // Expected shape: a "respuestas" array whose first element has "respuesta"; any
                // value other than "OK" leaves the screen untouched.
                JSONObject jsonObject = new JSONObject(result);

                JSONArray jsonRespuestas = jsonObject.getJSONArray("respuestas");
                JSONObject jsonRespuesta = jsonRespuestas.getJSONObject(0);
                String respuesta = jsonRespuesta.getString("respuesta");
                if (respuesta.equals("OK")) {
                    //Obteniendo el programa
                    JSONArray jsonProgramaArray = jsonObject.getJSONArray("programa");
                    JSONObject programaJSONObject = jsonProgramaArray.getJSONObject(0);

                    DeviceManager oDeviceManager = new DeviceManager(rootView.getContext());
                    // The channel must have a Dispositivo in DispositivoSingleton, because its CDN
                    // fields are read when building the image URL.
                    Dispositivo oDispositivo = DispositivoSingleton.getInstancia().getDispositivo(canal);

                    //desarmando informacion del programa
                    Programa oPrograma = new Programa();
                    oPrograma.setId(programaJSONObject.getInt("id"));
                    oPrograma.setNombre(programaJSONObject.getString("nombre"));
                    oPrograma.setDescripcion(programaJSONObject.getString("descripcion"));
                    oPrograma.setHorario(programaJSONObject.getString("horario"));

                    Grupo oGrupo = new Grupo();
                    oGrupo.setId(programaJSONObject.getInt("grupo"));
                    oGrupo.setNombre(programaJSONObject.getString("nombre_grupo"));
                    oPrograma.setGrupo(oGrupo);

                    oPrograma.setGenero(programaJSONObject.getString("genero"));
                    oPrograma.setClasificacion(programaJSONObject.getString("rating"));
                    oPrograma.setTemporada(programaJSONObject.getString("temporada"));
                    oPrograma.setIsvod(programaJSONObject.getString("vod"));
                    oPrograma.setIsnpvr(programaJSONObject.getString("npvr"));
                    // A program with vod "1" starts loading page 0 of its current season right
                    // away; that task runs alongside the rest of this method and relies on the
                    // Grupo set just above.
                    if(oPrograma.getIsvod().equals("1")){
                        obtenerCapituloLista(this.canal,oPrograma, 0, oPrograma.getTemporada());
                    }
                    //Llenamos las temporadas
                    JSONArray temporadasJSONArray = programaJSONObject.getJSONArray("temporadas");

                    int tamanioTemporadas = temporadasJSONArray.length();
                    for (int i = 0; i < tamanioTemporadas; i++) {
                        JSONObject temporadaJSONObject = temporadasJSONArray.getJSONObject(i);
                        oPrograma.getTemporadas().add(temporadaJSONObject.getString("val"));
                    }
                    // Image URL is the CDN base, the program path, the "vivo" variant path from
                    // DeviceManager, the id and the extension; for id 57 it ends in "57" followed
                    // by Config.EXTENSIONIMAGEN.
                    oPrograma.setUrlImagen(oDispositivo.getCdn()+oDispositivo.getRutaprogramas()+oDeviceManager.obtenerRuta("vivo")+oPrograma.getId()+Config.EXTENSIONIMAGEN);

                    //Vista de la Imagen
                    ImageView imgprograma = (ImageView)rootView.findViewById(R.id.imgprograma);
                    imageLoader.displayImage(oPrograma.getUrlImagen(), imgprograma, options);

                    TextView nomprograma= (TextView) rootView.findViewById(R.id.nomprograma);
                    nomprograma.setText(oPrograma.getNombre());
                    TextView desprograma=(TextView) rootView.findViewById(R.id.desprograma);
                    desprograma.setText(oPrograma.getDescripcion());
                    TextView deshorario=(TextView) rootView.findViewById(R.id.deshorario);
                    deshorario.setText(oPrograma.getHorario());
                    TextView txtclasificacion=(TextView) rootView.findViewById(R.id.txtclasificacion);
                    txtclasificacion.setText(oPrograma.getClasificacion());
                    TextView txtgenero=(TextView) rootView.findViewById(R.id.txtgenero);
                    txtgenero.setText(oPrograma.getGenero());
                    TextView txtgrupo=(TextView) rootView.findViewById(R.id.txtgrupo);
                    txtgrupo.setText(oPrograma.getGrupo().getNombre());

                    // Final because the season buttons' listeners and this row are used from inner
                    // classes.
                    final LinearLayout lineatemporada=(LinearLayout) rootView.findViewById(R.id.lineatemporada);
                    TextView txttemporada=(TextView) rootView.findViewById(R.id.txttemporada);

                    final LinearLayout acciontemporada=(LinearLayout) rootView.findViewById(R.id.accionTemporadaPrograma);

                    // A temporada of "0" means the program has no seasons, so the season row is
                    // hidden instead of filled.
                    if(!oPrograma.getTemporada().equals("0")){
                        txttemporada.setText(oPrograma.getTemporada());
                        // cada temporada agrega un boton y un separador
                        final int hijosfinal = tamanioTemporadas*2;
                        for(int i=0;i<tamanioTemporadas;i++){
                            final int finalI = i;
                            final LinearLayout lineatemporadatmp = new LinearLayout(rootView.getContext());
                            lineatemporadatmp.setOrientation(LinearLayout.VERTICAL);
                            lineatemporadatmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                            // The season named in the program's temporada field starts highlighted
                            // with btntover, and the others use btnt.
                            if(oPrograma.getTemporada().equals(oPrograma.getTemporadas().get(i))){
                                lineatemporadatmp.setBackgroundResource(R.drawable.btntover);
                            }else {
                                lineatemporadatmp.setBackgroundResource(R.drawable.btnt);
                            }
                            lineatemporadatmp.setPadding(17,6,17,6);
                            // Each button is tagged with its season value, while its separator is
                            // tagged "no" so the listener skips it when repainting.
                            lineatemporadatmp.setTag(oPrograma.getTemporadas().get(i));

                            LinearLayout parchetmp = new LinearLayout(rootView.getContext());
                            parchetmp.setOrientation(LinearLayout.VERTICAL);
                            parchetmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                            parchetmp.setPadding(3,3,3,3);
                            parchetmp.setTag("no");
                            TextView tmpermas= new TextView(rootView.getContext());
                            tmpermas.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                            tmpermas.setText("T"+oPrograma.getTemporadas().get(i));
                            tmpermas.setTextColor(Color.WHITE);
                            tmpermas.setTypeface(null, Typeface.BOLD);
                            lineatemporadatmp.addView(tmpermas);
                            lineatemporadatmp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Repaints every button that is not a "no"-tagged separator
                                    // back to btnt, then highlights the tapped one.
                                    for(int i=0;i<hijosfinal;i++){
                                        if(acciontemporada.getChildAt(i).getTag()!="no")
                                            acciontemporada.getChildAt(i).setBackgroundResource(R.drawable.btnt);
                                    }
                                    lineatemporadatmp.setBackgroundResource(R.drawable.btntover);
                                    // Reloads the chapters for the chosen season from page 0,
                                    // which clears gridprvod before drawing.
                                    obtenerCapituloLista(canal,oPrograma, 0, oPrograma.getTemporadas().get(finalI));
                                }
                            });
                            acciontemporada.addView(lineatemporadatmp);
                            acciontemporada.addView(parchetmp);
                        }
                    }else{
                        lineatemporada.setVisibility(View.GONE);
                    }
                    ScrollView scrollprograma = (ScrollView)rootView.findViewById(R.id.scrollprograma);
                    // Scrolls back to the top so a newly loaded program is shown from its header.
                    scrollprograma.smoothScrollTo(0,0);

                    final FrameLayout btninfo= (FrameLayout) rootView.findViewById(R.id.btninfo);
                    final ImageView finfo= (ImageView) rootView.findViewById(R.id.finfo);
                    // The arrow is set twice; the second setting, the down arrow, is what shows,
                    // matching the info panel being hidden and infoOculta starting at 1.
                    finfo.setBackgroundResource(R.drawable.farriba);
                    final LinearLayout linfo = (LinearLayout) rootView.findViewById(R.id.info);
                    linfo.setVisibility(View.GONE);

                    finfo.setBackgroundResource(R.drawable.fabajo);

                    final FrameLayout btninfovod= (FrameLayout) rootView.findViewById(R.id.btninfovod);
                    final ImageView finfovod= (ImageView) rootView.findViewById(R.id.finfovod);
                    finfovod.setBackgroundResource(R.drawable.farriba);
                    final LinearLayout listavod = (LinearLayout) rootView.findViewById(R.id.gridprvod);




                    // Each tap flips the arrow, the panel's visibility and infoOculta together, so
                    // the arrow always points the way the panel will move next.
                    btninfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(infoOculta==0){
                                finfo.setBackgroundResource(R.drawable.fabajo);
                                linfo.setVisibility(View.GONE);
                                infoOculta=1;
                            }else{
                                finfo.setBackgroundResource(R.drawable.farriba);
                                linfo.setVisibility(View.VISIBLE);
                                infoOculta=0;
                            }
                        }
                    });


                    // Same toggle for the chapter grid, using listaVodOculta; that flag starts at
                    // 0, so the first tap hides the list.
                    btninfovod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listaVodOculta==0){
                                finfovod.setBackgroundResource(R.drawable.fabajo);
                                listavod.setVisibility(View.GONE);
                                listaVodOculta=1;
                            }else{
                                finfovod.setBackgroundResource(R.drawable.farriba);
                                listavod.setVisibility(View.VISIBLE);
                                listaVodOculta=0;
                            }
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException also covers an empty response from a failed download and shows
                // the connection-error toast; any other exception is only printed, leaving the
                // views as far as they were filled.
                Toast.makeText(main, R.string.error_conexion, Toast.LENGTH_LONG).show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads a channel's VOD programs and lays them out as two-per-row tiles in gridvod; canal must
     * be set before execute.
     */
    private class ObtenerProgramasVodAsync extends AsyncTask<String, Void, String> {
        private String canal;
        public void setCanal(String _canal) {
            canal = _canal;
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            for (String url : params) {
                try {
                    response = RESTClient.connectAndReturnResponse(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                JSONArray jsonRespuestas = jsonObject.getJSONArray("respuestas");
                JSONObject jsonRespuesta = jsonRespuestas.getJSONObject(0);
                String respuesta = jsonRespuesta.getString("respuesta");
                // Programs are first parsed into a list and then turned into views in a second
                // pass.
                if (respuesta.equals("OK")) {
                    //Obteniendo Lista de Programas
                    JSONArray jsonProgramasArray = jsonObject.getJSONArray("programas");

                    //Recorriendo Lista de Programas
                    int tamanioProgramas = jsonProgramasArray.length();
                    DeviceManager oDeviceManager = new DeviceManager(rootView.getContext());
                    Dispositivo oDispositivo = DispositivoSingleton.getInstancia().getDispositivo(canal);

                    ArrayList<Programa> programasVod = new ArrayList<Programa>();

                    for(int i=0; i<tamanioProgramas; i++) {
                        JSONObject programaJsonObject = jsonProgramasArray.getJSONObject(i);
                        //desarmando programa
                        Programa oPrograma = new Programa();
                        oPrograma.setId(programaJsonObject.getInt("id"));
                        oPrograma.setNombre(programaJsonObject.getString("nombre"));
                        // Uses the "chica" image variant for grid thumbnails, unlike the "vivo"
                        // variant used on the detail screen.
                        oPrograma.setUrlImagen(oDispositivo.getCdn()+oDispositivo.getRutaprogramas()+oDeviceManager.obtenerRuta("chica")+oPrograma.getId()+Config.EXTENSIONIMAGEN);
                        programasVod.add(oPrograma);
                    }
                    // Rows are appended to gridvod; nothing here removes existing rows, so each
                    // call adds to what is already shown.
                    final LinearLayout gridprogramasVod = (LinearLayout) rootView.findViewById(R.id.gridvod);


                    LinearLayout lineatmp=null;
                    // contador is the 1-based position within the current row, itemshow the number
                    // of tiles per row, and relleno the right padding in pixels between tiles.
                    Integer contador=1;
                    Integer filas = tamanioProgramas;
                    Integer itemshow= 2;
                    Integer relleno=25;

                    for(int indice=0; indice<filas; indice++) {


                        final Programa programa = programasVod.get(indice);
                        // A new horizontal row is started whenever the position is back at 1.
                        if(contador==1){
                            lineatmp = new LinearLayout(rootView.getContext());
                            lineatmp.setOrientation(LinearLayout.HORIZONTAL);
                            lineatmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            lineatmp.setPadding(20, 10, 0, 10);

                        }
                        LinearLayout item = new LinearLayout(rootView.getContext());
                        item.setOrientation(LinearLayout.VERTICAL);
                        // Weight 0.5 gives each of the two tiles half of the row's width.
                        LinearLayout.LayoutParams parametro = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.5);
                        item.setLayoutParams(parametro);
                        item.setPadding(0, 0, relleno, 0);

                        LinearLayout subitem = new LinearLayout(rootView.getContext());
                        subitem.setOrientation(LinearLayout.VERTICAL);
                        subitem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        FrameLayout frame = new FrameLayout(rootView.getContext());
                        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


                        ImageView imgitem = new ImageView(rootView.getContext());
                        imgitem.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        imgitem.setScaleType(ImageView.ScaleType.MATRIX);
                        imgitem.setAdjustViewBounds(true);
                        imgitem.setBackgroundColor(Color.parseColor("#676767"));
                        imgitem.setPadding(3, 3, 3, 3);
                        imageLoader.displayImage(programa.getUrlImagen(), imgitem, options);
                        frame.addView(imgitem);
                        subitem.addView(frame);

                        LinearLayout lineatexto = new LinearLayout(rootView.getContext());
                        lineatexto.setOrientation(LinearLayout.HORIZONTAL);
                        lineatexto.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        lineatexto.setPadding(0, 3, 5, 5);
                        TextView texto = new TextView(rootView.getContext());
                        texto.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        texto.setTextColor(Color.WHITE);
                        texto.setText(programa.getNombre().toUpperCase());

                        lineatexto.addView(texto);

                        item.addView(subitem);
                        item.addView(lineatexto);

                        // The tile's final programa is captured, so each tap opens
                        // ProgramaActivity with that program's id and the channel under the keys
                        // "idprograma" and "cliente".
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                Intent intentPrograma = new Intent(rootView.getContext(), ProgramaActivity.class);
                                bundle.putInt("idprograma", programa.getId());
                                bundle.putString("cliente", canal);
                                intentPrograma.putExtras(bundle);
                                main.startActivity(intentPrograma);
                            }
                        });
                        lineatmp.addView(item);
                        // A full row is attached and the counter reset to 0, which the contador++
                        // at the bottom turns back into 1. With 3 programs, the first row is
                        // attached at index 1 and the third program starts a second row.
                        if(contador%itemshow==0){
                            contador=0;
                            gridprogramasVod.addView(lineatmp);
                        }
                        // completa la ultima fila con espacios vacios
                        if(contador!=0 && indice==filas-1 ){
                            // Fills the last partial row so its tiles keep half width; with 3
                            // programs, contador is 1 at the last index and one filler is added
                            // before the row is attached.
                            for(Integer parche=itemshow-contador%itemshow;parche>0;parche--){
                                LinearLayout itemparche = new LinearLayout(rootView.getContext());
                                itemparche.setBackgroundColor(Color.BLUE);
                                itemparche.setOrientation(LinearLayout.VERTICAL);
                                LinearLayout.LayoutParams parametroparche = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.5);
                                itemparche.setLayoutParams(parametroparche);
                                itemparche.setPadding(0, 0, relleno, 0);
                                lineatmp.addView(itemparche);
                            }
                            gridprogramasVod.addView(lineatmp);
                        }
                        // Advances the position, moving from 0 to 1 after a full row or from 1 to
                        // 2 within a row.
                        contador++;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(main, R.string.error_conexion, Toast.LENGTH_LONG).show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads one page of chapters; all the setters must be called before execute. pagina is also
     * changed later by the "more" button's listener.
     */
    private class ObtenerCapituloListaAsync extends AsyncTask<String, Void, String> {
        private String canal;
        private int pagina;
        private Programa programa;
        private String grupo;
        private String temporada;

        public void setCanal(String _canal) {
            canal = _canal;
        }
        public void setPagina(int _pagina) {
            pagina = _pagina;
        }

        public void setPrograma(Programa _programa) {
            programa = _programa;
        }
        public void setGrupo(String _grupo) {
            grupo = _grupo;
        }
        public void setTemporada(String _temporada) {
            temporada = _temporada;
        }

        /**
         * Runs off the UI thread; an exception leaves the response as "", which becomes a
         * JSONException and a connection-error toast in onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            String response = "";
            for (String url : params) {
                try {
                    response = RESTClient.connectAndReturnResponse(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }
        /**
         * Builds the chapter tiles, and adds a "more" button when more pages remain.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                JSONArray jsonRespuestas = jsonObject.getJSONArray("respuestas");
                JSONObject jsonRespuesta = jsonRespuestas.getJSONObject(0);
                String respuesta = jsonRespuesta.getString("respuesta");
                if (respuesta.equals("OK")) {

                    //Obtenemos paginas
                    int totalPaginas = jsonRespuesta.getInt("paginas");
                    // The total page count arrives in the same "respuestas" element as the status.
                    Log.i("total", "t : " + totalPaginas);

                    //Obteniendo Lista de Capitulos
                    JSONArray jsonProgramaArray = jsonObject.getJSONArray("programas");


                    final LinearLayout gridprvod= (LinearLayout) rootView.findViewById(R.id.gridprvod);
                    // Only the first page clears the grid; later pages add their rows below the
                    // ones already shown.
                    if(pagina==0){
                        gridprvod.removeAllViews();
                    }

                    Integer contador=1;
                    LinearLayout lineatmp=null;
                    Integer filas = jsonProgramaArray.length();
                    Integer itemshow= 2;
                    ArrayList<Capitulo> capitulos = new ArrayList<Capitulo>();


                    //desarmando informacion del capitulo
                    DeviceManager oDeviceManager = new DeviceManager(rootView.getContext());
                    Dispositivo oDispositivo = DispositivoSingleton.getInstancia().getDispositivo(canal);

                    // The first pass builds Capitulo objects with image and stream URLs; the
                    // second pass turns them into views.
                    for(int indice=0; indice<filas; indice++) {
                        JSONObject datavod = jsonProgramaArray.getJSONObject(indice);
                        Capitulo capitulo = new Capitulo();
                        capitulo.setId(datavod.getInt("id"));
                        capitulo.setTitulo(datavod.getString("titulo"));
                        capitulo.setUrlImagen(oDispositivo.getCdn()+ oDispositivo.getRutacapitulos()+oDeviceManager.obtenerRuta("chica")+ capitulo.getId() +Config.EXTENSIONIMAGEN);
                        // Stream URL is the Dispositivo's VOD CDN base followed by "-17-vod-", the
                        // chapter id and "/playlist.m3u8", an HLS playlist; chapter 123 gives the
                        // base plus "-17-vod-123/playlist.m3u8".
                        capitulo.setUrlVideoStream(oDispositivo.getCdnvod()+"-17-vod-"+capitulo.getId()+"/playlist.m3u8");
                        capitulos.add(capitulo);
                    }


                    for(int indice=0; indice<filas; indice++) {
                        final Capitulo oCapitulo = capitulos.get(indice);
                        // Rows are built two tiles at a time with the same counter scheme as the
                        // program grid.
                        if(contador==1){
                            lineatmp = new LinearLayout(rootView.getContext());
                            lineatmp.setOrientation(LinearLayout.HORIZONTAL);
                            lineatmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            lineatmp.setPadding(20, 10, 0, 10);

                        }

                        LinearLayout item = new LinearLayout(rootView.getContext());
                        item.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams parametro = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.5);
                        item.setLayoutParams(parametro);
                        item.setPadding(0, 0, 25, 0);

                        LinearLayout subitem = new LinearLayout(rootView.getContext());
                        subitem.setOrientation(LinearLayout.VERTICAL);
                        subitem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        FrameLayout frame = new FrameLayout(rootView.getContext());
                        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


                        ImageView player = new ImageView(rootView.getContext());
                        player.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                        player.setBackgroundResource(R.drawable.player);

                        ImageView imgitem = new ImageView(rootView.getContext());
                        imgitem.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        imgitem.setAdjustViewBounds(true);
                        imgitem.setBackgroundColor(Color.parseColor("#676767"));
                        imgitem.setPadding(2, 2, 2, 2);
                        imageLoader.displayImage(oCapitulo.getUrlImagen(), imgitem, options);
                        // The frame carries the chapter id as its tag, and the image below carries
                        // the title.
                        frame.setTag(oCapitulo.getId());
                        frame.addView(imgitem);
                        // The play icon is added after the thumbnail, so it draws on top, centered
                        // by gravity.
                        frame.addView(player);
                        subitem.addView(frame);

                        // The same bundle is passed on whether the tap leads to login or to the
                        // player, so LoginActivity receives the stream details as well.
                        frame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("stream", oCapitulo.getUrlVideoStream());
                                bundle.putString("canal",canal);
                                bundle.putString("capitulo",String.valueOf(oCapitulo.getId()));
                                bundle.putString("programa",String.valueOf(programa.getId()));
                                bundle.putString("seccion", "vod");
                                bundle.putString("grupo",grupo);


                                Intent i = new Intent();
                                // Three outcomes: not logged in goes to LoginActivity; logged in
                                // with a cast connection shows PlayDialog; logged in without one
                                // opens Player.
                                if(session.isLoggedIn()){
                                    if(mCastManager.isConnected()){
                                        // The cast dialog gets its own arguments, including the
                                        // program name, chapter title, image URL and user name,
                                        // used to describe the media being cast.
                                        PlayDialog play= new PlayDialog();
                                        Bundle param=new Bundle();
                                        param.putString("url", oCapitulo.getUrlVideoStream());
                                        param.putString("capitulo",String.valueOf(oCapitulo.getId()));
                                        param.putString("programa",String.valueOf(programa.getId()));
                                        param.putString("seccion", "vod");
                                        param.putString("grupo",String.valueOf(programa.getGrupo().getId()));
                                        param.putString("title", programa.getNombre());
                                        param.putString("subtitle", oCapitulo.getTitulo());
                                        param.putString("image", oCapitulo.getUrlImagen());
                                        param.putString("user", session.getUserDetails().get("name"));
                                        play.setArguments(param);
                                        play.show(main.getFragmentManager(), "PlayDialog");
                                        // Returns so the Intent below is not started when playback
                                        // goes to the cast device.
                                        return;
                                    }else{
                                        i.setClass(main, Player.class);
                                    }
                                }else{
                                    i.setClass(main, LoginActivity.class);
                                }

                                i.putExtras(bundle);
                                main.startActivity(i);
                            }
                        });

                        LinearLayout lineatexto = new LinearLayout(rootView.getContext());
                        lineatexto.setOrientation(LinearLayout.HORIZONTAL);
                        lineatexto.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        lineatexto.setPadding(0, 3, 5, 5);
                        TextView texto = new TextView(rootView.getContext());
                        texto.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        texto.setText(""+oCapitulo.getTitulo());
                        imgitem.setTag(""+oCapitulo.getTitulo());
                        texto.setTextColor(Color.WHITE);
                        lineatexto.addView(texto);

                        item.addView(subitem);
                        item.addView(lineatexto);

                        lineatmp.addView(item);

                        // Same as the program grid: a row is attached once it holds two tiles, and
                        // the counter restarts.
                        if(contador%itemshow==0){
                            contador=0;
                            gridprvod.addView(lineatmp);
                        }
                        // completa la ultima fila con espacios vacios
                        if(contador!=0 && indice==filas-1 ){
                            // Pads the last row with empty half-width fillers; 5 chapters leave
                            // one filler in the third row.
                            for(Integer parche=itemshow-contador%itemshow;parche>0;parche--){
                                LinearLayout itemparche = new LinearLayout(rootView.getContext());
                                itemparche.setOrientation(LinearLayout.VERTICAL);
                                LinearLayout.LayoutParams parametroparche = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.5);
                                itemparche.setLayoutParams(parametroparche);
                                itemparche.setPadding(0, 0, 25, 0);
                                lineatmp.addView(itemparche);
                            }
                            gridprvod.addView(lineatmp);
                        }
                        contador++;
                    }

                    //Boton para cargar la siguiente pagina
                    if(pagina < (totalPaginas - 1)){
                        // Shown while pages remain: with 3 pages, pages 0 and 1 get the button and
                        // page 2 does not.
                        FrameLayout lpagina = new FrameLayout(rootView.getContext());
                        lpagina.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        lpagina.setBackgroundResource(R.drawable.mas);
                        lpagina.setPadding(0, 30, 0, 20);
                        TextView diafecha = new TextView(rootView.getContext());
                        diafecha.setText(rootView.getResources().getString(R.string.mas));
                        diafecha.setTextColor(Color.WHITE);
                        diafecha.setGravity(Gravity.CENTER_HORIZONTAL);

                        lpagina.addView(diafecha);
                        gridprvod.addView(lpagina);

                        lpagina.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Increments this task's own pagina and hides the button, so the
                                // same page cannot be requested twice; the new task appends
                                // because its page is not 0.
                                pagina++;
                                lpagina.setVisibility(View.GONE);
                                // A new Programa carrying only the id and grupo id that
                                // obtenerCapituloLista reads to build the URL and the grupo
                                // string; the season is carried over unchanged.
                                Programa oPrograma = new Programa();
                                oPrograma.setId(programa.getId());
                                Grupo oGrupo = new Grupo();
                                oGrupo.setId(Integer.parseInt(grupo));
                                oPrograma.setGrupo(oGrupo);

                                obtenerCapituloLista(canal,oPrograma, pagina, temporada);
                            }
                        });
                    }
                    // The chapter section is made visible once at least one page has been
                    // processed with an "OK" response.
                    LinearLayout lineavod= (LinearLayout) rootView.findViewById(R.id.lineavod);
                    lineavod.setVisibility(View.VISIBLE);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Empty or malformed responses show the connection-error toast; other exceptions
                // are only printed.
                Toast.makeText(main, R.string.error_conexion, Toast.LENGTH_LONG).show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }




}
