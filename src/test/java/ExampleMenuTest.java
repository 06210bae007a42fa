/*
 * Drives the example page as a visitor would by sending mouse calls to the ryDynamix applet
 * through one MenuPage shared by all tests. Each test then checks either the menu's public state
 * (items, bounds, openItem, hovered) or the lines the host prints for browser actions, such as
 * showDocument and eval. Before each test, leaveMenu closes any caption left open, which relies on
 * closeOnExit being true. Every test that clears closeOnExit sets it back to true.
 */
import static org.junit.Assert.*;

import java.awt.Rectangle;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The example page, example/menu.html, as a visitor uses it. */
public class ExampleMenuTest {

   /**
    * Opened once for the whole class and disposed in closePage, so each test starts from the state
    * the previous one left behind.
    */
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
      // Sends mouseExit, which only closes an open caption while closeOnExit is true.
      page.leave();
   }

   @Test
   public void showsThePagesCaptionsAndEntries () {
      assertEquals(3, menu.items.length);
      // Indices 0, 1 and 2 follow the order in which the page lists its captions.
      ryDynItem home = menu.items[0], products = menu.items[1], help = menu.items[2];
      assertEquals("Home", home.caption);
      assertTrue(home.isLink);
      assertEquals("index.html", home.url);
      assertEquals("_top", home.target);
      assertEquals("Products", products.caption);
      assertFalse(products.isLink);
      assertEquals(3, products.subs.length);
      assertEquals("Viewers", products.subs[1].name);
      assertEquals("products/viewers.html", products.subs[1].url);
      assertEquals("main", products.subs[1].target);
      assertEquals("_blank", products.subs[2].target);
      assertEquals("javascript:alert('Hello')", help.subs[1].url);
   }

   @Test
   public void linkCaptionReachedFromAnOpenEntryDropsThatEntry () throws Exception {
      page.open(1);
      page.move(menu.items[1].subs[0].bounds);
      // Moving onto the Home link caption must drop the open Products entry, so the click below
      // shows Home's url and not an entry's url.
      page.move(menu.items[0].bounds);
      assertEquals(page.shows("index.html", "_top"), page.click(menu.items[0].bounds).trim());
      // Products must still reopen normally, and its entry must still take hover and clicks.
      page.open(1);
      page.move(menu.items[1].subs[0].bounds);
      assertTrue(menu.items[1].subs[0].hovered);
      assertEquals(page.shows("products/editors.html", "main"), page.click(menu.items[1].subs[0].bounds).trim());
   }

   @Test
   public void hoverOpensEntriesBeneathAndMovesLaterCaptionsDown () throws Exception {
      // Read before any caption opens, so this is Help's closed position.
      int helpY = menu.items[2].bounds.y;
      page.open(1);
      ryDynItem products = menu.items[1];
      // The first entry begins exactly at the caption's bottom edge; for example, a caption at y
      // 20 with height 30 puts the entry at y 50.
      assertEquals(products.bounds.y + products.bounds.height, products.subs[0].bounds.y);
      // Help moves down by exactly subHeight while Products is open, and moves back when it
      // closes.
      assertEquals(helpY + products.subHeight, menu.items[2].bounds.y);
      page.leave();
      assertEquals(-1, menu.openItem);
      assertEquals(helpY, menu.items[2].bounds.y);
   }

   @Test
   public void leavingACaptionBeforeHoverDelayOpensNothing () throws Exception {
      // Leaving must not close anything here, so a late open would still be visible; the finally
      // block restores the shared setting.
      menu.setCloseOnExit(false);
      try {
         page.move(menu.items[1].bounds);
         page.leave();
         // Waits 300 ms past hoverDelay so that an open still pending from the earlier move would
         // have fired by now.
         Thread.sleep(menu.hoverDelay + 300);
         assertEquals(-1, menu.openItem);
         page.open(1);
         assertEquals(1, menu.openItem);
      } finally {
         menu.setCloseOnExit(true);
      }
   }

   @Test
   public void entryShowsItsUrlInItsTarget () throws Exception {
      page.open(1);
      page.move(menu.items[1].subs[1].bounds);
      assertEquals(page.shows("products/viewers.html", "main"), page.click(menu.items[1].subs[1].bounds).trim());
   }

   @Test
   public void linkCaptionOpensAtOnceAndShowsItsUrl () throws Exception {
      page.move(menu.items[0].bounds);
      // A link caption opens on the move itself, without waiting for hoverDelay.
      assertEquals(0, menu.openItem);
      assertEquals(page.shows("index.html", "_top"), page.click(menu.items[0].bounds).trim());
   }

   @Test
   public void draggingOffAPressedEntryOrLinkCaptionCancelsIt () throws Exception {
      page.open(1);
      Rectangle viewers = menu.items[1].subs[1].bounds;
      page.move(viewers);
      // An empty result means the release printed no showDocument, even though the pointer came
      // back onto the entry first.
      assertEquals("", page.printed(() -> {
         menu.mouseDown(null, 20, viewers.y + 2);
         // 5 pixels above the entry's top edge, so the drag leaves the pressed entry.
         menu.mouseDrag(null, 20, viewers.y - 5);
         menu.mouseDrag(null, 20, viewers.y + 2);
         menu.mouseUp(null, 20, viewers.y + 2);
      }));
      Rectangle home = menu.items[0].bounds;
      page.move(home);
      assertEquals("", page.printed(() -> {
         menu.mouseDown(null, 20, home.y + 2);
         // Drags 5 pixels below the caption's bottom edge, then releases back inside it.
         menu.mouseDrag(null, 20, home.y + home.height + 5);
         menu.mouseUp(null, 20, home.y + 2);
      }));
      assertEquals(-1, menu.openItem);
   }

   @Test
   public void javascriptLinkIsEvaluatedInThePage () throws Exception {
      page.open(2);
      page.move(menu.items[2].subs[1].bounds);
      assertEquals("eval alert('Hello')", page.click(menu.items[2].subs[1].bounds).trim());
   }

   @Test
   public void leavingClosesTheCaptionUnlessAScriptSaysNo () throws Exception {
      page.open(1);
      // Closing on exit clears the window status through a script, which the JSObject stub prints
      // as an eval line.
      assertEquals("eval window.status=\"\";", page.printed(() -> menu.mouseExit(null, -1, -1)).trim());
      assertEquals(-1, menu.openItem);
      menu.setCloseOnExit(false);
      page.open(1);
      page.leave();
      assertEquals(1, menu.openItem);
      menu.setCloseOnExit(true);
      page.leave();
      assertEquals(-1, menu.openItem);
   }

   @Test
   public void satellitesHearWhatIsPointedAt () throws Exception {
      page.move(menu.items[1].bounds);
      // A caption is named "menu" plus its index plus one, so caption 1 gives "menu2"; entry 2
      // under it gives "menu2-3".
      assertEquals("menu2", ryRadar.getName());
      page.open(1);
      page.move(menu.items[1].subs[2].bounds);
      assertEquals("menu2-3", ryRadar.getName());
      page.leave();
      assertEquals("-^-", ryRadar.getName());
   }
}
