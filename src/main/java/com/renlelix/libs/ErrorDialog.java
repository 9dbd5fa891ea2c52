/*
 * Single-button alert whose text is the "mensaje" string in the fragment's arguments, so those
 * arguments must be set before it is shown; the accept button only dismisses.
 */
package com.renlelix.libs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.renlelix.niibo.R;

public class ErrorDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getArguments().getString("mensaje"))
				.setPositiveButton(R.string.aceptar, null);
		return builder.create();
	}
}
