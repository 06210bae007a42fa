/**
 * Waits hoverDelay after a hover, then opens that item only if the pointer is still on it;
 * otherwise it clears the earlier item's highlight.
 */
public class ryDynRun extends Thread {
   
   ryDynamix dynamix;
   
   public ryDynRun (ryDynamix dynamix) {
      this.dynamix = dynamix;
   }
   
   public void run() {
      int current = dynamix.hoverIndex;
      try{ Thread.sleep (dynamix.hoverDelay); } catch (Exception e) {}
      if (current == dynamix.hoverIndex) {
         dynamix.openItem = dynamix.hoverIndex;
         dynamix.openEntry = -1;
         dynamix.updateItemRects (dynamix.openItem);
         
      } else {
         dynamix.items[current].highlighted = false;
      }
   }
}
