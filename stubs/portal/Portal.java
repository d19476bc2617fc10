/*
 * Stand-in for the portal server that the phone syncs players, courses and rounds with; the real
 * one cannot be had. It answers on localhost at /portal/wegolf/users and keeps each record as a
 * file, folder/<subscriber>/<topic>/<name>, so records outlive a restart and public courses can be
 * put in place under folder/Public/Course by hand.
 */
package portal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import unnamed.Course;
import unnamed.KeyValueStore;
import unnamed.Player;
import unnamed.Record;
import unnamed.Round;

public class Portal {

	private final File folder;
	private final HttpServer server;

	public Portal(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/portal/wegolf/users", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8088;
		new Portal(new File(args[0]), port).start();
		System.out.println("Portal stand-in on http://localhost:" + port + "/portal/, records in " + args[0]);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** One writeUTF text per request in, one per reply out. */
	private void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try (DataInputStream in = new DataInputStream(exchange.getRequestBody())) {
			while (true) {
				KeyValueStore reply = answer(KeyValueStore.parse(in.readUTF()));
				if (reply != null)
					out.writeUTF(reply.serialize());
			}
		} catch (EOFException endOfRequests) {
			// every request is read
		}
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, body.size());
		exchange.getResponseBody().write(body.toByteArray());
		exchange.close();
	}

	private KeyValueStore answer(KeyValueStore request) throws IOException {
		String type = request.get("M2T");
		String subscriber = request.get("Subscriber");
		String topic = request.get("Topic");
		File dir = new File(new File(folder, subscriber), topic);
		if ("DirectoryListReq".equals(type)) {
			String[] files = dir.list();
			StringBuilder list = new StringBuilder();
			list.append(files == null ? 0 : files.length).append('\u00a7');
			for (int i = 0; files != null && i < files.length; i++)
				list.append(URLDecoder.decode(files[i], "UTF-8")).append('\u00a7');
			KeyValueStore reply = new KeyValueStore("DirectoryListRsp");
			reply.put("Subscriber", subscriber);
			reply.put("DirList", list.toString());
			return reply;
		}
		if ("TopicGetReq".equals(type)) {
			File file = new File(dir, URLEncoder.encode(request.get("TopicId"), "UTF-8"));
			if (!file.isFile())
				return null;
			KeyValueStore reply = new KeyValueStore("TopicGetRsp");
			reply.put("Subscriber", subscriber);
			reply.put(topic, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			return reply;
		}
		if ("TopicStoreReq".equals(type)) {
			String data = request.get(topic);
			Record record = decode(topic, data);
			dir.mkdirs();
			Files.write(new File(dir, URLEncoder.encode(record.getName(), "UTF-8")).toPath(),
					data.getBytes(StandardCharsets.UTF_8));
			KeyValueStore reply = new KeyValueStore("TopicStoreRsp");
			reply.put("Subscriber", subscriber);
			reply.put("TopicId", record.getName());
			return reply;
		}
		return null;
	}

	private static Record decode(String topic, String data) {
		if ("Course".equals(topic))
			return Course.decode(data);
		if ("Player".equals(topic))
			return Player.decode(data);
		return Round.decode(data);
	}
}
