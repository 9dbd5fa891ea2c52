/*
 * Plays a live stream, whose URL comes in the "stream" intent extra, through a MediaPlayer drawn
 * on a SurfaceView, showing a loading dialog until the video size is known. Creating the surface
 * triggers prepareAsync; onPrepared starts playback, sends a "play" heartbeat through LatidoDAO
 * and schedules latidoPlay on the surface view every tiempo seconds. The play button rebuilds the
 * player and the stop button releases it. onPause releases the player and nulls vivomp, so
 * surfaceCreated rebuilds it unless the play button is showing. Observador refreshes an
 * elapsed-time counter each second, and Mascara hides the control bars after about ten ticks.
 */
package com.renlelix.niibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlelix.dao.LatidoDAO;
import com.renlelix.libs.ErrorDialog;

/**
 * Activity que muestra los videos en vivo
 */
public class PlayerVivo extends Activity implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener,
        SeekBar.OnSeekBarChangeListener,
        SurfaceHolder.Callback {

    public static final String LOGTAG = "PLAYER VIVO";

    //Objetos para videos
    MediaPlayer vivomp;
    String path;

    //Latidos
    private LatidoDAO latidoDAO;
    Integer latidovivo =0;
    /**
     * Heartbeat interval in seconds: multiplied by 1000 for every postDelayed of latidoPlay and
     * sent as text to latidoPlay, so 30 gives one heartbeat every 30000 ms.
     */
    Integer tiempo=30;

    //Objetos para la vista
    SurfaceView vivosfv;
    SurfaceHolder vivosfh;
    TextView buffer;
    TextView totals;
    TextView contador;
    DisplayMetrics escena;
    /**
     * Scratch fields that Observador overwrites on every tick while it splits conteo into hours,
     * minutes and seconds.
     */
    int segundos;
    int horas=0;
    int minutos=0;
    ImageView btnstop;
    ImageView btnplay;
    boolean readyToPlay=false;
    private ProgressDialog cajadialogo;
    Context ctx;
    /**
     * 0 while loading and 1 once onVideoSizeChanged has sized the surface; onBufferingUpdate only
     * touches the dialog and the sizing while this is 0, and the play button sets it back to 0.
     */
    Integer pantalla=0;
    /**
     * Number of Mascara ticks since the bars were shown; reset to 0 when the bars are hidden,
     * either by touch or by Mascara itself.
     */
    Integer mascara=0;
    private Bundle extras;
    private String canal="";
    private String programa="";
    private String grupo="";
    private String seccion="";
    private String capitulo="";
    Display currentDisplay;

    //Barra de progreso piatina
    TextView textotitulo;
    /**
     * Elapsed seconds shown by the counter; only Observador increments it and no shown code resets
     * it, so a restart with the play button keeps counting from the old value.
     */
    int conteo=0;
    private SeekBar bprogress;

    /**
     * 1 while the bars are visible and 0 while hidden; a touch flips it and Mascara sets it back
     * to 0.
     */
    int visor=0;
    LinearLayout barra,barra2;
    /**
     * Set to 1 by both error handlers; while it is 1, surfaceDestroyed and onDestroy do not call
     * stop, and Liberamp puts it back to 0.
     */
    Integer estadovideo=0;




    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.playervivo);

        // If the intent has no extras, getString throws a NullPointerException, which lands here,
        // so the remaining setup is skipped without closing the activity.
        try {


            //instanciamos los objetos
            ctx=this;
            vivosfv=(SurfaceView)findViewById(R.id.surface);
            buffer = (TextView)findViewById(R.id.buffer);
            bprogress = (SeekBar)findViewById(R.id.barraprogreso);
            contador=(TextView)findViewById(R.id.contador);
            btnstop=(ImageView)findViewById(R.id.btnpause);
            btnplay=(ImageView)findViewById(R.id.btnplay);
            totals=(TextView)findViewById(R.id.totals);
            vivosfh=vivosfv.getHolder();
            // The callback fires once the surface exists, after this method returns, and by then
            // setDataSource below has already put the player in a state where prepareAsync is
            // allowed.
            vivosfh.addCallback(this);



            //Configuracion para instancia el stream
            //recibimos los datos que vienen por extras
            extras=getIntent().getExtras();
            path=extras.getString("stream");
            canal=extras.getString("canal");
            capitulo=extras.getString("capitulo");
            programa=extras.getString("programa");
            seccion=extras.getString("seccion");
            grupo=extras.getString("grupo");


            //instancia de la clase para crear latidos
            latidoDAO = new LatidoDAO(getApplicationContext());


            //obtenemos las medidas de la pantalla del equipo.
            escena=new DisplayMetrics();
            // heightPixels is the target height used by both sizing calculations.
            getWindowManager().getDefaultDisplay().getMetrics(escena);




            //intentamos instanciar al media player
            vivomp=new MediaPlayer();
            vivomp.setOnBufferingUpdateListener(this);
            vivomp.setScreenOnWhilePlaying(true);
            vivomp.setOnCompletionListener(this);
            vivomp.setOnInfoListener(this);
            vivomp.setOnPreparedListener(this);
            vivomp.setOnSeekCompleteListener(this);
            vivomp.setOnVideoSizeChangedListener(this);
            vivomp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // This listener replaces the activity's own onError for the first player only; players
            // built by InstanciaVideo use the activity method, which does the same thing.
            vivomp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    estadovideo=1;
                    ErrorDialog dError=new ErrorDialog();
                    Bundle arg=new Bundle();
                    arg.putString("mensaje",getString(R.string.mensaje_player));
                    dError.setArguments(arg);
                    dError.show(getFragmentManager(),"ErrorDialog");
                    return true;
                }
            });

            //Seteamos como fuente de datos el path anteriormente instanciado
            vivomp.setDataSource(path);
            Log.i("Player Vivo"," URl : "+path);

            // The dialog stays up until onVideoSizeChanged, or until buffering reaches 100% while
            // pantalla is still 0.
            cajadialogo=ProgressDialog.show(this, "",getResources().getString(R.string.cargandovideo), true);
            buffer.setText(getResources().getString(R.string.cargandovideo));
            cajadialogo.setCancelable(true);

            barra=(LinearLayout)findViewById(R.id.barra);
            barra2=(LinearLayout)findViewById(R.id.barra2);
            vivosfv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each touch toggles the two bars; returning false leaves the event
                    // unconsumed.
                    if(visor==1){
                        visor=0;
                        barra.setVisibility(View.GONE);
                        barra2.setVisibility(View.GONE);
                        // Cancelling the pending Mascara and zeroing the tick count means the next
                        // show starts a fresh countdown.
                        totals.removeCallbacks(Mascara);
                        mascara=0;

                    }else{
                        visor=1;
                        barra.setVisibility(View.VISIBLE);
                        barra2.setVisibility(View.VISIBLE);
                        totals.postDelayed(Mascara, 1000);
                    }
                    return false;
                }
            });
            // Botones de play y stop
            btnplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds a player after a stop: the surface already exists, so
                    // surfaceCreated will not run again, and the display must be attached here
                    // before prepareAsync; onPrepared then starts playback.
                    latidovivo=0;
                    btnplay.setVisibility(View.INVISIBLE);
                    btnstop.setVisibility(View.VISIBLE);

                    cajadialogo=ProgressDialog.show(PlayerVivo.this, "",getResources().getString(R.string.cargandovideo), true);
                    buffer.setText(getResources().getString(R.string.cargandovideo));

                    cajadialogo.setCancelable(true);

                    // Back to the loading state, so buffering percentages drive the dialog again.
                    pantalla=0;

                    InstanciaVideo();

                    vivomp.setDisplay(vivosfh);

                    try {
                        vivomp.prepareAsync();
                    }catch (Exception iex){
                        // If setDataSource failed inside InstanciaVideo, the player is still idle
                        // and prepareAsync throws, so the activity closes.
                        finish();
                    }
                }

            });

            btnstop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnstop.setVisibility(View.INVISIBLE);
                    btnplay.setVisibility(View.VISIBLE);
                    // Sends the stop heartbeat, cancels the periodic one, and then releases and
                    // nulls the player; the play button is now visible, which tells surfaceCreated
                    // not to rebuild.
                    latidoDAO.latido(canal,"stop",seccion,grupo,programa,capitulo);
                    vivosfv.removeCallbacks(latidoPlay);
                    Liberamp();
                    bprogress.removeCallbacks(Observador);
                }
            });




        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /*Metodo para reinstanciar el video*/

    private void InstanciaVideo(){
        try {
            // Overwrites vivomp with a new player that uses this activity for every listener; a
            // failure here leaves the field as it is and skips the data source.
            vivomp=new MediaPlayer();

            vivomp.reset();
            vivomp.setOnCompletionListener(this);

            vivomp.setOnErrorListener(this);

            vivomp.setOnInfoListener(this);

            vivomp.setOnPreparedListener(this);

            vivomp.setOnSeekCompleteListener(this);

            vivomp.setOnVideoSizeChangedListener(this);

            vivomp.setOnBufferingUpdateListener(this);

            vivomp.setScreenOnWhilePlaying(true);

            vivomp.setAudioStreamType(AudioManager.STREAM_MUSIC);

        }catch(Exception e){
            e.printStackTrace();
            return;
        }

        // A data source failure is swallowed and the player stays idle, so the caller's later
        // prepareAsync fails instead.
        try{
            Log.i("PLAYER VIVO","Inicia: "+path);
            vivomp.setDataSource(path);

        }catch(Exception e){

        }

    }

    /*Metodos para los videos*/

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // onPause solto el reproductor: se crea de nuevo, salvo que el usuario lo haya detenido
            if (vivomp == null) {
                if (btnplay.getVisibility() == View.VISIBLE) return;
                InstanciaVideo();
            }

            // The holder is attached each time the surface is created; preparation finishes
            // asynchronously in onPrepared.
            vivomp.setDisplay(holder);
            Log.d("Player",holder.toString());
            vivomp.prepareAsync();

        }catch (IllegalStateException ie){
            Log.d("Player",ie.getMessage());
        }catch (Exception e){
            finish();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // A stopped player can be prepared again, which surfaceCreated does when the surface comes
        // back.
        if(vivomp!=null && estadovideo==0) {
            vivomp.stop();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        try{

            // The player is released first, then the heartbeats are sent and cancelled, and the
            // activity closes.
            Liberamp();
            latidoDAO.latido(canal,"stop",seccion,grupo,programa,capitulo);
            vivosfv.removeCallbacks(latidoPlay);
            finish();

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int whatError, int extra) {

        estadovideo=1;
        ErrorDialog dError=new ErrorDialog();
        Bundle arg=new Bundle();
        arg.putString("mensaje",getString(R.string.mensaje_player));
        dError.setArguments(arg);
        dError.show(getFragmentManager(),"ErrorDialog");

        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {

        try {

            if (whatInfo == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) {
                Log.v(LOGTAG, "Media Info, Media Info Bad Interleaving " + extra);
            } else if (whatInfo == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                Log.v(LOGTAG, "Media Info, Media Info Not Seekable " + extra);
            } else if (whatInfo == MediaPlayer.MEDIA_INFO_UNKNOWN) {
                Log.v(LOGTAG, "Media Info, Media Info Unknown " + extra);
            } else if (whatInfo == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                Log.v(LOGTAG, "MediaInfo, Media Info Video Track Lagging " + extra);
            } else if (whatInfo == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
                Log.v(LOGTAG, "MediaInfo, Media Info Metadata Update " + extra);
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        // Info events are only logged; false reports them as not handled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        try{
            mp.start();
            Log.d("Player",canal+" "+seccion+" "+grupo+" "+programa+" "+capitulo);
            latidoDAO.latido(canal,"play",seccion,grupo,programa,capitulo);
            // Each prepare starts a new self-reposting heartbeat chain; the stop button, onPause
            // and completion remove it.
            vivosfv.postDelayed(latidoPlay, tiempo * 1000);

        }catch(IllegalStateException e){
            Log.d("Player","IllegaStateException310");
        }

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        try {

            Integer anchotmp;
            Integer altotmp;
            // Width is capped at 960 and height at 715 when the video is taller than the screen,
            // then both are scaled so the height fills the screen. With 1280x720 on a 1080-pixel
            // screen, the width becomes 960, the ratio is 720/1080, and the size is about
            // 1440x1080; ceil keeps float rounding from losing a pixel.
            if (mp.getVideoWidth() >= 960) {
                anchotmp = 960;
            } else {
                anchotmp = mp.getVideoWidth();
            }
            if (mp.getVideoHeight() > escena.heightPixels) {
                altotmp = 715;
            } else {
                altotmp = mp.getVideoHeight();
            }

            float heightRatio = (float) altotmp / escena.heightPixels;
            altotmp = (int) Math.ceil(altotmp / heightRatio);
            anchotmp = (int) Math.ceil(anchotmp / heightRatio);
            vivosfh.setFixedSize(anchotmp, altotmp);


            // Marks the surface as sized, so later buffering updates only change the text.
            pantalla = 1;

            cajadialogo.dismiss();

            // Positions are in milliseconds, so 360000000 allows 100 hours of live playback on the
            // bar.
            bprogress.setMax(360000000);
            bprogress.setProgress(0);
            // Starts the one-second counter and the auto-hide countdown for the bars.
            bprogress.postDelayed(Observador, 1000);

            totals.postDelayed(Mascara, 1000);


        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        try {

            // While loading, the percentage is appended to the message, for example the loading
            // text followed by "42%". At 100 the same height-fit sizing runs, but with a strict >
            // 960 width cap and no height cap.
            if (pantalla == 0) {

                cajadialogo.setMessage(getResources().getString(R.string.cargandovideo) + percent + "%");
                buffer.setText(getResources().getString(R.string.cargandovideo) + percent + "%");

                if (percent == 100) {

                    //obtenemos tamaño físico del ancho y alto del video.
                    Integer anchotmp;
                    Integer altotmp;

                    if (mp.getVideoWidth() > 960) {
                        anchotmp = 960;
                        Log.i("PLAYER VIVO", " es mayor ");
                    } else {
                        anchotmp = mp.getVideoWidth();
                        Log.i("PLAYER VIVO", " es menor ");
                    }
                    altotmp = mp.getVideoHeight();

                    float heightRatio = (float) altotmp / escena.heightPixels;
                    altotmp = (int) Math.ceil(altotmp / heightRatio);
                    anchotmp = (int) Math.ceil(anchotmp / heightRatio);

                    vivosfh.setFixedSize(anchotmp, altotmp);
                    cajadialogo.dismiss();
                }
            }else{
                buffer.setText(getResources().getString(R.string.cargandovideo) + percent + "%");
            }
        }catch(Exception e){
            e.printStackTrace();

        }
    }



    //Metodos para la barra de progreso
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    @Override
    protected void onPause() {
        super.onPause();
        try{
            // The player is released and nulled so surfaceCreated can rebuild it on return; the
            // stop heartbeat is sent only if it was actually playing.
            if(vivomp != null) {
                if (vivomp.isPlaying()) {
                    latidoDAO.latido(canal,"stop",seccion,grupo,programa,capitulo);
                }
                vivomp.release();
                vivomp = null;
            }
            vivosfv.removeCallbacks(latidoPlay);
            bprogress.removeCallbacks(Observador);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void Liberamp(){
        try {

            if (vivomp != null) {
                vivomp.stop();
                vivomp.release();
                vivomp = null;
            }

            // Only after an error does this clear the flag and stop the counter; other callers
            // cancel Observador themselves.
            if(estadovideo==1) {
                estadovideo=0;
                bprogress.removeCallbacks(Observador);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(LOGTAG,"onDestroy empieza");
        if(vivomp!=null && estadovideo==0) {
            if(vivomp.isPlaying()){
                latidoDAO.latido(canal,"stop",seccion,grupo,programa,capitulo);
                vivosfv.removeCallbacks(latidoPlay);
            }
            vivomp.stop();
            vivomp.release();

        }
        try {

            // Liberamp also nulls the field and resets estadovideo after an error.
            Liberamp();

            // The loading dialog is dismissed here in case it is still showing when the activity
            // goes away.
            cajadialogo.dismiss();

            bprogress.removeCallbacks(Observador);


        }catch(Exception e){
            e.printStackTrace();

        }
        super.onDestroy();
    }

    private Runnable Observador = new Runnable() {

        @Override
        public void run() {
            try {

                if (bprogress != null) {

                    // The bar follows the player position in milliseconds, but the text comes from
                    // conteo. For example, 3725 becomes 62 minutes and 5 seconds, then 1 hour and
                    // 2 minutes, shown as "01:02:05".
                    bprogress.setProgress(vivomp.getCurrentPosition());
                    segundos = conteo;
                    minutos = segundos / 60;
                    segundos = segundos % 60;
                    horas = minutos / 60;
                    minutos = minutos % 60;
                    // This local tiempo shadows the heartbeat interval field.
                    String tiempo = String.format("%02d", horas) + ":" + String.format("%02d", minutos) + ":" + String.format("%02d", segundos);
                    contador.setText(tiempo);

                    conteo++;
                }

                // The counter reposts itself only while playing, so it stops by itself after a
                // pause, stop or completion.
                if (vivomp.isPlaying()) {
                    bprogress.postDelayed(Observador, 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    private Runnable Mascara = new Runnable() {

        @Override
        public void run() {

            Log.i("mascara",""+mascara);

            // Reposts itself while the count is below 10. Started one second after the bars
            // appear, it hides them on the run where the count reaches 10, about eleven seconds
            // later.
            if(mascara<10) {
                totals.postDelayed(Mascara, 1000);
                mascara = mascara +1;

            }else{
                totals.removeCallbacks(Mascara);
                visor=0;
                barra.setVisibility(View.GONE);
                barra2.setVisibility(View.GONE);
                mascara=0;
            }

        }
    };

    /**
     * Hilo para latidos
     */
    final Runnable latidoPlay = new Runnable() {

        public void run() {
            // Sends the interval as text with each heartbeat and schedules the next one on the
            // surface view, so the chain runs until removeCallbacks cancels it.
            latidoDAO.latidoPlay(canal, String.valueOf(tiempo));
            vivosfv.postDelayed(this, (tiempo * 1000));
        }
    };


}
