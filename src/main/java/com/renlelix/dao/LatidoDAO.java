/*
 * Sends three kinds of report requests: a navigation event (latido), a playback report
 * (latidoPlay) and a repeating activity report (latidoActividad). latido stores the returned
 * codigo in latidoId, and later latidoPlay calls send it as dato, so a play report sent before any
 * successful latido carries an empty dato. latidoActividad reschedules itself through mHandler
 * every TIME milliseconds and keeps the server's activity id in SharedPreferences under KEY_ID.
 * The activity loop needs the two-argument constructor, the only one that sets preferences and
 * mHandler.
 */
package com.renlelix.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.renlelix.libs.SessionManager;
import com.renlelix.niibo.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatidoDAO{
    private Handler mHandler;
    public static final String KEY_ID = "actividad";
    /**
     * Delay between activity reports in milliseconds: 20000 ms is 20 seconds.
     */
    public static final int TIME = 20000;
    Context main;
    /**
     * Empty until a latido response succeeds; after that it holds its codigo as text.
     */
    String latidoId="";
    SessionManager session;
    SharedPreferences preferences;

    public LatidoDAO(Context main) {
        this.main = main;
        session = new SessionManager(main);
    }

    public LatidoDAO(Context main, SharedPreferences preferences) {
        this.main = main;
        session = new SessionManager(main);
        this.preferences = preferences;
        mHandler = new Handler();
    }

    public void latido(String canal, String accion, String seccion, String grupo, String programa, String capitulo) {

        // Only the user name is URI-encoded; the other arguments are inserted as given.
        String url = "https://api.streaming.example/v7.0/latido.php?cliente=" + canal + "&clave=YOUR_API_KEY&dispositivo=17&idioma=es&formato=json" +
                "&accion=" + accion + "&seccion=" + seccion + "&grupo=" + grupo + "&programa=" + programa + "&capitulo=" + capitulo + "&uid=" + Config.uid + "&user=" + Uri.encode(Config.session.getUserDetails().get("name"));

        try {
            LatidoAsync latidoAsync = new LatidoAsync();
            latidoAsync.execute(url);
        } catch (Exception e) {
        }
    }

    public void latidoPlay(String canal, String tiempo) {

        String url = "https://api.streaming.example/v7.0/latido_play.php?cliente=" + canal + "&clave=YOUR_API_KEY&dispositivo=17&idioma=es&formato=json&uid=" + Config.uid + "&user=" + Uri.encode(Config.session.getUserDetails().get("name"))
                + "&dato=" + latidoId + "&tiempo=" + tiempo;

        try {
            LatidoPlayAsync latidoAsync = new LatidoPlayAsync();
            latidoAsync.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void latidoActividad() {

        // dato is the stored activity id, or 0 when none has been saved yet. Config.canalact
        // supplies the channel.
        String url = "https://api.streaming.example/v7.0/latido_actividad.php?cliente=" + Config.canalact + "&clave=YOUR_API_KEY&dispositivo=17&idioma=es&formato=json&uid=" + Config.uid + "&user=" + Uri.encode(Config.session.getUserDetails().get("name")) + "&dato=" + preferences.getString(KEY_ID, "0");

        try {
            LatidoActividadAsync latidoAsync = new LatidoActividadAsync();
            latidoAsync.execute(url);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public class LatidoAsync extends AsyncTask<String, Void, String> {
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
                JSONObject jsonResponse = new JSONObject(result);
                JSONArray jsonArray = jsonResponse.getJSONArray("respuestas");
                JSONObject jsonRespuesta = jsonArray.getJSONObject(0);
                if (jsonRespuesta.getString("respuesta").equals("OK")) {
                  // Written in onPostExecute and read by the next latidoPlay call, which is how
                  // the two requests are linked.
                  latidoId = String.valueOf(jsonRespuesta.getInt("codigo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no onPostExecute, so the play response is discarded.
     */
    public class LatidoPlayAsync extends AsyncTask<String, Void, String> {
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
    }

    public class LatidoActividadAsync extends AsyncTask<String, Void, String> {

        // true cuando el latido se envio; si no, doInBackground ya programo el siguiente
        boolean enviado = false;

        /**
         * Each run goes through latidoActividad, which builds a fresh task because a task instance
         * can execute only once.
         */
        Runnable actividadTask = new Runnable() {
            @Override
            public void run() {
                latidoActividad();
            }
        };

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            // When the user is logged out or Config.active is 0, no request is made and the next
            // attempt is scheduled here. The empty response then fails JSON parsing in
            // onPostExecute, and because enviado stays false, the catch does not schedule a second
            // callback.
            if(Config.session.isLoggedIn() && Config.active!=0){
              enviado = true;
              for (String url : urls) {
                try {
                  response = RESTClient.connectAndReturnResponse(url);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }else{
              mHandler.postDelayed(actividadTask, TIME);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.d("LatidoDAO", result);
                JSONObject jsonResponse = new JSONObject(result);
                JSONArray jsonArray = jsonResponse.getJSONArray("respuestas");
                JSONObject jsonRespuesta = jsonArray.getJSONObject(0);
                if (jsonRespuesta.getString("respuesta").equals("OK")) {
                    // An actividad of 0 leaves the previously saved id in place.
                    if(!jsonRespuesta.getString("actividad").equals("0")){ //ACTIVIDAD ES DIFERENTE A 0
                        preferences.edit().putString(KEY_ID, jsonRespuesta.getString("actividad")).commit(); // GUARDA EL ID DE LA ACTIVIDAD
                    }
                }
                // Any parsed response, OK or not, schedules the next report, so the loop keeps
                // going every 20 seconds.
                mHandler.postDelayed(actividadTask, TIME);
            } catch (JSONException e) {
                e.printStackTrace();
                // Rescheduling here only when a request went out keeps one pending callback per
                // loop.
                if (enviado) {
                    mHandler.postDelayed(actividadTask, TIME);
                }
            }
        }
    }


}
