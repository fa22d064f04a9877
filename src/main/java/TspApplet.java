/*
 * Builds the applet's interface around one TspCanvas and its Tsp. It turns map clicks, typed
 * coordinates and buttons into calls that add, remove, clear or randomise cities, or run one of
 * four route methods. Most editing actions first re-read the cities-limit field through
 * newCitiesLimit, then update the Tsp, the cities count, the canvas and the coordinates list. A
 * card layout swaps between the clickable map and the coordinates panel, driven by two radio
 * checkboxes. Coordinates shown to or typed by the user are relative to the map's inner corner;
 * canvas pixels are those plus TspCanvas.startMinX/startMinY.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//                                  TspApplet class

public class TspApplet extends Applet
{

  public static final int startX = 1,
                          startY = 60,
                          sizeX = 540,
                          sizeY = 350;


  private static final int cityRadius = 2;


  /**
   * Field initialisers run in declaration order, so this must stay above maxCitiesNrTf and
   * cityNrValue, which read tspCanvas.tsp while being initialised.
   */
  TspCanvas tspCanvas = new TspCanvas(sizeX, sizeY);
  TextField lengthTf = new TextField("0", 5);
  TextField citiesTf = new TextField("0", 3);
  TextField iterationsTf = new TextField("0", 6);
  /**
   * Editable limit on the number of cities; newCitiesLimit parses it and puts back the last
   * accepted value when the text is rejected.
   */
  TextField maxCitiesNrTf =
            new TextField(String.valueOf(tspCanvas.tsp.getCitiesLimit()), 4);
  TextArea citiesCoordinates = new TextArea("", 18, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
  TextField newX = new TextField("", 5);
  Label xCoord = new Label("    x:");
  TextField newY = new TextField("", 5);
  Label yCoord = new Label("    y:");
  Button addNewCity = new Button("Add city");
  TextField rmCityNr = new TextField("", 5);
  Label cityNumber = new Label("      City number:");
  Button removeCity = new Button("Remove city");
  /**
   * Item order set in init must match the case numbers in calcDistance: index 0 is nearest
   * neighbour through index 3, random two optimals.
   */
  Choice method = new Choice();
  CheckboxGroup mapGroup = new CheckboxGroup();
  Checkbox mapBox = new Checkbox("Cities map", mapGroup, true);
  Checkbox dataBox = new Checkbox("Cities coordinates", mapGroup, false);
  /**
   * Holds two cards, "map" and "data"; the names must match the strings passed to cl.show by the
   * two checkbox listeners.
   */
  Panel mapCards = new Panel();
  CardLayout cl = new CardLayout();
  /**
   * Last limit the Tsp accepted, used as the fallback text for maxCitiesNrTf.
   */
  private int cityNrValue = tspCanvas.tsp.getCitiesLimit();

//-----------------------------------------------------------------------------
//                               ADD_CITY_COORDINATE
//-----------------------------------------------------------------------------

  final void addCityCoordinate(int cityIndex)
  {
    // Builds one 1-based line with map-relative coordinates; a city at canvas pixel (120, 70) is
    // listed as "x - 100" and "y - 50".
    String cityOut = new StringBuffer().append(cityIndex + 1)
                                       .append(":\t").append("x - ")
                                       .append(tspCanvas.tsp.xCities[cityIndex] -
                                               TspCanvas.startMinX)
                                       .append("\t\t").append("y - ")
                                       .append(tspCanvas.tsp.yCities[cityIndex] -
                                               TspCanvas.startMinY)
                                       .append("\n").toString();
    // Appends rather than rebuilds, so it is only right for the newest city; removals renumber
    // cities and go through showCitiesCoordinates instead.
    citiesCoordinates.append(cityOut);
  }


//-----------------------------------------------------------------------------
//                             BUILD_CONSTRAINTS
//-----------------------------------------------------------------------------

  private void buildConstraints(GridBagConstraints gbc, int gx, int gy,
                               int gw, int gh, int wx, int wy)
  {
    gbc.gridx = gx;
    gbc.gridy = gy;
    gbc.gridwidth = gw;
    gbc.gridheight = gh;
    // The int weights widen to the double weight fields; each call overwrites every position
    // field, so one constraints object is reused for every component.
    gbc.weightx = wx;
    gbc.weighty = wy;
  }

//-----------------------------------------------------------------------------
//                             CALC_DISTANCE
//-----------------------------------------------------------------------------

  private double calcDistance(int methodIndex)
  {
    // Set before running the method so the next paint draws the new route once.
    tspCanvas.doCalc = true;
    switch(methodIndex)
    {
      case 0:
        return tspCanvas.tsp.nearestNeighbour();
      case 1:
        return tspCanvas.tsp.repeatetiveNearestNeighbour();
      case 2:
        return tspCanvas.tsp.nnTwoOptimals();
      case 3:
        return tspCanvas.tsp.randomTwoOptimals();
      default:
        System.err.println("Wrong method selected");
    }
    // Reached only for an index outside 0 to 3, after the error message.
    return 0;
  }

//-----------------------------------------------------------------------------
//                             CHECK_CITIES_TO_REMOVE
//-----------------------------------------------------------------------------

  final boolean checkCitiesToRemove(int xCity, int yCity)
  {
    boolean found = false;
    // Stops at the first city hit, so at most one city is removed per call.
    for(int i = 0; !found && (i < tspCanvas.tsp.getCitiesNr()); i++)
    {
      // Strict comparisons with cityRadius 2 make a 3x3 hit box: a city at x 100 matches click x
      // 99, 100 or 101, not 98 or 102.
      if((xCity > (tspCanvas.tsp.xCities[i] - cityRadius)) &&
         (xCity < (tspCanvas.tsp.xCities[i] + cityRadius)) &&
         (yCity > (tspCanvas.tsp.yCities[i] - cityRadius)) &&
         (yCity < (tspCanvas.tsp.yCities[i] + cityRadius)))
      {
        tspCanvas.tsp.removeCity(i);
        found = true;
      }
    }
    return found;
  }


//-----------------------------------------------------------------------------
//                             CLEAR_ACTION
//-----------------------------------------------------------------------------

  private void clearAction()
  {
    // Resets the three read-only counters; the coordinates list and the canvas are refreshed by
    // the caller.
    tspCanvas.tsp.clearCities();
    citiesTf.setText("0");
    iterationsTf.setText("0");
    lengthTf.setText("0");
  }

//-----------------------------------------------------------------------------
//                             DO_REPAINT
//-----------------------------------------------------------------------------

  private void doRepaint()
  {
    tspCanvas.repaint();
  }


//-----------------------------------------------------------------------------
//                             DO_REPAINT
//-----------------------------------------------------------------------------

  final void doRepaint(int xCity, int yCity, int sizeX, int sizeY)
  {
    // Repaints only the given rectangle, enough for one added or removed dot without redrawing the
    // whole map.
    tspCanvas.repaint(xCity, yCity, sizeX, sizeY);
  }

//-----------------------------------------------------------------------------
//                             GET_CITY_NR_TO_REMOVE
//-----------------------------------------------------------------------------

  private int getCityNrToRemove()
  {
    // Unparsable text gives -1; the remove handler subtracts 1 from whatever is returned here to
    // get a 0-based index.
    int result = -1;
    boolean err = false;

    try
    {
      result = Integer.parseInt(rmCityNr.getText());
    }
    catch(NumberFormatException e)
    {
      System.err.println("Wrong number format: ");
      err = true;
    }
    if(!err)
    {
      return result;
    }
    return -1;
  }

//-----------------------------------------------------------------------------
//                             GET_NEW_X
//-----------------------------------------------------------------------------

  private int getNewX()
  {
    // Unparsable text returns Integer.MIN_VALUE, which lies off the map and near no city, so
    // Add city then neither adds nor removes one.
    int result = -1;
    boolean err = false;

    try
    {
      result = Integer.parseInt(newX.getText());
    }
    catch(NumberFormatException e)
    {
      System.err.println("Wrong number format: ");
      err = true;
    }
    if(!err)
    {
      return result;
    }
    return Integer.MIN_VALUE;
  }

//-----------------------------------------------------------------------------
//                             GET_NEW_Y
//-----------------------------------------------------------------------------

  private int getNewY()
  {
    // Unparsable text returns Integer.MIN_VALUE, which lies off the map and near no city, so
    // Add city then neither adds nor removes one.
    int result = -1;
    boolean err = false;

    try
    {
      result = Integer.parseInt(newY.getText());
    }
    catch(NumberFormatException e)
    {
      System.err.println("Wrong number format: ");
      err = true;
    }
    if(!err)
    {
      return result;
    }
    return Integer.MIN_VALUE;
  }


//-----------------------------------------------------------------------------
//                             INIT
//-----------------------------------------------------------------------------

  public void init()
  {
    method.addItem("Nearest neighbour method");
    method.addItem("Repeatetive nearest neighbour method");
    method.addItem("Two optimals method (NN)");
    method.addItem("Two optimals method (Random)");

    // The caption shows the Tsp's map size, which reflects the bounds the canvas set in initTsp.
    tspCanvas.setTitle(new StringBuffer(" Select cities in the map - Map size: ")
                       .append(tspCanvas.tsp.getMapSize().width)
                       .append("x")
                       .append(tspCanvas.tsp.getMapSize().height)
                       .append(" ")
                       .toString());

    // data map
    FramedPanel coordinates = new FramedPanel(new StringBuffer(" Indicate cities coordinates - Map size: ")
                                              .append(tspCanvas.tsp.getMapSize().width)
                                              .append("x")
                                              .append(tspCanvas.tsp.getMapSize().height)
                                              .append(" ")
                                              .toString());

    Container coordinatesCont = new Panel();
    coordinates.add(coordinatesCont);
    coordinatesCont.setLayout(new BorderLayout());
    Container southCont = new Panel();
    southCont.add(xCoord);
    southCont.add(newX);
    southCont.add(yCoord);
    southCont.add(newY);
    southCont.add(addNewCity);
    southCont.add(cityNumber);
    southCont.add(rmCityNr);
    southCont.add(removeCity);
    // Read-only because the list is always regenerated from the Tsp, never parsed back.
    citiesCoordinates.setEditable(false);
    coordinatesCont.add("North", citiesCoordinates);
    coordinatesCont.add("South", southCont);

    mapCards.setLayout(cl);
    mapCards.add("map", tspCanvas);
    // CardLayout shows the first added card, so "map" is visible at start, matching mapBox being
    // the initially checked box.
    mapCards.add("data", coordinates);

    // main container
    setLayout(new BorderLayout());

    // buttons layout
    FramedPanel bP = new FramedPanel("");
    GridBagLayout gbl2 = new GridBagLayout();
    GridBagConstraints gbc2 = new GridBagConstraints();
    bP.setLayout(gbl2);
    bP.setBackground(Color.lightGray);

    gbc2.fill = gbc2.NONE;
    gbc2.anchor = gbc2.SOUTH;
    Button clearB = new Button("Clear cities");
    buildConstraints(gbc2, 4,0, 1,2, 100,100);
    bP.add(clearB, gbc2);
    clearB.addActionListener(
      new  ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Here the limit is applied before clearing, while Random cities below clears first
            // and then applies it.
            newCitiesLimit();
            clearAction();
            doRepaint();
            showCitiesCoordinates();
          }
        }
      );
    Button calcB = new Button("Calculate");
    buildConstraints(gbc2, 5,0, 1,2, 100,100);
    bP.add(calcB, gbc2);
    calcB.addActionListener(
      new  ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // With zero or one city no route is calculated and the result fields keep their
            // values.
            if(tspCanvas.tsp.getCitiesNr() > 1)
            {
              // The returned length and the Tsp's iteration count are shown as plain decimal text.
              lengthTf.setText(String.valueOf(calcDistance(method
                               .getSelectedIndex())));
              iterationsTf.setText(String.valueOf(tspCanvas.tsp.getIterationsNumber()));
              doRepaint();
            }
          }
        }
      );
    Button randomB = new Button("Random cities");
    buildConstraints(gbc2, 3,0, 1,2, 100,100);
    bP.add(randomB, gbc2);
    randomB.addActionListener(
      new  ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            clearAction();
            newCitiesLimit();
            // The random cities replace the cleared set; the count and list are then refreshed
            // from the Tsp.
            tspCanvas.tsp.randomTestData();
            citiesTf.setText(String.valueOf(tspCanvas.tsp.getCitiesNr()));
            doRepaint();
            showCitiesCoordinates();
          }
        }
      );
    mapBox.addItemListener(
      new  ItemListener()
        {
          public void itemStateChanged(ItemEvent e)
          {
            cl.show(mapCards, "map");
          }
        }
      );
    dataBox.addItemListener(
      new  ItemListener()
        {
          public void itemStateChanged(ItemEvent e)
          {
            cl.show(mapCards, "data");
          }
        }
      );
    gbc2.fill = gbc2.NONE;
    gbc2.anchor = gbc2.CENTER;
    Label lengthL = new Label("Length");
    buildConstraints(gbc2, 0,0, 1,1, 100,100);
    bP.add(lengthL, gbc2);
    Label citiesL = new Label("Cities");
    buildConstraints(gbc2, 1,0, 1,1, 100,100);
    bP.add(citiesL, gbc2);
    Label iterationsL = new Label("Iterations");
    buildConstraints(gbc2, 2,0, 1,1, 100,100);
    bP.add(iterationsL, gbc2);
    citiesTf.setEditable(false);
    iterationsTf.setEditable(false);
    lengthTf.setEditable(false);
    buildConstraints(gbc2, 0,1, 1,1, 100,100);
    bP.add(lengthTf, gbc2);
    buildConstraints(gbc2, 1,1, 1,1, 100,100);
    bP.add(citiesTf, gbc2);
    buildConstraints(gbc2, 2,1, 1,1, 100,100);
    bP.add(iterationsTf, gbc2);

    // up panel
    Container up = new Panel();
    GridBagLayout gbl3 = new GridBagLayout();
    GridBagConstraints gbc3 = new GridBagConstraints();
    up.setLayout(gbl3);

    gbc3.fill = gbc3.BOTH;
    FramedPanel methodFP = new FramedPanel("Choose calculation method");
    methodFP.add(method);
    buildConstraints(gbc3, 0,0, 1,1, 65,100);
    up.add(methodFP, gbc3);
    FramedPanel maxCities = new FramedPanel("Cities number");
    maxCities.add(maxCitiesNrTf);
    buildConstraints(gbc3, 1,0, 1,1, 35,100);
    up.add(maxCities, gbc3);

    // map / coordinates switch panel
    Container cardSwitch = new Panel();
    cardSwitch.setBackground(Color.lightGray);
    cardSwitch.add(mapBox);
    cardSwitch.add(dataBox);

    // bottom panel
    Container bottom = new Panel();
    bottom.setLayout(new BorderLayout());
    bottom.add("North", cardSwitch);
    bottom.add("Center", bP);

    // add parts
    add("North", up);
    add("Center", mapCards);
    add("South", bottom);

    // listeners
    tspCanvas.addMouseListener(
      new  MouseAdapter()
        {
          public void mousePressed(MouseEvent m)
          {
            newCitiesLimit();
            // Removal takes precedence: a click within a city's hit box deletes it, and only a
            // click on empty space tries to add a new city.
            boolean removed = checkCitiesToRemove(m.getX(), m.getY());
            boolean added = false;
            if(!removed)
            {
              // addCity returns false when the Tsp refuses the point, in which case nothing is
              // added to the list.
              added = tspCanvas.tsp.addCity(m.getX(), m.getY());
            }
            citiesTf.setText(String.valueOf(tspCanvas.tsp.getCitiesNr()));
            // With startMinX and startMinY at 20, the offset is 4 and the size 2*2+6 is 10, so a
            // click at (100, 80) repaints the 10x10 box from (96, 76), covering the dot drawn 2
            // pixels around the city.
            doRepaint(m.getX() - TspCanvas.startMinX/5, m.getY() - TspCanvas.startMinY/5,
                      2*cityRadius + 6, 2*cityRadius + 6);
            if(added)
            {
              // A new city is last in the Tsp arrays, so only its line is appended; a removal
              // renumbers later cities and needs the whole list.
              addCityCoordinate(tspCanvas.tsp.getCitiesNr() - 1);
            }
            else if(removed)
            {
              showCitiesCoordinates();
            }
          }
        }
      );
    addNewCity.addActionListener(
      new  ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            newCitiesLimit();
            // Typed values are map-relative and shifted to canvas pixels; entering the coordinates
            // of an existing city removes it, like clicking on it.
            if(!checkCitiesToRemove(getNewX() + TspCanvas.startMinX,
                               getNewY() + TspCanvas.startMinY))
            {
              // The fields are parsed again here; they are cleared only when the city was added,
              // so rejected input stays visible for correction.
              if(tspCanvas.tsp.addCity(getNewX() + TspCanvas.startMinX,
                                       getNewY() + TspCanvas.startMinY))
              {
                addCityCoordinate(tspCanvas.tsp.getCitiesNr() - 1);
                newX.setText("");
                newY.setText("");
              }
            }
            else
            {
              newX.setText("");
              newY.setText("");
              showCitiesCoordinates();
            }
            citiesTf.setText(String.valueOf(tspCanvas.tsp.getCitiesNr()));
            doRepaint();
          }
        }
      );
    removeCity.addActionListener(
      new  ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // The list numbers cities from 1, so the typed number is made 0-based; nothing in the
            // panel changes unless the Tsp reports a removal.
            if(tspCanvas.tsp.removeCity(getCityNrToRemove() - 1))
            {
              citiesTf.setText(String.valueOf(tspCanvas.tsp.getCitiesNr()));
              doRepaint();
              showCitiesCoordinates();
              rmCityNr.setText("");
            }
          }
        }
      );
  }

//-----------------------------------------------------------------------------
//                             NEW_CITIES_LIMIT
//-----------------------------------------------------------------------------

  final void newCitiesLimit()
  {
    int limit = cityNrValue;
    boolean err = false;

    try
    {
      // Blank or non-numeric text keeps the previous limit and puts its value back into the field.
      limit = Integer.parseInt(maxCitiesNrTf.getText());
    }
    catch(NumberFormatException e)
    {
      System.err.println(new StringBuffer("Wrong number format: ")
                                         .append(maxCitiesNrTf.getText())
                                         .toString());
      err = true;
    }
    // The Tsp may also refuse a parsed value; either way the field reverts to cityNrValue, so
    // field and Tsp stay in step.
    if(!err && tspCanvas.tsp.setCitiesLimit(limit))
    {
      cityNrValue = limit;
    }
    else
    {
      maxCitiesNrTf.setText(String.valueOf(cityNrValue));
    }
  }

//-----------------------------------------------------------------------------
//                             SHOW_CITIES_COORDINATES
//-----------------------------------------------------------------------------

  private void showCitiesCoordinates()
  {
    // Rebuilds every line from the Tsp so numbering stays contiguous after removals or bulk
    // changes.
    citiesCoordinates.setText("");
    for(int i = 0; i < tspCanvas.tsp.getCitiesNr(); i++)
    {
     String cityOut = new StringBuffer().append(i + 1)
                                       .append(":\t").append("x - ")
                                       .append(tspCanvas.tsp.xCities[i] -
                                               TspCanvas.startMinX)
                                       .append("\t\t").append("y - ")
                                       .append(tspCanvas.tsp.yCities[i] -
                                               TspCanvas.startMinY)
                                       .append("\n").toString();
      citiesCoordinates.append(cityOut);
    }
  }
}
