import java.awt.Rectangle;

public class ryDynSub {
   
   protected String name;
   protected String value;
   protected String description;
   protected Rectangle bounds;
   protected boolean selected;
   protected boolean hovered;
   
   /**
    * Takes description before value, unlike the field order, so callers must match this order.
    */
   public ryDynSub (String name, String description, String value, Rectangle bounds) {

      this.name = name;
      this.description = description;
      this.value = value;
      this.bounds = bounds;
      
   }
}
