import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.math.BigInteger;
import java.net.URL;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

public class ryDynamix extends Applet {

	private Color bgColor;
	private Color captionBgColor,captionBgFocusColor;
	private Color captionBorderColor,captionBorderFocusColor;
	private Color captionTextColor,captionTextFocusColor;
	private Color entryColor,entryFocusColor,entryPressColor;
	private Color selectorLineColor,selectorFillColor;
	private Color arrowColor;

	private Graphics offGraphics;
	private Image offImage;

	private Font captionFont,entryFont;
	private FontMetrics captionMetrics, entryMetrics;

	private int width,height;
	private String defaultTarget;
	private boolean modernJvm, sun12, useHandCursor;
	/**
	 * One element per consecutive CaptionN parameter, in parameter order, built by loadSettings.
	 */
	protected ryDynItem[] items;
	/**
	 * -1 means no caption hovered, no caption open or no entry selected; openEntry indexes
	 * items[openItem].subs.
	 */
	protected int hoverIndex = -1, openItem = -1, openEntry = -1;
	private boolean captionFocusBold,entryFocusBold;
	private int entryIndent, arrowIndent;
	private ryDynRun runner;
	protected Point mousePos;
	/**
	 * Set false while updateItemRects rebuilds caption bounds; startup starts no runner while it
	 * is false.
	 */
	private boolean ready = true;
	/**
	 * 0 draws the selector as a box, 1 as top and bottom lines only.
	 */
	private int selectorBorderStyle;
	private boolean fullWidthEntries;
	private boolean closeOnExit;
	private Image bgImage;
	/**
	 * 0 left, 1 centre, 2 right; a value that is none of the three words leaves it unchanged.
	 */
	private int captionAlign;
	/**
	 * Height of all captions plus the open submenu; mouseDrag treats points below it as outside
	 * the menu.
	 */
	private int totalHeight;
	private boolean showArrow;
	private boolean showSelectorLines;
	private boolean showSelectorFill;
	protected int hoverDelay;
	private boolean tileBgImage;
	private Image buttonImage, focusButtonImage;
	private boolean entryFocusUnderline;
	private String name;
	private boolean satellites;
	private boolean registered = false;
	/**
	 * Set by init when the page is not registered; paint shows the notice once and clears the
	 * flag, and mouseMove does nothing while it is set.
	 */
	private boolean unregisteredSplash = false;
	/**
	 * True while the loading screen is shown; the paint that draws it calls loadSettings, which
	 * clears it.
	 */
	private boolean loading = false;
	/**
	 * When true, and Satellites is on, hover names are passed to ryRadar.transmitName.
	 */
	private boolean sendNames;
	private boolean trustedHost;
	private Color loadBgColor, loadTextColor;
	private String loadText1, loadText2;
	private Font defaultFont;
    

private void checkCopyright()
{
   if (getParameter("Copyright") == null) throw new SecurityException(" Copyright parameter missing or incorrect ");
   if (!getParameter("Copyright").equals("Dynamix \u00a9 2000 Sample Soft [www.samplesoft.example]") && !getParameter("Copyright").equals("Dynamix (c) 2000 Sample Soft [www.samplesoft.example]")) throw new SecurityException(" Copyright parameter missing or incorrect ");
}
    
/**
 * Sets registered by trying the cases in order: a local documentation file, one of the listed
 * hosts, a missing Base parameter, and finally a Base match that must also pass checkKey. The
 * document URL is lowercased before matching, so a Base value with capitals can only match through
 * the file: case.
 */
private void checkBase()
{
   int found = 0;
   String localDir = getDocumentBase().toString().toLowerCase();
   if (localDir != null && localDir.startsWith("file:") && localDir.indexOf("dynamix/docs/")>=0)
   {
      registered = true;
      return;
   }
   if ((getDocumentBase().getHost().toLowerCase().indexOf("samplesoft-net.example") > -1)||(getDocumentBase().getHost().toLowerCase().indexOf("applet-demo.example") > -1))
   {
      trustedHost = true;
      registered = true;
      return;
   }
   if (getParameter("Base") == null)
   {
      registered = false;
      return;
   }
   if (getParameter("Base").indexOf("|") >= 0)
   {
      StringTokenizer stOr = new StringTokenizer(getParameter("Base"), "|");
      while (stOr.hasMoreTokens())
      {
        String token = stOr.nextToken();
        if (token.length()>=3 && (localDir.indexOf(token) >= 0 || localDir.startsWith("file:")))
        {
         found = 1;
         break;
        }
      }
      }
      else if (localDir.indexOf(getParameter("Base")) >= 0 || localDir.startsWith("file:")) found = 1;

      if (found==0)
      {
       registered = false;
       return;
      }
      else
      {
       // The key must decode to the whole Base string, pipes included, not just the token that
       // matched.
       registered = checkKey(getParameter("Base"));
       return;
      }
  
}

/**
 * Builds the number list decryptKey expects: CR and LF are dropped and each '-' becomes a space,
 * so "12-34" becomes "12 34 ".
 */
private boolean checkKey(String sBase)
{
   int i = 0;
   if (getParameter("Key") == null) return false;
   // Without a modern JVM any Key value that is present is accepted without decoding.
   if (!modernJvm) return true;
   StringBuffer key = new StringBuffer();
   while (i < getParameter("Key").length()) {
     if ((getParameter("Key").charAt(i) != '\r') && (getParameter("Key").charAt(i) != '\n') && (getParameter("Key").charAt(i) != '-')) key.append(getParameter("Key").charAt(i));
     if ((getParameter("Key").charAt(i) == '-')) key.append(" ");
     i++;
   }

   String q = key.toString();
   // Guarantees a closing space, because decryptKey finds the end of each number with indexOf('
   // ').
   if (q.charAt(q.length()-1) != ' ') q = q + " ";
   return decryptKey(q,"48594977","40619587").equals(sBase);

}

// each space-terminated number is raised to x_key mod m_key and yields up to two 8-bit characters
private String decryptKey(String code, String m_key, String x_key)
{
	String sb = new String("");
	int i = 0;
	BigInteger x = new BigInteger(x_key);
	BigInteger m = new BigInteger(m_key);

	while (i < code.length()) 
	{
		int f_pos = i,l_Pos = i;
		// Needs a space after every number; checkKey appends one after the last.
		l_Pos = code.indexOf(' ', i);
		String c_num1 = code.substring(f_pos, l_Pos);

		BigInteger c_num2 = new BigInteger(c_num1,10); 

		// The result is padded to 16 binary digits and split into a high byte and a low byte. For
		// example 300 becomes 0000000100101100, which gives characters 1 and 44, and any byte
		// equal to zero is dropped.
		String sString = Integer.toBinaryString((c_num2.modPow(x,m)).intValue());
		int osize = sString.length();
		for (int p=osize;p<16;p++)	
		{
			sString = "0" + sString;
		}

		for (int j=1;j<=2;j++)
		{
			String sByte = sString.substring((j-1)*8,j*8);
			if (!sByte.equals("00000000"))
			{
				char c = (char)(new BigInteger(sByte,2).intValue());
				sb = sb + (char)c;
			}
		}
	i = l_Pos+1;
	
	}
	return sb;
}

 
   /**
    * Parses the parameter as hexadecimal RGB, so "FF0000" gives 0xFF0000. A value that is not hex
    * throws NumberFormatException here.
    */
   private int colorParam(String colName, Color colDefault) {
      String colParam = getParameter(colName);
      if (colParam != null) {
         return(Integer.valueOf(colParam, 16).intValue());
      } else {
      	 return(colDefault.getRGB());
      }
   }

   /**
    * Averages each channel, so white and black give (127,127,127); paint uses it for the text of a
    * pressed link caption.
    */
   private Color blendColors(Color color1, Color color2) {
      return new Color((color1.getRed() + color2.getRed()) /2,
                       (color1.getGreen() + color2.getGreen()) / 2,
                       (color1.getBlue() + color2.getBlue()) / 2);
   }

   private String getParam(String param, String defaultParam) {
      String value = getParameter(param);
      if (value == null) value = defaultParam;
      return(value);
   }

   /**
    * The text depends on registered; init prints it to the console for hosts that are not trusted.
    */
   public String getAppletInfo() {
     if (registered == false)
     return("\n\nUNREGISTERED Dynamix v2.22a by Alex Sample\nCopyright \u00a9 2000-2003 Sample Soft [www.samplesoft.example]\n\n");
     else
     return("\n\nDynamix v2.22a by Alex Sample\nCopyright \u00a9 2000-2003 Sample Soft [www.samplesoft.example]\n\n");
     
   }

   public void init() {

   	  detectJvm();
	  checkBase();
	
	  if (!trustedHost) 
	  { 
		checkCopyright();
      
	  }

	  if (!trustedHost) System.out.println(getAppletInfo());
	
	  if (registered == false) unregisteredSplash=true;

	  // Names are sent only from registered pages or pages opened from local files.
	  sendNames = (registered || getDocumentBase().toString().toLowerCase().startsWith("file:"));
	 
      // A "|" list makes parseFont choose one name and scale the size by 1.34.
      defaultFont = parseFont("Tahoma|MS Sans Serif|Dialog,0,9");

      width = size().width;
      height = size().height;

	  // The off-screen buffer is sized once from the applet size here, and paint fills and copies
	  // it whole each time.
	  offImage = createImage(width, height);
      offGraphics = offImage.getGraphics();

      bgColor = new Color(colorParam("BgColor", Color.white));
      captionBgColor =  new Color(colorParam("CaptionBgColor", new Color(153,204,255)));
      // Focus colours default to the normal colour, so a page that leaves them unset sees no
      // colour change on hover.
      captionBgFocusColor = new Color(colorParam("CaptionBgFocusColor", captionBgColor));
      captionBorderColor = new Color(colorParam("CaptionBorderColor", Color.black));
      captionBorderFocusColor = new Color(colorParam("CaptionBorderFocusColor", captionBorderColor));
      captionTextColor = new Color(colorParam("CaptionTextColor", Color.black));
      captionTextFocusColor = new Color(colorParam("CaptionTextFocusColor", Color.white));
      entryColor = new Color(colorParam("EntryColor", Color.black));
      entryFocusColor = new Color(colorParam("EntryFocusColor", Color.white));
      entryPressColor =  new Color(colorParam("EntryPressColor", new Color(153,153,153)));
      arrowColor = new Color(colorParam("ArrowColor", entryFocusColor));
      selectorLineColor = new Color(colorParam("SelectorLineColor", new Color(153,204,255)));
      selectorFillColor = new Color(colorParam("SelectorFillColor", Color.black));
	  setBackground(bgColor);
  }

   /**
    * Called each time the applet starts; it rereads the loading-screen settings and rebuilds the
    * menu through loadSettings.
    */
   public void start() {

      // The loading screen is shown only when ShowLoad is absent; any ShowLoad value, even "no",
      // skips it and loads at once.
      loading  = (getParameter("ShowLoad") == null);
      loadBgColor = new Color(colorParam("LoadBgColor", Color.black));
      loadTextColor = new Color(colorParam("LoadTextColor", Color.green));
      loadText1 = getParam("LoadText1", "Loading Dynamix...");
      loadText2 = getParam("LoadText2", "");
      if (loading) repaint();
      else loadSettings();
   }


   private void loadSettings() {

      defaultTarget = getParam("DefaultTarget", "_top");
      captionFont = parseFont(getParam("CaptionFont", "Dialog,plain,12"));
		captionMetrics = getFontMetrics(captionFont);
      entryFont = parseFont(getParam("EntryFont", "Dialog,plain,12"));
		entryMetrics = getFontMetrics(entryFont);



		// Any CaptionFocusBold value other than "no" means bold, while EntryFocusBold is bold only
		// for "yes".
		if (getParam("CaptionFocusBold", "yes").equalsIgnoreCase("no")) captionFocusBold = false;
		else captionFocusBold = true;
     	if (getParam("EntryFocusBold", "no").equalsIgnoreCase("yes")) entryFocusBold = true;
		else entryFocusBold = false;

		String selBorder = getParam("SelectorBorderStyle", "box");
		// For the box/line and yes/no parameters below, a value that is neither word leaves the
		// field as it was, which is false or 0 on first load. For example, TextSensitive "maybe"
		// gives text-sensitive entries.
		if (selBorder.equalsIgnoreCase("box")) selectorBorderStyle = 0;
		if (selBorder.equalsIgnoreCase("line")) selectorBorderStyle = 1;

		String textSensitiveParam = getParam("TextSensitive", "no");
		if (textSensitiveParam.equalsIgnoreCase("no")) fullWidthEntries = true;
		if (textSensitiveParam.equalsIgnoreCase("yes")) fullWidthEntries = false;

		String closeOnExitParam = getParam("CloseOnExit", "yes");
		if (closeOnExitParam.equalsIgnoreCase("yes")) closeOnExit = true;
		if (closeOnExitParam.equalsIgnoreCase("no")) closeOnExit = false;

		String showArrowParam = getParam("ShowArrow", "yes");
		if (showArrowParam.equalsIgnoreCase("yes")) showArrow = true;
		if (showArrowParam.equalsIgnoreCase("no")) showArrow = false;

		String entryUnder = getParam("EntryFocusUnderline", "no");
		if (entryUnder.equalsIgnoreCase("yes")) entryFocusUnderline = true;
		if (entryUnder.equalsIgnoreCase("no")) entryFocusUnderline = false;

     	String showSelectorLinesParam = getParam("ShowSelectorLines", "yes");
     	if (showSelectorLinesParam.equalsIgnoreCase("yes")) showSelectorLines = true;
     	if (showSelectorLinesParam.equalsIgnoreCase("no")) showSelectorLines = false;
     
     	String showSelectorFillParam = getParam("ShowSelectorFill", "yes");
     	if (showSelectorFillParam.equalsIgnoreCase("yes")) showSelectorFill = true;
     	if (showSelectorFillParam.equalsIgnoreCase("no")) showSelectorFill = false;

		String calign = getParam("CaptionAlign","left");
		if (calign.equalsIgnoreCase("left")) captionAlign = 0;
		else if (calign.equalsIgnoreCase("center")) captionAlign = 1;
		else if (calign.equalsIgnoreCase("right")) captionAlign = 2;

		// Values that are not numbers fall back to the defaults; a negative hover delay is raised
		// to 0.
		String eind = getParam("EntryIndent","13");
		try { entryIndent = Integer.parseInt(eind); }
		catch (Exception e) { entryIndent = 13; }
		String aind = getParam("ArrowIndent","5");
		try { arrowIndent = Integer.parseInt(aind); }
		catch (Exception e) { arrowIndent = 5; }

		String hd = getParam("HoverDelay", "250");
		try { hoverDelay = Integer.parseInt(hd); }
		catch (Exception e) { hoverDelay = 250; }
		if (hoverDelay < 0) hoverDelay = 0;

	    String bgImageParam = getParam("BgImage", null);
   		if (bgImageParam != null) {
         // The image path is resolved against the document base. If loading does not finish within
         // 10 seconds, or waiting fails, the image is dropped and only bgColor is painted.
         try { bgImage = getImage(new URL(getDocumentBase(), bgImageParam)); }
	     catch(Exception e) { bgImage = null; }
         if (bgImage != null) {
            // spin for a bit while the image loads
            MediaTracker tracker = new MediaTracker (this);
            tracker.addImage(bgImage,0);
            try { if (!tracker.waitForID(0, 10000)) bgImage = null; }
            catch(Exception e) { bgImage = null; }
         }
         if (bgImage != null) {
			// TileBgImage is only read when the background image loaded.
			String tileBgParam = getParam("TileBgImage", "yes");
			if (tileBgParam.equalsIgnoreCase("yes")) tileBgImage = true;
     		if (tileBgParam.equalsIgnoreCase("no")) tileBgImage = false;
		 }
      }

	  String btnImageParam = getParam("ButtonImage", null);
	  if (btnImageParam != null) 
	  {
			String focusBtnImageParam = getParam("FocusButtonImage", null);
            try { buttonImage = getImage(new URL(getDocumentBase(), btnImageParam)); }
            catch (Exception e) { buttonImage = null; }
            if (buttonImage != null) {
               // The focus image is only tried once a button image exists; a missing
               // FocusButtonImage makes the URL constructor throw, which leaves it null.
               try { focusButtonImage = getImage(new URL(getDocumentBase(), focusBtnImageParam)); }
               catch (Exception e) { focusButtonImage = null; }               
            }
            if (buttonImage != null) {
               // spin for a bit while the image loads
               MediaTracker tracker = new MediaTracker (this);
               tracker.addImage(buttonImage, 1);
               // Each button image gets up to 15 seconds under its own tracker ID, and the focus
               // image is only awaited if the normal one loaded.
               try { if (!tracker.waitForID(1, 15000)) buttonImage = null; }
               catch(Exception e) { buttonImage = null; }
            }            
            if ((buttonImage != null) && (focusButtonImage != null)) {
               // spin for a bit while the image loads
               MediaTracker tracker = new MediaTracker (this);
               tracker.addImage(focusButtonImage, 2);
               try { if (!tracker.waitForID(2, 15000)) focusButtonImage = null; }
               catch(Exception e) { focusButtonImage = null; }
            }
	  }

	  


      name = getParam("Name", "");
	
	  // Satellites is honoured only when a Name is given, since Name is the prefix of every
	  // transmitted name.
	  if (name != "") {
			String sat = getParam("Satellites", "no");
			if (sat.equalsIgnoreCase("yes")) satellites = true;
			else satellites = false;
	  }
	  else satellites = false;

      // countItems stops at the first missing number, so Caption1, Caption2 and Caption4 give two
      // captions.
      items = new ryDynItem[countItems("Caption")];
	  int currY = 0;
	  // Every caption has the same height: the font height plus 4, or the button image height when
	  // one loaded.
	  int capHeight  = captionMetrics.getHeight() + 4;
         if (buttonImage != null) capHeight = buttonImage.getHeight(this);
	  for (int itemIndex = 0;itemIndex < items.length;itemIndex++) 
	  {
	    String caption = getParameter("Caption" + (itemIndex + 1));
		int entries = countItems((itemIndex + 1) + "-Entry");
		String captionUrl = getParam("URL" + (itemIndex + 1), null);
		String captionTarget = getParam("Target" + (itemIndex + 1), defaultTarget);
		int entryHeight = entryMetrics.getHeight() + 4;
		int subHeight = entryHeight * entries;
		// Captions with entries get no URL of their own; the entry loop below fills subs, which
		// must hold one slot per counted entry.
		if (entries>0) items[itemIndex] = new ryDynItem(caption, null, null, new Rectangle(0, currY, width, capHeight), entries, subHeight, itemIndex);
		else 
		{
            // A caption without entries gets URL and Target, and isLink is set true. mouseDown, mouseUp
            // and mouseDrag treat isLink captions as links.
            items[itemIndex] = new ryDynItem(caption, captionUrl, captionTarget, new Rectangle(0, currY, width, capHeight), entries, subHeight, itemIndex);
            items[itemIndex].isLink = true;
	    }
 		// Entries are placed just below their caption in original positions, which overlap the
 		// following captions. With 20 px captions and 18 px entries, caption 0 is at y 0 with
 		// entries at 20 and 38, while caption 1 is also at y 20 until updateItemRects pushes it
 		// down.
 		currY += capHeight;
		int entryY = currY;
		for (int entryIndex = 0;entryIndex < entries;entryIndex++) 
		{
		    String entry = getParameter((itemIndex + 1) + "-Entry" + (entryIndex + 1));
		    String url = getParam((itemIndex + 1) + "-URL" + (entryIndex + 1), null);
		    String target = getParam((itemIndex + 1) + "-Target" + (entryIndex + 1), defaultTarget);
		    // Text-sensitive entries start at entryIndent and are exactly as wide as their text,
		    // so hover needs the pointer on the words; full-width entries span the whole applet.
		    if (!fullWidthEntries) items[itemIndex].subs[entryIndex] = new ryDynSub(entry, url, target, new Rectangle(entryIndent, entryY, entryMetrics.stringWidth(entry), entryHeight));
		    else items[itemIndex].subs[entryIndex] = new ryDynSub(entry, url, target, new Rectangle(0, entryY, width, entryHeight));
			entryY += entryHeight;
		}
	  }
	  // Assumes equal caption heights. With no Caption1 parameter, items is empty and items[0]
	  // throws.
	  totalHeight = items[0].originalBounds.height * items.length;
	  loading = false;
	  repaint();

   }

   public boolean mouseMove(Event e, int x, int y) 
   {
	  if (!loading && !unregisteredSplash) 
	  {
		 // The pointer position is kept in a protected field shared with the rest of the menu
		 // code.
		 mousePos = new Point(x, y);
		 for (int itemIndex = 0;itemIndex < items.length;itemIndex++) 
		 {

			// The open item keeps hover while the pointer is anywhere within its subBounds rectangle, not
			// only over the caption.
			if (items[itemIndex].bounds.inside(x, y) || ((itemIndex == openItem) && items[itemIndex].subBounds.inside(x, y))) 
			{
		    	// highlighted marks a caption already handled. updateItemRects clears it on all other
		    	// captions, so the work below runs once per entry into a caption.
		    	if (!items[itemIndex].highlighted) 
				{
					hoverIndex = itemIndex;
		    		items[itemIndex].highlighted = true;
		    		repaint();
		            if (sendNames && satellites) 
		    		{
		    			try { ryRadar.transmitName(name + (hoverIndex+1)); }
		    			catch (Exception ex) { }
		    		}
		    		setHandCursor(items[hoverIndex].isLink);
		    		if (items[hoverIndex].isLink == false) 
		    		{
		    			// A caption with entries is not opened here; startup starts a ryDynRun
		    			// instead and the loop stops.
		    			startup();
		    			break;
		    		} 
		    		else 
                         {
		    			clearEntrySelection();
		    			// A link caption becomes openItem at once so mouseDown and mouseUp, which
		    			// only look at openItem, can press and follow it. Its subHeight is 0, so
		    			// updateItemRects restores every caption to its original place.
		    			openItem = hoverIndex;
		    			updateItemRects(openItem);
		    			repaint();
		    			setHandCursor(true);
		    			break;
		    		}
		    	}
		 	}
	 	}
	 	// Moving from a hovered caption back into the open submenu gives the hover back to the
	 	// open caption.
	 	if (openItem > -1 && items[openItem].subBounds.inside(x, y) && hoverIndex != openItem) 
	 	{
			hoverIndex = openItem;
			repaint();
	 	}

		if (openItem == -1) 
		{
			setHandCursor(false);
		    return true;
		}
		try 
		{
	 		// Leaving the selected entry clears it and its highlight. If the pointer went back
	 		// onto the open caption, that caption's name is sent again.
	 		if (openEntry > -1) {
				if (!items[openItem].subs[openEntry].bounds.inside(x, y)) 
				{
					items[openItem].subs[openEntry].hovered = false;
					repaint(items[openItem].subBounds.x, items[openItem].subBounds.y, items[openItem].subBounds.width, items[openItem].subBounds.height);
		            clearEntrySelection();
	                setHandCursor(false);
	                if ((items[openItem].bounds.inside(x, y)) && sendNames && satellites) 
				    {
					   try { ryRadar.transmitName(name + (openItem+1)); }
					   catch (Exception ex) { }
				    }
			    }
		     }
		} catch (Exception ex) {}

		// The first entry under the pointer that is not already hovered becomes openEntry; only
		// the submenu area, plus one pixel, is repainted.
		for (int entryIndex = 0;entryIndex < items[openItem].subs.length;entryIndex++) 
		{
	    	if (!items[openItem].subs[entryIndex].hovered) 
	    	{
	    		if (items[openItem].subs[entryIndex].bounds.inside(x, y)) 
	    		{
	    			items[openItem].subs[entryIndex].hovered = true;
					openEntry = entryIndex;
					repaint(items[openItem].subBounds.x, items[openItem].subBounds.y, items[openItem].subBounds.width, items[openItem].subBounds.height+1);
					if (sendNames && satellites) 
					{
						// Names combine Name, the caption number and the entry number, so Name "m"
						// with caption 2, entry 3 sends "m2-3".
						try { ryRadar.transmitName(name + (hoverIndex+1) + "-" + (openEntry+1)); }
						catch (Exception ex) { }
					}

					setHandCursor(true);
					break;
					}
	    		}
	 		}
	        return true;
	 	}
	  return true;

   }

   public boolean mouseDown(Event e, int x, int y) 
   {
   	  // Only a link caption can be pressed, and only when it is the open item.
   	  if (openItem > -1 && items[openItem].isLink == true){
   	    if (items[openItem].bounds.inside(x, y)) 
   	    {
   	    	items[openItem].pressed = true;
   	    	repaint();
   	    }
   	  }
      if (openItem != -1 && openEntry != -1) 
      {
      	if (items[openItem].subs[openEntry].bounds.inside(x, y)) 
      	{
         	items[openItem].subs[openEntry].pressed = true;
         	// The repaint band runs from one pixel above the entry to four pixels taller, covering
         	// the one-pixel downward shift of a pressed entry.
         	repaint(0, items[openItem].subs[openEntry].bounds.y-1, width, items[openItem].subs[openEntry].bounds.height+4);
      	}
       	return true;
      }
      else return true;
   }

   public boolean mouseUp(Event e, int x, int y) 
   {
   	   if (openItem > -1 && items[openItem].isLink == true){
   	    // A link is followed only when the button is released inside the caption or entry it was
   	    // pressed on; the pressed look is cleared either way.
   	    if (items[openItem].bounds.inside(x, y)) 
   	    {
   	    	items[openItem].pressed = false;
   	    	repaint();
   	    	openLink(items[openItem].url, items[openItem].target);
   	    }
   	  } 
	  if (openItem == -1 || openEntry == -1) return true;
	  items[openItem].subs[openEntry].pressed = false;
      repaint(0, items[openItem].subs[openEntry].bounds.y-1, width, items[openItem].subs[openEntry].bounds.height+4);
      if (items[openItem].subs[openEntry].bounds.inside(x, y)) openLink(items[openItem].subs[openEntry].url, items[openItem].subs[openEntry].target);
      return true;
 
   }

   public boolean mouseDrag(Event e, int x, int y) {

   	   // Dragging a pressed link caption off itself cancels the press and closes it, so releasing
   	   // later follows nothing.
   	   if (openItem > -1 && items[openItem].isLink == true && items[openItem].pressed == true){
   	     	if (!items[openItem].bounds.inside(x, y)) 
   	     	{
   	           items[openItem].pressed = false;
				items[openItem].highlighted = false;
				openItem = -1;
				hoverIndex = -1;
				setHandCursor(false);
				repaint();
				return true;
   	     	}
   	   }
       if (openItem == -1 || openEntry == -1) return true;
	
	     if (items[openItem].subs[openEntry].pressed) 
	     {
			// Dragging off a pressed entry cancels its press and selection in the same way.
			if (!items[openItem].subs[openEntry].bounds.inside(x, y)) 
			{
				items[openItem].subs[openEntry].pressed = false;
					items[openItem].subs[openEntry].hovered = false;
		      clearEntrySelection();
				repaint(0, items[openItem].subBounds.y-1, width, items[openItem].subBounds.height+4);
				setHandCursor(false);
			}
	     }
	     // Points right of the width or below totalHeight count as leaving the menu, even when
	     // they are still inside the applet.
	     if (x > width || x < 0 || y > totalHeight || y < 0) 
	     {
	     	mouseExit(e, x, y);
	     }		

	     return true;

    }

   public boolean mouseExit(Event e, int x, int y) 
   {
   	// With CloseOnExit "no" the open submenu stays, and only the entry selection and the status
   	// text are cleared.
   	if (!closeOnExit) 
   	{
   		clearEntrySelection();
		hoverIndex = openItem;
		repaint();
		setHandCursor(false);
		this.showStatus("");
		return true;
   	} 
   	else 
   	{
   		// Closing resets the captions to their original positions through updateItemRects(-1) and
   		// sends "-^-" as the name.
   		clearEntrySelection();
		openItem = -1;
		hoverIndex = -1;
		setHandCursor(false);
		updateItemRects(openItem);
		this.showStatus("");
        if (sendNames && satellites) {
		   try { ryRadar.transmitName("-^-"); }
   	     catch (Exception ex) { }
     }
	    return true;
	 	
   	}
   }

   /**
    * Sets the status text to the unregistered notice or clears it on every entry of the pointer.
    */
   public boolean mouseEnter(Event e, int x, int y) 
   {
   	 if (registered == false)
   	     showStatus("UNREGISTERED Dynamix by Sample Soft [www.samplesoft.example]");
   	 else showStatus("");

	    return true;
	 	
   }

   /**
    * Does nothing when no caption is open; otherwise it clears every entry's hover flag and the
    * selected entry.
    */
   private void clearEntrySelection() {
      if (openItem == -1) return;
		for (int c = 0;c < items[openItem].subs.length;c++) {
	    items[openItem].subs[c].hovered = false;
	  }
	 	openEntry = -1;

   }

   protected void updateItemRects(int overItemNumber) {
      ready = false;
	  // submenuHeight stays 0 for -1 and for the last caption, which has no captions below it to
	  // move.
	  int submenuHeight = 0;
	  // Captions after the open one move down by its subHeight. With -1 every caption goes back to its originalBounds
	  // position.
	  if (overItemNumber < items.length - 1 && overItemNumber > -1) submenuHeight = items[overItemNumber].subHeight;
	  // Each caption gets a new Rectangle copied from originalBounds, so later changes to bounds
	  // never alter the original layout. With 20 px captions, opening caption 1 whose subHeight is
	  // 54 moves caption 2 from y 40 to 94.
	  for (int count = 0;count <= overItemNumber;count++) {
	    items[count].bounds = new Rectangle(items[count].originalBounds.x, items[count].originalBounds.y, items[count].originalBounds.width, items[count].originalBounds.height);
	  }
	  for (int count = overItemNumber + 1;count < items.length;count++) {
	    items[count].bounds = new Rectangle(items[count].originalBounds.x, items[count].originalBounds.y + submenuHeight, items[count].originalBounds.width, items[count].originalBounds.height);
	  }
      // Clearing highlighted on the other captions lets mouseMove treat the next entry into one of
      // them as new.
      for(int i=0;i<items.length;i++)
          if (i!=overItemNumber)
          {
           items[i].highlighted=false;
	     items[i].pressed=false;
         } 
	  repaint();
      ready = true;

	  // Example: 5 captions of 20 px with an open item whose subBounds is 60 px high give 160.
	  if (overItemNumber > -1) totalHeight = items[overItemNumber].subBounds.height + (items[0].originalBounds.height * items.length);
	  else totalHeight = (items[0].originalBounds.height * items.length);
   }

   public void paint(Graphics g) {

   	  // The notice is drawn and then the painting thread sleeps for 4 seconds; the normal menu is
   	  // painted afterwards in the same call.
   	  if (unregisteredSplash)
      {
         offGraphics.setColor(Color.black);
         offGraphics.fillRect(0, 0, size().width,size().height);
         offGraphics.setColor(Color.green);
         offGraphics.setFont(defaultFont);
         FontMetrics fm = this.getFontMetrics(defaultFont);
         offGraphics.drawString("UNREGISTERED",(size().width - fm.stringWidth("UNREGISTERED"))/2,20);
         offGraphics.drawString("Dynamix",(size().width - fm.stringWidth("Dynamix"))/2,35);
         offGraphics.drawString("by Sample Soft",(size().width - fm.stringWidth("by Sample Soft"))/2,50);
         offGraphics.drawString("www.samplesoft.example",(size().width - fm.stringWidth("www.samplesoft.example"))/2,65);
         g.drawImage(offImage,0,0,this);
         Thread t =Thread.currentThread();
         try{t.sleep(4000);}
         catch(Exception ex) {}
         unregisteredSplash=false;
      }


     // loadSettings runs after the loading text is drawn, and it clears loading and repaints, so
     // the next paint shows the menu.
     if (loading) {
         offGraphics.setColor(loadBgColor);
         offGraphics.fillRect(0, 0, width, height);
         offGraphics.setColor(loadTextColor);
         offGraphics.setFont(defaultFont);
         offGraphics.drawString(loadText1, 10, 20);
         offGraphics.drawString(loadText2, 10, 35);
         g.drawImage(offImage, 0, 0, this);
         loadSettings();
      } else {

        offGraphics.setColor(bgColor);
        offGraphics.fillRect(0, 0, width, height);
        if (bgImage != null)
        {
         if (tileBgImage) tileBgImage();
         else offGraphics.drawImage(bgImage, 0, 0,width, height, this);
        }
		for (int count = 0;count < items.length;count++)
		{
		  // Caption backgrounds, then borders or button images, then texts are drawn in three
		  // passes so no fill covers a text.
		  offGraphics.setColor(count == hoverIndex ? captionBgFocusColor : captionBgColor);
		  offGraphics.fillRect(items[count].bounds.x, items[count].bounds.y, items[count].bounds.width, items[count].bounds.height);
		}
	    for (int count = 0;count < items.length;count++) {
	      if (buttonImage != null)
                {
                 offGraphics.drawImage(count == hoverIndex && focusButtonImage != null ? focusButtonImage : buttonImage,
                                             items[count].bounds.x, items[count].bounds.y,this);
                } 
              else 
              {
                  offGraphics.setColor(count == hoverIndex ? captionBorderFocusColor : captionBorderColor);
                  offGraphics.drawRect(items[count].bounds.x, items[count].bounds.y, items[count].bounds.width-1, items[count].bounds.height);
              }
	    }
	
        for (int count = 0;count < items.length;count++) 
        {
		  offGraphics.setColor(count == hoverIndex ? captionTextFocusColor : captionTextColor);
                  offGraphics.setFont((count == hoverIndex && captionFocusBold) ? new Font(captionFont.getName(), Font.BOLD, captionFont.getSize()) : captionFont);
		  FontMetrics fm = getFontMetrics(offGraphics.getFont());

			// Centring and right alignment ignore bounds.x.
			int captionX = items[count].bounds.x + 5;
			if (captionAlign == 1) 
			{
				// Centring and right alignment measure against the applet width, not bounds.x.
				captionX = (width - fm.stringWidth(items[count].caption)) / 2;
			} 
			else if (captionAlign == 2) 
			{
				captionX = (width - 5) - fm.stringWidth(items[count].caption);
			}
			int pressAdj = 0;
			if (items[count].isLink == true){
			 if (items[count].pressed == true) 
			  {
			   pressAdj = 1;
			   offGraphics.setColor(blendColors(captionTextFocusColor,captionBgFocusColor));
			  }
			}
			// Text is centred vertically with the normal caption metrics even when bold. For a 20
			// px caption with a 16 px font and ascent 12, the baseline is bounds.y + 14, one pixel
			// lower when pressed.
			offGraphics.drawString(items[count].caption, captionX,pressAdj + items[count].bounds.y + captionMetrics.getAscent() + ((items[count].bounds.height - captionMetrics.getHeight()) / 2));
	        if (count == hoverIndex && buttonImage == null) 
	        {
			   offGraphics.setColor(captionBorderFocusColor);
			   offGraphics.drawRect(items[count].bounds.x, items[count].bounds.y, items[count].bounds.width-1, items[count].bounds.height);
 				
			}
		}
		// Entries are drawn last, into the gap that updateItemRects opened below the open caption.
		if (openItem > -1) paintCapItems();
        g.drawImage(offImage,0,0,this);
 	}
 	
   }

   /**
    * Draws the open caption's entries at x = entryIndent whatever their bounds, and adds the fill,
    * underline, selector and arrow only for openEntry.
    */
   public void paintCapItems() {

		int pressAdj;
		for (int count = 0;count < items[openItem].subs.length;count++) {
			pressAdj = 0;
			if (items[openItem].subs[count].pressed) pressAdj = 1;
			if (count == openEntry && showSelectorFill) 
			{
				offGraphics.setColor(selectorFillColor);
	        	// The fill is inset one pixel at the top and bottom of the entry and shifted down
	        	// one pixel when pressed.
	        	offGraphics.fillRect(0, pressAdj + items[openItem].subs[count].bounds.y + 1, width, items[openItem].subs[count].bounds.height - 2);
			}

			offGraphics.setColor(entryColor);
			if (count == openEntry) offGraphics.setColor(items[openItem].subs[count].pressed ? entryPressColor : entryFocusColor);
            offGraphics.setFont((count == openEntry && entryFocusBold) ? new Font(entryFont.getName(), Font.BOLD, entryFont.getSize()) : entryFont);
			int baselineY = pressAdj + items[openItem].subs[count].bounds.y + entryMetrics.getAscent() + ((items[openItem].subs[count].bounds.height - entryMetrics.getHeight()) / 2);
	
			offGraphics.drawString(items[openItem].subs[count].name, entryIndent, baselineY);
			if (count == openEntry) 
            {
				// The underline width is measured with the font now set, so it matches bold text.
				if (entryFocusUnderline) offGraphics.drawLine(entryIndent, baselineY + 2, entryIndent + offGraphics.getFontMetrics().stringWidth(items[openItem].subs[count].name), baselineY + 2);
				offGraphics.setColor(selectorLineColor);
				// The box style draws a full rectangle. The line style draws a rectangle that runs
				// past both sides, so only its top and bottom show.
				if (selectorBorderStyle == 0 && showSelectorLines) 
                                    offGraphics.drawRect(0, pressAdj + items[openItem].subs[count].bounds.y + 1, width-1, items[openItem].subs[count].bounds.height - 2);
				else if (selectorBorderStyle == 1 && showSelectorLines) offGraphics.drawRect(-2, pressAdj + items[openItem].subs[count].bounds.y + 1, width+4, items[openItem].subs[count].bounds.height - 2);
				if (showArrow) drawArrow(items[openItem].subs[count].bounds, items[openItem].subs[count].pressed);
			}
		}
   }


   /**
    * Draws a small right-pointing triangle: vertical lines of height 9, 7, 5 and 3 from
    * arrowIndent to arrowIndent+3, plus a short horizontal line, centred on the middle of rect.
    * For y 20 and height 18 the centre is at 29.
    */
   private void drawArrow(Rectangle rect, boolean offsetVert) {
      offGraphics.setColor(arrowColor);
      int offset = 0;
      if (offsetVert) offset = 1;
      offGraphics.drawLine(arrowIndent + 4, offset + rect.y + rect.height /2,      arrowIndent + 1, offset + rect.y + rect.height /2);
      offGraphics.drawLine(arrowIndent + 3, offset + rect.y + rect.height /2 - 1,  arrowIndent + 3, offset + rect.y + rect.height /2 + 1);
      offGraphics.drawLine(arrowIndent + 2, offset + rect.y + rect.height /2 - 2,  arrowIndent + 2, offset + rect.y + rect.height /2 + 2);
      offGraphics.drawLine(arrowIndent + 1, offset + rect.y + rect.height /2 - 3,  arrowIndent + 1, offset + rect.y + rect.height /2 + 3);
      offGraphics.drawLine(arrowIndent + 0, offset + rect.y + rect.height /2 - 4,  arrowIndent + 0, offset + rect.y + rect.height /2 + 4);
   }


   /**
    * Calls paint directly instead of the default clear-then-paint, because paint fills the whole
    * off-screen image itself.
    */
   public void update(Graphics g) {

      paint(g);

   }


   /**
    * Counts pref1, pref2 and so on until the first missing one; for example "2-Entry" counts the
    * entries of caption 2.
    */
   private int countItems(String pref) {

      int count = 0;
      while (getParam(pref + (count + 1), null) != null) count++;
      return count;

   }
   
   /**
    * Takes the first three version characters, so "1.4.2" reads as 1.4. For the Netscape vendor
    * the part after the first two characters is read, so "1.1.5" gives 1.5 and counts as modern,
    * while a version with one dot does not.
    */
   private void detectJvm() {

      String vendor = System.getProperty("java.vendor");
      String version = System.getProperty("java.version");
      sun12 = false;
      modernJvm = (vendor.startsWith("Microsoft") || vendor.startsWith("Sun Micro"));
      if (modernJvm) 
      {
         float f = Float.valueOf(version.substring(0, 3)).floatValue();
         modernJvm = (f >= 1.1f);
         if (vendor.startsWith("Sun Micro") && f >= 1.2f) sun12 = true;
      }
	  if (!modernJvm) {
	     modernJvm = vendor.startsWith("Netscape");
		 if (modernJvm) {
		    if (version.lastIndexOf(".") == version.indexOf(".")) {
			    modernJvm = false;
			} else {
				float f = Float.valueOf(version.substring(2)).floatValue();
				modernJvm = (f >= 1.5f);
		    }
		 }
      }
      // The hand cursor is on unless UseHandCursor is "no".
      String useHand = getParameter("UseHandCursor");
      if (useHand != null) 
      {
         if (useHand.equalsIgnoreCase("yes")) useHandCursor = true;
         if (useHand.equalsIgnoreCase("no")) useHandCursor = false;
      } 
      else useHandCursor = true;

   }

  
   private Font parseFont(String fontString) {
		
		// font string in format <font name>|<font name>,<style>,<size>
		
		// read font name
		// if multiple font names exist, ryFont picks one on Sun 1.2+ JVMs,
		// otherwise the last name is taken
		
		StringTokenizer st = new StringTokenizer(fontString, ",");
       // The first comma-separated field is the name or "|" list; a missing style or size field
       // makes nextToken throw NoSuchElementException.
       String fontName = st.nextToken().trim();
        
        boolean fontList = false;
        if (fontName.indexOf("|") > -1)
        {
           fontList = true;
           if (!sun12)
           {
		    // The loop leaves the last name, so "A|B|C" becomes "C".
		    StringTokenizer stFont = new StringTokenizer(fontName, "|");
		    while (stFont.hasMoreTokens()) 
		    fontName = stFont.nextToken();
           }
           else fontName = new ryFont().getName(fontName);
        }
		if (fontName == "") fontName = "Dialog";
		
		// An unknown style word leaves the font plain.
		String fontStyleString = st.nextToken().toLowerCase().trim();
		int fontStyle = Font.PLAIN;

		// use Font integer values

		if (fontStyleString.equals("plain")) {
			fontStyle = Font.PLAIN;
		} 
		else if (fontStyleString.equals("bold")) {
			fontStyle = Font.BOLD;
		}
		else if (fontStyleString.equals("italic")) {
			fontStyle = Font.ITALIC;
		}
		else if (fontStyleString.equals("bolditalic")) {
			fontStyle = Font.BOLD | Font.ITALIC;
		}
       
		int fontSize = Integer.parseInt(st.nextToken().trim());
      
        // Only list-form fonts are scaled: size 9 becomes rint(12.06), which is 12.
        if (fontList) fontSize = (int)Math.rint(fontSize * 1.34);
        
		return new Font(fontName, fontStyle, fontSize);
	}

   /**
    * Any previous runner is dropped through stop before a new one is made, and none is started
    * while ready is false.
    */
   public void startup() {

      if (runner != null) stop();
      if (!ready) return;
      runner = new ryDynRun(this);
      runner.start();

   }

   /**
    * Only clears the reference; the runner thread itself is not signalled here.
    */
   public void stop() {

      if (runner != null) runner = null;

   }


   /**
    * Does nothing on JVMs that detectJvm did not mark as modern, or when UseHandCursor is "no".
    */
   private void setHandCursor(boolean hand) {

      if (modernJvm) 
      {
         if (useHandCursor)
         {                  
          if (hand) setCursor(new Cursor(Cursor.HAND_CURSOR));
          else setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         }
      }
   }

   /**
    * Null or empty links are ignored. A link that starts with "javascript", in any case, and is
    * longer than ten characters is evaluated in the page, and anything else is resolved against
    * the document base, with malformed URLs ignored.
    */
   protected void openLink(String link, String target) {

      if (link == null || link.length() == 0) return;


      if (link.length() > 10 && link.substring(0, 10).equalsIgnoreCase("javascript")) 
      {
         evalScript(link);
         return;
      }
      URL theURL = null;
      try { theURL = new URL(getDocumentBase(), link); }
      catch (Exception ex) {theURL = null; }
      if (theURL != null)  {
         getAppletContext().showDocument(theURL, target);
      }
   }

   /**
    * Runs nothing for unregistered pages that are not local files, or for scripts that start with
    * "$". Only the text after the first colon is evaluated, so "javascript:go(1)" runs "go(1)".
    */
   private void evalScript(String script) {

      if (registered == false && getDocumentBase().toString().toLowerCase().startsWith("file:") == false ) return;
      if (script == null || script == "$" || script.startsWith("$")) return;
      JSObject win = JSObject.getWindow(this);
      String calc = script.substring(script.indexOf(":") + 1);
      win.eval(calc);

   }

   /**
    * Tiles column by column, adding a tile while the previous one ends above the bottom. With
    * height 100 and a 40 px image, tiles go at y 0, 40 and 80, the last one running past the edge.
    */
   private void tileBgImage() {

      int x = 0;
      int y = 0;
      while (x < width) {
         offGraphics.drawImage(bgImage, x, y, this);
         while (y + bgImage.getHeight(this) < height) {
            y += bgImage.getHeight(this);
            offGraphics.drawImage(bgImage, x, y, this);
         }
         y = 0;
         x += bgImage.getWidth(this);
      }

   }

   /**
    * Changes only the behaviour of later mouseExit calls.
    */
   public void setCloseOnExit(boolean ce) {

      closeOnExit = ce;

   }


   /**
    * Sets window.status through JSObject and falls back to the applet context when any exception
    * occurs, for example when scripting is unavailable.
    */
   public void showStatus(String message) {

      try
      {
         JSObject win = JSObject.getWindow(this);
         win.eval("window.status=\"" + message + "\";");
       }
       catch (Exception ex)
       {
            getAppletContext().showStatus(message);
       }

   }

}
