/*
 * Opens the highlight page while java.vendor reads as Sun's, then checks how pointing at an entry
 * is shown. The checks cover openEntry, the cursor type and pixels of a rendered frame, and also
 * how the page's parameters fall back.
 */
import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The entry under the pointer, on a JVM that the applet reads as Sun's 1.2 or later. */
public class HighlightTest {

   static MenuPage page;
   static ryDynamix menu;

   @BeforeClass
   public static void openPage () throws Exception {
      page = MenuPage.onSunJvm("src/test/resources/highlight.html");
      menu = page.menu;
   }

   @AfterClass
   public static void closePage () throws Exception {
      page.close();
   }

   @Test
   public void highlightsTheEntryUnderThePointer () throws Exception {
      page.open(0);
      Rectangle entry = menu.items[0].subs[0].bounds;
      page.move(entry);
      assertEquals(0, menu.openEntry);
      assertEquals(Cursor.HAND_CURSOR, menu.getCursor().getType());
      BufferedImage image = page.render();
      // The entry's middle row; x 140 samples the selector fill, and x 5 samples where the arrow
      // is drawn.
      int middle = entry.y + entry.height / 2;
      assertEquals("selector fill", 0x0000FF, image.getRGB(140, middle) & 0xFFFFFF);
      assertEquals("arrow", 0xFF0000, image.getRGB(5, middle) & 0xFFFFFF);
      // Moving back onto the caption clears the highlight: openEntry becomes -1 and the cursor
      // returns to the default.
      page.move(menu.items[0].bounds);
      assertEquals(-1, menu.openEntry);
      assertEquals(Cursor.DEFAULT_CURSOR, menu.getCursor().getType());
   }

   @Test
   public void unreadableNumbersFallBackAndTheFontListTakesTheFirstInstalledFamily () {
      // 250 is the value expected when the page's delay cannot be read as a number.
      assertEquals(250, menu.hoverDelay);
      FontMetrics fm = menu.getFontMetrics(new Font("Serif", Font.PLAIN, 12));
      Rectangle entry = menu.items[0].subs[0].bounds;
      assertEquals(13, entry.x);
      // The entry width equals the width of "iiii" in 12-point Serif, the family the page's font
      // list falls to.
      assertEquals(fm.stringWidth("iiii"), entry.width);
   }
}
