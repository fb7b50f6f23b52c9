import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts EMidlet in MicroEmulator's Headless host, once per JVM, and presses keys on its canvas.
 * The host paints the canvas on each repaint(), so the world moves as it does on a phone.
 */
class Game {

	static EMidlet midlet;
	static ECanvas canvas;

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

	static ECanvas atMenu() {
		start();
		waitFor(() -> canvas.state == canvas.STATE_MENU, 20000);
		return canvas;
	}

	/** From the menu, walks down to the item and chooses it with 5. */
	static void choose(int item) {
		atMenu();
		while (canvas.menuCount != item) {
			key(Canvas.KEY_NUM8);
		}
		key(Canvas.KEY_NUM5);
	}

	static void newGame() {
		choose(canvas.STATE_PLAY);
	}

	static void key(int keyCode) {
		canvas.keyPressed(keyCode);
	}

	static void action(int gameAction) {
		key(canvas.getKeyCode(gameAction));
	}

	static void waitFor(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** A private sprite of the game's canvas. */
	static Sprite sprite(String name) throws Exception {
		Field field = ECanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Sprite) field.get(canvas);
	}

	/** The records of the game's saved-level store. */
	static java.util.Vector savedLevels() {
		RmsStorage store = new RmsStorage();
		store.openRecStore("RajdhaniExp");
		java.util.Vector records = store.readRecords();
		store.closeRecStore();
		return records;
	}
}
