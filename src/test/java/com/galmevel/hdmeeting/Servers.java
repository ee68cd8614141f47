package com.galmevel.hdmeeting;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

/**
 * Starts the servers' stand-in (stubs/server/ContentServer.java) once for this JVM, unless it is
 * already running, and reads what it received.
 */
public class Servers {

	public static final File HOME = new File("stubs/server");
	public static final File POSTS = new File(HOME, "data/posts.log");
	private static Process process;

	public static synchronized void start() throws IOException, InterruptedException {
		if (listening(8767) && listening(80) && listening(443)) {
			return;
		}
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		process = new ProcessBuilder(java, new File(HOME, "ContentServer.java").getPath(), HOME.getPath())
				.redirectErrorStream(true).redirectOutput(new File("target/content-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
		for (int i = 0; i < 600 && !(listening(8767) && listening(80) && listening(443)); i++) {
			Thread.sleep(100);
		}
		if (!listening(443)) {
			throw new IOException("content server stand-in did not start, see target/content-server.log");
		}
	}

	private static boolean listening(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The lines the stand-in logged from the given line on. */
	public static List<String> received(int from) throws IOException {
		List<String> lines = POSTS.exists() ? Files.readAllLines(POSTS.toPath()) : new java.util.ArrayList<String>();
		return lines.subList(Math.min(from, lines.size()), lines.size());
	}

	public static int mark() throws IOException {
		return POSTS.exists() ? Files.readAllLines(POSTS.toPath()).size() : 0;
	}

	/** Waits until a line logged after the mark contains all the given parts; returns it. */
	public static String await(int mark, String... parts) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (String line : received(mark)) {
				boolean all = true;
				for (String part : parts) {
					all &= line.contains(part);
				}
				if (all) {
					return line;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the stand-in received no " + java.util.Arrays.toString(parts) + " in " + received(mark));
	}
}
