/*
 * Plain data holder for a programme: scalar fields, a nested Grupo and a list of season strings,
 * all reached through paired getters and setters with no checks. The season list differs from the
 * other fields because it starts as an empty ArrayList. A fresh instance therefore returns an
 * empty list rather than null until setTemporadas replaces it.
 */
package com.renlelix.be;

import java.util.ArrayList;

public class Programa {
	private int id;
	private String nombre;
	private String descripcion;
	private String horario;
	private Grupo grupo;
	private String genero;
	private String clasificacion;
	private String temporada;
	/**
	 * Held as a String rather than a boolean, as is isnpvr, and the accessors pass the text
	 * through unchanged.
	 */
	private String isvod;
	private String isnpvr;
	private String urlImagen;
	private ArrayList<String> temporadas = new ArrayList<>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getHorario() {
		return horario;
	}

	public void setHorario(String horario) {
		this.horario = horario;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public String getGenero() {
		return genero;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}

	public String getClasificacion() {
		return clasificacion;
	}

	public void setClasificacion(String clasificacion) {
		this.clasificacion = clasificacion;
	}

	public String getTemporada() {
		return temporada;
	}

	public void setTemporada(String temporada) {
		this.temporada = temporada;
	}

	public String getIsvod() {
		return isvod;
	}

	public void setIsvod(String isvod) {
		this.isvod = isvod;
	}

	public String getIsnpvr() {
		return isnpvr;
	}

	public void setIsnpvr(String isnpvr) {
		this.isnpvr = isnpvr;
	}

	public String getUrlImagen() {
		return urlImagen;
	}

	public void setUrlImagen(String urlImagen) {
		this.urlImagen = urlImagen;
	}

	/**
	 * Returns the held list object itself, so a caller that adds to it changes this instance's
	 * seasons.
	 */
	public ArrayList<String> getTemporadas() {
		return temporadas;
	}

	/**
	 * Replaces the list outright; passing null makes getTemporadas return null.
	 */
	public void setTemporadas(ArrayList<String> temporadas) {
		this.temporadas = temporadas;
	}
}
