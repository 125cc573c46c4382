package candle.kjr.swing;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * A tooltip that wraps its text at about lineLength characters into a JTextArea and reports a
 * precomputed size instead of the single-line JToolTip size.
 */
public class MultiLineToolTip extends JToolTip 
{
    //-------------------------------------
    // Instance fields.
    //------------------------------------- 
    int lineLength    = 64;
    Dimension size; 
    JTextArea tipComponent ;          
    JPanel tipPanel = new JPanel(); 
    //-------------------------------------------
    static Unit unit = null;
    static
    {
        unit = new Unit("MultiLineToolTip","candle.kjr.swing","1.2");
    }
 
    //-------------------------------------
    // This method initializes a new MultiLineToolTip.
    //------------------------------------- 
    public MultiLineToolTip() 
    { 
        // Padding of 2 above and below and 3 at the sides; the +6 and +8 added in setTipText leave
        // room for it.
        tipPanel.setBorder(new EmptyBorder(2, 3, 2, 3));  
        tipPanel.setLayout(new BorderLayout()); 

		tipComponent = new JTextArea(); 

        LookAndFeel.installColorsAndFont(tipPanel,"ToolTip.background","ToolTip.foreground","ToolTip.font");
        LookAndFeel.installColorsAndFont(tipComponent,"ToolTip.background","ToolTip.foreground","ToolTip.font");

		this.setLayout(new BorderLayout());
		
        tipPanel.add(tipComponent,BorderLayout.CENTER);
        add(tipPanel,BorderLayout.CENTER);

		// The size object is kept and changed in place by setTipText, so getPreferredSize reflects
		// the last wrapped text rather than a fresh layout.
		size = tipComponent.getPreferredSize();
 
        // Colors, font and border are installed on the tooltip itself last, after its children, so
        // the look-and-feel tooltip settings apply to all three.
        LookAndFeel.installColorsAndFont(this,"ToolTip.background","ToolTip.foreground","ToolTip.font");
        LookAndFeel.installBorder(this,"ToolTip.border");
      
    }
 
    //-------------------------------------
    // This method initializes a new MultiLineToolTip.
    //------------------------------------- 
    public MultiLineToolTip(int lineLength) 
    {
		this();
		// Runs after this(), so the constructor body there always sees the default of 64.
		this.lineLength = lineLength;
    }
     
    //-------------------------------------
    // Returns the size computed from the tip text.
    //------------------------------------- 
    public Dimension getPreferredSize()
    {
		return size;
    }
    
    //-------------------------------------
    // Wraps the tip text into lines and resizes the tooltip.
    //------------------------------------- 
    public void setTipText(String tipText)
    {
       Function my = unit.entry(entryOf.Public, "setTipText(String)");
       // The tip text itself is JToolTip's, as given.
       super.setTipText(tipText);
       // The do/while(false) runs once, so break can skip to the single my.exit() call.
       do //once
       {
           // If tip text is null or empty, we should just fall out
		   if (tipText == null)
			    break;
		   if (tipText.length() <= 0)
			    break;
		   // The width is worked out again for this text.
		   size.width = 0;
		   //---------------------------------------
           if (my.isTracing(classOf.Detail) ) 
           {
			   my.print("The original help text: "+tipText);
		   }
		   //---------------------------------------
		   Font importFont  = tipComponent.getFont();
		   FontMetrics importFontMetrics  = tipComponent.getToolkit().getFontMetrics(importFont);
		   String  helpText = "";
		   String  aString         = "";
		   //-------------------------------
		   // The following segments of code
		   // is to merge everything together.
		   //-------------------------------
		   StringTokenizer s = new StringTokenizer(tipText);
		   // First pass: splits on whitespace and cuts any word longer than lineLength into
		   // lineLength-sized pieces. With lineLength 64, a 150-character word becomes pieces of
		   // 64, 64 and 22 characters.
		   while (s.hasMoreTokens()) 
		   {
			  aString = s.nextToken();
			  //------------------ 
			  // This segment deals with LONG word string.
			  //------------------ 
			  while (aString.length() > lineLength)
			  {
 				  if (helpText.length() > 0) { helpText += " "; }
				  helpText += aString.substring(0, lineLength);
				  aString   = aString.substring(lineLength);        
			  }
			  //------------------ 
			  // This segment deals with all rest of the word string.
			  //------------------ 
			  if (aString.length() > 0)
			  {
				  if (helpText.length() > 0) { helpText += " "; }
				  helpText += aString;        
			  }
		   }
		   //-------------------------------
		   // The following segments of code
		   // sets up the resized ToolTip.
		   //-------------------------------
		   aString         = "";
		   tipText         = "";
		   int    lines    = 0;
		   int           aWidth    = 0;
		   // Second pass: packs the pieces into lines. A line is flushed when adding a space and
		   // the next word would reach lineLength, so each line stays below lineLength characters.
		   s = new StringTokenizer(helpText);
		   while (s.hasMoreTokens()) 
		   {
			  String  thisWord = s.nextToken();
			  //------------------ 
			  if (aString.length() > 0 && (aString.length() + 1 + thisWord.length()) >= lineLength)
			  { 
				 //------------------ 
				 // The segment is too long.
				 //------------------ 
				 if (tipText.length() > 0) { tipText += "\n"; }
				 tipText += aString; 
				 //------------------ 
				 // We bump all the line count up.
				 //------------------ 
				 lines ++;  
			     // The widest flushed line sets the width; 8 pixels go to the border and padding.
			     aWidth = SwingUtilities.computeStringWidth(importFontMetrics,aString) + 8;
				 if (size.width < aWidth) 
				 {
	                size.width = aWidth;
				 }
				 aString         = thisWord;
				 //------------------ 
			  }
			  else
			  {
				 //------------------ 
				 //  The segment is still short enough.
				 //------------------ 
				 if (aString.length() > 0) { aString += " "; }
				 aString += thisWord;
			  }
		   }
		   //------------------ 
		   // The last segment should not be skipped.
		   //------------------ 
		   if (aString.length() > 0) 
		   {
			  //------------------ 
			  // We finally put this in to keep the final segment.
			  //------------------ 
			  if (tipText.length() > 0) { tipText += "\n"; }
			  tipText += aString;
			  //------------------ 
			  // We bump the line count up
			  //------------------ 
			  lines++;
		   }   
		   //-------------------------------
           if (my.isTracing(classOf.Detail) ) 
           {
			   my.print("The flyover help text: "+tipText);
		   }
		   //-------------------------------
		   tipComponent.setText(tipText);
		   //-------------------------------
		   size.height = (importFontMetrics.getHeight()+1) * (lines) + 6;
	       // aString still holds the last line, which the loop above never measured.
	       aWidth      = SwingUtilities.computeStringWidth(importFontMetrics,aString) + 8;
		   if (size.width < aWidth) 
		   {
	                size.width = aWidth;
		   }
           //-------------------------------
        } while (false);
  	    my.exit();
    }
  
    //-------------------------------------
    // Earlier wrapping that cuts the tip text by byte count.
    //------------------------------------- 
    public void setTipText_OldVersion(String tipText) 
    {
       Function my = unit.entry(entryOf.Public, "setTipText(String)");
       do //once
       {
           // If tip text is null, we should just fall out
		   if (tipText == null) break;
		   //---------------------------------------
		   int   byteSlotSize      = 0;
		   int   anIndex           = 0   ;
		   int   tipTextSize       = tipText.length();
		   String aString           =    new String();
		   String helpText  =    new String();

		   Font importFont  = tipComponent.getFont();

		   FontMetrics importFontMetrics  = tipComponent.getToolkit().getFontMetrics(importFont);

		   int    tipSize          =  0 ;
		   // Starts at 1 because the final segment after the loop is always appended without being
		   // counted.
		   int    lines            =  1 ;
		   int    right            =  0 ;
		   int    aFrame           =  0 ;
		   int    aSlot            =  0 ;
		   int    aWidth           =  0 ;
		   char   aChar            =  0 ;
		   //---------------------------------------

           if (my.isTracing(classOf.Detail) ) 
           {
			   my.print("The string of >>"+tipText+"<< has length of "+tipTextSize+" in character."); 
		   }

		   anIndex = 0 ;
		   tipSize = 0 ;
	
		   while ( anIndex < tipTextSize )
		   {
			  aChar         =  tipText.charAt(anIndex);
			  byteSlotSize  =  new Character(aChar).toString().getBytes().length; 
			  aSlot        +=  byteSlotSize; 
		  // We remember the position of previous BLANK space
		  // for cutting operation.
		 
			  if ( (byteSlotSize > 1) || (Character.isWhitespace(aChar)) )  {
				 tipSize  =  aFrame;
				 right    =  anIndex ; 
			  }
		  // If longer than right margin, cut the string.

			  if ( aSlot >= lineLength )
			  { 
				 // On an exact fit it backs up to the remembered break, and only if one was seen
				 // (tipSize != 0). On an overflow it drops the current character so it begins the
				 // next line.
				 if (aSlot == lineLength)
				 {
					 if (tipSize != 0) {
				 	  // >>Cut the string from here
					  //
					  aFrame=tipSize ; anIndex=right ;
					  }
				 }
				 else if (aSlot > lineLength)
				 {
				 	   // >>Cut the string from here
					   //
					 aFrame-- ; anIndex-- ;
				 }   
		               
				 aString           =  tipText.substring (anIndex - aFrame, anIndex);

				 helpText         += (aString+" \n") ;
				 aWidth            = SwingUtilities.computeStringWidth(importFontMetrics,aString+" \n") + 8; 

				 lines++;       // added another line to it
				 aFrame   =  0 ;
				 aSlot    =  0 ;
				 tipSize  =  0 ;  // the break remembered belongs to the line just cut

				 if (size.width < aWidth) 
				 {
				    size.width = aWidth;
				 }
			  }
		 
			  // Runs after a cut as well, so the character at anIndex starts the new frame with
			  // aFrame becoming 1.
			  aFrame ++ ; anIndex ++ ;
		   }

		   aString = tipText.substring(anIndex - aFrame,anIndex);
		   helpText += aString;

		   size.height = (importFontMetrics.getHeight()+1) * (lines) + 6;
	       aWidth      = SwingUtilities.computeStringWidth(importFontMetrics,aString) + 8;
		   if (size.width < aWidth) 
		   {
	                size.width = aWidth;
		   }

           if (my.isTracing(classOf.Detail) ) 
           {
			   my.print("The flyover help text: "+helpText);
		   }
		   tipComponent.setText(helpText);
         } while (false);
  	    my.exit();
    }

    //----- End of MultiLineToolTip class definition
}
