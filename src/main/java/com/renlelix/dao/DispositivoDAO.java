/*
 * Runs three request flows, each in its own AsyncTask: device settings for one channel, the app
 * version check and, through CanalDAO, the channel list. The version check comes first. A version
 * other than 1.0 shows VersionDialog with the returned link; otherwise channels are loaded, and
 * that in turn calls obtenerDispositivo for the first channel. A successful device response is
 * stored in DispositivoSingleton under the channel key. Control then goes back to SplashActivity
 * or MainActivity depending on esSplah.
 */
package com.renlelix.dao;

import android.app.FragmentManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.renlelix.be.Dispositivo;
import com.renlelix.be.DispositivoSingleton;
import com.renlelix.libs.VersionDialog;
import com.renlelix.niibo.Config;
import com.renlelix.niibo.MainActivity;
import com.renlelix.niibo.R;
import com.renlelix.niibo.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispositivoDAO {
	private Context context;
	private FragmentManager fragManager;
	
	public DispositivoDAO(Context context) {
		this.context = context;
	}

	/**
	 * canal is the channel's client key, used both in the query and as the singleton key. i is the
	 * index later passed to MainActivity.selectItem. esSplah picks the follow-up: 1 starts the
	 * splash screen, 2 selects a menu item, and any other value only stores the settings.
	 */
	public void obtenerDispositivo(String canal, int i, int esSplah) {
		String url = "https://api.streaming.example/v7.0/dispositivo.php?cliente="+canal+"&idioma=es" +
				"&clave=YOUR_API_KEY&dispositivo=17&formato=json&limite=12&pagina=0&uid=" + 
		Config.uid + "&user=" + Uri.encode(Config.session.getUserDetails().get("name"));
		Log.d("URL - Dispositivo", url);
		try{
			// Each call makes a new task because an AsyncTask instance can be executed only once.
			// The setters must run before execute so that onPostExecute sees their values.
			ObtenerDispositivoAsync dispositivoAsync = new ObtenerDispositivoAsync();
			dispositivoAsync.setCanal(canal);
			dispositivoAsync.setIndiceCanal(i);
			dispositivoAsync.setEsPlash(esSplah);
			dispositivoAsync.setContext(context);
			dispositivoAsync.execute(url);
		}catch(Exception e){
		}
	}
	
	private class ObtenerDispositivoAsync extends AsyncTask<String, Void, String> {
		private String canal;
		private Context context;
		private int indiceCanal;
		private int esSplah;
		
		public void setCanal(String canal) {
			this.canal = canal;
		}
		
		public void setIndiceCanal(int indiceCanal) {
			this.indiceCanal = indiceCanal;
		}
		
		public void setEsPlash(int esSplah) {
			this.esSplah = esSplah;
		}
		
		public void setContext(Context context) {
			this.context = context;
		}
		@Override
		protected String doInBackground(String... urls) {
			String response = "";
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
				Log.d("Dispositivo", result);
				JSONObject jsonResponse = new JSONObject(result);

				JSONArray jsonRespuesta = jsonResponse.getJSONArray("respuestas");
				// Only the first entry of respuestas is read. A respuesta other than OK skips both
				// storing and the follow-up, with no message.
				JSONObject jsondis = jsonRespuesta.getJSONObject(0);
				if(jsondis.getString("respuesta").equals("OK")){
					Dispositivo oDispositivo = new Dispositivo();
					oDispositivo.setCdn(jsondis.getString("cdn"));
					oDispositivo.setCdnvivo(jsondis.getString("cdn_vivo"));
					oDispositivo.setCdnnpvr(jsondis.getString("cdn_npvr"));
					oDispositivo.setCdnvod(jsondis.getString("cdn_vod"));
					oDispositivo.setRutaprogramas(jsondis.getString("programas"));
					oDispositivo.setRutacapitulos(jsondis.getString("capitulos"));
					oDispositivo.setIsVivo(jsondis.getString("vivo"));
					oDispositivo.setIsVod(jsondis.getString("vod"));
					oDispositivo.setIsNpvr(jsondis.getString("npvr"));

					DispositivoSingleton.getInstancia().setDispositivo(canal, oDispositivo);

					// The context must be the activity that matches the mode; otherwise the cast
					// throws ClassCastException, which the generic catch only logs.
					if (esSplah == 1){
						((SplashActivity)context).inicioPantalla();
					} else if(esSplah == 2){
						((MainActivity) context).selectItem(indiceCanal);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_conexion, Toast.LENGTH_LONG).show();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void obtenerVersion(FragmentManager manager) {
		String url = "https://api.streaming.example/v7.0/version.php?cliente=niibo";
		Log.d("Version", url);
		// Kept in a field because the dialog is shown later, from onPostExecute.
		fragManager = manager;

		try{
			ObtenerVersionAsync versionAsync = new ObtenerVersionAsync();
			versionAsync.execute(url);
		}catch(Exception e){
		}
	}

	private class ObtenerVersionAsync extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String response = "";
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
			Log.d("Version", result);
			try {
				JSONObject jsonResponse = new JSONObject(result);
				JSONObject jsonAndroid = jsonResponse.getJSONObject("android");
				// This is an exact string comparison, so values such as 1.0.0 also count as
				// different and show the dialog.
				if(!jsonAndroid.getString("version").equals("1.0")){
					// Uses the DAO's own context, since this task has no context field of its own.
					VersionDialog vd = new VersionDialog(context, jsonAndroid.getString("url") );
					vd.show(fragManager, "VersionDialog");
				}else {
					// Channels load only when the version matches, so any other version stops at
					// the dialog.
					CanalDAO oCanalDAO = new CanalDAO(context);
					oCanalDAO.obtenerCanales();
				}
			}catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_conexion, Toast.LENGTH_LONG).show();
			} catch (Exception e){
				e.printStackTrace();
			}
		}

	}
}
