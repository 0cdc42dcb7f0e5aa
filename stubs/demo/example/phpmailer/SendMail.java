/*
 * Stand-in for the mail script behind RegistrationForm (phpmailer/sendmail.php), which can't be
 * had here. It takes a form POST with the fields from, email, subject and body, writes the mail it
 * would send to the given stream instead of sending it, and answers 200; a request that lacks a
 * field, or leaves it empty, gets 400. Start it with: java -cp target/classes demo.example.phpmailer.SendMail 8080
 */
package demo.example.phpmailer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * start binds an HttpServer to loopback and routes the script path to handle, which splits the
 * body into name=value pairs, dropping pairs with no name or no '=', checks the four fields, and
 * prints the mail while holding out's lock so that mails don't interleave.
 */
public class SendMail {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), System.out);
	}

	/** Serves the script on 127.0.0.1 at the port (0 takes a free one). */
	public static HttpServer start(int port, PrintStream out) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/phpmailer/sendmail.php", exchange -> handle(exchange, out));
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, PrintStream out) throws IOException {
		Map<String, String> fields = new HashMap<>();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		boolean complete = true;
		for (String name : List.of("from", "email", "subject", "body")) complete &= !fields.getOrDefault(name, "").isEmpty();
		int code = 400;
		if (complete) {
			synchronized (out) {
				out.println("From: " + fields.get("from"));
				out.println("To: " + fields.get("email"));
				out.println("Subject: " + fields.get("subject"));
				out.println("Content-Type: text/html");
				out.println();
				out.println(fields.get("body"));
				out.flush();
			}
			code = 200;
		}
		exchange.sendResponseHeaders(code, -1);
		exchange.close();
	}
}
