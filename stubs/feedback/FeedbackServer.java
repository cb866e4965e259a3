// Stand-in for the maker's feedback server (https://api.example/androidapi/home/PostPrivateMessage/),
// which can't be reached from here. HTTPS on 127.0.0.1:443 with a keystore made by keytool at build
// time; it reads the form fields app, version, Email and Message, keeps each message it gets as a line
// in its messages file and answers OK, or an error text for an empty Message.
// Alone: java -cp target/classes feedback.FeedbackServer target/feedback.jks tankbuch
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedbackServer {
	public static final String PATH = "/androidapi/home/PostPrivateMessage/";
	public final File messages;
	final HttpsServer server;

	public FeedbackServer(File keystore, String password, File messages) throws Exception {
		this.messages = messages;
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(keystore, password.toCharArray()), password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext(PATH, this::post);
	}

	void post(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String answer = "Error: the message is empty";
		if (!form.getOrDefault("Message", "").isEmpty()) {
			synchronized (this) {
				try (FileWriter w = new FileWriter(messages, StandardCharsets.UTF_8, true)) {
					w.write(body + "\n");
				}
			}
			answer = "OK";
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream o = exchange.getResponseBody()) {
			o.write(out);
		}
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new FeedbackServer(new File(args[0]), args[1], new File("feedback-messages.txt")).start();
	}
}
