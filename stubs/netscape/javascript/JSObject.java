package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser's JavaScript bridge: the window of the page that holds the applet.
 * No browser runs here, so eval prints the script it is given instead of running it.
 */
public class JSObject {

   private JSObject () {
   }

   public static JSObject getWindow (Applet applet) {
      return new JSObject();
   }

   public Object eval (String script) {
      System.out.println("eval " + script);
      return null;
   }
}
