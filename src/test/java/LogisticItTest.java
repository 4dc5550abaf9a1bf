import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

// Plays the host's part: parameters through an AppletStub, the applet in a displayable Frame, then init().
// The square is h = 330 - 30 = 300 pixels, so one pixel is 1/300.
public class LogisticItTest {
	static final int RED = Color.red.getRGB(), BLUE = Color.blue.getRGB(), GREEN = Color.green.getRGB();

	static LogisticIt start(String maxIt, String xo, String r) {
		final Map<String, String> p = new HashMap<String, String>();
		p.put("width", "400");
		p.put("height", "330");
		p.put("Xo", xo);
		p.put("MaxIt", maxIt);
		p.put("N", "1");
		p.put("R", r);
		LogisticIt a = new LogisticIt();
		a.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return p.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		Frame f = new Frame();
		f.add(a);
		f.pack();
		a.init();
		return a;
	}

	static double f(double c, double x) {
		return c * x * (1 - x);
	}

	// The image row of the value v, 0 at the bottom (row 300) and 1 at the top.
	static int row(double v) {
		// The cast truncates toward zero, so f(3.2, 0.2) = 0.512 gives 300 - 153 = row 147.
		return 300 - (int) (300 * v);
	}

	static int pixel(LogisticIt a, int x, int y) {
		// getRGB is read from the concrete BufferedImage, so buffImage must be one after init().
		return ((BufferedImage) a.buffImage).getRGB(x, y);
	}

	static void enter(LogisticIt a, TextField tf) {
		// The event source is the text field, which tells the applet which field Enter was pressed
		// in.
		a.keyReleased(new KeyEvent(tf, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
	}

	static MouseEvent drag(LogisticIt a, int x, int y, int modifiers) {
		return new MouseEvent(a, MouseEvent.MOUSE_DRAGGED, 0, modifiers, x, y, 0, false);
	}

	@Test
	public void startShowsParametersAndDrawsThePlot() {
		LogisticIt a = start("10", "0.2", "3.2");
		assertEquals("3.2", a.tfC.getText());
		assertEquals("0.2", a.tfP0.getText());
		assertEquals("1", a.tfN.getText());
		assertEquals("10", a.tfIt.getText());
		assertEquals(Color.black.getRGB(), pixel(a, 200, 0));
		// At x = 50 the diagonal sits at row 300 - 50 = 250.
		assertEquals(GREEN, pixel(a, 50, 250));
		assertEquals(BLUE, pixel(a, 30, row(f(3.2, 0.1))));
		// First step of the cobweb: up from P0 = 60 px to the curve.
		assertEquals(RED, pixel(a, 60, row(f(3.2, 0.2)) + 1));
		// Small plot: step 1 at x = 300 + 99 / 10.
		assertEquals(RED, pixel(a, 309, row(f(3.2, 0.2))));
	}

	@Test
	public void enterReadsFieldsUpToOneThatIsNotANumber() {
		LogisticIt a = start("10", "0.2", "3.2");
		a.tfN.setText("2");
		a.tfIt.setText("5");
		a.tfC.setText("x");
		a.tfP0.setText("0.3");
		enter(a, a.tfP0);
		assertEquals(2, a.N);
		assertEquals(5, a.numIt);
		// The read stops at C = "x", so P0 keeps 0.2 although its field says 0.3.
		assertEquals(3.2, a.C, 0);
		assertEquals(0.2, a.P0, 0);
		// Redrawn with N = 2: the first step now rises to f(f(0.2)).
		assertEquals(RED, pixel(a, 60, row(f(3.2, f(3.2, 0.2))) + 1));
		// A numeric C lets the read go on to P0, which now takes 0.3.
		a.tfC.setText("3.5");
		enter(a, a.tfC);
		assertEquals(3.5, a.C, 0);
		assertEquals(0.3, a.P0, 0);
	}

	@Test
	public void dragSetsCFromHeight() {
		LogisticIt a = start("10", "0.2", "3.2");
		// A point 75 px below the square's top at y = 30 gives C = 3.0.
		a.mouseDragged(drag(a, 10, 30 + 75, 0));
		assertEquals(3.0, a.C, 1e-9);
		assertEquals("3.0", a.tfC.getText());
		// x = 45 is 45 / 300 = 0.15, on the curve redrawn with the new C.
		assertEquals(BLUE, pixel(a, 45, row(f(3.0, 0.15))));
	}

	@Test
	public void shiftDragSetsP0FromX() {
		LogisticIt a = start("10", "0.2", "3.2");
		// With Shift held, x = 90 sets P0 = 90 / 300 = 0.3 instead of C.
		a.mouseDragged(drag(a, 90, 100, InputEvent.SHIFT_DOWN_MASK));
		assertEquals(0.3, a.P0, 1e-9);
		assertEquals("0.3", a.tfP0.getText());
		assertEquals(RED, pixel(a, 90, 250));
	}

	@Test
	public void dragsStopAfterDestroy() {
		LogisticIt a = start("10", "0.2", "3.2");
		// dispatchEvent goes through the registered listeners, unlike a direct mouseDragged call.
		a.dispatchEvent(drag(a, 10, 30 + 75, 0));
		assertEquals(3.0, a.C, 1e-9);
		a.destroy();
		a.dispatchEvent(drag(a, 10, 30 + 150, 0));
		assertEquals(3.0, a.C, 1e-9);
		assertEquals("3.0", a.tfC.getText());
	}

	@Test
	public void lastStepMovesAcrossToTheDiagonal() {
		// Step 1 ends with the move across at y = 300 - f(0.2) px, from P0 = 60 px to the diagonal.
		assertEquals(RED, pixel(start("1", "0.2", "3.2"), 100, row(f(3.2, 0.2))));
	}

	@Test
	public void orbitLeavingTwoStopsAtThatStep() {
		// 0.5 -> 1.1 -> -0.484 -> -3.16: |Y| > 2 at step 3.
		assertEquals(3, start("10", "0.5", "4.4").numIt);
	}
}
