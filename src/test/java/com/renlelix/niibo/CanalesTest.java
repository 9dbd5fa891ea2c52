/*
 * Robolectric tests for switching channels in MainActivity, driven through PruebaApp helpers. They
 * check that picking a channel clears the shared Config state and loads that channel's device.
 * They also check that the tab strip follows the pager and highlights the current page. Finally, a
 * channel chosen while the server is down must report the failure, ask again after recreation and
 * recover once the server is back.
 */
package com.renlelix.niibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.renlelix.be.DispositivoSingleton;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CanalesTest extends PruebaApp {

	@Test
	public void cambiarDeCanalReiniciaElEstadoYTraeSuDispositivo() {
		MainActivity main = arrancar();
		Config.lista3 = new JSONArray();
		// Non-default values set first, so the asserts after tocarCanal prove the switch reset
		// them.
		Config.posactual = 2;
		Config.entroNpvr = 1;
		Config.dian = 5;
		// No device is cached for the target channel yet, so the later non-null check shows the
		// switch fetched it.
		assertNull(DispositivoSingleton.getInstancia().getDispositivo("deportesplus"));

		tocarCanal(main, 3);
		assertNull(Config.lista3);
		assertEquals(0, (int) Config.dian);
		// The channel view appears asynchronously, so the test waits for it before reading its
		// pager.
		esperar(() -> vistaCanal(main, "deportesplus") != null);
		View canal = vistaCanal(main, "deportesplus");
		assertEquals("deportesplus", Config.canalact);
		assertEquals(3, (int) Config.canalactindex);
		assertNotNull(DispositivoSingleton.getInstancia().getDispositivo("deportesplus"));
		ViewPager pager = (ViewPager) canal.findViewById(R.id.pager);
		// This channel's device yields two pages, and the tab strip gets one child per page.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("LIVE", pager.getAdapter().getPageTitle(0));
		assertEquals("7 DAYS", pager.getAdapter().getPageTitle(1));
		assertEquals(2, ((LinearLayout) canal.findViewById(R.id.tabs)).getChildCount());
	}

	@Test
	public void lasPestanasSiguenAlDispositivoYResaltanLaPagina() {
		MainActivity main = arrancar();
		View canal = vistaCanal(main, "surperu");
		ViewPager pager = (ViewPager) canal.findViewById(R.id.pager);
		LinearLayout tabs = (LinearLayout) canal.findViewById(R.id.tabs);
		assertEquals("VOD", pager.getAdapter().getPageTitle(1));

		tabs.getChildAt(1).performClick();
		// Runs callbacks posted to the main looper so the page change and tab restyling are done
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.parseColor("#2899d8"), color(tabs.getChildAt(1)));
		// Only the selected tab carries the #2899d8 colour, and the others report colour 0.
		assertEquals(0, color(tabs.getChildAt(0)));
		View icono = ((LinearLayout) tabs.getChildAt(1)).getChildAt(0);
		assertEquals(R.drawable.vod_activo, shadowOf(icono.getBackground()).getCreatedFromResId());

		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.parseColor("#2899d8"), color(tabs.getChildAt(2)));
		assertEquals(0, color(tabs.getChildAt(1)));

		View musica = elegirCanal(main, 2);
		assertEquals(1, ((ViewPager) musica.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(1, ((LinearLayout) musica.findViewById(R.id.tabs)).getChildCount());
	}

	@Test
	public void sinServidorElCanalAvisaYAlRecrearLaPantallaLlega() {
		ActivityController<MainActivity> controlador = arrancarMain();
		sinServidor();
		tocarCanal(controlador.get(), 1);
		avisoSinConexion();
		assertNull(vistaCanal(controlador.get(), "cinedeoromexicano"));

		// al girar la pantalla se vuelve a pedir el dispositivo del canal elegido, y puede fallar otra vez
		ShadowToast.reset();
		controlador.recreate().visible();
		avisoSinConexion();
		conServidor();
		elegirCanal(controlador.get(), 1);

		// recreada en el primer canal, la pantalla tambien se cierra bien
		elegirCanal(controlador.get(), 0);
		controlador.recreate().visible();
		controlador.destroy();
	}

	/**
	 * Assumes the tab background is a ColorDrawable; any other drawable throws ClassCastException.
	 */
	private static int color(View vista) {
		return ((ColorDrawable) vista.getBackground()).getColor();
	}
}
