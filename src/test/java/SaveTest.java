/*
 * Checks how an interrupted game is saved in the game's record store and picked up again: pressing
 * # in play, the hidden-canvas question, and a new ECanvas reading a stored level. saved() prints
 * the records as a list, so "[3]" is one record holding 3 and "[]" is an empty store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SaveTest {

	ECanvas canvas = Game.atMenu();

	@Test
	public void poundInPlaySuspendsSavesAndOffersContinue() {
		Game.newGame();
		canvas.level = 3;
		Game.key(Canvas.KEY_POUND);
		// # in play returns to the menu with the game still suspended and the level stored.
		assertTrue(canvas.state == canvas.STATE_MENU && canvas.bsuspend);
		assertEquals("[3]", saved());
		// Item 1 is reached with UP from item 2; UP and then DOWN must bring the highlight back to
		// it.
		Game.action(Canvas.UP);
		assertEquals(1, canvas.menuCount);
		Game.action(Canvas.UP);
		Game.action(Canvas.DOWN);
		assertEquals(1, canvas.menuCount);
		Game.action(Canvas.FIRE);
		// Choosing it resumes play with the suspension cleared, at the saved level 3.
		Game.waitFor(() -> canvas.state == canvas.STATE_PLAY && !canvas.bsuspend, 3000);
		assertEquals(3, canvas.level);
	}

	@Test
	public void savedLevelIsContinuedAtTheNextStart() {
		RmsStorage store = new RmsStorage();
		// Deleting and rebuilding the store leaves exactly one record, "4", as if a past session
		// had saved it.
		store.deleteRecStore("RajdhaniExp");
		store.openRecStore("RajdhaniExp");
		store.writeRecords("4");
		store.closeRecStore();
		ECanvas next = new ECanvas(Game.midlet);
		Game.waitFor(() -> next.state == next.STATE_MENU, 10000);
		next.keyPressed(Canvas.KEY_NUM2);
		next.keyPressed(Canvas.KEY_NUM5);
		// The paint comes before the checks, which expect play at level 4.
		next.paint(Image.createImage(320, 240).getGraphics());
		assertEquals(next.STATE_PLAY, next.state);
		assertEquals(4, next.level);
		// Continuing empties the store, so a saved level is used only once.
		assertEquals("[]", saved());
	}

	@Test
	public void hiddenInPlaySavesAsksToExitAndStarResumes() {
		Game.newGame();
		canvas.level = 2;
		canvas.hideNotify();
		assertTrue(canvas.bsuspend && canvas.hide_bool);
		assertEquals("[2]", saved());
		// * answers the question by resuming, whereas # exits, as ExitQuestionTest shows.
		Game.key(Canvas.KEY_STAR);
		assertFalse(canvas.bsuspend || canvas.hide_bool);
		assertEquals(canvas.STATE_PLAY, canvas.state);
	}

	private static String saved() {
		// openRecStore creates the store if it is absent, so a state with nothing saved reads as
		// "[]".
		RmsStorage store = new RmsStorage();
		store.openRecStore("RajdhaniExp");
		String records = store.readRecords().toString();
		store.closeRecStore();
		return records;
	}
}
