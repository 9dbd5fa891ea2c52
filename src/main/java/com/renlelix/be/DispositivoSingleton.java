/*
 * Holds a process-wide map from a channel's client key to its Dispositivo. DispositivoDAO fills it
 * after a successful device request, and getDispositivo reads it back.
 */
package com.renlelix.be;

import java.util.Dictionary;
import java.util.Hashtable;

public class DispositivoSingleton {
	private static DispositivoSingleton myInstance;
	private Dictionary<String,Dispositivo> diccionarioDispositivo = new Hashtable<String,Dispositivo>();
	
	public static DispositivoSingleton getInstancia() {
		if (myInstance == null) {
			myInstance = new DispositivoSingleton();
		}
		return myInstance;
	}
	
	/**
	 * Returns null for a key that was never stored.
	 */
	public Dispositivo getDispositivo(String canal) {
		return diccionarioDispositivo.get(canal);
	}

	/**
	 * Hashtable throws NullPointerException on a null key or value, and a repeated key replaces
	 * the earlier entry.
	 */
	public void setDispositivo(String canal, Dispositivo dispositivo) {
		this.diccionarioDispositivo.put(canal, dispositivo);
	}
}
