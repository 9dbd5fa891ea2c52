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
	    
		if (tipo.equals("vivo")){
		    if (anchoPantalla<=240){ruta="xss/";}
		    if (anchoPantalla <= 320 && anchoPantalla>201) {ruta = "sms/";}
		    if (anchoPantalla <= 480 && anchoPantalla > 321) {ruta = "mns/";}
		    if (anchoPantalla <= 600 && anchoPantalla > 481) {ruta = "mns/";}
		    if (anchoPantalla <= 800 && anchoPantalla > 601) {ruta = "mns/";}
		    if (anchoPantalla > 801) {ruta = "xls/";}
		}
		
if (tipo.equals("chica")){
			
		    if (anchoPantalla<=240){ruta="mni/";}
		    if (anchoPantalla <= 320 && anchoPantalla>201) {ruta = "mni/";}
		    if (anchoPantalla <= 480 && anchoPantalla > 321) {ruta = "mni/";}
		    if (anchoPantalla <= 600 && anchoPantalla > 481) {ruta = "xss/";}
		    if (anchoPantalla <= 800 && anchoPantalla > 601) {ruta = "xss/";}
		    if (anchoPantalla > 801) {ruta = "sms/";}
		    if (anchoPantalla > 1900) {ruta = "xls/";}
		}

if (tipo.equals("dvr")){
	
    if (anchoPantalla<=240){ruta="mni/";}
    if (anchoPantalla <= 320 && anchoPantalla>201) {ruta = "mni/";}
    if (anchoPantalla <= 480 && anchoPantalla > 321) {ruta = "mni/";}
    if (anchoPantalla <= 600 && anchoPantalla > 481) {ruta = "mni/";}
    if (anchoPantalla <= 800 && anchoPantalla > 601) {ruta = "mni/";}
    if (anchoPantalla > 801) {ruta = "mni/";}
    if (anchoPantalla > 1900) {ruta = "sms/";}
}
		return ruta;
	}
	

}
