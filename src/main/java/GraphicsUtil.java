/*
 * Static text and drawing helpers shared by the game screens. They wrap text into lines for a
 * bitmap font, add comma separators to numbers, draw white rounded boxes from a five-image border
 * set, tile a translucent colour fill, draw a cursor-marked list, split resource files into lines
 * and advance a smooth scroll stored in an int array. Static state is shared across calls:
 * borderImages is loaded on the first box draw, and tintBuffer is kept until a different tint
 * colour is requested.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil {

    public static byte tintIndex = 1;
    /**
     * Indexed by colorMode in fillTransparentBox; each entry is written as a packed ARGB pixel for
     * drawRGB with alpha processing on.
     */
    public static final int[] tintColors = {285212672, -1728053248, -16777216};
    public static Image[] borderImages;
    /**
     * Holds 2500 copies of one tint colour, which is a 50 by 50 tile; element 0 identifies the
     * colour it was filled with.
     */
    public static int[] tintBuffer;
    /**
     * Loaded during class initialization, so the first use of any GraphicsUtil member triggers
     * this image load.
     */
    static Image selectorBarImage = ImageLoader.loadImage("/gameRunning/selectorBar.png");

    /**
     * Word-wraps text into a StringList.
     * '+' forces a line break; otherwise lines are broken at spaces once they get too wide.
     */
    public static StringList wrapText(BitmapFont font, String text, int maxWidth) {
        LoadingScreen.lastMethod = "lineWrapper";
        StringList result = new StringList();
        StringBuffer current = new StringBuffer();
        // The width of "WW" is kept as a margin; for example, a maxWidth of 200 with "WW"
        // measuring 20 keeps every line at 180 or less.
        int limit = maxWidth - font.measureWidth("WW");
        for (int i = 0; i < text.length(); i++) {
            // A '+' always emits the current line, even an empty one, so "a++b" yields "a", "" and
            // "b".
            if (text.charAt(i) == '+') {
                result.add(current.toString());
                current = new StringBuffer();
            } else if (text.charAt(i) == ' ') {
                // A space that would overflow ends the line and is dropped, so the next line never
                // starts with it.
                if (font.measureWidth(new StringBuffer().append(current.toString()).append(" ").toString()) > limit) {
                    result.add(current.toString());
                    current = new StringBuffer();
                } else {
                    current.append(" ");
                }
            } else if (font.measureWidth(new StringBuffer().append(current.toString()).append(text.charAt(i)).toString()) > limit) {
                // The partial word after the last space moves to the new line. For example, with
                // current "go to" and 'w' overflowing, "go" is emitted and "tow" continues.
                if (current.toString().lastIndexOf(' ') != -1) {
                    String word = current.toString().substring(current.toString().lastIndexOf(' ') + 1);
                    result.add(new StringBuffer(current.toString().substring(0, current.toString().lastIndexOf(' '))).toString());
                    current = new StringBuffer(new StringBuffer().append(word).append(text.charAt(i)).toString());
                } else {
                    // With no space to break at, the word is split at the overflowing character.
                    result.add(current.toString());
                    current = new StringBuffer(String.valueOf(text.charAt(i)));
                }
            } else {
                current.append(text.charAt(i));
            }
        }
        // The last line is always added, so empty text gives a list holding one empty string.
        result.add(current.toString());
        return result;
    }
    
    public static String formatNumber(int num) {
        LoadingScreen.lastMethod = "getDelimitedNumber";
        return formatWithCommas(num);
    }

    /**
     * Formats a number with comma separators every 3 digits.
     */
    public static String formatWithCommas(long num) {
        StringBuffer buf = new StringBuffer(new StringBuffer().append(num).append("").toString());
        byte count = 0;
        // Scans right to left down to index 1, counting digits since the last comma, so no comma
        // lands before the first character. For 1234567, commas go in at index 4 and then at index
        // 1, giving "1,234,567".
        for (int i = buf.length() - 1; i > 0; i--) {
            if (buf.charAt(i) != ',') {
                count++;
                // The sign check keeps -123 from becoming "-,123", while -123456 becomes
                // "-123,456".
                if (count == 3 && buf.charAt(i - 1) != '-') {
                    buf.insert(i, ',');
                    count = 0;
                }
            }
        }
        return buf.toString();
    }

    /**
     * Loads the 5-piece border image set: four corners plus the top edge strip.
     */
    public static Image[] loadBorderImages(Image[] existing, String suffix) {
        Image[] imgs = new Image[5];
        imgs[0] = ImageLoader.loadImage(new StringBuffer().append("/gameRunning/corner").append(suffix).append(".png").toString());
        imgs[2] = ImageLoader.loadImage("/gameRunning/corner1.png");
        imgs[4] = ImageLoader.loadImage(new StringBuffer().append("/gameRunning/roundTop").append(suffix).append(".png").toString());
        imgs[1] = Image.createImage(imgs[0], 0, 0, imgs[0].getWidth(), imgs[0].getHeight(), 2);  // mirrored
        imgs[3] = Image.createImage(imgs[2], 0, 0, imgs[2].getWidth(), imgs[2].getHeight(), 5);  // rotated 90 degrees
        return imgs;
    }

    /**
     * Draws a filled box with a black outline and rounded corner strips.
     */
    public static void drawBox(Graphics g, int x, int y, int w, int h) {
        drawBorderBox(g, x, y, w, h, borderImages);
    }

    /**
     * A null imgs falls back to the shared set, which is loaded here on first use. Every corner is
     * assumed to match imgs[0] in size.
     */
    public static void drawBorderBox(Graphics g, int x, int y, int w, int h, Image[] imgs) {
        if (borderImages == null) {
            borderImages = loadBorderImages(borderImages, "");
        }
        if (imgs == null) imgs = borderImages;
        g.setColor(0xFFFFFF);
        // The two fills form a cross that leaves the four corner squares to the corner images. For
        // example, w=100 with 8-pixel corners gives an 84-wide horizontal band.
        g.fillRect(x + imgs[0].getWidth(), y, w - (imgs[0].getWidth() * 2), h);
        g.fillRect(x, y + imgs[0].getHeight(), w, h - (imgs[0].getHeight() * 2));
        g.setColor(0x9991DA);
        // Clipping keeps the top strip between the two corners. Afterwards the clip is set to a
        // fixed 1000 by 1000 area, not back to the caller's clip.
        g.setClip(x + imgs[0].getWidth(), y, w - (imgs[0].getWidth() * 2), imgs[4].getHeight());
        g.drawImage(imgs[4], x + imgs[0].getWidth(), y, 0);
        g.setClip(0, 0, 1000, 1000);
        g.setColor(0);
        g.drawLine(x + imgs[0].getWidth(), y, x + w - imgs[0].getWidth(), y);
        g.drawLine(x + imgs[0].getWidth(), y + h - 1, x + w - imgs[0].getWidth(), y + h - 1);
        g.drawLine(x, y + imgs[0].getHeight(), x, y + h - imgs[0].getHeight());
        g.drawLine(x + w - 1, y + imgs[0].getHeight(), x + w - 1, y + h - imgs[0].getHeight());
        // Each corner is anchored on its own edge, so the right and bottom images end exactly at
        // x+w and y+h.
        g.drawImage(imgs[0], x, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgs[1], x + w, y, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(imgs[2], x + w, y + h, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawImage(imgs[3], x, y + h, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Draws a tiled translucent overlay box.
     */
    public static void drawTransparentBox(Graphics g, int x, int y, int w, int h, byte colorMode) {
        LoadingScreen.lastMethod = "drawTransparentBox";
        fillTransparentBox(g, x, y, w, h, 0, colorMode);
    }

    private static void fillTransparentBox(Graphics g, int x, int y, int w, int h, int inset, byte colorMode) {
        LoadingScreen.lastMethod = "drawTransparentBox";
        // The buffer is refilled whenever its first element differs from the requested colour, so
        // switching colorMode rebuilds it.
        if (tintBuffer == null || tintBuffer[0] != tintColors[colorMode]) {
            tintBuffer = new int[2500];
            for (int i = 0; i < tintBuffer.length; i++) {
                tintBuffer[i] = tintColors[colorMode];
            }
        }
        g.setClip(x, y, w, h);
        // The box is covered in 50-pixel tiles, and edge tiles are trimmed with Math.min. A width
        // of 120 gives tiles 50, 50 and 20 wide; the scan length of 50 matches the buffer's row
        // width.
        for (int col = x; col < w + x; col += 50) {
            for (int row = y; row < h + y; row += 50) {
                g.drawRGB(tintBuffer, 0, 50, col, row, Math.min(50, w + x - col), Math.min(50, h + y - row), true);
            }
        }
        g.setClip(0, 0, 1000, 1000);
        // Each pass draws an outline one pixel further outside the box; drawTransparentBox passes
        // 0, so it draws none.
        for (int i = 0; i < inset; i++) {
            g.drawRect((x - i) - 1, (y - i) - 1, w + (i * 2) + 1, h + (i * 2) + 1);
        }
    }

    public static int drawList(Graphics g, int startY, BitmapFont font, StringList items, int selectedIndex, Image cursorImage, GameSettings settings, int footerHeight) {
        // A skipIndex of -1 matches no row, so every item is drawn.
        return drawListSkipping(g, startY, font, items, selectedIndex, cursorImage, settings, footerHeight, -1);
    }

    private static int drawListSkipping(Graphics g, int startY, BitmapFont font, StringList items, int selectedIndex, Image cursorImage, GameSettings settings, int footerHeight, int skipIndex) {
        LoadingScreen.lastMethod = "drawList";
        if (footerHeight > 0) {
            // The background box is sized for one line more than there are items, plus the footer
            // height.
            LeagueView.drawBlueBox(g, settings.screenWidth / 20, startY, (settings.screenWidth / 20) * 18, (items.length() + 1) * font.lineHeight + footerHeight);
        }
        int y = startY + (font.lineHeight / 4);
        for (int i = 0; i < items.length(); i++) {
            if (i != skipIndex) {
                // The cursor image is clipped to a band starting at x=5.
                g.setClip(5, 0, 230, settings.screenHeight);
                if (selectedIndex == i) {
                    g.drawImage(cursorImage, 0, y - 2, 0);
                }
                g.setClip(0, 0, 1000, 1000);
                // y advances by the height each item actually takes, so multi-line items push
                // later rows down. The returned y lies below the last row.
                y += font.drawStringHeight(g, settings.screenWidth / 2, y, items.get(i), 1, 0);
            }
        }
        return y;
    }

    /**
     * Reads a resource file and returns its lines as a StringList.
     */
    public static StringList loadLines(String path, Object owner) {
        LoadingScreen.lastMethod = "loadFile";
        StringList lines = new StringList();
        try {
            // A missing resource makes getResourceAsStream return null. The read then throws, and
            // the caught exception leaves the list empty.
            InputStream is = owner.getClass().getResourceAsStream(path);
            StringBuffer line = new StringBuffer();
            int ch;
            while ((ch = is.read()) != -1) {
                // Bytes 1 and 13 end a line. Every other byte is appended as one char, so no
                // multi-byte decoding happens.
                if (ch == 1 || ch == 13) {
                    lines.add(line.toString());
                    line = new StringBuffer();
                } else {
                    line.append((char) ch);
                }
            }
            // Text after the last separator is kept, but a trailing separator adds no empty line.
            if (line.length() > 0) {
                lines.add(line.toString());
            }
            is.close();
        } catch (Exception e) {
            // ignore load errors — partial list is returned
        }
        return lines;
    }

    public static InputStream getResourceStream(String path, Object owner) {
        LoadingScreen.lastMethod = "getIS";
        return owner.getClass().getResourceAsStream(path);
    }

    /**
     * Advances a smooth scroll by one frame.
     * The scroll speeds up to a maximum, then slows down so that it stops on a
     * multiple of {@code wrapPeriod}.
     *
     * Parameters are packed into the {@code params} array:
     *   params[0] = current scroll position
     *   params[1] = direction step (0 = stopped)
     *   params[2] = current signed speed
     *   params[3] = maximum speed
     *   params[4] = braking flag (1 = slowing down)
     */
    public static void doSmoothScroll(GameSettings view, int[] params, int wrapPeriod) {
        LoadingScreen.lastMethod = "doSmoothScroll";
        // A direction step of 0 means the scroll is idle.
        if (params == null || params[1] == 0) {
            return;
        }
        // view.loopIndex and view.flashTimer serve as loop counters here, overwriting their
        // previous values.
        view.loopIndex = 0;
        // The position moves |speed| single steps so it cannot skip over a multiple of wrapPeriod.
        // Landing on one stops the scroll and clears the step, speed and braking values.
        while (view.loopIndex < Math.abs(params[2])) {
            params[0] += params[1];
            if (params[0] % wrapPeriod == 0) {
                params[1] = 0;
                params[2] = 0;
                params[4] = 0;
                return;
            }
            view.loopIndex++;
        }
        int remainingDistance = 0;
        view.flashTimer = 0;
        // remainingDistance becomes 1+2+…+|speed|, the distance covered if speed drops by one each
        // frame. For example, speed 4 gives 10.
        while (view.flashTimer < Math.abs(params[2])) {
            remainingDistance += view.flashTimer + 1;
            view.flashTimer++;
        }
        // Braking starts once that stopping distance exceeds the room left before the next
        // multiple. With wrapPeriod 40 and speed 4, position 25 keeps going, but position 33
        // brakes because 10 > 7. The abs covers negative remainders.
        if (params[0] != 0 && params[4] == 0) {
            if (remainingDistance > wrapPeriod - (params[0] % wrapPeriod)
                    || Math.abs(params[0] % wrapPeriod) + remainingDistance > wrapPeriod) {
                params[4] = 1;
            }
        }
        // Braking subtracts the step, shrinking the speed's magnitude. Otherwise the speed grows
        // by the step until its magnitude equals params[3].
        if (params[4] == 1) {
            params[2] += -params[1];
        } else if (Math.abs(params[2]) != params[3]) {
            params[2] += params[1];
        }
    }
}
