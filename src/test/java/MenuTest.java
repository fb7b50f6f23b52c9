/*
 * Drives the main menu with key presses: moving the highlight with wrap-around, opening Help and
 * About and leaving them, and setting the volume on the Sound screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {

	/**
	 * JUnit builds a new instance for each test method, so every test begins at the menu.
	 */
	ECanvas canvas = Game.atMenu();

	@Test
	public void downAndUpWrapAndFireOpensTheHighlightedItem() {
		// Item 2 is the start of the ring checked below.
		while (canvas.menuCount != 2) {
			Game.action(Canvas.DOWN);
		}
		// From 2, DOWN visits 3, 4, 5 and 6, then wraps back to 2.
		for (int item : new int[] { 3, 4, 5, 6, 2 }) {
			Game.action(Canvas.DOWN);
			assertEquals(item, canvas.menuCount);
		}
		// UP from 2 wraps to 6; a second UP lands on 5, which FIRE opens as About.
		Game.action(Canvas.UP);
		assertEquals(6, canvas.menuCount);
		Game.action(Canvas.UP);
		Game.action(Canvas.FIRE);
		assertEquals(canvas.STATE_ABOUT, canvas.state);
	}

	@Test
	public void helpAndAboutGoBackWithFireFiveOrPound() {
		for (int screen : new int[] { canvas.STATE_HELP, canvas.STATE_ABOUT }) {
			for (int back : new int[] { canvas.getKeyCode(Canvas.FIRE), Canvas.KEY_NUM5, Canvas.KEY_POUND }) {
				// Game.choose takes a menu item number, so passing the state constant relies on
				// STATE_HELP and STATE_ABOUT equalling their item numbers.
				Game.choose(screen);
				assertEquals(screen, canvas.state);
				Game.key(back);
				assertEquals(canvas.STATE_MENU, canvas.state);
			}
		}
	}

	@Test
	public void leftAndRightSetTheVolumeAndTheSound() {
		Game.choose(canvas.STATE_SOUND);
		// Six LEFT presses are enough to reach 0 from any level up to 5, and level 0 turns the
		// sound flag off.
		for (int i = 0; i < 6; i++) {
			Game.action(Canvas.LEFT);
		}
		assertEquals(0, ((ECanvas1) canvas).voLevel);
		assertFalse(canvas.sound_bool);
		Game.action(Canvas.RIGHT);
		assertEquals(1, ((ECanvas1) canvas).voLevel);
		assertTrue(canvas.sound_bool);
		// Five more RIGHT presses from 1 would give 6; the assert shows the level stops at 5.
		for (int i = 0; i < 5; i++) {
			Game.action(Canvas.RIGHT);
		}
		assertEquals(5, ((ECanvas1) canvas).voLevel);
		Game.action(Canvas.FIRE);
		assertEquals(canvas.STATE_MENU, canvas.state);
		// # leaves the Sound screen just as FIRE does.
		Game.choose(canvas.STATE_SOUND);
		Game.key(Canvas.KEY_POUND);
		assertEquals(canvas.STATE_MENU, canvas.state);
	}
}
