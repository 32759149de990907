/*
 * Stand-in for the radio station's streaming server (an Icecast or SHOUTcast server, outside this
 * project), on the JDK's own HTTP server. Any *.xspf path answers an XSPF playlist whose location
 * is this server's /stream; /stream sends the MP3 files that it was given in turn, looped, at their
 * bit rate as a live station does, with ICY metadata when the player asks for it: the block
 * StreamTitle='<file name without .mp3>'; as each file starts, empty blocks between.
 *
 * Started as: java stubs/station/Station.java PORT FILE.mp3...
 * From tests: Station.start(port, files...), and stop(0) on the server that it returns.
 */
package station;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class Station {

	/** Audio bytes between two metadata blocks. */
	static final int META_INT = 1024;

	/** Kilobits per second by bit rate index, for MPEG-1 and for MPEG-2 and 2.5 layer III. */
	static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
	static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

	public static void main(String[] args) throws IOException {
		String[] files = new String[args.length - 1];
		System.arraycopy(args, 1, files, 0, files.length);
		start(Integer.parseInt(args[0]), files);
		System.out.println("Station on http://localhost:" + args[0] + "/station.xspf");
	}

	public static HttpServer start(int port, final String... files) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				try {
					if(path.endsWith(".xspf"))
					{
						playlist(exchange);
					}
					else if(path.equals("/stream"))
					{
						stream(exchange, files);
					}
					else
					{
						exchange.sendResponseHeaders(404, -1);
					}
				} catch (IOException | InterruptedException e) {
					/** The player went away. */
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		return server;
	}

	static void playlist(HttpExchange exchange) throws IOException {
		String location = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/stream";
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<playlist version=\"1\" xmlns=\"http://xspf.org/ns/0/\">\n"
				+ "  <trackList>\n    <track>\n      <title>Station</title>\n"
				+ "      <location>" + location + "</location>\n"
				+ "    </track>\n  </trackList>\n</playlist>\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xspf+xml");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
	}

	static void stream(HttpExchange exchange, String[] files) throws IOException, InterruptedException {
		boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
		exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		if(icy)
		{
			exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
		}
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();

		long start = System.currentTimeMillis();
		long sentMicros = 0;
		int untilMetadata = META_INT;

		for(int next = 0; ; next = (next + 1) % files.length) {
			File file = new File(files[next]);
			byte[] audio = Files.readAllBytes(file.toPath());
			int kbps = bitRate(audio);
			String title = "StreamTitle='" + file.getName().replaceFirst("\\.mp3$", "") + "';";

			for(int offset = 0; offset < audio.length; ) {
				int length = Math.min(Math.min(audio.length - offset, untilMetadata), 512);
				out.write(audio, offset, length);
				offset += length;
				untilMetadata -= length;
				sentMicros += length * 8000L / kbps;

				if(untilMetadata == 0)
				{
					if(icy)
					{
						metadata(out, title);
					}
					title = "";
					untilMetadata = META_INT;
				}
				out.flush();

				// Keeps to the bit rate, as a live station sends no faster than it plays.
				long due = start + sentMicros / 1000;
				Thread.sleep(Math.max(0, due - System.currentTimeMillis()));
			}
		}
	}

	/** A length byte, then the text padded with zeros to that many times 16 bytes. */
	static void metadata(OutputStream out, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		int blocks = (bytes.length + 15) / 16;
		out.write(blocks);
		out.write(bytes);
		out.write(new byte[blocks * 16 - bytes.length]);
	}

	/** The bit rate in the first MP3 frame header of the file. */
	static int bitRate(byte[] audio) {
		for(int i = 0; i + 2 < audio.length; i++) {
			if((audio[i] & 0xff) == 0xff && (audio[i + 1] & 0xe0) == 0xe0)
			{
				int index = (audio[i + 2] >> 4) & 0x0f;
				boolean mpeg1 = ((audio[i + 1] >> 3) & 3) == 3;
				int kbps = (mpeg1 ? MPEG1_KBPS : MPEG2_KBPS)[index % 15];
				if(kbps > 0)
				{
					return kbps;
				}
			}
		}
		throw new IllegalArgumentException("no MP3 frame with a bit rate");
	}
}
