/*
 * Application entry point: the constructor takes the Display, builds an ECanvas bound to this
 * MIDlet and makes it current, while startApp does nothing and destroyApp only logs and calls
 * notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class EMidlet extends MIDlet {
	
	Display display =null;
	
	ECanvas ecanvas;
	
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		System.out.println("destroy app---------------");
		notifyDestroyed();
		
	}
	   
	public void pauseApp() {
		System.out.println("pause application");
	}

	public void startApp() throws MIDletStateChangeException {
	    	
	}

	public EMidlet(){
		display = Display.getDisplay(this);
		ecanvas = new ECanvas(this);
		display.setCurrent(ecanvas);
	}
}
