package schoolservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the school's WCF web service (and its web pages), for tests and for a look with
 * curl; not the real service. SOAP 1.1 over POST at /service1.svc: the Body's first element names
 * the method, its children are the parameters. Each method is a public static method of one of the
 * MODULES, named as the SOAP method, taking the parameters and returning the reply text. GET
 * /pages/{name} calls the modules' page_{name} method; GET /files/{name} serves seed and uploaded
 * files; GET /sp.aspx (the daily menu's address) is page_sp. All data lives in the Store, seeded
 * from stubs/server/seed.json.
 */
public class SchoolService {
	public static final int PORT = 80;
	private static final String PING = "school-service stand-in";
	private static final Class<?>[] MODULES = { LoginService.class, EnrolService.class, RewardService.class,
			NewsService.class, MomentsService.class, RepairService.class, AfficheService.class, SchoolPageService.class,
			LeaveService.class, VoteService.class, NoticeService.class };

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("School service stand-in on http://127.0.0.1:" + PORT + "/service1.svc");
	}

	/** Starts the server once; a port already served by this stand-in is left as it is. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			if (isRunning()) {
				return;
			}
			throw e;
		}
		server.createContext("/service1.svc", SchoolService::soap);
		server.createContext("/pages/", SchoolService::page);
		server.createContext("/files/", SchoolService::file);
		server.createContext("/sp.aspx", SchoolService::page);
		server.createContext("/ping", exchange -> send(exchange, 200, "text/plain", PING.getBytes(StandardCharsets.UTF_8)));
		server.start();
	}

	private static boolean isRunning() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/ping").openConnection();
			return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).equals(PING);
		} catch (IOException e) {
			return false;
		}
	}

	private static void soap(HttpExchange exchange) throws IOException {
		String method = null;
		try {
			Element call = firstChild(body(exchange.getRequestBody()));
			method = call.getLocalName();
			Map<String, String> params = new LinkedHashMap<>();
			for (Node node = call.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					Element param = (Element) node;
					boolean nil = "true".equals(param.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
					params.put(param.getLocalName(), nil ? null : param.getTextContent());
				}
			}
			String result = (String) invoke(method, params);
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
					+ "<m:" + method + "Response xmlns:m=\"http://tempuri.org/\"><m:" + method + "Result>" + escape(result)
					+ "</m:" + method + "Result></m:" + method + "Response></s:Body></s:Envelope>";
			send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			cause.printStackTrace();
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
					+ "<s:Fault><faultcode>s:Server</faultcode><faultstring>" + escape(method + ": " + cause)
					+ "</faultstring></s:Fault></s:Body></s:Envelope>";
			send(exchange, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void page(HttpExchange exchange) throws IOException {
		try {
			String name = exchange.getRequestURI().getPath().replaceFirst("^/(pages/)?", "").replace(".aspx", "");
			Map<String, String> query = new LinkedHashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			}
			String html = (String) invoke("page_" + name, query);
			send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(exchange, 404, "text/plain", ("not found: " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void file(HttpExchange exchange) throws IOException {
		String name = new File(exchange.getRequestURI().getPath()).getName();
		File file = Store.file(name);
		if (file == null) {
			send(exchange, 404, "text/plain", ("not found: " + name).getBytes(StandardCharsets.UTF_8));
		} else {
			String type = Files.probeContentType(file.toPath());
			send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
		}
	}

	/** Calls the module method of that name with the parameters in order. */
	private static Object invoke(String name, Map<String, String> params) throws Exception {
		for (Class<?> module : MODULES) {
			for (Method method : module.getMethods()) {
				if (method.getName().equals(name)) {
					if (method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == Map.class) {
						return method.invoke(null, params);
					}
					return method.invoke(null, params.values().toArray());
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Element body(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
		for (Node node = envelope.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && "Body".equals(node.getLocalName())) {
				return (Element) node;
			}
		}
		throw new IOException("no SOAP Body");
	}

	private static Element firstChild(Element parent) throws IOException {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		throw new IOException("empty SOAP Body");
	}

	static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
