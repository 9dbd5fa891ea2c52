/*
 * Logs users in and registers them against the remote authentication service, then acts on the
 * JSON reply on the UI thread. loginUsuario and registrarUsuario each build a GET URL and start a
 * fresh AsyncTask that fetches it with RESTClient in the background. A successful registration
 * chains straight into loginUsuario with the same credentials. A successful login stores the
 * session and the "actividad" value, publishes the session through Config.session and opens
 * MainActivity. Failures hide the screen's progress layout and show a toast.
 */
package com.renlelix.dao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renlelix.be.Usuario;
import com.renlelix.libs.SessionManager;
import com.renlelix.niibo.Config;
import com.renlelix.niibo.MainActivity;
import com.renlelix.niibo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsuarioDAO {

    private String canal;


    /**
     * SharedPreferences key under which a successful login stores the server's "actividad" field.
     */
    public static final String KEY_ID = "actividad";

    /**
     * After a successful login this same object is assigned to Config.session, so other screens
     * such as VivoDAO read the name from it.
     */
    SessionManager session;
    /**
     * Activity whose views (progresoregistro, progresologin) are hidden on failure and which
     * launches MainActivity; it has to contain the progress id that the running task looks up.
     */
    Activity main;

    /**
     * Caller-supplied preferences; only the login success path writes to them, under KEY_ID.
     */
    private SharedPreferences preferences;

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }


    public UsuarioDAO(Activity main, SharedPreferences preferences) {
        session = new SessionManager(main.getApplicationContext());
        this.main = main;
        this.preferences = preferences;


    }


    public void loginUsuario(String usuario, String password) {
        String url = "https://api.tvservice.example/v7.0/autentificacion.php?cliente=surperu&idioma=es&clave=YOUR_API_KEY&dispositivo=17&formato=json&uid=" + Config.uid + "&pasw=" + Uri.encode(password) + "&email=" + Uri.encode(usuario);
        Log.d("Log In", usuario);
        try {
            // An AsyncTask instance can run only once, so each login attempt creates a new task.
            LoginUsuarioAsync loginAsync = new LoginUsuarioAsync();
            loginAsync.execute(url);
        } catch (Exception e) {

        }
    }

    public void registrarUsuario(Usuario user) {
        String url = "https://api.tvservice.example/v7.0/nuevo_usuario.php?cliente=surperu&idioma=es&clave=YOUR_API_KEY&dispositivo=17&formato=json&uid=" + Config.uid + "&pasw=" + Uri.encode(user.getPassword()) + "&email=" + Uri.encode(user.getEmail()) + "&nombres=" + Uri.encode(user.getNombre()) + "&apellidos=" + Uri.encode(user.getApellido()) + "&sexo=" + user.getSexo();
        Log.d("UsuarioDAO", user.getEmail());
        try {
            RegistrarUsuarioAsync registrarUsuarioAsync = new RegistrarUsuarioAsync();
            // Kept on the task so that a successful registration can log in with the same email
            // and password.
            registrarUsuarioAsync.setUser(user);
            registrarUsuarioAsync.execute(url);
        } catch (Exception e) {

        }
    }

    private class RegistrarUsuarioAsync extends AsyncTask<String, Void, String> {

        private Usuario user;

        public void setUser(Usuario user) {
            this.user = user;
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays "" if the fetch throws. With several URLs only the last successful response is
            // kept; both callers pass one.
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
                // Looked up before parsing so that both failure branches below can hide it.
                LinearLayout progress = (LinearLayout) main.findViewById(R.id.progresoregistro);
                JSONObject jsonResObj = new JSONObject(result);
                JSONArray jsonRespuestasArr = jsonResObj.getJSONArray("respuestas");
                JSONObject jsonRespuesta = jsonRespuestasArr.getJSONObject(0);
                // Only the first entry of "respuestas" is checked. "OK" starts a login, so
                // registration ends on the same path as a manual login.
                if (jsonRespuesta.getString("respuesta").equals("OK")) {
                    // Registered: log the new user in right away
                    loginUsuario(user.getEmail(), user.getPassword());
                } else {
                    // Both the "UI" code and any other code show the server's "mensaje" centred
                    // and hide the progress layout.
                    if (jsonRespuesta.getString("respuesta").equals("UI")) {
                        Log.d("UsuarioDAO", jsonRespuesta.getString("mensaje"));
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(main.getApplicationContext(), jsonRespuesta.getString("mensaje"), duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        progress.setVisibility(View.GONE);
                        toast.show();
                    } else {
                        Log.d("UsuarioDAOElse", jsonRespuesta.getString("mensaje"));
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(main.getApplicationContext(), jsonRespuesta.getString("mensaje"), duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        progress.setVisibility(View.GONE);
                        toast.show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Reached when the body cannot be parsed, including the "" left by a failed fetch.
                main.findViewById(R.id.progresoregistro).setVisibility(View.GONE);
                Toast.makeText(main.getApplicationContext(), R.string.error_conexion, Toast.LENGTH_LONG).show();
            }

        }
    }


    private class LoginUsuarioAsync extends AsyncTask<String, Void, String> {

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

                JSONObject jsonResObj = new JSONObject(result);
                JSONArray jsonRespuestasArr = jsonResObj.getJSONArray("respuestas");
                JSONObject jsonRespuesta = jsonRespuestasArr.getJSONObject(0);
                if (jsonRespuesta.getString("respuesta").equals("OK")) {

                    // On success the reply must also carry a "usuario" array; its first entry
                    // supplies id, nombres, token and actividad.
                    JSONArray jsonUsuarioArr = jsonResObj.getJSONArray("usuario");
                    JSONObject jsonObjUsuario = jsonUsuarioArr.getJSONObject(0);


                    session.createLoginSession(jsonObjUsuario.getString("id"), jsonObjUsuario.getString("nombres"), jsonObjUsuario.getString("token"));

                    // commit() writes synchronously, so the value is stored before MainActivity
                    // starts.
                    preferences.edit().
                            putString(KEY_ID, jsonObjUsuario.getString("actividad")).
                            commit();

                    Config.session = session;

                    Intent intentInicio = new Intent(main, MainActivity.class);

                    intentInicio.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK together with CLEAR_TASK starts MainActivity in a cleared task, so
                    // Back does not return to the login screen.
                    intentInicio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    main.startActivity(intentInicio);

                } else {
                    // Non-OK answer: hide the login progress and show the server's message.
                    LinearLayout progress = (LinearLayout) main.findViewById(R.id.progresologin);
                    progress.setVisibility(View.GONE);
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(main.getApplicationContext(), jsonRespuesta.getString("mensaje"), duration);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


            } catch (JSONException e) {
                // An empty or malformed body lands here. Any other exception is only printed, and
                // the progress layout keeps its state.
                e.printStackTrace();
                main.findViewById(R.id.progresologin).setVisibility(View.GONE);
                Toast.makeText(main.getApplicationContext(), R.string.error_conexion, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
