/*
 * Hiding the canvas during play, then pressing # at the exit question, must end the game.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ExitQuestionTest {

	@Test
	public void poundAtTheExitQuestionStopsTheGameAndDestroysTheMidlet() {
		Game.newGame();
		Game.canvas.hideNotify();
		Game.key(Canvas.KEY_POUND);
		Game.assertExited();
	}
}
