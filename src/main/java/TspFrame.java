import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//                                  TspFrame class
//
// Stands in for the applet host (a browser plug-in or appletviewer), which
// cannot be had: it creates the applet, calls init() and start() and shows it
// in a Frame.

public class TspFrame
{

//-----------------------------------------------------------------------------
//                             MAIN
//-----------------------------------------------------------------------------

  public static void main(String[] args)
  {
    Frame frame = new Frame("TSP");
    TspApplet applet = new TspApplet();
    applet.init();
    frame.add(applet);
    frame.addWindowListener(
      new  WindowAdapter()
        {
          public void windowClosing(WindowEvent e)
          {
            System.exit(0);
          }
        }
      );
    frame.pack();
    frame.setVisible(true);
    applet.start();
  }
}
