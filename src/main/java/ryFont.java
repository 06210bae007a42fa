/*
 * Resolves a "|"-separated list of font family names to the first one installed on the local
 * graphics environment, matching without regard to case or surrounding spaces.
 */
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.StringTokenizer;

public class ryFont {
   
   private String[] availableFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
   
   protected ryFont () {
      
      for (int i=0; i<availableFamilies.length; i++) {
         availableFamilies[i] = availableFamilies[i].toLowerCase();
      }
      
   }
   
   protected String getName (String candidates) {
      StringTokenizer st = new StringTokenizer (candidates, "|");
      
      String result = "";
      while (st.hasMoreTokens()) {
         String candidate = st.nextToken();
         // A non-negative binarySearch result means the lowercased, trimmed candidate was found.
         if (Arrays.binarySearch(availableFamilies, candidate.toLowerCase().trim()) > -1) {
            // The token is returned as written, so "Arial | Verdana" can yield " Verdana" with its
            // leading space; an empty string means nothing matched.
            result = candidate;
            break;
         }
      }
      return result;
      
   }
}
