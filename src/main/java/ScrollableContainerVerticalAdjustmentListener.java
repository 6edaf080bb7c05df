import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Ignores every adjustment event of the vertical scroll bar of the scrollable
 * container it is built for.
 */
class ScrollableContainerVerticalAdjustmentListener implements AdjustmentListener {
	private final lensPublisher.scrollableContainer container;

	ScrollableContainerVerticalAdjustmentListener(
			lensPublisher.scrollableContainer container) {
		this.container = container;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Do nothing
	}
}
