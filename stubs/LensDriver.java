/*
 * Stand-in for the lens driver server, which can't be had here. Run it as
 * java stubs/LensDriver.java PACKETFILE
 * It listens on port 1900 on loopback, accepts one client, sends it the lines
 * of PACKETFILE, then prints each line that the client sends until the client
 * closes the connection.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

public class LensDriver {
	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(1900, 1,
				InetAddress.getLoopbackAddress());
				Socket client = server.accept()) {
			PrintWriter out = new PrintWriter(client.getOutputStream(), true);
			for (String line : Files.readAllLines(Path.of(args[0]))) {
				out.println(line);
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(
					client.getInputStream()));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				System.out.println(line);
			}
		}
	}
}
