package com.renlelix.niibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlelix.be.DispositivoSingleton;
import com.renlelix.libs.SessionManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorApi;

/** Base de las pruebas: el servidor de prueba, el arranque de la app y la espera de las tareas. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {
	static ServidorApi servidor;
	static String direccion;

	@Before
	public void prepararApp() throws Exception {
		if (servidor == null) {
			servidor = ServidorApi.iniciar();
			direccion = System.getProperty("niibo.servidor");
		}
		conServidor();
		// Estado de un proceso nuevo de la app
		Field instancia = DispositivoSingleton.class.getDeclaredField("myInstance");
		instancia.setAccessible(true);
		instancia.set(null, null);
		Config.lstCanales = null;
		Config.canalact = "";
		Config.canalactindex = 0;
		Config.entroNpvr = 0;
		Config.posactual = 0;
		Config.permite = 0;
		Config.lista1 = Config.lista2 = Config.lista3 = Config.lista4 = Config.lista5 = Config.lista6 = Config.lista7 = null;
		Config.anion = Config.mesn = Config.dian = 0;
	}

	/** Sin red: la app apunta a un puerto cerrado de esta maquina. */
	static void sinServidor() {
		System.setProperty("niibo.servidor", "http://127.0.0.1:1/");
	}

	static void conServidor() {
		System.setProperty("niibo.servidor", direccion);
	}

	/** El aviso de que no se pudo conectar, cuando sale. */
	static void avisoSinConexion() {
		esperar(() -> ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_conexion), ShadowToast.getTextOfLatestToast());
	}

	/** Corre el looper principal hasta que se cumpla la condicion, con un limite. */
	static void esperar(BooleanSupplier condicion) {
		for (int i = 0; i < 400 && !condicion.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("la condicion no se cumplio a tiempo", condicion.getAsBoolean());
	}

	static void pasar(int segundos) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
	}

	/** Avanza el reloj y deja que lleguen las respuestas de lo que corrio en ese tiempo. */
	static void pasarConRespuestas(int segundos) throws InterruptedException {
		pasar(segundos);
		Thread.sleep(500);
		pasar(0);
	}

	/** Avanza el reloj a saltos hasta que se cumpla la condicion (las respuestas llegan en otro hilo). */
	static void pasarHasta(int segundos, BooleanSupplier condicion) {
		esperar(() -> {
			pasar(segundos);
			return condicion.getAsBoolean();
		});
	}

	/** La siguiente actividad que la app pidio abrir (espera a que la pida). */
	static Intent siguiente() {
		esperar(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/** Arranca en SplashActivity como el lanzador y sigue hasta MainActivity. */
	static MainActivity arrancar() {
		return arrancarMain().get();
	}

	static ActivityController<MainActivity> arrancarMain() {
		abrir(SplashActivity.class, null);
		return Robolectric.buildActivity(MainActivity.class, siguiente()).setup();
	}

	static void conSesion() {
		new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("7", "Ana Maria", "token");
	}

	static void tocarCanal(MainActivity main, int posicion) {
		ListView lista = (ListView) main.findViewById(R.id.left_drawer);
		lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
	}

	/** Toca un canal del cajon y devuelve la vista de sus pestanas cuando ya esta. */
	static View elegirCanal(MainActivity main, int posicion) {
		tocarCanal(main, posicion);
		String cliente = Config.lstCanales.get(posicion).getCliente();
		esperar(() -> vistaCanal(main, cliente) != null);
		return vistaCanal(main, cliente);
	}

	static View vistaCanal(MainActivity main, String cliente) {
		CanalSlidingTabStripFragment f = (CanalSlidingTabStripFragment) main.getSupportFragmentManager()
				.findFragmentByTag(CanalSlidingTabStripFragment.TAG);
		boolean listo = f != null && f.getView() != null && f.getView().getParent() != null
				&& cliente.equals(f.getArguments().getString(CanalSlidingTabStripFragment.CLIENTE_CANAL));
		return listo ? f.getView() : null;
	}

	static AlertDialog dialogo(Activity activity, String tag) {
		esperar(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
		return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	/** Toca un boton del dialogo; su listener corre en el looper principal. */
	static void tocar(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String texto(View raiz, int id) {
		return ((TextView) raiz.findViewById(id)).getText().toString();
	}

	static String clase(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
