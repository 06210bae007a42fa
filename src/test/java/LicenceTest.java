import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The licence terms: the Copyright parameter, and registration through Base and Key. */
public class LicenceTest {

   private MenuPage page;

   @Test
   public void unregisteredPageSaysSoOnConsoleInInfoAndInStatus () throws Exception {
      // The page is assigned inside the action so that output printed during construction,
      // including init, is captured.
      String console = MenuPage.printedBy(() -> page = new MenuPage("src/test/resources/base-no-key.html"));
      try {
         assertTrue(console, console.contains("UNREGISTERED Dynamix"));
         assertTrue(page.menu.getAppletInfo().contains("UNREGISTERED"));
         // The status text reaches the page as an eval of a window.status assignment.
         assertTrue(page.printed(() -> page.menu.mouseEnter(null, 1, 1)).startsWith("eval window.status=\"UNREGISTERED"));
      } finally {
         page.close();
      }
   }

   @Test
   public void wrongKeyLeavesItUnregisteredWhereKeysAreDecoded () throws Exception {
      // Written here and opened only on a JVM the applet decodes keys on: elsewhere it takes any Key.
      File html = File.createTempFile("base-wrong-key", ".html");
      html.deleteOnExit();
      String page = new String(Files.readAllBytes(new File("src/test/resources/base-no-key.html").toPath()), StandardCharsets.UTF_8);
      // Inserts a Key parameter just before the closing applet tag; the test expects this key to
      // be rejected.
      Files.write(html.toPath(), page.replace("</applet>", "<param name=\"Key\" value=\"1234567-7654321\">\n</applet>").getBytes(StandardCharsets.UTF_8));
      // java.vendor reads as Sun's only while the constructor runs init, and is restored
      // afterwards.
      this.page = MenuPage.onSunJvm(html.getPath());
      try {
         assertTrue(this.page.menu.getAppletInfo().contains("UNREGISTERED"));
      } finally {
         this.page.close();
      }
   }

   @Test
   public void initRefusesAPageWithoutTheExactCopyright () {
      // The SecurityException comes out of the AppletPage constructor because the constructor
      // calls init itself.
      assertThrows(SecurityException.class, () -> new AppletPage(new File("src/test/resources/no-copyright.html")));
      assertThrows(SecurityException.class, () -> new AppletPage(new File("src/test/resources/wrong-copyright.html")));
   }
}
