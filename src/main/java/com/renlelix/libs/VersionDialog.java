package com.renlelix.libs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renlelix.niibo.R;

@SuppressLint("ValidFragment")
public class VersionDialog extends DialogFragment {
	Context ctx;
	String url;
	
	public VersionDialog(Context context, String _url) {
		ctx=context;
		this.url=_url;
	}
	
	public VersionDialog() {
		
	}
   @Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
       // Use the Builder class for convenient dialog construction
       AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
       builder.setMessage(R.string.mensajeVersion)
              .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {

            	  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            	  startActivity(browserIntent);
                  }
              });
       // Create the AlertDialog object and return it
       return builder.create();
   }
}
