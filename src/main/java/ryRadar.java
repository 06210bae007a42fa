/**
 * Shares one name string across threads through synchronized static setter and getter.
 */
public abstract class ryRadar {
   
   private static String name;
   
   public synchronized static void transmitName (String _name) {
      
      name = _name;  
      
   }
   
   public synchronized static String getName () { 
      
      return name;
      
   }
   
}
