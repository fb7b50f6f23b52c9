/*
 * Checks that a long stay at the menu leaves no backlog of game ticks once play starts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoopTest {

	@Test
	public void newGameTicksAfterALongStayAtTheMenu() {
		ECanvas canvas = Game.atMenu();
		Game.sleep(15000);
		Game.newGame();
		Game.sleep(2000);
		// Two seconds into the new game, at most two ticks may still be pending.
		assertTrue("ticks left unconsumed: " + canvas.ticks, canvas.ticks <= 2);
		assertEquals("runGame has run", 1, canvas.soundVal);
	}
}
