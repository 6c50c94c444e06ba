/*
 * Draws an isometric grid of tiles whose type ids index lazily loaded images named prefix plus id
 * plus ".png", with -1 marking an empty cell. paint walks columns in the outer loop and rows in
 * the inner one, placing each tile at originX + (row - col) * half width and originY + (row + col)
 * * half height. MODE_BACK draws tiles top-centred, while MODE_FRONT draws bottom-centred images
 * shifted by per-tile offsets. Tiles of type 17, 23 and 7 get a looping four-cell overlay, and
 * painting a type 0 tile records an anchor that drawPlayers uses to scatter player sprites over
 * StadiumBuilder.pixelSpots. originX, originY and maxY are static, so all layers share them.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IsometricTileLayer {

    /**
     * Tile type id per [row][col]; -1 is empty and skipped, while other values index tileImages
     * and must be below 40.
     */
    public byte[][] tileTypes;
    /**
     * Per-tile pixel shifts, used only in MODE_FRONT and for overlay and anchor positions.
     */
    public int[][] offsetX;
    public int[][] offsetY;
    public Image[] tileImages;
    public String imagePrefix;
    public int rowIndex;
    public int colIndex;
    /**
     * Static, so each new layer's constructor moves the origin for all layers.
     */
    public static int originX;
    public static int originY;
    public int tileWidth;
    public int tileHeight;
    public int rows;
    public int cols;
    GameSettings context;
    public int mode;
    public static byte MODE_BACK = (byte) 0;
    public static byte MODE_FRONT = (byte) 1;
    /**
     * When 1, paint skips tiles outside the screen bounds and maxY, and loadImage resizes the grid
     * cells from each loaded image.
     */
    public byte cullOffscreen = 0;
    public static int maxY;
    int halfTileWidth;
    int halfTileHeight;
    Image[] effectImages;
    /**
     * Paint counter cycling from 0 to 19; drawEffect shows animation cell frame / 5, so each of
     * the four cells lasts five paints.
     */
    int frame = 0;
    Image[] playerImages;
    int playerAnchorX;
    int playerAnchorY;
    /**
     * One row per player: index 1 is a countdown in draws, index 2 the sprite index and index 3 an
     * index into StadiumBuilder.pixelSpots.
     */
    int[][] playerSlots;
    int screenX;
    int screenY;
    int[] playerOffset;
    Random random = new Random();

    public IsometricTileLayer(int originXCoord, int originYCoord,
            int tileRows, int tileCols, String prefix, int renderMode,
            GameSettings gameSettings) {
        LoadingScreen.lastMethod = "dynamoIsometricTiledLayer";

        context = gameSettings;
        mode = renderMode;

        tileTypes = new byte[tileRows][tileCols];
        offsetX = new int[tileRows][tileCols];
        offsetY = new int[tileRows][tileCols];
        imagePrefix = prefix;
        originX = originXCoord;
        originY = originYCoord;
        rows = tileRows;
        cols = tileCols;
        System.out.print("TL Height = " + tileRows + ":" + tileCols);
        // Slots for up to 40 tile types, filled by paint on first use.
        tileImages = new Image[40];
        effectImages = new Image[3];
        effectImages[0] = ImageLoader.loadImage("/gameRunning/chimneySmoke.png");
        effectImages[1] = ImageLoader.loadImage("/gameRunning/fountainSplash.png");
        effectImages[2] = ImageLoader.loadImage("/gameRunning/jimmysSprite.png");
        playerImages = new Image[6];
        for (int index = 0; index < playerImages.length; index++) {
            playerImages[index] = ImageLoader.loadImage("/gameRunning/player" + index + ".png");
        }
    }

    private void drawEffect(Graphics graphics, int x, int y, int effectId) {
        LoadingScreen.lastMethod = "addAnimation";
        // Maps a tile id to its effect strip and a fixed shift from the tile image's top-left
        // corner; for example, id 23 uses strip 1, drawn 22 px right and 24 px down.
        if (effectId == 17) {
            x += 10;
            y += 15;
            effectId = 0;
        } else if (effectId == 23) {
            x += 22;
            y += 24;
            effectId = 1;
        } else if (effectId == 7) {
            x += 45;
            y += 42;
            effectId = 2;
        }
        // Each strip holds four equal cells side by side: with a 120 px strip and frame 13, the
        // source x is 30 * 2 = 60.
        graphics.drawRegion(
                effectImages[effectId],
                effectImages[effectId].getWidth() / 4 * (frame / 5),
                0,
                effectImages[effectId].getWidth() / 4,
                effectImages[effectId].getHeight(),
                0,
                x,
                y,
                0);
    }

    public final void setOffset(int row, int col, int x, int y) {
        LoadingScreen.lastMethod = "setOffset";
        offsetX[row][col] = x;
        offsetY[row][col] = y;
    }

    public final void clearTiles() {
        LoadingScreen.lastMethod = "setNegative";
        // Needs at least one row, since the column count comes from tileTypes[0]; the index fields
        // serve as loop counters.
        for (rowIndex = 0; rowIndex < tileTypes.length; rowIndex++) {
            for (colIndex = 0; colIndex < tileTypes[0].length; colIndex++) {
                tileTypes[rowIndex][colIndex] = -1;
            }
        }
    }

    public final int tileX(int row, int col) {
        LoadingScreen.lastMethod = "getTileX";
        // Example: tileWidth 40, row 3 and col 1 give originX + (3 - 1) * 20 = originX + 40. An
        // odd width is halved with truncation first.
        return -(col * (tileWidth / 2)) + originX + row * (tileWidth / 2);
    }

    public final int tileY(int row, int col) {
        LoadingScreen.lastMethod = "getTileY";
        // Equals originY + half height * (col + row); tileHeight 20, row 3 and col 1 give originY
        // + 40.
        return -(-originY - (tileHeight / 2) * col - (tileHeight / 2) * row);
    }

    public final void paint(Graphics graphics) {
        LoadingScreen.lastMethod = "paint";
        frame++;
        frame %= 20;
        int drawX = 0;
        int drawY = 0;
        // Half sizes are fixed here for this paint, even if loadImage changes tileWidth or
        // tileHeight during the loop.
        halfTileWidth = tileWidth / 2;
        halfTileHeight = tileHeight / 2;
        for (colIndex = 0; colIndex < tileTypes[0].length; colIndex++) {
            // drawY starts at col * half height and grows by half height per row, so at row r it
            // equals (col + r) * half height, matching tileY.
            drawY = colIndex * halfTileHeight;
            for (rowIndex = 0; rowIndex < tileTypes.length; rowIndex++) {
                if (tileTypes[rowIndex][colIndex] != -1) {
                    // Loads a tile type's image the first time that type appears.
                    if (tileImages[tileTypes[rowIndex][colIndex]] == null) {
                        loadImage(tileTypes[rowIndex][colIndex]);
                    }
                    screenX = -(colIndex * halfTileWidth) + originX + rowIndex * halfTileWidth;
                    screenY = originY + drawY;
                    // Culled tiles still advance drawY so later rows keep their place.
                    if (cullOffscreen == 1) {
                        if ((screenX) < -tileWidth || (((screenX)) > (context.screenWidth + halfTileWidth))) {
                            drawY += halfTileHeight;
                            continue;
                        }
                        if ((screenY) < -tileHeight) {
                            drawY += halfTileHeight;
                            continue;
                        }
                        if ((screenY) > maxY) {
                            drawY += halfTileHeight;
                            continue;
                        }
                    }
                    if (mode == MODE_BACK) {
                        // Back tiles are drawn with their top centre on the grid point.
                        if ((screenX - halfTileWidth) > context.screenWidth || screenY > context.screenHeight) {
                            continue;
                        }
                        graphics.drawImage(tileImages[tileTypes[rowIndex][colIndex]],
                                screenX, screenY,
                                Graphics.HCENTER | Graphics.TOP);
                    } else if (mode == MODE_FRONT) {
                        // Front images hang from the bottom of the cell, with their bottom centre
                        // at screenX + offsetX and screenY + tileHeight + offsetY; this test skips
                        // images lying wholly off screen.
                        if ((screenX + offsetX[rowIndex][colIndex] - tileImages[tileTypes[rowIndex][colIndex]].
                                getWidth() / 2) > context.screenWidth
                                || (screenX + offsetX[rowIndex][colIndex] + tileImages[tileTypes[rowIndex][colIndex]].
                                getWidth()) < 0 || (screenY + tileHeight + offsetY[rowIndex][colIndex] - tileImages[tileTypes[rowIndex][colIndex]].
                                getHeight()) > context.screenHeight || (screenY + tileHeight + offsetY[rowIndex][colIndex]) < 0) {
                            drawY += halfTileHeight;
                            continue;
                        }
                        graphics.drawImage(tileImages[tileTypes[rowIndex][colIndex]],
                                screenX + offsetX[rowIndex][colIndex],
                                screenY + tileHeight + offsetY[rowIndex][colIndex],
                                Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    // Overlays start at the tile image's top-left corner, which drawEffect then
                    // shifts.
                    if (tileTypes[rowIndex][colIndex] == 17) {
                        drawEffect(graphics,
                                screenX + offsetX[rowIndex][colIndex] - tileImages[tileTypes[rowIndex][colIndex]].
                                getWidth() / 2,
                                (screenY + tileHeight + offsetY[rowIndex][colIndex]) - tileImages[tileTypes[rowIndex][colIndex]].
                                getHeight(),
                                17);
                    } else if (tileTypes[rowIndex][colIndex] == 23) {
                        drawEffect(graphics,
                                screenX + offsetX[rowIndex][colIndex] - tileImages[tileTypes[rowIndex][colIndex]].
                                getWidth() / 2,
                                (screenY + tileHeight + offsetY[rowIndex][colIndex]) - tileImages[tileTypes[rowIndex][colIndex]].
                                getHeight(),
                                23);
                    } else if (tileTypes[rowIndex][colIndex] == 7) {
                        drawEffect(graphics,
                                screenX + offsetX[rowIndex][colIndex] - tileImages[tileTypes[rowIndex][colIndex]].
                                getWidth() / 2,
                                (screenY + tileHeight + offsetY[rowIndex][colIndex]) - tileImages[tileTypes[rowIndex][colIndex]].
                                getHeight(),
                                7);
                    }

                    // Keeps the top-left corner of the last type 0 tile painted, so drawPlayers
                    // run after paint draws relative to this frame's position.
                    if (tileTypes[rowIndex][colIndex] == 0) {
                        playerAnchorX = screenX + offsetX[rowIndex][colIndex] - tileImages[tileTypes[rowIndex][colIndex]].
                                getWidth() / 2;
                        playerAnchorY = (screenY + tileHeight + offsetY[rowIndex][colIndex]) - tileImages[tileTypes[rowIndex][colIndex]].
                                getHeight();
                    }
                    drawY += halfTileHeight;
                } else {
                    drawY += halfTileHeight;
                }
            }
        }
    }

    /**
     * Rejects a spot held by any player, including the caller's own current spot, so a re-placed
     * player always moves.
     */
    private boolean isSlotFree(int candidate) {
        LoadingScreen.lastMethod = "valid";
        for (int index = 0; index < playerSlots.length; index++) {
            if (candidate == playerSlots[index][3]) {
                return false;
            }
        }
        return true;
    }

    private boolean placePlayer(int player) {
        LoadingScreen.lastMethod = "placePlayer";
        // nextInt can be negative and % keeps its sign, so abs maps the result into 0 to size - 1:
        // -13 % 6 = -1, which gives spot 1.
        int spot = Math.abs(random.nextInt() % StadiumBuilder.pixelSpots.size());
        if (isSlotFree(spot)) {
            playerSlots[player][3] = spot;
            // The player stays on this spot for 50 drawPlayers calls.
            playerSlots[player][1] = 50;
            return true;
        }
        return false;
    }

    public final void drawPlayers(Graphics graphics) {
        LoadingScreen.debugLog.append("- Draw Players");
        if (StadiumBuilder.pixelSpots == null) {
            return;
        }
        if (StadiumBuilder.pixelSpots.size() < 2) {
            return;
        }
        if (playerSlots == null) {
            // An odd count drops the first spot, and players number half the spots, so each retry
            // loop can find a free random spot; for example, 7 spots become 6 and give 3 players.
            if (StadiumBuilder.pixelSpots.size() % 2 != 0) {
                StadiumBuilder.pixelSpots.removeElementAt(0);
            }
            if (StadiumBuilder.pixelSpots.size() == 0) {
                StadiumBuilder.pixelSpots = null;
                return;
            }
            playerSlots = new int[StadiumBuilder.pixelSpots.size() / 2][4];
            for (int index = 0; index < playerSlots.length; index++) {
                // There are six player images, so sprites cycle by player index.
                playerSlots[index][2] = index % 6;
                while (!placePlayer(index));
            }
        }
        graphics.setColor(0xEE00EE);
        for (int index = 0; index < playerSlots.length; index++) {
            // Spots are int[] pairs added to the anchor recorded by paint.
            playerOffset = (int[]) StadiumBuilder.pixelSpots.
                    elementAt(playerSlots[index][3]);
            graphics.drawImage(playerImages[playerSlots[index][2]],
                    playerAnchorX + playerOffset[0],
                    playerAnchorY + playerOffset[1],
                    Graphics.HCENTER | Graphics.BOTTOM);
            // Counts down on each draw; at 0 the player jumps to another free spot and its
            // countdown resets to 50.
            playerSlots[index][1]--;
            if (playerSlots[index][1] == 0) {
                while (!placePlayer(index));
            }
        }
        if (StadiumBuilder.sharedImage != null) {
            // Anchor 0 places the image's top-left corner at the anchor.
            graphics.drawImage(StadiumBuilder.sharedImage, playerAnchorX, playerAnchorY, 0);
        }
    }

    public final void releaseImages() {
        LoadingScreen.lastMethod = "nullAllImages";
        // Uses context.loopIndex as the counter; cleared slots reload on the next paint that needs
        // them.
        for (context.loopIndex = 0; context.loopIndex < tileImages.length; context.loopIndex++) {
            tileImages[context.loopIndex] = null;
        }
        System.gc();
    }

    private void loadImage(int index) {
        LoadingScreen.lastMethod = "loadImage";
        try {
            tileImages[index] = ImageLoader.loadImage(imagePrefix + index + ".png");
            if (cullOffscreen == 1) {
                // With culling on, cell sizes follow the most recently loaded image plus one
                // pixel; a failed load leaves the slot null.
                tileWidth = tileImages[index].getWidth() + 1;
                tileHeight = tileImages[index].getHeight() + 1;
            }
        } catch (Exception exception) {
        }
    }
}
