/*
 * Opens the style page once, with the real java.vendor, and checks how its parameters set sizes
 * and drawn pixels. It also checks that a colour parameter written with a hash makes construction
 * fail.
 */
import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** How the page's parameters shape the menu, on a JVM that the applet doesn't read as Sun's. */
public class StyleTest {

   static MenuPage page;

   @BeforeClass
   public static void openPage () throws Exception {
      page = new MenuPage("src/test/resources/style.html");
   }

   @AfterClass
   public static void closePage () throws Exception {
      page.close();
   }

   @Test
   public void drawsTheConfiguredColoursFontAndButtonImage () throws Exception {
      ryDynItem tools = page.menu.items[0];
      // The page sets the caption height to 30.
      assertEquals(30, tools.bounds.height);
      // The last family of the list, its size 9 scaled to 12.
      FontMetrics fm = page.menu.getFontMetrics(new Font("Monospaced", Font.PLAIN, 12));
      // The entry starts at y 30, right under the 30-high caption, and its height is the font
      // height plus 4.
      assertEquals(new Rectangle(20, 30, fm.stringWidth("iiii"), fm.getHeight() + 4), tools.subs[0].bounds);
      BufferedImage image = page.render();
      // Row 15 lies inside the caption and row 150 lies below the menu's items, so each samples a
      // different configured colour.
      assertEquals(0x00FF00, image.getRGB(140, 15) & 0xFFFFFF);
      assertEquals(0x102030, image.getRGB(140, 150) & 0xFFFFFF);
   }

   @Test
   public void negativeHoverDelayCountsAsZero () {
      assertEquals(0, page.menu.hoverDelay);
   }

   @Test
   public void colourWithHashIsRefused () {
      // The NumberFormatException escapes the constructor because AppletPage runs init during
      // construction.
      assertThrows(NumberFormatException.class, () -> new AppletPage(new File("src/test/resources/hash-colour.html")));
   }
}
