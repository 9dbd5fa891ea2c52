package com.renlelix.niibo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.renlelix.dao.ProgramaDAO;

/**
 * Pagina de un programa: ProgramaDAO llena la vista con sus datos, temporadas y capitulos.
 */
public class ProgramaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = getLayoutInflater().inflate(R.layout.activity_programa, null);
		setContentView(rootView);

		Bundle extras = getIntent().getExtras();
		ProgramaDAO oProgramaDAO = new ProgramaDAO(rootView, this);
		oProgramaDAO.obtenerPrograma(extras.getString("cliente"), extras.getInt("idprograma"));
	}
}
