/*
 * Fetches the channel list in a background task, builds Canal objects from the JSON and stores
 * them in Config.lstCanales. When Config.splash is set, it requests device settings for the first
 * channel in splash mode through DispositivoDAO and clears the flag. Otherwise it re-checks the
 * flag every second until it turns true. The result handler needs context for that request and for
 * the error toast.
 */
package com.renlelix.dao;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renlelix.be.Canal;
import com.renlelix.niibo.Config;
import com.renlelix.niibo.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanalDAO {
	Activity main;
	private Context context;
	
	public CanalDAO(View rootView, Activity main, Context context) {
		this.main = main;
		this.context = context;
	}
	public CanalDAO(Context context){
		this.context = context;
	}

	public CanalDAO(){
		
	}


	public void obtenerCanales() {
		// The user name and token are URI-encoded because they are appended as query values.
		String url = "https://api.streaming.example/v7.0/canales.php?cliente=surperu&idioma=es&clave=YOUR_API_KEY&dispositivo=17&formato=json&uid=" + 
		Config.uid + "&user=" + Uri.encode(Config.session.getUserDetails().get("name")) + "&token=" + Uri.encode(Config.session.getUserDetails().get("token"));
		// the session token is left out of the log
		Log.d("Canal", url.substring(0, url.indexOf("&token=")));
		try{
			ObtenerCanalesAsync canalesAsync = new ObtenerCanalesAsync();		
			canalesAsync.execute(url);
		}catch(Exception e){
		}
	}
	
	private class ObtenerCanalesAsync extends AsyncTask<String, Void, String> {
		/**
		 * The Handler binds to the looper of the thread that creates the task, so retries of the
		 * runnable run there.
		 */
		Handler handler= new Handler();
		/**
		 * Re-posts itself every 1000 ms until Config.splash becomes true. It then requests device
		 * settings once and clears the flag, which ends the loop.
		 */
		Runnable runnable = new Runnable(){
			@Override
			public void run() {
				if(Config.splash){
					DispositivoDAO oDispositivoDAO = new DispositivoDAO(context);
					oDispositivoDAO.obtenerDispositivo(Config.lstCanales.get(0).getCliente(), 0, 1);
					Config.splash = false;
				}else{
					handler.postDelayed(runnable, 1000);
				}
			}
		};
		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			// With several URLs only the last response is kept. A failed request leaves the
			// earlier value, or the empty string.
			for (String url : urls) {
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
				Log.d("Canal", result);
				// An empty response from a failed request makes this constructor throw
				// JSONException, which leads to the connection-error toast.
				JSONObject jsonResponse = new JSONObject(result);

				JSONArray jsoncanales = jsonResponse.getJSONArray("canales");
				JSONObject canalJson = null;
				int cantidad = jsoncanales.length();
				Canal oCanal = null;
				ArrayList<Canal> canales = new ArrayList<Canal>();
				for(int i = 0; i < cantidad; i++){
					canalJson = jsoncanales.getJSONObject(i);
					oCanal = new Canal();
					oCanal.setCliente(canalJson.getString("cliente"));
					oCanal.setId(canalJson.getInt("codigo"));
					oCanal.setNombre(canalJson.getString("nombre"));
					oCanal.setRutaImagen(canalJson.getString("android"));
					// The new and comming fields become booleans: any value above zero sets the
					// flag. For example, new=2 gives DVR true, and new=0 gives false.
					if(canalJson.getInt("new")>0){
						oCanal.setDvr(true);
					}else{oCanal.setDvr(false);}
					if(canalJson.getInt("comming")>0){
						oCanal.setVod(true);
					}else{oCanal.setVod(false);}
					oCanal.setMantenimiento(canalJson.getInt("mantenimiento"));	
					oCanal.setRutaMantenimiento(canalJson.getString("mantenimiento_img"));	
					canales.add(oCanal);
				}
				
				// Replaces the global list as a whole instead of merging into it.
				Config.lstCanales = canales;	
				if(Config.splash){
					DispositivoDAO oDispositivoDAO = new DispositivoDAO(context);
					// With an empty channel array, get(0) throws, and the generic catch below only
					// prints the trace.
					oDispositivoDAO.obtenerDispositivo(Config.lstCanales.get(0).getCliente(), 0, 1);
					Config.splash = false;
				}else{
					handler.postDelayed(runnable, 1000);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_conexion, Toast.LENGTH_LONG).show();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
