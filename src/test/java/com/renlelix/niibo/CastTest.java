/*
 * Robolectric tests for casting from MainActivity. The first connects the cast route from the menu
 * and plays the live channel once locally and once on the cast device. It then checks the media
 * info and custom data sent, the mini controller and that the volume key moves the cast volume.
 * The second checks that the cast hint toast appears on the first launch but not on a later one.
 */
package com.renlelix.niibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CastTest extends PruebaApp {

	@Test
	public void conCastConectadoSeEligeDondeVerElVideo() throws Exception {
		conSesion();
		MainActivity main = arrancar();
		View vivo = VivoTest.vivoCargado(main, 0);
		VideoCastManager cast = VideoCastManager.getInstance();
		main.findViewById(R.id.media_route_menu_item).performClick();
		assertTrue(cast.isConnected());
		// The finally block toggles the route off even when an assert fails, so later tests start
		// with cast disconnected.
		try {
			vivo.findViewById(R.id.framehome).performClick();
			// The positive choice plays locally and starts Player, and its stream extra is kept to
			// compare with what gets cast.
			tocar(dialogo(main, "PlayDialog"), DialogInterface.BUTTON_POSITIVE);
			Intent player = siguiente();
			assertEquals(Player.class.getName(), clase(player));
			assertEquals("surperu", player.getStringExtra("canal"));
			String stream = player.getStringExtra("stream");

			vivo.findViewById(R.id.framehome).performClick();
			// The negative button is labelled with the connected device's name and sends that same
			// stream to it.
			assertEquals(cast.getDeviceName(), dialogo(main, "PlayDialog").getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			tocar(dialogo(main, "PlayDialog"), DialogInterface.BUTTON_NEGATIVE);
			MediaInfo media = cast.getRemoteMediaInformation();
			assertEquals(stream, media.getContentId());
			assertEquals(MediaInfo.STREAM_TYPE_LIVE, media.getStreamType());
			assertEquals(texto(vivo, R.id.textactual), media.getMetadata().getString(MediaMetadata.KEY_TITLE));
			JSONObject datos = media.getCustomData();
			assertEquals("surperu", datos.getString("cliente"));
			assertEquals("vivo", datos.getString("seccion"));
			assertEquals("Ana Maria", datos.getString("user"));
			assertEquals("17", datos.getString("dispositivo"));

			assertEquals(View.VISIBLE, vivo.findViewById(R.id.miniController).getVisibility());
			assertEquals((int) main.getResources().getDimension(R.dimen.padding_content),
					vivo.findViewById(R.id.pager).getPaddingBottom());

			double volumen = cast.getVolume();
			// The key is consumed and the cast volume drops by exactly Config.VOLUME_INCREMENT,
			// within 0.001.
			assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
			assertEquals(volumen - Config.VOLUME_INCREMENT, cast.getVolume(), 0.001);
		} finally {
			main.findViewById(R.id.media_route_menu_item).performClick();
		}
		assertFalse(cast.isConnected());
		assertNull(cast.getDeviceName());
	}

	@Test
	public void laPistaDeCastSaleSoloLaPrimeraVez() {
		MainActivity main = arrancar();
		pasar(1);
		assertEquals(main.getString(R.string.ftu_cast), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// A second MainActivity shows no hint, so the first-launch state carries over to new
		// instances.
		abrir(MainActivity.class, new Intent(main, MainActivity.class));
		pasar(1);
		assertNull(ShadowToast.getLatestToast());
	}
}
