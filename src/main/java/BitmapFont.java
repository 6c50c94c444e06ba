import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* Manages bitmap font image files and provides pre-compiled color palettes.
*/
public final class BitmapFont
{
  /** Array of glyphs */
  public Image[] glyphs;

  /** Array of palettes */
  public Image[][] palettes;

  /** Array of glyph widths */
  public byte[] charWidths;

  /** Height of font */
  public int lineHeight;

  /** Semaphore locking color manipulation */
  int building = 0;

  /** Width of the current text */
  int textWidth;

  /** Current text */
  char[] textChars;

  /** Marker prefixed to card messages */
  public static char COLOR_PREFIX = (char) 0x05;

  /** Marker character */
  public static char TILDE_MARK = '~';

  /** Marker character */
  public static char CARET_MARK = '^';

  /** Marker character */
  public static char SHIFT_MARK = (char) 15;

  /** Text appended to the transfer-funds tutorial */
  public static String suffixText = "";

  /** Buffer used for building palettes */
  int[] pixelBuffer;

  /** Current pixel index */
  int pixelIndex;

  /** XOR mask used for tinting */
  int xorMask;

  /**
  * Public constructor.
  */
  public BitmapFont(String fileName)
  {
    // Any loading failure is swallowed, which can leave the font partly loaded.
    try
      { loadGlyphs(); }
    catch (Exception e)
      { }
  }

  /**
  * Load the font's glyphs.
  * @throws IOException
  */
  private void loadGlyphs() throws IOException
  {
    // The glyph index is the character code, so only codes 0 to 126 can be drawn.
    glyphs = new Image[127];
    charWidths = new byte[glyphs.length];

// Load graphics
    for (int i = 0; i < glyphs.length; i++)
    {
      glyphs[i] = ImageLoader.loadImage("/gameRunning/Font/" + i + ".png");

// Get width
      if (glyphs[i] != null) charWidths[i] = (byte) (glyphs[i].getWidth() - 1);
    }

    // The space glyph must load. Otherwise the exception is swallowed in the constructor and
    // lineHeight stays 0.
    lineHeight = glyphs[' '].getHeight();
  }

  /**
  * Process text before drawing.
  */
  private void normalizeText(String txt)
  {
    int i;
    textChars = txt.toCharArray();
    for (i = 0; i < textChars.length; i++)
    {
      switch (textChars[i])
      {
        // Code 163, the Latin-1 pound sign, lies outside the table, so it is drawn with glyph 36
        // ('$').
        case 163: textChars[i] = (char) 36; break;
      }
    }
  }

  /**
  * Measure the width of a text in pixels.
  */
  public final synchronized int measureWidth(Object txt)
  {
    int i, width = 0;

    if (txt == null || txt.toString().length() == 0)
      return 0;

    // normalizeText overwrites the shared textChars, which is why measuring and drawing are
    // synchronized.
    normalizeText(txt.toString());

// Sum character widths
    for (i = 0; i < textChars.length; i++)
    {
      if (textChars[i] >= 0 && textChars[i] < glyphs.length)
      {
        width += charWidths[(int) textChars[i]];
      }
    }

    return width;
  }

  /**
  * Draw a string at the specified location.
  */
  public final int drawString(Graphics g, int x, int y, String txt, int xAnchor, int yAnchor)
  {
    return drawText(g, x, y, txt, xAnchor, yAnchor);
  }

  /**
  * Replace the glyph for a character.
  */
  public final void setGlyph(char textChars, Image img)
  {
    // The code must be below 127. Unlike loadGlyphs, the full image width is stored here, with no
    // one-pixel overlap.
    charWidths[textChars] = (byte) img.getWidth();
    glyphs[textChars] = img;
  }

  /**
  * Draw a string at the specified location and return the line height.
  */
  public final int drawStringHeight(Graphics g, int x, int y, String txt, int xAnchor, int yAnchor)
  {
    drawString(g, x, y, txt, xAnchor, yAnchor);

    return lineHeight;
  }

  /**
  * Draw a given text at a given position
  * @param x Left position
  * @param y Top position
  * @param txt The text to draw
  * @param xAnchor 0 = left, 1 = centre, 2 = right
  * @param yAnchor 2 = bottom, 3 = centre
  * @return the height of the font
  */
  public final synchronized int drawText(Graphics g, int x, int y, Object txt, int xAnchor, int yAnchor)
  {
    int i;

    if (txt == null)
      return lineHeight;

    normalizeText(txt.toString());

    y++;

// Adapt to alignment
    if (xAnchor != 0 || yAnchor != 0)
    {
// Calculate total text width
      textWidth = 0;
      for (i = 0; i < textChars.length; i++)
        if (textChars[i] >= 0 && textChars[i] < glyphs.length)
        {
          textWidth += charWidths[(int) textChars[i]];
        }

// Modify alignment
      if (xAnchor == 1) x -= textWidth  / 2;
      if (xAnchor == 2) x -= textWidth;
      // yAnchor 2 treats y as the bottom of the text; 3 treats it as the vertical centre.
      if (yAnchor == 2) y -= lineHeight;
      if (yAnchor == 3) y -= lineHeight / 2;
    }

// Draw characters
    for (i = 0; i < textChars.length; i++)
    {
      if (textChars[i] >= 0 && textChars[i] < glyphs.length)
      {
        if ( glyphs[(int) textChars[i]] != null)
        {
         g.drawImage(
            glyphs[(int) textChars[i]],
            x,
            y,
            0);

          x+=charWidths[(int) textChars[i]];
        }
      }
    }

// Return height of string
    return lineHeight;
  }

  /**
  * Build a tinted palette for the given color.
  */
  public final int addPalette(int newColor)
  {
    return buildPalette(newColor);
  }

  /**
  * Clear all palettes
  */
  public final void clearPalettes()
  {
    palettes = null;
    System.gc();
  }

  /**
  * Swap the current glyphs with the specified palette.
  */
  public final void selectPalette(int index)
  {
    if (building == 0)
    {
      Image[] delGlyphs = glyphs;
      // This is a swap, so the slot now holds the previous glyphs and selecting the same index
      // again restores them. It is skipped while buildPalette runs, so tinting reads the base
      // glyphs.
      glyphs = palettes[index];
      palettes[index] = delGlyphs;
    }
  }

  /**
  * Build a palette for the given color.
  *
  * @return Index of new palette
  */
  private int buildPalette(int color)
  {
    building = 1;

// Make sure palette array not empty
    if (palettes == null)
      palettes = new Image[3][];

// Find unused palette
    int index;
    for (index = 0; index < palettes.length; index++)
    {
      if (palettes[index] == null)
        break;
    }

// Create palette map
    palettes[index] = new Image[glyphs.length];
    for (int i = 0; i < glyphs.length; i++)
    {
      if (glyphs[i] != null)
      {
// Tint every glyph except the control markers
        switch (i)
        {
          // Newline, 11, SHIFT_MARK and TILDE_MARK share the base glyph and are never tinted.
          case '\n':
          case 11:
          case (char) 15:
          case '~':
            palettes[index][i] = glyphs[i];
            break;

          default:
            palettes[index][i] = tintGlyph(color, i);
            break;
        }
      }
    }

// Record new palette
    building = 0;
    return index;
  }

  /**
  * Build a tinted version of an image
  *
  * @param index The index of the glyph to modify
  */
  private synchronized Image tintGlyph(int color, int index)
  {
    // The pixel buffer is reused when consecutive glyphs have the same pixel count.
    if (pixelBuffer == null || pixelBuffer.length != glyphs[index].getWidth() * glyphs[index].getHeight())
      pixelBuffer = new int[glyphs[index].getWidth() * glyphs[index].getHeight()];

    glyphs[index].getRGB(
      pixelBuffer, 0, glyphs[index].getWidth(),
      0, 0,
      glyphs[index].getWidth(), glyphs[index].getHeight());

    xorMask = color;
    // Each pixel is XORed with ~color, so opaque white becomes the tint exactly. For example,
    // color 0xFFFF0000 gives a mask of 0x0000FFFF, and 0xFFFFFFFF ^ 0x0000FFFF = 0xFFFF0000. Alpha
    // is kept only when color is fully opaque.
    xorMask ^= 0xFFFFFFFF;

    for (pixelIndex = 0; pixelIndex < pixelBuffer.length; pixelIndex ++)
    {
      // Opaque black pixels keep their colour, except that a black tint makes them transparent.
      if (pixelBuffer[pixelIndex] == 0xFF000000)
      {
        if (color == 0xFF000000)
          pixelBuffer[pixelIndex] = 0x00000000;
      }
      else
        pixelBuffer[pixelIndex] ^= xorMask;
    }

    return Image.createRGBImage(pixelBuffer,
                                      glyphs[index].getWidth(), glyphs[index].getHeight(),
                                      true);
  }
}
