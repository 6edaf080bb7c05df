/*
 * Drives the publisher client end to end. Each test builds the client, which opens its lens
 * window. The socket tests play the driver on a loopback ServerSocket, run the client's reading
 * loop on a second thread, write packet lines to it and read back what the client sends. The find
 * helper walks the AWT component tree depth first, so its lists follow the order in which controls
 * were added, and tests pick checkboxes and labels by index. The @After hook disposes the window
 * that the last test opened.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.ScrollPaneAdjustable;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Runs iPaqInfosPublisher as main joins it, against a driver played by the
 * test on loopback port 1900 (surefire maps lens-driver.example there).
 */
public class iPaqInfosPublisherTest {
	// The example packet: a line, "startSending", the start command, then the 42 lines.
	private static final Path PACKET = Path.of("stubs/packet.txt");
	// How deeply the window nests each line from the start command on.
	private static final int[] DEPTHS = { 1, 2, 3, 3, 3, 3, 3, 3, 3, 1, 2, 1,
			3, 4, 4, 4, 4, 4, 4, 4, 2, 3, 4, 4, 2, 4, 5, 5, 5, 5, 5, 5, 3, 4, 5,
			3, 5, 5, 5, 5, 5, 1, 2 };

	/**
	 * Set by each test and read by closeWindow; if construction throws it stays null and nothing
	 * is disposed.
	 */
	private iPaqInfosPublisher client;

	@After
	public void closeWindow() {
		if (client != null) {
			client.lensInfosPublisher.dispose();
		}
	}

	@Test
	public void opensTheLensWindowWithItsControls() {
		client = new iPaqInfosPublisher();
		lensPublisher window = client.lensInfosPublisher;

		assertTrue(window.isShowing());
		assertEquals(new Dimension(320, 240), window.getSize());
		List<Checkbox> boxes = find(window, Checkbox.class);
		assertEquals("transparent form", boxes.get(0).getLabel());
		assertEquals("rectangular form", boxes.get(1).getLabel());
		// The control labels sit in the north panel, added before the information area, so indexes
		// 0 and 1 are hide and show.
		List<Label> controls = find(window, Label.class);
		assertEquals("hide information lens", controls.get(0).getText());
		assertEquals("show information lens", controls.get(1).getText());
		assertEquals(1, find(window, lensPublisher.scrollableContainer.class).size());
	}

	@Test
	public void closingIsIgnoredAndTheScrollBarsHaveTheirListeners() {
		client = new iPaqInfosPublisher();
		lensPublisher window = client.lensInfosPublisher;

		// dispatchEvent runs the window listeners at once, so the window still showing right
		// afterwards means closing neither hid nor disposed it.
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		assertTrue(window.isShowing());
		assertTrue(has(window.getWindowListeners(), LensPublisherWindowListener.class));
		// The cast is needed because Adjustable itself has no getAdjustmentListeners.
		assertTrue(has(((ScrollPaneAdjustable) window.informationArea.getHAdjustable())
				.getAdjustmentListeners(), ScrollableContainerHorizontalAdjustmentListener.class));
		assertTrue(has(((ScrollPaneAdjustable) window.informationArea.getVAdjustable())
				.getAdjustmentListeners(), ScrollableContainerVerticalAdjustmentListener.class));
	}

	@Test(timeout = 30000)
	public void showsEveryLineOfThePacketAndClosesOnEnd() throws Exception {
		List<String> packet = new ArrayList<>(Files.readAllLines(PACKET));
		// Ending the packet with "End" makes the client close the connection, so the driver's
		// readLine returns null and the reading thread ends, letting join return.
		packet.set(packet.size() - 1, "End");
		try (ServerSocket driver = driver()) {
			client = new iPaqInfosPublisher();
			Thread reading = new Thread(client::setServerSocket);
			reading.start();
			try (Socket connection = driver.accept()) {
				send(connection, packet);
				assertNull(reader(connection).readLine());
			}
			reading.join();
		}

		// The first two lines are not shown; of the 45 lines, the 43 from the start command on
		// become labels, one per entry of DEPTHS.
		List<String> shown = packet.subList(2, packet.size());
		List<Label> lines = find(client.lensInfosPublisher.informationArea, Label.class);
		assertEquals(shown.size(), lines.size());
		// The indent unit is measured rather than fixed: DEPTHS[0] is 1, so the first label's
		// leading spaces are one level, and with four spaces a depth-3 line starts with 12.
		int indent = lines.get(0).getText().indexOf(shown.get(0));
		assertTrue(indent > 0);
		for (int i = 0; i < shown.size(); i++) {
			assertEquals(" ".repeat(indent * DEPTHS[i]) + shown.get(i),
					lines.get(i).getText());
		}
	}

	@Test(timeout = 30000)
	public void theControlsSendTheirEventsToTheDriver() throws Exception {
		List<String> packet = Files.readAllLines(PACKET);
		assertFalse(packet.get(packet.size() - 1).equals("End"));
		try (ServerSocket driver = driver()) {
			client = new iPaqInfosPublisher();
			// The packet doesn't end with "End", so the connection stays open for the events.
			Thread reading = new Thread(client::setServerSocket);
			reading.start();
			try (Socket connection = driver.accept()) {
				send(connection, packet);
				lensPublisher window = client.lensInfosPublisher;
				// Labels are added on the reading thread, so this polls until all packet.size() -
				// 2 lines are shown before any control is used.
				while (find(window.informationArea, Label.class).size() < packet.size() - 2) {
					Thread.sleep(50);
				}
				List<Checkbox> boxes = find(window, Checkbox.class);
				change(boxes.get(0), ItemEvent.SELECTED);
				change(boxes.get(0), ItemEvent.DESELECTED);
				change(boxes.get(1), ItemEvent.SELECTED);
				List<Label> controls = find(window, Label.class);
				click(controls.get(0));
				click(controls.get(1));

				BufferedReader in = reader(connection);
				// Each checkbox event sends its name, then the state number (ItemEvent.SELECTED is
				// 1, DESELECTED is 2); each label click sends one line.
				for (String expected : List.of("setTransparentFormEvent", "1",
						"setTransparentFormEvent", "2", "setRectangularFormEvent", "1",
						"hideInformationLensActivated", "showInformationLensActivated")) {
					assertEquals(expected, in.readLine());
				}
				send(connection, List.of("End"));
				assertNull(in.readLine());
			}
			reading.join();
		}
	}

	@Test(timeout = 60000)
	public void exitsWithStatusOneWhenTheDriverCannotBeReached() throws Exception {
		// With the configured hosts file the connection fails with an I/O error; with /dev/null as
		// hosts file the name lookup fails.
		assertExits("Couldn't get I/O for the connection to: lens-server.example.",
				System.getProperty("jdk.net.hosts.file"));
		assertExits("Don't know about host: lens-driver.", "/dev/null");
	}

	private static void assertExits(String message, String hostsFile) throws Exception {
		// A child JVM is used because the client ends the process with status 1, which would end
		// the test run too.
		Process child = new ProcessBuilder(
				Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djdk.net.hosts.file=" + hostsFile, "-cp", "target/classes",
				"iPaqInfosPublisher").start();
		// Stderr is drained before waitFor so the child never blocks on a full pipe.
		String errors = new String(child.getErrorStream().readAllBytes());
		assertEquals(1, child.waitFor());
		assertTrue(errors, errors.contains(message));
	}

	private static ServerSocket driver() throws IOException {
		// Backlog 1 on loopback: one client is expected.
		return new ServerSocket(1900, 1, InetAddress.getLoopbackAddress());
	}

	private static void send(Socket connection, List<String> lines) throws IOException {
		// Autoflush makes each println leave at once; the writer is never closed, so the socket
		// stays open for later reads.
		PrintWriter out = new PrintWriter(connection.getOutputStream(), true);
		lines.forEach(out::println);
	}

	private static BufferedReader reader(Socket connection) throws IOException {
		return new BufferedReader(new InputStreamReader(connection.getInputStream()));
	}

	private static void change(Checkbox box, int state) {
		box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, state));
	}

	private static void click(Component control) {
		// A single click at (1,1), delivered synchronously to the label's mouse listeners.
		control.dispatchEvent(new MouseEvent(control, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 1, 1, 1, false));
	}

	private static boolean has(Object[] listeners, Class<?> type) {
		return Arrays.stream(listeners).anyMatch(type::isInstance);
	}

	/**
	 * Parents are added before their children, giving tree order.
	 */
	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}
}
