import java.awt.Rectangle;

public class ryDynSub {
   
   protected String name;
   protected String target;
   protected String url;
   protected Rectangle bounds;
   protected boolean pressed;
   protected boolean hovered;
   
   /**
    * Takes url before target, unlike the field order, so callers must match this order.
    */
   public ryDynSub (String name, String url, String target, Rectangle bounds) {

      this.name = name;
      this.url = url;
      this.target = target;
      this.bounds = bounds;
      
   }
}
