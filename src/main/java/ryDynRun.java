public class ryDynRun extends Thread {
   
   ryDynamix dynamix;
   
   public ryDynRun (ryDynamix dynamix) {
      this.dynamix = dynamix;
   }
   
   public void run() {
      int current = dynamix.Ĥ;
      // An interrupted sleep is ignored, so the check below may run early.
      try{ Thread.sleep (dynamix.đ); } catch (Exception e) {}
      if (current == dynamix.Ĥ) {
         dynamix.ģ = dynamix.Ĥ;
         dynamix.Ģ = -1;
         dynamix.Ň (dynamix.ģ);
         
      } else {
         // Uses the index read before sleeping.
         dynamix.ĥ[current].highlighted = false;
      }
   }
}
