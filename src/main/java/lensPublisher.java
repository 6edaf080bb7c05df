import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * The lens window, sized to the iPAQ screen: the form checkboxes, the hide and
 * show controls, and the scrollable area that shows the information packet.
 */
public class lensPublisher extends Frame {
	scrollableContainer informationArea;

	// =====================================================================================
	/**
	 * lensPublisher Constructor
	 */
	public lensPublisher() {
		super("lens publisher");
		setSize(320, 240);
		addWindowListener(new LensPublisherWindowListener(this));
	}

	// =====================================================================================
	/**
	 * Builds the controls, each with the listener that forwards its events,
	 * and shows the window.
	 */
	public void initComponents(ItemListener setTransparentFormListener,
			ItemListener setRectangularFormListener,
			MouseListener hideInformationLens, MouseListener showInformationLens) {
		Checkbox transparentForm = new Checkbox("transparent form");
		transparentForm.addItemListener(setTransparentFormListener);
		Checkbox rectangularForm = new Checkbox("rectangular form");
		rectangularForm.addItemListener(setRectangularFormListener);
		Label hideLens = new Label("hide information lens");
		hideLens.addMouseListener(hideInformationLens);
		Label showLens = new Label("show information lens");
		showLens.addMouseListener(showInformationLens);

		Panel controls = new Panel(new GridLayout(2, 2));
		controls.add(transparentForm);
		controls.add(rectangularForm);
		controls.add(hideLens);
		controls.add(showLens);
		add(controls, BorderLayout.NORTH);

		informationArea = new scrollableContainer();
		add(informationArea, BorderLayout.CENTER);
		setVisible(true);
	}

	// =====================================================================================
	/**
	 * Shows every line of the packet, in order, the lines of each nested
	 * Vector one indent deeper. A new packet replaces the one shown.
	 */
	public void setInformations(Vector packet) {
		informationArea.lines.removeAll();
		informationArea.addLines(packet, "");
		informationArea.validate();
	}

	// ===============================================================================
	/**
	 * The scrollable information area.
	 */
	static class scrollableContainer extends ScrollPane {
		Panel lines = new Panel(new GridLayout(0, 1));

		scrollableContainer() {
			getHAdjustable().addAdjustmentListener(
					new ScrollableContainerHorizontalAdjustmentListener(this));
			getVAdjustable().addAdjustmentListener(
					new ScrollableContainerVerticalAdjustmentListener(this));
			add(lines);
		}

		void addLines(Vector group, String indent) {
			for (Object element : group) {
				if (element instanceof Vector) {
					addLines((Vector) element, indent + "    ");
				} else {
					lines.add(new Label(indent + element));
				}
			}
		}
	}
}
