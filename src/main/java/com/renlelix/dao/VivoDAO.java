/*
 * Fetches the live program for one channel and fills a screen with it. It shows the current
 * program's name and image, the next title, and a grid of featured programs. obtenerProgramaVivo
 * builds the request and hands it to ObtenerProgramaVivoAsync, which downloads in the background.
 * On the UI thread it parses the reply into a Vivo, writes it into rootView and wires click
 * handlers. Tapping the live frame opens a cast dialog, the Player or LoginActivity, depending on
 * session and cast state. Each featured item opens ProgramaActivity. Image and stream URLs are
 * joined from the channel's Dispositivo (taken from DispositivoSingleton) and constants in Config.
 */
package com.renlelix.dao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.renlelix.be.Dispositivo;
import com.renlelix.be.DispositivoSingleton;
import com.renlelix.be.Grupo;
import com.renlelix.be.Programa;
import com.renlelix.be.Vivo;
import com.renlelix.libs.DeviceManager;
import com.renlelix.libs.SessionManager;
import com.renlelix.niibo.Config;
import com.renlelix.niibo.LoginActivity;
import com.renlelix.niibo.PlayDialog;
import com.renlelix.niibo.Player;
import com.renlelix.niibo.ProgramaActivity;
import com.renlelix.niibo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoDAO {



    /**
     * Shared cast manager; its isConnected() decides whether the live stream goes to a PlayDialog
     * or to the local Player.
     */
    private VideoCastManager mCastManager;

    Activity main;
    SessionManager session;

    /**
     * Root of the inflated screen; every view id used in onPostExecute is looked up under it, and
     * its context builds the dynamic grid views.
     */
    private View rootView;

    ImageLoader imageLoader;
    DisplayImageOptions options;



    public VivoDAO(View rootView, Activity main){
        this.rootView = rootView;

        this.main = main;

        imageLoader = ImageLoader.getInstance();
        mCastManager = VideoCastManager.getInstance();
        session = new SessionManager(main);

        // Shows empty_photo while an image loads or when its URI is empty, and caches in memory
        // and on disc. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap
        // memory.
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
     * Config.session must already be set, for example by a login, because the URL carries the
     * logged-in user's name from it. The channel is sent as "cliente" and also kept on the task
     * for later use.
     */
    public void obtenerProgramaVivo(String canal) {
        String url = "http://api.tvservice.example/v7.0/vivo.php?cliente="+ canal +"&idioma=es&clave=YOUR_API_KEY&dispositivo=17&formato=json&limite=12&pagina=0&uid="+ Config.uid +"&user=" + Uri.encode(Config.session.getUserDetails().get("name"));
        try {
            ObtenerProgramaVivoAsync vivoAsync = new ObtenerProgramaVivoAsync();
            vivoAsync.setCanal(canal);
            vivoAsync.execute(url);
        }catch(Exception e){

        }
    }
    private class ObtenerProgramaVivoAsync extends AsyncTask<String, Void, String> {

        /**
         * Kept so that the Dispositivo lookup, the play bundle and the featured-program clicks all
         * refer to the channel that was requested.
         */
        private String canal;

        public void setCanal(String canal) {
            this.canal = canal;
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays "" if the fetch throws, which then fails JSON parsing in onPostExecute and
            // falls into the JSONException handler.
            String response = "";
            for (String url : urls) {
                try {
                    response = RESTClient.connectAndReturnResponse(url);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            return response;
        }

        static final String KEY_RESPUESTAS = "respuestas";
        static final String KEY_RESPUESTA = "respuesta";
        static final String KEY_VIVO = "vivo";

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonResObj = new JSONObject(result);
                JSONArray jsonRespuestasArr = jsonResObj.getJSONArray(KEY_RESPUESTAS);
                final JSONObject jsonRespuesta = jsonRespuestasArr.getJSONObject(0);

                // Only the first "respuestas" entry is checked; any answer other than "OK" leaves
                // the views as they are.
                if(jsonRespuesta.getString(KEY_RESPUESTA).equals("OK")) {

                    JSONArray jsonVivoArray = jsonResObj.getJSONArray(KEY_VIVO);
                    // Only the first "vivo" entry is used as the current live program.
                    JSONObject jsonvivo = jsonVivoArray.getJSONObject(0);

                    DeviceManager oDeviceManager = new DeviceManager(rootView.getContext());
                    // Per-channel device settings that supply the CDN base, the program image path
                    // and the live stream base.
                    Dispositivo oDispositivo = DispositivoSingleton.getInstancia().getDispositivo(canal);

                    final Vivo oVivo = new Vivo();

                    Grupo oGrupo = new Grupo();
                    oGrupo.setId(jsonvivo.getInt("grupo"));

                    Programa oPrograma = new Programa();
                    oPrograma.setId(jsonvivo.getInt("id"));
                    oPrograma.setNombre(jsonvivo.getString("nombre"));
                    // URL = CDN + program path + size folder for "vivo" + id +
                    // Config.EXTENSIONIMAGEN; for id 42 it ends in "42" followed by that
                    // extension.
                    oPrograma.setUrlImagen(oDispositivo.getCdn() + oDispositivo.getRutaprogramas() + oDeviceManager.obtenerRuta("vivo") + oPrograma.getId() + Config.EXTENSIONIMAGEN);
                    oPrograma.setGrupo(oGrupo);

                    oVivo.setPrograma(oPrograma);
                    oVivo.setSiguiente(jsonvivo.getString("siguiente"));
                    // The live stream is the channel's live CDN base followed by
                    // Config.PLAYLISTM3U8.
                    oVivo.setUrlVivoStream(oDispositivo.getCdnvivo() + Config.PLAYLISTM3U8);

                    JSONArray jsonDestacadosArray = jsonResObj.getJSONArray("destacados");

                    // Saved once and reused as the bound of the grid loop below, which reads the
                    // same list back from oVivo.
                    int tamanioDestacados = jsonDestacadosArray.length();
                    for (int i = 0; i < tamanioDestacados; i++) {
                        JSONObject programaJsonObject = jsonDestacadosArray.getJSONObject(i);

                        Programa oProgramaDestacado = new Programa();
                        oProgramaDestacado.setId(programaJsonObject.getInt("id"));
                        oProgramaDestacado.setNombre(programaJsonObject.getString("nombre"));
                        //Set Imagenes
                        oProgramaDestacado.setUrlImagen(oDispositivo.getCdn() + oDispositivo.getRutaprogramas() + oDeviceManager.obtenerRuta("chica") + oProgramaDestacado.getId() + Config.EXTENSIONIMAGEN);

                        oVivo.getDestacados().add(oProgramaDestacado);

                    }

                    TextView textactual = (TextView) rootView.findViewById(R.id.textactual);
                    textactual.setText(oVivo.getPrograma().getNombre());


                    ImageView imagenVivoPrograma =(ImageView) rootView.findViewById(R.id.imagenVivoPrograma);

                    imageLoader.displayImage(oVivo.getPrograma().getUrlImagen(), imagenVivoPrograma, options);

                    TextView textsiguiente = (TextView) rootView.findViewById(R.id.textsiguiente);
                    textsiguiente.setText(oVivo.getSiguiente());

                    FrameLayout framehome = (FrameLayout) rootView.findViewById(R.id.framehome);
                    framehome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();



                            bundle.putString("stream", oVivo.getUrlVivoStream());
                            // These extras go to the Player, or to LoginActivity when no one is
                            // logged in; "capitulo" is "0" because a live stream has no episode.
                            bundle.putString("canal", canal);

                            bundle.putString("capitulo", "0");
                            bundle.putString("programa", String.valueOf(oVivo.getPrograma().getId()));
                            bundle.putString("seccion", "vivo");
                            bundle.putString("grupo", String.valueOf(oVivo.getPrograma().getGrupo().getId()));

                            Intent i = new Intent();
                            if(session.isLoggedIn()){
                                // Maintenance is read from the channel at Config.canalactindex,
                                // not from canal. A value of 1 replaces the live image and hides
                                // the play controls instead of opening anything.
                                if (Config.lstCanales.get(Config.canalactindex).getMantenimiento() == 1) {

                                    // Channel under maintenance: show its image instead of playing
                                    ImageView mImageView = (ImageView) v.findViewById(R.id.imagenVivoPrograma);
                                    // The views are searched under the tapped view v, so
                                    // imagenVivoPrograma, imagePlayer and layvivo must sit inside
                                    // framehome.
                                    imageLoader.displayImage(Config.lstCanales.get(Config.canalactindex).getRutaMantenimiento(), mImageView, options);
                                    ImageView mImagePlayerView = (ImageView) v.findViewById(R.id.imagePlayer);
                                    mImagePlayerView.setVisibility(View.GONE);
                                    LinearLayout mLinearVivo = (LinearLayout) v.findViewById(R.id.layvivo);
                                    mLinearVivo.setVisibility(View.GONE);
                                    // Returning here skips startActivity, so a tap during
                                    // maintenance opens no screen.
                                    return;

                                }else{
                                    // With a cast session the stream is handed to a PlayDialog
                                    // with its own argument bundle, and the method returns before
                                    // any activity starts.
                                    if (mCastManager.isConnected()) {
                                        Log.d("url", oVivo.getUrlVivoStream());

                                        PlayDialog play = new PlayDialog();
                                        Bundle param = new Bundle();
                                        param.putString("url", oVivo.getUrlVivoStream());
                                        param.putString("capitulo", "0");
                                        param.putString("programa", String.valueOf(oVivo.getPrograma().getId()));
                                        param.putString("seccion", "vivo");
                                        param.putString("grupo", String.valueOf(oVivo.getPrograma().getGrupo().getId()));
                                        param.putString("title", oVivo.getPrograma().getNombre());
                                        // Subtitle is the localised "acontinuacion" text, a space,
                                        // then the next program's title.
                                        param.putString("subtitle", rootView.getContext().getResources().getString(R.string.acontinuacion) + " " + oVivo.getSiguiente());

                                        param.putString("image", oVivo.getPrograma().getUrlImagen());
                                        param.putString("user", session.getUserDetails().get("name"));
                                        play.setArguments(param);
                                        play.show(main.getFragmentManager(), "PlayDialog");
                                        return;
                                    } else {
                                        i.setClass(main, Player.class);
                                    }
                                }

                            }else{
                                // Not logged in: LoginActivity receives the same bundle as the
                                // Player would.
                                i.setClass(main, LoginActivity.class);
                            }

                            i.putExtras(bundle);
                            main.startActivity(i);

                        }
                    });


                    // Featured programs laid out in rows of itemshow items
                    int contador = 1;
                    // Created on the first pass, because contador starts at 1.
                    LinearLayout lineatmp = null;
                    // Number of featured items per row; each item and each filler has weight 0.5,
                    // which splits a row in two.
                    int itemshow = 2;
                    int relleno = 25;


                    LinearLayout griddestacados = (LinearLayout) rootView.findViewById(R.id.griddestacados);
                    for(int i =0;i<tamanioDestacados;i++){

                        final Programa destacado = oVivo.getDestacados().get(i);


                        // contador == 1 marks the start of a row; it is reset to 0 when a row
                        // fills and incremented at the end of each pass.
                        if (contador == 1) {
                            lineatmp = new LinearLayout(rootView.getContext());
                            lineatmp.setOrientation(LinearLayout.HORIZONTAL);
                            lineatmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            lineatmp.setPadding(20, 10, 0, 10);
                        }

                        final LinearLayout item = new LinearLayout(rootView.getContext());
                        item.setOrientation(LinearLayout.VERTICAL);

                        LinearLayout.LayoutParams parametro = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
                        item.setLayoutParams(parametro);

                        item.setPadding(0, 0, relleno, 0);

                        LinearLayout subitem = new LinearLayout(rootView.getContext());
                        subitem.setOrientation(LinearLayout.VERTICAL);
                        subitem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        FrameLayout frame = new FrameLayout(rootView.getContext());
                        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


                        final ImageView imgitem = new ImageView(rootView.getContext());
                        imgitem.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // MATRIX draws the bitmap unscaled from the top-left, and adjustViewBounds
                        // lets the view take the bitmap's aspect ratio. The grey background and
                        // 3px padding give each image a border.
                        imgitem.setScaleType(ImageView.ScaleType.MATRIX);
                        imgitem.setAdjustViewBounds(true);


                        imgitem.setBackgroundColor(Color.parseColor("#676767"));
                        imgitem.setPadding(3, 3, 3, 3);

                        imageLoader.displayImage(destacado.getUrlImagen(), imgitem, options);

                        frame.addView(imgitem);
                        subitem.addView(frame);

                        LinearLayout lineatexto = new LinearLayout(rootView.getContext());
                        lineatexto.setOrientation(LinearLayout.HORIZONTAL);
                        lineatexto.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        lineatexto.setPadding(0, 3, 5, 5);

                        TextView texto = new TextView(rootView.getContext());
                        texto.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        texto.setTextColor(Color.WHITE);
                        texto.setText(destacado.getNombre().toUpperCase());
                        lineatexto.addView(texto);

                        item.addView(subitem);
                        item.addView(lineatexto);
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                Intent intentPrograma = new Intent(rootView.getContext(), ProgramaActivity.class);

                                bundle.putInt("idprograma", destacado.getId());
                                // Opens the program screen with the featured program's id and the
                                // current channel.
                                bundle.putString("cliente", canal);

                                intentPrograma.putExtras(bundle);

                                main.startActivity(intentPrograma);

                            }
                        });
                        lineatmp.addView(item);

                        // When the row is full, add it to the grid. After the reset to 0, the
                        // increment below makes the next item start a new row.
                        if (contador % itemshow == 0) {
                            contador = 0;
                            griddestacados.addView(lineatmp);
                        }

                        //Parche y ultima linea
                        if (contador != 0 && i == tamanioDestacados - 1) {

                            Integer parche = itemshow - contador % itemshow;
                            while (parche > 0) {
                                //Parche

                                LinearLayout itemparche = new LinearLayout(rootView.getContext());
                                itemparche.setBackgroundColor(Color.BLUE);
                                itemparche.setOrientation(LinearLayout.VERTICAL);
                                parametro = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
                                itemparche.setLayoutParams(parametro);
                                itemparche.setPadding(0, 0, relleno, 0);
                                lineatmp.addView(itemparche);

                                parche--;
                            }

                            griddestacados.addView(lineatmp);
                        }

                        contador++;

                    }





                    // Once everything is built, the progress layout is swapped for the content
                    // layout, and the scroll view returns to the top.
                    LinearLayout linearProgreso = (LinearLayout) rootView.findViewById(R.id.progreso);
                    LinearLayout linearCapaGrande = (LinearLayout) rootView.findViewById(R.id.capagrande);
                    linearProgreso.setVisibility(View.GONE);
                    linearCapaGrande.setVisibility(View.VISIBLE);
                    ScrollView scrollvivo = (ScrollView) rootView.findViewById(R.id.scrollvivo);

                    scrollvivo.smoothScrollTo(0, 0);


                }

            }catch (JSONException e) {

                // An empty or malformed reply, or a missing key, lands here: the progress layout
                // is hidden and a connection-error toast is shown. Other exceptions are only
                // printed.
                Log.i("Error de imagen", e.getMessage());
                e.printStackTrace();
                rootView.findViewById(R.id.progreso).setVisibility(View.GONE);
                Toast.makeText(main, R.string.error_conexion, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




}
