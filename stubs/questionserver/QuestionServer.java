/*
 * Stand-in for the game's question server, which can't be had here. It serves one question feed
 * file, a JSON array of objects with Question, OptionA..OptionD and Answer ("1" to "4"), over
 * HTTP on this machine. Start it with
 *   java stubs/questionserver/QuestionServer.java [port] [feed]
 * and point the app at it with -Dkbc.server=http://localhost:PORT/ (Webservice reads that).
 */
package questionserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class QuestionServer {

	/** Serves the feed file at every path, on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port, Path feed) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(feed);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path feed = Paths.get(args.length > 1 ? args[1] : "stubs/questionserver/questions.json");
		HttpServer server = start(port, feed);
		System.out.println("Question feed " + feed + " on http://localhost:"
				+ server.getAddress().getPort() + "/");
	}
}
