/*
 * Lays out and paints a speech-bubble message: a title and wrapped text in a box, an icon in a
 * bottom corner, and a pointer from the box towards the icon's side. layout computes every
 * position once from the screen size, font, icon and HUD background height. paint reuses those
 * positions, shifts everything up by the HUD height, and restores the translation and font palette
 * afterwards.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageBox2 {

	boolean highlighted;
	int boxY;
	int boxHeight;
	int textY;
	int textStartY;
	/**
	 * Static, so the HUD height from the latest layout applies to every instance's paint.
	 */
	static int lineHeight = 0;
	int boxLeft = 0;
	int pointerY = 0;
	int fontSize;
	GameSettings app;
	StringList lines;
	String title;
	String text;
	Image icon;
	Image[] highlightImages;
	boolean iconOnLeft;

	public MessageBox2(String text, String title, GameScreen hudRef, Image icon, boolean iconOnLeft) {
		layout(text, title, hudRef, icon, iconOnLeft, false);
	}

	public MessageBox2(String text, String title, GameScreen hudRef, Image icon, boolean iconOnLeft, boolean highlight) {
		layout(text, title, hudRef, icon, iconOnLeft, highlight);
	}

	private void layout(String text, String title, GameScreen hudRef, Image icon, boolean iconOnLeft, boolean highlight) {
		this.title = title;
		this.text = text;
		this.app = hudRef.settings;
		this.fontSize = GameScreen.unitSize;
		this.icon = icon;
		this.iconOnLeft = iconOnLeft;
		this.lines = GraphicsUtil.wrapText(this.app.font, text, this.fontSize * 18);

		MessageBox2.lineHeight = hudRef.backgroundImage.getHeight();
		// Example: 3 wrapped lines, 12-pixel font lines and a 20-pixel HUD give (3 + 2) * 12 + 17
		// + 12 - 20 = 69.
		this.boxHeight = (this.lines.length() + 2) * this.app.font.lineHeight + 17 + this.app.font.lineHeight - lineHeight;
		// Puts the box bottom half a font line above the icon's top.
		this.boxY = (this.app.screenHeight - icon.getHeight() - this.boxHeight - this.app.font.lineHeight / 2);
		this.textY = this.boxY;
		if (iconOnLeft) {
			// Pointer tip x is the icon width plus half the gap between the icon and the centre.
			// For example, a 240-pixel screen and a 60-pixel icon give 90 on the left and 150 on
			// the right.
			this.boxLeft = (icon.getWidth() + (this.app.screenWidth / 2 - icon.getWidth()) / 2);
		}
		else {
			this.boxLeft = (this.app.screenWidth / 2 + (this.app.screenWidth / 2 - icon.getWidth()) / 2);
		}
		this.pointerY = (this.boxY + this.boxHeight);
		// Tip y lies halfway between the box bottom and a point a quarter of the icon height above
		// the screen bottom.
		this.pointerY += (this.app.screenHeight - icon.getHeight() / 4 - this.pointerY) / 2;

		this.highlighted = highlight;
		if (highlight)
			this.highlightImages = GraphicsUtil.loadBorderImages(this.highlightImages, "red");
	}

	public final void paint(Graphics g) {
		LoadingScreen.lastMethod = "paint";
		g.translate(0, -MessageBox2.lineHeight);
		if (highlighted == true) {
			GraphicsUtil.drawBorderBox(g, this.fontSize, this.boxY, this.fontSize * 18, this.boxHeight, this.highlightImages);
		}
		else {
			GraphicsUtil.drawBox(g, this.fontSize, this.boxY, this.fontSize * 18, this.boxHeight);
		}
		this.textY = this.boxY;
		this.textY += this.app.font.lineHeight / 2;
		this.textY += this.app.font.drawString(g, this.app.screenWidth / 2, this.textY, this.title, 1, 0);
		this.app.font.selectPalette(0);
		this.textY += this.app.font.lineHeight / 2;
		this.textStartY = this.textY;
		for (int i = 0; i < this.lines.length(); i++) {
			// x is 10 units, which is the screen centre when unitSize is a twentieth of the width.
			this.textY += this.app.font.drawText(g, this.fontSize * 10, this.textY, this.lines.get(i), 1, 0);
		}
		if (iconOnLeft) {
			// Anchors 36 and 40 are BOTTOM | LEFT and BOTTOM | RIGHT, pinning the icon to the
			// chosen bottom corner.
			g.drawImage(this.icon, 0, this.app.screenHeight, 36);
		}
		else {
			g.drawImage(this.icon, this.app.screenWidth, this.app.screenHeight, 40);
		}
		// Speech-bubble pointer from the box towards the icon
		g.setColor(16777215);
		// Nineteen white lines fan from the tip to points on the box bottom from centre - 9 to
		// centre + 9, filling the pointer. The two black lines at ±10 then outline it.
		for (int i = -9; i < 10; i++) {
			g.drawLine(this.boxLeft, this.pointerY, this.app.screenWidth / 2 + i, this.boxY + this.boxHeight - 1);
		}
		g.setColor(0);
		g.drawLine(this.boxLeft, this.pointerY, this.app.screenWidth / 2 - 10, this.boxY + this.boxHeight - 1);
		g.drawLine(this.boxLeft, this.pointerY, this.app.screenWidth / 2 + 10, this.boxY + this.boxHeight - 1);

		g.translate(0, MessageBox2.lineHeight);
		this.app.font.selectPalette(0);
	}
}
