import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The example page, example/menu.html, as a visitor uses it. */
public class ExampleMenuTest {

   static MenuPage page;
   static ryDynamix menu;

   @BeforeClass
   public static void openPage () throws Exception {
      page = new MenuPage("example/menu.html");
      menu = page.menu;
   }

   @AfterClass
   public static void closePage () throws Exception {
      page.close();
   }

   @Before
   public void leaveMenu () throws Exception {
      page.leave();
   }

   @Test
   public void showsThePagesCaptionsAndEntries () {
      assertEquals(3, menu.items.length);
      ryDynItem home = menu.items[0], products = menu.items[1], help = menu.items[2];
      assertEquals("Home", home.id);
      assertTrue(home.visible);
      assertEquals("index.html", home.label);
      assertEquals("_top", home.text);
      assertEquals("Products", products.id);
      assertFalse(products.visible);
      assertEquals(3, products.subs.length);
      assertEquals("Viewers", products.subs[1].name);
      assertEquals("products/viewers.html", products.subs[1].description);
      assertEquals("main", products.subs[1].value);
      assertEquals("_blank", products.subs[2].value);
      assertEquals("javascript:alert('Hello')", help.subs[1].description);
   }

   @Test
   public void linkCaptionReachedFromAnOpenEntryDropsThatEntry () throws Exception {
      page.open(1);
      page.move(menu.items[1].subs[0].bounds);
      page.move(menu.items[0].bounds);
      assertEquals(page.shows("index.html", "_top"), page.click(menu.items[0].bounds).trim());
      page.open(1);
      page.move(menu.items[1].subs[0].bounds);
      assertTrue(menu.items[1].subs[0].hovered);
      assertEquals(page.shows("products/editors.html", "main"), page.click(menu.items[1].subs[0].bounds).trim());
   }
}
