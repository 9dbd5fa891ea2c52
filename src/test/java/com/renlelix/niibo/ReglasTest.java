/*
 * Checks which image folder prefixes `DeviceManager.obtenerRuta` picks for the "vivo", "chica" and
 * "dvr" images at several screen widths. `rutas` sets the configuration, builds a fresh Activity
 * and joins the three paths.
 */
package com.renlelix.niibo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renlelix.libs.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

	/** Las rutas de imagen vivo, chica y dvr para una pantalla de ese ancho en pixeles. */
	static String rutas(int ancho) {
		// mdpi makes one dp equal one pixel, so `ancho` is the width in pixels; the height is
		// twice the width.
		RuntimeEnvironment.setQualifiers("w" + ancho + "dp-h" + (ancho * 2) + "dp-mdpi");
		DeviceManager pantalla = new DeviceManager(Robolectric.buildActivity(Activity.class).setup().get());
		return pantalla.obtenerRuta("vivo") + pantalla.obtenerRuta("chica") + pantalla.obtenerRuta("dvr");
	}

	@Test
	public void lasImagenesSePidenSegunElAnchoDeLaPantalla() {
		// Worked cases: "vivo" changes first, "chica" moves up from 720 px and "dvr" only changes
		// at 2048 px.
		assertEquals("xss/mni/mni/", rutas(200));
		assertEquals("sms/mni/mni/", rutas(320));
		assertEquals("mns/mni/mni/", rutas(480));
		assertEquals("mns/xss/mni/", rutas(720));
		assertEquals("xls/sms/mni/", rutas(1080));
		assertEquals("xls/xls/sms/", rutas(2048));
	}
}
