/*
 * Picks an asset folder prefix from the screen width in pixels and a type string. The stored
 * context must be an Activity, since its window manager supplies the display metrics. For each
 * type the checks run in order, and a later match overwrites an earlier one. An unknown type
 * returns the empty string.
 */
package com.renlelix.libs;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceManager {
	private Context micontext;
	
	public DeviceManager(Context ctxtmp){
		micontext=ctxtmp;
	}
	
	public String obtenerRuta(String tipo){
		String ruta= "";
		
		// Get the display metrics from the main activity

		DisplayMetrics pantalla = new DisplayMetrics();

    	((Activity)micontext).getWindowManager()
    	.getDefaultDisplay()
    	.getMetrics(pantalla);
		int anchoPantalla = pantalla.widthPixels;
	    
		// Example: a 720-pixel-wide screen gives "mns/" for "vivo", "xss/" for "chica" and "mni/"
		// for "dvr".
		if (tipo.equals("vivo")){
		    if (anchoPantalla<=240){ruta="xss/";}
		    if (anchoPantalla <= 320 && anchoPantalla>240) {ruta = "sms/";}
		    if (anchoPantalla <= 480 && anchoPantalla > 320) {ruta = "mns/";}
		    if (anchoPantalla <= 600 && anchoPantalla > 480) {ruta = "mns/";}
		    if (anchoPantalla <= 800 && anchoPantalla > 600) {ruta = "mns/";}
		    if (anchoPantalla > 800) {ruta = "xls/";}
		}
		
if (tipo.equals("chica")){
			
		    if (anchoPantalla<=240){ruta="mni/";}
		    if (anchoPantalla <= 320 && anchoPantalla>240) {ruta = "mni/";}
		    if (anchoPantalla <= 480 && anchoPantalla > 320) {ruta = "mni/";}
		    if (anchoPantalla <= 600 && anchoPantalla > 480) {ruta = "xss/";}
		    if (anchoPantalla <= 800 && anchoPantalla > 600) {ruta = "xss/";}
		    if (anchoPantalla > 800) {ruta = "sms/";}
		    // Runs after the > 800 test, so a width of 2000 ends as "xls/" rather than "sms/".
		    if (anchoPantalla > 1900) {ruta = "xls/";}
		}

if (tipo.equals("dvr")){
	
    if (anchoPantalla<=240){ruta="mni/";}
    if (anchoPantalla <= 320 && anchoPantalla>240) {ruta = "mni/";}
    if (anchoPantalla <= 480 && anchoPantalla > 320) {ruta = "mni/";}
    if (anchoPantalla <= 600 && anchoPantalla > 480) {ruta = "mni/";}
    if (anchoPantalla <= 800 && anchoPantalla > 600) {ruta = "mni/";}
    if (anchoPantalla > 800) {ruta = "mni/";}
    if (anchoPantalla > 1900) {ruta = "sms/";}
}
		return ruta;
	}
	

}
