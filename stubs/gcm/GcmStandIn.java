/*
 * Stands in for the retired GCM endpoint, which cannot be reached here: the served gcm-server
 * 1.0.0 Sender posts its JSON send requests to https://gcm-http.googleapis.com/gcm/send. This
 * small HTTPS server on 127.0.0.1:443 answers them from what it receives: one message id for each
 * registration id, 401 when the "Authorization: key=..." header carries no API key, 400 when the
 * request has no registration_ids. start.sh beside this file makes its key store and runs it:
 *   java stubs/gcm/GcmStandIn.java <PKCS12 key store> <password>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GcmStandIn {

	private static final Pattern REGISTRATION_IDS = Pattern.compile("\"registration_ids\"\\s*:\\s*\\[([^\\]]*)\\]");
	private static final Pattern JSON_STRING = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"");
	private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	public static void main(String[] args) throws Exception {
		char[] password = args[1].toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[0])) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/gcm/send", GcmStandIn::send);
		server.start();
		System.out.println("GCM stand-in listening on https://127.0.0.1:443/gcm/send");
	}

	private static void send(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher registrationIds = REGISTRATION_IDS.matcher(body);

		if (auth == null || !auth.startsWith("key=") || auth.length() == "key=".length()) {
			answer(exchange, 401, "text/plain", "Unauthorized: missing API key");
		} else if (!registrationIds.find()) {
			answer(exchange, 400, "text/plain", "Missing \"registration_ids\" field");
		} else {
			StringJoiner results = new StringJoiner(",", "[", "]");
			Matcher each = JSON_STRING.matcher(registrationIds.group(1));
			int count = 0;
			while (each.find()) {
				count++;
				results.add("{\"message_id\":\"0:" + ids.incrementAndGet() + "\"}");
			}
			answer(exchange, 200, "application/json", String.format(
					"{\"multicast_id\":%d,\"success\":%d,\"failure\":0,\"canonical_ids\":0,\"results\":%s}",
					ids.incrementAndGet(), count, results));
		}
	}

	private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
