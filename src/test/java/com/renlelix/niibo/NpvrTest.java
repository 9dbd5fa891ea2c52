/*
 * Robolectric tests for the seven-day recordings screen. The first checks the day labels against
 * today's date and that tapping a day moves the pager and swaps the highlighted background. The
 * second toggles a recording's description. It also checks that play asks for login without a
 * session and otherwise starts Player with a stream URL built from the server and the recording
 * id.
 */
package com.renlelix.niibo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;

public class NpvrTest extends PruebaApp {

	/** Las filas de grabaciones del dia (pagina 1 a 7, 7 es hoy). */
	static ViewGroup filas(ViewPager dias, int pagina) {
		// Pages are tagged with Integer day numbers, so the int argument autoboxes to a matching
		// tag; null means that page is not built yet.
		ViewGroup padre = (ViewGroup) dias.findViewWithTag(pagina);
		return padre == null ? null : (ViewGroup) ((ViewGroup) padre.getChildAt(0)).getChildAt(0);
	}

	/**
	 * Text of line linea inside the dia-th day entry of the menu, both counted from 0.
	 */
	static String etiqueta(LinearLayout menu, int dia, int linea) {
		return ((TextView) ((ViewGroup) menu.getChildAt(dia)).getChildAt(linea)).getText().toString();
	}

	@Test
	public void sieteDiasMuestraLosDiasConSusGrabaciones() {
		MainActivity main = arrancar();
		LinearLayout menu = (LinearLayout) main.findViewById(R.id.lineamenu);
		ViewPager dias = (ViewPager) main.findViewById(R.id.contentpagerDvr);
		esperar(() -> menu.getChildCount() == 7 && filas(dias, 7) != null && filas(dias, 7).getChildCount() == 3);

		Calendar fecha = Calendar.getInstance();
		assertEquals(Config.diasnpvr[fecha.get(Calendar.DAY_OF_WEEK)], etiqueta(menu, 6, 0));
		assertEquals(fecha.get(Calendar.DATE) + " " + Config.mesnpvr[fecha.get(Calendar.MONTH)], etiqueta(menu, 6, 1));
		// Entry 0 is six days back; Calendar.add rolls the month, so on the 3rd this label shows a
		// date from the previous month.
		fecha.add(Calendar.DATE, -6);
		assertEquals(fecha.get(Calendar.DATE) + " " + Config.mesnpvr[fecha.get(Calendar.MONTH)], etiqueta(menu, 0, 1));
		assertEquals(R.drawable.fondo_dvr_activo, shadowOf(menu.getChildAt(6).getBackground()).getCreatedFromResId());

		menu.getChildAt(2).performClick();
		// Page tags run one above pager positions, so tapping entry 2 selects position 2, whose
		// page has tag 3.
		esperar(() -> filas(dias, 3) != null && filas(dias, 3).getChildCount() == 3);
		assertEquals(2, dias.getCurrentItem());
		assertEquals(R.drawable.fondo_dvr_activo, shadowOf(menu.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.fondo_dvr, shadowOf(menu.getChildAt(6).getBackground()).getCreatedFromResId());
	}

	@Test
	public void unaGrabacionMuestraSuDescripcionYSeReproduce() {
		MainActivity main = arrancar();
		ViewPager dias = (ViewPager) main.findViewById(R.id.contentpagerDvr);
		esperar(() -> filas(dias, 7) != null && filas(dias, 7).getChildCount() == 3);
		// Walks from the first row of today's list to its image-and-text block, whose top part
		// holds the play frame and the see-more toggle and whose bottom part is the description.
		ViewGroup imagentexto = (ViewGroup) ((ViewGroup) filas(dias, 7).getChildAt(0)).getChildAt(1);
		ViewGroup arriba = (ViewGroup) imagentexto.getChildAt(0);
		View abajo = imagentexto.getChildAt(1);
		ViewGroup vermas = (ViewGroup) ((ViewGroup) arriba.getChildAt(1)).getChildAt(1);
		TextView tvermas = (TextView) vermas.getChildAt(0);

		assertEquals(View.GONE, abajo.getVisibility());
		vermas.performClick();
		assertEquals(View.VISIBLE, abajo.getVisibility());
		assertEquals(main.getString(R.string.hidedesc), tvermas.getText().toString());
		vermas.performClick();
		assertEquals(View.GONE, abajo.getVisibility());
		assertEquals(main.getString(R.string.verdesc), tvermas.getText().toString());

		View frame = ((ViewGroup) arriba.getChildAt(0)).getChildAt(0);
		frame.performClick();
		// Without a session the play tap opens LoginActivity, and after conSesion the same tap
		// starts Player.
		assertEquals(LoginActivity.class.getName(), clase(siguiente()));
		conSesion();
		frame.performClick();
		Intent player = siguiente();
		assertEquals(Player.class.getName(), clase(player));
		String idNpvr = player.getStringExtra("capitulo");
		// With recording id 42, for example, the expected stream is the server prefix +
		// "cdn/npvr/surperu-17-npvr-42/playlist.m3u8".
		assertEquals(System.getProperty("niibo.servidor") + "cdn/npvr/surperu-17-npvr-" + idNpvr + "/playlist.m3u8", player.getStringExtra("stream"));
		assertEquals("npvr", player.getStringExtra("seccion"));
		assertEquals("surperu", player.getStringExtra("canal"));
	}
}
