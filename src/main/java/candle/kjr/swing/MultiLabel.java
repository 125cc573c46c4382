package candle.kjr.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * A compound widget that can have a list of newline-delimited lines of
 * text.
 */
public class MultiLabel
  extends JLabel
  implements TableCellRenderer
{
  private static final int                HORIZONTAL_GAP = 3;
  /**
   * The negative default pulls successive lines 2 pixels closer than the font's line height.
   */
  private static final int                VERTICAL_GAP   = -2;

  private boolean                         _forced   = false;
  private int                             _hgap          = HORIZONTAL_GAP;
  private String []                       _lines    = null;
  private Object                          _object   = null;
  private boolean                         _opaque   = false;
  private int                             _vgap          = VERTICAL_GAP;

  /**
   * Constructor utilizing all of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        String  text,
        Icon    icon,
        int     horizontalAlignment,
        Object  object,
        boolean forceSize )
  {
    // The super constructor gets an empty string so that JLabel's own text and the parsed _lines
    // are both set through the setText override below.
    super ( "", icon, horizontalAlignment );

    _hgap   = HORIZONTAL_GAP;
    _vgap   = VERTICAL_GAP;
    _object = object;
    _forced  = forceSize;
    // setText must run after the fields above, since it parses into _lines, which getTextSize and
    // paintComponent read.
    setText ( text );
  } // MultiLabel(String, Icon, int, Object, boolean)

  /**
   * Constructor utilizing all of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        String  text,
        Icon    icon,
        int     horizontalAlignment,
        Object  object )
  {
    this ( text, icon, horizontalAlignment, object, true );
  } // MultiLabel(String, Icon, int, Object)

  /**
   * Constructor utilizing a number of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        String  text,
        Icon    icon,
        int     horizontalAlignment,
        boolean forceSize )
  {
    this ( text, icon, horizontalAlignment, null, forceSize );
  } // MultiLabel(String, Icon, int, boolean)

  /**
   * Constructor utilizing a number of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        String text,
        Icon   icon,
        int    horizontalAlignment )
  {
    this ( text, icon, horizontalAlignment, null, true );
  } // MultiLabel(String, Icon, int)

  /**
   * Constructor utilizing a number of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        String  text,
        int     horizontalAlignment,
        boolean forceSize )
  {
    this ( text, null, horizontalAlignment, null, forceSize );
  } // MultiLabel(String, int, boolean)

  /**
   * Constructor utilizing a number of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        String  text,
        int     horizontalAlignment )
  {
    this ( text, null, horizontalAlignment, null, true );
  } // MultiLabel(String, int)

  /**
   * Constructor utilizing a number of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        String  text,
        boolean forceSize )
  {
    this ( text, null, LEFT, null, forceSize );
  } // MultiLabel(String, boolean)

  /**
   * Constructor utilizing a number of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        String text )
  {
    this ( text, null, LEFT, null, true );
  } // MultiLabel(String)

  /**
   * Constructor utilizing a number of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        Icon    icon,
        int     horizontalAlignment,
        boolean forceSize )
  {
    this ( "", icon, horizontalAlignment, null, forceSize );
  } // MultiLabel(Icon, int, boolean)

  /**
   * Constructor utilizing a number of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        Icon    icon,
        int     horizontalAlignment )
  {
    this ( "", icon, horizontalAlignment, null, true );
  } // MultiLabel(Icon, int)

  /**
   * Constructor utilizing a number of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        Icon    icon,
        boolean forceSize )
  {
    this ( "", icon, CENTER, null, forceSize );
  } // MultiLabel(Icon, boolean)

  /**
   * Constructor utilizing a number of the possible properties. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel (
        Icon icon )
  {
    this ( "", icon, CENTER, null, true );
  } // MultiLabel(Icon)

  /**
   * Default constructor. <br><br>
   *
   * Use of the based class constructors preferred.
   */
  public
  MultiLabel () {
    this ( "", null, LEFT, null, true );
  } // MultiLabel()
  /**
   * Determines the bounds of the rectangle enclosing the text of the label.
   *
   * @return Rectangle that encloses the text.
   */
  protected Rectangle
  _getBgRect ()
  {
    Rectangle bgRect = new Rectangle ( getSize () );

    // Narrowing to the text area applies only when the label is not fully opaque; an opaque label
    // fills its whole bounds.
    if ( ! isOpaque () && isOpaqueText () )
    {
      int       widthGap  = 0;
      int       heightGap = 0;
      Icon      defIcon;
      int       iconGap;

      if ( (defIcon = getIcon ()) != null )
      {
        iconGap   = getIconTextGap ();
        // Example: a 16 by 16 icon with a gap of 4 removes 20 pixels from the width or height.
        widthGap  = defIcon.getIconWidth () + iconGap;
        heightGap = defIcon.getIconHeight () + iconGap;
      }

      switch ( horizontalTextPosition () )
      {
        case CENTER :
          break;

        case LEFT :
          // Text on the left leaves the icon at the right edge, so only the width shrinks; for
          // RIGHT the rectangle also moves past the icon.
          bgRect.width -= widthGap;
          break;

        case RIGHT :
          bgRect.x     += widthGap;
          bgRect.width -= widthGap;
          break;

        default :
          break;
      }

      switch ( getVerticalTextPosition () )
      {
        case CENTER :
          break;

        case TOP :
          bgRect.height -= heightGap;
          break;

        case BOTTOM :
          bgRect.y      += heightGap;
          bgRect.height -= heightGap;
          break;

        default :
          break;
      }
    }

    return bgRect;
  } // _getBgRect()

  /**
   * Parses the supplied text to get the lines.
   *
   * @param text Text to parse.
   */
  private void
  _parseText ( String text )
  {
    Vector lines = new Vector ();

    if ( (text != null) && (text.length () > 0) )
    {
      int pos = -1;

      // Each newline ends one line; consecutive newlines give empty lines. Example: "a\n\nb" gives
      // "a", "" and "b".
      for ( ; (pos = text.indexOf ( '\n' )) >= 0 ; )
      {
        String  line = "";
        if ( pos > 0 )
        {
          line = text.substring ( 0, pos );
        }
        lines.addElement ( line );
        pos++;
        // A trailing newline empties the remainder, so "a\n" gives just one line "a".
        if ( pos < text.length () )
        {
          text = text.substring ( pos );
        }
        else
        {
          text = "";
        }
      }
      if ( text.length () > 0 )
      {
        lines.addElement ( text );
      }
    }
    // At least one line always exists, so null or empty text still sizes to one line height.
    if ( lines.size () < 1 )
    {
      lines.addElement ( "" );
    }
    _lines = new String [ lines.size() ];
    lines.copyInto ( _lines );
  } // _parseText()

  /**
   * Obtains the data associated with this component. The call
   * is equivalent to getObject().
   *
   * @return Returns the data.
   */
  public Object
  getData ()
  {
    return getObject ();
  } // getData()

  /**
   * Obtains the horizontal text gap. The default is 3 pixels.
   *
   * @return Horizontal text gap in pixels.
   */
  public int
  getHorizontalTextGap ()
  {
    return _hgap;
  } // getHorizontalTextGap()

  /**
   * @see java.awt.Component#getMinimumSize()
   */
  public Dimension
  getMinimumSize ()
  {
    Dimension minSize = super.getMinimumSize ();

    // With forced sizing the minimum equals the preferred size, so layouts cannot shrink the label
    // below its text.
    if ( (minSize == null) || isForcedSizing () )
    {
      minSize = getPreferredSize ();
    }

    return minSize;
  } // getMinimumSize()
  /**
   * Obtains the data associated with this component.
   *
   * @return Object
   */
  public Object
  getObject ()
  {
    return _object;
  } // getObject()
  /**
   * @see java.awt.Component#getPreferredSize()
   */
  public Dimension
  getPreferredSize ()
  {
    Dimension prefSize = super.getPreferredSize ();

    // When sizing is not forced, JLabel's preferred size is used, and that is based on the raw
    // text rather than the parsed lines.
    if ( (prefSize == null) || isForcedSizing () )
    {
      int       iconGap   = getIconTextGap ();
      Icon      defIcon   = getIcon ();

      prefSize  = getTextSize ();

      switch ( horizontalTextPosition () )
      {
        case CENTER :
          if ( defIcon != null )
          {
            // With centered text the icon overlaps the text, so the width is the larger of the two
            // instead of their sum.
            prefSize.width = Math.max (
                defIcon.getIconWidth (),
                prefSize.width );
          }
          break;

        case LEFT :
        case RIGHT :
          if ( defIcon != null )
          {
            prefSize.width += defIcon.getIconWidth () + iconGap;
          }
          break;

        default :
          break;
      }

      switch ( getVerticalTextPosition () )
      {
        case TOP :
        case BOTTOM :
          if ( defIcon != null )
          {
            // Falling through means the CENTER max below also runs; it has no effect here because
            // the height already includes the icon.
            prefSize.height += defIcon.getIconHeight () + iconGap;
          }
          // Fall thru ...
        case CENTER :
          if ( defIcon != null )
          {
            prefSize.height = Math.max (
                defIcon.getIconHeight (),
                prefSize.height );
          }
          break;

        default :
          break;
      }

      Insets  ins;
      if ( (ins = getInsets ()) != null )
      {
        prefSize.width += ins.left + ins.right;
        prefSize.height += ins.top + ins.bottom;
      }
    }
    return prefSize;
  } // getPreferredSize()
  /**
   * Obtains the component to be rendered. Always the object
   * instance, holding the cell's value.
   *
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(
   *   javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  public Component
  getTableCellRendererComponent (
        JTable    table,
        Object    value,
        boolean   isSelected,
        boolean   hasFocus,
        int       row,
        int       col )
  {
    // The same instance is returned for every cell, showing that cell's value in the table's
    // colours, selected or not.
    setText ( (value == null) ? "" : value.toString () );
    setBackground ( isSelected ? table.getSelectionBackground () : table.getBackground () );
    setForeground ( isSelected ? table.getSelectionForeground () : table.getForeground () );
    setOpaque ( true );
    return this;
  } // getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
  /**
   * Obtains the text size. The dimensions obtained include the all
   * of the visible text.
   *
   * @return Size of the text.
   */
  public Dimension
  getTextSize ()
  {
    String    text  = null;
    Dimension size  = new Dimension ();

    if ( (text = getText ()) != null )
    {
      FontMetrics fmetrics  = getFontMetrics ( getFont () );
      // Example: a font height of 15 with the default gap of -2 gives 13 pixels per line, so three
      // lines take 39 plus the descent.
      int         height    = fmetrics.getHeight () + _vgap;
      int         width     = 0;

      for ( int i = 0 ; i < _lines.length ; i++ )
      {
        // Each line is padded by the horizontal gap on both sides; the widest line sets the width.
        if ( (width = fmetrics.stringWidth ( _lines[i] ) + (_hgap * 2) )
                  > size.width )
        {
          size.width = width;
        }
        size.height += height;
      }
      size.height += fmetrics.getDescent ();
    }
    return size;
  } // getTextSize()
  /**
   * Obtains the vertical text gap. The default is -2 pixels.
   *
   * @return Vertical text gap in pixels.
   */
  public int
  getVerticalTextGap ()
  {
    return _vgap;
  } // getVerticalTextGap()

  /**
   * Obtains the forced sizing flag. Setting to <b>false</b> means that
   * sizing will depend on layout manager.
   *
   * @return Force sizing flag.
   */
  public boolean
  isForcedSizing ()
  {
    return _forced;
  } // isForcedSizing()
  /**
   * Obtains the text opacity flag. <b>true</b> results in the text-only
   * background being opaque, with the remainder transparent.
   *
   * @return Opacity flag.
   */
  public boolean
  isOpaqueText ()
  {
    return _opaque;
  } // isOpaqueText()

  /**
   * @see java.awt.Component#paintBorder(java.awt.Graphics)
   */
  protected void
  paintBorder ( Graphics g )
  {
    Border bord = getBorder ();

    // Opaque or not, the border is painted around the background area.
    if ( bord != null )
    {
      Rectangle bgRect = _getBgRect ();

      bord.paintBorder (
          this,
          g,
          bgRect.x,
          bgRect.y,
          bgRect.width,
          bgRect.height );
    }
  } // paintBorder(Graphics)

  /**
   * Displays an image, the text, and a background if one is set, within the
   * specified area.
   *
   * Will honor the sizing if specified, even though the base class may
   * not.
   *
   * @param g Graphics context of the subject.
   */
  protected void
  paintComponent ( Graphics g )
  {
    Rectangle area  = new Rectangle ( getSize () );
    // Drawing always uses the preferred size even when sizing is not forced, so text is laid out
    // by this class's measurement.
    Dimension descBaseSizes = getPreferredSize ();
    // Advances due to the presence of an icon.
    int       advX  = 0;
    int       advY  = 0;

    if ( isOpaque () || isOpaqueText () )
    {
      Rectangle bgRect = _getBgRect ();

      g.setColor ( getBackground () );
      g.fillRect ( bgRect.x, bgRect.y, bgRect.width, bgRect.height );
    }

    // Remove any insets -- subsequent operations will assume a really
    // small area.
    Insets  ins;
    if ( (ins = getInsets ()) != null )
    {
      area.x                    += ins.left;
      area.y                    += ins.top;
      area.width                -= ins.left + ins.right;
      area.height               -= ins.top + ins.bottom;
      descBaseSizes.width       -= ins.left + ins.right;
      descBaseSizes.height      -= ins.top + ins.bottom;
    }

    // Constrain the area to just the sized area.
    switch ( getHorizontalAlignment () )
    {
      case CENTER :
        // If the component is smaller than its preferred size, this offset goes negative and the
        // content is clipped on both sides.
        area.x += (area.width - descBaseSizes.width) / 2;
        break;

      case RIGHT :
        area.x += (area.width - descBaseSizes.width);
        break;

      case LEADING :
      case LEFT :
      case TRAILING :
      default :
        break;
    }
    switch ( getVerticalAlignment () )
    {
      case CENTER :
        area.y += (area.height - descBaseSizes.height) / 2;
        break;

      case BOTTOM :
        area.y += (area.height - descBaseSizes.height);
        break;

      case TOP :
      default :
        break;
    }
    area.width = descBaseSizes.width;
    area.height = descBaseSizes.height;

    Icon  defIcon;
    if ( (defIcon = getIcon ()) != null)
    {
      int     iconX = area.x;
      int     iconY = area.y;
      int     iconGap           = getIconTextGap ();
      int     iconWidth         = defIcon.getIconWidth ();
      int     iconHeight        = defIcon.getIconHeight ();

      switch ( horizontalTextPosition () )
      {
        case CENTER :
          iconX   += (area.width - iconWidth) / 2;
          break;

        case LEFT :
          // Text on the left puts the icon on the right.
          iconX   += area.width - iconWidth;
          break;

        default :
          break;
      }

      switch ( getVerticalTextPosition () )
      {
        case CENTER :
          iconY    += (area.height - iconHeight) / 2;
          break;

        case TOP :
          // Text on top puts the icon at the bottom.
          iconY    += area.height - iconHeight;
          break;

        default :
          break;
      }

      defIcon.paintIcon ( this, g, iconX, iconY );
      // Advances.
      advX        = iconWidth + iconGap;
      advY        = iconHeight + iconGap;
    }

    // getText can be non-null after setText(null) sets _lines to one empty line, so the loop
    // always has something to draw.
    if ( (getText ()) != null )
    {
      FontMetrics fmetrics  = getFontMetrics ( getFont () );

      switch ( horizontalTextPosition () )
      {
        case CENTER :
          break;

        case LEFT :
          area.width -= advX;
          break;

        case RIGHT :
          area.x     += advX;
          area.width -= advX;
          break;

        default :
          break;
      }

      switch ( getVerticalTextPosition () )
      {
        case CENTER :
          break;

        case TOP :
          area.height -= advY;
          break;

        case BOTTOM :
          area.y      += advY;
          area.height -= advY;
          break;

        default :
          break;
      }

      int     x,
              height,
              width;
      String  line;

      height = fmetrics.getHeight () + _vgap;
      // 1. Set the color.
      g.setColor ( getForeground () );
      // 2. Draw each line.
      for ( int i = 0 ; i < _lines.length ; i++ )
      {
        x         = area.x + _hgap;
        line      = _lines[i];
        width     = fmetrics.stringWidth ( line ) + (_hgap * 2);
        // Moving down one line height before drawing turns area.y into the baseline of that line;
        // the first baseline sits one line height below the top.
        area.y    += height;
        area.height -= height;

        switch ( getHorizontalAlignment () )
        {
          case CENTER :
            // Lines are centered one by one within the text area, so lines of different widths are
            // each centered separately.
            x += (area.width - width) / 2;
            break;

          case RIGHT :
            x += (area.width - width);
            break;

          case LEADING :
          case LEFT :
          case TRAILING :
          default :
            break;
        }
        g.drawString (
          line,
          x,
          area.y );
      }
    }
  } // paintComponent(Graphics)

  /**
   * Sets the data to an object.
   *
   * @param data Object value.
   */
  public void
  setData ( Object data )
  {
    setObject ( data );
  } // setData(Object)

  /**
   * Sets the forced sizing flag. Setting to <b>true</b> means that sizing
   * will depend on specified text rather than layout manager.
   *
   * @param sizeForcing On or off flag.
   */
  public void
  setForcedSizing ( boolean sizeForcing )
  {
    _forced = sizeForcing;
  } // setForcedSizing(boolean)

  /**
   * Sets the horizontal text gap.
   *
   * @param gap Text gap in pixels.
   */
  public void
  setHorizontalTextGap ( int gap )
  {
    _hgap = gap;
  } // setHorizontalTextGap(int)

  /**
   * Sets the data to an object.
   *
   * @param obj Object value.
   */
  public void
  setObject ( Object obj )
  {
    _object = obj;
  } // setObject(Object)
  /**
   * Sets the text opacity flag. <b>true</b> results in the text-only
   * background being opaque, with the remainder transparent.
   *
   * @param text On or off flag.
   */
  public void
  setOpaqueText ( boolean text )
  {
    _opaque = text;
  } // setOpaqueText(boolean)

  /**
   * Updates the text at the same time that parsing of the lines
   * occurs.
   *
   * @param text Text to set.
   */
  public void
  setText ( String text )
  {
    // Parsing must happen before super.setText, because JLabel may repaint or revalidate there and
    // read _lines.
    _parseText ( text );
    super.setText ( text );
  } // setText(String)

  /**
   * Sets the horizontal and vertical text gaps.
   *
   * @param hgap Horizontal gap in pixels.
   * @param vgap Vertical gap in pixels.
   */
  public void
  setTextGaps ( int hgap, int vgap )
  {
    _hgap = hgap;
    // No revalidate or repaint is triggered; callers must request one for the new gaps to take
    // effect.
    _vgap = vgap;
  } // setTextGaps(int, int)

  /**
   * Sets the vertical text gap. The default is -2 pixels.
   *
   * @param gap Text gap in pixels.
   */
  public void
  setVerticalTextGap ( int gap )
  {
    _vgap = gap;
  } // setVerticalTextGap(int)

  /**
   * The horizontal text position as LEFT, CENTER or RIGHT: LEADING and TRAILING (JLabel's
   * default) follow the component orientation.
   */
  private int horizontalTextPosition ()
  {
    int     position  = getHorizontalTextPosition ();
    boolean leftToRight = getComponentOrientation ().isLeftToRight ();

    if ( position == LEADING )
      position  = leftToRight ? LEFT : RIGHT;
    else if ( position == TRAILING )
      position  = leftToRight ? RIGHT : LEFT;
    return position;
  }
}
