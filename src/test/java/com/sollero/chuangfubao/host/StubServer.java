package com.sollero.chuangfubao.host;

import com.sollero.chuangfubao.Constants;

import java.io.File;
import java.net.URI;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Host work: brings up the replacement server from stubs/ once for the run (unless one already
 * listens), on the port of the app's server setting, with its SMS outbox at target/sms.txt.
 */
public class StubServer {
	/**
	 * getPort() gives -1 when Web_URL names no port.
	 */
	public static final int PORT = URI.create(Constants.Web_URL).getPort();
	public static final File SMS_FILE = new File("target/sms.txt");
	private static Process process;

	/**
	 * Synchronized, so tests in one JVM never start two servers.
	 */
	public static synchronized void ensureStarted() throws Exception {
		// A server already listening is reused and never stopped from here.
		if (process != null || listening()) {
			return;
		}
		ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server.py");
		builder.environment().put("CHUANGFUBAO_PORT", String.valueOf(PORT));
		builder.environment().put("CHUANGFUBAO_SMS_FILE", SMS_FILE.getPath());
		builder.redirectErrorStream(true).redirectOutput(new File("target/server.log"));
		process = builder.start();
		// The shutdown hook stops the child process when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// The port is polled every 100 ms for up to 15 s; a child that has died fails at once.
		long deadline = System.currentTimeMillis() + 15000;
		while (!listening()) {
			if (!process.isAlive() || System.currentTimeMillis() > deadline) {
				throw new IllegalStateException("stubs/server.py did not start: see target/server.log");
			}
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		try (Socket socket = new Socket()) {
			// A 200 ms connect timeout keeps each poll short.
			socket.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
