import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;

/**
 * Opens a page through AppletPage, as the browser would, and drives the applet on the AWT event
 * thread.
 */
class MenuPage {

   final ryDynamix menu;
   private final AppletPage host;

   MenuPage (String file) throws Exception {
      host = new AppletPage(new File(file));
      menu = (ryDynamix) host.applet;
      // The splash holds the event thread for 4 s; then the menu is built on that thread.
      long end = System.currentTimeMillis() + 30000;
      while (menu.items == null && System.currentTimeMillis() < end) Thread.sleep(50);
      on(() -> { });
   }

   void on (Runnable r) throws Exception {
      EventQueue.invokeAndWait(r);
   }

   interface Action { void run () throws Exception; }

   /** What is printed on standard output while action runs. */
   static String printedBy (Action action) throws Exception {
      PrintStream out = System.out;
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      System.setOut(new PrintStream(buffer, true));
      try { action.run(); }
      finally { System.setOut(out); }
      return buffer.toString();
   }

   /** What the applet prints while r runs on the event thread. */
   String printed (Runnable r) throws Exception {
      return printedBy(() -> on(r));
   }

   /** Opens the page on a JVM that the applet reads as Sun's, one that it decodes keys on. */
   static MenuPage onSunJvm (String file) throws Exception {
      String vendor = System.getProperty("java.vendor");
      System.setProperty("java.vendor", "Sun Microsystems Inc.");
      try { return new MenuPage(file); }
      finally { System.setProperty("java.vendor", vendor); }
   }

   /** The applet as it is drawn now. */
   BufferedImage render () throws Exception {
      BufferedImage image = new BufferedImage(menu.getWidth(), menu.getHeight(), BufferedImage.TYPE_INT_RGB);
      on(() -> menu.paint(image.getGraphics()));
      return image;
   }

   void move (Rectangle r) throws Exception {
      on(() -> menu.mouseMove(null, r.x + r.width / 2, r.y + r.height / 2));
   }

   /** Presses and releases in the middle of r; returns what the applet prints. */
   String click (Rectangle r) throws Exception {
      int x = r.x + r.width / 2, y = r.y + r.height / 2;
      return printed(() -> { menu.mouseDown(null, x, y); menu.mouseUp(null, x, y); });
   }

   /** The line the browser prints when it shows link, relative to the page, in target. */
   String shows (String link, String target) throws Exception {
      return "showDocument " + new URL(menu.getDocumentBase(), link) + " " + target;
   }

   /** Points at a caption and waits until it has opened and its ryDynRun has ended. */
   void open (int caption) throws Exception {
      move(menu.items[caption].bounds);
      long end = System.currentTimeMillis() + 5000;
      while ((menu.openItem != caption || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof ryDynRun))
             && System.currentTimeMillis() < end) Thread.sleep(20);
      on(() -> { });
   }

   void leave () throws Exception {
      on(() -> menu.mouseExit(null, -1, -1));
   }

   void close () throws Exception {
      host.frame.dispose();
   }
}
