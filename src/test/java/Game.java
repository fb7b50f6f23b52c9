import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs EMidlet in MicroEmulator's Headless host, once per JVM; the host paints on repaint(). */
class Game {

	static EMidlet midlet;
	static ECanvas canvas;

	/**
	 * The host starts only once per JVM; later calls reuse the first MIDlet and canvas.
	 * Headless.main runs on its own thread so this thread can poll for the MIDlet.
	 */
	static ECanvas start() {
		if (canvas == null) {
			new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", "--rms",
					"memory", "--resizableDevice", "320", "240", "EMidlet" })).start();
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof EMidlet, 20000);
			midlet = (EMidlet) MIDletBridge.getCurrentMIDlet();
			canvas = midlet.ecanvas;
		}
		return canvas;
	}

	/** Leaves a running game with #, then waits for the menu. */
	static ECanvas atMenu() {
		// # leaves a running game for the menu; a suspended game gets no key here.
		if (start().state == canvas.STATE_PLAY && !canvas.bsuspend) {
			key(Canvas.KEY_POUND);
		}
		waitFor(() -> canvas.state == canvas.STATE_MENU, 20000);
		return canvas;
	}

	static void choose(int item) {
		// Relies on 8 moving down one item and wrapping; an item never reached loops forever.
		while (atMenu().menuCount != item) {
			key(Canvas.KEY_NUM8);
		}
		key(Canvas.KEY_NUM5);
	}

	static void newGame() {
		choose(2);
	}

	static void key(int keyCode) {
		canvas.keyPressed(keyCode);
	}

	static void action(int gameAction) {
		key(canvas.getKeyCode(gameAction));
	}

	static void waitFor(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		// Polls every 10 ms and fails with an AssertionError once millis have passed.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			sleep(10);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The exit has released the sounds, stopped the game loop and destroyed the MIDlet. */
	static void assertExited() {
		// The game loop must stop before the MIDlet is replaced, and by then all three sounds must
		// be released to null.
		waitFor(() -> !((ECanvas1) canvas).mainThread, 5000);
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
		if (canvas.menusound != null || canvas.IngameSound != null || canvas.collisionSound != null) {
			throw new AssertionError("a sound is still open");
		}
	}
}
