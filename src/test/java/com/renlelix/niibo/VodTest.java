/*
 * Tests of the VOD tab and of the programme page. `abrirPrograma` opens the app, waits for the
 * single row of programmes, clicks one and builds the ProgramaActivity it requests, then waits for
 * its episode grid. `lineas` counts the grid's rows, `capitulo` walks a row and a column, and
 * `titulo` reads the first text in an item's second child, a layout that programme and episode
 * items share.
 */
package com.renlelix.niibo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

public class VodTest extends PruebaApp {

	/** Abre la pagina del programa en la posicion dada del VOD de surperu, como lo hace la app. */
	static ProgramaActivity abrirPrograma(int posicion) {
		MainActivity main = arrancar();
		LinearLayout grid = (LinearLayout) main.findViewById(R.id.gridvod);
		// The surperu VOD grid has one row with one item per programme.
		esperar(() -> grid.getChildCount() == 1);
		((ViewGroup) grid.getChildAt(0)).getChildAt(posicion).performClick();
		ProgramaActivity programa = abrir(ProgramaActivity.class, siguiente());
		esperar(() -> lineas(programa) > 0);
		return programa;
	}

	static int lineas(ProgramaActivity programa) {
		return ((ViewGroup) programa.findViewById(R.id.gridprvod)).getChildCount();
	}

	static View capitulo(View raiz, int fila, int columna) {
		ViewGroup item = (ViewGroup) ((ViewGroup) ((ViewGroup) raiz.findViewById(R.id.gridprvod)).getChildAt(fila)).getChildAt(columna);
		return item;
	}

	static String titulo(View item) {
		return ((TextView) ((ViewGroup) ((ViewGroup) item).getChildAt(1)).getChildAt(0)).getText().toString();
	}

	@Test
	public void laPestanaVodMuestraLosProgramasYAbreUno() {
		MainActivity main = arrancar();
		LinearLayout grid = (LinearLayout) main.findViewById(R.id.gridvod);
		esperar(() -> grid.getChildCount() == 1);
		ViewGroup fila = (ViewGroup) grid.getChildAt(0);
		// Titles are shown in upper case.
		assertEquals("NOTICIERO DEL SUR", titulo(fila.getChildAt(0)));
		assertEquals("COCINA ANDINA", titulo(fila.getChildAt(1)));
		fila.getChildAt(1).performClick();
		Intent programa = siguiente();
		assertEquals(ProgramaActivity.class.getName(), clase(programa));
		assertEquals(12, programa.getIntExtra("idprograma", 0));
	}

	@Test
	public void elVodDeCineDeOroMuestraLaListaDeCapitulos() {
		MainActivity main = arrancar();
		// Drawer position 1 shows its episodes right in the channel view, in `lineavod`, with no
		// programme page between.
		View canal = elegirCanal(main, 1);
		esperar(() -> canal.findViewById(R.id.lineavod) != null && canal.findViewById(R.id.lineavod).getVisibility() == View.VISIBLE);
		assertEquals(11, ((ViewGroup) canal.findViewById(R.id.gridprvod)).getChildCount());
		assertEquals("Capitulo 1", titulo(capitulo(canal, 0, 0)));
	}

	@Test
	public void laPaginaDelProgramaMuestraSusDatosYTemporadas() {
		ProgramaActivity programa = abrirPrograma(1);
		View raiz = programa.findViewById(R.id.scrollprograma);
		assertEquals("Cocina Andina", texto(raiz, R.id.nomprograma));
		assertEquals("Entretenimiento", texto(raiz, R.id.txtgrupo));
		assertEquals("2", texto(raiz, R.id.txttemporada));
		// The shown season loads 3 rows.
		assertEquals(3, lineas(programa));

		LinearLayout temporadas = (LinearLayout) raiz.findViewById(R.id.accionTemporadaPrograma);
		assertEquals(4, temporadas.getChildCount());
		// The background tells which season is selected: `btntover` marks it and `btnt` the
		// others; clicking the first button moves the mark and loads 4 rows.
		assertEquals(R.drawable.btnt, shadowOf(temporadas.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btntover, shadowOf(temporadas.getChildAt(2).getBackground()).getCreatedFromResId());
		temporadas.getChildAt(0).performClick();
		esperar(() -> lineas(programa) == 4);
		assertEquals(R.drawable.btntover, shadowOf(temporadas.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btnt, shadowOf(temporadas.getChildAt(2).getBackground()).getCreatedFromResId());

		View info = raiz.findViewById(R.id.info);
		assertEquals(View.GONE, info.getVisibility());
		raiz.findViewById(R.id.btninfo).performClick();
		assertEquals(View.VISIBLE, info.getVisibility());
		raiz.findViewById(R.id.btninfo).performClick();
		assertEquals(View.GONE, info.getVisibility());
		View lista = raiz.findViewById(R.id.gridprvod);
		// The other info button hides the episode list.
		raiz.findViewById(R.id.btninfovod).performClick();
		assertEquals(View.GONE, lista.getVisibility());
	}

	@Test
	public void masCapitulosLlegaPorPaginasHastaLaUltima() {
		ProgramaActivity programa = abrirPrograma(0);
		// A page is 10 rows of two episodes plus a "more" row at index 10; after it, rows 11 to 20
		// hold episodes 21 to 40 and row 21 is the next "more".
		assertEquals(11, lineas(programa));
		ViewGroup grid = (ViewGroup) programa.findViewById(R.id.gridprvod);
		View mas = grid.getChildAt(10);
		mas.performClick();
		esperar(() -> lineas(programa) == 22);
		// The used "more" row stays in the grid, hidden, so it still counts in `lineas`.
		assertEquals(View.GONE, mas.getVisibility());
		assertEquals("Capitulo 21", titulo(capitulo(programa.findViewById(R.id.scrollprograma), 11, 0)));
		grid.getChildAt(21).performClick();
		// The last page adds 3 rows with no "more" row: episodes 41 to 45, so row 24 starts with
		// "Capitulo 45".
		esperar(() -> lineas(programa) == 25);
		assertEquals("Capitulo 45", titulo(capitulo(programa.findViewById(R.id.scrollprograma), 24, 0)));
	}

	@Test
	public void unCapituloAbreElPlayerConSesionOElLogin() {
		ProgramaActivity programa = abrirPrograma(1);
		// The clickable frame is the first child of the item's first child.
		View frame = ((ViewGroup) ((ViewGroup) capitulo(programa.findViewById(R.id.scrollprograma), 0, 0)).getChildAt(0)).getChildAt(0);
		frame.performClick();
		assertEquals(LoginActivity.class.getName(), clase(siguiente()));

		conSesion();
		frame.performClick();
		Intent player = siguiente();
		assertEquals(Player.class.getName(), clase(player));
		// The stream path is built from the channel, the programme id, "vod" and the episode id
		// "1251".
		assertEquals(System.getProperty("niibo.servidor") + "cdn/vod/surperu-17-vod-1251/playlist.m3u8", player.getStringExtra("stream"));
		assertEquals("vod", player.getStringExtra("seccion"));
		assertEquals("1251", player.getStringExtra("capitulo"));
	}
}
