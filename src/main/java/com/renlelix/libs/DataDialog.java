package com.renlelix.libs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.renlelix.niibo.R;

/**
 * Aviso de la primera vez: la aplicacion transmite video por la conexion de datos.
 */
public class DataDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.mensaje_datos)
				.setPositiveButton(R.string.aceptar, null);
		return builder.create();
	}
}
