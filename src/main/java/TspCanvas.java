/*
 * Draws the map: an etched border broken by a caption, a framed white area inset by
 * startMinX/startMinY, a red dot for each city of its Tsp, and, on the paint right after a
 * calculation, the route as arrows. The sized constructor also gives the Tsp its bounds and
 * starting limit from the canvas size. The applet reads and changes the public tsp and doCalc
 * fields directly.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

//                                  TspCanvas class

public class TspCanvas extends Canvas
{

  public static final int startMinX = 20,
                          startMinY = 20,
                          startCitiesLimit = 50;

  /**
   * Set by the applet before a calculation and cleared by paint after drawing the route, so any
   * later repaint shows cities only.
   */
  public boolean doCalc = false;
  public int xSize, ySize;

  private String caption;
  public Tsp tsp = new Tsp();

  /**
   * Leaves xSize and ySize at 0 and skips initTsp, so the Tsp keeps its own bounds and limit.
   */
  public TspCanvas()
  {
    setTitle("");
    setBackground(Color.lightGray);
    repaint();
  }

  public TspCanvas(int xSize, int ySize)
  {
    this.xSize = xSize;
    this.ySize = ySize;
    setTitle("");
    initTsp(xSize, ySize);
    setBackground(Color.lightGray);
    repaint();
  }

//-----------------------------------------------------------------------------
//                             DRAW_ARROW
//-----------------------------------------------------------------------------

  private void drawArrow(int x1, int y1, int x2, int y2, Graphics g)
  {
    int xOffset, yOffset;

    // Finds the segment's angle in degrees from arcsin of dx/length, then moves it into the right
    // quadrant; for (0,0) to (30,40) length is 50 and angle about 36.87, left unchanged since y
    // grows.
    double length = Math.sqrt( (x2 - x1)*(x2 - x1) + (y2 - y1)*(y2 - y1) ),
           dEl = (x2 - x1) / length,
           angle = 180*Math.asin(dEl) / Math.PI;

    // The head spread angle2 shrinks with length: 4 degrees at length 50, 1 degree at 200; the
    // head lines end 6 pixels short of the tip.
    double arrowLen = length - 6,
           angle2 = 4*1/( 2*length / 100);

    if( (x1 > x2) && (y1 < y2) )
    {
      angle = 360 - ( -1 * angle);
    }
    if( (x1 > x2) && (y1 > y2) )
    {
      angle = 180 + ( -1 * angle);
    }
    if( (x1 <= x2) && (y1 > y2) )
    {
      angle = 180 - angle;
    }
    // Offsets use cos for y and sin for x because the angle is measured from the y axis; the int
    // casts truncate, so the shaft may end a pixel short of (x2, y2).
    yOffset = (int)(length*Math.cos( (angle*Math.PI)/180 ));
    xOffset = (int)(length*Math.sin( (angle*Math.PI)/180 ));
    g.drawLine(x1, y1, xOffset + x1, yOffset + y1);
    yOffset = (int)(arrowLen*Math.cos( ( (angle - angle2)*Math.PI)/180 ));
    xOffset = (int)(arrowLen*Math.sin( ( (angle - angle2)*
            Math.PI)/180 ));
    g.drawLine(x2, y2, xOffset + x1, yOffset + y1);
    yOffset = (int)(arrowLen*Math.cos( ( (angle + angle2)*Math.PI)/180 ));
    xOffset = (int)(arrowLen*Math.sin( ( (angle + angle2)*
            Math.PI)/180 ));
    g.drawLine(x2, y2, xOffset + x1, yOffset + y1);
  }

//-----------------------------------------------------------------------------
//                             DRAW_WAY
//-----------------------------------------------------------------------------

  private void drawWay(Graphics g)
  {
    int i1, i2;

    g.setColor(Color.blue);
    // Reads route[i] and route[i + 1] for every city, so route must hold at least cities+1
    // entries, the last closing the tour.
    for(int i = 0; i < tsp.getCitiesNr(); i++)
    {
      i1 = tsp.route[i];
      i2 = tsp.route[i + 1];
      drawArrow(tsp.xCities[i1], tsp.yCities[i1], tsp.xCities[i2],
               tsp.yCities[i2], g);
    }
  }

//-----------------------------------------------------------------------------
//                             INIT _TSP
//-----------------------------------------------------------------------------

  public void initTsp(int xSize, int ySize)
  {
    tsp.setMinX(startMinX);
    tsp.setMinY(startMinY);
    // Bounds are inset by startMinX on both sides; at 540x350 cities may lie in x 20 to 520 and y
    // 20 to 330.
    tsp.setMaxX(xSize - startMinX);
    tsp.setMaxY(ySize - startMinY);
    tsp.setCitiesLimit(startCitiesLimit);
  }

//-----------------------------------------------------------------------------
//                             PAINT
//-----------------------------------------------------------------------------

  public void paint(Graphics g)
  {
    Font font = new Font("ArialNarrow", Font.PLAIN, 12);
    g.setFont(font);

    // caption
    g.setColor(Color.black);
    g.drawString(caption, 10, 9);
    g.setColor(Color.white);
    g.drawLine(5, 5, 8, 5); // top
    // The top edge resumes after the caption's width, leaving a gap where the caption text sits.
    g.drawLine(10 + g.getFontMetrics(font).stringWidth(caption), 5,
               getSize().width - 6, 5);
    g.drawLine(5, 5, 5, getSize().height - 6); // left
    g.drawLine(getSize().width - 5, 5, getSize().width - 5, getSize().height -
               6); // right
    g.drawLine(getSize().width - 5, getSize().height - 5, 5, getSize().height -
               5); // bottom
    g.setColor(Color.gray);
    g.drawLine(4, 4, 8, 4); // top
    g.drawLine(10 + g.getFontMetrics(font).stringWidth(caption), 4,
               getSize().width - 5, 4);
    g.drawLine(4, 4, 4, getSize().height - 5); // left
    g.drawLine(getSize().width - 6, 6, getSize().width - 6, getSize().height -
               7); // right
    g.drawLine(getSize().width - 7, getSize().height - 6, 6,
               getSize().height - 6); // bottom

    // frame
    g.setColor(Color.black);
    // The frame sits 2 pixels outside the city bounds, so a 540x350 canvas gets a 504x314
    // rectangle from (18, 18).
    g.drawRect(startMinX - 2, startMinY - 2, xSize - 2*startMinX + 4,
               ySize - 2*startMinY + 4);

    // background
    g.setColor(Color.white);
    g.fillRect(startMinX - 1, startMinY - 1, xSize - 2*startMinX + 3,
               ySize - 2*startMinY + 3);
    for(int i = 0; i < tsp.getCitiesNr(); i++)
    {
      g.setColor(Color.red);
      // Each city is a 4x4 dot centred on its coordinates.
      g.fillOval(tsp.xCities[i] - 2, tsp.yCities[i] - 2, 2*2, 2*2);
    }

    // calculated route, drawn once after a calculation
    if(doCalc)
    {
      drawWay(g);
      doCalc = false;
    }
  }

//-----------------------------------------------------------------------------
//                             SET_TITLE
//-----------------------------------------------------------------------------

  public void setTitle(String caption)
  {
    this.caption = caption;
    repaint();
  }
}
