package com.renlelix.niibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;

import com.renlelix.dao.LatidoDAO;
import com.renlelix.libs.CustomVideoView;
import com.renlelix.libs.PlayPauseListener;

/**
 * Activity que muestra el reproductor de videos
 */
public class Player extends Activity {


	ProgressDialog dialog;

	//URL
	private String URLVideo="";

	//VideoView
	private CustomVideoView videoView;

	//Extra para el envio de datos entre activity
	private Bundle extras;
	private String canal="";
	private String programa="";
	private String grupo="";
	private String seccion="";
	private String capitulo="";

	//Objetos para latidos.
	private LatidoDAO latidoDAO;
	Integer tiempo = 30; //El tiempo de segundos para el latido


	/**
	 * Hilo para latidos
	 */
	final Runnable latidoPlay = new Runnable() {

		public void run() {
			videoView.removeCallbacks(latidoPlay);
			latidoDAO.latidoPlay(Config.canalact, String.valueOf(tiempo));
			videoView.postDelayed(this, (tiempo * 1000));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		try{

			//instanciamos al videoview  y recibimos los datos que vienen por extras
			videoView=(CustomVideoView)findViewById(R.id.videoPlayer);
			extras=getIntent().getExtras();
			URLVideo=extras.getString("stream");
			canal=extras.getString("canal");
			capitulo=extras.getString("capitulo");
			programa=extras.getString("programa");
			seccion=extras.getString("seccion");
			grupo=extras.getString("grupo");

			//instancia de la clase para crear latidos
			latidoDAO = new LatidoDAO(getApplicationContext());


			//Scucahdor para el mediacontroller
			videoView.setPlayPauseListener(new PlayPauseListener() {
				@Override
				public void onPlay() {
					videoView.postDelayed(latidoPlay, (tiempo * 1000));
				}

				@Override
				public void onPause() {
					videoView.removeCallbacks(latidoPlay);
				}
			});


			//Clase para saber cuando se termino de cargar el video.
			MediaPlayer mp=new MediaPlayer();
			mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {}
			});

			// Add Media Controller
			videoView.setMediaController(new MediaController(this));


			//empezar el video
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					videoView.start();
					dialog.dismiss();
					latidoDAO.latido(Config.canalact,"play",seccion,grupo,programa,capitulo);
					videoView.postDelayed(latidoPlay, (tiempo * 1000));

				}

			});

			//evento para terminar el video
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					videoView.removeCallbacks(latidoPlay);
					onBackPressed();
				}
			});

			//Dialog de progreso
			dialog = new ProgressDialog(this);
			dialog.setMessage("Cargando, Espere por favor...");
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			//cargamos el video
			Log.d("url","Video: "+URLVideo);
			videoView.setVideoURI(Uri.parse(URLVideo));
			videoView.start();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.player, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
     public void onPause() {
		latidoDAO.latido(canal,"stop",seccion,grupo,programa,capitulo);
		videoView.removeCallbacks(latidoPlay);
     	finish();
		super.onPause();
	}



}
