/*
 * Robolectric tests for start-up: the channel drawer and default channel, the update prompt when
 * the server reports a newer version, and what happens when the channel list is missing. They also
 * cover the first-launch data notice and the confirmation before closing from the last screen.
 * Tests that change the shared fake server data restore it in a finally block so other tests see
 * the original values.
 */
package com.renlelix.niibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class InicioTest extends PruebaApp {

	@Test
	public void arrancaConLosCanalesYLasPestanasDelPrimero() {
		MainActivity main = arrancar();
		ListView lista = (ListView) main.findViewById(R.id.left_drawer);
		assertEquals(4, lista.getAdapter().getCount());
		View surperu = lista.getAdapter().getView(0, null, lista);
		assertEquals(View.VISIBLE, surperu.findViewById(R.id.textoCanalVerde).getVisibility());
		assertEquals(View.INVISIBLE, surperu.findViewById(R.id.textoCanalRojo).getVisibility());
		View mexicano = lista.getAdapter().getView(1, null, lista);
		assertEquals(View.VISIBLE, mexicano.findViewById(R.id.textoCanalRojo).getVisibility());
		assertEquals(View.INVISIBLE, mexicano.findViewById(R.id.textoCanalVerde).getVisibility());
		View musica = lista.getAdapter().getView(2, null, lista);
		assertEquals(View.INVISIBLE, musica.findViewById(R.id.linearLayoutNew).getVisibility());

		assertEquals("surperu", Config.canalact);
		View canal = vistaCanal(main, "surperu");
		assertEquals(3, ((LinearLayout) canal.findViewById(R.id.tabs)).getChildCount());
	}

	@Test
	public void unaVersionNuevaOfreceLaDescarga() {
		JsonObject android = servidor.datos.getAsJsonObject("android");
		// Raising the reported version to 2.0 makes the splash show VersionDialog, and the finally
		// block puts back 1.0.
		android.addProperty("version", "2.0");
		try {
			ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
			dialogo(splash.get(), "VersionDialog");
			// el sistema recrea el dialogo al girar la pantalla
			splash.recreate();
			// The dialog found after recreate is the restored one, and its accept button opens the
			// server's url with ACTION_VIEW.
			tocar(dialogo(splash.get(), "VersionDialog"), DialogInterface.BUTTON_POSITIVE);
			Intent descarga = siguiente();
			assertEquals(Intent.ACTION_VIEW, descarga.getAction());
			assertEquals(android.get("url").getAsString(), descarga.getDataString());
		} finally {
			android.addProperty("version", "1.0");
		}
	}

	@Test
	public void sinCanalesElArranqueAvisaYNoSigue() {
		// remove returns the element, so finally can put the same list back once the test shows
		// the splash warns and starts nothing.
		JsonElement canales = servidor.datos.remove("canales");
		try {
			abrir(SplashActivity.class, null);
			avisoSinConexion();
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		} finally {
			servidor.datos.add("canales", canales);
		}
	}

	@Test
	public void sinCanalesMainActivityVuelveAlInicioYSeCierra() {
		// Created directly, without the splash running in this test, so MainActivity must send the
		// user to SplashActivity and finish itself.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(SplashActivity.class.getName(), clase(siguiente()));
		assertTrue(main.get().isFinishing());
		main.destroy();
	}

	@Test
	public void elAvisoDeDatosSaleSoloLaPrimeraVez() {
		MainActivity main = arrancar();
		assertNotNull(dialogo(main, "DataDialog"));
		MainActivity otra = abrir(MainActivity.class, new Intent(main, MainActivity.class));
		// Lets posted work run before checking that the second instance added no DataDialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(otra.getFragmentManager().findFragmentByTag("DataDialog"));
	}

	@Test
	public void atrasEnLaUltimaPantallaPreguntaAntesDeCerrar() {
		ActivityController<MainActivity> controlador = arrancarMain();
		MainActivity main = controlador.get();
		// A fake task holding only this activity makes it the last screen, and that is the case
		// where back asks before closing.
		ActivityManager.RunningTaskInfo tarea = new ActivityManager.RunningTaskInfo();
		tarea.baseActivity = main.getComponentName();
		tarea.numActivities = 1;
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(tarea));

		main.onBackPressed();
		tocar(dialogo(main, "CloseDialog"), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		main.onBackPressed();
		dialogo(main, "CloseDialog");
		// Recreating while the dialog is up restores it through CloseDialog's empty constructor,
		// and its yes button then finishes the new activity.
		controlador.recreate();
		tocar(dialogo(controlador.get(), "CloseDialog"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(controlador.get().isFinishing());
	}
}
