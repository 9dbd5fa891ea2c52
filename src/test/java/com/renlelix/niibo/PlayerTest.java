/*
 * Robolectric tests of the two playback screens and the heartbeats they send to the test server's
 * `latidos` and `plays` lists. A test records the size of `latidos` in `antes` before it starts
 * playback, and `latido(antes + n, accion)` then waits for the heartbeat n places later. Shadow
 * callbacks act as the real playback events: onPrepared for the video view, surfaceCreated for the
 * live surface, and the error listener. `sinLatidosDeReproduccion` checks that nothing keeps
 * reporting after a stop.
 */
package com.renlelix.niibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.renlelix.libs.CustomVideoView;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends PruebaApp {

	/** Espera el siguiente latido con esa accion desde la posicion dada. */
	static Map<String, String> latido(int desde, String accion) {
		// The condition holds only when the list has grown past `desde` and its last entry has the
		// requested action, so a later heartbeat with another action would hide the one wanted;
		// for example the stop after one play is awaited with `antes + 1`.
		esperar(() -> servidor.latidos.size() > desde && accion.equals(servidor.latidos.get(servidor.latidos.size() - 1).get("accion")));
		// `esperar` has already asserted the condition, so the last entry is the matching
		// heartbeat.
		return servidor.latidos.get(servidor.latidos.size() - 1);
	}

	@Test
	public void elPlayerReproduceYEnviaSusLatidos() throws Exception {
		// Without a session the play tile opens the login screen instead of the player.
		conSesion();
		MainActivity main = arrancar();
		// Position 0 is the surperu channel; clicking its live frame makes the app request the
		// Player activity.
		VivoTest.vivoCargado(main, 0).findViewById(R.id.framehome).performClick();
		Intent intent = siguiente();
		ActivityController<Player> controlador = Robolectric.buildActivity(Player.class, intent).setup();
		CustomVideoView video = (CustomVideoView) controlador.get().findViewById(R.id.videoPlayer);
		// The video view must have received the stream URL that the intent carried.
		assertEquals(intent.getStringExtra("stream"), shadowOf(video).getVideoURIString());

		int antes = servidor.latidos.size();
		// A null player is enough here, since only the prepared callback, which starts the play
		// heartbeat, is exercised.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		Map<String, String> play = latido(antes, "play");
		assertEquals("surperu", play.get("cliente"));
		assertEquals("vivo", play.get("seccion"));
		assertEquals(intent.getStringExtra("programa"), play.get("programa"));

		// Time is advanced 30 s per step until a `plays` entry carries this play's `codigo` as
		// `dato`; the list is copied first so the stream never walks it while the server's thread
		// may still be adding to it.
		pasarHasta(30, () -> new ArrayList<>(servidor.plays).stream().anyMatch(p -> play.get("codigo").equals(p.get("dato"))));
		assertEquals("30", servidor.plays.get(servidor.plays.size() - 1).get("tiempo"));
		assertEquals("Ana Maria", servidor.plays.get(servidor.plays.size() - 1).get("user"));

		controlador.pause();
		// `antes + 1` because the play heartbeat already took the first slot after `antes`.
		assertEquals("surperu", latido(antes + 1, "stop").get("cliente"));
		// Pausing the Player both sends stop and finishes the activity, so there is no resume case
		// for it.
		assertTrue(controlador.get().isFinishing());
		sinLatidosDeReproduccion();
	}

	/** En los 30 s siguientes no sale ningun latido de reproduccion. */
	static void sinLatidosDeReproduccion() throws InterruptedException {
		// The count is taken before 30 simulated seconds pass; any periodic play report in that
		// span would make it grow.
		int plays = servidor.plays.size();
		pasarConRespuestas(30);
		assertEquals(plays, servidor.plays.size());
	}

	/**
	 * Calls every callback registered on the fake holder, as the system does when the surface
	 * exists; PlayerVivo sends its play heartbeat only from there.
	 */
	static void crearSuperficie(PlayerVivo vivo) {
		SurfaceView superficie = (SurfaceView) vivo.findViewById(R.id.surface);
		for (SurfaceHolder.Callback callback : shadowOf(superficie).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(superficie.getHolder());
		}
	}

	@Test
	public void playerVivoReproduceSeDetieneYAvisaLosErrores() throws Exception {
		arrancar();
		String stream = System.getProperty("niibo.servidor") + "cdn/vivo/musicatv/playlist.m3u8";
		// Gives the shadow MediaPlayer a 60000 ms duration and no preparation delay for this URL,
		// so it can prepare the stream at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// PlayerVivo is opened straight from an intent, so the extras stand for what the app would
		// pass; `programa` "31" comes back in the stop heartbeat below.
		Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.renlelix.niibo", PlayerVivo.class.getName())
				.putExtra("stream", stream).putExtra("canal", "musicatv").putExtra("capitulo", "0")
				.putExtra("programa", "31").putExtra("seccion", "vivo").putExtra("grupo", "5");
		ActivityController<PlayerVivo> controlador = Robolectric.buildActivity(PlayerVivo.class, intent).setup();
		PlayerVivo vivo = controlador.get();
		int antes = servidor.latidos.size();
		crearSuperficie(vivo);
		assertEquals("musicatv", latido(antes, "play").get("cliente"));
		assertTrue(vivo.vivomp.isPlaying());

		// salir con inicio detiene la reproduccion y sus latidos; al volver sigue
		controlador.pause();
		latido(antes + 1, "stop");
		sinLatidosDeReproduccion();
		// Resuming alone is not enough: the surface has to be created again before the play at
		// `antes + 2` goes out.
		controlador.resume();
		crearSuperficie(vivo);
		latido(antes + 2, "play");
		assertFalse(vivo.isFinishing());
		assertTrue(vivo.vivomp.isPlaying());

		// The pause button sends its own stop and swaps the visible button to play.
		vivo.findViewById(R.id.btnpause).performClick();
		assertEquals("31", latido(antes + 3, "stop").get("programa"));
		assertEquals(View.VISIBLE, vivo.findViewById(R.id.btnplay).getVisibility());

		vivo.findViewById(R.id.btnplay).performClick();
		latido(antes + 4, "play");
		assertEquals(View.VISIBLE, vivo.findViewById(R.id.btnpause).getVisibility());

		// An error reported by the player is shown in the "ErrorDialog" fragment with the app's
		// player message.
		shadowOf(vivo.vivomp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(vivo.getString(R.string.mensaje_player),
				shadowOf(dialogo(vivo, "ErrorDialog")).getMessage().toString());
	}
}
