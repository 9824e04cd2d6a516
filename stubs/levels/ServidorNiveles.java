// Stand-in for the game's levels server (http://levels.example/mapas/*.php), which is not rebuilt:
// it keeps the maps sent to it in memory and answers the four requests VistaMenu makes.
// Start it, as root for port 80: java stubs/levels/ServidorNiveles.java [port]
package levels;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServidorNiveles {
	/** Maps a page of listamapas.php holds; one more tells that a further page exists. */
	private static final int POR_PAGINA = 8;

	private static class Mapa {
		int id, sumaCalificaciones, votos, jugado;
		String nombre, datos, fecha, hora;
	}

	private final List<Mapa> mapas = new ArrayList<>();

	public static HttpServer iniciar(int puerto) throws IOException {
		ServidorNiveles niveles = new ServidorNiveles();
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/mapas/", niveles::atender);
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws IOException {
		iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 80);
	}

	private synchronized void atender(HttpExchange intercambio) throws IOException {
		Map<String, String> campos = campos(new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		String ruta = intercambio.getRequestURI().getPath();
		String respuesta;
		if (ruta.endsWith("/subirmapa.php")) {
			Mapa m = new Mapa();
			LocalDateTime ahora = LocalDateTime.now().withNano(0);
			m.id = mapas.size() + 1;
			m.nombre = campos.getOrDefault("nombre", "");
			m.datos = campos.getOrDefault("mapa", "");
			m.fecha = ahora.toLocalDate().toString();
			m.hora = ahora.toLocalTime().toString();
			mapas.add(m);
			respuesta = "" + m.id;
		} else if (ruta.endsWith("/listamapas.php")) {
			int desde = Integer.parseInt(campos.getOrDefault("pagina", "0")) * POR_PAGINA;
			StringBuilder lista = new StringBuilder();
			for (int i = desde; i < mapas.size() && i <= desde + POR_PAGINA; i++) {
				lista.append(lista.length() > 0 ? "," : "").append(mapas.get(i).id).append(',').append(mapas.get(i).nombre);
			}
			respuesta = lista.toString();
		} else {
			Mapa m = buscar(campos.get("id"));
			if (m == null) {
				respuesta = "";
			} else if (ruta.endsWith("/cargardetalles.php")) {
				respuesta = String.join(",", m.fecha, m.hora, m.nombre, "" + m.sumaCalificaciones, "" + m.votos, "" + m.jugado);
			} else if (ruta.endsWith("/cargarmapaonline.php")) {
				m.jugado++;
				respuesta = m.datos;
			} else {
				intercambio.sendResponseHeaders(404, -1);
				return;
			}
		}
		byte[] cuerpo = (respuesta + "\n").getBytes(StandardCharsets.UTF_8);
		intercambio.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(cuerpo);
		}
	}

	private Mapa buscar(String id) {
		for (Mapa m : mapas) {
			if (("" + m.id).equals(id)) return m;
		}
		return null;
	}

	private static Map<String, String> campos(String formulario) {
		Map<String, String> campos = new HashMap<>();
		for (String par : formulario.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				campos.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(par.substring(igual + 1), StandardCharsets.ISO_8859_1));
			}
		}
		return campos;
	}
}
