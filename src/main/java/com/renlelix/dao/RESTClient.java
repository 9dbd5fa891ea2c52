package com.renlelix.dao;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RESTClient {

	/**
	 * GET a la url; devuelve el cuerpo de la respuesta. Con la propiedad niibo.servidor, todo lo
	 * que va antes de "v7.0/" se cambia por ese servidor. Un espacio se envia como %20.
	 */
	public static String connectAndReturnResponse(String url) throws Exception {
		String servidor = System.getProperty("niibo.servidor");
		int version = url.indexOf("v7.0/");
		if (servidor != null && version >= 0) {
			url = servidor + url.substring(version);
		}
		url = url.replace(" ", "%20");
		HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
		try {
			conexion.setConnectTimeout(15000);
			conexion.setReadTimeout(15000);
			int codigo = conexion.getResponseCode();
			if (codigo != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + codigo + " " + url);
			}
			InputStream in = conexion.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int leidos;
			while ((leidos = in.read(buffer)) != -1) {
				out.write(buffer, 0, leidos);
			}
			return out.toString("UTF-8");
		} finally {
			conexion.disconnect();
		}
	}
}
