/*
 * Confirmation dialog asking whether to leave: the positive button finishes the stored Activity
 * and the negative one only dismisses. It can be built with an explicit context and activity. When
 * the system restores it after a configuration change it comes through the empty constructor, and
 * onCreateDialog then uses the hosting activity for both.
 */
package com.renlelix.libs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.renlelix.niibo.R;

@SuppressLint("ValidFragment")
public class CloseDialog extends DialogFragment {
	Context ctx;
	Activity activity;

	public CloseDialog(Context context, Activity _activity) {
		ctx = context;
		this.activity = _activity;
	}

	/**
	 * Needed so the framework can re-instantiate the fragment; ctx and activity stay null until
	 * onCreateDialog fills them.
	 */
	public CloseDialog() {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Recreated by the system through the empty constructor: it takes the activity showing it
		if (ctx == null) {
			ctx = getActivity();
			activity = getActivity();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(R.string.mensaje_cerrar)
				.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activity.finish();
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// El usuario sigue en la aplicacion
					}
				});
		return builder.create();
	}
}
