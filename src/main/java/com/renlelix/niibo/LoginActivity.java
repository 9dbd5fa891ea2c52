/*
 * Login screen: the login button shows the progress indicator and hands the typed email and
 * password to a new UsuarioDAO together with the Config.PREFS_NAME preferences. The register
 * button opens RegistroActivity. Nothing in this class hides the indicator again or checks the
 * input, so empty fields go on as empty strings.
 */
package com.renlelix.niibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renlelix.dao.UsuarioDAO;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		final EditText email = (EditText) findViewById(R.id.email);
		final EditText password = (EditText) findViewById(R.id.password);

		findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.progresologin).setVisibility(View.VISIBLE);
				UsuarioDAO oUsuarioDAO = new UsuarioDAO(LoginActivity.this, getSharedPreferences(Config.PREFS_NAME, MODE_PRIVATE));
				oUsuarioDAO.loginUsuario(email.getText().toString(), password.getText().toString());
			}
		});

		findViewById(R.id.btnregistro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegistroActivity.class));
			}
		});
	}
}
