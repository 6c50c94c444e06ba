/*
 * Paints a box through LeagueView.drawBlueBox at left and top, width wide and as tall as ratio
 * lines of the stats font, after setting white as the current colour.
 */
import javax.microedition.lcdui.Graphics;

public class ProgressBar {

    public StringList lines;
    public int width;
    public int ratio;
    public BitmapFont stats;
    public BitmapFont gauge;
    public int left;
    public int top;
    public int margin = 5;
    public int lastLevel = 0;
    public int height = 0;

    public void paint(Graphics graphics) {
        LoadingScreen.lastMethod = "paint";
        height = stats.lineHeight * ratio;
        graphics.setColor(0xffffff);
        LeagueView.drawBlueBox(graphics, left, top, width, height);
    }
}
