/*
 * Holds one menu item's caption, link target and screen rectangles, plus a fixed-size array for
 * its sub-entries and the drop-down area directly below the item.
 */
import java.awt.Rectangle;

/**
 * Defines the properties of a menu item.
 */
public class ryDynItem {
   
   protected String caption;
   protected String url;
   protected String target;
   protected Rectangle bounds;
   protected Rectangle originalBounds;
   protected Rectangle subBounds;
   protected ryDynSub[] subs;
   protected int subHeight;
   protected int index;
   
   protected boolean highlighted = false;
   protected boolean pressed = false;
   protected boolean isLink = false;
   
   public ryDynItem (String caption, String url, String target, Rectangle bounds, 
                     int subcount, int subHeight, int index) { 
      this.caption = caption;
      this.url = url;
      this.target = target;
      this.bounds = bounds;
      // Only the reference is copied, so originalBounds and bounds point at the same Rectangle
      // until bounds is reassigned.
      originalBounds = bounds;
      // The slots start null and are filled separately.
      subs = new ryDynSub[subcount];
      this.subHeight = subHeight;
      this.index = index;
      // The drop-down sits flush under the item: bounds (10,20,80,15) with subHeight 60 gives
      // (10,35,80,60).
      subBounds = new Rectangle(this.bounds.x, this.bounds.y + this.bounds.height, this.bounds.width, this.subHeight);
   }
}
