/*
 * Window listener that keeps the lensPublisher it is given and takes no action on any window
 * event, including closing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LensPublisherWindowListener extends WindowAdapter {
	private final lensPublisher publisher;

	LensPublisherWindowListener(lensPublisher publisher) {
		this.publisher = publisher;
	}

	@Override
	public void windowClosing(WindowEvent e) {
	}

}
