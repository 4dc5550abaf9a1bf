/*
 * Draws a cobweb diagram of the map Y = C*Y*(1-Y), applied N times per step, plus a small plot of
 * the iterates. init reads parameters and builds the buffer and fields, then calls draw, which
 * rebuilds the arrays, fills them via generateFun and iterations, and paints the offscreen buffer.
 * paint copies that buffer below a strip lbSize pixels high. Enter in a text field or a mouse drag
 * changes C, P0, N or maxIt and redraws, so init must run before any draw.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class LogisticIt extends Applet implements MouseMotionListener, KeyListener {
	private static final long serialVersionUID = 1L;

    // Offscreen buffer stuff.
	Image buffImage;
	Graphics buffGraphics; 
	
	/**
	 * h excludes the label strip; the left h-by-h square holds the map and the remaining w-h
	 * columns hold the small plot.
	 */
	int w, h;
	int lbSize = 30;
	int[] xFun, yFun, xGist, yGist, xIt, yIt;
	
	double C;
	
	double maxIYI = 2.0, Step, P0;
	int numIt;
	int maxIt = 10;  // Максимум количество итераций.
	int N = 1;

    Label lbIt;
    Label lbN;
    Label lbC;
    Label lbP0;
    TextField tfIt;
    TextField tfN;
    TextField tfC;
    TextField tfP0;

public LogisticIt() {
	    C = 2.0;
	    P0 = 0.5;
}

@Override
public void init() {
	    h = Integer.parseInt(getParameter("height")) - lbSize;
	    w = Integer.parseInt(getParameter("width"));

        // Параметры запуска.
	String s = getParameter("Xo");
	if (s != null)
	   P0 = Double.valueOf(s);
	s = getParameter("MaxIt");
	if (s != null && Integer.parseInt(s) > 0)  // A count below 1 keeps the default.
	   maxIt = Integer.parseInt(s);
	s = getParameter("N");
	if (s != null)
	   N = Integer.parseInt(s);
	s = getParameter("R");
	if (s != null)
	   C = Double.valueOf(s);
	   
	xFun = new int[h];
	 for (int i = h - 1; i >= 0; i--)
	    xFun[i] = i;
	 yFun = new int[h];        // Массивы для отображения функции.
	 buffImage = createImage(w, h);
	 buffGraphics = buffImage.getGraphics();
	    
     lbC = new Label("C");
     add(lbC);
     tfC = new TextField(C + "", 9);
     add(tfC);

     lbP0 = new Label("P0", Label.RIGHT);
     add(lbP0);
     tfP0 = new TextField(P0 + "", 4);
     add(tfP0);

     lbN = new Label("N");
     add(lbN);
     tfN = new TextField(N + "", 3);
     add(tfN);

     lbIt = new Label("Iterations");
     add(lbIt);
     tfIt = new TextField(maxIt + "", 3);
     add(tfIt);

       // Make ready to process keys from TextField.
     tfC.addKeyListener(this);
     tfN.addKeyListener(this);
     tfIt.addKeyListener(this);
     tfP0.addKeyListener(this);
     
	    addMouseMotionListener(this);

        // Maps the unit interval onto h pixels, e.g. h=300 puts 0.5 at pixel 150.
        Step = 1.0 / h;        // Шаг при расчетах в цикле.
	    draw();
}
	
@Override
public void destroy() {
    removeMouseMotionListener(this);
}

	public void keyTyped(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_ENTER) {
          try {
              // A parse failure skips the remaining assignments but keeps the earlier ones.
              N = Integer.parseInt(tfN.getText());
              int it = Integer.parseInt(tfIt.getText());
              if (it > 0)  // A count below 1 keeps the old one.
                  maxIt = it;
              C = Double.valueOf(tfC.getText());
              P0 = Double.valueOf(tfP0.getText());
          } catch (NumberFormatException exc) {
              // Nothing.
          }

          draw();
          repaint(); 
        }

        e.consume();
		
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		if(e.isShiftDown()) {
         // Shift-drag sets P0 = x/h, so x=h gives 1.0.
         P0 = Step * e.getX();
         tfP0.setText(Float.toString((float) P0));
      } else {
         // A drag at the top edge of the buffer (y=lbSize) gives C=4, and one at its bottom gives
         // C=0.
         C = 4.0 * Step * (h - (e.getY() - lbSize));
         tfC.setText(Float.toString((float) C));
      }

      draw();
      repaint(); 
		
      e.consume();
	}

@Override
public void update(Graphics g) {
	paint(g);
}

public void draw() {
		// Значения N и MaxIt могут быть изменены редакторами TextField,
		// поэтому массивы создаются заново при каждой отрисовке.
	xGist = new int[maxIt << 2];  // Гистограмма.
	yGist = new int[maxIt << 2];
	xIt = new int[maxIt + 1];    // Маленький масштабированный отчет
	yIt = new int[maxIt + 1];    // по числам.

 	for(int i = 0; i <= maxIt; i++)
 	    xIt[i] = h + (int) ((w - h - 1.0) * i / maxIt);
 			    
	generateFun();
	iterations();

	buffGraphics.setColor(Color.white);
	buffGraphics.fillRect(0, 0, w - 1, h - 1);
	buffGraphics.setColor(Color.black);
	buffGraphics.drawRect(0, 0, w - 1, h - 1);
	buffGraphics.drawLine(h, 0, h, h - 1);
	buffGraphics.setColor(Color.green);  // Диагональ (зеленая).
	// Screen y grows downward, so this line from (0,h) to (h,0) is y=x.
	buffGraphics.drawLine(0, h, h, 0);
	buffGraphics.setColor(Color.blue);
	buffGraphics.drawPolyline(xFun, yFun, h);
	buffGraphics.setColor(Color.red);    // Гистограмма (красная).
	// numIt << 1 | 1 = 2*numIt + 1 vertices cover indices 0..2*numIt, the last one drawn being the
	// horizontal move of step numIt.
	buffGraphics.drawPolyline(xGist, yGist, numIt << 1 | 1);
	buffGraphics.drawPolyline(xIt, yIt, numIt + 1);
}

@Override
public void paint(Graphics g) {
	g.drawImage(buffImage, 0, lbSize, this);
}
	
public void iterations() {
	int bakX, bakY;
 	double X = P0, Y;
 	// The staircase starts on the bottom edge under P0.
 	xGist[0] = bakX = (int) (P0 / Step);
 	yGist[0] = h;
 	yIt[0] = h - bakX;  // The small plot starts at the height of P0.
 	for(int i = 1; i <= maxIt; i++) {
 	  Y = X;
 	  int n = N;
 	  while(n-- > 0) Y = C * Y * (1 - Y);
 	  int iY = (int) (Y / Step);
 	  int gistIdx = i << 1;
 	  // Each step adds a vertical move at the old x up to the curve height, then a horizontal move
 	  // to the diagonal at x=iY.
 	  xGist[gistIdx - 1] = bakX;
 	  yGist[gistIdx - 1] = bakY = h - iY;
 	  xGist[gistIdx] = bakX = iY;
 	  // The small plot reuses the same height in pixels.
 	  yIt[i] = yGist[gistIdx] = bakY;
 	  X = Y;
 	  numIt = i;
 	  // Stops once the value leaves [-2,2]; numIt tells draw how many steps to draw.
 	  if(Math.abs(Y) > maxIYI) return;
 	}
}

public void generateFun() {
 	 for(int i = h - 1; i >= 0; i--) {
 	    double X = i * Step;
 	    int n = N;
 	    while(n-- > 0) X = C * X * (1 - X);
 	    // Flips the value so larger results sit higher on screen.
 	    yFun[i] = h - (int) (X / Step);
 	 }
}
}
