package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * Stands in for the app's backend, which can't be had here: on 127.0.0.1, at the port it is
 * given (0: any free port), it serves the files of a folder, each with its content type, and 404
 * for a missing one. The app's JSON documents and images are files in that folder.
 * Run alone: java backend.StubServer FOLDER PORT
 */
public class StubServer {

	private final HttpServer server;

	public StubServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body = "Not found".getBytes();
			int status = 404;
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				status = 200;
				String type = URLConnection.guessContentTypeFromName(file.getName());
				exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Stub backend serving " + folder + " on port " + port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address of a file of the folder, as the app asks for it. */
	public String url(String path) {
		return "http://127.0.0.1:" + port() + "/" + path;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new StubServer(new File(args[0]), Integer.parseInt(args[1]));
	}
}
