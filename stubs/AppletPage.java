import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the browser with a Java plug-in that hosts the applet: it reads the first
 * &lt;applet&gt; tag of a page, shows the applet in a window, and prints what a browser would
 * do for it (showDocument, status) on standard output.
 * Start: java --limit-modules java.se -cp target/classes AppletPage PAGE.html
 */
public class AppletPage implements AppletStub, AppletContext {

   private static final String ATTRIBUTES = "((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>";

   private final URL page;
   private final Map<String, String> params = new HashMap<String, String>();
   final Applet applet;
   final Frame frame;

   public static void main (String[] args) throws Exception {
      final AppletPage host = new AppletPage(new File(args[0]));
      host.frame.addWindowListener(new WindowAdapter() {
         public void windowClosing (WindowEvent e) {
            host.applet.stop();
            host.applet.destroy();
            System.exit(0);
         }
      });
   }

   public AppletPage (File file) throws Exception {
      page = file.toURI().toURL();
      String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
      Matcher tag = Pattern.compile("(?is)<applet\\b" + ATTRIBUTES + "(.*?)</applet>").matcher(html);
      if (!tag.find()) throw new IllegalArgumentException("no <applet> tag in " + file);
      Map<String, String> attributes = attributes(tag.group(1));
      Matcher param = Pattern.compile("(?is)<param\\b" + ATTRIBUTES).matcher(tag.group(2));
      while (param.find()) {
         Map<String, String> p = attributes(param.group(1));
         params.put(p.get("name").toLowerCase(), p.get("value"));
      }
      String code = attributes.get("code").replaceAll("\\.class$", "");
      applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
      applet.setStub(this);
      applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")),
                                            Integer.parseInt(attributes.get("height"))));
      // The applet must be displayable before init, which creates its off-screen image, and is
      // shown only after init, as paint needs what init sets up.
      frame = new Frame(page.toString());
      frame.add(applet);
      frame.pack();
      applet.init();
      applet.start();
      frame.setVisible(true);
   }

   private static Map<String, String> attributes (String tag) {
      Map<String, String> result = new HashMap<String, String>();
      Matcher m = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))").matcher(tag);
      while (m.find()) {
         String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
         result.put(m.group(1).toLowerCase(), value);
      }
      return result;
   }

   // AppletStub

   public boolean isActive () { return true; }

   public URL getDocumentBase () { return page; }

   public URL getCodeBase () {
      try { return new URL(page, "."); }
      catch (Exception e) { return page; }
   }

   public String getParameter (String name) { return params.get(name.toLowerCase()); }

   public AppletContext getAppletContext () { return this; }

   public void appletResize (int width, int height) {
      applet.setPreferredSize(new Dimension(width, height));
      frame.pack();
   }

   // AppletContext

   public AudioClip getAudioClip (URL url) { return null; }

   public Image getImage (URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

   /**
    * Always null here, whereas AppletContext.getApplet in a browser returns the named applet on
    * the same page.
    */
   public Applet getApplet (String name) { return null; }

   /**
    * Always empty, whereas a browser lists the document's applets.
    */
   public Enumeration<Applet> getApplets () { return Collections.emptyEnumeration(); }

   public void showDocument (URL url) { showDocument(url, "_self"); }

   /**
    * Prints one line instead of loading the url into target as a browser does; MenuPage.shows
    * builds the same line for comparison.
    */
   public void showDocument (URL url, String target) {
      System.out.println("showDocument " + url + " " + target);
   }

   /**
    * Prints the text instead of setting the browser's status bar.
    */
   public void showStatus (String status) { System.out.println("status " + status); }

   public void setStream (String key, InputStream stream) { }

   public InputStream getStream (String key) { return null; }

   public Iterator<String> getStreamKeys () { return Collections.<String>emptyList().iterator(); }
}
