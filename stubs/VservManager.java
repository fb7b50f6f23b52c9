import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the outside ad SDK that shows an end-of-session ad. Ad services are not part of
 * this build: it lets ECanvas.exitMidlet() run and shows no ad.
 */
public class VservManager {

	public VservManager(MIDlet midlet, Hashtable config) {
	}

	public void showAtEnd() {
		System.out.println("end-of-session ad: none in this build");
	}
}
