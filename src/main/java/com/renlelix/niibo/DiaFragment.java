/*
 * Shows one day of recorded programs as a page of a ViewPager, and builds the strip of seven day
 * tabs that drives that pager at most once. onCreate reads the page number (1 to 7). onCreateView
 * builds a scrolling container, then either draws the rows at once from the day's JSONArray cached
 * in Config.lista1 to Config.lista7 or starts ObtenerNpvrAsync to download it. The task's
 * onPostExecute stores the downloaded array in that cache and calls armapantalla; the reply for
 * page 7 also sets the date in Config that armatabs uses for the tabs. The image loader, display
 * options, session and client name are static, set by newInstance and shared by every instance.
 */
package com.renlelix.niibo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.renlelix.dao.RESTClient;
import com.renlelix.libs.DeviceManager;
import com.renlelix.libs.SessionManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que maneja una pagina de DVR desde la lista de dias disponibles por cadena
 */

public class DiaFragment extends Fragment {

	/**
	 * Parent screen view that holds the day tab strip (R.id.lineamenu) and the pager
	 * (R.id.contentpagerDvr); armatabs finds both through it.
	 */
	View rootView;
	/**
	 * Static, so each newInstance call overwrites these for all instances, and rows built later
	 * read whichever values were set last.
	 */
	static SessionManager session;
    static ImageLoader imageLoader;
    static DisplayImageOptions options;
    static String cliente;
    /**
     * Channel passed on to the player in each row's click bundle; it is set only through setCanal.
     */
    private String canal;

    LinearLayout padre,hijo;// padre contiene al scroller, hijo contiene las filas del dvr
    /**
     * Page number taken from the "current_page" argument; 1 to 7 select Config.lista1 to lista7
     * and any other value selects no list. It is also stored as padre's tag for the async task.
     */
    Integer paginaactual;

    private VideoCastManager mCastManager;

    //Para saber si es el cambio de la posición de la misma página
    private Integer valor = 0;

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    /**
     * Creates the page and sets the shared static state: the client name, the global ImageLoader,
     * a SessionManager built from rootView's context, and display options. Those options show
     * R.drawable.empty_photo_dvr while loading or for an empty URI, and cache images in memory and
     * on disc as RGB_565 bitmaps. The page number is not set here; onCreate reads it from the
     * fragment arguments, so the caller must supply them too.
     */
    public static DiaFragment newInstance(View rootView,String clientename) {

		DiaFragment f = new DiaFragment();

        f.rootView = rootView;
        cliente = clientename;
        
        imageLoader = ImageLoader.getInstance();
        
        session = new SessionManager(rootView.getContext());

        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.empty_photo_dvr)
        .showImageForEmptyUri(R.drawable.empty_photo_dvr)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
        
        return f;
    }

    @Override
    public void onResume() {

        super.onResume();
        // A page recreated from saved state rebuilds the tabs, which armatabs skips if they
        // already exist. A fresh page resets Config.permite to 0 so that the next OK reply for
        // page 7 may set the date and build the tabs.
        if(valor==1){
            armatabs();
        }
        else{
            Config.permite=0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the argument is absent; 0 matches no cached list, so onCreateView
        // then starts a download.
        paginaactual = getArguments().getInt("current_page", 0);
        mCastManager = VideoCastManager.getInstance();

        if (savedInstanceState != null) {
            // Makes onResume rebuild the tab strip for this recreated page.
            valor = 1;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	// Restaurada por el sistema sin newInstance: la vista del NpvrFragment que la contiene
    	if (rootView == null) rootView = getParentFragment().getView();

    	// 1- Crear caja principal para albergar el scrollview y sus hijos
    	padre = new LinearLayout(getActivity());
    	// The tag carries the page number to ObtenerNpvrAsync.onPostExecute, which reads it back
    	// to know which cache slot to fill and draw.
    	padre.setTag(paginaactual);
    	padre.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams padreparam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        padreparam.setMargins(0, 0, 0, 0);
        padre.setLayoutParams(padreparam);
        
        // 2- Crear Scroller
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout.LayoutParams scrollparam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollparam.setMargins(0, 5, 0, 0);
        
        scroll.setLayoutParams(scrollparam);

        // 3- Crear Linear para los hijos de Scrollview
        hijo = new LinearLayout(getActivity());
        hijo.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams capaparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                		LinearLayout.LayoutParams.WRAP_CONTENT);
        
        hijo.setLayoutParams(capaparam);
        scroll.addView(hijo);
        
        padre.addView(scroll);

        boolean tieneinfo = false;
        JSONArray lista = null;
        switch (paginaactual) {
	        case 1:	lista = Config.lista1;	break;
	        case 2:	lista = Config.lista2;	break;
	        case 3:	lista = Config.lista3;	break;
	        case 4:	lista = Config.lista4;	break;
	        case 5:	lista = Config.lista5;	break;
	        case 6:	lista = Config.lista6;	break;
	        case 7:	lista = Config.lista7;	break;
        }

        // A cached array counts as data even when it is empty; armapantalla then adds no rows and
        // no request is made.
        if(lista!=null) tieneinfo = true;

        if(!tieneinfo){
            // The dia parameter is the page's offset from Config.totalnpvr; if that were 7, page 7
            // would ask for dia=0 and page 1 for dia=-6. The user name is URI-encoded so that
            // spaces or symbols survive in the query string.
            String url = "https://api.vod.example/v7.0/npvr.php?cliente="+cliente+"&idioma=es&clave=YOUR_API_KEY&dispositivo=17&formato=json&limite=12&pagina=0&uid="+Config.uid+"&dia="+(paginaactual-Config.totalnpvr)+"&user="+Uri.encode(Config.session.getUserDetails().get("name"));
            Log.d("DVR", url);
            try{
                // A new task is created for each request; its result is drawn into hijo later,
                // after this method has already returned padre.
                ObtenerNpvrAsync npvrAsync = new ObtenerNpvrAsync();
                npvrAsync.execute(url);
            }catch(Exception ex){}
        }
        else{
            armapantalla(paginaactual);
        }

        return padre;
    }
    /**
     * Builds the seven day tabs in lineamenu at most once, guarded by its child count. It can be
     * called from onResume, from the page 7 reply and from non-OK replies, so later calls find the
     * strip filled and do nothing.
     */
    public void armatabs(){

        LinearLayout lineamenu = (LinearLayout) rootView.findViewById(R.id.lineamenu);
        final ViewPager pagertmp = (ViewPager) rootView.findViewById(R.id.contentpagerDvr);


        if (lineamenu.getChildCount() == 0) {

            // Converts 5 dp to pixels: at density 1.0 this gives exactly 5, which is raised to 7,
            // and at density 2.0 it gives 10. The result is each tab's top padding and half the
            // height of its bottom strip.
            final int bottomHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            int imageHeight=bottomHeight;
            if(imageHeight==5)imageHeight=7;

            Calendar datafecha = Calendar.getInstance();
            // i runs from -6 to 0, giving seven days that end at the date in Config.anion, mesn
            // and dian. The date is reset before each add so the offsets do not pile up. With day
            // 10, i=-6 gives day 4 and tag 0, and i=0 gives day 10 and tag 6.
            for (int i =-6; i < 1; i++) {
                datafecha.set(Config.anion,Config.mesn,Config.dian);  //anio,mes,dia
                datafecha.add(Calendar.DATE, i);
                int mes = datafecha.get(Calendar.MONTH);
                // DAY_OF_WEEK yields 1 (Sunday) to 7 (Saturday) and is used as is to index
                // Config.diasnpvr; MONTH is 0-based and indexes Config.mesnpvr.
                int dia = datafecha.get(Calendar.DAY_OF_WEEK);

                //Menu icono
                LinearLayout item = new LinearLayout(getActivity());
                // Tag 0 to 6 is the pager position this tab selects.
                item.setTag(i+6);

                item.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams parametro = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f);
                item.setLayoutParams(parametro);
                item.setPadding(0, imageHeight, 0, 0);
                item.setBackgroundResource(R.drawable.fondo_dvr);

                TextView diafecha = new TextView(getActivity());
                diafecha.setText(Config.diasnpvr[dia]);
                diafecha.setTextColor(Color.WHITE);
                diafecha.setGravity(Gravity.CENTER);

                TextView diafechat = new TextView(getActivity());
                diafechat.setText(datafecha.get(Calendar.DATE)+" "+Config.mesnpvr[mes]);
                diafechat.setTextColor(Color.WHITE);
                diafechat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                diafechat.setGravity(Gravity.CENTER);

                item.addView(diafecha);
                item.addView(diafechat);

                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the tag when clicked, so tag k moves the pager to position k.
                        pagertmp.setCurrentItem(((Integer)item.getTag()));
                    }
                });

                // Third child (index 2) of every tab; the highlighting code below finds it by that
                // position.
                LinearLayout bottomItem = new LinearLayout(rootView.getContext());
                LinearLayout.LayoutParams parametroBottom = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        imageHeight*2);
                bottomItem.setBackgroundColor(Color.parseColor("#636468"));
                bottomItem.setLayoutParams(parametroBottom);

                item.addView(bottomItem);

                lineamenu.addView(item);
            }


            //Cambio el color para que cuando el Tab activo se viea diferente a los demas tabs
            lineamenu.getChildAt(Config.posactual).setBackgroundResource(R.drawable.fondo_dvr_activo);

            // Config.posactual must be a tab index from 0 to 6. The active tab's bottom strip
            // (child 2) turns blue and gets the arrow icon centered in it.
            LinearLayout bottomImage =(LinearLayout) ((LinearLayout) lineamenu.getChildAt(Config.posactual)).getChildAt(2);//ultimo
            bottomImage.setBackgroundColor(Color.parseColor("#2976b3"));

            ImageView flechita = new ImageView(rootView.getContext());
            flechita.setImageResource(R.drawable.flechita);
            LinearLayout.LayoutParams parflechita = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            parflechita.weight = 1;
            parflechita.gravity= Gravity.CENTER;
            flechita.setLayoutParams(parflechita);
            bottomImage.addView(flechita);
        }
    }

    /**
     * Draws one row into hijo for each program in the cached list for the given page. It expects
     * that cache slot to already hold an array, as both callers arrange before calling.
     */
    public void armapantalla(Integer pantalla){

        JSONArray listmp = null;
        switch (pantalla) {
            case 1:	listmp = Config.lista1;	break;
            case 2:listmp = Config.lista2;	break;
            case 3:listmp = Config.lista3;	break;
            case 4:listmp = Config.lista4;	break;
            case 5:listmp = Config.lista5;	break;
            case 6:listmp = Config.lista6;	break;
            case 7:listmp = Config.lista7;	break;
        }

        final JSONArray jsonprog = listmp;
        Integer total = jsonprog.length();



        // An empty array leaves hijo with no rows.
        if(total>0){

                // A missing key in any entry throws JSONException and stops the loop. Rows added
                // before it stay on screen, since each row is attached to hijo at the end of its
                // own iteration.
                try {
                    final DeviceManager oDeviceManager = new DeviceManager(getActivity());
                    for (int i = 0; i < total; i++) {

                        final Dispositivo oDispositivo = DispositivoSingleton.getInstancia().getDispositivo(cliente);
                        final JSONObject datanpvr = jsonprog.getJSONObject(i);
                        Log.d("Dia", datanpvr.toString());


                        // Row layout: horario (the time column) on the left, and imagentexto on
                        // the right, with arriba (thumbnail plus title and toggle) above abajo
                        // (the hidden description).
                        final LinearLayout lineatmp = new LinearLayout(getActivity());
                        lineatmp.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0,0,0,10);
                        lineatmp.setLayoutParams(layoutParams);


                        //Div de horario
                        final LinearLayout horario = new LinearLayout(getActivity());
                        horario.setOrientation(LinearLayout.VERTICAL);
                        horario.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
                        horario.setBackgroundColor(Color.parseColor("#003c6c"));

                        TextView dia = new TextView(getActivity());
                        dia.setText(datanpvr.getString("hora"));
                        dia.setTextColor(Color.WHITE);
                        dia.setPadding(10,15,10,15);
                        horario.addView(dia);



                        //Area de imagenes y textos descripcion
                        final LinearLayout imagentexto = new LinearLayout(getActivity());
                        imagentexto.setOrientation(LinearLayout.VERTICAL);
                        imagentexto.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        imagentexto.setBackgroundColor(Color.parseColor("#0f0f10"));

                        //Div capa superior
                        LinearLayout arriba = new LinearLayout(getActivity());
                        arriba.setOrientation(LinearLayout.HORIZONTAL);
                        arriba.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        final LinearLayout capaimagen = new LinearLayout(getActivity());
                        capaimagen.setOrientation(LinearLayout.VERTICAL);
                        capaimagen.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        capaimagen.setPadding(8,8,8,8);


                        FrameLayout frame = new FrameLayout(getActivity());
                        frame.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        ImageView player = new ImageView(getActivity());
                        player.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                        player.setBackgroundResource(R.drawable.playerdvr);

                        ImageView imgitem = new ImageView(getActivity());
                        imgitem.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));


                        final String idDvr = datanpvr.getString("id_npvr");
                        final String idProg = datanpvr.getString("id");
                        final String nombre = datanpvr.getString("nombre");
                        final String desc = datanpvr.getString("descripcion");
                        // Thumbnail URL joined from the device's CDN, its programs path, the path
                        // DeviceManager returns for "dvr", the program id and
                        // Config.EXTENSIONIMAGEN.
                        final String img = oDispositivo.getCdn() + oDispositivo.getRutaprogramas() + oDeviceManager.obtenerRuta("dvr") + datanpvr.getString("id") + Config.EXTENSIONIMAGEN;

                        // Loads asynchronously with the shared options, showing the placeholder
                        // until the image arrives.
                        imageLoader.displayImage(img, imgitem, options);
                        imgitem.setAdjustViewBounds(true);

                        // FrameLayout draws later children on top, so the play icon sits centered
                        // over the thumbnail.
                        frame.addView(imgitem);
                        frame.addView(player);
                        frame.setTag("0");

                        frame.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle bundle = new Bundle();
                                // The stream URL joins the device's recording CDN, a fixed
                                // segment, the recording id and "playlist.m3u8".
                                bundle.putString("stream", oDispositivo.getCdnnpvr() + "-17-npvr-" + idDvr + "/playlist.m3u8");
                                bundle.putString("canal", canal);
                                bundle.putString("capitulo", idDvr);
                                bundle.putString("programa", idProg);
                                bundle.putString("seccion","npvr");
                                bundle.putString("grupo","0");

                                Intent i = new Intent();

                                // A logged-in user with a connected cast session gets PlayDialog,
                                // and the method returns before any activity starts. A logged-in
                                // user without one opens Player; anyone else opens LoginActivity,
                                // which receives the same bundle.
                                if(session.isLoggedIn()) {
                                    if (mCastManager.isConnected()) {
                                        PlayDialog play = new PlayDialog();
                                        Bundle param = new Bundle();
                                        param.putString("url",oDispositivo.getCdnnpvr() + "-17-npvr-" + idDvr + "/playlist.m3u8");
                                        param.putString("capitulo",idDvr);
                                        param.putString("programa",idProg);
                                        param.putString("seccion","npvr");
                                        param.putString("grupo","0");
                                        param.putString("title", nombre);
                                        param.putString("subtitle",desc);
                                        param.putString("image", img);
                                        param.putString("user", session.getUserDetails().get("name"));
                                        play.setArguments(param);
                                        // Uses the activity's framework fragment manager, not this
                                        // support Fragment's manager.
                                        play.show(getActivity().getFragmentManager(), "PlayDialog");
                                        return;
                                    } else {
                                        i.setClass(getActivity(), Player.class);
                                    }
                                }
                                else
                                    {
                                    i.setClass(getActivity(), LoginActivity.class);
                                }
                                i.putExtras(bundle);
                                getActivity().startActivity(i);
                            }
                        });

                        capaimagen.setTag(datanpvr.getString("id"));
                        capaimagen.addView(frame);


                        arriba.addView(capaimagen);

                        //Div de contenedor de descripcion y ver mas
                        LinearLayout texto = new LinearLayout(getActivity());
                        texto.setOrientation(LinearLayout.VERTICAL);
                        texto.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        texto.setPadding(3,5,3,0);

                        TextView titulo = new TextView(getActivity());
                        titulo.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        titulo.setText(datanpvr.getString("nombre"));
                        titulo.setTextColor(Color.parseColor("#2899d8"));
                        titulo.setPadding(0,0,0,3);

                        // Tapping this label shows or hides the description below it and swaps the
                        // label text.
                        final LinearLayout vermas = new LinearLayout(getActivity());
                        vermas.setOrientation(LinearLayout.VERTICAL);
                        vermas.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        vermas.setPadding(20,12,20,12);
                        final TextView tvermas = new TextView(getActivity());
                        tvermas.setText(getResources().getString(R.string.verdesc));
                        tvermas.setTextColor(Color.parseColor("#DEDDDD"));
                        vermas.addView(tvermas);


                        texto.addView(titulo);
                        texto.addView(vermas);

                        arriba.addView(texto);

                        //Div de descripcion, oculto al inicio
                        final LinearLayout abajo = new LinearLayout(getActivity());
                        abajo.setOrientation(LinearLayout.VERTICAL);
                        abajo.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        abajo.setVisibility(View.GONE);
                        // Tag "0" means hidden and "1" means shown; the toggle reads the tag and
                        // flips it together with the visibility and the label.
                        abajo.setTag("0");
                        abajo.setPadding(10,0,0,10);

                        TextView descripcion = new TextView(getActivity());
                        descripcion.setText(datanpvr.getString("descripcion"));

                        descripcion.setTextColor(Color.parseColor("#DEDDDD"));
                        descripcion.setTextAppearance(getActivity().getApplicationContext(), 1);


                        abajo.addView(descripcion);


                        vermas.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    if (abajo.getTag().equals("0")){
                                        tvermas.setText(getResources().getString(R.string.hidedesc));
                                        abajo.setVisibility(View.VISIBLE);
                                        abajo.setTag("1");
                                    }
                                    else{
                                        tvermas.setText(getResources().getString(R.string.verdesc));
                                        abajo.setVisibility(View.GONE);
                                        abajo.setTag("0");
                                    }
                            }
                        });



                        imagentexto.addView(arriba);
                        imagentexto.addView(abajo);

                        lineatmp.addView(horario);
                        lineatmp.addView(imagentexto);
                        hijo.addView(lineatmp);

                    }

                }catch(JSONException ex){
                    ex.printStackTrace();
                }


        }
        
 
	  }
    

    /**
     * Downloads the day's JSON off the main thread, then caches and draws it on the main thread.
     */
    private class ObtenerNpvrAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String respuesta = "";
            // urls comes from the execute() call: urls[0] is the url.
            for (String s : urls) {
                try {
                    respuesta = RESTClient.connectAndReturnResponse(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return respuesta;
        }


        @Override
        protected void onPostExecute(String result) {

            try {
                // An empty or non-JSON result throws JSONException here and ends in the connection
                // error toast.
                JSONObject jsonObject = new JSONObject(result);

                JSONArray jsonArray = jsonObject.getJSONArray("respuestas");
                // Only the first entry of "respuestas" decides the outcome.
                JSONObject jsonRespuesta = jsonArray.getJSONObject(0);

                Integer pos = (Integer)padre.getTag();

                if(jsonRespuesta.getString("respuesta").equals("OK")){
                    // Only the reply for page 7 sets the tab date, and only once per reset of
                    // Config.permite. The fields are written before armatabs, which reads them.
                    // "mes" arrives 1-based and is stored 0-based for Calendar, so "3" becomes 2
                    // (March).
                    if(Config.permite==0  && paginaactual==7) {
                        Config.permite=1;
                        Config.dian = Integer.parseInt(jsonRespuesta.getString("fecha"));
                        Config.mesn =Integer.parseInt(jsonRespuesta.getString("mes")) -1;
                        Config.anion = Integer.parseInt(jsonRespuesta.getString("anio_data"));
                        armatabs();
                    }

                    switch(pos){
                        case 1: Config.lista1 = jsonObject.getJSONArray("programas"); break;
                        case 2: Config.lista2 = jsonObject.getJSONArray("programas"); break;
                        case 3: Config.lista3 = jsonObject.getJSONArray("programas"); break;
                        case 4: Config.lista4 = jsonObject.getJSONArray("programas"); break;
                        case 5: Config.lista5 = jsonObject.getJSONArray("programas"); break;
                        case 6: Config.lista6 = jsonObject.getJSONArray("programas"); break;
                        case 7: Config.lista7 = jsonObject.getJSONArray("programas"); break;
                    }

                    // Draws from the cache slot that was just filled.
                    armapantalla(pos);
                }
                else{
                    // A non-OK reply still builds the tabs, with whatever date Config already
                    // holds, but draws no rows.
                    armatabs();
                }


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(padre.getContext(), R.string.error_conexion, Toast.LENGTH_LONG).show();
            }
            catch(Exception ex){
                // Other failures, such as a non-numeric date in parseInt, are only logged, with no
                // toast.
                ex.printStackTrace();
            }
        }

    }
}
