// Stand-in (stubs/) for the LinkedIn API server, for the start and the tests: answers
// GET /v1/people/~/network on 127.0.0.1 with a page of the updates in a file, read anew at each
// request, to a request signed with the one access token that it accepts.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.NodeList;

public class LinkedInApiServer {

	/** Starts the server on the given port (0 for a free one); its address tells the port. */
	public static HttpServer start(int port, final File updatesFile, final String token) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/v1/people/~/network", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String authorization = exchange.getRequestHeaders().getFirst("Authorization");
				int code = 200;
				String body;
				// Only the token's value is checked, not the OAuth signature that the real API
				// verifies.
				if (authorization == null || !authorization.contains("oauth_token=\"" + token + "\"")) {
					code = 401;
					body = "<error><status>401</status></error>";
				} else {
					String query = exchange.getRequestURI().getQuery();
					try {
						body = page(updatesFile, parameter(query, "start", 0), parameter(query, "count", 10));
					} catch (Exception e) {
						code = 500;
						body = "<error><status>500</status></error>";
					}
				}
				byte[] bytes = body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
				exchange.sendResponseHeaders(code, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		return server;
	}

	static int parameter(String query, String name, int otherwise) {
		Matcher m = Pattern.compile("(?:^|&)" + name + "=(\\d+)").matcher(query == null ? "" : query);
		return m.find() ? Integer.parseInt(m.group(1)) : otherwise;
	}

	/** The file's updates from index start (0-based), count of them at most. */
	static String page(File updatesFile, int start, int count) throws Exception {
		NodeList updates = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(updatesFile)
				.getElementsByTagName("update");
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter page = new StringWriter();
		int end = Math.min(updates.getLength(), start + count);
		for (int i = start; i < end; i++) {
			transformer.transform(new DOMSource(updates.item(i)), new StreamResult(page));
		}
		return "<network><updates total=\"" + updates.getLength() + "\" start=\"" + start + "\" count=\""
				+ Math.max(0, end - start) + "\">" + page + "</updates></network>";
	}
}
