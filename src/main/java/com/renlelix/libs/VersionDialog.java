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
		Bundle args = new Bundle();
		args.putString("url", _url);
		setArguments(args);
	}
	
	public VersionDialog() {
		
	}
   @Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
       // Recreated by the system through the empty constructor: the activity showing it and the saved url
       if (ctx == null) {
           ctx = getActivity();
           url = getArguments().getString("url");
       }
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
