import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Client for the lens driver. It reads one information packet from the socket, passes it to
 * lensPublisher, and sends lens UI events back to the server as text lines.
 */
public class iPaqInfosPublisher {
	lensPublisher lensInfosPublisher;
	// ==========================Connection related variables
	// ==========================
	Socket driverSocket = null;
	/**
	 * Assigned in establishConnection; the event forwarders below write to it.
	 */
	PrintWriter out;
	/**
	 * Assigned in establishConnection and read line by line in listenToSocket.
	 */
	BufferedReader in;

	// ======================================Window size
	// ===============================
	int iPAQWidth = 320;
	int iPAQHeight = 240;
	// inputSignalLine holds the last line received from the server
	String inputSignalLine;

	String[] timeAxisUnitGross; // array containing the gross time unit of the
								// time line
	String labelExterieurs[];// pour tableau 1

	String[] myFormattedTimeGreatUnit; // array containing the gross time of the
										// time line
	int nbElementsInTimeLine = 0; // containing the total number of elements
									// that are within the visualised time line
	int nbSubTimeUnit = 0; // containing the total number of sub timeUnit with
							// the visualised timeline
	int nbVisualizedTimeUnit = 0; // containing the total number of visualized
									// gross timeUnit within the time line
	int timeLineDirection = 0; // 0 for horizontal, 1 for vertical
	int navigatingDirection = 0;// 0 right, 1 left, 2 for top, 3 for bottom
	int directionOfResize = 0; // 0re_begin, 1 re_end, 2 for drag
	/**
	 * Starts at 1, not 0.
	 */
	int currentlyObservedGrossTimeValue = 1; // indicating the index of the
												// first displayed time grossTimeUnit
												// in the time line
	boolean timeLineHasBeenInit = false;
	// définit s'il s'agit de la meme donnée envoyée dans un autre espace temps
	boolean sameTimeDataSpace = false;
	boolean acceptNewInformations = false;
	boolean firstTimeToSetUpTimeLine = true;

	String currentSurfaceTarget = "";
	int targetSurfaceID = 0;

	MouseAdapter lensMouseAdapter = null;

	ComponentListener lensComponentListener = null;

	// **********************************LISTENERS FORWARDING LENS EVENTS TO THE SERVER
	// ********************************************************************************************************

	ItemListener setTransparentFormListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent evt) {
			setTransparentFormEvent(evt);
		}
	};

	ItemListener setRectangularFormListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent evt) {
			setRectangularFormEvent(evt);
		}
	};

	MouseListener hideInformationLens = new MouseListener() {

		@Override
		public void mouseClicked(MouseEvent evt) {
			hideInformationLensActivated();

		}

		@Override
		public void mouseEntered(MouseEvent event) {

		}

		@Override
		public void mouseExited(MouseEvent event) {

		}

		@Override
		public void mousePressed(MouseEvent event) {

		}

		@Override
		public void mouseReleased(MouseEvent event) {

		}
	};

	MouseListener showInformationLens = new MouseListener() {

		@Override
		public void mouseClicked(MouseEvent evt) {
			showInformationLensActivated();

		}

		@Override
		public void mouseEntered(MouseEvent event) {

		}

		@Override
		public void mouseExited(MouseEvent event) {

		}

		@Override
		public void mousePressed(MouseEvent event) {

		}

		@Override
		public void mouseReleased(MouseEvent event) {

		}

	};

	// ***********************************************************************************
	// ***********************************************************************************

	// =====================================================================================
	/**
	 * iPAQInfosPublisher Constructor
	 */
	public iPaqInfosPublisher() {
		lensInfosPublisher = new lensPublisher();
		// These four listeners are handed to the publisher's UI, so the publisher's checkboxes and
		// clicks reach the server through the methods below.
		lensInfosPublisher.initComponents(setTransparentFormListener,
				setRectangularFormListener, hideInformationLens,
				showInformationLens);

	}

	// =====================================================================================
	public void setTransparentFormEvent(ItemEvent evt) {
		// Each event is sent as two lines: the command name, then ItemEvent.getStateChange() as a
		// decimal (1 for SELECTED, 2 for DESELECTED).
		out.println("setTransparentFormEvent");
		out.println(Integer.toString(evt.getStateChange()));
	}

	// =====================================================================================
	public void setRectangularFormEvent(ItemEvent evt) {
		out.println("setRectangularFormEvent");
		out.println(Integer.toString(evt.getStateChange()));
	}

	// =====================================================================================
	public void hideInformationLensActivated() {
		// Sent as one line with no argument, unlike the form events.
		out.println("hideInformationLensActivated");
	}

	// =====================================================================================
	public void showInformationLensActivated() {
		out.println("showInformationLensActivated");
		System.out.println("showInformationLensActivated");

	}

	// =====================================================================================
	/**
	 * Thanks to the establishConnection method, the connection is established
	 * between the client and the server.
	 * 
	 * @exception IOException
	 */
	public void establishConnection() throws IOException {

		// Connection failures end the JVM with status 1, so callers never get an exception from
		// this block.
		try {
			// Connection is instanciated here between this client and a server
			// running on port "1900"
			driverSocket = new Socket("lens-driver.example", 1900);

			// Autoflush makes each println go out at once. Without it, single event lines would
			// stay in the buffer.
			out = new PrintWriter(driverSocket.getOutputStream(), true);
			in = new BufferedReader(new InputStreamReader(driverSocket
					.getInputStream()));
		} catch (UnknownHostException e) {
			System.err.println("Don't know about host: lens-driver.");
			System.exit(1);
		} catch (IOException e) {
			System.err
					.println("Couldn't get I/O for "
							+ "the connection to: lens-server.example.");
			System.exit(1);
		}
		System.out.println("the time device is listening to messages");
		// ===================Listening to messages for the server=================
		try {
			// Runs on the calling thread and blocks while the packet is read.
			listenToSocket();

		} catch (IOException e) {

			System.err.println("Could not listen to this "
					+ "port: 1900.");
			System.exit(1);
		}
	}

	// ===============================================================================
	/**
	 * Reads the information packet sent by the server and hands it to the
	 * lens publisher.
	 * 
	 * @throws IOException
	 */

	public void listenToSocket() throws IOException {

		// Packet layout: element 0 is a one-element Vector holding the start command, and element
		// 1 is blockVect. The layout depends only on the order and count of readLine calls, so
		// adding or dropping one read shifts every later field.
		Vector PacketReadFromSocket = new Vector();

		Vector startCommandVect = new Vector();
		Vector blockVect;

		// for firstGarbageDataStringVect-----------------------
		Vector firstGarbageDataStringVect;
		Vector firstGarbageDataVector;

		// for secondGarbageDataStringVectVect-----------------------
		Vector secondGarbageDataStringVectVect;
		Vector firstTiteVect;
		Vector secondTiteVect;
		Vector firstBlocInfoVect;
		Vector secondBlocInfoVect;
		Vector firstDataVect;

		// -----------------------tableau1 label-----------------------
		Vector firstLabelDataVector;
		Vector staticTitleDataVector;
		Vector numbers1Vector;
		Vector mentionDataVector;
		Vector benefVect;

		// -----------------------tableau2 label-----------------------
		Vector secondLabelDataVector;

		// =====================================================================================
		if (driverSocket != null && timeLineHasBeenInit == false) {

			inputSignalLine = in.readLine();
			System.out.println(inputSignalLine);
			// Every line before "startSending" is discarded.
			while (inputSignalLine.equals("startSending") == false) {
				inputSignalLine = in.readLine();
			}

			// The line right after "startSending" is kept as the start command.
			startCommandVect.add(in.readLine());
			PacketReadFromSocket.add(startCommandVect);

			// blockVect order: first group, a line, second group [line, empty Vector], a line,
			// firstBlocInfoVect, a line, secondLabelDataVector.
			blockVect = new Vector();

			// firstGarbageDataStringVect by adding data from socket line
			// firstGarbageDataStringVect------------------------------------------------------------------
			firstGarbageDataStringVect = new Vector();
			inputSignalLine = in.readLine();
			System.out.println(inputSignalLine);
			firstGarbageDataStringVect.add(inputSignalLine);

			// firstGarbageDataVector
			firstGarbageDataVector = new Vector();
			// Exactly seven lines belong to this group.
			firstGarbageDataVector.add(in.readLine());
			firstGarbageDataVector.add(in.readLine());
			firstGarbageDataVector.add(in.readLine());
			firstGarbageDataVector.add(in.readLine());
			firstGarbageDataVector.add(in.readLine());
			firstGarbageDataVector.add(in.readLine());
			firstGarbageDataVector.add(in.readLine());
			firstGarbageDataStringVect.add(firstGarbageDataVector);
			blockVect.add(firstGarbageDataStringVect);

			// secondGarbageDataStringVectVect add by adding data from socket
			// line
			// secondGarbageDataStringVectVect-----------------------------------------------------------
			blockVect.add(in.readLine());

			secondGarbageDataStringVectVect = new Vector();
			secondGarbageDataStringVectVect.add(in.readLine());
			// The empty Vector keeps the [title, children] shape that other groups have.
			secondGarbageDataStringVectVect.add(new Vector());
			blockVect.add(secondGarbageDataStringVectVect);

			// thirdGarbage
			blockVect.add(in.readLine());

			firstBlocInfoVect = new Vector();
			firstTiteVect = new Vector();
			firstTiteVect.add(in.readLine());
			// secondBlocInfoVect
			secondBlocInfoVect = new Vector();
			// Exactly seven lines. firstTiteVect becomes [title line, these seven].
			secondBlocInfoVect.add(in.readLine());
			secondBlocInfoVect.add(in.readLine());
			secondBlocInfoVect.add(in.readLine());
			secondBlocInfoVect.add(in.readLine());
			secondBlocInfoVect.add(in.readLine());
			secondBlocInfoVect.add(in.readLine());
			secondBlocInfoVect.add(in.readLine());
			firstTiteVect.add(secondBlocInfoVect);
			// firstBlocInfoVect order: firstTiteVect, a line, secondTiteVect, a line,
			// firstLabelDataVector.
			firstBlocInfoVect.add(firstTiteVect);
			firstBlocInfoVect.add(in.readLine());
			// secondTiteVect
			secondTiteVect = new Vector();
			secondTiteVect.add(in.readLine());

			// Two data lines under the second title.
			firstDataVect = new Vector();
			firstDataVect.add(in.readLine());
			firstDataVect.add(in.readLine());

			secondTiteVect.add(firstDataVect);

			firstBlocInfoVect.add(secondTiteVect);
			firstBlocInfoVect.add(in.readLine());
			// ===============================Tableau 1 details===================================

			// firstLabelDataVector
			firstLabelDataVector = new Vector();
			staticTitleDataVector = new Vector();
			staticTitleDataVector.add(in.readLine());

			// A fresh Vector is made each time firstDataVect is reused, so the groups already
			// added to their parents keep their contents.
			firstDataVect = new Vector();
			// Six lines are read here, each also left in inputSignalLine.
			inputSignalLine = in.readLine();
			firstDataVect.add(inputSignalLine);
			inputSignalLine = in.readLine();
			firstDataVect.add(inputSignalLine);
			inputSignalLine = in.readLine();
			firstDataVect.add(inputSignalLine);
			inputSignalLine = in.readLine();
			firstDataVect.add(inputSignalLine);
			inputSignalLine = in.readLine();
			firstDataVect.add(inputSignalLine);
			inputSignalLine = in.readLine();
			firstDataVect.add(inputSignalLine);

			staticTitleDataVector.add(firstDataVect);
			firstLabelDataVector.add(staticTitleDataVector);

			inputSignalLine = in.readLine();
			firstLabelDataVector.add(inputSignalLine);

			// numbers1Vector becomes [line, [one mention line]].
			numbers1Vector = new Vector();
			inputSignalLine = in.readLine();
			numbers1Vector.add(inputSignalLine);
			System.out.println(inputSignalLine);
			mentionDataVector = new Vector();
			mentionDataVector.add(in.readLine());

			numbers1Vector.add(mentionDataVector);
			firstLabelDataVector.add(numbers1Vector);

			firstLabelDataVector.add(in.readLine());

			benefVect = new Vector();
			// Five lines make up this group, wrapped once more in benefVect.
			firstDataVect = new Vector();
			firstDataVect.add(in.readLine());

			firstDataVect.add(in.readLine());

			firstDataVect.add(in.readLine());

			firstDataVect.add(in.readLine());

			inputSignalLine = in.readLine();
			firstDataVect.add(inputSignalLine);
			System.out.println(inputSignalLine);

			benefVect.add(firstDataVect);
			firstLabelDataVector.add(benefVect);
			firstBlocInfoVect.add(firstLabelDataVector);
			// firstBlocInfoVect
			blockVect.add(firstBlocInfoVect);
			blockVect.add(in.readLine());

			// ===============================Tableau 2 details===================================
			secondLabelDataVector = new Vector();
			// The last line of the packet. It stays in inputSignalLine and is the first value compared
			// with "End" below.
			inputSignalLine = in.readLine();
			System.out.println("-----------------");
			System.out.println(inputSignalLine);

			secondLabelDataVector.add(inputSignalLine);
			// Empty child Vector, the same shape as the second group.
			secondLabelDataVector.add(new Vector());
			blockVect.add(secondLabelDataVector);

			System.out.println("++++++++++++++++++++");
			System.out.println(inputSignalLine);

			PacketReadFromSocket.add(blockVect);

			// The publisher gets the packet only after every expected line has been read.
			lensInfosPublisher.setInformations(PacketReadFromSocket);

			// reads on while the last line read is not "End", keeping the
			// connection open until "End" comes or the server closes it
			while (inputSignalLine != null && !inputSignalLine.equals("End")) {
				inputSignalLine = in.readLine();
			}

			in.close();

			driverSocket.close();
		}
	}

	/**
	 * setServerConnection
	 */
	// ===============================================================================
	public void setServerConnection() {
		// IOException exits with status 1, so this method returns only on success.
		try {
			establishConnection();
		} catch (IOException e) {

			System.err.println("Couldn't establish the connection to"
					+ " the server.");
			System.exit(1);
		}
	}

	// ===============================================================================
	/**
	 * setServerSocket
	 */
	public void setServerSocket() {
		// Only exceptions that escape setServerConnection reach this handler, because IOException
		// already exits there.
		try {
			setServerConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ===============================================================================
	/**
	 * main
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Builds the lens UI, then connects and reads the packet.
		new iPaqInfosPublisher().setServerSocket();
	}
}
