/*
 * Drives the TSP window through the same steps TspFrame takes: each test builds a fresh applet in
 * a Frame, then acts on it only by dispatching button, mouse and item events on the AWT event
 * thread. It reads the results back from the applet's text fields, its coordinates listing and its
 * canvas's Tsp. The helpers press, click, cities and listing wrap those event and read steps so
 * that each test checks one job of the window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test a job of the window, through TspApplet as TspFrame joins it. Needs a display.
 */
public class TspAppletTest
{
  private TspApplet applet;
  private Frame frame;

  @BeforeClass
  public static void loadMouseEvent()
  {
    // MouseEvent's first initialisation takes the toolkit lock: do it off the event thread.
    new MouseEvent(new Frame(), MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false);
  }

  /**
   * Repeats TspFrame's order (init, add, pack, show, then start) on the event thread, so every
   * test starts from an empty map.
   */
  @Before
  public void showApplet() throws Exception
  {
    onEventThread(() -> {
      frame = new Frame();
      applet = new TspApplet();
      applet.init();
      frame.add(applet);
      frame.pack();
      frame.setVisible(true);
      applet.start();
    });
  }

  @After
  public void closeFrame() throws Exception
  {
    onEventThread(() -> frame.dispose());
  }

  /**
   * invokeAndWait blocks until r has run, so each dispatched event has been handled before the
   * next assertion reads any state.
   */
  private static void onEventThread(Runnable r) throws Exception
  {
    EventQueue.invokeAndWait(r);
  }

  /**
   * Sends an ActionEvent straight to the labelled button, so its listeners run without a real
   * mouse; a label that matches no button makes find return null.
   */
  private void press(String label) throws Exception
  {
    onEventThread(() -> {
      Button b = find(applet, label);
      b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    });
  }

  /**
   * Depth-first search through nested containers that returns the first button with this label.
   */
  private static Button find(Container c, String label)
  {
    for(Component child : c.getComponents())
    {
      if(child instanceof Button && label.equals(((Button)child).getLabel()))
        return (Button)child;
      if(child instanceof Container)
      {
        Button b = find((Container)child, label);
        if(b != null)
          return b;
      }
    }
    return null;
  }

  /**
   * A single left MOUSE_PRESSED on the canvas at canvas pixel (x, y) is what adds or removes a
   * city.
   */
  private void click(int x, int y) throws Exception
  {
    onEventThread(() -> applet.tspCanvas.dispatchEvent(
      new MouseEvent(applet.tspCanvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false,
                     MouseEvent.BUTTON1)));
  }

  private int cities()
  {
    return applet.tspCanvas.tsp.getCitiesNr();
  }

  private String[] listing()
  {
    String text = applet.citiesCoordinates.getText();
    // The empty check is needed because "".split gives one empty line, not none.
    return text.isEmpty() ? new String[0] : text.split("\n");
  }

  @Test
  public void clickAddsAndRemovesCity() throws Exception
  {
    // The listing shows canvas pixels minus 20: a click at (120, 70) is listed as x 100, y 50.
    click(120, 70);
    assertEquals("1", applet.citiesTf.getText());
    assertEquals("1:\tx - 100\t\ty - 50\n", applet.citiesCoordinates.getText());
    // A second click on the same spot removes the city, and a click near the top-left corner adds
    // none.
    click(120, 70);
    assertEquals(0, cities());
    assertEquals("0", applet.citiesTf.getText());
    assertEquals(0, listing().length);
    click(5, 5);
    assertEquals(0, cities());
  }

  @Test
  public void addCityByCoordinates() throws Exception
  {
    applet.newX.setText("30");
    applet.newY.setText("40");
    press("Add city");
    assertEquals(1, cities());
    // Typed coordinates are stored 20 higher, so 30 and 40 become 50 and 60.
    assertEquals(50, applet.tspCanvas.tsp.xCities[0]);
    assertEquals(60, applet.tspCanvas.tsp.yCities[0]);
    assertEquals("1:\tx - 30\t\ty - 40\n", applet.citiesCoordinates.getText());

    // This second press adds and removes nothing and leaves the y field as typed.
    applet.newY.setText("40");
    press("Add city");
    assertEquals(1, cities());
    assertEquals("40", applet.newY.getText());

    applet.newX.setText("60");
    applet.newY.setText("70");
    press("Add city");
    applet.newX.setText("30");
    applet.newY.setText("40");
    press("Add city");
    // Adding (60, 70) and then the existing (30, 40) leaves one city, because adding an existing
    // city's coordinates removes it.
    assertEquals(1, cities());
    assertEquals("1:\tx - 60\t\ty - 70\n", applet.citiesCoordinates.getText());
  }

  @Test
  public void removeCityByNumber() throws Exception
  {
    // City numbers start at 1, so 0 on an empty map removes nothing.
    applet.rmCityNr.setText("0");
    press("Remove city");
    assertEquals(0, cities());
    click(30, 30);
    click(40, 40);
    click(50, 50);
    applet.rmCityNr.setText("2");
    press("Remove city");
    assertEquals("2", applet.citiesTf.getText());
    // After removing city 2 of three, the third city, clicked at (50, 50) and listed as 30, 30,
    // moves up to number 2.
    assertEquals("2:\tx - 30\t\ty - 30", listing()[1]);
    // An empty, zero or too-high number changes nothing and keeps the field's text.
    for(String bad : new String[] {"", "0", "3"})
    {
      applet.rmCityNr.setText(bad);
      press("Remove city");
      assertEquals(2, cities());
      assertEquals(bad, applet.rmCityNr.getText());
    }
    click(60, 60);
    assertEquals(3, cities());
  }

  @Test
  public void randomCities() throws Exception
  {
    press("Random cities");
    int n = cities();
    // A random map has between 3 and startCitiesLimit - 1 cities, all inside x 20..520 and y
    // 20..330.
    assertTrue(n >= 3 && n < TspCanvas.startCitiesLimit);
    assertEquals(String.valueOf(n), applet.citiesTf.getText());
    assertEquals(n, listing().length);
    for(int i = 0; i < n; i++)
    {
      assertTrue(applet.tspCanvas.tsp.xCities[i] >= 20 && applet.tspCanvas.tsp.xCities[i] <= 520);
      assertTrue(applet.tspCanvas.tsp.yCities[i] >= 20 && applet.tspCanvas.tsp.yCities[i] <= 330);
    }
  }

  @Test
  public void clearCities() throws Exception
  {
    press("Random cities");
    press("Calculate");
    press("Clear cities");
    assertEquals(0, cities());
    assertEquals(0, listing().length);
    assertEquals("0", applet.lengthTf.getText());
    assertEquals("0", applet.citiesTf.getText());
    assertEquals("0", applet.iterationsTf.getText());
  }

  @Test
  public void calculateWithEachMethod() throws Exception
  {
    // With a single city, Calculate leaves the length at 0 and doCalc false.
    click(100, 100);
    press("Calculate");
    assertEquals("0", applet.lengthTf.getText());
    assertFalse(applet.tspCanvas.doCalc);

    press("Random cities");
    for(int m = 0; m < 4; m++)
    {
      applet.method.select(m);
      press("Calculate");
      double length = Double.parseDouble(applet.lengthTf.getText());
      // For each of the four methods the shown length must match the route's own length, checked
      // by TspTest.tourLength, within 1e-6.
      assertEquals(applet.method.getItem(m), TspTest.tourLength(applet.tspCanvas.tsp), length, 1e-6);
      assertTrue(Integer.parseInt(applet.iterationsTf.getText()) > 0);
    }
  }

  @Test
  public void citiesNumberLimit() throws Exception
  {
    // Text that is not a number is replaced by 50 when random cities are made, and a click then
    // sets a limit of 50.
    applet.maxCitiesNrTf.setText("abc");
    press("Random cities");
    assertEquals("50", applet.maxCitiesNrTf.getText());
    click(100, 100);
    assertEquals(50, applet.tspCanvas.tsp.getCitiesLimit());

    press("Clear cities");
    // With a limit of 2, the third click adds no city.
    applet.maxCitiesNrTf.setText("2");
    click(30, 30);
    click(40, 40);
    click(50, 50);
    assertEquals(2, cities());
  }

  @Test
  public void switchMapAndCoordinates() throws Exception
  {
    // Selecting the data box hides the canvas and shows the coordinates listing; selecting the map
    // box shows the canvas again.
    onEventThread(() -> applet.dataBox.dispatchEvent(
      new ItemEvent(applet.dataBox, ItemEvent.ITEM_STATE_CHANGED, applet.dataBox, ItemEvent.SELECTED)));
    assertFalse(applet.tspCanvas.isVisible());
    assertTrue(applet.citiesCoordinates.isShowing());
    onEventThread(() -> applet.mapBox.dispatchEvent(
      new ItemEvent(applet.mapBox, ItemEvent.ITEM_STATE_CHANGED, applet.mapBox, ItemEvent.SELECTED)));
    assertTrue(applet.tspCanvas.isVisible());
  }
}
