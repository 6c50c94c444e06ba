/*
 * Draws and animates a four-tab news panel with a scrolling breaking-news strip along the bottom
 * of the screen. Stories go into a ring of four slots through addNews, each with a tab label taken
 * from the first four lines of extNews.txt, and the selected slot's text is wrapped into
 * currentLines. The caller drives it through three calls. tick counts scrollDelay down and starts
 * a tab slide, update finishes that slide and advances the text scroll, colour fade and strip, and
 * paint draws the current state. Loop counters live in screen.loopIndex and screen.flashTimer
 * rather than in locals, so construction and paint overwrite those fields.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NewsTicker {

    /**
     * Up to four stories; a story's index is also its tab's index.
     */
    StringList newsList;
    /**
     * The selected story wrapped to panel width; paint shows three lines at a time.
     */
    StringList currentLines;

    public GameSettings screen;

    public GameScreen theme;

    public int selectedTab = 0;

    public int originX;
    public int originY;
    public int width;
    public int height;

    public int bgColor = 0xAAAAFF;

    public int[] scrollY;
    public int[] scrollX;

    public String[] tabLabels;
    public String[] tabTitles;

    public int newsHeight;
    public int tabWidth;
    public int tabGap = 0;

    public int pad;
    public int bottomGap;
    public int barTop;

    /**
     * Base colour for the tab at position 0; each position to the right adds colorStep to every
     * channel.
     */
    public int startR = 0;
    public int startG = 50;
    public int startB = 130;
    public int colorStep = 20;

    public int curR;
    public int curG;
    public int curB;

    /**
     * Colour of the selected tab; a tab change resets it to the start colour and update fades it
     * back to white.
     */
    public int activeR = 255;
    public int activeG = 255;
    public int activeB = 255;

    /**
     * Brightest colour given to an unselected tab so far, tracked by drawTab.
     */
    public int lastR = 0;
    public int lastG = 0;
    public int lastB = 0;

    public Image faderImage;
    public Image slopeImage;
    public Image logoImage;
    public Image breakingLogoImage;
    public Image tabGradientImage;
    public Image barImage;
    public Image currentLogoImage;

    /**
     * Ticks left before tick calls nextTab; -1 stops tick and turns on paint's scrollY panel.
     */
    public int scrollDelay;
    public int scrollStep = 2;
    public int blinkPhase = 0;
    /**
     * blinkDir 1 counts blinkPhase up, -1 counts it down, 0 stops it.
     */
    public int blinkDir = 0;

    /**
     * 1 while a slide started by nextTab waits for scrollX[1] to reach 0.
     */
    public int tabChangePending = 0;

    public int breakingActive = 0;

    public int barHeight = 0;
    /**
     * Decremented each update; paint starts the strip at breakingTick / 2, so it moves one pixel
     * left every two updates.
     */
    public int breakingTick = 0;
    public int breakingX;
    /**
     * Width of one text-plus-logo unit, measured in paint and used by update to tell when a whole
     * unit has scrolled by.
     */
    public int breakingWidth;
    public String breakingText;
    public int breakingCycles = 0;
    public int breakingMaxCycles = 1;
    /* number of slot in tab array to put the next tab */
    int nextSlot = 0;

    int textInset = 0;

    /**
     * Text scroll in fifths of a pixel; paint lifts the text by scrollOffset / 5.
     */
    int scrollOffset = 0;
    int scrollDir = 1;
    int pauseTimer = 30;
    String[] newsItems;

    /* constructor */
    public NewsTicker(GameSettings main, GameScreen paint, int x, int y, int w, int h) {
        LoadingScreen.lastMethod = "news";
        StringList temp = GraphicsUtil.loadLines("/commonFiles/extNews.txt",this);
        // Entries 0 to 3 are tab titles and entry 4 is the default story used by reset.
        newsItems = new String[temp.length()];
        for (int n=0;n<newsItems.length;n++) {
            newsItems[n]=temp.get(n);
        }
        screen = main;
        theme = paint;
        newsList = new StringList();
        textInset = 33;

        // The fifth title is empty, so addNews with unlocks 4 gives a blank label.
        tabTitles = new String[]{newsItems[0], newsItems[1], newsItems[2],
            newsItems[3], ""};
        tabLabels = new String[4];

        // reset calls addNews, which needs newsList, tabTitles and tabLabels to exist already.
        reset();

        int numEvents = 1;
        scrollY = GameScreen.newScroll(numEvents);

        int numScrollingPages = 4;
        scrollX = GameScreen.newScroll(numScrollingPages);

        this.originX = x;
        this.originY = y;
        this.width = w;
        this.height = h;

        // tabWidth starts at a quarter of the screen, grows to the widest label, then gains 2 *
        // pad. With a 176 screen and a 50-wide label it goes 44, then 50, then 52.
        this.tabWidth = screen.screenWidth / 4;

        for (screen.loopIndex = 0; screen.loopIndex < tabLabels.length; screen.loopIndex++) {
            if (screen.font.measureWidth(tabLabels[screen.loopIndex]) > tabWidth) {
                tabWidth = screen.font.measureWidth(tabLabels[screen.loopIndex]);
            }
        }
        this.tabGap = 8;
        this.pad = 1;
        this.bottomGap = 3;

        this.newsHeight = screen.font.lineHeight + pad * 2;
        this.tabWidth = tabWidth + this.pad * 2;

        logoImage = ImageLoader.loadImage("/gameRunning/logo.png");
        faderImage = ImageLoader.loadImage("/gameRunning/fader.png");
        slopeImage = ImageLoader.loadImage("/gameRunning/hudslope.png");
        breakingLogoImage = ImageLoader.loadImage("/gameRunning/logoBreaking.png");
        tabGradientImage = ImageLoader.loadImage("/gameRunning/tabtopgrad.png");
        barImage = ImageLoader.loadImage("/gameRunning/bottomNewsBar.png");

        currentLogoImage = logoImage;

        // Wraps the selected story again now that width and pad are set; the wraps inside reset
        // ran with their zero defaults.
        updateCurrentNews();

        barHeight = barImage.getHeight();
    }

    public final void reset() {
        // From an empty list, four adds leave nextSlot at 0 and selectedTab at 3.
        for (int n = 0; n < 4; n++) {
            addNews(newsItems[4], 0);
        }
    }

    /* adds an item to the news tickertape */
    public final void addNews(String path, int unlocks) {
        LoadingScreen.lastMethod = "addNews";
        // Once four stories exist, the story at nextSlot is overwritten. Before that, appending
        // lands at index nextSlot, because both start at 0 and grow together.
        if (newsList.length() == 4) {
            newsList.replace(nextSlot, path);
        } else {
            newsList.add(path);
        }
        // unlocks indexes tabTitles, so it must be 0 to 4.
        tabLabels[nextSlot] = tabTitles[unlocks];
        selectedTab = nextSlot;
        blinkDir = 1;

        // With the default scrollStep of 2 this is 2 + 0 = 2 ticks, as 2 / 3 is 0 in integer
        // division.
        scrollDelay = scrollStep + scrollStep / 3;
        updateCurrentNews();

        // Example: an item added at slot 3 selects tab 3 and sets nextSlot to 0.
        nextSlot = (nextSlot + 1) % 4;
    }

    /* paints the ticker */
    public final void paint(Graphics g) {
        LoadingScreen.lastMethod = "paint";
        g.setColor(bgColor);

        // The tab row starts barHeight above originY and is then lowered by bottomGap.
        barTop = originY - barHeight;

        g.setColor(0x0);

        barTop += bottomGap;

        curR = startR;
        curG = startG;
        curB = startB;

        g.setClip(0, barTop, screen.screenWidth, height);

        // Four tabs are drawn starting with the selected one, so drawPos - selectedTab is the
        // position 0 to 3 and tabNum wraps with % 4. Position colours run (0,50,130), (20,70,150)
        // and onward.
        for (screen.loopIndex = selectedTab; screen.loopIndex < (tabLabels.length + selectedTab); screen.loopIndex++) {
            drawTab(g, screen.loopIndex % 4, screen.loopIndex, curR, curG, curB, barTop);
            curR += colorStep;
            curG += colorStep;
            curB += colorStep;
        }

        g.setClip(0, 0, screen.screenWidth, screen.screenHeight);

        barTop += newsHeight;

        // blinkPhase counts from 0 up to 10 and back to 0, where it stops until addNews sets
        // blinkDir again.
        if (blinkDir != 0) {
            blinkPhase += blinkDir;
            if (blinkPhase == 10) {
                blinkDir = -1;
            } else if (blinkPhase == 0) {
                blinkDir = 0;
            }
        }

        g.setColor(0xFFFFFF);
        g.fillRect(pad + originX - 1, barTop, width - pad * 2, height - bottomGap - newsHeight);

        for (int n = 0; n < screen.screenWidth; n += this.faderImage.getWidth()) {
            g.drawImage(faderImage, n, barTop, 0x0);
        }

        g.setColor(0x808181);
        g.drawRect(pad + originX - 1, barTop, width - pad * 2, height - bottomGap - newsHeight);
        g.setColor(0xFFFFFF);
        // A one-pixel white line under the leftmost tab joins it to the panel.
        g.fillRect(pad + originX, barTop, tabWidth + tabGap / 2 + 1, 1);

        g.drawImage(slopeImage, 0, originY - barHeight, 0x0);
        // The clip is three text lines high, which is why update only scrolls stories longer than
        // three lines.
        g.setClip(0, barTop + pad, screen.screenWidth, screen.font.lineHeight * 3);
        // Example: scrollOffset 50 lifts the text by 10 pixels.
        barTop += pad - scrollOffset / 5;

        screen.font.selectPalette(0);
        for (screen.loopIndex = 0; screen.loopIndex < currentLines.length(); screen.loopIndex++) {
            screen.font.drawText(g, pad * 2 + originX + textInset, barTop, currentLines.get(screen.loopIndex), 0, 0);
            barTop += screen.font.lineHeight;
        }

        screen.font.selectPalette(0);
        g.setClip(0, 0, screen.screenWidth, screen.screenHeight);

        g.setColor(0xFFFFFF);
        // Runs only while scrollDelay is -1. Fader tiles are drawn with anchor 0x24, BOTTOM|LEFT,
        // over a white block scrollY[0] high above the bottom bar.
        if (scrollDelay == -1) {
            g.setClip(originX + pad + 1, originY + newsHeight + bottomGap - barHeight + 1, screen.screenWidth - 1 - pad * 2, height);
            for (screen.flashTimer = 0; screen.flashTimer < screen.screenWidth; screen.flashTimer += this.faderImage.getWidth()) {
                g.drawImage(faderImage, screen.flashTimer, screen.screenHeight - scrollY[0] - barHeight, 0x24);
            }
            g.fillRect(originX + pad + 1, screen.screenHeight - scrollY[0] - barHeight, screen.screenWidth - 1 - pad * 2, scrollY[0]);
            g.setClip(0, 0, screen.screenWidth, screen.screenHeight);
        }

        breakingX = breakingTick / 2;

        if (breakingActive == 1) {
            g.setColor(0xFFFF00);
            g.fillRect(0, screen.screenHeight - barHeight, 1000, barHeight);
        } else {
            for (int n = 0; n < screen.screenWidth; n += barImage.getWidth()) {
                g.drawImage(barImage, n, screen.screenHeight - barHeight, 0);
            }
        }
        // Repeats text-then-logo units from breakingX, which is zero or negative, until past the
        // right edge. With no story, half a screen width of blank space takes the text's place,
        // and breakingWidth ends holding one unit's width.
        while (breakingX < screen.screenWidth) {
            breakingWidth = 0;
            if (breakingText == null) {
                breakingX += screen.screenWidth / 2;
                breakingWidth += screen.screenWidth / 2;
            } else {
                screen.font.selectPalette(0);
                screen.font.drawString(g, breakingX, screen.screenHeight + pad - barHeight, breakingText, 0, 1);
                screen.font.selectPalette(0);
                breakingX += screen.font.measureWidth(breakingText) + 5;
                breakingWidth += screen.font.measureWidth(breakingText) + 5;
            }

            g.setColor(0xFF00FF);
            // Anchor 6 is VCENTER|LEFT, centring the logo vertically in the bar.
            g.drawImage(currentLogoImage, breakingX, screen.screenHeight + barHeight / 2 - barHeight, 6);
            breakingX += currentLogoImage.getWidth() + 5;
            breakingWidth += currentLogoImage.getWidth() + 5;
        }
    }

    /* advances the tab, text scroll and breaking news animations */
    public final void update() {
        LoadingScreen.lastMethod = "processGameLogic";

        // scrollX is smoothed over one tab step, tabWidth + tabGap, and scrollY over the panel
        // height below the tabs.
        GraphicsUtil.doSmoothScroll(theme.settings, scrollX, tabWidth + tabGap);
        GraphicsUtil.doSmoothScroll(theme.settings, scrollY, height - newsHeight - bottomGap);

        // Once scrollX[1] is back to 0, the slide ends: the next tab is selected, its colour fades
        // again from the start colour, the slide offset resets, and its story is wrapped.
        if (tabChangePending == 1 && scrollX[1] == 0) {
            activeR = startR;
            activeG = startG;
            activeB = startB;
            tabChangePending = 0;
            scrollX[0] = 0;

            selectedTab++;
            selectedTab %= 4;
            scrollDelay = scrollStep;
            scrollDir = 0;
            scrollOffset = 0;

            updateCurrentNews();
        }

        if (currentLines.length() > 3) {
            if (pauseTimer != 0) {
                pauseTimer--;
            } else {
                scrollOffset += scrollDir;
                // The limit lineHeight * (lines - 3) * 5 brings the last line into view. With
                // lineHeight 10 and five lines it is 100, i.e. 20 pixels, with an 80-update pause
                // at each end and 20 at each whole line.
                if (scrollOffset == (screen.font.lineHeight * (currentLines.length() - 3) * 5)) {
                    scrollDir = -1;
                    pauseTimer = 80;
                } else if (scrollOffset == 0) {
                    pauseTimer = 80;
                    scrollDir = 1;
                } else if ((scrollOffset % (screen.font.lineHeight * 5)) == 0) {
                    pauseTimer = 20;
                }
            }
        }

        // Only activeR is tested; from 0 it reaches 255 after 26 updates, while G and B, starting
        // higher, clamp earlier.
        if (activeR != 255) {
            activeR += 10;
            if (activeR > 255) {
                activeR = 255;
            }
            activeG += 10;
            if (activeG > 255) {
                activeG = 255;
            }
            activeB += 10;
            if (activeB > 255) {
                activeB = 255;
            }
        }

        breakingTick--;
        // Moving one unit of breakingWidth pixels takes twice that many updates; the tick then
        // restarts so the strip loops, and a pass is counted.
        if (breakingTick == -breakingWidth * 2) {
            breakingTick = 0;
            breakingCycles++;
        }

        // With breakingMaxCycles at 1, a breaking story is dropped after one full pass and the
        // normal logo returns.
        if (breakingCycles >= breakingMaxCycles && breakingText != null) {
            breakingActive = 0;
            breakingText = null;
            currentLogoImage = logoImage;
        }
    }

    private void nextTab() { /* scroll the darned things right off... */
        LoadingScreen.lastMethod = "nextTab";
        // Setting scrollX[1] to -1 starts the slide that update waits on.
        scrollX[1] = -1;
        scrollY[1] = 0;
        scrollY[0] = 0;
        scrollDelay = scrollStep;
        tabChangePending = 1;
    }

    /**
     * r, b and gr are passed to setColor as red, green and blue. A tab's x is scrollX[0] + pad +
     * originX + (tabWidth + tabGap) * position; with pad 1, originX 0, tabWidth 52 and tabGap 8
     * that gives 1, 61, 121 and 181.
     */
    private void drawTab(Graphics g, int tabNum, int drawPos, int r, int b, int gr, int y) {
        LoadingScreen.lastMethod = "drawTab";
        try {
            int cur = -1;
            // The selected tab takes the fading active colour and keeps theme.cursorX, which
            // decides whether its label is underlined.
            if (tabNum - selectedTab == 0) {
                g.setColor(this.activeR, this.activeG, this.activeB);
                cur = theme.cursorX;
            } else {
                g.setColor(r, b, gr);
                if (r > this.lastR) {
                    lastR = r;
                    lastG = b;
                    lastB = gr;
                }
            }
            g.fillRect(scrollX[0] + pad + originX + (tabWidth + tabGap) * (drawPos - selectedTab), y, tabWidth, newsHeight);

            if (tabNum - selectedTab != 0) {
                g.drawImage(tabGradientImage, pad + originX + (tabWidth + tabGap) * (drawPos - selectedTab) - tabGap / 2, y, 0x0);
            }

            int slantX = scrollX[0] + pad + originX + (tabWidth + tabGap) * (drawPos - selectedTab);
            int gap = slantX;
            // gap is the left edge of the slanted separator, tabGap + 1 pixels left of the tab.
            gap -= tabGap + 1;

            if (tabNum - selectedTab != 0) {
                // Fills the slant one line at a time; the tab just right of the selected one uses
                // the active colour on its left part, so the slant blends into the selected tab.
                for (int i = 0; i < tabGap + 1; i++) {
                    if (drawPos - selectedTab != 1) {
                        g.setColor(r - colorStep, b - colorStep, gr - colorStep);
                    } else {
                        g.setColor(this.activeR, this.activeG, this.activeB);
                    }
                    g.drawLine(gap, y, gap + i, y + newsHeight);
                    g.setColor(r, b, gr);
                    g.drawLine(gap + i, y, gap + tabGap, y + newsHeight);
                }
            }

            g.setColor(0xA5A8D9);
            g.drawLine(gap, y, gap + tabGap, y + newsHeight);
            g.setColor(0x808181);
            g.drawLine(gap - 1, y, gap + tabGap - 1, y + newsHeight);
            g.drawLine(gap + 1, y, gap + tabGap + 1, y + newsHeight);

            if (drawPos - selectedTab != 0) {
                g.drawImage(tabGradientImage, scrollX[0] + pad + originX + (tabWidth + tabGap) * (drawPos - selectedTab) - tabGap + 1, y, 0);
            }
            int centerX = scrollX[0] + pad + originX + (tabWidth + tabGap) * (drawPos - selectedTab) + tabWidth / 2;

            screen.font.drawText(g, scrollX[0] + pad + originX + (tabWidth + tabGap) * (drawPos - selectedTab) + tabWidth / 2, y + pad, tabLabels[tabNum], 1, 0x0);

            if (cur != -1) {
                g.setColor(0xACB1AF);
                g.drawLine(centerX - screen.font.measureWidth(tabLabels[tabNum]) / 2, y + pad + screen.font.lineHeight, centerX + screen.font.measureWidth(tabLabels[tabNum]) / 2, y + pad + screen.font.lineHeight);
            }
        } catch (Exception e) {
        }
    }

    /* do the animation */
    public final void tick() { /* move the info around */
        LoadingScreen.lastMethod = "tick";

        // Counts down to 0, then calls nextTab, which sets scrollDelay back to scrollStep; a
        // negative value does nothing.
        if (scrollDelay > 0) {
            scrollDelay--;
        } else if (scrollDelay == 0) {
            nextTab();
        }
    }

    public final void addBreakingNews(String story) {
        LoadingScreen.lastMethod = "addBreakingNews";
        // Clearing breakingCycles gives the story breakingMaxCycles full passes; breakingTick is
        // left where it is.
        breakingText = story;
        breakingActive = 1;
        breakingCycles = 0;
        currentLogoImage = breakingLogoImage;
    }

    private void updateCurrentNews() {
        LoadingScreen.lastMethod = "nextNews";
        // With no stories a placeholder is wrapped to screen width less textInset. Otherwise the
        // selected story is wrapped to panel width, and its scroll restarts at the top with an
        // 80-update pause.
        if (newsList.length() == 0) {
            currentLines = GraphicsUtil.wrapText(screen.font, "(-NO NEWS-)", screen.screenWidth - textInset - 10);
        } else {
            scrollOffset = 0;
            scrollDir = 1;
            pauseTimer = 80;
            currentLines = GraphicsUtil.wrapText(screen.font, newsList.get(selectedTab), width - pad * 2 - 10);
        }
    }
}
