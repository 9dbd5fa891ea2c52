/*
 * Confirmation dialog for logging out: the positive button ends the session through SessionManager
 * and then updates the menu, and the negative button only closes the dialog. The two-argument
 * constructor supplies the context and the menu item. When the system recreates the fragment
 * through the empty constructor, onCreateDialog takes the context from the hosting activity and
 * mItem stays null.
 */
package com.renlelix.libs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import com.renlelix.niibo.R;

@SuppressLint("ValidFragment")
public class LogOutDialog extends DialogFragment {
	Context ctx;
	/**
	 * Menu item whose icon switches to the login icon after logout; it is null after recreation.
	 */
	MenuItem mItem;
	SessionManager session;
	
	public LogOutDialog(Context context, MenuItem _mItem) {
		ctx=context;
		this.mItem=_mItem;
		session = new SessionManager(context);
	}
	
	public LogOutDialog() {
		
	}
   @Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
       // Recreated by the system through the empty constructor: it takes the activity showing it
       if (ctx == null) {
           ctx = getActivity();
           session = new SessionManager(ctx);
       }
       // Use the Builder class for convenient dialog construction
       AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
       builder.setMessage(R.string.mensajesalir)
              .setTitle(R.string.mensajesalirtitulo)
              .setPositiveButton(R.string.botonSalir, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {

                	  session.logoutUser();  
						// Without the item, the activity's options menu is rebuilt instead, so it
						// redraws from the logged-out state.
						if (mItem != null) {
							mItem.setIcon(R.drawable.icon_login);
						} else {
							getActivity().invalidateOptionsMenu();
						}
                  }
              })
              .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                      // User cancelled the dialog
                  }
              });
       // Create the AlertDialog object and return it
       return builder.create();
   }
}
