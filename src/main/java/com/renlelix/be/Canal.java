/*
 * Plain data holder for a channel record: eight private fields, each read and written through a
 * matching getter and setter that store and return the value as given, with no validation,
 * defaults or derived state.
 */
package com.renlelix.be;

public class Canal {
	private int id;
	private String cliente;
	private String nombre;
	private String rutaImagen;
	private boolean dvr;
	private boolean vod;
	/**
	 * Stored as an int beside the boolean dvr and vod fields, and the setter takes any int with no
	 * range check.
	 */
	private int mantenimiento;
	private String rutaMantenimiento;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getRutaImagen() {
		return rutaImagen;
	}

	public void setRutaImagen(String rutaImagen) {
		this.rutaImagen = rutaImagen;
	}

	public boolean isDvr() {
		return dvr;
	}

	public void setDvr(boolean dvr) {
		this.dvr = dvr;
	}

	public boolean isVod() {
		return vod;
	}

	public void setVod(boolean vod) {
		this.vod = vod;
	}

	public int getMantenimiento() {
		return mantenimiento;
	}

	public void setMantenimiento(int mantenimiento) {
		this.mantenimiento = mantenimiento;
	}

	public String getRutaMantenimiento() {
		return rutaMantenimiento;
	}

	public void setRutaMantenimiento(String rutaMantenimiento) {
		this.rutaMantenimiento = rutaMantenimiento;
	}
}
