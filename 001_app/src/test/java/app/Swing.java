package app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/** Drives the program's windows from a test, as a user would: buttons, menus and modal dialogs. */
public final class Swing {

	private Swing() {
	}

	/**
	 * Runs the action on the event dispatch thread and waits for it to finish. Checked exceptions
	 * come back wrapped in a RuntimeException, so tests need not declare them. It must not be
	 * called from the event dispatch thread itself, since invokeAndWait refuses that.
	 */
	public static void onEdt(Runnable action) {
		try {
			SwingUtilities.invokeAndWait(action);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks the button later, so that the test can answer the modal dialog it opens */
	public static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	public static void click(AbstractButton button) {
		onEdt(button::doClick);
	}

	/** Clicks the component with the mouse, for the components which listen to the mouse */
	public static void mouseClick(Component component) {
		// A single left click at (1, 1) with no modifiers, sent straight to the component on the
		// event dispatch thread.
		onEdt(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
	}

	/** @return the showing window of the type, waiting up to ten seconds for it */
	public static <T extends Window> T waitFor(Class<T> type) {
		// 200 tries of 50 ms each make the ten seconds.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			pause(50);
		}
		throw new AssertionError("No " + type.getSimpleName() + " showed");
	}

	/** Waits up to ten seconds for the condition, as the event queue handles what a click started */
	public static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			pause(50);
		}
		// This empty task only returns once every event queued before it has been handled, so the
		// condition's last effects are complete before the test asserts.
		onEdt(() -> {
		});
	}

	/** @return the first component of the type in the container (menus included) which matches */
	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> match) {
		// A JMenu holds its items in its popup rather than as children, so its menu components are
		// searched instead.
		Component[] children = container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents();
		for (Component child : children) {
			if (type.isInstance(child) && match.test(type.cast(child))) {
				return type.cast(child);
			}
			// The search is depth first, so "first" means first in that order.
			if (child instanceof Container) {
				T found = find((Container) child, type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** @return the button or menu item with the text */
	public static AbstractButton button(Container container, String text) {
		AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
		if (button == null) {
			throw new AssertionError("No button " + text);
		}
		return button;
	}

	public static void pause(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag, so an interrupt only ends this pause early.
			Thread.currentThread().interrupt();
		}
	}
}
