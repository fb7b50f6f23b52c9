/*
 * Choosing menu item 6 must stop the game and close the MIDlet.
 */
import org.junit.Test;

public class ExitMenuTest {

	@Test
	public void exitItemStopsTheGameAndDestroysTheMidlet() {
		Game.choose(6);
		Game.assertExited();
	}
}
