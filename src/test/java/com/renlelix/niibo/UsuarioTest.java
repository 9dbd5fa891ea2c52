/*
 * Login, registration, logout and the activity heartbeat, driven through the UI against the test
 * server. `abrirLogin`, `ingresar` and `registrar` click through the screens and build each
 * requested activity by hand from `siguiente()`. Results are read from the SessionManager, the
 * app's shared preferences (the "actividad" key) and the server's `datos` and `actividades`. New
 * accounts use emails made unique with `System.nanoTime()`, since the server keeps its users from
 * one test to the next.
 */
package com.renlelix.niibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlelix.libs.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class UsuarioTest extends PruebaApp {

	/** El login se abre desde el menu de MainActivity sin sesion. */
	static LoginActivity abrirLogin(MainActivity main) {
		// Without a session the logout menu item requests LoginActivity; the intent is only
		// recorded, so it is built here.
		main.findViewById(R.id.action_logout).performClick();
		return abrir(LoginActivity.class, siguiente());
	}

	static LoginActivity ingresar(MainActivity main, String email, String password) {
		LoginActivity login = abrirLogin(main);
		((EditText) login.findViewById(R.id.email)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
		// The progress view shows as soon as the form is sent, before any answer arrives.
		assertEquals(View.VISIBLE, login.findViewById(R.id.progresologin).getVisibility());
		return login;
	}

	static SharedPreferences actividad() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Config.PREFS_NAME, 0);
	}

	static SessionManager sesion() {
		return new SessionManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void ingresarGuardaLaSesionYLaActividad() {
		// This email and password match an account the server already has; its record is the first
		// in `usuarios`.
		ingresar(arrancar(), "lucia@correo.pe", "clave123");
		Intent inicio = siguiente();
		assertEquals(MainActivity.class.getName(), clase(inicio));
		// CLEAR_TASK means going back does not return to the login screen.
		assertTrue((inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(sesion().isLoggedIn());
		// The name "Lucia" comes from the server's answer, not from anything typed.
		assertEquals("Lucia", sesion().getUserDetails().get("name"));
		String actividad = servidor.datos.getAsJsonArray("usuarios").get(0).getAsJsonObject().get("actividad").getAsString();
		// The activity token the server holds for the user must be saved in the preferences under
		// "actividad".
		assertEquals(actividad, actividad().getString("actividad", null));
	}

	@Test
	public void unaClaveEquivocadaMuestraElMensajeDelServidor() {
		LoginActivity login = ingresar(arrancar(), "lucia@correo.pe", "otra");
		esperar(() -> ShadowToast.getLatestToast() != null);
		// The toast shows the server's own error text.
		assertEquals("Correo o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.findViewById(R.id.progresologin).getVisibility());
		assertFalse(sesion().isLoggedIn());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	static RegistroActivity registrar(MainActivity main, String nombre, String email) {
		LoginActivity login = abrirLogin(main);
		login.findViewById(R.id.btnregistro).performClick();
		RegistroActivity registro = abrir(RegistroActivity.class, siguiente());
		((EditText) registro.findViewById(R.id.nombres)).setText(nombre);
		((EditText) registro.findViewById(R.id.apellidos)).setText("Mamani Condori");
		((EditText) registro.findViewById(R.id.email)).setText(email);
		((EditText) registro.findViewById(R.id.password)).setText("clave#1&2");
		registro.findViewById(R.id.femenino).performClick();
		registro.findViewById(R.id.btnregistrar).performClick();
		return registro;
	}

	/**
	 * `findFirst().get()` throws when no stored user has this email, which fails the test.
	 */
	static JsonObject guardado(String email) {
		return servidor.datos.getAsJsonArray("usuarios").asList().stream().map(JsonElement::getAsJsonObject)
				.filter(u -> email.equals(u.get("email").getAsString())).findFirst().get();
	}

	@Test
	public void unUsuarioNuevoQuedaConSesion() {
		String email = "rosa" + System.nanoTime() + "@correo.pe";
		registrar(arrancar(), "María José", email);
		esperar(() -> sesion().isLoggedIn());
		assertEquals("María José", sesion().getUserDetails().get("name"));
		// The password with `#` and `&` must reach the server unchanged.
		assertEquals("clave#1&2", guardado(email).get("pasw").getAsString());
		assertEquals(MainActivity.class.getName(), clase(siguiente()));
	}

	@Test
	public void sinServidorElIngresoYElRegistroAvisan() {
		MainActivity main = arrancar();
		// The server is cut only after start-up, so just the login request hits the closed port.
		sinServidor();
		LoginActivity login = ingresar(main, "lucia@correo.pe", "clave123");
		avisoSinConexion();
		assertEquals(View.GONE, login.findViewById(R.id.progresologin).getVisibility());

		// Clears the first toast, so the next `avisoSinConexion` waits for the one from
		// registration.
		ShadowToast.reset();
		RegistroActivity registro = registrar(main, "Rosa", "rosa@correo.pe");
		avisoSinConexion();
		assertEquals(View.GONE, registro.findViewById(R.id.progresoregistro).getVisibility());
		assertFalse(sesion().isLoggedIn());
	}

	@Test
	public void unCorreoYaRegistradoMuestraElMensajeDelServidor() {
		// Toasts are reset so the wait below only matches a toast from this registration.
		ShadowToast.reset();
		RegistroActivity registro = registrar(arrancar(), "Lucia", "lucia@correo.pe");
		esperar(() -> ShadowToast.getLatestToast() != null);
		assertEquals("El correo ya está registrado", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, registro.findViewById(R.id.progresoregistro).getVisibility());
		assertFalse(sesion().isLoggedIn());
	}

	@Test
	public void cerrarSesionDesdeElMenu() {
		conSesion();
		ActivityController<MainActivity> controlador = arrancarMain();
		MainActivity main = controlador.get();
		main.findViewById(R.id.action_logout).performClick();
		tocar(dialogo(main, "LogOutDialog"), DialogInterface.BUTTON_POSITIVE);
		assertFalse(sesion().isLoggedIn());
		// Once logged out, the same item opens the login screen instead of the dialog.
		main.findViewById(R.id.action_logout).performClick();
		assertEquals(LoginActivity.class.getName(), clase(siguiente()));

		// con el dialogo abierto el sistema recrea la pantalla (al girarla)
		conSesion();
		main.findViewById(R.id.action_logout).performClick();
		dialogo(main, "LogOutDialog");
		// The dialog fragment is restored on the recreated activity, and its positive button must
		// still log out.
		controlador.recreate();
		tocar(dialogo(controlador.get(), "LogOutDialog"), DialogInterface.BUTTON_POSITIVE);
		assertFalse(sesion().isLoggedIn());
	}

	@Test
	public void elLatidoDeActividadSoloCorreConSesionYGuardaLaNueva() throws Exception {
		int antes = servidor.actividades.size();
		MainActivity main = arrancar();
		// Without a session, 20 simulated seconds send no activity heartbeat.
		pasarConRespuestas(20);
		assertEquals(antes, servidor.actividades.size());

		// un nombre con espacio y tilde y los apellidos con espacio llegan enteros al servidor
		String email = "ana" + System.nanoTime() + "@puno.pe";
		registrar(main, "Ana María", email);
		esperar(() -> sesion().isLoggedIn());
		assertEquals("Mamani Condori", guardado(email).get("apellidos").getAsString());
		String primera = actividad().getString("actividad", null);
		// Advances 20 s per step until the saved token changes, which happens once a heartbeat has
		// been answered.
		pasarHasta(20, () -> !primera.equals(actividad().getString("actividad", null)));
		assertEquals("Ana María", servidor.actividades.get(antes).get("user"));
		// The first heartbeat after registration sends the token saved at registration as `dato`.
		assertEquals(primera, servidor.actividades.get(antes).get("dato"));
		assertNotEquals("0", actividad().getString("actividad", null));

		// un latido sin red no corta los siguientes
		sinServidor();
		int enviados = servidor.actividades.size();
		pasarConRespuestas(20);
		conServidor();
		pasarHasta(20, () -> servidor.actividades.size() > enviados);
	}
}
