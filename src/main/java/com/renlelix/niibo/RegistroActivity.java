/*
 * Registration form: the register button shows the progress indicator and copies the five inputs
 * into a new Usuario. It then hands that Usuario to a fresh UsuarioDAO with the Config.PREFS_NAME
 * preferences. Text is passed on as typed, empty strings included.
 */
package com.renlelix.niibo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.renlelix.be.Usuario;
import com.renlelix.dao.UsuarioDAO;

public class RegistroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registro);

		final EditText nombres = (EditText) findViewById(R.id.nombres);
		final EditText apellidos = (EditText) findViewById(R.id.apellidos);
		final EditText email = (EditText) findViewById(R.id.email);
		final EditText password = (EditText) findViewById(R.id.password);
		final RadioGroup sexo = (RadioGroup) findViewById(R.id.sexo);

		findViewById(R.id.btnregistrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.progresoregistro).setVisibility(View.VISIBLE);
				Usuario user = new Usuario();
				user.setNombre(nombres.getText().toString());
				user.setApellido(apellidos.getText().toString());
				user.setEmail(email.getText().toString());
				user.setPassword(password.getText().toString());
				// Only the femenino button gives "F"; any other checked id, including -1 when
				// nothing is selected, gives "M".
				user.setSexo(sexo.getCheckedRadioButtonId() == R.id.femenino ? "F" : "M");
				UsuarioDAO oUsuarioDAO = new UsuarioDAO(RegistroActivity.this, getSharedPreferences(Config.PREFS_NAME, MODE_PRIVATE));
				oUsuarioDAO.registrarUsuario(user);
			}
		});
	}
}
