import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Ignores every adjustment event of the scrollable container it is built for.
 */
class ScrollableContainerAdjustmentListener2 implements AdjustmentListener {
	private final lensPublisher.scrollableContainer container;

	ScrollableContainerAdjustmentListener2(
			lensPublisher.scrollableContainer container) {
		this.container = container;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Do nothing
	}
}
