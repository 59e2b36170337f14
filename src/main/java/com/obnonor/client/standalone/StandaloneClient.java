/*
 * Launches the client outside a browser from the command line. The constructor turns "-name value"
 * argument pairs into the static parameter table and checks them. Unless the la.pd parameter is
 * "true", it also builds a Frame with an optional splash screen; it then creates and initializes
 * the ClientPanel from the same table. start must follow: it starts the panel, then sizes, places
 * and shows the frame and attaches the closing listener. It returns one of the STARTUP_ codes, and
 * destroy hands shutdown to the panel.
 */
package com.obnonor.client.standalone;

import com.obnonor.client.ClientSession;
import com.obnonor.client.applet.ClientPanel;
import com.obnonor.util.PlatformInfo;
import com.obnonor.util.ResourceDictionary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;

import unnamed.aa;
import unnamed.la;
import unnamed.wc;

public class StandaloneClient {
  ClientPanel _clientPanel;
  /**
   * Static and filled only while empty, so every instance in the same JVM uses the parameters of
   * the first one built.
   */
  private static Hashtable _params = new Hashtable();
  
  private static final String RES_APPLICATION_IS_OFFLINE = "applicationIsOffline";
  private static final String ERR_CANT_LAUNCH_APP = "cantLaunchApp";
  private static final String ERR_CANT_MISSING_PARAM = "cantLaunchDueToMissingParam";
  private static final String MSG_CANT_MISSING_PARAM = "msgCantLaunchDueToMissingParam";
  private static final String MSG_OBNONOR_USAGE = "msgObnonorSampleUsage";
  private static final String MSG_PARAMS_START_WITH_DASH = "paramsStartWithDash";

  
  public static final int STARTUP_OK = 0;
  public static final int STARTUP_ALREADY_STARTED = 1;
  public static final int STARTUP_INVALID_LICENSE = 2;

  private boolean _isStarted = false;
  private Frame _frame = null;    

  public static void main(String[] args) {
    new StandaloneClient(args).start();
  }

  public StandaloneClient(String[] args) {
    initParameters(args);
    if (!validateParameters(args)) {
      throw new IllegalArgumentException("Invalid parameters");
    }

    // Without a frame the panel is still created, initialized and started, but this class never
    // places it in a window.
    if (!"true".equals(_params.get(la.pd))) {
      _frame = new Frame();
      showSplashScreen(_frame, _params);
      _frame.setLayout(new BorderLayout());
    }         
    
    _clientPanel = ClientPanel.instance(null, _params); 

    if (_frame != null) {
      _frame.add(_clientPanel, BorderLayout.CENTER);
    }
        
    _clientPanel.init();
    
    if (_frame != null) {
      _clientPanel.invalidate();
      _frame.validate();
    }
  }
  
  public int start() {
    // Calling start a second time is reported and otherwise ignored.
    if(_isStarted) return STARTUP_ALREADY_STARTED;
    
    _clientPanel.start();
    _isStarted = true;

    if (_frame != null) {
      // These defaults, a 600 by 400 window at 50,50, apply whenever a parameter is missing or not
      // an integer. Each value is parsed on its own, so "-width 800 -height abc" gives 800 by 400.
      int width = 600;
      int height = 400;
      int x = 50;
      int y = 50;
      
      try {
        width = Integer.parseInt(_clientPanel.getParameter("width"));
      } catch (Exception e) { }
      
      try {
        height = Integer.parseInt(_clientPanel.getParameter("height"));
      } catch (Exception e) { }
         
      try {
        x = Integer.parseInt(_clientPanel.getParameter("x"));
      } catch (Exception e) { }
      
      try {
        y = Integer.parseInt(_clientPanel.getParameter("y"));
      } catch (Exception e) { }
      
      _frame.setSize(width, height);
      _frame.setLocation(x, y);
      
      // Maximizing runs after setSize and setLocation, so on older JVMs the screen size replaces
      // the given size and position.
      if("true".equals(_clientPanel.getParameter(wc.Zn))) {
        maximizeFrame(_frame);    
      }  
      _frame.show();

      _frame.addWindowListener(new StandaloneClientClosure(this)); 
    }
    
    // When Kb() on the display service, cast to aa, returns true, the panel is destroyed after
    // being started and shown, and STARTUP_INVALID_LICENSE is returned.
    if (((aa)getClientSession().getDisplayService()).Kb()) {
      destroy();
      return STARTUP_INVALID_LICENSE; 
    }
    
    return STARTUP_OK;
  }
  
  public ClientSession getClientSession() {
    return _clientPanel.getClientSession();
  }


  public void destroy() {
    _clientPanel.destroy();
  }
  
  ClientPanel getClientPanel() {
    return _clientPanel;
  }
  
  private static void maximizeFrame(Frame frame) {
    // On Java 1.4 and later, setExtendedState and MAXIMIZED_BOTH are looked up by reflection, and
    // any failure is only printed. Earlier JVMs get the frame stretched to the screen size at the
    // origin.
    if(PlatformInfo.isJvm14() || PlatformInfo.isJvm15Plus()) { 
      try {
        Method setExtState = frame.getClass().getMethod("setExtendedState", new Class[] { int.class });
        Field maximized = frame.getClass().getField("MAXIMIZED_BOTH");
        Object state = maximized.get(frame);
        setExtState.invoke(frame, new Object[] { state }); 
      } catch(Exception e) {
        e.printStackTrace();
      }
    } else {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      frame.setLocation(0,0);
      frame.setSize(screenSize);
    }    
  }
  
  private static void showSplashScreen(Frame frame, Hashtable params) {
    String splash = (String) params.get("splash");
    // The default of 500 is kept unless splashTime parses to a positive interval; a
    // NumberFormatException is printed and the default stays.
    long splashTime = 500L;
    
    try {
      String splashTimeString = (String) params.get("splashTime");
      if(splashTimeString != null) {
        Long splashTimeLong = Configuration.parseInterval(splashTimeString);
        if(splashTimeLong != null) {
          if(splashTimeLong.longValue() > 0) {
            splashTime = splashTimeLong.longValue();
          }
        }
      }               
    }
    catch (NumberFormatException e) {
      e.printStackTrace();
    }       
    
    if(splash != null) {
      if (splash.startsWith("classpath://")) {
        splash = splash.substring(("classpath://").length() - 1);
      }
      new Splash(frame, splash, splashTime);
    }  
  }

  private static boolean validateParameters(String[] args) {
    // without server and context, only an offline or classpath launch is possible
    if (_params.get("server") == null || _params.get("appcontext") == null) {
      String offmode = (String) _params.get("offlineMode");
      if (offmode != null && "clientOnly".equalsIgnoreCase(offmode)) {
        System.out.println(ResourceDictionary.getMessage(RES_APPLICATION_IS_OFFLINE, StandaloneClient.class));
      }
      else {
        String initPage = (String) _params.get("initialPage");
        if (initPage != null && !initPage.toLowerCase().startsWith("classpath://")) {
          System.out.println(ResourceDictionary.getMessage(ERR_CANT_LAUNCH_APP, StandaloneClient.class));
          printUsage();
          throw new RuntimeException("Parameter values are incorrect." );
        }
      }
      
      // Whatever the offline mode, a launch without server or appcontext still needs initialPage.
      if (_params.get("initialPage") == null) {
        System.out.println(ResourceDictionary.getMessage(ERR_CANT_MISSING_PARAM, StandaloneClient.class));
        printUsage();
        throw new RuntimeException(ResourceDictionary.getMessage(MSG_CANT_MISSING_PARAM, StandaloneClient.class));
      }
    }
    return true;
  }

  private static void initParameters(String[] args) {
    if (_params.isEmpty()) {
      // Arguments come in "-name value" pairs. A name without its value is refused like a name
      // without its "-".
      for (int i = 0 ; i < args.length ; i += 2) {
        String str = args[i];
        if (!str.startsWith("-") || i + 1 == args.length) {
          System.out.println("\r\nCan't launch the program due to invalid parameter strings: " + str + "\r\n");
          printUsage();
          throw new RuntimeException (ResourceDictionary.getMessage(MSG_PARAMS_START_WITH_DASH, StandaloneClient.class));
        }

        String paramname = str.substring(1);
        String paramvalue = args[i + 1];
        _params.put(paramname, paramvalue);
      }
    }
  }


  private static void printUsage() {
    System.out.println( ResourceDictionary.getMessage(MSG_OBNONOR_USAGE, StandaloneClient.class) );
    System.out.println("\tjava -classpath ObnonorInstallClient.jar com.obnonor.client.standalone.StandaloneClient -server http://server:port -initialPage java-index.xal -appcontext /MyApp\r\n");
    System.out.println("\r\n\tor\r\n\r\n\tjava -classpath YourApp.jar;ObnonorImages.jar;ObnonorInstallClient.jar com.obnonor.client.standalone.StandaloneClient -initialPage classpath://java-index.xal -offlineMode clientOnly\r\n\r\n");
  }

}
