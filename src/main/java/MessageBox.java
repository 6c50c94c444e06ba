/*
 * Keeps a short inbox of game messages, newest first, and draws it either as a list of two-line
 * previews or as one message in full. Three parallel StringLists hold the body text, the title and
 * a one-character read flag for each message, and bodyLines holds each body wrapped to the box
 * width; every insert or removal must touch all three lists at the same index. addMessage builds a
 * body from a random variant of a template line, and handleInput moves the selection and switches
 * between the list state and the detail state that paint draws.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageBox {
    StringList messageTexts;
    StringList titles;
    StringList iconFlags;
    GameSettings game;
    GameScreen controller;
    Image currentIcon;
    int boxTop;
    int boxLeft;
    int boxWidth;
    int boxHeight;
    int cursorY;
    int textX;
    int lineHeight;
    int textWidth;
    /**
     * Pixels of spacing around rows and text; it is used in the width sums and between rows.
     */
    int padding = 5;
    int borderColor;
    Image normalIcon;
    Image alertIcon;
    int selectedIndex = 0;
    int state = 0;
    int STATE_LIST = 0;
    int STATE_DETAIL = 1;
    int overflowMode;
    /**
     * Wrapped body of each message, index-aligned with messageTexts; rebuilt in full on every
     * addMessage.
     */
    StringList[] bodyLines;
    StringList bodyTemplate;
    public int unreadCount = 0;
    public int bodyFrames = 0;
    public int maxCount = 100;
    String[] labels;

    public MessageBox(GameScreen controller, int boxTop, int boxLeft, int boxWidth, int boxHeight) {
        StringList lines = GraphicsUtil.loadLines("/commonFiles/extMessages.txt", this);
        // labels[0] is the inbox title and labels[1] the prefix put before the title in the detail
        // view.
        this.labels = new String[lines.length()];
        for (int i = 0; i < this.labels.length; i++) {
            this.labels[i] = lines.get(i);
        }
        this.controller = controller;
        this.game = controller.settings;
        this.boxTop = boxTop;
        this.boxLeft = boxLeft;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.bodyTemplate = GraphicsUtil.loadLines("/commonFiles/messageBody.txt", this);
        this.messageTexts = new StringList();
        this.titles = new StringList();
        this.iconFlags = new StringList();
        this.boxLeft /= LeagueView.panelX;
        this.normalIcon = ImageLoader.loadImage("/gameRunning/msgIcon.png");
        this.alertIcon = ImageLoader.loadImage("/gameRunning/msgalert.png");
        this.borderColor = this.game.font.addPalette(-16777216);
        this.currentIcon = this.normalIcon;
        // Text starts to the right of the icon width plus the panel offset.
        this.textX = this.currentIcon.getWidth() + LeagueView.panelX;
        this.textWidth = this.game.screenWidth - this.textX - (this.padding * 2);
        // For widths above 10 this takes off another 10 pixels: a 240-pixel screen with textX 20
        // gives 240 - 20 - 10 = 210, then 210 - 10 = 200.
        this.textWidth -= 10 % this.textWidth;
    }

    public final void addMessage(int messageIndex, String replacement, String title) {
        // Messages are dropped without a trace while an event countdown is running.
        if (this.controller.daysUntilEvent != 0) {
            return;
        }
        LoadingScreen.lastMethod = "addMessage";
        if (this.game.sfxVolume == 1) {
            Display.getDisplay(this.game.midlet).vibrate(100);
        }
        this.unreadCount++;
        if (this.unreadCount > 4) {
            this.unreadCount = 4;
        }
        this.bodyFrames = 0;
        // A template line may hold several variants separated by '|'; one is picked at random, and
        // Math.abs keeps the index between 0 and options.length - 1, for example nextInt % 3
        // giving -2 selects index 2.
        String template = this.bodyTemplate.get(messageIndex);
        String[] options = StringUtil.split(template, '|', true);
        String option = options[Math.abs(this.game.random.nextInt() % options.length)];
        // Every "REPLACE" in the chosen variant is swapped for the caller's text.
        option = StringUtil.replace(option, "REPLACE", replacement);
        this.messageTexts.insertFirst(option);
        this.titles.insertFirst(title);
        // the flag holds the message index offset by 50; values of '2' and above mark an unread message
        this.iconFlags.insertFirst(new StringBuffer().append((char) (messageIndex + 50)).append("").toString());
        // Inserting at the front and trimming at five keeps at most four messages, so the oldest
        // one falls off.
        if (this.messageTexts.length() == 5) {
            int last = this.messageTexts.length() - 1;
            this.messageTexts.removeAt(last);
            this.titles.removeAt(last);
            this.iconFlags.removeAt(last);
        }
        this.bodyLines = new StringList[this.messageTexts.length()];
        for (int i = 0; i < this.bodyLines.length; i++) {
            this.bodyLines[i] = GraphicsUtil.wrapText(this.game.font, this.messageTexts.get(i), this.boxWidth - (this.padding * 2));
        }
        // The unread count is recounted from the flags, so it always matches the messages still
        // held.
        this.unreadCount = 0;
        for (int i = 0; i < this.iconFlags.length(); i++) {
            if (this.iconFlags.get(i).charAt(0) >= '2') {
                this.unreadCount++;
            }
        }
        this.selectedIndex = 0;
    }

    public final void paint(Graphics graphics) {
        LoadingScreen.lastMethod = "paint";
        this.controller.drawScrollingBox(graphics, this.labels[0]);
        this.cursorY = this.controller.drawY;
        graphics.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
        if (this.state == this.STATE_LIST) {
            for (int i = 0; i < this.messageTexts.length(); i++) {
                this.cursorY += this.padding;
                // In the default overflow mode a row that would cross the bottom of the box, less
                // one font line, is removed from the three lists for good; i is stepped back so
                // the message that moves into slot i is checked next.
                if (this.cursorY + this.lineHeight > (this.boxTop + this.boxHeight) - this.game.font.lineHeight && this.overflowMode == 0) {
                    this.messageTexts.removeAt(i);
                    this.titles.removeAt(i);
                    this.iconFlags.removeAt(i);
                    i--;
                    this.unreadCount--;
                    if (this.unreadCount < 0) {
                        this.unreadCount = 0;
                    }
                } else {
                    if (this.iconFlags.get(i).charAt(0) >= '2') {
                        // Anchor 24 is TOP|RIGHT, so the unread icon sits just left of textX.
                        graphics.drawImage(this.normalIcon, this.textX, this.cursorY, 24);
                    }
                    if (this.selectedIndex == i) {
                        drawBox(graphics, (this.game.font.lineHeight * 2) + (this.padding * 2), 0, true);
                    } else {
                        drawBox(graphics, (this.game.font.lineHeight * 2) + (this.padding * 2), 0, false);
                    }
                    this.game.font.selectPalette(0);
                    this.cursorY += this.padding;
                    this.game.font.drawText(graphics, this.padding + this.textX, this.cursorY, this.titles.get(i), 0, 0);
                    this.cursorY += this.game.font.lineHeight;
                    // The preview is the first wrapped body line cut to 20 characters plus an
                    // ellipsis.
                    this.game.font.drawText(graphics, this.padding + this.textX, this.cursorY, new StringBuffer().append(this.bodyLines[i].get(0).substring(0, Math.min(20, this.bodyLines[i].get(0).length()))).append("...").toString(), 0, 0);
                    this.cursorY += this.game.font.lineHeight + this.padding;
                    this.game.font.selectPalette(0);
                }
            }
        } else if (this.state == this.STATE_DETAIL) {
            this.cursorY += this.padding;
            // The detail box is three lines taller than the body: the header line, a blank line,
            // and the padding.
            drawBox(graphics, this.game.font.lineHeight * (this.bodyLines[this.selectedIndex].length() + 3), 0, true);
            this.cursorY += this.game.font.lineHeight / 2;
            this.game.font.selectPalette(0);
            // The header advances by twice its height, which leaves a blank line before the body.
            this.cursorY += this.game.font.drawString(graphics, this.textX + 2, this.cursorY, new StringBuffer().append(this.labels[1]).append(this.titles.get(this.selectedIndex)).toString(), 0, 0) * 2;
            for (int i = 0; i < this.bodyLines[this.selectedIndex].length(); i++) {
                this.cursorY += this.game.font.drawString(graphics, this.textX + 2, this.cursorY, this.bodyLines[this.selectedIndex].get(i), 0, 0);
            }
            this.game.font.selectPalette(0);
        }
        this.game.font.drawText(graphics, 1, this.game.screenHeight - 1, this.controller.softKeyText, 0, 2);
        graphics.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
    }

    private void drawBox(Graphics graphics, int height, int offset, boolean selected) {
        LoadingScreen.lastMethod = "drawBox";
        if (selected) {
            graphics.setColor(16777215);
        } else {
            graphics.setColor(14540253);
        }
        graphics.setClip(this.textX + offset, this.cursorY, this.textWidth - offset, height);
        // The whole-screen fill is limited by the clip just set, so only the row rectangle is
        // painted white when selected or light grey otherwise.
        graphics.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
        graphics.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
        if (selected) {
            graphics.setColor(0);
        } else {
            graphics.setColor(10066329);
        }
        // The border is black around the selected row and grey around the others.
        graphics.drawRect(this.textX + offset, this.cursorY, this.textWidth - offset, this.lineHeight + height);
    }

    public static void updateTick() {
        LoadingScreen.lastMethod = "pgl";
    }

    /**
     * Returns false while one message is open, so Back first closes the detail view.
     */
    public final boolean canReturn() {
        LoadingScreen.lastMethod = "canReturn";
        if (this.state == this.STATE_DETAIL) {
            return false;
        }
        return true;
    }

    public final void handleInput() {
        LoadingScreen.lastMethod = "input";
        if (this.state == this.STATE_LIST) {
            // With no messages the keys are ignored, which also keeps the modulo below from
            // dividing by zero.
            if (this.messageTexts.length() == 0) {
                return;
            }
            if (this.game.pressedKey == 6) {
                this.selectedIndex++;
                // The selection wraps forward: with three messages, index 2 plus 1 becomes 3 % 3 =
                // 0.
                this.selectedIndex %= this.messageTexts.length();
                return;
            } else if (this.game.pressedKey == 1) {
                this.selectedIndex--;
                if (this.selectedIndex == -1) {
                    // Stepping up from the first message wraps to the last.
                    this.selectedIndex += this.messageTexts.length();
                    return;
                }
            } else if (this.game.pressedKey == 8) {
                if (this.iconFlags.get(this.selectedIndex).charAt(0) >= '2') {
                    this.unreadCount--;
                    if (this.unreadCount < 0) {
                        this.unreadCount = 0;
                    }
                }
                if (this.iconFlags.get(this.selectedIndex).charAt(0) >= '2') {
                    // Opening a message takes 50 off its flag: a flag made from index 3 goes from
                    // '5' to character 3, below '2', so the message counts as read from then on.
                    this.iconFlags.replace(this.selectedIndex, new StringBuffer().append((char) (this.iconFlags.get(this.selectedIndex).charAt(0) - 50)).append("").toString());
                }
                this.state = this.STATE_DETAIL;
                return;
            }
        } else if (this.state == this.STATE_DETAIL) {
            // Key code 8 or the back key closes the message and returns to the list.
            if (this.game.pressedKey == 8) {
                this.state = this.STATE_LIST;
                return;
            } else if (this.game.pressedKey == this.game.backKey) {
                this.state = this.STATE_LIST;
            }
        }
    }
}
