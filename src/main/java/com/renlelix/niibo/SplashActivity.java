package com.renlelix.niibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renlelix.dao.DispositivoDAO;
import com.renlelix.dao.LatidoDAO;
import com.renlelix.libs.SessionManager;

/**
 * Pantalla de inicio: prepara la sesion, el uid y el ImageLoader, arranca el latido de actividad
 * y revisa la version. DispositivoDAO llama a inicioPantalla cuando ya estan los canales.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Config.session = new SessionManager(getApplicationContext());
		Config.uid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		Config.splash = true;

		LatidoDAO latidoDAO = new LatidoDAO(this, getSharedPreferences(Config.PREFS_NAME, MODE_PRIVATE));
		latidoDAO.latidoActividad();

		DispositivoDAO oDispositivoDAO = new DispositivoDAO(this);
		oDispositivoDAO.obtenerVersion(getFragmentManager());
	}

	public void inicioPantalla() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
