/*
 * Draws wrapped text inside the frame painted by ProgressBar and scrolls it vertically in fixed
 * steps. paint records where the text ends, and scroll uses that position to decide whether to
 * scroll further down, so scroll relies on the previous paint.
 */
import javax.microedition.lcdui.Graphics;

public final class ScrollingTextBox extends ProgressBar {
    public int scrollOffset;
    public int scrollStep;
    int drawY;
    int contentEndY;
    int canScrollDown = 1;
    int canScrollUp = 0;
    public int visibleBottom = 0;

    public ScrollingTextBox(String text, int left, int top, int width, int ratio, BitmapFont stats, BitmapFont gauge) {
        LoadingScreen.lastMethod = "dynamoScrollingTextBox";
        this.width = width;
        this.ratio = ratio;
        this.stats = stats;
        this.gauge = gauge;
        this.left = left;
        this.top = top;
        this.scrollOffset = 0;
        // Each scroll step is half a line, and paint halves the offset again: with a 12-pixel line
        // the step is 6 and the text moves 3 pixels.
        this.scrollStep = gauge.lineHeight / 2;
        this.lines = GraphicsUtil.wrapText(gauge, text, this.width + LeagueView.boxStepX[1] * 2);
    }

    public final void paint(Graphics graphics) {
        this.visibleBottom = 320;
        LoadingScreen.lastMethod = "paint";
        super.paint(graphics);
        graphics.setClip(this.left - 1, this.top, 2 + this.width, this.height + 1);
        // The first line starts above the top edge by half the scroll offset.
        this.drawY = this.top - this.scrollOffset / 2;
        this.lastLevel = 0;
        while (this.lastLevel < this.lines.length()) {
            // Only lines between y 0 and visibleBottom are drawn; other lines just advance drawY
            // by their usual height, so the lines after them keep their positions.
            if (this.drawY <= this.visibleBottom && this.drawY >= 0) {
                // lines starting with '-' are headings drawn underlined
                if (this.lines.get(this.lastLevel).length() > 0 && this.lines.get(this.lastLevel).charAt(0) == '-') {
                    this.drawY += this.stats.drawString(graphics, this.left + this.margin, this.drawY, this.lines.get(this.lastLevel).substring(1), 0, 0);
                    graphics.setColor(16777215);
                    graphics.drawLine(this.left, this.drawY, this.left + this.stats.measureWidth(this.lines.get(this.lastLevel).substring(1)), this.drawY);
                    // Five pixels of space separate a heading's underline from the next line.
                    this.drawY += 5;
                } else {
                    this.drawY += this.gauge.drawString(graphics, this.left + this.margin, this.drawY, this.lines.get(this.lastLevel), 0, 0);
                }
            } else if (this.lines.get(this.lastLevel).length() > 0 && this.lines.get(this.lastLevel).charAt(0) == '-') {
                this.drawY += this.stats.lineHeight + 5;
            } else {
                this.drawY += this.gauge.lineHeight;
            }
            ++this.lastLevel;
        }

        // The y position after the last line, which scroll compares with the bottom of the box.
        this.contentEndY = this.drawY;
        graphics.setClip(0, 0, 1000, 1000);
    }

    public final void scroll(int direction) {
        LoadingScreen.lastMethod = "move";
        if (direction == 1) {
            this.canScrollUp = 1;
            // Scrolling down continues only while text extends past the bottom of the box;
            // otherwise canScrollDown is cleared.
            if (this.contentEndY > this.top + this.height) {
                this.scrollOffset += this.scrollStep;
            } else {
                this.canScrollDown = 0;
            }
        }
        if (direction == -1) {
            this.canScrollDown = 1;
            // Scrolling up stops at offset 0 and then clears canScrollUp; any direction other than
            // 1 or -1 does nothing.
            if (this.scrollOffset > 0) {
                this.scrollOffset -= this.scrollStep;
            } else {
                this.canScrollUp = 0;
            }
        }
    }
}
