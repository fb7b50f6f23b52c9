import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlayTest {

	ECanvas canvas;

	@Before
	public void newGame() {
		canvas = Game.atMenu();
		Game.newGame();
		assertEquals(canvas.STATE_PLAY, canvas.state);
		assertEquals(1, canvas.level);
	}

	@After
	public void backToMenu() {
		if (canvas.state == canvas.STATE_PLAY && !canvas.bsuspend) {
			Game.key(Canvas.KEY_POUND);
		}
	}

	@Test
	public void trackScrollsAndCountRises() {
		Game.waitFor(() -> canvas.count >= 1, 10000);
	}

	@Test
	public void platformEndsTheLevelAndLevelFiveEndsTheGame() {
		int totalCount = canvas.totalCount;
		canvas.count = totalCount - 1;
		Game.waitFor(() -> canvas.level == 2, 15000);
		Game.waitFor(() -> canvas.count == 0, 4000);
		assertEquals(totalCount + 7, canvas.totalCount);

		Game.key(Canvas.KEY_POUND);
		Game.newGame();
		canvas.level = 5;
		canvas.count = canvas.totalCount - 1;
		Game.waitFor(() -> canvas.level == 6, 15000);
		Game.waitFor(() -> canvas.state == canvas.STATE_MENU, 5000);
		assertEquals(1, canvas.level);
	}

	@Test
	public void starPausesAndResumes() {
		Game.waitFor(() -> canvas.soundVal == 1, 2000);
		Game.sleep(500);
		Game.key(Canvas.KEY_STAR);
		assertTrue(canvas.pause_bool && canvas.bsuspend);
		Game.sleep(500);
		assertEquals("no tick ran while paused", 0, canvas.soundVal);
		Game.key(Canvas.KEY_STAR);
		assertFalse(canvas.pause_bool || canvas.bsuspend);
		Game.waitFor(() -> canvas.soundVal == 1, 2000);
	}

	@Test
	public void headOnEngineEndsTheGame() {
		Sprite fire = canvas.fireSprite;
		Game.waitFor(() -> fire.isVisible(), 60000);
		Image screen = Image.createImage(320, 240);
		canvas.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 160, 120, 1, 1);
		assertEquals("game-over image", 0xc8c8c8, pixel[0] & 0xffffff);
		Game.waitFor(() -> canvas.state == canvas.STATE_MENU, 6000);
		assertEquals(1, canvas.level);
	}

	@Test
	public void arrowTurnsTheEngineIntoTheNextLane() throws Exception {
		Sprite engine = Game.sprite("engineSprite");
		Sprite right = Game.sprite("arrowRightSprite"), left = Game.sprite("arrowLeftSprite");
		int lane = 142;
		long end = System.currentTimeMillis() + 60000;
		while (engine.getX() == 142 && System.currentTimeMillis() < end) {
			if (overEngine(engine, right)) {
				lane = 235;
				Game.action(Canvas.RIGHT);
			} else if (overEngine(engine, left)) {
				lane = 54;
				Game.action(Canvas.LEFT);
			}
			Game.sleep(1);
		}
		assertEquals(lane, engine.getX());
		assertTrue(lane != 142);
	}

	/** The arrow overlaps the engine's front, which is past the arrow's midpoint: a turn is allowed. */
	private static boolean overEngine(Sprite engine, Sprite arrow) {
		return arrow.isVisible() && arrow.getY() + arrow.getHeight() > engine.getY()
				&& engine.getY() > arrow.getY() + arrow.getHeight() / 2;
	}
}
