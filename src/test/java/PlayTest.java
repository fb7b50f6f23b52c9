/*
 * Exercises a running game: scrolling, level changes at the platform, pause, crash, lane turns and
 * the alternate signal. Each test starts a fresh game through the menu in @Before. It then reads
 * or sets ECanvas fields directly, reaching the private ones through reflection, while the game
 * keeps running in the emulator. Waits are long because progress follows the game's real-time
 * pace.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {

	ECanvas canvas;

	@Before
	public void newGame() {
		Game.newGame();
		canvas = Game.canvas;
		// A new game must restart at level 1 even when an earlier test left a higher level.
		assertEquals(canvas.STATE_PLAY, canvas.state);
		assertEquals(1, canvas.level);
	}

	@Test
	public void trackScrollsAndCountRises() {
		Game.waitFor(() -> canvas.count >= 1, 10000);
	}

	@Test
	public void platformEndsTheLevelAndLevelFiveEndsTheGame() {
		int totalCount = canvas.totalCount;
		// With count one below totalCount, the level ends soon, and level 2 must begin with count
		// back at 0.
		canvas.count = totalCount - 1;
		Game.waitFor(() -> canvas.level == 2 && canvas.count == 0, 15000);
		// Each new level raises totalCount by 7; for example, a target of 20 on level 1 becomes 27
		// on level 2.
		assertEquals(totalCount + 7, canvas.totalCount);

		Game.newGame();
		// Finishing level 5 goes to level 6 only briefly, after which the game must fall back to
		// the menu at level 1.
		canvas.level = 5;
		canvas.count = canvas.totalCount - 1;
		Game.waitFor(() -> canvas.level == 6, 15000);
		Game.waitFor(() -> canvas.state == canvas.STATE_MENU && canvas.level == 1, 5000);
	}

	@Test
	public void starPausesAndResumes() {
		// A first tick, seen as soundVal 1, shows the game is moving before it is paused.
		Game.waitFor(() -> canvas.soundVal == 1, 2000);
		Game.sleep(500);
		Game.key(Canvas.KEY_STAR);
		assertTrue(canvas.pause_bool && canvas.bsuspend);
		Game.sleep(500);
		// This relies on soundVal dropping to 0 during the pause and only a tick setting it to 1
		// again.
		assertEquals("no tick while paused", 0, canvas.soundVal);
		Game.key(Canvas.KEY_STAR);
		assertFalse(canvas.pause_bool || canvas.bsuspend);
		Game.waitFor(() -> canvas.soundVal == 1, 2000);
	}

	@Test
	public void headOnEngineEndsTheGame() {
		Sprite fire = canvas.fireSprite;
		// The test waits up to a minute for the crash to come by itself, marked by the fire sprite
		// showing.
		Game.waitFor(() -> fire.isVisible(), 60000);
		Image screen = Image.createImage(320, 240);
		// Painting into a 320x240 image, the emulated screen size, lets the centre pixel (160,
		// 120) be read back.
		canvas.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 160, 120, 1, 1);
		// Masking with 0xffffff drops the alpha byte, so only the RGB value is compared.
		assertEquals("game-over image", 0xc8c8c8, pixel[0] & 0xffffff);
		Game.waitFor(() -> canvas.state == canvas.STATE_MENU && canvas.level == 1, 6000);
	}

	@Test
	public void arrowOverTheEngineTurnsItIntoTheNextLane() throws Exception {
		Sprite engine = sprite("engineSprite");
		Sprite right = sprite("arrowRightSprite"), left = sprite("arrowLeftSprite");
		// lane holds the x the engine must end at; it stays 142 until an arrow lies over the
		// engine, and then the expected x is set before the key is sent.
		int lane = 142;
		// Polling every millisecond keeps the short window, while an arrow is over the engine,
		// from being missed.
		for (long end = System.currentTimeMillis() + 60000; lane == 142
				&& System.currentTimeMillis() < end; Game.sleep(1)) {
			if (overEngine(engine, right)) {
				lane = 235;
				Game.action(Canvas.RIGHT);
			} else if (overEngine(engine, left)) {
				lane = 54;
				Game.action(Canvas.LEFT);
			}
		}
		// If no arrow came within the minute, the engine must still be at 142.
		assertEquals(lane, engine.getX());
	}

	@Test
	public void alternateSignalStandsOnTheLaneTheEngineTookFromTheMiddle() throws Exception {
		Sprite oncoming = sprite("engineSprite1"), orSignal = sprite("orSignalSprite");
		int[] lanes = (int[]) field("xPosition");
		// Pausing with * leaves the test's own paint calls to drive the scene; the finally block
		// resumes the game.
		Game.key(Canvas.KEY_STAR);
		Game.sleep(500);
		// The test relies on level 2 producing the alternate signal within 300 paints.
		canvas.level = 2;
		canvas.count = 1;
		Graphics g = Image.createImage(320, 240).getGraphics();
		int seen = 0;
		try {
			for (int i = 0; i < 300; i++, Game.sleep(2)) {
				// Hiding the signal and moving the oncoming engine below the 240-pixel screen
				// before each paint means that a visible signal afterwards was placed by that
				// paint.
				orSignal.setVisible(false);
				oncoming.setPosition(0, 241);
				canvas.paint(g);
				// Only rounds in which the oncoming engine took lanes[2] are checked, and then the
				// signal must stand at signalPos[2].
				if (orSignal.isVisible() && oncoming.getX() == lanes[2]) {
					seen++;
					assertEquals(canvas.signalPos[2], orSignal.getX());
				}
			}
		} finally {
			Game.key(Canvas.KEY_STAR);
		}
		// At least one such round must occur, or the check proved nothing.
		assertTrue(seen > 0);
	}

	/** Where the game allows a turn: the engine's front is past the arrow's midpoint. */
	private static boolean overEngine(Sprite engine, Sprite arrow) {
		// Example: an arrow at y 100 and height 40 gives a bottom of 140 and a midpoint of 120; an
		// engine at y 130 passes both tests, while one at y 110 fails the second.
		return arrow.isVisible() && arrow.getY() + arrow.getHeight() > engine.getY()
				&& engine.getY() > arrow.getY() + arrow.getHeight() / 2;
	}

	private Sprite sprite(String name) throws Exception {
		return (Sprite) field(name);
	}

	private Object field(String name) throws Exception {
		// getDeclaredField finds only fields declared on ECanvas itself, and setAccessible lifts
		// the private access check.
		Field field = ECanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(canvas);
	}
}
