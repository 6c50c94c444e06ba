import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameTutorial extends SaveBuffer {
    public GameScreen controller;
    GameSettings game;
    StringList messageText;
    byte guideId = 0;
    static byte[] flags = new byte[15];
    static byte FLAG_0 = 0;
    static byte FLAG_1 = 1;
    static byte FLAG_2 = 2;
    static byte FLAG_4 = 4;
    static byte FLAG_5 = 5;
    static byte FLAG_6 = 6;
    static byte FLAG_7 = 7;
    static byte FLAG_8 = 8;
    static byte FLAG_9 = 9;
    static byte FLAG_10 = 10;
    static byte FLAG_11 = 11;
    static byte FLAG_12 = 12;
    static byte FLAG_13 = 13;
    static byte FLAG_14 = 14;
    Image guideImage;
    String headerText;
    int boxY;
    int boxHeight;
    int drawY;
    int lineHeight = 0;
    int returnLevel = 0;
    int guideX = 0;
    int tipY = 0;
    int pendingReturn = 0;
    int finished = 0;
    int targetLevel = 0;
    String[] strings;

    public GameTutorial() {
        LoadingScreen.lastMethod = "gameTutorial";
        loadFlags();
    }

    public GameTutorial(GameScreen screen) {
        LoadingScreen.lastMethod = "gameTutorial";
        strings = screen.tutorialStrings;
        controller = screen;
        game = screen.settings;
        messageText = GraphicsUtil.wrapText(game.font, new StringBuffer().append(strings[0]).append(screen.gameState.matchData.name).append(strings[1]).toString(), GameScreen.unitSize * 18);
        targetLevel = -1;
        guideId = 0;
        initGuide(guideId);
        loadFlags();
    }

    private void loadGuideImage(int faceIndex) {
        LoadingScreen.lastMethod = "loadGuide";
        // faces.png holds seven faces side by side
        guideImage = ImageLoader.loadImage("/gameRunning/faces.png");
        guideImage = Image.createImage(guideImage, guideImage.getWidth() / 7 * faceIndex, 0, guideImage.getWidth() / 7, guideImage.getHeight(), 0);
    }

    public GameTutorial(GameScreen screen, int guide, boolean noTarget, int level) {
        LoadingScreen.lastMethod = "gameTutorial";
        strings = screen.tutorialStrings;
        controller = screen;
        game = screen.settings;
        if (!noTarget) {
            targetLevel = level;
        }
        guideId = (byte) guide;
        screen.moveRequested = 0;
        returnLevel = level;
        initGuide(guide);
        try {
            advance();
        } catch (Exception e) {
            messageText = GraphicsUtil.wrapText(game.font, new StringBuffer().append("could not load text for ").append(guide).toString(), GameScreen.unitSize * 18);
        }
    }

    private void initGuide(int guide) {
        LoadingScreen.lastMethod = "init";
        switch (guide) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 15:
            case 80:
            case 82:
            case 84:
            case 86:
            case 92:
            case 98:
            case 104:
            case 106:
            case 112:
            case 114:
            case 116:
            case 118:
            case 122:
                headerText = strings[4];
                loadGuideImage(0);
                return;
            case 50:
                headerText = strings[6];
                loadGuideImage(4);

            default:
                break;
            case 52:
            case 54:
            case 56:
            case 100:
            case 102:
                loadGuideImage(6);
                headerText = strings[3];
                return;
            case 58:
            case 96:
                loadGuideImage(3);
                headerText = strings[2];
                return;
            case 60:
            case 66:
            case 68:
            case 70:
            case 72:
            case 74:
            case 76:
            case 78:
            case 88:
            case 90:
            case 94:
                headerText = strings[5];
                loadGuideImage(1);
        }

    }

    public final void paint(Graphics graphics) {
        LoadingScreen.lastMethod = "paint";
        lineHeight = controller.backgroundImage.getHeight();
        boxHeight = (messageText.length() + 1) * game.font.lineHeight + 1 + 16 + game.font.lineHeight - lineHeight;
        boxY = game.screenHeight - guideImage.getHeight() - boxHeight - game.font.lineHeight;
        drawY = boxY;
        guideX = guideImage.getWidth() + (game.screenWidth / 2 - guideImage.getWidth()) / 2;
        tipY = boxY + boxHeight;
        tipY += (game.screenHeight - guideImage.getHeight() / 2 - tipY) / 2;
        controller.drawTopHud(graphics);
        graphics.translate(0, -lineHeight);
        drawTextBox(graphics);
        drawGuide(graphics);
        graphics.translate(0, lineHeight);
        drawSpeaker(graphics);
    }

    public final void drawSpeaker(Graphics graphics) {
        LoadingScreen.lastMethod = "drawSK";
        switch (this.guideId) {
            case 74:
                this.controller.drawSoftKeys(graphics, this.controller.leftKeyLabel, this.controller.softKeyNone, this.controller.rightKey);
                return;
            case 80:
                this.controller.drawSoftKeys(graphics, this.controller.leftKeyLabel, this.controller.centerKey, this.controller.softKeyNone);
                return;
            default:
                this.controller.drawSoftKeys(graphics, this.controller.softKeyNone, this.controller.centerKey, this.controller.softKeyNone);
        }
    }

    private void drawTextBox(Graphics graphics) {
        LoadingScreen.lastMethod = "drawBigBox";
        GraphicsUtil.drawBox(graphics, GameScreen.unitSize, boxY, GameScreen.unitSize * 18, boxHeight);
        drawY += game.font.lineHeight / 2;
        drawY += game.font.drawStringHeight(graphics, game.screenWidth / 2, drawY, headerText, 1, 0);
        game.font.selectPalette(0);
        for (int i = 0; i < messageText.length(); i++) {
            drawY += game.font.drawText(graphics, controller.screenWidth / 2, drawY, messageText.get(i), 1, 0);
        }
        game.font.selectPalette(0);
    }

    private void drawGuide(Graphics graphics) {
        LoadingScreen.lastMethod = "drawGuide";
        graphics.setColor(0);
        graphics.fillRect(0, game.screenHeight - guideImage.getHeight() - 2, guideImage.getWidth() + 2, guideImage.getHeight() + 2);
        graphics.drawImage(guideImage, 0, game.screenHeight, 36);
        // speech bubble tail from the face to the text box
        graphics.setColor(16777215);
        for (int i = -9; i < 10; i++) {
            graphics.drawLine(guideX, tipY, game.screenWidth / 2 + i, boxY + boxHeight - 1);
        }
        graphics.setColor(0);
        graphics.drawLine(guideX, tipY, game.screenWidth / 2 - 10, boxY + boxHeight - 1);
        graphics.drawLine(guideX, tipY, game.screenWidth / 2 + 10, boxY + boxHeight - 1);
    }

    private void finishTutorial() {
        LoadingScreen.lastMethod = "kill";
        finished = 1;
        controller.moveToBuilding(5, true);
    }

    public final void advance() {
        LoadingScreen.lastMethod = "next";
        if (controller.moveRequested == 1) {
            return;
        }
        switch (guideId) {
            case 0:
                guideId = 6;
                messageText = GraphicsUtil.wrapText(game.font, strings[7], GameScreen.unitSize * 18);
                break;
            case 2:
                controller.startSlideshow(new int[]{0});
                guideId = 16;
                messageText = GraphicsUtil.wrapText(game.font, strings[10], GameScreen.unitSize * 18);
                break;
            case 4:
                guideId = 11;
                messageText = GraphicsUtil.wrapText(game.font, new StringBuffer().append(strings[11]).append(strings[43]).toString(), GameScreen.unitSize * 18);
                break;
            case 5:
                finishTutorial();
                break;
            case 6:
                guideId = 17;
                messageText = GraphicsUtil.wrapText(game.font, strings[8], GameScreen.unitSize * 18);
                break;
            case 7:
                guideId = 2;
                messageText = GraphicsUtil.wrapText(game.font, strings[9], GameScreen.unitSize * 18);
                break;
            case 8:
                guideId = 9;
                messageText = GraphicsUtil.wrapText(game.font, strings[48], GameScreen.unitSize * 18);
                break;
            case 9:
                guideId = 5;
                messageText = GraphicsUtil.wrapText(game.font, strings[49], GameScreen.unitSize * 18);
                break;
            case 10:
                guideId = 5;
                break;
            case 11:
                controller.startSlideshow(new int[]{6});
                guideId = 12;
                messageText = GraphicsUtil.wrapText(game.font, strings[44], GameScreen.unitSize * 18);
                break;
            case 12:
                controller.startSlideshow(new int[]{7});
                guideId = 13;
                messageText = GraphicsUtil.wrapText(game.font, strings[45], GameScreen.unitSize * 18);
                break;
            case 13:
                controller.startSlideshow(new int[]{8});
                guideId = 14;
                messageText = GraphicsUtil.wrapText(game.font, strings[46], GameScreen.unitSize * 18);
                break;
            case 14:
                controller.startSlideshow(new int[]{9});
                guideId = 8;
                messageText = GraphicsUtil.wrapText(game.font, strings[47], GameScreen.unitSize * 18);
                break;
            case 15:
                guideId = 5;
                messageText = GraphicsUtil.wrapText(game.font, strings[50], GameScreen.unitSize * 18);
                break;
            case 16:
                controller.startSlideshow(new int[]{2});
                guideId = 4;
                messageText = GraphicsUtil.wrapText(game.font, strings[42], GameScreen.unitSize * 18);
                break;
            case 17:
                guideId = 7;
                messageText = GraphicsUtil.wrapText(game.font, new StringBuffer().append(strings[57]).append('\n').append(strings[58]).append('\u000b').append(strings[59]).toString(), GameScreen.unitSize * 18);
                break;
            case 50:
                guideId = 50;
                messageText = GraphicsUtil.wrapText(game.font, strings[12], GameScreen.unitSize * 18);
                break;
            case 52:
                messageText = GraphicsUtil.wrapText(game.font, strings[13], GameScreen.unitSize * 18);
                flags[FLAG_0] = 1;
                break;
            case 54:
                flags[FLAG_1] = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[14], GameScreen.unitSize * 18);
                break;
            case 56:
                flags[FLAG_2] = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[15], GameScreen.unitSize * 18);
                break;
            case 58:
                messageText = GraphicsUtil.wrapText(game.font, strings[18], GameScreen.unitSize * 18);
                break;
            case 60:
                guideId = 62;
                messageText = GraphicsUtil.wrapText(game.font, strings[19], GameScreen.unitSize * 17);
                break;
            case 62:
                guideId = 64;
                messageText = GraphicsUtil.wrapText(game.font, strings[23], GameScreen.unitSize * 18);
                break;
            case 64:
                finished = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[24], GameScreen.unitSize * 17);
                break;
            case 66:
                finished = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[30], GameScreen.unitSize * 18);
                break;
            case 68:
                finished = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[25], GameScreen.unitSize * 18);
                break;
            case 70:
                guideId = 64;
                messageText = GraphicsUtil.wrapText(game.font, new StringBuffer().append(strings[26]).append(returnLevel).append(strings[27]).toString(), GameScreen.unitSize * 18);
                break;
            case 72:
                guideId = 64;
                messageText = GraphicsUtil.wrapText(game.font, new StringBuffer().append(strings[29]).append(returnLevel).append(strings[27]).toString(), GameScreen.unitSize * 18);
                break;
            case 74:
                finished = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[31], GameScreen.unitSize * 18);
                break;
            case 76:
                finished = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[32], GameScreen.unitSize * 18);
                break;
            case 78:
                guideId = 64;
                messageText = GraphicsUtil.wrapText(game.font, strings[28], GameScreen.unitSize * 18);
                break;
            case 80:
                messageText = GraphicsUtil.wrapText(game.font, strings[33], GameScreen.unitSize * 18);
                break;
            case 82:
                flags[FLAG_4] = 1;
                finished = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[16], GameScreen.unitSize * 18);
                break;
            case 84:
                guideId = 120;
                flags[FLAG_5] = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[17], GameScreen.unitSize * 18);
                break;
            case 86:
                flags[FLAG_6] = 1;
                finished = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[34], GameScreen.unitSize * 18);
                break;
            case 88:
                guideId = 90;
                messageText = GraphicsUtil.wrapText(game.font, strings[21], GameScreen.unitSize * 17);
                break;
            case 90:
                finished = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[22], GameScreen.unitSize * 17);
                break;
            case 92:
                finished = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[35], GameScreen.unitSize * 18);
                break;
            case 94:
                guideId = 88;
                messageText = GraphicsUtil.wrapText(game.font, strings[20], GameScreen.unitSize * 17);
                break;
            case 96:
                flags[FLAG_7] = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[36], GameScreen.unitSize * 18);
                break;
            case 98:
                flags[FLAG_8] = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[37], GameScreen.unitSize * 18);
                break;
            case 100:
                messageText = GraphicsUtil.wrapText(game.font, strings[38], GameScreen.unitSize * 18);
                break;
            case 102:
                messageText = GraphicsUtil.wrapText(game.font, strings[39], GameScreen.unitSize * 18);
                break;
            case 104:
                messageText = GraphicsUtil.wrapText(game.font, strings[40], GameScreen.unitSize * 18);
                flags[FLAG_9] = 1;
                break;
            case 106:
                guideId = 108;
                messageText = GraphicsUtil.wrapText(game.font, strings[51], GameScreen.unitSize * 18);
                targetLevel = -1;
                break;
            case 108:
                guideId = 110;
                messageText = GraphicsUtil.wrapText(game.font, strings[52], GameScreen.unitSize * 18);
                break;
            case 110:
                targetLevel = -1;
                finished = 1;
                break;
            case 112:
                flags[FLAG_10] = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[53], GameScreen.unitSize * 18);
                break;
            case 114:
                flags[FLAG_11] = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[54], GameScreen.unitSize * 18);
                break;
            case 116:
                flags[FLAG_12] = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[56], GameScreen.unitSize * 18);
                break;
            case 118:
                flags[FLAG_13] = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[55], GameScreen.unitSize * 18);
                break;
            case 120:
                messageText = GraphicsUtil.wrapText(game.font, new StringBuffer().append(strings[60]).append(BitmapFont.suffixText).append(" +++").toString(), GameScreen.unitSize * 18);
                finished = 1;
                break;
            case 122:
                flags[FLAG_14] = 1;
                messageText = GraphicsUtil.wrapText(game.font, strings[61], GameScreen.unitSize * 18);
                break;
            default:
                messageText = GraphicsUtil.wrapText(game.font, new StringBuffer().append(strings[41]).append(guideId).toString(), GameScreen.unitSize * 18);
        }

        messageText.insertFirst(" ");
        messageText.add(" ");
    }

    public final void shutdown() {
        LoadingScreen.lastMethod = "shutdown";
        finished = 1;
        switch (guideId) {
            case 50:
                this.controller.setupTransferFunds();
                this.controller.menuIndex = 1;
                GameScreen screen = this.controller;
                screen.screenState = GameScreen.FUNDS;
                this.controller.cardSlots = GameScreen.newScroll(3);
                int[] slots = this.controller.cardSlots;
                slots[1] = 1;
                break;
            case 52:
            case 54:
                this.controller.lastTickTime = System.currentTimeMillis();
                if (this.controller.gameState.gameMode == 3) {
                    this.controller.lastTickTime -= 10000L;
                }
                break;
            case 58:
                this.controller.makeStadiumWithLoading();
                break;
            default:
        }
        saveFlags();
    }

    public final void updateTick() {
        LoadingScreen.lastMethod = "pgl";
        if (controller.moveRequested == 1 && pendingReturn == 1) {
            controller.doScroll();
            controller.gameState.selectedTile = controller.getSelectedTile();
        } else {
            pendingReturn = 0;
            controller.moveRequested = 0;
        }
    }

    public static boolean isShown(byte flagIndex) {
        LoadingScreen.lastMethod = "display";
        if (flags[flagIndex] == 1) {
            return false;
        }
        return true;
    }

    private void saveFlags() {
        LoadingScreen.lastMethod = "save";
        beginSave("TUT");
        addByteArray(flags);
        doSave();
    }

    private void loadFlags() {
        LoadingScreen.lastMethod = "load";
        beginLoad("TUT");
        if (slot == -1) {
            return;
        }
        flags = getByteArray(flags);
        endLoad();
    }

    public final void reset() {
        LoadingScreen.lastMethod = "reset";
        flags = new byte[15];
        saveFlags();
    }
}
