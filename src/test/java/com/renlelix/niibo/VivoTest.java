/*
 * Tests of a channel's live tab: the programme on air and the next one, the featured row, failure
 * without a server, the session gate before playing, and a channel in maintenance. `vivoCargado`
 * gives back a channel's view once its large cover (`capagrande`) is visible, which marks the live
 * data as loaded; PlayerTest uses it too.
 */
package com.renlelix.niibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VivoTest extends PruebaApp {

	static View vivoCargado(MainActivity main, int posicion) {
		// Position 0 reads the surperu view that start-up already shows; other positions are
		// chosen in the drawer first.
		View canal = posicion == 0 ? vistaCanal(main, "surperu") : elegirCanal(main, posicion);
		esperar(() -> canal.findViewById(R.id.capagrande).getVisibility() == View.VISIBLE);
		return canal;
	}

	@Test
	public void muestraElProgramaAlAireElSiguienteYLosDestacados() {
		MainActivity main = arrancar();
		View vivo = vivoCargado(main, 0);
		assertEquals(View.GONE, vivo.findViewById(R.id.progreso).getVisibility());
		List<String> horario = Arrays.asList("Noticiero del Sur", "Cocina Andina", "Cine de Noche");
		int actual = horario.indexOf(texto(vivo, R.id.textactual));
		assertTrue(actual >= 0);
		// The schedule wraps around: with "Cine de Noche" on air (index 2) the next is index 0.
		assertEquals(horario.get((actual + 1) % 3), texto(vivo, R.id.textsiguiente));

		LinearLayout destacados = (LinearLayout) vivo.findViewById(R.id.griddestacados);
		assertEquals(1, destacados.getChildCount());
		ViewGroup fila = (ViewGroup) destacados.getChildAt(0);
		assertEquals(2, fila.getChildCount());
		ViewGroup item = (ViewGroup) fila.getChildAt(0);
		// The first featured item is the first programme not on air: index 1 when index 0 is on
		// air, else index 0.
		int primero = actual == 0 ? 1 : 0;
		String nombre = ((TextView) ((ViewGroup) item.getChildAt(1)).getChildAt(0)).getText().toString();
		assertEquals(horario.get(primero).toUpperCase(), nombre);

		item.performClick();
		Intent programa = siguiente();
		assertEquals(ProgramaActivity.class.getName(), clase(programa));
		// Programme ids follow the schedule order from 11, so "Cocina Andina" opens id 12.
		assertEquals(11 + primero, programa.getIntExtra("idprograma", 0));
		assertEquals("surperu", programa.getStringExtra("cliente"));
	}

	@Test
	public void sinServidorElVivoDejaDeCargarYAvisa() {
		// The server is cut after the splash but before MainActivity, so only MainActivity's own
		// loading fails.
		abrir(SplashActivity.class, null);
		Intent inicio = siguiente();
		sinServidor();
		MainActivity main = abrir(MainActivity.class, inicio);
		esperar(() -> vistaCanal(main, "surperu").findViewById(R.id.progreso).getVisibility() == View.GONE);
		avisoSinConexion();
	}

	@Test
	public void reproducirPideSesionYLuegoAbreElPlayer() {
		MainActivity main = arrancar();
		View vivo = vivoCargado(main, 0);
		vivo.findViewById(R.id.framehome).performClick();
		assertEquals(LoginActivity.class.getName(), clase(siguiente()));

		conSesion();
		vivo.findViewById(R.id.framehome).performClick();
		Intent player = siguiente();
		assertEquals(Player.class.getName(), clase(player));
		assertEquals(System.getProperty("niibo.servidor") + "cdn/vivo/surperu/playlist.m3u8", player.getStringExtra("stream"));
		assertEquals("surperu", player.getStringExtra("canal"));
		assertEquals("vivo", player.getStringExtra("seccion"));
	}

	@Test
	public void unCanalEnMantenimientoMuestraSuImagenEnVezDeReproducir() {
		conSesion();
		MainActivity main = arrancar();
		// The channel at position 3 is in maintenance: clicking hides the player image and the
		// live layout, and starts nothing.
		View vivo = vivoCargado(main, 3);
		vivo.findViewById(R.id.framehome).performClick();
		assertEquals(View.GONE, vivo.findViewById(R.id.imagePlayer).getVisibility());
		assertEquals(View.GONE, vivo.findViewById(R.id.layvivo).getVisibility());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}
}
