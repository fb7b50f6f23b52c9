/*
 * Checks the start-up sequence and that pauseApp leaves the game responsive. Method order is fixed
 * by name, so the logo check runs before the other test in this class.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	@Test
	public void logoThenSplashThenMenu() {
		ECanvas canvas = Game.start();
		// start() has just launched the emulator, so the logo must still be showing.
		assertEquals(canvas.STATE_LOGO, canvas.state);
		Game.waitFor(() -> canvas.state == canvas.STATE_SPLASH, 5000);
		Game.waitFor(() -> canvas.state == canvas.STATE_MENU, 4000);
		assertEquals(2, canvas.menuCount);
	}

	@Test
	public void pauseAppReturnsAndTheGameGoesOn() {
		Game.atMenu();
		// After pauseApp is called directly, a key press must still move the highlight from 2 to
		// 3.
		Game.midlet.pauseApp();
		Game.key(Canvas.KEY_NUM8);
		assertEquals(3, Game.canvas.menuCount);
	}
}
